/*
 * Holds a page's geometry: paper size, margins, grid cell size, measuring unit, orientation and
 * fold mode. getPrintableArea swaps the sides for landscape and halves one side for the fold
 * modes. getContentRect subtracts a landscape-adjusted copy of the margins from that area, and the
 * width and height helpers read from those two rectangles. The stored numbers mean something only
 * together with the unit field, which convertUnit, toPageFormat and fromPageFormat use through
 * PageUnit ratios.
 */
package ralleza.paper;

import ralleza.defs.IRectangle;
import ralleza.defs.ISize;
import ralleza.defs.Margin;
import ralleza.defs.RectangleF;
import ralleza.defs.SizeF;
import ralleza.office.graphics.PageUnit;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.security.InvalidParameterException;

/**
 * 页面设置属性
 */
public class PageSetup implements Cloneable{
	
	public static final int FLAG_1=1;
	
	public static final int FLAG_2=2;
	
	public static final int FLAG_4=4;
	
	public static final int FLAG_8=8;
	
	public static final int FLAG_16=16;
	
	
	private Margin margin;//页边距
	/**
	 * 度量单位
	 */
	private int unit;
	/**
	 * 纸张大小
	 */
	private ISize size;
	/**
	 * 网格宽度 ，网格属性
	 */
	private float gridWidth;
	
	/**
	 * 网格的高度
	 */
	private float gridHeight;
	
	/**
	 * 纸张是否横向
	 */
	private boolean landscape;
	
	/**
	 * 装订/折页模式，值为 FLAG_2 或 FLAG_4 时可打印区域减半
	 */
	private int foldMode;
	
	/**
	 * 默认的A4页面设置
	 */
	public static  PageSetup defaultSetup(){
		// Through forPaperName, the A4 branch replaces the constructor's twip values with 210×297
		// millimetres, 25/20 margins and a 12 grid.
		return forPaperName("A4");
	}
	
	public PageSetup(){
		super();
		this.unit = PageUnit.TWINP;
		// The defaults use twips and keep only these numbers; forPaperName switches to millimetres
		// for B5 and A4.
		this.size = new SizeF(11906,16838);
		this.margin = new Margin(1800,1800,1440,1440);
		this.gridWidth = 1000;
		this.gridHeight = 1000;
		this.landscape = false;
	}
	
	/**
	 * 打印的份数
	 */
	private int copies = 0;

	private boolean autoSize = false;
 
	
	/**
	 * 获取份数
	 * @return 份数
	 */
	public int getCopies() {
		return copies;
	}
	
	/**
	 * 设置份数
	 * @param copies 份数
	 */
	public void setCopies(int copies) {
		this.copies = copies;
	}
	
	/**
	 * 行间距
	 */
	private float lineSpacing = 0;
	/**
	 * The stored float is truncated here, so a fractional value set through setLineSpacingValue
	 * reads back as a whole number.
	 */
	public int getLineSpacing() {
		return (int)this.lineSpacing;
	}
	public void setLineSpacing(int spacing_percent) {
		this.lineSpacing=spacing_percent;
	}
	
	public boolean isAutoSize() {
		return autoSize;
	}
	
	public void setAutoSize(boolean sizeAuto) {
		this.autoSize = sizeAuto;
	}
	
	public void setFoldMode(int mode){
		this.foldMode = mode;
	}
	
	public int getFoldMode(){
		return this.foldMode;
	}
	
	public int getBottomMargin() {
		// The stored float is cast to int here and in the left and right getters, so 20.7 reads
		// back as 20. getTopMargin returns the float unchanged.
		return (int)margin.getBottom();
	}

	public void setBottomMargin(float bottomMargin) {
		margin.setBottom(bottomMargin);
	}

	public float getHeight() {
		return size.getHeight();
	}

	public void setHeight(float height) {
		size.setHeight(height);
	}

	
	public boolean isLandscape() {
		return landscape;
	}

	public void setLandscape(boolean landscape) {
		this.landscape = landscape;
	}

	
	public float getLeftMargin() {
		return (int)margin.getLeft();
	}

	public void setLeftMargin(float left_margin) {
		margin.setLeft(left_margin);;
	}
	
	
	public float getGridWidth() {
		return gridWidth;
	}

	public void setGridWidth(float gridWidth) {
		this.gridWidth = gridWidth;
	}
	
	public float getGridHeight() {
		return gridHeight;
	}

	public void setGridHeight(float gridHeight) {
		this.gridHeight = gridHeight;
	}
	
	public float getRightMargin() {
		return (int)margin.getRight();
	}

	public void setRightMargin(float rightMargin) {
		this.margin.setRight(rightMargin);
	}

	
	public float getTopMargin() {
		return margin.getTop();
	}

