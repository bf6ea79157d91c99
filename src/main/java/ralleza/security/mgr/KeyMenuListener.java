/*
 * Turns key-menu actions for a FrmKeyManager into calls on a new KeyXmlStore. The two load
 * commands fill the manager's tables from the store's result, and the two save commands pass it
 * the manager's collected records.
 */
package ralleza.security.mgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

public class KeyMenuListener implements ActionListener {
	
	private FrmKeyManager keyManager=null;
	
	public KeyMenuListener(FrmKeyManager keyManager){
		this.keyManager=keyManager;
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		String title=arg0.getActionCommand();
		if(title.equals("从文件获取Key信息")){
			List list=new KeyXmlStore().loadKeys();
			if(list!=null){
				// Tables are cleared only after a non-null list arrives, so a null result leaves
				// the shown records in place.
				this.keyManager.clearAllTables();
				System.err.println("list==="+list);
				this.keyManager.loadRecords(list);
			}
		}else 	if(title.equals("从LDAP中获取Key信息")){
			List list=new KeyXmlStore().loadFromDirectory();
			System.out.println("从LDAP中获取Key信息");
			if(list!=null){
				this.keyManager.clearAllTables();
				System.err.println("list==="+list);
				this.keyManager.loadRecords(list);
			}
		}else if(title.equals("保存到文件")){
			new KeyXmlStore().saveKeys(this.keyManager.collectRecords());
		}else if(title.equals("保存到LDAP")){
			new KeyXmlStore().printKeys(this.keyManager.collectRecords());
		}
	}
	
}
