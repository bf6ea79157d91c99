/*
 * Holds a bookmark's id, its owning Run and a number. The constructor stores the key as the item
 * id and "bk_" plus the key as the bookmark id, so for key "7" getLabel returns "bk_7". The
 * bookmark name comes from the inherited getName.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.uof.Item;

public class Bookmark extends Item {
	private String bookmarkId;
	
	private ralleza.office.dom.wordprocessing.Run ownerRef;
	
	private int number = 0;
	
	public Bookmark(String key) {
		this.bookmarkId = "bk_" + key;
		this.setId(key);
	}

	public String getBookmarkId() {
		if(bookmarkId == null){
			// Reached only after the id was set to null, since the constructor always sets one;
			// ownerRef must be set by then because its paragraph properties are read.
			RegionList list = ownerRef.getParagraphProperties().getRegionList();
			// 取最后一个书签类型（2）区域的键
			for(int i=0; i<list.size(); i++)
				if(list.getRegion(i).getType() == 2){
					bookmarkId = list.getRegion(i).getKey();
				}
		}
		return bookmarkId;
	}
	
	public void setBookmarkId(String bookmarkLabel){
		this.bookmarkId = bookmarkLabel;
	}
	
	public ralleza.office.dom.wordprocessing.Run getOwnerRef() {
		return ownerRef;
	}

	public void setOwnerRef(ralleza.office.dom.wordprocessing.Run ownerRef) {
		this.ownerRef = ownerRef;
	}
	
	public void setNumber(int n){
		this.number = n;
	}
	
	public int getNumber(){
		return this.number;
	}
	
	@Override
	public String getLabel(){
		return this.getBookmarkId();
	}
	
	public void assignBookmarkId(String s) {
		this.bookmarkId = s;
	}

	public String getBookmarkName() {
		return getName();
	}
}
