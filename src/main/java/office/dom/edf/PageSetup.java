package office.dom.edf;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.PageConstants;
import ralleza.office.dom.attr.DefaultAttributeMap;
import ralleza.office.dom.uof.AttributeSet;

/**
 * This class describes the page setup.<br>
 * The page setup is stored in a DomNodeList.
 * those information kept as follows:
 * -rotate
 * -page height
 * -page width
 * -margin_top
 * -margin_left
 * -margin_right
 * -margin_bottom
 * -crop_top
 * -crop_right
 * -crop_left
 * -crop_bottom
 * -paper_name
 * -orientation
 * -grid
 * -image layer
 * -editable flag
 */
public class PageSetup extends AttributeSet implements ralleza.office.dom.Dimensions, ralleza.office.dom.PageConstants{
	
	private EDFPage container = null;
	
	/**
	 * Key under which setCropBox and getCropBox store the crop rectangle; those methods use the
	 * literal "CropBox" rather than this field, so both must change together.
	 */
	private static final String cropBoxKey="CropBox"; 
	

	public PageSetup(DomNodeList dataset) {
		super(dataset);
	}

	public float getCropBottom() {
		
		Object c = getAttribute(1074003975);
		if (c == null) {
			return 0;
		}
		
		return ((Float) c).floatValue();
	}
	public void setCropBottom(float v) {
		// Values whose magnitude is under 1 snap to 0 and go through updateValue; the same rule
		// holds for every crop, margin and rotation setter, so 0.6 reads back as 0.
		if(Math.abs(v)<1){
			updateValue(1074003975, 0.0f);
		}else{
			putValue(1074003975, v);
		}
	}
	@Override
	public float getBottomMargin() {
		Object c = getAttribute(1074003979);
		if (c == null) {
			return 0;
		}
		
		return ((Float) c).floatValue();
	}

	@Override
	public void setBottomMargin(float v) {
		if(Math.abs(v)<1){
			updateValue(1074003979,0.0f);
		}else{
			putValue(1074003979, v);
		}
	}
	
	/**
	 * The page width, kept under the paper width key; its default 1653.5433 is the width of A4.
	 */
	public float getWidth(){
		return getPaperWidth();
	}

	public void setWidth(float width){
		setPaperWidth(width);
	}

	/**
	 * The page height, kept under the paper height key; its default 2338.5828 is the height of A4.
	 */
	public float getHeight(){
		return getPaperHeight();
	}

	public void setHeight(float height){
		setPaperHeight(height);
	}

	@Override
	public float getPaperHeight(){
		Object c = getAttribute(1074003971);
		if (c == null) {
			return 2338.5828f;
		}
		
		return ((Float) c).floatValue();
	}
	
	@Override
	public void setPaperHeight(float v){
		// Values within 0.1 of 2338.5828 snap to that default; setPaperWidth applies the same rule to
		// 1653.5433.
		if( Math.abs(2338.5828f -v) < 0.1){
			updateValue(1074003971,2338.5828f);
		}else {
			putValue(1074003971,v);
		}
	}
	public float getCropLeft() {
		Object c = getAttribute(1074003972);
		if (c == null) {
			return 0;
		}
		
		return ((Float) c).floatValue();
	}
	
	public void setCropLeft(float c){
		if(Math.abs(c)<1){
			updateValue(1074003972, 0.0f);
		}else{
			putValue(1074003972, c);
		}
	}
	@Override
	public float getLeftMargin() {
		Object c = getAttribute(1074003976);
		if (c == null) {
			return 0;
		}
		
		return ((Float) c).floatValue();
	}
	
	@Override
	public void setLeftMargin(float v) {
		if(Math.abs(v)<1){
			updateValue(1074003976, 0.0f);
		}else{
			putValue(1074003976, v);
		}
	}
	public float getCropRight() {
		Object c = getAttribute(1074003973);
		if (c == null) {
			return 0;
		}
		
		return ((Float) c).floatValue();
	}
	
	public void setCropRight(float v) {
		if(Math.abs(v)<1){
			updateValue(1074003973, 0.0f);
		}else{
			putValue(1074003973, v);
		}
	}
	@Override
	public float getRightMargin() {
		Object c = getAttribute(1074003977);
		if (c == null) {
			return 0;
		}
		
		return ((Float) c).floatValue();
	}
	
