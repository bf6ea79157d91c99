/*
 * Holds a group's ordered child SettingItems, with the list created on the first add or
 * getChildren call, plus a document reference that getDocument returns.
 */
package ralleza.office.dom.uof;

import java.util.ArrayList;
import java.util.List;

public class NodeGroup extends PackageEntry {

	/**
	 * @return the List of top level children.
	 */
	public List<SettingItem> getChildren() {
		if(children == null) {
			children = new ArrayList<SettingItem>(2);
		}
		return children;
	}

	public void addChild(SettingItem child) {
		getChildren().add(child);
	}

	public void removeChild(SettingItem child) {
		if(children == null) {
			return;
		}
		children.remove(child);
	}
	
	/**
	 * Returns the first child whose name equals name, or null; name must not be null, and children
	 * with null names never match.
	 */
	public SettingItem findChild(String name) {
		if(children == null) {
			return null;
		}
		SettingItem ret = null;
		for(int i = 0; i < children.size(); ++i) {
			if(name.equals(children.get(i).getName())) {
				ret = children.get(i);
				break;
			}
		}
		return ret;
	}	

	public void setDocument(UofDocument doc) {
		this.document = doc;
	}

	@Override
	public UofDocument getDocument() {
		return document;
	}

	private List<SettingItem> children = null;  // contains SettingItem objects
	private UofDocument document = null;
}
