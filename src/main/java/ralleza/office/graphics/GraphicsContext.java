package ralleza.office.graphics;

import java.awt.Color;
import java.awt.Composite;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;

/**
 * This class describes the rendering state of text, picture, graphics, etc. 
 */
public abstract class GraphicsContext implements GraphicsConstants {
	/**
	 * This field stores some graphics context information.
	 */
	public int flags;	
	//The dpi resolution of X scale ruler, pixels per inch.
	protected int dpiX;
	//The dpi resolution of Y scale ruler, pixels per inch.
	protected int dpiY;
	//The unit of measure of the coordinate system;
	protected int unit = 2;
	//The scale value of this controls, X and Y scales the same value.
	protected double scale = 1.0;
	//Current x scale of this graphic context.
	protected double scaleX=1.0;
	//Current y scale of this graphic context.
	protected double scaleY=1.0;
	/**
	 * This stores the type of line cap.
	 */
	protected byte lineCap=0;
	/**
	 * The line width of the stroking pen.
	 */
	protected float lineWidth=1.0f;
	/**
	 * This stores the line join style.
	 */
	protected int lineJoin=0;
	/**
	 * This stores the mode of Fill.
	 */
	protected int fillRule=0;
	/**
	 * This stores the value of Miter Limit.
	 */
	protected float miterLimit=10.0f;
	/**
	 * The Dash offset.
	 */
	protected float dashPhase=0f;
	/**
	 * The dash array.
	 */
	protected float[] dashArray;	
	/**
	 * Stores the graphicContext's dirty status.
	 */
	protected boolean dirty=false;
	/**
	 * Returns current logic scale of this graphic context.
	 */
	public double getScale() {
		return scale;
	}
	/**
	 * Sets the logic scale of this graphic context.
	 */
	public void setScale(double s) {
		scale = s;
	}


	/**
	 * Returns current logic x scale.
	 */
	public double getScaleX(){
		return scaleX;
	}
	/**
	 * Returns current logic y scale.
	 */
	public double getScaleY(){
		return scaleY;
	}
	/**
	 * Returns the unit of measure of this graphics context.
	 */
	public int getUnit() {
		return unit;
	}
	/**
	 * Sets the units of measure of this graphics context.
	 * See {@link #getUnit()} for detail.
	 */
	public void setUnit(int unit){
		this.unit=unit;
	}

	/**
	 * Gets the unit factor associated with the given dpi. Thus <code>metricValue=nativeValue*getUnitFactor(dpi)</code>.
	 */
	public double getUnitFactor(int dpi){
		// Any unit code not listed here gives factor 1, so values pass through as raw pixels. A
		// dpi of 0 in any listed case divides by zero and yields Infinity.
		double factor=1;
		switch(unit){	
			case 1:
				// Unit 1 counts 300 steps per inch. At 150 dpi one pixel is therefore 2 units.
				factor=300/(double)dpi;
				break;
			case 2:
				factor=1;
				break;
			case 3:
				factor=72/(double)dpi;
				break;
			case 5:
				// Unit 5 counts 25.4 steps per inch. At 96 dpi one pixel is about 0.2646 units.
				factor = 25.4/(double)dpi;
				break;	
			case 6:
				factor=1/(double)dpi;
				break;
			case 7:
				factor=75/(double)dpi;
				break;
			case 9:
				factor=200/(double)dpi;
				break;
			default:
				factor=1;
		}
		//Also Transform it by scale.
		return factor/scale;
	}
	/**
	 * Translates a Y value in current unit to screen pixel value.
	 */
	public int toYPixels(double yvalue){
		// The value is rounded to the nearest whole pixel. With unit 3, dpiY 96 and scale 1, the
		// factor is 0.75, so 10 units become 13.33 pixels and then 13.
		return (int)Math.round(yvalue/getUnitFactor(dpiY));
	}
	public float toYPixelsFloat(double y){
		return (float)(y/getUnitFactor(dpiY));
	}
	/**
	 * Translates a X value in current unit to screen pixel value.
	 */
	public int toXPixels(double xvalue){
		return (int)Math.round(xvalue/getUnitFactor(dpiX));
	}
	public float toXPixelsFloat(double x){
		return (float)(x/getUnitFactor(dpiX));
	}
	/**
	 * Translates a pixel value of y to a logical double value in current unit.
	 */
	public double fromYPixels(double v){
		return v*getUnitFactor(dpiY);
	}
	/**
	 * Translates a pixel value of x to a logical double value in current unit.
	 */
	public double fromXPixels(double v){
		return v*getUnitFactor(dpiX);			
	}
	
