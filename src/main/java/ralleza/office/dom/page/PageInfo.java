/*
 * Holds a page's descriptive and layout settings as plain mutable fields. The constructor sets
 * kind, description and source, and every other field is filled through its own setter. No method
 * checks, derives or links values, so each getter returns exactly what its setter last stored.
 */
package ralleza.office.dom.page;

import ralleza.office.graphics.Color2;

public class PageInfo {
	/**
	 * Any byte value is accepted, with no range check in the constructor or in setKind.
	 */
	private byte kind;
	
	private String description;
	
	private String source;
	
	private String name;
	
	/**
	 * 标签
	 */
	private String label;
	
	/**
	 * 标题
	 */
	private String caption;
	
	/**
	 * 副标题
	 */
	private String subtitle;
	
	/**
	 * 宽度
	 */
	private float width;
	
	/**
	 * 背景色
	 */
	private Color2 background;
	
	/**
	 * 备注
	 */
	private String note;
	
	/**
	 * 页脚
	 */
	private String footer;
	
	/**
	 * 页眉
	 */
	private String header;
	
	/**
	 * 高度
	 */
	private float height;
	
	/**
	 * 是否横向
	 */
	private boolean landscape;
	
	/**
	 * 纸张名称
	 */
	private String paperName;
	
	/**
	 * 边距
	 */
	private float margin;

	/**
	 * Fields not passed here start at Java defaults: null for the strings and the background, 0
	 * for width, height and margin, and false for landscape.
	 */
	public PageInfo(byte kind, String description,String source) {
		this.kind=kind;
		this.description=description;
		this.source=source;
	}
	
	/**
	 * @return Returns the kind.
	 */
	public byte getKind() {
		return kind;
	}

	/**
	 * @param kind The kind to set.
	 */
	public void setKind(byte kind) {
		this.kind = kind;
	}

	public Color2 getBackground() {
		return background;
	}

	public void setBackground(Color2 background) {
		this.background = background;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	/**
	 * A single value with no split per side and no unit stored alongside it.
	 */
	public float getMargin() {
		return margin;
	}

	public void setMargin(float margin) {
		this.margin = margin;
	}

	public float getWidth() {
		return width;
	}

	/**
	 * Zero or negative widths are stored as given.
	 */
	public void setWidth(float width) {
		this.width = width;
	}

	public boolean isLandscape() {
		return landscape;
	}

	/**
	 * Only stores the flag; width and height stay as they are and are not swapped.
	 */
	public void setLandscape(boolean landscape) {
		this.landscape = landscape;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	/**
	 * The paper name is independent of width and height, so setting one leaves the others
	 * unchanged.
	 */
	public String getPaperName() {
		return paperName;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
