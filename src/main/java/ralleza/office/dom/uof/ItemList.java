/*
 * Keeps a list of items for a document, generates ids through the document for items without one,
 * and finds items by name or by label. The list is null until the first append, so each reader
 * treats null as empty. Only the EDFDocument overload of setDocument passes the document on to the
 * items already held.
 */
package ralleza.office.dom.uof;

import office.dom.edf.EDFDocument;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目列表
 */
public class ItemList extends PackageEntry implements BookMarkContainer, BookmarkContainer {
	private UofDocument document = null;

	private List<Item> entries = null;

	public List<Item> getItems() {
		return entries;
	}

	public boolean isEmpty() {
		if(entries==null){
			return true;
		}
		return entries.size()==0;
	}

	public Item addItem(Item item) {
		// Only a null id triggers generation, while an empty string is kept. The document must
		// already be set, since getUniqueId is called on it.
		if (item.getId() == null) {
			String id = this.getDocument().getUniqueId(item);
			item.setIdentifier(id);
		}
		append(item);
		return item;
	}
	
	/**
	 * Adds without assigning an id, which is how addAll copies items across unchanged.
	 */
	public void append(Item item) {
		if (entries == null) {
			entries = new ArrayList<Item>();
		}

		entries.add(item);
	}

	public Item findByName(String styleName) {
		if(entries==null){
			return null;
		}
		for (int i = 0; i < entries.size(); i++) {
			if (styleName.equals(entries.get(i).getName())) {
				return entries.get(i);
			}
		}

		return null;
	}

	public void remove(Item item) {
		if (entries == null) {
			return;
		}
		entries.remove(item);
	}

	/**
	 * 名称也被当做 key
	 */
	public Item findByKey(String key) {
		if (entries == null) {
			return null;
		}
		// The label is tested before the name for each entry, so the first entry matching either
		// one wins.
		for (int i = 0; i < entries.size(); i++) {
			if (key.equals(entries.get(i).getLabel())) {
				return entries.get(i);
			}
			if (key.equals(entries.get(i).getName())) {
				return entries.get(i);
			}
		}

		return null;
	}

	public void setDocument(UofDocument doc) {
		document = doc;
	}

	@Override
	public UofDocument getDocument() {
		return this.document;
	}

	@Override
	public String getReport(int level) {
		StringBuffer ret = new StringBuffer();
		for (int i = 0; i < level; i++) {
			ret.append("--");
		}
		ret.append(getClass().getSimpleName() + this.hashCode() + "["
				+ getEntryName() + "]" + "\r\n");
		if (entries != null) {
			for (Item style : entries) {
				for (int i = 0; i < level + 1; i++) {
					ret.append("--");
				}
				ret.append(style.getClass().getSimpleName() + "["
						+ style.getId() + "]" + style.getName()
						+ "\r\n");
			}
		}

		return ret.toString();
	}

	public void setDocument(EDFDocument dfileoc) {
		// This compiles against the UofDocument field, so EDFDocument must be a UofDocument type.
		// Each held item then receives the document, which Item's base setter ignores.
		this.document = dfileoc;
		if( entries==null){
			return;
		}
		for(Item item : this.entries){
			item.setDocument(dfileoc);
		}
	}

	public void addAll(ItemList other) {
		if( other==null){
			return;
		}
		if( other.getItems()==null){
			return;
		}
		for( Item blockStyle : other.getItems()){
			this.append(blockStyle);
		}
	}

	/**
	 * Returns false when the list was never created, the inverse of isEmpty.
	 */
	public boolean isNotEmpty() {
		if(entries==null){
			return false;
		}
		return this.entries.size()>0;
	}
}