	@Override
	public void setRightMargin(float v) {
		if(Math.abs(v)<1){
			updateValue(1074003977, 0.0f);
		}else{
			putValue(1074003977, v);
		}
	}
	public float getRotation() {
		Object c = getAttribute(1074003969);
		if (c == null) {
			return 0;
		}
		
		return ((Float) c).floatValue();
	}
	
	public void setRotation(float c) {
		if(Math.abs(c)<1){
			updateValue(1074003969, 0.0f);
		}else{
			putValue(1074003969,c);
		}
	}
	
	public float getCropTop() {
		Object c = getAttribute(1074003974);
		if (c == null) {
			return 0;
		}
		
		return ((Float) c).floatValue();
	}
	
	public void setCropTop(float c) {
		if(Math.abs(c)<1){
			updateValue(1074003974, 0.0f);
		}else{
			putValue(1074003974,c);
		}
	}
	@Override
	public float getTopMargin() {
		Object c = getAttribute(1074003978);
		if (c == null) {
			return 0;
		}
		
		return ((Float) c).floatValue();
	}
	
	@Override
	public void setTopMargin(float v) {
		if(Math.abs(v)<1){
			updateValue(1074003978, 0.0f);
		}else{
			putValue(1074003978, v);
		}
	}

	@Override
	public float getPaperWidth(){
		Object c = getAttribute(1074003970);
		if (c == null) {
			return 1653.5433f;
		}
		
		return ((Float) c).floatValue();
	}
	
	@Override
	public void setPaperWidth(float v){
		if( Math.abs(1653.5433f -v) < 0.1){
			updateValue(1074003970,1653.5433f);
		}else {
			putValue(1074003970,v);
		}
	}
	
	@Override
	public String getPaperSize(){
		Object c = getAttribute(1074003980);
		if (c == null) {
			return "A4";
		}
		return (String) c;
	}
	
	@Override
	public void setPaperSize(String paperName){
		if("A4".equalsIgnoreCase(paperName)){
			updateValue(1074003980,"A4");
		}else {
			putValue(1074003980,paperName);
		}
	}
	public boolean getSharpen() {
		Object c = getAttribute(1074003982);
		if (c == null) {
			return true;
		}
		return (Boolean)c;
	}
	
	 public void setSharpen(boolean s){
			if(s){
				updateValue(1074003982, true);
			}else{
				putValue(1074003982, s);
			}
		}
	
	public boolean getShowGrid() {
		Object c = getAttribute(1074003981);
		if (c == null) {
			return false;
		}
		return (Boolean)c;
	}
	
	 public void setShowGrid(boolean grid){
			// Passing false stores the default false and true is kept as given; setShowImageLayer
			// behaves the same way.
			if(!grid){
				updateValue(1074003981, false);
			}else{
				putValue(1074003981, grid);
			}
		}
	
	public boolean getShowImageLayer() {
		Object c = getAttribute(1074003983);
		if (c == null) {
			return false;
		}
		return (Boolean)c;
	}
	
	public void setShowImageLayer(boolean show){
		if(!show){
			updateValue(1074003983, false);
		}else{
			putValue(1074003983, show);
		}
	}
	
	public boolean isEditable(){
		Object c = getAttribute(1074003984);
		if (c == null) {
			return true;
		}
		
		return (Boolean)c;
	}
	
	public void setEditable(boolean edit){
		// Passing true stores the default true; passing false stores false.
		if(edit){
			updateValue(1074003984, true);
		}else{
			putValue(1074003984, edit);
		}
	}
	
	public String getOrientation(){
		// Orientation comes from the visibility flag: true gives "landscape", and false or unset
		// gives "portrait".
		if(!isVisible()){
			return "portrait";
		}else{
			return "landscape";
		}
	}
	@Override
	public boolean isVisible() {
		Object c = getAttribute(1074003986);
		if (c == null) {
			return false;
		}
		
		return (Boolean)c;
	}
	
	@Override
	public void setVisible(boolean visible) {
		if(false == visible){
			updateValue(1074003986, false);
		}else{
			putValue(1074003986,visible);
		}
	}
	
	/**
	 * 物理区域的边界（即页面纸张的边界矩形）
	 * @param rect
	 */
	public void setPhysicalBox(String rect){
		if(rect==null){
			updateValue(1074004011, defaultPhysicalBox);
		}else{
			putValue(1074004011, rect);
		}
	}
	
	public String getPhysicalBox(){
		Object c = getAttribute(1074004011);
		if (c == null) {
			return defaultPhysicalBox;
		}
		return String.valueOf(c);
	}
	