	/**
	 * Returns the horizontal resolution of this graphic context, in pixels per inch.
	 */
	public int getDpiX() {
		return dpiX;
	}
	/**
	 * Returns the vertical resolution of this graphic context, in pixels per inch.
	 */
	public int getDpiY() {
		return dpiY;
	}
	/**
	 * This method returns AffineTransform set for this graphics context.
	 */
	public abstract AffineTransform getTransform();
	/**
	 * Sets the new transform of this context.This method will replace the existed transform.
	 */
	public abstract void setTransform(AffineTransform transform);
	
	/**
	 * Concatenate the existed transform of this context and given new transform.
	 * @param transform Transform to be concatenated.
	 */
	public abstract void concatenate(AffineTransform transform);	
	/**
	 * Applys the affine transform on to this context,but don't replace or concatenate it.
	 */
	public abstract void applyTransform(AffineTransform transform);
	public abstract void translate(double tx, double ty);
	public abstract void scale(double sx, double sy);
	public abstract void rotate(double theta);
	
	/**
	 * Gets the font attribute of this graphic context.
	 * @see GraphicsFont
	 */
	public abstract GraphicsFont getFont();	
	public abstract float getCharAdvance(char c);
	public abstract float getCharWidth(char c);
	public abstract int getFontDescent(GraphicsFont font);
	public abstract int getFontAscent(GraphicsFont font);
	public abstract int getTextDirection();
	
	public abstract void setFont(GraphicsFont f);
	public abstract void setFontStyle(int style);
	public abstract void setFontSize(int size);
	public abstract void setFontWeight(int weight);
	/**
	 * Returns the foreground of the context.
	 */
	public abstract Color2 getForeground();
	/**
	 * Gets the paint associated with this context.
	 */
	public abstract Paint getPaint();
	public abstract void setForeground(Color2 c);
	public abstract void setColor(Color c);
	/**
	 * Gets paletteEntry of this context.
	 */
	public abstract Color2 getPaletteEntry();
	/**
	 * Sets the palette entry of the context.
	 */
	public abstract void setColorEntry(Color2 palette);
	public abstract void setPaint(Paint paint);
	/**
	 * Gets the begin position of a given string.
	 */
	public abstract Point2D getStringPoint(String s);
	public abstract void drawString(String s, double x, double y);
	public abstract void drawGlyphs(GlyphVector glyph, float x, float y);
	public abstract void fillString(String s,double x,double y);
	public abstract void fillGlyphs(GlyphVector glyph, float x, float y);
	
	public  abstract FontRenderContext getFontRenderContext();
	public abstract void resetPath();
	public abstract void strokePath(GeneralPath path);
	public abstract void fillPath(GeneralPath path);
	public abstract void drawShape(Shape shape);
	public abstract void clip(Shape shape);
	public abstract void clipPath(GeneralPath path);
	/**
	 * Sets the clip as getClip gave it, replacing the current one; null removes the clip.
	 */
	public abstract void setClip(Shape clip);
	public void clipToRect(Rectangle2D r2d){
		// This reads all four bounds, so a null rectangle throws a NullPointerException.
		clipRect(r2d.getX(), r2d.getY(), r2d.getWidth(), r2d.getHeight());
	}
	public abstract void clipRect(double x, double y, double w, double h);
	public abstract void clipCurve(double x1, double y1,double x2, double y2, double x3, double y3);
	public abstract void drawArc(int x,int y,int width,int height,int start,int extent);
	/**
	 * Draws a rectangular shape on to this graphic context.
	 */
	public abstract void drawRect(int x,int y,int w,int h);
	
