/*
 * Swing main window that manages USB key certificate records, sorted into four non-editable tables
 * by state: in use, lost, revoked and expired. Records come in through loadRecords from ValueBean
 * lists and go out through collectRecords, with state codes "1" to "4" turned into tab labels and
 * back again. The buttons that suspend, unsuspend, revoke and unrevoke a key update a directory
 * entry through LdapPublisher with the matching code, then move the row to another table. Every
 * component is built lazily by a getter that caches it in a field. The dispatch methods pick a
 * table by tab index, so they depend on the tab order being in use, lost, revoked, expired.
 */
package ralleza.security.mgr;

import com.directory.ldap.client.LdapPublisher;

import ralleza.security.ValueBean;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.naming.ldap.Rdn;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Key管理器主界面
 */
public class FrmKeyManager extends  JFrame {
	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	private JToolBar toolBar;
	private JButton rootButton;
	private JButton dispatchButton;
	private JButton suspendButton;
	private JButton revokeButton;
	private JButton renewButton;
	private JTabbedPane tabbedPane;
	private JPanel inUsePanel;
	private JPanel lostPanel;
	private JPanel revokedPanel;
	private JScrollPane revokedScrollPane;
	private JTable revokedTable;
	private JPanel expiredPanel;
	private JScrollPane expiredScrollPane;
	private JTable expiredTable;
	private JScrollPane lostScrollPane;
	private JTable lostTable;
	private JScrollPane inUseScrollPane;
	private JTable inUseTable;
	private JButton unsuspendButton;
	private JButton unrevokeButton;
	private JMenuBar menuBar;
	private JMenu fileMenu;
	private JMenuItem importFileItem;
	private JMenuItem importLdapItem;
	private JMenuItem saveFileItem;
	private JMenuItem saveLdapItem;
	private JSeparator firstSeparator;
	private JPopupMenu popupMenu;
	private JMenu moveMenu;
	private JMenuItem moveInUseItem;
	private JMenuItem moveLostItem;
	private JMenuItem moveRevokedItem;
	private JMenuItem moveExpiredItem;
	private JSeparator secondSeparator;
	private JMenuItem writeKeyItem;
	/**
	 * Inside an anonymous ActionListener, `this` refers to the listener, so this field is what
	 * passes the frame itself to FrmKeyInfo.
	 */
	private FrmKeyManager owner = this;
	private JMenuItem loadDbItem;
	
