/*
 * Holds the shared element and attribute names for reading and writing this document format. These
 * are names qualified with uof: or 字:, plain SVG shape tags and attributes, and page-setup names.
 * Serializers reference these constants so that what they write and what they compare on reading
 * are the same strings.
 */
package ralleza.office.io.uof;

public interface XmlNames {
	public static final String URL_ATTR = "url";
	public static final String identifierRef = "uof:标识符引用";
	public static final String areaRef = "字:区域引用";
	public static final String rowColumnRange = "uof:行列区域";
	public static final String worksheetName = "uof:工作表名";
	public static final String pagePosition = "uof:页面位置";
	public static final String pageIndex = "uof:页面索引";
	public static final String locationType = "uof:定位类型";
	public static final String zoomRatio = "uof:缩放比率";
	public static final String visibleFlag = "uof:可否显示";
	public static final String editableFlag = "uof:可否编辑";
	public static final String printableFlag = "uof:可否打印";
	public static final String SCHEMA_ATTR = "uof:schema";
	public static final String fileName = "uof:文件名";
	public static final String nodePath = "uof:节点路径";
	public static final String nodePathAlt = "uof:节点路径";
	public static final String attachedData = "uof:附加数据";
	public static final String SVG_TAG="svg";
	public static final String RECT_TAG="rect";
	public static final String CIRCLE_TAG="circle";
	public static final String ELLIPSE_TAG="ellipse";
	/**
	 * SvgShapeSerializer compares polygon tags against this same spelling, ignoring case, so
	 * polygons written with it are read back as polygons.
	 */
	public static final String POLYGON_TAG="ploygon";
	public static final String PATH_TAG="path";
	public static final String TEXT_TAG="text";
	public static final String IMAGE_TAG="image";
	public static final String LINE_TAG="line";
	public static final String FILL_TAG="fill";
	/**
	 * SvgShapeSerializer reads this same name on any start tag and writes it on the last shape of
	 * the graph.
	 */
	public static final String FILL_OPACITY_ATTR="fill-opacity";
	public static final String STROKE_TAG="stroke";
	public static final String STROKE_WIDTH_ATTR="stroke-width";
	/**
	 * Also used as a prefix with a 1-based index to name polygon points, giving x1, y1, x2, y2 and
	 * so on.
	 */
	public static final String X_ATTR="x";
	public static final String Y_ATTR="y";
	public static final String CX_ATTR="cx";
	public static final String CY_ATTR="cy";
	public static final String WIDTH_ATTR="width";
	public static final String HEIGHT_ATTR="height";
	/**
	 * On rect elements these carry the corner arc width and height; on ellipse elements they carry
	 * the two radii.
	 */
	public static final String RX_ATTR="rx";
	public static final String RY_ATTR="ry";
	public static final String G_TAG="g";
	public static final String R_ATTR="r";
	public static final String D_ATTR="d";
	
	public static final String stopReference="uof:停止引用";
	/**
	 * Written on the version-set and version elements, together with the fixed IDs held in
	 * VersionListSerializer.
	 */
	public static final String LOC_ID_ATTR="uof:locID";
	/**
	 * Carries the space-separated list of attribute names that is written on each version element.
	 */
	public static final String ATTR_LIST_ATTR="uof:attrList";
	public static final String identifierAttr="uof:标识符";
	public static final String nameAttr="uof:名称";
	public static final String typeAttr="uof:类型";
	public static final String styleReference="基式样引用";
	
	public static final String aliasAttr="别名";
	
	public static final String TYPE_ATTR="类型";
	public static final String VALUE_ATTR="值";
	
	//页面设置
	public static final String paperSheet="uof:纸张";
	public static final String paperType="uof:纸型";
	public static final String leftMargin="uof:左";
	public static final String rightMargin="uof:右";
	public static final String topMargin="uof:上";
	public static final String bottomMargin="uof:下";
	public static final String diagonalLine1="uof:对角线1";
	public static final String diagonalLine2="uof:对角线2";
	public static final String borderSpacing="uof:边距";
	public static final String widthAttr="uof:宽度";
	public static final String heightAttr="uof:高度";
	public static final String borderAttr="uof:边框";
}
