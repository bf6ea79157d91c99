/*
 * Shows one key record in a dialog of four tabs of read-only fields and hands back an edited copy.
 * showKey spreads the twelve slots of a ValueBean over the fields, splitting the sixth slot on
 * hyphens into six holder parts. collectKey reads the fields back into a new ValueBean, taking the
 * status from the combo box and, when renewal is switched on, moving the valid date forward by the
 * chosen years. Each panel, field and button is made on first use by its lazy getter and kept in a
 * field, so the constructor, the panels and both methods reach the same instances. The OK button
 * does nothing until setListener attaches a KeyInfoListener.
 */
package ralleza.security.mgr;

import ralleza.security.ValueBean;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Key信息 面板
 */   
public class FrmKeyInfo extends JDialog {
	private static final long serialVersionUID = 1L;
	private JPanel contentPanel;
	private JTabbedPane tabbedPane;
	private JPanel personalPanel;
	private JLabel holderLabel;
	private JTextField holderField;
	private JLabel countryLabel;
	private JTextField countryField;
	private JLabel addressLabel;
	private JTextField addressField;
	private JLabel provinceLabel;
	private JTextField provinceField;
	private JLabel orgLabel;
	private JTextField orgField;
	private JLabel emailLabel;
	private JTextField emailField;
	private JPanel certPanel;
	private JLabel serialLabel;
	private JTextField serialField;
	private JLabel certNoLabel;
	private JTextField certNoField;
	private JLabel hardwareNoLabel;
	private JTextField hardwareNoField;
	private JLabel typeLabel;
	private JTextField typeField;
	private JLabel hardwareModelLabel;
	private JTextField hardwareModelField;
	private JPanel certDatePanel;
	private JLabel validDateLabel;
	private JTextField validDateField;
	private JLabel effectiveDateLabel;
	private JTextField effectiveDateField;
	private JLabel signDateLabel;
	private JTextField signDateField;
	private JLabel signUnitLabel;
	private JTextField signUnitField;
	private JPanel securityPanel;
	private JLabel statusLabel;
	private JLabel publicKeyLabel;
	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;
	/**
	 * Status choice on the security tab, built by getStatusCombo.
	 */
	private JComboBox renewalStatusCombo;
	private JLabel renewalYearsLabel;
	private JComboBox renewalYearsCombo;
	/**
	 * A radio button in no ButtonGroup, so each click turns it on or off like a check box.
	 */
	private JRadioButton renewalCheckBox;
	private JScrollPane scrollPane;
	private JTextArea publicKeyArea;
	/**
	 * Set only by setListener, which also adds it to the OK button.
	 */
	private KeyInfoListener listener;
	/**
	 * Status string last passed to showKey; collectKey returns it when the combo box has no
	 * selection, for example when that status is not one of the four listed items.
	 */
	private String shownStatus;
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Opens the dialog on the event dispatch thread, as Swing requires, with no owner, not
		// modal, and with every field empty because showKey is never called.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					FrmKeyInfo dialog = new FrmKeyInfo(null, false);
					dialog.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the dialog.
	 */
	public FrmKeyInfo() {
		// Ownerless, non-modal dialog.
		this(null,false);
	}
	
	/**
	 * Builds the dialog at a fixed 323 by 309 pixels, with the tabbed pane in the centre and the
	 * button row at the bottom. Building the tabbed pane here creates every field, so showKey may
	 * be called right after construction.
	 */
	public FrmKeyInfo(Frame f,boolean isModal) {
		super(f,isModal);
		setTitle("Key信息");
		// Closing from the window frame disposes the dialog, while Cancel and the listener's OK
		// path only hide it.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 323, 309);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPanel);
		contentPanel.add(getTabbedPane(), BorderLayout.CENTER);
		{
			buttonPanel = getButtonPanel();
			contentPanel.add(buttonPanel, BorderLayout.SOUTH);
		}
		// The panels place their components at fixed pixel positions, so they would neither move
		// nor stretch if the window were resized.
		setResizable(false);
	}

