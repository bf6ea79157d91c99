/*
 * Asks the user to confirm moving the selected key to the place named by the action command, then
 * asks FrmKeyManager to move it.
 */
package ralleza.security.mgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class MoveKeyListener implements ActionListener {
	
	private FrmKeyManager keyManager=null;
	
	public MoveKeyListener(FrmKeyManager keyManager){
		this.keyManager=keyManager;
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		String title=arg0.getActionCommand();
		int result=JOptionPane.showConfirmDialog(null, "确定要将数据移动到"+title+"？","",JOptionPane.YES_NO_OPTION);
		if(result != JOptionPane.YES_OPTION){
			return;
		}
		try{
			this.keyManager.moveSelectionTo(title);
		}catch(ArrayIndexOutOfBoundsException ex){
			JOptionPane.showMessageDialog(null, "请选择一个Key！","",JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
}
