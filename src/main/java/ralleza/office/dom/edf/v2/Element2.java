/*
 * Abstract base for the page elements: it holds an element's box, padding, visibility, print flag,
 * colours, z-order, style lists and a string value. updateValue is the single entry point for new
 * data. It accepts at most one update while the dirty flag is set, stores the value and then calls
 * the subclass's refreshContent, which rebuilds the content container. getDocument reaches the
 * document through the attached ElementNode, so setNode must be called before anything that needs
 * the document.
 */
package ralleza.office.dom.edf.v2;

import ralleza.defs.IRectangle;
import ralleza.defs.RectangleF;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfContainer2;
import ralleza.office.graphics.Color2;

import java.util.ArrayList;
import java.util.List;

public abstract class Element2 {
	private String id;
	private String dataRef;
	//外边框:如 150,100,200,400
	private IRectangle boundary = new RectangleF(0,0,0,0);
	//内边框:如 20,20,30,50 实际的绘制区域为：(boundary.x+padding.x,bounday.y+padding.y,..)
	private IRectangle padding = new RectangleF(0,0,0,0);
	private boolean visible = true;
	private boolean printable = true;
	private Color2 backgroundColor;
	private Color2 color;
	private Integer zIndex;
	private List<StyleProperty> styles;
	//元素的值
	private String value;
	/**
	 * Built by subclasses inside refreshContent and read by ElementNode.updateRef; stays null
	 * until the first refresh.
	 */
	protected EdfContainer2 content;
	//是否修改
	private boolean dirty;
	private ElementNode node;
	
	public static class StyleProperty{
		private String key;
		private String value;
		public String getKey() {
			return key;
		}
		public void setKey(String key) {
			this.key = key;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
	}
	
	/**
	 * Wraps one StyleProperty and forwards key and value to it; these go in the children list,
	 * separate from the styles list.
	 */
	public static class ElementStyle{
		private StyleProperty property = new StyleProperty();
		public void setKey(String key){
			property.setKey(key);
		}
		
		public void setValue(String value){
			property.setValue(value);
		}
		
		public String getKey(){
			return property.getKey();
		}

		public String getValue(){
			return property.getValue();
		}
	}
	
	private List<ElementStyle> children;
	
	/**
	 * The list is created on the first add, so getChildren returns null until then, unlike
	 * getStyles.
	 */
	public void addChild(ElementStyle style){
		if(children==null){
			children = new ArrayList<Element2.ElementStyle>();
		}
		children.add(style);
	}
	
	public List<ElementStyle> getChildren(){
		return children;
	}
	
	/**
	 * Needs setNode first: a null node throws NullPointerException, and the cast throws
	 * ClassCastException if the node's document is not an EDFDocument.
	 */
	public EDFDocument getDocument() {
		return (EDFDocument) this.node.getDocument();
	}
	
	public void setNode(ElementNode node){
		this.node = node;
	}
	
	public ElementNode getNode(){
		return this.node;
	}
	
	public boolean isDirty() {
		return dirty;
	}
	public EdfContainer2 getContent() {
		return content;
	}
	public void setContent(EdfContainer2 content) {
		this.content = content;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
	
	public List<StyleProperty> getStyles() {
		if(styles==null){
			styles = new ArrayList<Element2.StyleProperty>();
		}
		return styles;
	}
	/**
	 * 取实际的绘制外边框
	 */
	public IRectangle getActualBoundary(){
		// Padding width and height replace the boundary's size when non-zero; they are not
		// subtracted from it. Boundary 150,100,200,400 with padding 20,20,30,50 gives
		// 170,120,30,50. With padding 20,20,0,0 it gives 170,120,200,400.
		IRectangle anchor = this.getBoundary();
		IRectangle padding = this.getPadding();
		if(padding==null){
			return anchor;
		}
		return new RectangleF(
				anchor.getX()+padding.getX(),
				anchor.getY()+padding.getY(),
				padding.getWidth()==0?anchor.getWidth():padding.getWidth(),
				padding.getHeight()==0?anchor.getHeight():padding.getHeight());
	}
	/**
	 * 更新数据并刷新显示，返回数据是否真正更新
	 */
	public boolean updateValue(Object newValue){
		// A pending update blocks any further update, so the caller gets false and nothing is
		// redrawn.
		if(this.isDirty()){
			return false;
		}
		// The flag is set before the value is checked, so a rejected value also uses up the
		// update.
		this.setDirty(true);
		// A null argument keeps the old value. If one exists, the content is redrawn with it and
		// the method returns true.
		if(newValue==null){
			if(this.value==null){
				return false;
			}
		}else{
			// The string is stored even when it is blank, but a blank value returns false without
			// a refresh.
			this.value = newValue.toString();
			if(value.trim().length()==0){
				return false;
			}
		}
		this.refreshContent();
		return true;
	}
	
	protected abstract void refreshContent();
	
	public abstract String getTypeName();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDataRef() {
		return dataRef;
	}

	public void setDataRef(String dataRef) {
		this.dataRef = dataRef;
	}

	public IRectangle getBoundary() {
		return boundary;
	}

	public void setBoundary(IRectangle boundary) {
		this.boundary = boundary;
	}

	public IRectangle getPadding() {
		return padding;
	}

	public void setPadding(IRectangle padding) {
		this.padding = padding;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isPrintable() {
		return printable;
	}

	public void setPrintable(boolean printable) {
		this.printable = printable;
	}

	public Integer getZIndex() {
		return zIndex;
	}

	public Color2 getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(Color2 backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public Color2 getColor() {
		return color;
	}

	public void setColor(Color2 color) {
		this.color = color;
	}

	public void setZIndex(Integer zIndex) {
		this.zIndex = zIndex;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// Uses getTypeName, so the subclass must be fully set up before this is called.
		return "name:"+getTypeName()+"id:"+id+";dataRef:"+dataRef+";boundary:"+boundary+";padding:"+padding+";visible:"+visible
				+";printable:"+printable+";backgroundColor:"+backgroundColor+";color:"+color+";zIndex"+zIndex+";value:"+value+";";
	}
	
}