	/**
	 * Tabs appear in addTab order: personal details, certificate details, certificate dates,
	 * certificate security. Each tab's panel is built on this first call.
	 */
	private JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane(JTabbedPane.TOP);
			tabbedPane.addTab("个人信息", null, getPersonalPanel(), null);
			tabbedPane.addTab("证书信息", null, getCertPanel(), null);
			tabbedPane.addTab("证书日期", null, getCertDatePanel(), null);
			tabbedPane.addTab("证书安全", null, getSecurityPanel(), null);
		}
		return tabbedPane;
	}
	
	private JPanel getPersonalPanel() {
		if (personalPanel == null) {
			personalPanel = new JPanel();
			// Null layout, so each label and field takes its bounds from its own getter: rows sit
			// 30 pixels apart from y=10, labels at x=10 and 76 wide, fields at x=96 and 150 wide.
			personalPanel.setLayout(null);
			personalPanel.add(getHolderLabel());
			personalPanel.add(getHolderField());
			personalPanel.add(getCountryLabel());
			personalPanel.add(getCountryField());
			personalPanel.add(getAddressLabel());
			personalPanel.add(getAddressField());
			personalPanel.add(getProvinceLabel());
			personalPanel.add(getProvinceField());
			personalPanel.add(getOrgLabel());
			personalPanel.add(getOrgField());
			personalPanel.add(getEmailLabel());
			personalPanel.add(getEmailField());
		}
		return personalPanel;
	}
	
	private JLabel getHolderLabel() {
		if (holderLabel == null) {
			holderLabel = new JLabel("持有人：");
			holderLabel.setBounds(10, 10, 76, 20);
		}
		return holderLabel;
	}
	
	private JTextField getHolderField() {
		if (holderField == null) {
			holderField = new JTextField();
			// Read-only like every text field in this dialog, so values change only through
			// showKey. setColumns does not affect size here because setBounds fixes it under the
			// null layout.
			holderField.setEditable(false);
			holderField.setBounds(96, 10, 150, 20);
			holderField.setColumns(10);
		}
		return holderField;
	}
	
	private JLabel getCountryLabel() {
		if (countryLabel == null) {
			countryLabel = new JLabel("国  家：");
			countryLabel.setBounds(10, 40, 76, 20);
		}
		return countryLabel;
	}
	
	private JTextField getCountryField() {
		if (countryField == null) {
			countryField = new JTextField();
			countryField.setEditable(false);
			countryField.setBounds(96, 40, 150, 20);
			countryField.setColumns(10);
		}
		return countryField;
	}
	
	private JLabel getAddressLabel() {
		if (addressLabel == null) {
			addressLabel = new JLabel("地  点：");
			addressLabel.setBounds(10, 70, 76, 20);
		}
		return addressLabel;
	}
	
	private JTextField getAddressField() {
		if (addressField == null) {
			addressField = new JTextField();
			addressField.setEditable(false);
			addressField.setBounds(96, 70, 150, 20);
			addressField.setColumns(10);
		}
		return addressField;
	}
	
	private JLabel getProvinceLabel() {
		if (provinceLabel == null) {
			provinceLabel = new JLabel("省  份：");
			provinceLabel.setBounds(10, 100, 76, 20);
		}
		return provinceLabel;
	}
	
	private JTextField getProvinceField() {
		if (provinceField == null) {
			provinceField = new JTextField();
			provinceField.setEditable(false);
			provinceField.setBounds(96, 100, 150, 20);
			provinceField.setColumns(10);
		}
		return provinceField;
	}
	
	private JLabel getOrgLabel() {
		if (orgLabel == null) {
			orgLabel = new JLabel("组  织：");
			orgLabel.setBounds(10, 130, 76, 20);
		}
		return orgLabel;
	}
	
	private JTextField getOrgField() {
		if (orgField == null) {
			orgField = new JTextField();
			orgField.setEditable(false);
			orgField.setBounds(96, 130, 150, 20);
			orgField.setColumns(10);
		}
		return orgField;
	}
	
	private JLabel getEmailLabel() {
		if (emailLabel == null) {
			emailLabel = new JLabel("邮  箱：");
			emailLabel.setBounds(10, 160, 76, 20);
		}
		return emailLabel;
	}
	
	private JTextField getEmailField() {
		if (emailField == null) {
			emailField = new JTextField();
			emailField.setEditable(false);
			emailField.setBounds(96, 160, 150, 20);
			emailField.setColumns(10);
		}
		return emailField;
	}
	
	private JPanel getCertPanel() {
		if (certPanel == null) {
			certPanel = new JPanel();
			// Add order differs from the order on screen: the type row sits at y=40, between
			// serial and certificate number, because the bounds decide position and the add order
			// does not.
			certPanel.setLayout(null);
			certPanel.add(getSerialLabel());
			certPanel.add(getSerialField());
			certPanel.add(getCertNoLabel());
			certPanel.add(getCertNoField());
			certPanel.add(getHardwareNoLabel());
			certPanel.add(getHardwareNoField());
			certPanel.add(getTypeLabel());
			certPanel.add(getTypeField());
			certPanel.add(getHardwareModelLabel());
			certPanel.add(getHardwareModelField());
		}
		return certPanel;
	}
	
	private JLabel getSerialLabel() {
		if (serialLabel == null) {
			serialLabel = new JLabel("序号：");
			serialLabel.setBounds(10, 10, 76, 20);
		}
		return serialLabel;
	}
	
	private JTextField getSerialField() {
		if (serialField == null) {
			serialField = new JTextField();
			serialField.setEditable(false);
			serialField.setBounds(96, 10, 150, 20);
			serialField.setColumns(10);
		}
		return serialField;
	}
	
	private JLabel getCertNoLabel() {
		if (certNoLabel == null) {
			certNoLabel = new JLabel("证书编号：");
			certNoLabel.setBounds(10, 70, 76, 20);
		}
		return certNoLabel;
	}
	
	private JTextField getCertNoField() {
		if (certNoField == null) {
			certNoField = new JTextField();
			certNoField.setEditable(false);
			certNoField.setBounds(96, 70, 150, 20);
			certNoField.setColumns(10);
		}
		return certNoField;
	}
	
	private JLabel getHardwareNoLabel() {
		if (hardwareNoLabel == null) {
			hardwareNoLabel = new JLabel("硬件编号：");
			hardwareNoLabel.setBounds(10, 100, 76, 20);
		}
		return hardwareNoLabel;
	}
	
	private JTextField getHardwareNoField() {
		if (hardwareNoField == null) {
			hardwareNoField = new JTextField();
			hardwareNoField.setEditable(false);
			hardwareNoField.setBounds(96, 100, 150, 20);
			hardwareNoField.setColumns(10);
		}
		return hardwareNoField;
	}
	
	private JLabel getTypeLabel() {
		if (typeLabel == null) {
			typeLabel = new JLabel("类型：");
			typeLabel.setBounds(10, 40, 76, 20);
		}
		return typeLabel;
	}
	
	private JTextField getTypeField() {
		if (typeField == null) {
			typeField = new JTextField();
			typeField.setEditable(false);
			typeField.setBounds(96, 40, 150, 20);
			typeField.setColumns(10);
		}
		return typeField;
	}
	
	private JLabel getHardwareModelLabel() {
		if (hardwareModelLabel == null) {
			hardwareModelLabel = new JLabel("硬件型号：");
			hardwareModelLabel.setBounds(10, 130, 76, 20);
		}
		return hardwareModelLabel;
	}
	
	private JTextField getHardwareModelField() {
		if (hardwareModelField == null) {
			hardwareModelField = new JTextField();
			hardwareModelField.setEditable(false);
			hardwareModelField.setBounds(96, 130, 150, 20);
			hardwareModelField.setColumns(10);
		}
		return hardwareModelField;
	}
	
	private JPanel getCertDatePanel() {
		if (certDatePanel == null) {
			certDatePanel = new JPanel();
			// Besides the four date rows, this tab holds the renewal toggle at y=132 and the years
			// combo at y=158, below the last date row at y=100.
			certDatePanel.setLayout(null);
			certDatePanel.add(getValidDateLabel());
			certDatePanel.add(getValidDateField());
			certDatePanel.add(getEffectiveDateLabel());
			certDatePanel.add(getEffectiveDateField());
			certDatePanel.add(getSignDateLabel());
			certDatePanel.add(getSignDateField());
			certDatePanel.add(getSignUnitLabel());
			certDatePanel.add(getSignUnitField());
			certDatePanel.add(getRenewalYearsLabel());
			certDatePanel.add(getRenewalYearsCombo());
			certDatePanel.add(getRenewalCheckBox());
		}
		return certDatePanel;
	}
	
	private JLabel getValidDateLabel() {
		if (validDateLabel == null) {
			validDateLabel = new JLabel("有效日期：");
			validDateLabel.setBounds(10, 10, 76, 20);
		}
		return validDateLabel;
	}
	
	private JTextField getValidDateField() {
		if (validDateField == null) {
			validDateField = new JTextField();
			validDateField.setEditable(false);
			validDateField.setBounds(96, 10, 150, 20);
			validDateField.setColumns(10);
		}
		return validDateField;
	}
	
	private JLabel getEffectiveDateLabel() {
		if (effectiveDateLabel == null) {
			effectiveDateLabel = new JLabel("生效日期：");
			effectiveDateLabel.setBounds(10, 40, 76, 20);
		}
		return effectiveDateLabel;
	}
	
	private JTextField getEffectiveDateField() {
		if (effectiveDateField == null) {
			effectiveDateField = new JTextField();
			effectiveDateField.setEditable(false);
			effectiveDateField.setBounds(96, 40, 150, 20);
			effectiveDateField.setColumns(10);
		}
		return effectiveDateField;
	}
	
	private JLabel getSignDateLabel() {
		if (signDateLabel == null) {
			signDateLabel = new JLabel("签发日期：");
			signDateLabel.setBounds(10, 70, 76, 20);
		}
		return signDateLabel;
	}
	
	private JTextField getSignDateField() {
		if (signDateField == null) {
			signDateField = new JTextField();
			signDateField.setEditable(false);
			signDateField.setBounds(96, 70, 150, 20);
			signDateField.setColumns(10);
		}
		return signDateField;
	}
	
	private JLabel getSignUnitLabel() {
		if (signUnitLabel == null) {
			signUnitLabel = new JLabel("签发单位：");
			signUnitLabel.setBounds(10, 100, 76, 20);
		}
		return signUnitLabel;
	}
	
	private JTextField getSignUnitField() {
		if (signUnitField == null) {
			signUnitField = new JTextField();
			signUnitField.setEditable(false);
			signUnitField.setBounds(96, 100, 150, 20);
			signUnitField.setColumns(10);
		}
		return signUnitField;
	}
	
	private JPanel getSecurityPanel() {
		if (securityPanel == null) {
			securityPanel = new JPanel();
			// The status combo takes the first row, and the scroll pane with the public key spans
			// y=40 to 176 (40 plus a height of 136).
			securityPanel.setLayout(null);
			securityPanel.add(getStatusLabel());
			securityPanel.add(getPublicKeyLabel());
			securityPanel.add(getStatusCombo());
			securityPanel.add(getScrollPane());
		}
		return securityPanel;
	}
	
	private JLabel getStatusLabel() {
		if (statusLabel == null) {
			statusLabel = new JLabel("当前状态：");
			statusLabel.setBounds(10, 10, 76, 20);
		}
		return statusLabel;
	}
	
	private JLabel getPublicKeyLabel() {
		if (publicKeyLabel == null) {
			publicKeyLabel = new JLabel("公钥信息：");
			publicKeyLabel.setBounds(10, 40, 76, 20);
		}
		return publicKeyLabel;
	}
	
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			// The default FlowLayout centres the OK and Cancel buttons in one row.
			buttonPanel = new JPanel();
			buttonPanel.add(getOkButton());
			buttonPanel.add(getCancelButton());
		}
		return buttonPanel;
	}
	
	/**
	 * Public so callers can reach the button, which has no action until setListener runs. Its
	 * action command is its text, which KeyInfoListener compares to tell OK apart from other
	 * commands.
	 */
	public JButton getOkButton() {
		if (okButton == null) {
			okButton = new JButton("确定");
		}
		return okButton;
	}
	
	private KeyInfoListener getListener() {
		return listener;
	}
	
	/**
	 * Each call stores the listener and adds it to the OK button again, so two calls on one dialog
	 * would run the OK action twice per click. KeyInfoListener calls it once for each new dialog.
	 */
	public void setListener(KeyInfoListener listener) {
		this.listener = listener;
		getOkButton().addActionListener(getListener());
	}

	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton("取消");
			// Cancel collects nothing and only hides the dialog. For a modal dialog, this lets the
			// opener's blocked setVisible(true) call return.
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
			});
		}
		return cancelButton;
	}
	
	private JComboBox getStatusCombo() {
		if (renewalStatusCombo == null) {
			renewalStatusCombo = new JComboBox();
			// The four fixed strings are the only values collectKey can take from this box.
			renewalStatusCombo.setModel(new DefaultComboBoxModel(new String[] {"在用", "挂失", "吊销", "过期" }));
			renewalStatusCombo.setBounds(96, 10, 150, 20);
			// An index of -1 means no item is selected at first; collectKey then gets null from
			// getSelectedItem and keeps the status that showKey was given.
			renewalStatusCombo.setSelectedIndex(-1);
		}
		return renewalStatusCombo;
	}
	
	private JLabel getRenewalYearsLabel() {
		if (renewalYearsLabel == null) {
			renewalYearsLabel = new JLabel("续办年限：");
			renewalYearsLabel.setBounds(10, 158, 76, 20);
		}
		return renewalYearsLabel;
	}
	
	private JComboBox getRenewalYearsCombo() {
		if (renewalYearsCombo == null) {
			renewalYearsCombo = new JComboBox();
			// DefaultComboBoxModel selects the first item, so if renewal is switched on without
			// touching this box, one year is added.
			renewalYearsCombo.setModel(new DefaultComboBoxModel(new String[] {"1年","3年","5年","10年"}));
			// Starts disabled and is enabled only while the renewal toggle is on; collectKey reads
			// it only in that case.
			renewalYearsCombo.setEnabled(false);
			renewalYearsCombo.setBounds(96, 158, 150, 20);
		}
		return renewalYearsCombo;
	}
	
	private JRadioButton getRenewalCheckBox() {
		if (renewalCheckBox == null) {
			renewalCheckBox = new JRadioButton("续办证书");
			renewalCheckBox.setBounds(10, 132, 87, 20);
			renewalCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Each click sets the years combo's enabled state to match the toggle.
					if (getRenewalCheckBox().isSelected()) {
						getRenewalYearsCombo().setEnabled(true);
					} else {
						getRenewalYearsCombo().setEnabled(false);
					}
				}
			});
		}
		return renewalCheckBox;
	}
	
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setBounds(96, 40, 150, 136);
			scrollPane.setViewportView(getPublicKeyArea());
		}
		return scrollPane;
	}
	private JTextArea getPublicKeyArea() {
		if (publicKeyArea == null) {
			publicKeyArea = new JTextArea();
			// Line wrap without word wrap breaks long key text at any character, keeping it inside
			// the 150-pixel view so only vertical scrolling is needed.
			publicKeyArea.setLineWrap(true);
			publicKeyArea.setEditable(false);
		}
		return publicKeyArea;
	}
	
	// 计算续办日期
	private String computeRenewalDate(Object selectedItem) {
		// Adds the chosen years to the year held in the first four characters of the valid date
		// text and leaves the rest unchanged. For example, text starting 1234 with 5年 selected
		// comes back starting 1239. An item outside the four known strings, including null, adds
		// zero years. The text must begin with four digits: shorter text makes substring throw,
		// and non-digits make parseInt throw.
		String validDateNeedAdd = getValidDateField().getText();
		StringBuffer afterAdd = new StringBuffer(validDateNeedAdd);
		
		int years = 0;
		if ("1年".equals(selectedItem)) {
			years = 1;
		} else if ("3年".equals(selectedItem)) {
			years = 3;
		} else if ("5年".equals(selectedItem)) {
			years = 5;
		} else if ("10年".equals(selectedItem)) {
			years = 10;
		}
		// 替换年份信息
		afterAdd.replace(0, 4, String.valueOf(Integer.parseInt(validDateNeedAdd.substring(0, 4)) + years));
		
		return afterAdd.toString();
	}
	
	// 面板显示Key相关数据
	public void showKey(ValueBean bean) {
		// Splitting with limit -1 keeps trailing empty parts, so an empty email still yields six
		// parts; the sixth slot needs at least five hyphens or reading part 5 throws. The holder
		// is part 4, after country, location, province and organisation, the same order collectKey
		// and the XML store build.
		String[] sixth = bean.getSixth().split("-", -1);	// 分解字段
		getHolderField().setText(sixth[4]);	// 持有人
		getCountryField().setText(sixth[0]);		// 国家
		getAddressField().setText(sixth[1]);		// 地点
		getProvinceField().setText(sixth[2]);		// 省份
		getOrgField().setText(sixth[3]);			// 组织
		getEmailField().setText(sixth[5]);			// 邮箱
		
		getSerialField().setText(bean.getFirst());		// 序号
		getTypeField().setText(bean.getFifth());		// 类型
		getCertNoField().setText(bean.getSecond());		// 证书编号
		getHardwareNoField().setText(bean.getThird());	// 硬件编号
		getHardwareModelField().setText(bean.getFourth());	// 硬件型号
		
		getValidDateField().setText(bean.getSeventh());		// 有效日期
		getEffectiveDateField().setText(bean.getEighth());	// 生效日期
		getSignDateField().setText(bean.getTenth());		// 签发日期
		getSignUnitField().setText(bean.getNinth());		// 签发单位
		
		// Kept so collectKey can return it unchanged when the combo box has no selection.
		shownStatus = bean.getEleventh();
		// A non-editable combo box ignores a value not in its list, which keeps the current
		// selection (none on a fresh dialog); a null status clears the selection.
		getStatusCombo().setSelectedItem(bean.getEleventh());	// 当前状态
		
		getPublicKeyArea().setText(bean.getTwelfth());		// 公钥信息
	}
	
	// 面板收集Key相关数据
	public ValueBean collectKey() {
		// Builds a new bean from the current field texts and rebuilds the sixth slot in the order
		// showKey splits it.
		ValueBean bean = new ValueBean();
		StringBuffer buffer = new StringBuffer();
		buffer.append(getCountryField().getText()+"-");		// 国家
		buffer.append(getAddressField().getText()+"-");		// 地点
		buffer.append(getProvinceField().getText()+"-");	// 省份
		buffer.append(getOrgField().getText()+"-");			// 组织
		buffer.append(getHolderField().getText()+"-");		// 持有人
		// The trailing "-" after the email only adds an empty seventh part when split, so the
		// first six parts are the same.
		buffer.append(getEmailField().getText()+"-");		// 邮箱
		bean.setSixth(buffer.toString());
		
		bean.setFirst(getSerialField().getText());		// 序号
		bean.setSecond(getCertNoField().getText());		// 证书编号
		bean.setThird(getHardwareNoField().getText());	// 硬件编号
		bean.setFourth(getHardwareModelField().getText());	// 硬件型号
		bean.setFifth(getTypeField().getText());		// 类型
		
		// 判断是续办证书
		if (getRenewalCheckBox().isSelected()) {
			// With renewal on, the valid date is the shown one moved forward by the chosen years,
			// while the field itself keeps its text.
			bean.setSeventh(computeRenewalDate(getRenewalYearsCombo().getSelectedItem()));	// 有效日期
		} else {
			bean.setSeventh(getValidDateField().getText());	// 有效日期
		}
		
		bean.setEighth(getEffectiveDateField().getText());	// 生效日期
		bean.setTenth(getSignDateField().getText());		// 签发日期
		bean.setNinth(getSignUnitField().getText());		// 签发单位
		
		// When no status is selected, the status that was shown is kept.
		Object status = getStatusCombo().getSelectedItem();
		bean.setEleventh(status != null ? status.toString() : shownStatus);		// 当前状态
		
		bean.setTwelfth(getPublicKeyArea().getText());		// 公钥信息
		
		// The caller gets a new bean; the one passed to showKey is not changed.
		return bean;
	}
}
