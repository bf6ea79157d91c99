package ralleza.office.dom.page;

import ralleza.office.dom.uof.DocumentNode;

/**
 * 演示文稿节点。
 *
 */
public interface PageElement extends DocumentNode{
	/**
	 * 类型值。
	 */
	public final static int TYPE_1 = 1;
	/**
	 * 类型值。
	 */
	public final static int TYPE_2 = 2;
	/**
	 * 类型值。
	 */
	public final static int TYPE_3 = 3;
	/**
	 * 类型值。
	 */
	public final static int TYPE_4 = 4;
	/**
	 * 类型值。
	 */
	public final static int TYPE_5 = 5;
	/**
	 * 类型值。
	 */
	public final static int TYPE_6 = 6;
	/**
	 * 类型值。
	 */
	public final static int TYPE_7 = 7;
	/**
	 * 类型值。
	 */
	public final static int TYPE_100= 100;
	/**
	 * 类型值。
	 */
	public final static int TYPE_1000 = 1000;
	/**
	 * 文档的类型值。
	 */
	public final static int TYPE_10000 = 10000;
	/**
	 * 名称。
	 */
	public final static String TEXT_LABEL = "文本";
	/**
	 * 名称。
	 */
	public final static String SHAPE_LABEL = "图形";
	/**
	 * 名称。
	 */
	public final static String IMAGE_LABEL = "图像";
	/**
	 * 名称。
	 */
	public final static String LINE_LABEL = "线";
	/**
	 * 名称。
	 */
	public final static String CONNECTOR_LABEL = "连接线";
	/**
	 * 名称。
	 */
	public final static String BUTTON_LABEL = "按钮";
	/**
	 * 名称。
	 */
	public final static String LAYER_LABEL = "图层";
	/**
	 * 名称。
	 */
	public final static String PAGE_LABEL = "页面";
	/**
	 * 名称。
	 */
	public final static String DOCUMENT_LABEL = "文档";
	/**
	 * 名称键值。
	 */
	public final static String NAME_KEY = "name";
	/**
	 * 获取节点类型
	 * @return
	 */
	public int getType();
	/**
	 * 获取节点名
	 * @return
	 */
	public String getName();
	/**
	 * 获取文档
	 * @return
	 */
	public PGDocument getPGDocument();
	/**
	 * 是否是叶节点
	 * @return
	 */
	public boolean isLeaf();
	/**
	 * 复制节点
	 * @return 节点的副本
	 */
	public PageElement copy();
}
