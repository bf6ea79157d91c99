/*
 * Holds a text element as an ordered list of EdfTextShape runs, with character format and font
 * attributes built lazily over the element's attribute map. Layout is lazy: painting and the
 * position lookups call layout whenever any run is stale, and the modified flag makes the next
 * layout redo every run. paintWithOptions picks a drawing mode from two property flags, adds extra
 * outline strokes chosen by the style weight, and then restores the caller's transform and clip.
 * Positions count characters across the runs from getStartPosition, and updateRef swaps each font
 * reference for the document's own font.
 */
package office.dom.edf;

import ralleza.defs.IRectangle;
import ralleza.defs.RectangleF;
import ralleza.office.DocumentApi;
import ralleza.office.UOFFont;
import ralleza.office.callback.Invalidatable;
import ralleza.office.dom.Stamp;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.FontAttributes;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.GraphicsContext;
import ralleza.office.graphics.GraphicsFont;
import ralleza.office.graphics.PageUnit;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 文本元素，由若干文本段（EdfTextShape）组成。
 */
public class TextElement extends EdfShape2 implements DocumentApi.Paragraph {

	
	/**
	 * Records failures to read an embedded font stream in createGraphicState.
	 */
	private static Log log = LogFactory.getLog(TextElement.class);

	/**
	 * When true, the next layout redoes every run even if it is still valid, and layout then
	 * clears it.
	 */
	private boolean modified = false;

	/**
	 * Run order defines both the concatenated text and the character positions used by the caret
	 * methods.
	 */
	private List<EdfTextShape> runs = new ArrayList<EdfTextShape>(1);

	/**
	 * Both attribute wrappers are built from getAttributes on first access, so always read them
	 * through their getters.
	 */
	private CharFormat styleAttr;

	private FontAttributes fontAttr;

	public TextElement() {
	}

	public CharFormat getStyleAttr() {
		if (styleAttr == null) {
			styleAttr = new CharFormat(this.getAttributes());
		}
		return styleAttr;
	}

	public FontAttributes getFontAttr() {
		if (fontAttr == null) {
			fontAttr = new FontAttributes(this.getAttributes());
		}
		return fontAttr;
	}
	
	/**
	 * 功能描述：返回所有文本段拼接后的文本
	 */
	public String getText() {
		// Example: runs holding "ab" and "c" give "abc".
		StringBuffer buffer = new StringBuffer();
		for (int i = 0 ; i < runs.size() ; i++) {
			buffer.append(runs.get(i).getText());
		}
		return buffer.toString();
	}


	@Override
	public long getEndPosition() {
		// The text length alone is returned and the start position is not added, so "abc" gives 3
		// wherever the element starts.
		String text = getText();
		if(!"".equals(text))
		{
			return text.length();
		}
		return 0;
	}

	@Override
	public int getLevel() {
		return 1;
	}