	/**
	 * 程序入口
	 * @param args 命令行参数
	 */
	public static void main(String[] args) {
		// The frame is built and shown on the event dispatch thread. Any exception thrown while
		// building it is printed, and no window then appears.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					FrmKeyManager frame = new FrmKeyManager();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 创建Key管理器主界面
	 */
	public FrmKeyManager() {
		setTitle("KEY管理器");
		
		// JFrame applies its default close operation only after window listeners have run. Setting
		// it here therefore decides this same close: answering yes exits the program, and
		// answering no keeps the window open.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (JOptionPane.showConfirmDialog(null, 
						"<html><body>请确认数据已经保存，<br/>未保存退出后将无法恢复！</body></html>",
						"", 
						JOptionPane.YES_NO_OPTION, 
						JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
					FrmKeyManager.this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
				else
					FrmKeyManager.this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			}
		});
		
		setBounds(100, 100, 901, 650);
		// The menu bar is installed before the content pane is replaced, and both are built on
		// first call by their getters.
		setJMenuBar(getMainMenuBar());
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		contentPane.add(getToolBar(), BorderLayout.NORTH);
		contentPane.add(getTabbedPane(), BorderLayout.CENTER);	
	}
	
	/**
	 * 获取表格右键菜单
	 * @return 表格右键菜单
	 */
	private JPopupMenu getPopupMenu() {
		// One popup is shared by all four tables. Each table's right-click handler shows it over
		// that table.
		if (popupMenu == null) {
			popupMenu = new JPopupMenu();
			popupMenu.add(getMoveMenu());
		}
		return popupMenu;
	}
	
	/**
	 * 获取主窗体的工具栏.
	 * @return 工具栏对象
	 */
	private JToolBar getToolBar() {
		// The buttons appear in the toolbar in the order they are added here: root actions first,
		// then dispatch, renew, and the suspend and revoke pairs.
		if (toolBar == null) {
			toolBar = new JToolBar();
			toolBar.add(getGenRootButton());
			toolBar.add(getImportRootButton());
			toolBar.add(getDispatchButton());
			toolBar.add(getRenewButton());
			toolBar.add(getSuspendButton());
			toolBar.add(getUnsuspendButton());
			toolBar.add(getRevokeButton());
			toolBar.add(getUnrevokeButton());
		}
		return toolBar;
	}
	
	/**
	 * 生成根按钮
	 * @return 按钮
	 */
	private JButton getGenRootButton() {
		if (rootButton == null) {
			rootButton = new JButton("生成ROOT");
			rootButton.setToolTipText("生成本级CA的根");
			rootButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
						
				}
			});
		}
		return rootButton;
	}
	
	/**
	 * 导入根按钮
	 * @return 按钮
	 */
	private JButton getImportRootButton() {
		if (rootButton == null) {
			rootButton = new JButton("导入ROOT");
			rootButton.setToolTipText("导入含有私钥证书作为CA的根");
			rootButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
						
				}
			});
		}
		return rootButton;
	}
	
	/**
	 * 签发Key按钮
	 * @return 按钮
	 */
	private JButton getDispatchButton() {
		if (dispatchButton == null) {
			dispatchButton = new JButton("签发Key");
			dispatchButton.setToolTipText("签发新的USBKey");
			dispatchButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The frame is passed as owner so the dialog can call back into it. The close
					// operation is set after setVisible returns.
					FrmKeyInfo dispatcher = new FrmKeyInfo(owner, true);
					dispatcher.setVisible(true);
					dispatcher.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				}
			});
		}
		return dispatchButton;
	}
	
	/**
	 * 挂失Key按钮
	 * @return 按钮
	 */
	private JButton getSuspendButton() {
		if (suspendButton == null) {
			suspendButton = new JButton("挂失Key");
			suspendButton.setToolTipText("将USBKey的状态更改为挂失");
			// Each status button gets its own KeyInfoListener built with this frame.
			// performStatusAction matches the labels of the suspend, unsuspend, revoke and
			// unrevoke buttons, but no branch there matches the renew label.
			suspendButton.addActionListener(new KeyInfoListener(this));
		}
		return suspendButton;
	}
	
	/**
	 * 解除挂失按钮
	 * @return 按钮
	 */
	private JButton getUnsuspendButton() {
		if (unsuspendButton == null) {
			unsuspendButton = new JButton("解除挂失");
			unsuspendButton.setToolTipText("将USBKey的状态更改为正常");
			unsuspendButton.addActionListener(new KeyInfoListener(this));
		}
		return unsuspendButton;
	}
	
	/**
	 * 吊销按钮
	 * @return 按钮
	 */
	private JButton getRevokeButton() {
		if (revokeButton == null) {
			revokeButton = new JButton("吊销");
			revokeButton.setToolTipText("吊销指定的Key对应的证书");
			revokeButton.addActionListener(new KeyInfoListener(this));
		}
		return revokeButton;
	}
	
	/**
	 * 解除吊销按钮
	 * @return 按钮
	 */
	private JButton getUnrevokeButton() {
		if (unrevokeButton == null) {
			unrevokeButton = new JButton("解除吊销");
			unrevokeButton.setToolTipText("将已吊销的证书从吊销记录中移除，恢复正常使用");
			unrevokeButton.addActionListener(new KeyInfoListener(this));
		}
		return unrevokeButton;
	}
	
	/**
	 * 续办Key按钮
	 * @return 按钮
	 */
	private JButton getRenewButton() {
		if (renewButton == null) {
			renewButton = new JButton("续办Key");
			renewButton.setToolTipText("为已经签发的Key重新生成证书");
			renewButton.addActionListener(new KeyInfoListener(this));
		}
		return renewButton;
	}
	
	/**
	 * 获取主窗体上部的标签页
	 * @return JTabbedPane对象
	 */
	private JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			// The tab order fixes the index-to-table mapping that updateSelectedRecord,
			// getSelectedRecord, performStatusAction and moveSelectionTo all rely on: 0 in use, 1
			// lost, 2 revoked, 3 expired.
			tabbedPane = new JTabbedPane(SwingConstants.TOP);
			tabbedPane.addTab("  在用  ", null, getInUsePanel(), null);
			tabbedPane.addTab("  挂失  ", null, getLostPanel(), null);
			tabbedPane.addTab("  吊销  ", null, getRevokedPanel(), null);
			tabbedPane.addTab("  过期  ", null, this.getExpiredPanel(), null);
		}
		return tabbedPane;
	}
	
	/**
	 * 获取主窗体上部标签组件“在用”标签下的JPanel
	 * @return JPanel对象
	 */
	private JPanel getInUsePanel() {
		if (inUsePanel == null) {
			inUsePanel = new JPanel();
			inUsePanel.setLayout(new BorderLayout(0, 0));
			inUsePanel.add(getInUseScrollPane(), BorderLayout.CENTER);
		}
		return inUsePanel;
	}
	
	/**
	 * 获取主窗体上部标签组件“挂失”标签下的JPanel
	 * @return JPanel对象
	 */
	private JPanel getLostPanel() {
		if (lostPanel == null) {
			lostPanel = new JPanel();
			lostPanel.setLayout(new BorderLayout(0, 0));
			lostPanel.add(getLostScrollPane(), BorderLayout.CENTER);
		}
		return lostPanel;
	}
	
	/**
	 * 获取主窗体上部标签组件“吊销”标签下的JPanel
	 * @return JPanel对象
	 */
	private JPanel getRevokedPanel() {
		if (revokedPanel == null) {
			revokedPanel = new JPanel();
			revokedPanel.setLayout(new BorderLayout(0, 0));
			revokedPanel.add(getRevokedScrollPane(), BorderLayout.CENTER);
		}
		return revokedPanel;
	}
	
	/**
	 * 获取“吊销”标签内的滚动面板
	 * @return 滚动面板
	 */
	private JScrollPane getRevokedScrollPane() {
		if (revokedScrollPane == null) {
			revokedScrollPane = new JScrollPane();
			revokedScrollPane.setViewportView(getRevokedTable());
		}
		return revokedScrollPane;
	}
	
	/**
	 * 获取吊销标签中显示数据的表格对象
	 * @return 表格对象
	 */
	private JTable getRevokedTable() {
		if (revokedTable == null) {
			revokedTable = new JTable();
			revokedTable.setModel(new KeyTableModel());
			// With column reordering turned off, view column indexes stay equal to model indexes.
			// The fixed indexes used later (5 holder, 9 end time, 10 state label) depend on that.
			revokedTable.getTableHeader().setReorderingAllowed(false);
			revokedTable.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					// When several rows are already selected, that selection is kept and the popup
					// opens over it. Otherwise the row under the pointer becomes the only
					// selection first.
					if (SwingUtilities.isRightMouseButton(e)) {
						if (getRevokedTable().getSelectedRowCount() > 1)
							getPopupMenu().show(revokedTable, e.getX(), e.getY());
						else {
							Point p = e.getPoint();
							int row = getRevokedTable().rowAtPoint(p);
							// rowAtPoint returns -1 for a click below the last row, and then no
							// popup is shown.
							if (row != -1) {
								getRevokedTable().setRowSelectionInterval(row, row);
								getPopupMenu().show(revokedTable, e.getX(), e.getY());
							}
						}
					}
				}
			});
		}
		return revokedTable;
	}
	
	/**
	 * 获取主窗体过期标签的面板
	 * @return 过期标签界面
	 */
	private JPanel getExpiredPanel() {
		if (expiredPanel == null) {
			expiredPanel = new JPanel();
			expiredPanel.setLayout(new BorderLayout(0, 0));
			expiredPanel.add(getExpiredScrollPane());
		}
		return expiredPanel;
	}
	
	/**
	 * 获取“过期”标签的内”的滚动面板
	 * @return 过期标签的内”的滚动面板
	 */
	private JScrollPane getExpiredScrollPane() {
		if (expiredScrollPane == null) {
			expiredScrollPane = new JScrollPane();
			expiredScrollPane.setViewportView(getExpiredTable());
		}
		return expiredScrollPane;
	}
	
	/**
	 * 获取过期标签中显示数据的表格对象
	 * @return 过期标签中显示数据的表格对象
	 */
	private JTable getExpiredTable() {
		if (expiredTable == null) {
			expiredTable = new JTable();
			expiredTable.setModel(new KeyTableModel());
			expiredTable.getTableHeader().setReorderingAllowed(false);
			expiredTable.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					if (SwingUtilities.isRightMouseButton(e)) {
						// Same right-click handling as the other three tables: keep a multi-row
						// selection, or else select the single row under the pointer before
						// showing the shared popup.
						if (getExpiredTable().getSelectedRowCount() > 1)
							getPopupMenu().show(expiredTable, e.getX(), e.getY());
						else {
							Point p = e.getPoint();
							int row = getExpiredTable().rowAtPoint(p);
							if (row != -1) {
								getExpiredTable().setRowSelectionInterval(row, row);
								getPopupMenu().show(expiredTable, e.getX(), e.getY());
							}
						}
					}
				}
			});
		}
		return expiredTable;
	}

	
	/**
	 * 获取“挂失”标签内的滚动面板
	 * @return 滚动面板
	 */
	private JScrollPane getLostScrollPane() {
		if (lostScrollPane == null) {
			lostScrollPane = new JScrollPane();
			lostScrollPane.setViewportView(getLostTable());
		}
		return lostScrollPane;
	}
	
	/**
	 * 获取挂失标签中显示数据的表格对象
	 * @return 表格对象
	 */
	private JTable getLostTable() {
		if (lostTable == null) {
			lostTable = new JTable();
			lostTable.setModel(new KeyTableModel());
			lostTable.getTableHeader().setReorderingAllowed(false);
			lostTable.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					if (SwingUtilities.isRightMouseButton(e)) {
						// A right-click on empty space (row -1) changes neither the selection nor
						// shows the popup.
						if (getLostTable().getSelectedRowCount() > 1)
							getPopupMenu().show(lostTable, e.getX(), e.getY());
						else {
							Point p = e.getPoint();
							int row = getLostTable().rowAtPoint(p);
							if (row != -1) {
								getLostTable().setRowSelectionInterval(row, row);
								getPopupMenu().show(lostTable, e.getX(), e.getY());
							}
						}
					}
				}
			});
		}
		return lostTable;
	}
	
	/**
	 * 获取“在用”标签内的滚动面板
	 * @return 滚动面板
	 */
	private JScrollPane getInUseScrollPane() {
		if (inUseScrollPane == null) {
			inUseScrollPane = new JScrollPane();
			inUseScrollPane.setViewportView(getInUseTable());
		}
		return inUseScrollPane;
	}
	
	/**
	 * 获取在用标签中显示数据的表格对象
	 * @return 表格对象
	 */
	private JTable getInUseTable() {
		if (inUseTable == null) {
			inUseTable = new JTable();
			inUseTable.setModel(new KeyTableModel());
			inUseTable.getTableHeader().setReorderingAllowed(false);
			inUseTable.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					if (SwingUtilities.isRightMouseButton(e)) {
						// The popup acts on the current tab's selection, which is why a single
						// clicked row must be selected before it appears.
						if (getInUseTable().getSelectedRowCount() > 1)
							getPopupMenu().show(inUseTable, e.getX(), e.getY());
						else {
							Point p = e.getPoint();
							int row = getInUseTable().rowAtPoint(p);
							if (row != -1) {
								getInUseTable().setRowSelectionInterval(row, row);
								getPopupMenu().show(inUseTable, e.getX(), e.getY());
							}
						}
					}
				}
			});
		}
		return inUseTable;
	}
	
	/**
	 * 概要展示列表器类.
	 */
	class KeyTableModel extends DefaultTableModel {
		private static final long serialVersionUID = -277857085098859182L;
		
		/**
		 * 创建表格对象
		 */
		public KeyTableModel() {
			// Twelve columns, starting with zero rows. Column 5 holds the holder name, column 9
			// the end time that isExpired checks, and column 10 the state label.
			super(new String[]{"序号", "证书编号", "硬件编号", "硬件型号", "类型", "持有人", 
					"签发单位", "签发时间", "失效时间", "有效期", "当前状态", "公钥信息"}, 0);
		}
		
		/**
		 * 创建表格对象
		 * 
		 * @param columnNames 列名数组
		 */
		public KeyTableModel(Object[] columnNames) {
			// Takes caller-supplied headers and also starts with zero rows.
			super(columnNames, 0);
		}
		
		/**
		 * 实现表格均不可编辑
		 */
		@Override
		public boolean isCellEditable(int row, int column) {
			// Returning false blocks editing through the UI only. The setValueAt calls in this
			// class still change cells directly.
			return false; 
		}
	}

	/**
	 * 获取菜单条
	 * @return 菜单条对象
	 */
	private JMenuBar getMainMenuBar() {
		if (menuBar == null) {
			menuBar = new JMenuBar();
			menuBar.add(getFileMenu());
		}
		return menuBar;
	}
		
	/**
	 * 获取文件菜单
	 * @return 文件菜单对象
	 */
	private JMenu getFileMenu() {
		if (fileMenu == null) {
			fileMenu = new JMenu("文件");
			// Items are added in the order shown: two import items, a separator, two save items, a
			// second separator, then the write-key item and the database item.
			fileMenu.add(getImportFileItem());
			fileMenu.add(getImportLdapItem());
			fileMenu.add(getFirstSeparator());
			fileMenu.add(getSaveFileItem());
			fileMenu.add(getSaveLdapItem());
			fileMenu.add(getSecondSeparator());
			fileMenu.add(getWriteKeyItem());
			fileMenu.add(getLoadDbItem());
		}
		return fileMenu;
	}

	/**
	 * 获取“从文件获取Key信息”菜单项
	 * @return “从文件获取Key信息”菜单项
	 */
	private JMenuItem getImportFileItem() {
		if (importFileItem == null) {
			importFileItem = new JMenuItem("从文件获取Key信息");
			// Each import, save and write item gets its own KeyMenuListener instance built with
			// this frame.
			importFileItem.addActionListener(new KeyMenuListener(this));
		}
		return importFileItem;
	}

	/**
	 * 获取“从LDAP中获取Key信息”菜单项
	 * @return “从LDAP中获取Key信息”菜单项
	 */
	private JMenuItem getImportLdapItem() {
		if (importLdapItem == null) {
			importLdapItem = new JMenuItem("从LDAP中获取Key信息");
			importLdapItem.addActionListener(new KeyMenuListener(this));
		}
		return importLdapItem;
	}

	/**
	 * 获取“保存到文件”菜单项
	 * @return “保存到文件”菜单项
	 */
	private JMenuItem getSaveFileItem() {
		if (saveFileItem == null) {
			saveFileItem = new JMenuItem("保存到文件");
			saveFileItem.addActionListener(new KeyMenuListener(this));
		}
		return saveFileItem;
	}

	/**
	 * 获取“保存到LDAP”菜单项
	 * @return “保存到LDAP”菜单项
	 */
	private JMenuItem getSaveLdapItem() {
		if (saveLdapItem == null) {
			saveLdapItem = new JMenuItem("保存到LDAP");
			saveLdapItem.addActionListener(new KeyMenuListener(this));
		}
		return saveLdapItem;
	}
	
	/**
	 * 获取分隔符
	 * @return 分隔符
	 */
	private JSeparator getFirstSeparator() {
		if (firstSeparator == null) 
			firstSeparator = new JSeparator();
		return firstSeparator;
	}
	
	/**
	 * 获取分隔符
	 * @return 分隔符
	 */
	private JSeparator getSecondSeparator() {
		if (secondSeparator == null)
			secondSeparator = new JSeparator();
		return secondSeparator;
	}
	
	/**
	 * 获取“写入Key”菜单项
	 * @return “写入Key”菜单项
	 */
	private JMenuItem getWriteKeyItem() {
		if (writeKeyItem == null) {
			writeKeyItem = new JMenuItem("将数据写入Key");
			writeKeyItem.addActionListener(new KeyMenuListener(this));
		}
		return writeKeyItem;

	}
	
	/**
	 * 将表格中的所有记录组装成ValueBean对象形式，一条记录对应一个ValueBean对象.
	 * @return List记录列表
	 */
	public List<ValueBean> collectRecords() {
		// Tables are walked in tab order, so the list holds all in-use rows first, then lost,
		// revoked and expired rows, whatever order loadRecords received them in.
		List<ValueBean> records = new ArrayList<ValueBean>();
		
		// Columns 6 to 9 are read back in the order loadRecords placed the fields, and the state
		// label is turned back into its code. String.valueOf turns a null cell into "null".
		for (JTable table : new JTable[] { getInUseTable(), getLostTable(), getRevokedTable(), getExpiredTable() }) {
			for (int i = 0; i < table.getRowCount(); i++) {
				ValueBean vb = new ValueBean();
				vb.setFirst(String.valueOf(table.getValueAt(i, 0)));
				vb.setSecond(String.valueOf(table.getValueAt(i, 1)));
				vb.setThird(String.valueOf(table.getValueAt(i, 2)));
				vb.setFourth(String.valueOf(table.getValueAt(i, 3)));
				vb.setFifth(String.valueOf(table.getValueAt(i, 4)));
				vb.setSixth(String.valueOf(table.getValueAt(i, 5)));
				vb.setSeventh(String.valueOf(table.getValueAt(i, 9)));
				vb.setEighth(String.valueOf(table.getValueAt(i, 8)));
				vb.setNinth(String.valueOf(table.getValueAt(i, 6)));
				vb.setTenth(String.valueOf(table.getValueAt(i, 7)));
				// The label in column 10 is turned back into a code. A record loaded as code "1"
				// whose end time had already passed now comes back as "4".
				vb.setEleventh(toStateCode(table.getValueAt(i, 10)));
				vb.setTwelfth(String.valueOf(table.getValueAt(i, 11)));
				records.add(vb);
			}
		}
		
		return records;
	}
	
	/**
	 * 将状态标签转换为状态代码.
	 * @param label 状态标签
	 * @return 状态代码
	 */
	private String toStateCode(Object label) {
		// The label-to-code mapping mirrors loadRecords and the codes sent to releaseCertByDn: in
		// use "1", lost "2", revoked "3", expired "4".
		if ("在用".equals(label))
			return "1";
		if ("挂失".equals(label))
			return "2";
		if ("吊销".equals(label))
			return "3";
		if ("过期".equals(label))
			return "4";
		// A value that is not one of the four labels is passed through as text, and a null becomes
		// "null".
		return String.valueOf(label);
	}
	
	
	/**
	 * 从记录列表中将所有记录导入到相应的表格.
	 * @param records 记录列表
	 */
	public void loadRecords(List<ValueBean> records) {
		// Each record goes to at most one table, picked by its code in the eleventh field and by
		// whether the seventh field's end time has passed.
		for (int i = 0; i < records.size(); i++) {
			ValueBean vb = records.get(i);
			// Fields ninth, tenth, eighth and seventh go into columns 6, 7, 8 and 9. Column 10
			// starts as the raw code and is replaced by a label in whichever branch runs.
			Object[] objArray = new Object[] { vb.getFirst(), vb.getSecond(), vb.getThird(), vb.getFourth(), vb.getFifth(), vb.getSixth(), vb.getNinth(), vb.getTenth(), vb.getEighth(), vb.getSeventh(), vb.getEleventh(), vb.getTwelfth()};
			// Code "1" goes to the in-use tab only while the end time lies in the future. An
			// expired "1" misses this branch and lands in the last one.
			if (vb.getEleventh().equals("1") && !isExpired(vb.getSeventh())) {
				KeyTableModel model = (KeyTableModel)getInUseTable().getModel();
				objArray[10] = "在用";
				model.addRow(objArray);
				getInUseTable().setModel(model);
			} else if (vb.getEleventh().equals("2")) {
				KeyTableModel model = (KeyTableModel)getLostTable().getModel();
				objArray[10] = "挂失";
				model.addRow(objArray);
				getLostTable().setModel(model);
			} else if (vb.getEleventh().equals("3")) {
				KeyTableModel model = (KeyTableModel)getRevokedTable().getModel();
				objArray[10] = "吊销";
				model.addRow(objArray);
				getRevokedTable().setModel(model);
			} else if (vb.getEleventh().equals("4") || isExpired(vb.getSeventh())) {
				KeyTableModel model = (KeyTableModel)getExpiredTable().getModel();
				objArray[10] = "过期";
				model.addRow(objArray);
				getExpiredTable().setModel(model);
			} 
		}
	}
	
	/**
	 * 使用所接收的所有参数来更新当前标签页中选中的记录.
	 * @param vb 指定值封装类
	 */
	public void updateSelectedRecord(ValueBean vb) {
		JTable table = null;
		// The selected tab decides which table is edited, using the index mapping set in
		// getTabbedPane.
		int i = getTabbedPane().getSelectedIndex();
		
		if (i == 0)
			table = getInUseTable();
		else if (i == 1)
			table = getLostTable();
		else if (i == 2)
			table = getRevokedTable();
		else if (i == 3) 
			table = getExpiredTable();
		
		// A row must be selected. getSelectedRow returns -1 when none is, and that index is then
		// used for every cell access.
		int row = table.getSelectedRow();
		String state = vb.getEleventh();
		// The new state in vb is compared with the row's current label in column 10. A label that
		// differs asks whether the row should move.
		if (!state.equals(table.getValueAt(row, 10))) {
			if (JOptionPane.showConfirmDialog(null,
					"当前状态已经变成" + state + "，是否将其移动到" + state + "？",
					"", 
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				JTable targetTable = null;	
				// Only the four known labels choose a target. Any other state returns without
				// changing the row.
				if (state.equals("在用"))
					targetTable = getInUseTable();
				else if (state.equals("挂失"))
					targetTable = getLostTable();
				else if (state.equals("吊销"))
					targetTable = getRevokedTable();
				else if (state.equals("过期")) 
					targetTable = getExpiredTable();
				 // The new values in vb are written to the row before it is moved.
				 if (targetTable == null)
					 return;
				 // Writing the label first makes the recursive call find equal labels and take the
				 // else branch. For example, a row shown as in use with vb state "挂失" gets its
				 // label set, all twelve cells overwritten from vb, and is then moved to the lost
				 // table.
				 table.setValueAt(state, row, 10);
				 updateSelectedRecord(vb);
				 // moveRows moves every selected row of the source table, not just the one that
				 // was updated.
				 moveRows(table, targetTable);
			}
		} else {
			// Fields are written in plain column order 0 to 11, matching getSelectedRecord. A bean
			// read there and passed back here lands in the same cells.
			table.setValueAt(vb.getFirst(), row, 0);
			table.setValueAt(vb.getSecond(), row, 1);
			table.setValueAt(vb.getThird(), row, 2);
			table.setValueAt(vb.getFourth(), row, 3);
			table.setValueAt(vb.getFifth(), row, 4);
			table.setValueAt(vb.getSixth(), row, 5);
			table.setValueAt(vb.getSeventh(), row, 6);
			table.setValueAt(vb.getEighth(), row, 7);
			table.setValueAt(vb.getNinth(), row, 8);
			table.setValueAt(vb.getTenth(), row, 9);
			table.setValueAt(vb.getEleventh(), row, 10);
			table.setValueAt(vb.getTwelfth(), row, 11);
		}
	}
	
	/**
	 * 获取当前标签页中所选中的记录.
	 * @param status 选中记录的状态
	 * @return 选中记录
	 */
	public ValueBean getSelectedRecord(String status) {
		ValueBean vb = new ValueBean();
		// Reads the selected row of the current tab into a bean. Like updateSelectedRecord, it
		// needs one row to be selected.
		int i = getTabbedPane().getSelectedIndex();
		JTable table = null;
		if (i == 0)
			table = getInUseTable();
		else if (i == 1)
			table = getLostTable();
		else if (i == 2)
			table = getRevokedTable();
		else if (i == 3) 
			table = getExpiredTable();
		int row = table.getSelectedRow();
		// Cells are copied in plain column order, with column 10 kept as its label rather than a
		// code. This differs from collectRecords, which reorders columns 6 to 9 and turns the
		// label into a code.
		vb.setFirst(String.valueOf(table.getValueAt(row, 0)));
		vb.setSecond(String.valueOf(table.getValueAt(row, 1)));
		vb.setThird(String.valueOf(table.getValueAt(row, 2)));
		vb.setFourth(String.valueOf(table.getValueAt(row, 3)));
		vb.setFifth(String.valueOf(table.getValueAt(row, 4)));
		vb.setSixth(String.valueOf(table.getValueAt(row, 5)));
		vb.setSeventh(String.valueOf(table.getValueAt(row, 6)));
		vb.setEighth(String.valueOf(table.getValueAt(row, 7)));
		vb.setNinth(String.valueOf(table.getValueAt(row, 8)));
		vb.setTenth(String.valueOf(table.getValueAt(row, 9)));
		vb.setEleventh(String.valueOf(table.getValueAt(row, 10)));
		vb.setTwelfth(String.valueOf(table.getValueAt(row, 11)));
		return vb;
	}
	
	/**
	 * 清除所有表格中的数据.
	 */
	public void clearAllTables() {
		// Row 0 is removed until the model is empty, which clears the tables in the same order
		// collectRecords reads them.
		DefaultTableModel inUseModel = (DefaultTableModel)getInUseTable().getModel();
		while (inUseModel.getRowCount() > 0)
			inUseModel.removeRow(0);
		getInUseTable().setModel(inUseModel);

		DefaultTableModel lostModel = (DefaultTableModel)getLostTable().getModel();
		while (lostModel.getRowCount() > 0)
			lostModel.removeRow(0);
		getLostTable().setModel(lostModel);
		
		DefaultTableModel revokedModel = (DefaultTableModel)getRevokedTable().getModel();
		while (revokedModel.getRowCount() > 0)
			revokedModel.removeRow(0);
		getRevokedTable().setModel(revokedModel);
		
		DefaultTableModel expiredModel = (DefaultTableModel)getExpiredTable().getModel();
		while (expiredModel.getRowCount() > 0)
			expiredModel.removeRow(0);
		getExpiredTable().setModel(expiredModel);
	}
	
	/**
	 * 通过截止时间来判断当前时间是否已经过期.
	 * @param endTime 所有者的注册过期时间
	 * @return 如果过期，返回true，反之返回false
	 */	
	public boolean isExpired(String endTime) {
		// The end time must be exactly 14 digits in the form yyyyMMddHHmmss, for example
		// "20200131235959". A parse failure is printed and the record counts as not expired.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date endDate = null;
		Date accessDate = null;
		try {
			endDate = sdf.parse(endTime);
			accessDate = new Date();
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
	
		// The end time is compared with the clock at the moment of the call. A time equal to now
		// does not count as expired, because after is strict.
		return accessDate.after(endDate);
	}
		
		
	/**
	 * 获取所有"移动到"菜单项组成的菜单对象.
	 * @return 菜单对象
	 */
	private JMenu getMoveMenu() {
		// The four items carry the tab labels as their text, and moveSelectionTo matches on those
		// same labels.
		if (moveMenu == null) {
			moveMenu = new JMenu("移动到");
			moveMenu.add(getMoveInUseItem());
			moveMenu.add(getMoveLostItem());
			moveMenu.add(getMoveRevokedItem());
			moveMenu.add(getMoveExpiredItem());
		}
		return moveMenu;
	}
	
	/**
	 * 获取在用菜单项
	 * @return 菜单项
	 */
	private JMenuItem getMoveInUseItem() {
		if (moveInUseItem == null) {
			moveInUseItem = new JMenuItem("在用");
			// Each move item gets its own MoveKeyListener built with this frame.
			moveInUseItem.addActionListener(new MoveKeyListener(this));
		}
		return moveInUseItem;
	} 
	
	/**
	 * 获取挂失菜单项
	 * @return 菜单项
	 */
	private JMenuItem getMoveLostItem() {
		if (moveLostItem == null) {
			moveLostItem = new JMenuItem("挂失");
			moveLostItem.addActionListener(new MoveKeyListener(this));
		}
		return moveLostItem;
	}
	
	/**
	 * 获取吊销菜单项
	 * @return 菜单项
	 */
	private JMenuItem getMoveRevokedItem() {
		if (moveRevokedItem == null) {
			moveRevokedItem = new JMenuItem("吊销");
			moveRevokedItem.addActionListener(new MoveKeyListener(this));
		}
		return moveRevokedItem;
	}
	
	/**
	 * 获取"过期"菜单项
	 * @return "过期"菜单项
	 */
	private JMenuItem getMoveExpiredItem() {
		if (moveExpiredItem == null) {
			moveExpiredItem = new JMenuItem("过期");
			moveExpiredItem.addActionListener(new MoveKeyListener(this));
		}
		return moveExpiredItem;
	}

	
	/**
	 * 将某个表中选中的数据移动到另一个表.
	 * @param sourceTable 移动数据的源表格
	 * @param targetTable 数据被移动到的目标表格
	 */
	private void moveRows(JTable sourceTable, JTable targetTable) {
		// Moving rows onto their own table would add copies and then delete the originals, so that
		// case returns at once.
		if (sourceTable.equals(targetTable))
			return;
		DefaultTableModel model = null;
		// The selected row indexes come back in ascending order, which is what lets the removal
		// loop below work from the end.
		int[] rows = sourceTable.getSelectedRows();
		
		Object[] objArray = new Object[12];
		// The scratch array holds twelve values, matching the twelve columns of KeyTableModel.
		// Each selected row is copied into it before being appended to the target.
		int cols = sourceTable.getColumnCount();
		
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < cols; j++) 
				objArray[j] = sourceTable.getValueAt(rows[i], j);
			model = (DefaultTableModel)targetTable.getModel();
			model.addRow(objArray);
			targetTable.setModel(model);
		}
		
		// 从后往前删除，避免删除后行号错位
		for (int i = rows.length - 1; i >= 0; i--) {
			// For example, with rows {1, 3} selected, row 3 is removed first, so row 1 still
			// points at the right record.
			model = (DefaultTableModel)sourceTable.getModel();
			model.removeRow(rows[i]);
		}
		
		sourceTable.setModel(model);
	}
	
	/**
	 * 使选中的表格中的的记录解除吊销状态.<br>
	 * <b>注意：</b>（1）根据选中的表格来判断这条记录的状态<br>
	 * <b>（2)</b>解除吊销之前应首先判断记录的截止时间是否已经过期，
	 * 如果过期，则先将当前记录的状态变成过期，再移动到过期表.
	 * @param table 实施的表格对象
	 */
	private void unrevokeRow(JTable table) {
		// Exactly one selected row is expected. Several rows are refused here, and with none
		// selected getSelectedRow returns -1.
		if (table.getSelectedRowCount() > 1) {
			JOptionPane.showMessageDialog(null, 
					"请只选择一条数据进行操作！",
					"", 
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		// The label in column 10 decides whether the key is revoked at all. Column 9 holds the end
		// time, because loadRecords puts the seventh field there.
		String state = table.getValueAt(table.getSelectedRow(), 10).toString();	
		String endTime = table.getValueAt(table.getSelectedRow(), 9).toString();
		if ("吊销".equals(state)) {
			if (isExpired(endTime)) {
				// The label changes before the prompt. Declining the move, or a failed directory
				// call, leaves the new label on a row that stays in this table.
				table.setValueAt("过期", table.getSelectedRow(), 10);
				if (JOptionPane.showConfirmDialog(null,
						"解除吊销成功，但该Key以过期，是否将该数据移动到过期栏里？",
						"", 
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					System.out.println("放到过期");
					LdapPublisher lp = new LdapPublisher();
			  		   // The holder text after the first "CN=" becomes the entry name. For
			  		   // example, "O=Org,CN=abc" gives "abc". Without "CN=", indexOf returns -1
			  		   // and the substring starts at index 2, so "abcd" gives "cd".
			  		   String holder = table.getValueAt(table.getSelectedRow(), 5).toString();
					   holder = holder.substring(holder.indexOf("CN=")+3,holder.length());
					   // Rdn.escapeValue escapes characters that are special in a DN value, for
					   // example a comma becomes "\,", so the name stays one RDN.
					   String dn = "ou="+Rdn.escapeValue(holder)+",ou=RootCA,dc=keymgr,dc=example";
					   System.out.println("dn =======================dn======================="+dn);
					   // Code "4" matches the expired code used by toStateCode and loadRecords.
					   String lastresult="4";
					   try {
						   lp.releaseCertByDn(dn,lastresult);//过期的
					   } catch (Exception e1) {
						   // Any exception from the directory call is reported as a permission
						   // message and returns before the row moves.
						   JOptionPane.showMessageDialog(null, "没有权限！", "", JOptionPane.INFORMATION_MESSAGE);
						   return;
					   }
					moveRows(table, getExpiredTable());
				}	
			} else {
				// The key is not yet expired, so unrevoking brings it back to the in-use state.
				table.setValueAt("在用", table.getSelectedRow(), 10);
				if (JOptionPane.showConfirmDialog(null, 
						"解除吊销成功，是否将该数据移动到在用栏里？", 
						"", 
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					System.out.println("放到在用");
					LdapPublisher lp = new LdapPublisher();
			  		   String holder = table.getValueAt(table.getSelectedRow(), 5).toString();
					   holder = holder.substring(holder.indexOf("CN=")+3,holder.length());
					   String dn = "ou="+Rdn.escapeValue(holder)+",ou=RootCA,dc=keymgr,dc=example";
					   System.out.println("dn =======================dn======================="+dn);
					   // Code "1" matches the in-use code used by toStateCode and loadRecords.
					   String lastresult="1";
					   try {
						   lp.releaseCertByDn(dn,lastresult);//在用的
					   } catch (Exception e1) {
						   JOptionPane.showMessageDialog(null, "没有权限！", "", JOptionPane.INFORMATION_MESSAGE);
						   return;
					   }
					moveRows(table, getInUseTable());
				}
			}
		} else {
			JOptionPane.showMessageDialog(null, 
					"此Key没有吊销！", 
					"", 
					JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	/**
	 * 使选中的表格中的的记录处于被吊销状态.<br>
	 * <b>注意：</b>应该在非吊销状态时调用此方法
	 * @param table 实施的表格对象
	 */
	private void revokeRow(JTable table) {
		// Exactly one selected row is expected here as well.
		if (table.getSelectedRowCount() > 1) {
			JOptionPane.showMessageDialog(null, 
					"请只选择一条数据进行操作！",
					"", 
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		if (!"吊销".equals(table.getValueAt(table.getSelectedRow(), 10).toString())) {
			// Any state other than revoked may be revoked here, including expired and lost. The
			// label is set only after the directory update succeeds.
			if (JOptionPane.showConfirmDialog(null, 
					"吊销成功，是否将该条数据移动到吊销栏里？", 
					"", 
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				System.out.println("放到吊销");
				LdapPublisher lp = new LdapPublisher();
		  		   String holder = table.getValueAt(table.getSelectedRow(), 5).toString();
				   holder = holder.substring(holder.indexOf("CN=")+3,holder.length());
				   String dn = "ou="+Rdn.escapeValue(holder)+",ou=RootCA,dc=keymgr,dc=example";
				   System.out.println("dn =======================dn======================="+dn);
				   // Code "3" is the revoked code.
				   String lastresult="3";
				   try {
					   lp.releaseCertByDn(dn,lastresult);//吊销的
				   } catch (Exception e1) {
					   JOptionPane.showMessageDialog(null, "没有权限！", "", JOptionPane.INFORMATION_MESSAGE);
					   return;
				   }
				// The label is set only after the directory call returns normally, and the row
				// then moves to the revoked table.
				table.setValueAt("吊销", table.getSelectedRow(), 10);
				moveRows(table, getRevokedTable());
			}		
		} else {
			JOptionPane.showMessageDialog(null, 
					"此Key已经吊销，不能再次吊销！", 
					"", 
					JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	/**
	 * 使选中的表格中的的记录解除挂失状态.<br>
	 * <b>注意：</b>（1）根据选中的表格来判断这条记录的状态<br>
	 * <b>（2)</b>解除挂失之前应首先判断记录的截止时间是否已经过期，
	 * 如果过期，则先将当前记录的状态变成过期，再移动到过期表.
	 * @param table 实施的表格对象
	 */
	private void unsuspendRow(JTable table) {
		// Follows the same steps as unrevokeRow, but tests for the lost label instead of the
		// revoked one.
		if (table.getSelectedRowCount() > 1) {
			JOptionPane.showMessageDialog(null, 
					"请只选择一条数据进行操作！",
					"", 
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		String state = table.getValueAt(table.getSelectedRow(), 10).toString();	
		String endTime = table.getValueAt(table.getSelectedRow(), 9).toString();
		if ("挂失".equals(state)) {
			if (isExpired(endTime)) {
				// As in unrevokeRow, the label changes before the prompt, so declining or a
				// directory failure keeps the row here with its new label.
				table.setValueAt("过期", table.getSelectedRow(), 10);
				if (JOptionPane.showConfirmDialog(null,
						"解除挂失成功，但该Key以过期，是否将该数据移动到过期栏里？",
						"", 
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					System.out.println("放到过期栏里");
					LdapPublisher lp = new LdapPublisher();
			  		   String holder = table.getValueAt(table.getSelectedRow(), 5).toString();
					   // The entry name is taken from the holder column the same way as in the
					   // other three status methods.
					   holder = holder.substring(holder.indexOf("CN=")+3,holder.length());
					   String dn = "ou="+Rdn.escapeValue(holder)+",ou=RootCA,dc=keymgr,dc=example";
					   System.out.println("dn =======================dn======================="+dn);
					   String lastresult="4";
					   try {
						   lp.releaseCertByDn(dn,lastresult);//过期的
					   } catch (Exception e1) {
						   JOptionPane.showMessageDialog(null, "没有权限！", "", JOptionPane.INFORMATION_MESSAGE);
						   return;
					   }
					moveRows(table, getExpiredTable());
				}	
			} else {
				table.setValueAt("在用", table.getSelectedRow(), 10);
				if (JOptionPane.showConfirmDialog(null, 
						"解除挂失成功，是否将该数据移动到在用栏里？", 
						"", 
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					System.out.println("放到在用");
					LdapPublisher lp = new LdapPublisher();
			  		   String holder = table.getValueAt(table.getSelectedRow(), 5).toString();
					   holder = holder.substring(holder.indexOf("CN=")+3,holder.length());
					   String dn = "ou="+Rdn.escapeValue(holder)+",ou=RootCA,dc=keymgr,dc=example";
					   System.out.println("dn =======================dn======================="+dn);
					   // Code "1" puts the directory entry back in use.
					   String lastresult="1";
					   try {
						   lp.releaseCertByDn(dn,lastresult);//在用的
					   } catch (Exception e1) {
						   JOptionPane.showMessageDialog(null, "没有权限！", "", JOptionPane.INFORMATION_MESSAGE);
						   return;
					   }
					moveRows(table, getInUseTable());
				}
			}
		} else {
			JOptionPane.showMessageDialog(null, 
					"此Key没有挂失！", 
					"", 
					JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	/**
	 * 使选中的表格中的的记录处于被挂失状态.<br>
	 * <b>注意：</b>应该在非挂失状态时调用此方法
	 * @param table 实施的表格对象
	 */
	private void suspendRow(JTable table) {
		if (table.getSelectedRowCount() > 1) {
			JOptionPane.showMessageDialog(null, 
					"请只选择一条数据进行操作！",
					"", 
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		if (!"挂失".equals(table.getValueAt(table.getSelectedRow(), 10).toString())) {
			// The lost label is set at once, before the prompt or the directory call, unlike
			// revokeRow, which waits for the call to succeed.
			table.setValueAt("挂失", table.getSelectedRow(), 10);
			if (JOptionPane.showConfirmDialog(null, 
					"挂失成功，是否将该条数据移动到挂失栏里？", 
					"", 
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				System.out.println("放到挂失");
				LdapPublisher lp = new LdapPublisher();
		  		   String holder = table.getValueAt(table.getSelectedRow(), 5).toString();
				   holder = holder.substring(holder.indexOf("CN=")+3,holder.length());
				   String dn = "ou="+Rdn.escapeValue(holder)+",ou=RootCA,dc=keymgr,dc=example";
				   System.out.println("dn =======================dn======================="+dn);
				   // Code "2" is the lost code.
				   String lastresult="2";
				   try {
					   lp.releaseCertByDn(dn,lastresult);//挂失的
				   } catch (Exception e1) {
					   JOptionPane.showMessageDialog(null, "没有权限！", "", JOptionPane.INFORMATION_MESSAGE);
					   return;
				   }
				// The row moves only after the directory call succeeds. On failure, the method
				// returns earlier with the label already changed.
				moveRows(table, getLostTable());
				
			}
		} else {
			JOptionPane.showMessageDialog(null, 
					"此Key已经挂失，不能再次挂失！", 
					"", 
					JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	/**
	 * 对当前标签页（在用、挂失、吊销或过期）的指定状态记录，执行指定动作（挂失、解除挂失、吊销、解除吊销）.
	 * @param status 执行某项操作的标志
	 */
	public void performStatusAction(String status) {
		// The action is chosen by status and the table by tab index. Any status other than the
		// four labels, or an index outside 0 to 3, does nothing.
		int i = getTabbedPane().getSelectedIndex();
		if ("挂失Key".equals(status)) {
			if (i == 0)
				suspendRow(getInUseTable());
			else if (i == 1)
				suspendRow(getLostTable());
			else if (i == 2)
				suspendRow(getRevokedTable());
			else if (i == 3)
				suspendRow(getExpiredTable());
		} else if ("解除挂失".equals(status)) {
			if (i == 0)
				unsuspendRow(getInUseTable());
			else if (i == 1)
				unsuspendRow(getLostTable());
			else if (i == 2)
				unsuspendRow(getRevokedTable());
			else if (i == 3)
				unsuspendRow(getExpiredTable());
		} else if ("吊销".equals(status)) {
			if (i == 0)
				revokeRow(getInUseTable());
			else if (i == 1)
				revokeRow(getLostTable());
			else if (i == 2)
				revokeRow(getRevokedTable());
			else if (i == 3)
				revokeRow(getExpiredTable());
		} else if ("解除吊销".equals(status)) {
			if (i == 0)
				unrevokeRow(getInUseTable());
			else if (i == 1)
				unrevokeRow(getLostTable());
			else if (i == 2)
				unrevokeRow(getRevokedTable());
			else if (i == 3)
				unrevokeRow(getExpiredTable());
		}
	}
	
	/**
	 * 将当前标签页（在用、挂失、吊销或过期）中选中的记录移动到由status参数指定的标签页.
	 * @param status “在用”、“挂失”、“吊销”、“过期”其中之一
	 */
	public void moveSelectionTo(String status) {
		// Moves rows between tables only. The state label in column 10 is not changed and no
		// directory call is made, so a moved row keeps its old label.
		int i = getTabbedPane().getSelectedIndex();
		if ("在用".equals(status)) {
			// Moving to the tab that is already showing returns at once. moveRows would also
			// return early, since source and target would be the same table.
			if (i == 0)
				return;
			else if (i == 1)
				moveRows(getLostTable(), getInUseTable());
			else if (i == 2)
				moveRows(getRevokedTable(), getInUseTable());
			else if (i == 3)
				moveRows(getExpiredTable(), getInUseTable());
		} else if ("挂失".equals(status)) {
			if (i == 0)
				moveRows(getInUseTable(), getLostTable());
			else if (i == 1)
				return;
			else if (i == 2)
				moveRows(getRevokedTable(), getLostTable());
			else if (i == 3)
				moveRows(getExpiredTable(), getLostTable());
		} else if ("吊销".equals(status)) {
			if (i == 0)
				moveRows(getInUseTable(), getRevokedTable());
			else if (i == 1)
				moveRows(getLostTable(), getRevokedTable());
			else if (i == 2)
				return;
			else if (i == 3)
				moveRows(getExpiredTable(), getRevokedTable());
		} else if ("过期".equals(status)) {
			if (i == 0)
				moveRows(getInUseTable(), getExpiredTable());
			else if (i == 1)
				moveRows(getLostTable(), getExpiredTable());
			else if (i == 2)
				moveRows(getRevokedTable(), getExpiredTable());
			else if (i == 3)
				return;
		}
	}
	
	/**
	 * 获取“从数据库获取Key信息”菜单项
	 * @return 菜单项
	 */
	private JMenuItem getLoadDbItem() {
		// Created once on first call and added last to the file menu by getFileMenu.
		if (loadDbItem == null)
			loadDbItem = new JMenuItem("从数据库获取Key信息");
		return loadDbItem;
	}
}
