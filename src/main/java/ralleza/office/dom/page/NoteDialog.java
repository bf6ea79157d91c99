/*
 * Shows a small borderless, always-on-top note window: a line-wrapping text area in the centre, a
 * yellow top strip with a caption, an options popup and a close button, and a yellow bottom strip
 * with a resize grip. Private getters build the components lazily, and init reaches them all
 * through getRootPanel. Pressing the mouse on the dialog or on the grip stores dragOffset, and the
 * matching drag handler uses it to move or resize the window. paint draws the user name, the
 * creation date and a partial frame over the normal content, and the note text is read and written
 * through the text area.
 */
package ralleza.office.dom.page;

import ralleza.util.StringTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * 备注 便签
 */
public class NoteDialog extends JDialog {


	private static final long serialVersionUID = 1L;
	private JPanel rootPanel = null;

	private JScrollPane scrollPane = null;

	private JTextArea textArea = null;

	private JPanel toolPanel = null;

	private JPanel resizePanel = null;
	//关闭按钮
	private JButton closeButton = null;	
	//备忘录标记
	private JLabel remarkLabel = null;	
	//选项按钮
	private JLabel optionLabel = null;
	//变大变小
	private JLabel resizeLabel = null;
	/**
	 * 草稿创建时间
	 */
	private String createDate = null;
	/**
	 * 草稿人
	 */
	private String userName = null;

	/**
	 * This method initializes
	 */
	public NoteDialog(Frame owner) {
		super(owner);		
		init();
	}