	public void setTopMargin(float topMargin) {
		margin.setTop(topMargin);;
	}
	
	public float getWidth() {
		return size.getWidth();
	}

	public void setWidth(float width) {
		size.setWidth(width);
	}

	
	public ISize getPaperSize() {
		return size;
	}

	public IRectangle getPrintableArea(){
		// The origin is always 0,0. Fold modes other than FLAG_2 and FLAG_4, including the default
		// 0, leave the size whole. For A4 portrait in millimetres, FLAG_4 gives 210×148.5 and
		// FLAG_2 gives 105×297. In landscape the sides swap first to 297×210, and FLAG_4 then
		// gives 148.5×210.
		int x = 0;
		int y = 0;
		float w = getWidth();
		float h = getHeight();
		float temp;
		if (isLandscape()) {
			temp =  w;
			w = h;
			h = temp;
		}
		switch(foldMode) {
		case PageSetup.FLAG_4:
			if (isLandscape())
				w /= 2;
			else 
				h /= 2;
			break;
		case PageSetup.FLAG_2:
			if (isLandscape())
				h /= 2;
			else
				w /= 2;
			break;
		}
		return new RectangleF(x,y,w,h);
	}
	
	
	public Margin getMarginCopy(){
		Margin temp=new Margin();
		this.margin.copyTo(temp);
		// Only the copy is rotated, so the stored margin stays in portrait terms and repeated
		// calls never rotate it twice.
		if(this.isLandscape()){
			temp.rotate(1);
		}
		return temp;
	}
	
	public IRectangle getContentRect(){
		IRectangle printable=getPrintableArea();
		Margin offset=getMarginCopy();
		int x=(int)offset.getLeft();
		int y=(int)offset.getTop();
		// For A4 portrait with 25 left and right and 20 top and bottom, the content starts at
		// 25,20 and is 160×257. Each value is truncated to int.
		int w=(int)(printable.getWidth()-offset.getLeft()-offset.getRight());
		int h=(int)(printable.getHeight() -offset.getTop() - offset.getBottom());
		return new RectangleF(x,y,w,h);
	}
	
	
	public int getContentWidth(){
		return (int) this.getContentRect().getWidth();
	}
	
	public int getContentHeight(){
		return (int) this.getContentRect().getHeight();
	}
	
	public int getPrintableWidth(){
		return (int) this.getPrintableArea().getWidth();
	}
	
	public int getPrintableHeight(){
		return (int) this.getPrintableArea().getHeight();
	}
	
	
	public static PageSetup forPaperName(String paperName){
		if (paperName.trim() == "") throw new InvalidParameterException("纸张尺寸名称不能为空");
		String name = paperName.trim().toUpperCase();
		// Matching is by a case-insensitive prefix, so "a4 portrait" counts as A4. Any other name
		// keeps the constructor's twip defaults.
		PageSetup ps = new PageSetup();
		if (name.startsWith("B5")){
			// The unit is set before the numbers, because the values below are millimetres and
			// replace the constructor's twip values.
			ps.setUnitType(PageUnit.MILLIMETER);
			ps.setHeight(257);
			ps.setWidth(182);
			ps.setTopMargin(20);
			ps.setBottomMargin(20);
			ps.setLeftMargin(25);
			ps.setRightMargin(25);
			ps.setGridWidth(8);
			ps.setGridHeight(8);
		}else if(name.startsWith("A4")){
			ps.setUnitType(PageUnit.MILLIMETER);
			ps.setHeight(297);
			ps.setWidth(210);
			ps.setTopMargin(20);
			ps.setBottomMargin(20);
			ps.setLeftMargin(25);
			ps.setRightMargin(25);
			ps.setGridWidth(12);
			ps.setGridHeight(12);
		}
		return ps;
	}
	
	@Override
	public Object clone() {
		// Margin and size are copied from the source, so changing either through one object
		// leaves the other alone. Copies and line spacing are not carried over.
		PageSetup ps = new PageSetup();
		ps.unit=unit;
		ps.margin=new Margin();
		margin.copyTo(ps.margin);
		ps.size=new SizeF(size.getWidth(),size.getHeight());
		ps.gridHeight = gridHeight;
		ps.gridWidth = gridWidth;
		ps.landscape = landscape;
		ps.foldMode=foldMode;
		ps.autoSize=autoSize;
		return ps;
	}
	
	/**
	 * Makes the same field-by-field copy as clone, but typed as PageSetup, so callers need no
	 * cast.
	 */
	public PageSetup copy(){
		PageSetup ps = new PageSetup();
		ps.unit=unit;
		ps.margin=new Margin();
		margin.copyTo(ps.margin);
		ps.size=new SizeF(size.getWidth(),size.getHeight());
		ps.gridHeight = gridHeight;
		ps.gridWidth = gridWidth;
		ps.landscape = landscape;
		ps.foldMode=foldMode;
		ps.autoSize=autoSize;
		return ps;
	}
	