	public void drawRoundRect(Rectangle2D r2d,double arc){
		drawRoundRect(r2d.getX(), r2d.getY(), r2d.getWidth(), r2d.getHeight(), arc, arc);
	}
	public void drawRoundRectXY(Rectangle2D r2d,double arcW, double arcH){
		drawRoundRect(r2d.getX(), r2d.getY(), r2d.getWidth(), r2d.getHeight(), arcW, arcH);
	}
	/**
	 * Draws a part of an image on to this graphic context.
	 */
	public abstract void drawImageRegion(Image img,int ds_x1,int ds_y1,int ds_x2,int ds_y2,int ss_x1,int ss_y1,int ss_x2,int ss_y2);
	public abstract void drawImageRegionObserved(Image img,int ds_x1,int ds_y1,int ds_x2,int ds_y2,int ss_x1,int ss_y1,int ss_x2,int ss_y2,ImageObserver observer);
	public abstract void drawImage(Image img, int x, int y);
	public abstract void drawRenderedImage(RenderedImage image,AffineTransform trans);
	public abstract void drawImageObserved(Image img, int x, int y, ImageObserver observer);
	public abstract void drawImageAt(Image img, int x, int y);
	
	public abstract void drawRectangle(double x, double y, double width, double height);
	public abstract void fillRectangle(double x, double y, double width, double height);
	public abstract void drawLine(double x1, double y1, double x2, double y2, Color2 color2);	
	public abstract void drawRoundRect(double x, double y, double width, double height, double arcw, double arch);
	public abstract void fillRoundRect(double x, double y, double width, double height, double arc_xaxis,double arc_yaxis);
	
	public abstract void lineTo(int startx, int starty);
	/**
	 * Draws a polygon on to this graphic context.
	 */
	public abstract void drawPolygon(int xpts[],int ypts[],int npts);	
	/**
	 * Draws a ellipse on to this graphic context.
	 */
	public abstract void drawOval(double x , double y , double width , double height );
	public abstract void fillOval(double x , double y, double width , double height );
	public void fillOvalRect(Rectangle2D r2d){
		fillOval(r2d.getX(),r2d.getY(),r2d.getWidth(),r2d.getHeight());
	}	
	public abstract void fillPolygon(int xpts[],int ypts[],int npts);
	
	
	public abstract boolean isClipped();	
	public abstract Rectangle2D getClipBounds();
	public abstract Shape getClip();
	public abstract boolean isStroking();
	
	/**
	 * Gets the current rendering hint of this context.
	 */
	public abstract int getRenderHint();
	public abstract int getRenderQuality();
	