	/**
	 * 应用区域的边界（一般用于指示除了出血边位之外页面内容所在区域的边界矩形）
	 * @param rect
	 */
	public void setApplicationBox(String rect){
		if(rect==null){
			updateValue(1074004012, defaultApplicationBox);
		}else{
			putValue(1074004012, rect);
		}
	}
	
	public String getApplicationBox(){
		Object c = getAttribute(1074004012);
		if (c == null) {
			return defaultApplicationBox;
		}
		return String.valueOf(c);
	}
	
	/**
	 * 格式化区域的边界
	 * @param rect
	 */
	public void setContentBox(String rect){
		if(rect==null){
			updateValue(1074004013, defaultContentBox);
		}else{
			putValue(1074004013, rect);
		}
	}
	
	public String getContentBox(){
		Object c = getAttribute(1074004013);
		if (c == null) {
			return defaultContentBox;
		}
		return String.valueOf(c);
	}
	
	/**
	 * 裁剪区域的边界（用于指示将文档在打印机上打印出来之后再进行裁剪时裁剪的矩形区域）
	 * @param rect
	 */
	public void setCropBox(String rect){
		// When rect is null, the bleed-box default is stored under the crop key; getCropBox
		// returns null only when nothing was ever stored.
		if(rect==null){
			updateValue("CropBox", defaultBleedBox);
		}else{
			putValue("CropBox", rect);
		}
	}
	
	public String getCropBox(){
		Object c = getAttribute("CropBox");
		if (c == null) {
			return null;
		}
		return String.valueOf(c);
	}
	
	/**
	 * 出血区域的边界（一般用于指示出血区的边界，出血区中的内容通常位于装订边的范围之内，
	 * 可以将其看成裁剪区域的一部分）
	 * @param rect
	 */
	public void setBleedBox(String rect){
		if(rect==null){
			updateValue(1074004014, defaultBleedBox);
		}else{
			putValue(1074004014, rect);
		}
	}
	
	public String getBleedBox(){
		Object c = getAttribute(1074004014);
		if (c == null) {
			return defaultBleedBox;
		}
		return String.valueOf(c);
	}
	
	/** APPLICATION_BOX_AUTO while no application box is set (it follows the physical box), else 1. */
	public int getApplicationBoxMode(){
		return getAttribute(1074004012) == null ? APPLICATION_BOX_AUTO : 1;
	}

	/** CONTENT_BOX_AUTO while no content box is set (it follows the physical box), else 1. */
	public int getContentBoxMode(){
		return getAttribute(1074004013) == null ? CONTENT_BOX_AUTO : 1;
	}

	/** BLEED_BOX_AUTO while no bleed box is set (it follows the physical box), else 1. */
	public int getBleedBoxMode(){
		return getAttribute(1074004014) == null ? BLEED_BOX_AUTO : 1;
	}

	/** The id of the template the page is laid on. */
	public void setTemplateId(String templateId){
		putValue("TemplateID", templateId);
	}

	public void setPaddingX(float x){
		if(0.0f == x ){
			updateValue(1074003988, 0.0f);
		}else {
			putValue(1074003988,x);
		}
	}
	
	public float getPaddingX(){
		Object c = getAttribute(1074003988);
		if (c == null ) {
			return 0f;
		}
		return (Float) c;
	}
	
	public void setPaddingY(float y){
		if(0.0f == y ){
			updateValue(1074003989, 0.0f);
		}else {
			putValue(1074003989,y);
		}
	}
	
	public float getPaddingY(){
		Object c = getAttribute(1074003989);
		if (c == null ) {
			return 0f;
		}
		return (Float) c;
	}
	
	
	public void setPaperHeightAlias( float height ){
		setPaperHeight(height);
	}
	
	public float getPaperHeightAlias(){
		return getPaperHeight();
	}

	public void setPaperWidthAlias(float width){
		setPaperWidth(width);
	}
	
	public float getPaperWidthAlias(){
		return getPaperWidth();
	}
	
	public void setContentOffsetLeft(float x){
		if(0.0f == x ){
			updateValue(1074003992, 0.0f);
		}else {
			putValue(1074003992,x);
		}
	}
	
	public float getContentOffsetLeft(){
		Object c = getAttribute(1074003992);
		if (c == null ) {
			return 0f;
		}
		return (Float) c;
	}
	
	public void setContentOffsetTop(float y){
		if(0.0f == y ){
			updateValue(1074003993, 0.0f);
		}else {
			putValue(1074003993,y);
		}
	}
	