	/**
	 * 转换为Java打印使用的PageFormat
	 */
	public PageFormat toPageFormat(){
		// Converts the folded printable area into points for Java printing, in portrait axes since
		// the landscape orientation rotates it.
		float ratio = PageUnit.getTransformRatio(this.unit, PageUnit.POINT);
		// getPrintable* truncates in the page's own unit before the ratio is applied, so a folded
		// height of 148.5 mm is converted as 148. In landscape the printable sides are already
		// swapped, so taking them crosswise gives portrait paper, and the LANDSCAPE orientation
		// then turns it.
		float w = (this.isLandscape() ? this.getPrintableHeight() : this.getPrintableWidth()) * ratio;
		float h = (this.isLandscape() ? this.getPrintableWidth() : this.getPrintableHeight()) * ratio;
		Paper paper = new PageFormat().getPaper();
		// The imageable area covers the whole paper, so margins are not passed to Java printing,
		// and the paper size is cut to whole points.
		paper.setImageableArea(0, 0, w, h);
		paper.setSize((int)w,(int)h);
		PageFormat pPageFormat = new PageFormat();
		pPageFormat.setPaper(paper);
		if(this.isLandscape())
			pPageFormat.setOrientation(PageFormat.LANDSCAPE);
		return pPageFormat;
	}
	
	/**
	 * 从PageFormat创建一个PageSetup对象
	 */
	public static PageSetup fromPageFormat(PageFormat format){
		PageSetup ps=new PageSetup();
		// A fresh PageSetup uses TWINP, so the ratio converts points into that unit.
		float ratio = PageUnit.getTransformRatio(PageUnit.POINT, ps.getUnit());
		ps.setWidth((int)(ratio*format.getPaper().getWidth()));
		ps.setHeight((int)(ratio*format.getPaper().getHeight()));
		
		ps.setTopMargin((int)(ratio*format.getPaper().getImageableY()));
		ps.setLeftMargin((int)(ratio*format.getPaper().getImageableX()));
		int w=(int)(ratio*format.getPaper().getImageableWidth());
		// The right margin is the printable width minus the left margin minus the imageable width.
		// For example, 1000 wide with left 100 and imageable 800 gives 100. Landscape is still
		// false at this point, so the axes are portrait.
		ps.setRightMargin(ps.getPrintableWidth()-ps.getLeftMargin()-w);
		int h=(int)(ratio*format.getPaper().getImageableHeight());
		ps.setBottomMargin(ps.getPrintableHeight()-ps.getTopMargin()-h);
		if(format.getOrientation()==PageFormat.LANDSCAPE)
			ps.setLandscape(true);
		return ps; 
	}
	/**
	 * 度量单位
	 */
	public int getUnit() {
		return unit;
	}
	public void setUnit(int unit) {
		this.unit = unit;
	}
	
	/**
	 * 单位转换
	 */
	public void convertUnit(int toUnit){
		// Each length is multiplied by the same ratio before the new unit is recorded. Copies and
		// line spacing are not touched.
		float ratio = PageUnit.getTransformRatio(unit, toUnit);
		size.setWidth(ratio*size.getWidth());
		size.setHeight(ratio*size.getHeight());
		margin.setTop(ratio*margin.getTop());
		margin.setBottom(ratio*margin.getBottom());
		margin.setLeft(ratio*margin.getLeft());
		margin.setRight(ratio*margin.getRight());
		gridWidth = ratio*gridWidth;
		gridHeight = ratio*gridHeight;
		unit=toUnit;
	}
	
	public void scale(float ratioX,float ratioY){
		float width = ratioX*this.size.getWidth();
		float height = ratioY*this.size.getHeight();
		// The size is replaced, not changed in place, so an ISize taken earlier from getPaperSize
		// keeps the old values.
		size=new SizeF(width, height);
		gridWidth = ratioY*this.gridWidth;
		gridHeight = ratioY*this.gridHeight;
		this.margin.scale(ratioX, ratioY);
	}
	
	
	/**
	 * Returns the stored Margin itself, so changes made through it change this setup.
	 */
	public Margin getMargin() {
		return margin;
	}
	public void setMargin(Margin margin) {
		this.margin = margin;
	}
	public ISize getPaperSizeValue() {
		return size;
	}
	public void setPaperSizeValue(SizeF size) {
		this.size = size;
	}
	public int getUnitType() {
		return unit;
	}
	public void setUnitType(int unit) {
		this.unit = unit;
	}
	public void setLineSpacingValue(float lineSpacing) {
		this.lineSpacing = lineSpacing;
	}
}