	/**
	 * 初始化
	 */
	private void init(){
		 
		// The size must be set before the content pane is built, because the tool and resize
		// panels place their right-hand controls from getWidth(). With width 200 the close button
		// lands at x 185; a width of 0 would put it at x -15.
		this.setSize(200, 200);
		 
		this.setTitle("");
		 
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		 
		this.setAlwaysOnTop(true);
		 
		// Swing allows this only while the dialog is not yet displayable, so it has to stay before
		// the dialog is first shown.
		this.setUndecorated(true);
		 
		this.setContentPane(getRootPanel());
		//用户
		userName = System.getProperty("user.name");
		//时间
		createDate = StringTool.getStringFromDate(new Date());
		 
		// The drag delta is measured against the point stored on press. The window moves with the
		// mouse, so each event adds only the latest motion: press at (50,10), drag event at
		// (53,12), and the dialog shifts by (3,2).
		this.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseDragged(java.awt.event.MouseEvent e) {
				//当鼠标拖动时
					int offsetX = e.getPoint().x - dragOffset.x;
					int offsetY = e.getPoint().y - dragOffset.y;
					int x = getLocation().x + offsetX;
					int y = getLocation().y + offsetY;
					setLocation(x, y);				
			}
		});
		// Each press replaces dragOffset. The resize grip's press handler writes the same field,
		// so the last press decides which reference point the next drag uses.
		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent e) {
				dragOffset = e.getPoint();
			}			
		});
	}

	/**
	 * This method initializes rootPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getRootPanel() {
		// Building the panel once means repeated calls return the same tree and never add the
		// children twice.
		if (rootPanel == null) {
			rootPanel = new JPanel();
			rootPanel.setLayout(new BorderLayout());

			rootPanel.add(getScrollPane(), BorderLayout.CENTER);
			rootPanel.add(getToolPanel(), BorderLayout.NORTH);
			rootPanel.add(getResizePanel(), BorderLayout.SOUTH);
		}
		return rootPanel;
	}

	/**
	 * This method initializes scrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getTextArea());
		}
		return scrollPane;
	}

	/**
	 * This method initializes textArea
	 * 
	 * @return javax.swing.JTextArea
	 */
	private JTextArea getTextArea() {
		if (textArea == null) {
			textArea = new JTextArea();
			textArea.setLineWrap(true);
		}
		return textArea;
	}

	/**
	 * This method initializes toolPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getToolPanel() {
		if (toolPanel == null) {
			// Positions from this.getWidth() are taken once, here. Later widths are applied
			// through resizeTo.
			this.closeButton = new JButton();
			closeButton.setBounds(new Rectangle(this.getWidth()-15, 2, 12, 12));
			closeButton.setIcon(new ImageIcon(getClass().getResource("/resources/image/window_close.gif")));
			closeButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Hides the note instead of disposing it, so the text and fields survive and
					// the same dialog can be shown again. DISPOSE_ON_CLOSE only governs window
					// close requests.
					NoteDialog.this.setVisible(false);
				}
			});
			remarkLabel = new JLabel();
			remarkLabel.setBounds(new Rectangle(2, 2, 60, 15));
			remarkLabel.setFont(new Font("宋体", Font.PLAIN, 12));
			remarkLabel.setIcon(new ImageIcon(getClass().getResource("/resources/image/tool_remark.gif")));
			remarkLabel.setText("附注");
			optionLabel = new JLabel();
			optionLabel.setBounds(new Rectangle(this.getWidth()-60, 15, 45, 13));
			optionLabel.setFont(new Font("宋体", Font.PLAIN, 12));
			optionLabel.setIcon(new ImageIcon(getClass().getResource("/resources/image/pop.gif")));
			optionLabel.setText("选项");
			optionLabel.setHorizontalTextPosition(SwingConstants.LEFT);
			// The options popup is built fresh on every press and shown at the press point inside
			// the label. Enter and exit swap the label's icon for a rollover look.
			optionLabel.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(java.awt.event.MouseEvent e) {
					JPopupMenu popupMenu = new JPopupMenu();
					JMenuItem setcolorItem = new JMenuItem();
					setcolorItem.setText("设置状态");
					JMenuItem propertyItem = new JMenuItem();
					propertyItem.setText("属性");
					popupMenu.add(setcolorItem);
					popupMenu.addSeparator();
					popupMenu.add(propertyItem);
					popupMenu.show(optionLabel, e.getX(), e.getY());
				}

				@Override
				public void mouseExited(MouseEvent e) {
					optionLabel.setIcon(new ImageIcon(getClass().getResource("/resources/image/pop.gif")));
				}				

				@Override
				public void mouseEntered(MouseEvent e) {
					optionLabel.setIcon(new ImageIcon(getClass().getResource("/resources/image/popRollover.gif")));
				}
			});
			toolPanel = new JPanel();
			toolPanel.setPreferredSize(new Dimension(30, 30));
			toolPanel.setBackground(Color.yellow);
			// With a null layout, only the setBounds calls above position the close button and the
			// two labels.
			toolPanel.setLayout(null);
			toolPanel.add(closeButton, null);
			toolPanel.add(remarkLabel, null);
			toolPanel.add(optionLabel, null);
		}
		return toolPanel;
	}

	private JPanel getResizePanel() {
		if (resizePanel == null) {
			resizeLabel = new JLabel();
			resizeLabel.setBounds(new Rectangle(this.getWidth()-20, 0, 20, 20));
			resizeLabel.setIcon(new ImageIcon(getClass().getResource("/resources/image/rightbottom.gif")));
			// Offsets are in the grip label's coordinates, measured from the press point. With a
			// 200x200 dialog, a press at (5,5) and a drag to (25,10) give 220x205. A result below
			// 180 wide or 100 high is raised to that minimum.
			resizeLabel.addMouseMotionListener(new MouseMotionAdapter(){
				@Override
				public void mouseDragged(java.awt.event.MouseEvent e){
					int oldWidth = NoteDialog.this.getWidth();
					int oldHeight = NoteDialog.this.getHeight();
					int offsetX = 0;
					int offsetY = 0;					
						offsetX = e.getPoint().x - dragOffset.x;
						offsetY = e.getPoint().y - dragOffset.y;
					
					int newWidth = oldWidth + offsetX;
					int newHeight = oldHeight + offsetY;
					// 最小尺寸
					if (newWidth < 180) {
						newWidth = 180;
					}
					if (newHeight < 100) {
						newHeight = 100;
					}
					resizeTo(newWidth, newHeight);
				}				
			});
			// The press handler records the reference point for the drag above. The enter and exit
			// handlers show a diagonal resize cursor only while the pointer is over the grip.
			resizeLabel.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(java.awt.event.MouseEvent e) {
					dragOffset = e.getPoint();
				}

				@Override
				public void mouseExited(MouseEvent e) {
					NoteDialog.this.setCursor(Cursor
							.getDefaultCursor());
				}				

				@Override
				public void mouseEntered(MouseEvent e) {					
					NoteDialog.this.setCursor(new Cursor(
							Cursor.NW_RESIZE_CURSOR));
				}
			});
			resizePanel = new JPanel();
			resizePanel.setPreferredSize(new Dimension(20, 20));
			resizePanel.setBackground(Color.yellow);
			resizePanel.setLayout(null);
			resizePanel.add(resizeLabel, null);
		}
		return resizePanel;
	}

	/**
	 * Moves the three right-hand controls to offsets from the dialog's width, then applies the new
	 * size. repaint and validate then let the BorderLayout stretch the strips and the scrolled
	 * text area to the new size.
	 */
	private void resizeTo(int width, int height) {
		resizeLabel.setLocation(this.getWidth()-20, 0);
		optionLabel.setLocation(this.getWidth()-60, 15);
		closeButton.setLocation(this.getWidth()-15, 2);
		this.setSize(width, height);		
		repaint();
		validate();		
	}
	
	
	@Override
	public void paint(Graphics g)	{
		// Drawing runs after super.paint so these marks stay on top of the child components.
		super.paint(g);
		Graphics2D g2D = (Graphics2D) g;		
		int rectWidth = 40;
		int rectHeight = 14;
		// Draws only the top, left and bottom edges of a 40x14 box. With width 200 it spans x 135
		// to 175 and y 14 to 28, around the options label at x 140.
		int rectX = this.getWidth() - 65;
		int rectY = 14;
		g2D.drawLine(rectX, rectY, rectX
				+ rectWidth, rectY);
		g2D.drawLine(rectX, rectY, rectX, rectY
				+ rectHeight);
		g2D.drawLine(rectX, rectY + rectHeight, rectX
				+ rectWidth, rectY + rectHeight);
		// Graphics.drawString rejects null, so userName and createDate must stay non-null whenever
		// the dialog paints.
		g2D.drawString(userName, 20, 25);
		g2D.drawString(createDate, this.getWidth() - 140, 12);
	}	 
	/**
	 * 用户名
	 * @return
	 */
	public String getUserName() {
		return userName;
	}
	/**
	 * 用户名
	 * @param userName
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * 创建时间
	 * @return
	 */
	public String getCreateDate() {
		return createDate;
	}
	/**
	 * 创建时间
	 * @param createDate
	 */
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	/**
	 * 设置文本
	 * @param value
	 */
	public void setText(String value) {
		// The getter ensures the text area exists, so this works even before the dialog is shown.
		this.getTextArea().setText(value);
	}
	/**
	 * 获取文本
	 * @return 文本
	 */
	public String getText(){
		return this.getTextArea().getText();
	}
	
	//对话框拖动时偏移量
	private Point dragOffset = null;
	
}