	public float getContentOffsetTop(){
		Object c = getAttribute(1074003993);
		if (c == null ) {
			return 0f;
		}
		return (Float) c;
	}
	
	public void setContentHeight(float h){
		// The default check is an exact float comparison, so a value differing by rounding is
		// stored with putValue instead of updateValue.
		if(1122.489f == h){
			updateValue(1074003994, 1122.489f);
		}else {
			putValue(1074003994, h);
		}
	}
	
	public float getContentHeight(){
		Object c = getAttribute(1074003994);
		if (c == null ) {
			// When unset, content height falls back to getPaperHeight through getPaperHeightAlias, and
			// content width to getPaperWidth.
			return getPaperHeightAlias();
		}
		return (Float) c;
	}	
	
	public void setContentWidth(float w){
		if(793.8f == w){
			updateValue(1074003995, 793.8f);
		}else {
			putValue(1074003995, w);
		}
	}
	
	public float getContentWidth(){
		Object c = getAttribute(1074003995);
		if (c == null ) {
			return getPaperWidthAlias();
		}
		return (Float) c;
	}
	
	
	public float getLeftExtent(){
		
		// Extents and inner sizes combine the offsets and content size with margins on the axes
		// written here; for example, offset-left 10 plus left margin 20 gives 30.
		return getContentOffsetLeft() + getLeftMargin();
	}
	
	public float getTopExtent(){
		return getContentOffsetTop() + getTopMargin();
	}
	
	public float getInnerHeight(){
		return getContentHeight() -getTopMargin() - getBottomMargin();
	}
	
	public float getInnerWidth(){
		return getContentWidth() - getLeftMargin() - getRightMargin();
	}

	public void setOffsetBottom( float offset) {
		if(0.0f == offset ){
			updateValue(1074003999, 0.0f);
		}else {
			putValue(1074003999,offset);
		}
	}

	public float getOffsetBottom() {
		Object c = getAttribute(1074003999);
		if (c == null ) {
			return 0f;
		}
		return (Float) c;
	}

	public void setOffsetRight( float offset) {
		if(0.0f == offset ){
			updateValue(1074003998, 0.0f);
		}else {
			putValue(1074003998,offset);
		}
	}

	public float getOffsetRight() {
		Object c = getAttribute(1074003998);
		if (c == null ) {
			return 0f;
		}
		return (Float) c;
	}
	
	public void setPrintHeight( float height) {
		if(1122.489f == height ){
			updateValue(1074003997, 1122.489f);
		}else {
			putValue(1074003997,height);
		}
	}

	public float getPrintHeight() {
		Object c = getAttribute(1074003997);
		if (c == null ) {
			return getPaperHeightAlias();
		}
		return (Float) c;
	}
	

	public void setPrintWidth( float width) {
		// The default width here is 793.71, while setContentWidth uses 793.8.
		if(793.71f == width ){
			updateValue(1074003996, 793.71f);
		}else {
			putValue(1074003996,width);
		}
	}

	public float getPrintWidth() {
		Object c = getAttribute(1074003996);
		if (c == null ) {
			return getPaperWidthAlias();
		}
		return (Float) c;
	}
	
	public void setPaperName( String name) {
		if(name==null){
			updateValue(1074004009, this.defaultPaperName);
		}else {
			putValue(1074004009,name);
		}
	}

	public String getPaperName() {
		Object c = getAttribute(1074004009);
		if (c == null ) {
			return defaultPaperName;
		}
		return (String) c;
	}

	public void setPaperSource( String name) {
		if(name==null){
			updateValue(1074004010, defaultPaperSource);
		}else {
			putValue(1074004010,name);
		}
	}

	public String getPaperSource() {
		Object c = getAttribute(1074004010);
		if (c == null ) {
			return defaultPaperSource;
		}
		return (String) c;
	}

	
	public void setPaperCode( String code) {
		if(code==null){
			updateValue(1074004015, this.defaultPaperCode);
		}else {
			putValue(1074004015,code);
		}
	}

	public String getPaperCode() {
		Object c = getAttribute(1074004015);
		if (c == null ) {
			return defaultPaperCode;
		}
		return (String) c;
	}
	
	
	public boolean getPaperFlag(){
		Object c = getAttribute(1074004016);
		if (c == null ) {
			return false;
		}
		return (Boolean) c;
	}
	
	
	public void setPaperFlag(Boolean codet){
		if(codet==null){
			updateValue(1074004016, false);
		}else {
			putValue(1074004016,codet);
		}
	}
	
	
	@Override
	public AttributeSet duplicate() {
		
		// The duplicate gets a copy of this setup's dataset, and clone returns that same copy.
		return new PageSetup(new DefaultAttributeMap(getAttributes()));
	}

