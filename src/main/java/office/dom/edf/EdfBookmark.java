package office.dom.edf;

import ralleza.core.BaseObject;

/**
 * 书签类
 */
public class EdfBookmark extends BaseObject {
	/** 书签信息 */
	private EdfContainer2 info = null;

	public EdfContainer2 getInfo() {
		return info;
	}

	public void setInfo(EdfContainer2 p) {
		info = p;
	}

	@Override
	public int getKind() {
		// Fixed kind code that identifies a bookmark.
		return 14;
	}

	/** 左上角X坐标 */
	private float posX = 0;

	/** 左上角Y坐标 */
	private float posY = 0;

	/** 相应的缩略图ID */
	private String thumb = null;

	/** 相应的子章节书签 */
	private String subs = null;

	/**
	 * 设置左上角X坐标
	 * 
	 * @param px
	 *            左上角X坐标
	 * */
	public void setPosX(float px) {
		posX = px;
	}

	/**
	 * 设置左上角Y坐标
	 * 
	 * @param py
	 *            左上角Y坐标
	 * */
	public void setPosY(float py) {
		posY = py;
	}

	/**
	 * 返回左上角X坐标
	 * 
	 * @return 左上角X坐标
	 * */
	public float getPosX() {
		return posX;
	}

	/**
	 * 返回左上角Y坐标
	 * 
	 * @return 左上角Y坐标
	 * */
	public float getPosY() {
		return posY;
	}

	/**
	 * 设置相应的缩略图位置
	 * 
	 * @param thu
	 *            此书签内容相应的缩略图ID
	 * */
	public void setThumb(String thu) {
		this.thumb = thu;
	}

	/**
	 * 设置相应的所有子章节书签
	 * 
	 * @param sub
	 *            所有子章节书签信息
	 * */
	public void setSubs(String sub) {
		this.subs = sub;
	}

	/**
	 * 返回该书签内容相应缩略图的ID
	 * 
	 * @return 缩略图ID
	 * */
	public String getThumb() {
		return this.thumb;
	}

	/**
	 * 返回所有子章节
	 * 
	 * @return 子章节书签信息
	 * */
	public String getSubs() {
		return this.subs;
	}

	/** 返回此书签的描述 */
	@Override
	public String toString() {
		StringBuffer p = new StringBuffer();
		p.append(this.getClass().getSimpleName());
		// The thumb part ends with a trailing comma, and the subs part has no "=" separator.
		p.append("[" + this.getIdentifier() + "]");

		if (this.getThumb() != null)
			p.append("Thumb=" + this.getThumb() + ",");

		if (this.getSubs() != null)
			p.append("Subs" + getSubs());

		return p.toString();
	}
}