	public int getLineCap() {
		return lineCap;
	}
	public void setLineCap(int lineCap) {
		// The dirty flag is set only on a real change, so repeating the same value costs nothing.
		// The value is narrowed to a byte, so codes above 127 wrap around.
		if(this.lineCap!=lineCap){
			dirty=true;
			this.lineCap = (byte)lineCap;
		}
	}
	public float getLineWidth() {
		return lineWidth;
	}
	public void setLineWidth(float lineWidth) {
		// The width passed in is in logical units, but the field stores it in device pixels.
		// Reading it back with getLineWidth therefore does not return the value that was set.
		double tmp=lineWidth/this.getUnitFactor(dpiX);		
		if(this.lineWidth!=tmp){
			dirty=true;
			this.lineWidth = (float)tmp;
		}
	}
	public void fillRectFloat(float x, float y, float width, float height){
		Rectangle2D.Float rect=new Rectangle2D.Float(x, y, width, height);
		fill(rect);
	}
	/**
	 * Fills a rectangle shape with current paint.
	 */
	public void fillRectShape(Rectangle2D r2d){
		fill(r2d);
	}
	public abstract void fill(Shape shape);
	public abstract void stroke(Shape shape);
	public abstract Point2D getStringPointAt(String s,int idx);
	public abstract FontMetrics getFontMetrics();
	
	
	public float[] getDashArray() {
		return dashArray;
	}
	public void setDashArray(float[] dashArray) {
		// Contexts are marked dirty only when the array appears, disappears or changes length.
		// Replacing it with one of the same length but different entries leaves dirty unchanged.
		// The new array is stored by reference.
		if(this.dashArray==null && dashArray==null){
			return;
		}else{
			if(this.dashArray==null && dashArray!=null){
				dirty=true;
			}else{
				if(this.dashArray!=null && dashArray==null){
					dirty=true;
				}else{
					if(this.dashArray.length!=dashArray.length){
						dirty=true;				
					}
				}
			}
		}
		this.dashArray = dashArray;
		// Setting a dash array switches the cap to MODE_TWENTY, and clearing it switches the cap
		// to MODE_ONE. Any cap chosen earlier is lost.
		if(this.dashArray!=null){
			setLineCap(MODE_TWENTY);
		}else{
			setLineCap(MODE_ONE);
		}
	}
	public void setLineJoin(int v){
		if(v != this.lineJoin){
			dirty=true;
			
		}
		this.lineJoin=v;
	}
	public int getLineJoin() {
		return lineJoin;
	}
	public void setFillRule(int v){
		if(v != this.fillRule)dirty=true;
		fillRule = v;
		
	}
	public int getFillRule() {
		return fillRule;
	}
	public void setMiterLimit(float miterLimit) {
		// The limit is converted to pixels and clamped to at least 1. It is compared with a 0.0001
		// tolerance so rounding noise does not mark the context dirty.
		double ml=miterLimit/this.getUnitFactor(dpiX);
		if(ml<1){
			ml=1;
		}
		if(Math.abs(ml-this.miterLimit)>0.0001){
			dirty=true;
			this.miterLimit = (float)ml;
		}
	}
	public float getMiterLimit() {
		return miterLimit;
	}

	public void setDashPhase(float dashPhase) {
		// Only phase changes larger than 1 mark the context dirty, although the new value is
		// always stored.
		if(Math.abs(dashPhase-this.dashPhase)>1){
			dirty=true;
		}
		this.dashPhase = dashPhase;
		if(Math.abs(this.dashPhase)>1.0f){
			// Unlike setLineCap, this assignment does not set dirty.
			if(lineCap !=MODE_TWENTY){
				lineCap =MODE_TWENTY;
			}
		}
	}
	public float getDashPhase() {
		return dashPhase;
	}
	public abstract void setComposite(Composite c);
	public abstract Composite getComposite();
	
	/**
	 * Returns alpha value of this graphics context. Default value of this alpha 
	 * value is 128.
	 */
	private int alpha=128;
	public int getAlpha(){
		return alpha;
	}
	/**
	 * Sets the new alpha value of this context.
	 */	
	public void setAlpha(int newAlpha){
		this.alpha=newAlpha;
	}

	/** Sets both the line and the fill colour. */
	public void setColor(Color2 c) {
		setForeground(c);
		setColorEntry(c);
	}

	/** Sets the colour that fills shapes and text; see setColorEntry. */
	public void setFillColorEntry(Color2 c) {
		setColorEntry(c);
	}

	public void setFillColor(Color2 c) {
		setColorEntry(c);
	}

	public void setTextColorEntry(Color2 c) {
		setColorEntry(c);
	}

	/** Sets the colour that strokes lines and outlines; see setForeground. */
	public void setStrokeColor(Color2 c) {
		setForeground(c);
	}

	public void setOutlineColor(Color2 c) {
		setForeground(c);
	}

	public void setBorderColorEntry(Color2 c) {
		setForeground(c);
	}

	public Color2 getExColor() {
		return getPaletteEntry();
	}

	public void applyFont(GraphicsFont f) {
		setFont(f);
	}

	/** Scales the coordinate system further by sx and sy. */
	public void scaleBy(double sx, double sy) {
		scale(sx, sy);
	}

	public void setDashStyle(float[] dashArray) {
		setDashArray(dashArray);
	}

	/** Fills the path with the fill colour or paint. */
	public void appendPath(GeneralPath path) {
		fillPath(path);
	}

	public void setFillStyle(int rule) {
		setFillRule(rule);
	}
}
