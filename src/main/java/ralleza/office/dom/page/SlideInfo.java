/*
 * Holds a slide's title, index and layout name as plain properties with no checks or defaults
 * beyond Java's: null for the strings and 0 for the index.
 */
package ralleza.office.dom.page;

/**
 * 幻灯页信息
 *
 */
public class SlideInfo {
	private String title;
	private int index;
	private String layoutName;
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getLayoutName() {
		return layoutName;
	}
	public void setLayoutName(String layoutName) {
		this.layoutName = layoutName;
	}
	
	
}