	/**
	 * get default value of properties from the attributes of the container's parent.
	 * @param key identity of the property
	 */ 
	@Override
	public Object getDefaultValue(Object key) {
		// Defaults come from the attributes of the container's parent; they are null until
		// setContainer has been called with a page that has a parent.
		if(container!=null && container.getParent()!=null){
			return container.getParent().getAttributes().getValue(key);
		}
		return null;
	}

	/**
	 * determine if a property exists by the key
	 * @param key identity of the property
	 * @return true if this property exists
	 * 
	 * @see PageConstants
	 */

	@Override
	public boolean hasAttribute(Object key) {
		// Any key in the range 1074003968 to 1074004016 counts as present, whether or not a value
		// is stored; a key that is not an Integer throws ClassCastException.
		if(((Integer) key).intValue() >= 1074003968 && ((Integer) key).intValue() <= 1074004016) {
			return true;
		}
		return false;
	}

	/**
	 * check whether a property value equals the default value of that property
	 * @param key identity of the property
	 * @param value value to compare with the default
	 */
	@Override
	public boolean validateValue(Object key, Object value) {
		// The key's string form must parse as an integer, or NumberFormatException is thrown; keys
		// without a case here, such as the box, padding and offset keys, never report a default
		// value.
		switch (Integer.parseInt(key.toString())) {
		case 1074003982:
			return value.equals( true);
		case 1074003981:
			return value.equals( false);
		case 1074003983:
			return value.equals( false);
		case 1074003984:
			return value.equals(true);
		case 1074003969:
			return value.equals( 0.0f);
		case 1074003970:
			return value.equals( 1653.5433f);
		case 1074003971:
			return value.equals( 2338.5828f);
		case 1074003972:
			return value.equals(0.0f);
		case 1074003973:
			return value.equals( 0.0f);
		case 1074003974:
			return value.equals(0.0f);
		case 1074003975:
			return value.equals( 0.0f);
		case 1074003976:
			return value.equals(0.0f);
		case 1074003977:
			return value.equals(0.0f);
		case 1074003978:
			return value.equals(0.0f);
		case 1074003979:
			return value.equals(0.0f);
		case 1074003980:
			return value.equals("A4");
		default:
			return false;
		}	
	}
	
	/**
	 * 输出页面设置信息
	 * 
	 */
	@Override
	public String getTagName(){
		StringBuilder s = new StringBuilder();
		if(containsKey(1074003969)){
			s.append("页面旋转:"+getRotation()+",");
		}
		
		if(containsKey(1074003970)){
			s.append("纸张宽度:"+ getPaperWidth() + "磅,");
		}
		if(containsKey(1074003971)){
			s.append("纸张高度:"+ getPaperHeight() + "磅,");
		}
		if(containsKey(1074003972)){
			s.append("剪切左页边距:"+ getCropLeft() + "磅,");
		}
		if(containsKey(1074003973)){
			s.append("剪切右页边距:"+getCropRight() + "磅,");
		}
		if(containsKey(1074003974)){
			s.append("剪切上页边距:"+ getCropTop() + "磅,");
		}
		if(containsKey(1074003975)){
			s.append("剪切下页边距:"+ getCropBottom() + "磅,");
		}
		if(containsKey(1074003976)){
			s.append("左页边距:"+ getLeftMargin() + "磅,");
		}
		if(containsKey(1074003977)){
			s.append("右页边距:"+ getRightMargin() + "磅,");
		}
		if(containsKey(1074003978)){
			s.append("上页边距:"+ getTopMargin() + "磅,");
		}
		if(containsKey(1074003979)){
			s.append("下页边距:"+ getBottomMargin() + "磅,");
		}
		if(containsKey(1074003980)){
			// The paper type is given as the name for the current width and height, not the stored
			// paper size.
			s.append("纸型:"+ ralleza.paper.PaperSize.nameForSize(getPaperWidth(), getPaperHeight())+ ",");
		}
		if(containsKey(1074003981)){
			if(getShowGrid()){
				s.append("显示网格,");
			}else{
				s.append("不显示网格,");
			}
		}
		if(containsKey(1074003982)){
			if(getSharpen()){
				s.append("去尖锐化,");
			}else{
				s.append("不去尖锐化,");
			}
		}
		if(containsKey(1074003983)){
			if(getShowImageLayer()){
				s.append("显示图片层,");
			}else{
				s.append("不显示图片层,");
			}
		}
		if(containsKey(1074003984)){
			if(isEditable()){
				s.append("可以编辑,");
			}else{
				s.append("不能编辑,");
			}
		}
		
		if(containsKey(1074003986)){
			s.append("纸张方向:");
			if(!isVisible()){
				s.append("纵向,");
			}else{
				s.append("横向,");
			}
		}
		// strip the trailing separator
		if(s.length() > 0){
			s.delete(s.length()-1,s.length());
		}
		return s.toString();
	}
	
