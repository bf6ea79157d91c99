package ralleza.office.dom.page;

import ralleza.defs.IRectangle;
import ralleza.defs.RectangleF;
import ralleza.office.dom.Drawable;
import ralleza.office.graphics.Color2;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * 驱动基类。
 */
public abstract class BaseShape extends PageComponent implements PositionedElement,Drawable {
	/**
	 * 名称
	 */
	private String name = "";

	/**
	 * x 坐标
	 */
	private float x = 0;

	/**
	 * y 坐标
	 */
	private float y = 0;

	/**
	 * 宽度
	 */
	private float width = 0;

	/**
	 * 高度
	 */
	private float height = 0;

	/**
	 * 图形对象
	 */
	protected Shape shape = null;

	/**
	 * 文本
	 */
	protected String text;
	/**
	 * 点集合
	 */
	protected List<Point2D> points = new ArrayList<Point2D>();
	/**
	 * 编辑点
	 */
	protected  List<Point2D> editPoints = null ;
	/**
	 * 层
	 */
	protected int layer = -1;
	/**
	 * 层内顺序
	 */
	protected int zOrder = -1;

	/**
	 * 前一个驱动
	 */
	protected BaseShape previous;

	/**
	 * 当前的下一个驱动
	 */
	protected BaseShape next;

	/**
	 * 驱动的样式
	 */
	protected TextShape style;

	/**
	 * 是否可见
	 */
	protected boolean visible = false;

	/**
	 * 是否被选中
	 */
	protected boolean selected = false;

	/**
	 *路径集合。
	 */
	private List<GeneralPath>  paths;
	
	/**
	 * 开始时间
	 */
	private long startTime = 0;
	/**
	 * 结束间
	 */
	private long endTime = 0;

	/**
	 * 内容高度
	 * @return 高度
	 */
	@Override
	public float getHeight() {
		return height;
	}

	/**
	 * 设置图形的高度
	 */
	@Override
	public void setHeight(float height) {
		this.height=height;
	}

	/**
	 * 内容宽度
	 * @return 宽度
	 */
	@Override
	public float getWidth() {
		return width;
	}

	/**
	 * 设置图形的宽度
	 */
	@Override
	public void setWidth(float width) {
		this.width=width;
	}

	/**
	 * @return X坐标
	 */
	@Override
	public float getX() {
		return x;
	}

	/**
	 *设置图形x坐标
	 */
	@Override
	public void setX(float x) {
		this.x=x;
	}
	/**
	 * @return Y坐标
	 */
	@Override
	public float getY() {
		return y;
	}

	/**
	 *设置图形y坐标
	 */
	@Override
	public void setY(float y) {
		this.y=y;
	}
	/**
	 * 获取图形xy坐标和宽高
	 * @return rectangle
	 */
	public IRectangle getBounds() {
		return new RectangleF(this.x,this.y,width, height);
	}

	/**
	 * 获取图形名称
	 * @return 名称
	 */
	public String getShapeName() {
		return name;
	}

	/**
	 * 设置图形名称
	 * @param name 图形名称
	 */
	public void setShapeName(String name) {
		this.name = name;
	}

	/**
	 * @return 内容呈现范围
	 */
	public Rectangle2D getBounds2D() {
		return new Rectangle2D.Double(getX(),getY(),getWidth(),getHeight());
	}

	/**
	 * 内容呈现范围
	 * @param rectangle
	 * @return
	 */
	public Rectangle2D copyBoundsTo(Rectangle2D rectangle) {
		rectangle.setRect(getX(),getY(),getWidth(),getHeight());
		return rectangle;
	}

	/**
	 * 设置内容呈现范围
	 * @param value 范围
	 */
	public void setBounds(Rectangle2D value) {
		this.x = (float)value.getX();
		this.y = (float)value.getY();
		this.width = (float)value.getWidth();
		this.height = (float)value.getHeight();
	}

	/**
	 * 是否不是叶节点
	 */
	@Override
	public boolean isNotLeaf() {
		// Inverts isLeaf, so this is true for nodes that can hold children.
		return !isLeaf();
	}

	/**
	 * 获取对象标识。
	 * @return 标识
	 */
	public long getId() {
		// Every shape reports the same id, so this value cannot tell shapes apart.
		return 1;
	}

	/**
	 * 获取节点中子节点的位置。
	 * @param child 子节点
	 * @return 子节点索引
	 */
	public int indexOfChild(PageElement child) {
		// Shapes hold no children here: the child count is 0, lookup returns null and index lookup
		// returns -1. Subclasses that hold children must override all three together.
		return -1;
	}

	/**
	 * 返回节点中的子节点。
	 * @param index 索引位置
	 * @return 子节点
	 */
	public PageElement findChild(int index) {
		return null;
	}

	/**
	 * 获取子节点数量
	 * @return 子节点数量
	 */
	public int getChildCount() {
		return 0;
	}

