/*
 * Handles action commands. The OK command writes the dialog's collected bean back as the manager's
 * selected record and hides the dialog. Every other command first asks for yes/no confirmation;
 * renewal then opens a modal FrmKeyInfo on the selected record, and any other command goes to
 * performStatusAction.
 */
package ralleza.security.mgr;

import ralleza.security.ValueBean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * 面板按钮监听类
 */   
public class KeyInfoListener implements ActionListener {
	private FrmKeyManager manager;
	/**
	 * Set only on the renewal path, so the OK branch works only for a dialog this listener opened.
	 */
	private FrmKeyInfo info;
	
	public KeyInfoListener(FrmKeyManager m) {
		this.manager = m;
	}
	
	public void actionPerformed(ActionEvent e) {
		String text = e.getActionCommand();
		if ("确定".equals(text)) {
			manager.updateSelectedRecord(info.collectKey());
			info.setVisible(false);
		} else {
			int retValue = JOptionPane.showConfirmDialog(null, "确定要"+text+"？", "", JOptionPane.YES_NO_OPTION);
			// YES_OPTION and OK_OPTION share one value, so only a yes answer goes on.
			if (retValue != JOptionPane.OK_OPTION) {
				return;
			}
			try {
				if ("续办Key".equals(text)) {
					// The dialog is modal, so setVisible(true) below blocks until OK or Cancel
					// hides it.
					info = new FrmKeyInfo(manager, true);
					ValueBean bean = manager.getSelectedRecord(null);
					info.showKey(bean);
					info.setListener(this);
					info.setVisible(true);
				} else {
					manager.performStatusAction(text);
				}
			} catch (ArrayIndexOutOfBoundsException aioobe) {
				JOptionPane.showMessageDialog(null, "请选择一个Key！", "", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}
}