	/** Inverse of getLeftExtent: the margin that getLeftExtent adds to the content offset. */
	public void setLeftExtent(float v){
		setLeftMargin(v - getContentOffsetLeft());
	}

	/** Inverse of getTopExtent. */
	public void setTopExtent(float v){
		setTopMargin(v - getContentOffsetTop());
	}

	/** Inverse of getInnerHeight: the margin that getInnerHeight takes off the content height last. */
	public void setInnerHeight(float h){
		setBottomMargin(getContentHeight() - getTopMargin() - h);
	}

	/** Inverse of getInnerWidth. */
	public void setInnerWidth(float w){
		setRightMargin(getContentWidth() - getLeftMargin() - w);
	}

	/** The page's web address, kept under the key "WebUrl" that the extension info uses. */
	public String getWebUrl(){
		return (String) getAttribute("WebUrl");
	}

	public void setWebUrl(String url){
		putValue("WebUrl", url);
	}

	public void setWebTimeStamp(String time){
		putValue("WebTimeStamp", time);
	}

	/** Id of the attachment that holds this page's source, kept under "RefId"; null if none. */
	public String getRefId(){
		return (String) getAttribute("RefId");
	}

	public void setContainer(EDFPage container) {
		this.container = container;
	}

	public boolean isSameSetup(PageSetup pageSetup){
		if(pageSetup==null){
			return false;
		}
		
		if(this == pageSetup){
			return true;
		}
		// Copies of both attribute sets are compared so the removals below leave the live datasets
		// untouched; the listed keys do not count toward equality.
		DomNodeList dataset1 = new DefaultAttributeMap(getAttributes());
		//去除一下属性
		dataset1.remove(268435459);
		dataset1.remove(1074003987);
		dataset1.remove(1074004007);
		dataset1.remove(1074003981);
		dataset1.remove(1074003982);
		dataset1.remove(1074003983);
		dataset1.remove(1074003984);
		
		DomNodeList dataset2 = new DefaultAttributeMap(pageSetup.getAttributes());
		//去除一下属性
		dataset2.remove(268435459);
		dataset2.remove(1074003987);
		dataset2.remove(1074004007);
		dataset2.remove(1074003981);
		dataset2.remove(1074003982);
		dataset2.remove(1074003983);
		dataset2.remove(1074003984);

		// Sizes are checked first, so a key present on only one side makes the setups differ even
		// when matches would accept it.
		if(dataset1.size() == dataset2.size() && dataset1.matches(dataset2)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * The header line is indented with "--" per level, and each box line with two spaces per level
	 * plus one.
	 */
	public String toIndentedString(int indent) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < indent; i++) {
			sb.append("--");
		}
		sb.append("PaperWidth="+this.getPaperWidth()+
				" PaperHeight="+this.getPaperHeight()+
				" Rotate="+this.getRotation()+"\r\n");
		
		for (int i = 0; i < indent+1; i++) {
			sb.append("  ");
		}
		
		sb.append("PhysicalBox="+this.getPhysicalBox()+"\r\n");
		
		for (int i = 0; i < indent+1; i++) {
			sb.append("  ");
		}
		
		sb.append("ApplicaionBox="+this.getApplicationBox()+"\r\n");
		
		for (int i = 0; i < indent+1; i++) {
			sb.append("  ");
		}
		
		sb.append("ContentBox="+this.getContentBox()+"\r\n");
		
		for (int i = 0; i < indent+1; i++) {
			sb.append("  ");
		}
		
		sb.append("BleedBox="+this.getBleedBox()+"\r\n");
		
		
		return sb.toString();
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return duplicate();
	}
}