	/**
	 * 获取图形样式对象
	 * @return 样式对象
	 */
	public VisualStyle getVisualStyle() {
		// Builds a new style view over the node's attributes on each call, so the color, lock and
		// line-width accessors read and write the underlying attributes directly.
		return new VisualStyle(this.getAttributes());
	}
	/**
	 * 增加路径
	 * @param path
	 */
	public void addPath(GeneralPath path){
		// Paths are created on the first add, so getPaths returns null until a path is added.
		if(this.paths == null){
			paths = new ArrayList<GeneralPath>();
		}
		paths.add(path);
	}
	/**
	 * 获取路径
	 * @return
	 */
	public List<GeneralPath> getPaths(){
		return this.paths;
	}
	/**
	 * 设置开始时间
	 * @param startTime 开始时间
	 */
	public void setStartTime(long startTime){
		this.startTime = startTime;
	}
	/**
	 * 获取开始时间
	 * @return 开始时间
	 */
	public long getStartTime(){
		return this.startTime;
	}
	/**
	 * 设置结束时间
	 * @param endTime 结束时间
	 */
	public void setEndTime(long endTime){
		this.endTime=endTime;
	}
	/**
	 * 获取结束时间
	 * @return 结束时间
	 */
	public long getEndTime(){
		return this.endTime;
	}
	/**
	 * 获取文本内容
	 * @return
	 */
	public  String getText() {
		return text;
	}
	/**
	 * 设置文本内容
	 */
	public void setText(String text) {
		this.text = text;
	}
	/**
	 * 设置点集合
	 * @param points
	 */
	public void setPoints(List<Point2D> points) {
		this.points = points;
	}
	/**
	 * 获取点集合
	 * @return
	 */
	public List<Point2D> getPoints() {
		return points;
	}
	/**
	 * 获取图形对象
	 * @return
	 */
	public Shape getShape() {
		return shape;
	}
	/**
	 * 设置图形对象
	 */
	public void setShape(Shape shape) {
		this.shape = shape;
	}
	/**
	 * 获取编辑点
	 * @return
	 */
	public List<Point2D> getEditPoints() {
		return editPoints;
	}
	/**
	 * 设置编辑点
	 * @param editPoints
	 */
	public void setEditPoints(List<Point2D> editPoints) {
		this.editPoints = editPoints;
	}
	/**
	 * 获取前一个驱动
	 * @return
	 */
	public BaseShape getPrevious() {
		return previous;
	}
	/**
	 * 设置前一个驱动
	 * @param previous
	 */
	public void setPrevious(BaseShape previous) {
		this.previous = previous;
	}
	/**
	 * 获取下一个驱动
	 * @return
	 */
	public BaseShape getNext() {
		return next;
	}
	/**
	 * 设置下一个驱动
	 */
	public void setNext(BaseShape next) {
		this.next = next;
	}
	/**
	 * 获取可见性
	 * @return
	 */
	public boolean isVisible() {
		return visible;
	}
	/**
	 * 设置可见性
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	/**
	 * 获取绘制样式
	 * @return
	 */
	public TextShape getStyle() {
		return style;
	}
	/**
	 * 设置绘制样式
	 * @param style
	 */
	public void setStyle(TextShape style) {
		this.style = style;
	}

	/**
	 * 设置绘制背景。
	 * @param criterion 颜色
	 */
	public void setBackground(Color2 criterion){
		this.getVisualStyle().setBackground(criterion);
	}

	/**
	 * 设置绘制前景。
	 * @param criterion 颜色
	 */
	public void setForeground(Color2 criterion){
		this.getVisualStyle().setForeground(criterion);
	}
	public Color2 getBackground(){
		return this.getVisualStyle().getBackground();
	}
	public Color2 getForeground(){
		return this.getVisualStyle().getForeground();
	}

	/**
	 * 是否锁定
	 * @return lock 值
	 */
	public boolean isLocked(){
		return this.getVisualStyle().isLocked();
	}
	/**
	 * 设置是否锁定
	 * @param lock 值
	 */
	public void setLocked(boolean lock){
		this.getVisualStyle().setLocked(lock);
	}
	public boolean isSelectable() {
		return this.getVisualStyle().isSelectable();
	}

	public void setLineWidth(float width){
		this.getVisualStyle().setLineWidth(width);
	}

	public float getLineWidth(){
		return this.getVisualStyle().getLineWidth();
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * 获取图层
	 * @return 图层
	 */
	public int getLayer(){
		return this.layer;
	}

	/**
	 * 设置图层
	 * @param layer 图层
	 */
	public void setLayer(int layer){
		this.layer = layer;
	}
	/**
	 * 获取图层内的Z顺序。
	 * @return 顺序
	 */
	public int getZOrder() {
		return this.zOrder;
	}
	/**
	 * 设置图层内的Z顺序。
	 * @param zOrder 顺序
	 */
	public void setZOrder(int zOrder){
		this.zOrder = zOrder;
	}
	/**
	 * Routes the document-node child access to findChild, keeping both child accessors consistent.
	 */
	@Override
	public ralleza.office.dom.uof.DocumentNode getChildAt(int index) {
		return this.findChild(index);
	}
}
