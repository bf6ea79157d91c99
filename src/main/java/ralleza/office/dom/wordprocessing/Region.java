package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.uof.Hyperlink;

/**
 * 区域类
 *
 */
public class Region {

	/**
	 * 键值
	 */
	private String key = "";
	/**
	 * 区域名字
	 */
	private String name = "";
	/**
	 * 区域的值
	 */
	private String value = "";

	/**
	 * 区域类型，1为超链接，2为签名
	 */
	private int type = 1;
		
	/**
	 * 构造函数
	 * @param type 类型
	 */
	public Region(int type) {
		this.type = type;
	}	

	/**
	 * 设置区域类型
	 * @param type 类型
	 */
	public void setType(int type) {
		this.type = type;		
	}

	/**
	 * 获取区域类型
	 * @return 区域类型
	 */
	public int getType() {
		return type;		
	}
	
	/**
	 * 设置区域名称
	 * @param name 区域名称
	 */
	public void setName(String name) {
		this.name = name;		
	}

	/**
	 * 获取区域名称
	 * @return 区域名称
	 */
	public String getName() {
		return name;		
	}

	/**
	 * 设置区域的值
	 * @param value 区域的值
	 */
	public void setValue(String value) {
		this.value = value;		
	}

	/**
	 * 获取区域的值
	 * @return 区域的值
	 */
	public String getValue() {
		return value;		
	}

	/**
	 * 设置区域的键值，同时设置区域名称
	 * @param key 键值
	 */
	public void setKey(String key) {
		// The key also overwrites the name, so calling setName after setKey is the only way to
		// give them different values.
		this.key = key;
		this.name = key;
	}

	/**
	 * 获取区域的键值
	 * @return 区域的键值
	 */
	public String getKey() {
		return key;
	}
	
	/**
	 * 根据超链接对象创建一个Region对象
	 * @param hyperlink
	 */
	public static Region createHyperlinkRegion(Hyperlink hyperlink){
		Region r = new Region(1);
		r.setValue("hyperlink");
		// Setting the name here is redundant, because setKey on the next line assigns the same id
		// to the name.
		r.setName(hyperlink.getId());
		r.setKey(hyperlink.getId());
		return r;
	}
	/**
	 * The bookmark name serves as the value, name and key of a signature region.
	 */
	public static Region createSignatureRegion(Bookmark bookmark){
		Region r = new Region(2);
		r.setValue(bookmark.getName());
		r.setName(bookmark.getName());
		r.setKey( bookmark.getName());
		return r;
	}

	/**
	 * 获取区域信息
	 */
	@Override
	public String toString() {
		if(getType()==1)
			return "链接"+getName();
		else if(getType()==2)
			return "书签"+getName();
		else
			return "位置的区域";
	}
}