	public boolean getModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}
	
	@Override
	public String toString() {
		return "文本:[" + getText() + "]";
	}

	/**
	 * Each run's outline is appended unconnected, so runs stay separate subpaths; the whole path
	 * is then moved by getX and getY, e.g. a glyph at (3,5) with offsets (10,20) ends
	 * at (13,25).
	 */
	public GeneralPath getPath(){
		GeneralPath path = new GeneralPath();
		for (int i = 0 ; i < runs.size() ; i++) {
			path.append(runs.get(i).getOutline2(this), false);
		}
		path.transform(AffineTransform.getTranslateInstance(
		        getX(), getY()));
		return path;
	}
	
	//***************************段落  自身的布局******************************
	public boolean isLaidOut() {
		// True for an empty run list.
		for (int i = 0 ; i < runs.size() ; i++) {
			if (!runs.get(i).isLayoutValid()){
				return false;
			}
		}
		return true;
	}

	public void layout() {
		for (int i = 0 ; i < runs.size() ; i++) {
			EdfTextShape r = runs.get(i);
			// Each run is given this element so its layout can read the element's font and style.
			if (!r.isLayoutValid() || getModified()) {
				r.layout(this);
			}
		}
		modified = false;
	}

	/********************************************绘制段落********************************************************/
	
	/**
	 * 功能描述：创建图形字体
	 */
	protected GraphicsFont createGraphicState() {
		// A null result makes paintWithOptions restore its state and return before any text is
		// drawn.
		UOFFont uofFont = getFontAttr().getFont();

		if (uofFont == null) {
			return null;
		}
		float size = getFontAttr().getFontSize();
		
		//根据关联文档中的当前显示比例scale，调整字体大小
		float scale = 0.0F;
		// The document's point scale is used when a document exists, otherwise a fixed PageUnit
		// ratio. The font size is divided by it, e.g. size 12 at scale 2 gives a 6-point graphics
		// font.
		if(this.getEdfDocument() != null)
		{
			scale = this.getEdfDocument().getPointScale();	
		}		
		else
		{
            scale = PageUnit.getTransformRatio(5, 2);
		}
		
		GraphicsFont gf = new GraphicsFont(uofFont, size/scale);
		
		//样式中设置了倾斜时，保持字体的斜体与之一致
		if (getStyleAttr().containsKey(268500994)) {
			gf.setItalic(getStyleAttr().isItalic());
		}
		
		// The embedded font bytes are read from the document's data package. A read failure is
		// only logged, and the font is still returned without the stream.
		if (uofFont.getEmbedFilePath() != null) {
			try {
				uofFont.setFontStream(this.getEdfDocument().getDataPackage().readEntry(uofFont.getEmbedFilePath()));
			} catch (IOException e) {
				log.error(e.getMessage(), e);					
			}
		}
		return gf;
	}

	@Override
 	public void paintWithOptions(GraphicsContext g, IRectangle dirtyRegion,
			Invalidatable io) {

		//不绘制受限制内容
		if(getEdfDocument()!=null&&(this.getEdfDocument().getEDFDocAttribute().restrictH()||this.getEdfDocument().getEDFDocAttribute().restrictK()))
			return;
		
		
		// Saved before the narrowing clipRect below, so restoring it at the end also removes that
		// clip.
		Shape callerClip = g.getClip();
		// At alpha exactly 128, a solid default-colored stroke 0.353 wide is set and drawing is
		// clipped to the element's width and height.
		if (g.getAlpha() == 128) {
			g.setDashArray((float[]) null);
			g.setStrokeColor(Color2.DEFAULT_COLOR);
			g.setLineWidth(0.353f);
			g.clipRect(0, 0, this.getShapeWidth(), this.getShapeHeight());
		}
		if (!isLaidOut()) {
			layout();
		}
		//文字层初始化
		ObjectProperties op = this.getProperties();
		// The current transform and clip are captured first, because the property transform
		// below replaces the transform outright instead of composing with it.
		AffineTransform old =g.getTransform();
		Shape clip = g.getClip();
		Shape s = getShape();
		// The context's dash, join, fill rule, miter limit, dash phase and line width are loaded
		// from the object properties before the shape and the text are drawn.
		g.setDashArray(op.getDashStyle());
		g.setLineJoin(op.getLineCap());
		g.setFillRule(op.getLineConnect());
		g.setMiterLimit(op.getFontSize());
		g.setDashPhase(op.getDashOffset());
		g.setLineWidth(op.getLineWidth());
		if(s != null) {
			// The shape is filled only when a clip exists and fully contains the shape's bounds;
			// with no clip it is skipped.
			if(clip != null && clip.contains(s.getBounds2D()))
				g.fill(s);
		}
		AffineTransform newTrans = op.getTransform();
		if(newTrans != null)
			g.setTransform(newTrans);
		float sc = this.getStyleAttr().getScale();
		// A horizontal scale within 0.001 of 1 counts as no scale; otherwise an x-scale is
		// composed onto the transform set just above.
		if(Math.abs(sc - 1.0f) > .001) {
			AffineTransform newTran = new AffineTransform(g.getTransform());
			newTran.scale(sc, 1.0);
			g.setTransform(newTran);
		}
		// Both flags set, outline only, fill only, or neither: with neither, no text is drawn
		// except by the weight pass below.
		boolean outLine = op.isFlagOne(); //是否是描边
		boolean fillText = op.isFlagTwo();//是否是充满
		GraphicsFont gf = this.createGraphicState();
		// Transform and clip are restored here because this return skips the restore at the end.
		if (gf == null) {
			g.setTransform(old);
			g.setClip(callerClip);
			return;
		}

		//外轮廓线
		Fill outStyle = op.getOutlineStyle();
		Color2 color = op.getBackColor();

		//如果在字体属性中设置了描边+充满
		if (fillText && outLine) {
			
			//如果描边和充满都相等
			if (color.equals(op.getForeColor()) && outStyle == null && op.getFillStyle() == null && (op.getLineWidth() < 0.2f) ) {
				color.alpha = op.getAlpha();
				g.setColorEntry(color);
				g.setStrokeColor(color);
				color.alpha = 0xff;

            	gf.setWeight(700);
                
				g.applyFont(gf);		
				for (int i = 0 ; i < runs.size() ; i++) {
					EdfTextShape r = runs.get(i);
					// Each run receives the style's slant index and the horizontal scale sc before
					// painting itself.
					r.setSlant(this.getStyleAttr().getRankIndex());
					r.setScale(sc);
					r.paint(g);
				}
			}
			else {
				// Each run outline is passed to stroke in the outline paint or back color, then
				// drawn again with the settings from applyStyle.
				g.applyFont(gf);
				for (int i = 0 ; i < runs.size() ; i++) {
					EdfTextShape r = runs.get(i);
					GeneralPath path = r.getOutline2(this);
					
					//有外轮廓线时使用其颜色
					if (outStyle != null){
						g.setPaint(outStyle.getPaint());
					}
					else
					{
						color.alpha = op.getAlpha();
						g.setColorEntry(color);
						color.alpha = 0xff;
					}
					g.stroke(path);
					applyStyle(g);
					g.drawShape(path);
				}
			}
		} // end 描边和充满
		else {
			//只有描边
			if(outLine) {
				// Outline only: each run outline is drawn with applyStyle's settings and is not
				// passed to stroke.
				g.applyFont(gf);
				for (int i = 0 ; i < runs.size() ; i++) {
					EdfTextShape r = runs.get(i);
					GeneralPath path = r.getOutline2(this);
					applyStyle(g);
					g.drawShape(path);
				}
			}
			else if (fillText) { //只有充满
				int weight = this.getStyleAttr().getWeight();
				// Plain glyph painting is used only without an outline style and at weight 400 or
				// 700. Any other weight, e.g. 500, goes to the outline-path branch.
				if (outStyle == null && (weight == 400 || weight == 700)) {
					color.alpha = op.getAlpha();
					g.setStrokeColor(color);
					color.alpha = 0xff;

					gf.setWeight(this.getStyleAttr().getWeight());

					g.applyFont(gf);	
					for (int i = 0 ; i < runs.size() ; i++) {
						EdfTextShape r = runs.get(i);
						r.setSlant(this.getStyleAttr().getRankIndex());
						r.setScale(sc);
						r.paint(g);
					}
				}
				else {
					g.applyFont(gf);
					for (int i = 0 ; i < runs.size() ; i++) {
						EdfTextShape r = runs.get(i);
						GeneralPath path = r.getOutline2(this);
						//有外轮廓线时使用其颜色
						if (outStyle != null){
						    g.setPaint(outStyle.getPaint());
						}
						else
						{
							color.alpha = op.getAlpha();
							g.setColorEntry(color);
							color.alpha = 0xff;
						}

						g.stroke(path);
					}
				}
			}
		}//end 描边和填充完毕
		//按样式中的字重补充绘制
		if (getStyleAttr().containsKey(268500993)) {
		    // xop is the same object as op, so the outline style and line width changed in the
		    // cases below are put back after the switch.
		    ObjectProperties xop =op;
		    Fill savedOutline = xop.getOutlineStyle();
		    float savedWidth = xop.getLineWidth();
		    switch (this.getStyleAttr().getWeight()) { 
				case 100:
					xop.setOutlineStyle(Color2.DEFAULT_OUTLINE);
					for (int i = 0 ; i < runs.size() ; i++) {
						EdfTextShape r = runs.get(i);
						GeneralPath path = r.getOutline2(this);
						xop.setLineWidth(0.24f); 
						applyStyle(g);
						g.drawShape(path);
					}
					break;
				case 200:
					xop.setOutlineStyle(Color2.DEFAULT_OUTLINE);
					for (int i = 0 ; i < runs.size() ; i++) {
						EdfTextShape r = runs.get(i);
						GeneralPath path = r.getOutline2(this);
						xop.setLineWidth(0.16f); 
						applyStyle(g);
						g.drawShape(path);
					}
					break;
				case 300:
					op.setOutlineStyle(Color2.DEFAULT_OUTLINE);
					for (int i = 0 ; i < runs.size() ; i++) {
						EdfTextShape r = runs.get(i);
						GeneralPath path = r.getOutline2(this);
						applyStyle(g);
						g.drawShape(path);
					}
					break;
				case 400:
					break;
				case 700:
					break;
				case 500:
	                gf.setWeight(700);
					g.applyFont(gf);
					for (int i = 0 ; i < runs.size() ; i++) {
						EdfTextShape r = runs.get(i);
						GeneralPath path = r.getOutline2(this);
						//有外轮廓线时使用其颜色
						if (outStyle != null){
							g.setPaint(outStyle.getPaint());
						}
						else
						{
							color.alpha = xop.getAlpha();
							g.setColorEntry(color);
							color.alpha = 0xff;
						}
						g.stroke(path);
					}
					break;
				case 600:
	                gf.setWeight(900);
					g.applyFont(gf);
					for (int i = 0 ; i < runs.size() ; i++) {
						EdfTextShape r = runs.get(i);
						GeneralPath path = r.getOutline2(this);
						xop.setLineWidth(0.15f);
						applyStyle(g);
						g.drawShape(path);
					}
					break;
				case 800:
	                gf.setWeight(900);
					g.applyFont(gf);
					for (int i = 0 ; i < runs.size() ; i++) {
						EdfTextShape r = runs.get(i);
						GeneralPath path = r.getOutline2(this);
						xop.setLineWidth(0.4f);
						applyStyle(g);
						g.drawShape(path);
					}
					break;
				case 900: 			
				case 1000: {
					gf.setWeight(900);
					g.applyFont(gf);
					for (int i = 0 ; i < runs.size() ; i++) {
						EdfTextShape r = runs.get(i);
						GeneralPath path = r.getOutline2(this);
						xop.setLineWidth(0.5f);
						applyStyle(g);
						g.drawShape(path);
					}
				}
					break;
				default:
					break;
		    } //end switch
		
		
			xop.setOutlineStyle(savedOutline);
			xop.setLineWidth(savedWidth);
			// The restored line width is written back under the property key.
			xop.updateValue(1073938444, xop.getLineWidth());
		}
		// The saved transform is restored in place of the current one, and the clip as it was
		// before the paint.
		g.setTransform(old);
		g.setClip(callerClip);
	}

	/**
	 * 功能描述：增加EdfTextShape
	 */
	public void addRun(EdfTextShape r) {
		// Appended after the last run, so its characters come after all existing positions.
		runs.add(r);
	}

	/**
	 * 功能描述：删除EdfTextShape
	 */
	public void removeRun(EdfTextShape r) {
		// List.remove(Object) drops only the first run equal to r.
		runs.remove(r);
	}

	/**
	 * 功能描述：返回第i个EdfTextShape
	 */
	public EdfTextShape getRun(int i) {
		return runs.get(i);
	}

	public EdfTextShape getLastRun() {
		// An empty run list makes this throw, since index -1 is requested.
		return getRun(getRunCount() - 1);
	}
	
	/**
	 * 功能描述：返回EdfTextShape数目
	 */
	public int getRunCount() {
		return runs.size();
	}


	/**
	 * 方法描述：把各文本段的字符和字形索引登记到文档中的对应字体
	 */
	public void loadFonts() {
		// Requires a document and a font on the element. Every entry of a run's getRuns list must
		// be a PathIndex, or the cast fails.
		UOFFont uofFont = this.getEdfDocument().getFontByName(this.getFontAttr().getFont().getFontName());
		for (int i = 0 ; i < getRunCount() ; i++) {
			EdfTextShape r = getRun(i);

			uofFont.registerText(r.getText());
			List runs = r.getRuns();
			if (runs != null && !runs.isEmpty()) {
				Iterator ites = runs.iterator();
				PathIndex shape = null;
				while (ites.hasNext()) {
					shape = (PathIndex)ites.next();
					uofFont.registerIndexes(shape.getIndices());
				}
			}
		}
	}

	
	/**
	 * The rectangle's left edge and vertical center are tested as given, without subtracting getX
	 * or getY. Example: runs of length 3 and 4, a hit at index 2 of the second run gives start+5,
	 * active. With no hit, a point left of the bounds' center gives start, inactive; otherwise the
	 * value is getLength alone, active.
	 */
	public Stamp findTextPosition(IRectangle pt, Stamp p)
	{
		if (!isLaidOut()) {
			layout();
		}
		int index = -1;
		int pos = 0;
		//查找position
		for (int i = 0 ; i <  getRunCount() ; i++) {
			EdfTextShape r = getRun(i);
			if (r.containsPoint(pt.getLeft(), pt.getCenterY())) {
				index = r.indexAt(this, pt.getLeft(), pt.getCenterY());
				break;
			}
			pos += r.getTextLength();
		}
		//是否visible
		if (index < 0) {
			if(pt.getLeft() < getBounds().getCenterX()) {
		        p.setValue(this.getStartPosition());
				p.setActive(false);
			} 
			else {
				p.setValue(this.getLength());
				p.setActive(true);
			}
		}
		else {
			p.setValue(this.getStartPosition() + pos + index);
	        p.setActive(index != 0);
		}
		return p;
	}
	
	
	public IRectangle getPositionBounds(Stamp position) {
		if (!isLaidOut()) {
			layout();
		}
	    // position
	    int di = (int) (position.getValue() - this.getStartPosition());
		int offset = 0;

		for (int i = 0 ; i < getRunCount() ; i++) {
			EdfTextShape r = getRun(i);

			// di is lowered by the previous run's length; the caret
			// is at a run's end only when its position is visible.
			di -= offset;
			offset = r.getTextLength();
			
			if (di < r.getTextLength())
				return r.getCaretBounds(this, di);
			else if (di == r.getTextLength() && position.isActive()) {
				return r.getCaretBounds(this, di);
			}
		}
		// A position past every run gives a 2-wide caret at the right edge, taken from getShapeWidth,
		// and the element's full height, from getShapeHeight.
		if (di > 0) {
			//换行
			return new RectangleF(getShapeWidth(), 0, 2, getShapeHeight());
		}
	    // Reached when no run matched and di is zero or less, e.g. an element without runs asked
	    // for its start position.
	    return new RectangleF(0, 0, 2, getShapeHeight());

	}

	@Override
	public String getReport(int indent) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0 ; i < indent ; i++) {
			sb.append("--");
		}
		sb.append(this.getClass().getSimpleName() + this.hashCode() + "[" + this.getName() + "] ["
				+ this.getStartPosition() + "~" + this.getLength() + "](" + this.getX() + " "
				+ this.getY() + " " + this.getShapeWidth() + " " + this.getShapeHeight() + " " + ")");
		if (getLinks() != null && !getLinks().isEmpty()){
			sb.append(" with "+this.getLinks().size()+" actions ");
		}
		// The font must be set, since its id is read.
		sb.append(" ref font[" + this.getFontAttr().getFont().getId() + "]");
		sb.append("\r\n");
		for (int i = 0 ; i < getRunCount() ; i++) {
			// Runs are dumped one indent level deeper than this element.
			sb.append(getRun(i).dump(indent + 1));
		}
		return sb.toString();
	}
	
	/**
	 * 功能描述：返回属性值
	 * @param name2 属性名
	 */
	@Override
	public String getAttribute(String name2) {
		String value=null;
		// In this class x and y map to getX and getY, while width and height map to
		// getShapeWidth and getShapeHeight; setProperty2 uses the same mapping.
		if ("x".equalsIgnoreCase(name2)) {
			value = String.valueOf(getX());
		} 
		else if ("y".equalsIgnoreCase(name2)) {
			value = String.valueOf(getY());
		}
		else if ("width".equalsIgnoreCase(name2)) {
			value = String.valueOf(getShapeWidth());
		}
		else if ("height".equalsIgnoreCase(name2)) {
			value = String.valueOf(getShapeHeight());
		}
		else if ("size".equalsIgnoreCase(name2)) {
			value =String.valueOf(this.getFontAttr().getFontSize());
		}
		// Any other name, including font, gives null.
		return value;
	}
	
	/**
	 * 功能描述：设置段落属性值
	 * @param name 属性名
	 * @param value 属性值
	 */
	@Override
	public void setProperty2(String name, String value) {	

		// Unknown names are ignored. Numeric values go through Float.valueOf, so a non-numeric
		// value throws NumberFormatException.
		if (name == null) {
			return;
		}
		FontAttributes f = this.getFontAttr();
		if ("font".equalsIgnoreCase(name)) {
			// The same document font, looked up by name, becomes both the main and the Asian font.
			UOFFont font = this.getEdfDocument().getFontByName(value);
			
			f.setFont(font);
			f.setAsianFont(font);
		} 
		else if ("size".equalsIgnoreCase(name)) {
			f.setFontSize(Float.valueOf(value).floatValue());
			
		}
		else if ("x".equalsIgnoreCase(name)) {		
			this.setX(Float.valueOf(value).floatValue());
		} 
		else if ("y".equalsIgnoreCase(name)) {		
			this.setY(Float.valueOf(value).floatValue());
		}
		else if ("width".equalsIgnoreCase(name)) {		
			this.setWidth(Float.valueOf(value).floatValue());
		}
		else if ("height".equalsIgnoreCase(name)) {		
			this.setHeight(Float.valueOf(value).floatValue());
		}
	}
	
	//=================================================================
	@Override
	public int getChildCount() {
		return getRunCount();
	}

	
	@Override
 	public DocumentApi.Matrix2 insertRun(int position) {
		EdfTextShape r = new EdfTextShape();
		// Any index is accepted: a negative one inserts at the front and one past the end appends,
		// e.g. 5 on two runs becomes index 2.
		if (position < 0) {
			runs.add(0, r);
		}
		else if (position < runs.size()) {
			runs.add(position, r);
		}
		else if (position >= runs.size()) {
			runs.add(runs.size(), r);
		}
		return r;
	}

	@Override
	public DocumentApi.Matrix2 getRunAt(int index) {
		// There is no clamping here, unlike insertRun, so an index out of range throws.
		return runs.get(index);
	}

	@Override
	public float getLineSpacing() {
		return 0;
	}

	@Override
	public DocumentApi.ObjectEditor getBorderStyle() {
		return null;
	}
	
	//功能描述：删除run
	@Override
	public void removeItem(DocumentApi.Matrix2 r) {
		// A Matrix2 that is not an EdfTextShape fails the cast.
		runs.remove((EdfTextShape)r);
	}

	
	//功能描述：由点计算位置
	@Override
	public Stamp fromBounds(IRectangle caret) {
		// Unlike findTextPosition, this version uses element-relative coordinates and has no
		// fallback: a caret outside the bounds, or over no run, gives null.
		if(!getBounds().contains(caret)) //如果范围不对直接返回null
			return null;
		if (!isLaidOut()) {
			layout();
		}
		float x = caret.getX() - getX(); 
		float y = caret.getCenterY() - getY();
		int index = -1;
		int pos = 0;
		//查找position
		for (int i = 0 ; i <  getRunCount() ; i++) {
			EdfTextShape r = getRun(i);
			if (r.containsPoint(x, y)) {
				index = r.indexAt(this, x, y);
				break;
			}
			pos += r.getTextLength();
		}
		if (index < 0) {
			return null;
		}
		else {
	        EdfPos stamp = new EdfPos();
	        stamp.setValue(this.getStartPosition() + pos + index);
	        // The result is active unless the hit is at a run's first character.
	        stamp.setActive(index != 0);
	        return stamp;
		}
		
	}

	@Override
	public int hitTestPoint(float cursorX, float cursorY) {
		// A hit gives 98, a miss 14.
		return hitTest(cursorX - getX(), cursorY - getY()) != null ? 98 : 14;
	}
		
	@Override
	public IRectangle toBounds(Stamp pos)  //从位置获取点结构
	{
		IRectangle r = this.getPositionBounds(pos);
		float x = r.getX();
		float y = r.getY();
		
		// Local caret bounds are moved to document coordinates, e.g. (5,0) on an element at
		// (100,40) becomes (105,40).
		x = x+this.getX();
		y = y+this.getY();
		r.setX(x);
		r.setY(y);
		r.setHeight(r.getHeight());
		
		return r;
	}
	
	
	@Override
	public void applyScale(double scale) {
		
		super.applyScale(scale);

		// Each segment must be a ShapeGroup. Only the two scale entries of its matrix are
		// multiplied, so a translation stays put: identity at scale 2 becomes a 2,2 diagonal.
		int size = getSegmentCount();
		for (int a = 0 ; a < size ; a++) {
			ShapeGroup shape = (ShapeGroup)getSegmentAt(a);
			AffineTransform trans = shape.getTransform();
			if (trans != null) {
				 double[] m = new double[6];
				 trans.getMatrix(m);
				 m[0] *= scale;
				 m[3] *= scale;
				 shape.setTransform(new AffineTransform(m));
			}
		}
		
		// Goes through getFontAttr, so the attributes are created if needed.
		getFontAttr().setFontSize((float)(getFontAttr().getFontSize() * scale));
		
		for (int i = 0 ; i < runs.size() ; i++) {
			EdfTextShape r = runs.get(i);
			r.scale(scale);
		}
	}
	
	@Override
	public boolean updateRef(UofDocument doc) throws IOException {
		super.updateRef(doc);
		// The name is replaced by the document's unique id for this element before the fonts are
		// resolved.
		setName(doc.getUniqueId(this));
		UOFFont f1 = null;
	    FontAttributes fontAttr = getFontAttr();
		Object o = fontAttr.getFont();
		UOFFont font =(UOFFont)o;
		// The main font must exist. It is resolved from its embedded stream when it has one,
		// otherwise by name, and its name, family, flags and charset are copied onto the document
		// font before that font is stored back.
		if (font.hasEmbedFile()) {
			String path = font.getEmbedFilePath();
			f1 = doc.getFontByStream(getEdfDocument().getDataPackage().readEntry(path));
		} else {
			f1 = doc.getFontByName((font).getFontName());
		}
		f1.setFontName(font.getFontName());
		f1.setFamily(font.getFamily());
		f1.setVerticalFlag(font.isVerticalFlag());
		f1.setBoldFlag(font.isBoldFlag());
		f1.setCharset(font.getCharset());
		f1.setSymbolFlag(font.isSymbolFlag());
		f1.setItalicFlag(font.isItalicFlag());
		
		fontAttr.setFont(f1);
		// The Asian and special fonts go through the same resolution and copying, but only when
		// they are present.
		o = fontAttr.getAsianFont();
		if (o != null) {
			UOFFont f2 = (UOFFont)o;
			if (f2.hasEmbedFile()) {
				String path = f2.getEmbedFilePath();
				f1 = doc.getFontByStream(getEdfDocument().getDataPackage().readEntry(path));
			} else {
				f1 = doc.getFontByName((f2).getFontName());
			}
			f1.setFontName(f2.getFontName());
			f1.setFamily(f2.getFamily());
			f1.setVerticalFlag(f2.isVerticalFlag());
			f1.setBoldFlag(f2.isBoldFlag());
			f1.setCharset(f2.getCharset());
			f1.setSymbolFlag(f2.isSymbolFlag());
			f1.setItalicFlag(f2.isItalicFlag());
			
			fontAttr.setAsianFont(f1);
		}
		o = fontAttr.getSpecialFont();
		if (o != null) {
			UOFFont f2 = (UOFFont)o;
			if (f2.hasEmbedFile()) {
				String path = f2.getEmbedFilePath();
				f1 = doc.getFontByStream(getEdfDocument().getDataPackage().readEntry(path));
			} else {
				f1 = doc.getFontByName((f2).getFontName());
			}
			f1.setFontName(f2.getFontName());
			f1.setFamily(f2.getFamily());
			f1.setVerticalFlag(f2.isVerticalFlag());
			f1.setBoldFlag(f2.isBoldFlag());
			f1.setCharset(f2.getCharset());
			f1.setSymbolFlag(f2.isSymbolFlag());
			f1.setItalicFlag(f2.isItalicFlag());
			
			fontAttr.setSpecialFont(f1);
		}
		return true;
	}
	
}
