/*
 * Reads and writes one color element of the OFD markup. On parsing, it fills a Color2 from the
 * ColorSpace, Value, Index and Alpha attributes, or hands nested Pattern and shading elements to
 * child handlers whose results come back through onChildEnd as the fill source. On writing, it
 * emits either a self-closing element whose attributes carry the color, or, when no color is held,
 * an element wrapping the fill written by the matching child handler. The color and source fields
 * are shared by both paths, so whatever parsing, setColor or setSource leaves in them decides the
 * output form.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.fill.Fill.LinearGradientFill;
import ralleza.office.dom.fill.Fill.RadialGradientFill;
import ralleza.office.dom.fill.Fill.SolidFill;
import ralleza.office.dom.fill.Fill.VectorFill;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.ColorSpace;
import ralleza.office.io.XmlNodeHandler;

public class ColorSpaceHandler extends BaseOfdHandler {
	/**
	 * Attribute and child element names that startElement looks for and writeIndent writes out.
	 */
	private final static String ALPHA = "Alpha";
	private final static String VALUE = "Value";
	private final static String INDEX = "Index";
	private final static String COLOR_SPACE = "ColorSpace";
	private final static String PATTERN = "Pattern";
	private final static String AXIAL_SHD = "AxialShd";
	private final static String RADIAL_SHD = "RadialShd";
	private final static String GOURAUD_SHD = "GouraudShd";
	private final static String LA_GOURAUD_SHD = "LaGouraudShd";
	/**
	 * Starts at 255 and is what getAlpha returns; parsing puts the Alpha attribute on the color,
	 * and this field keeps its starting value.
	 */
	private int alpha = 255;
	/**
	 * The color being filled during parsing or written out; while it is null, writeIndent writes
	 * the fill held in source instead of color attributes.
	 */
	private Color2 color = null;
	/**
	 * A non-solid fill, taken from a nested Pattern or shading element or given through setSource;
	 * setSource puts solid fills into color instead.
	 */
	private Fill source = null;
	/**
	 * Set at construction or through setResourceId and returned by getResourceId; no other code
	 * here reads it.
	 */
	private String resourceId = null;
	private EDFDocument document;

	/**
	 * Constructor for parsing: no color is held yet, so startElement creates one when the
	 * handler's own start tag arrives.
	 */
	public ColorSpaceHandler(EDFDocument document) {
        this.document=document;
        this.setCurrentPrefix("http://www.ofdspec.org");
	}

	/**
	 * Wraps a color and fill already in memory, with no document set; a non-null color makes
	 * writeIndent take the attribute form.
	 */
	public ColorSpaceHandler(Color2 color, Fill fill) {
		this.color = color;
		this.source = fill;
		this.setCurrentPrefix("http://www.ofdspec.org");
	}

	/**
	 * Same as the document-only constructor, but also records the resource id.
	 */
	public ColorSpaceHandler(EDFDocument document, String resourceId) {
        this.document=document;
        this.resourceId = resourceId;
        this.setCurrentPrefix("http://www.ofdspec.org");
	}

	/**
	 * On its own start tag, fills the color from the attributes. On a nested pattern or shading
	 * start tag, creates a child handler, registers it and starts it.
	 */
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		// Clears the base handler's collecting flag before any element is handled.
		super.setCollecting(false);
		// The handler's own element is matched by name without regard to case; every other tag is
		// tried against the child element names below.
		if (this.getElementName().equalsIgnoreCase(qName)) {
			logger.trace("开始解析'"+this.getElementName()+"'");
			// Color spaces are resolved through the document's resource container; when none
			// exists, the document is asked to create one.
			UOFResourceCollection colorSpaceContainer = document.getResourceContainer(ColorSpace.class);
			if(colorSpaceContainer==null)
				colorSpaceContainer = document.createResourceContainer();
			// A color supplied through the constructor or setColor is filled in place; otherwise a
			// new Color2 is made here.
			if(color==null) this.color = new Color2();
			
			String colorSpaceID = this.getAttribute(atts, COLOR_SPACE);
			// When the ColorSpace id is found in the container, that space is set on the color and
			// bound to it. An id that is not found leaves the color's space as it was, and that
			// space then decides how an untagged Value is read.
			if(isNotEmpty(colorSpaceID)){
				ColorSpace colorSpace = colorSpaceContainer.findGraphic(colorSpaceID);
				if (colorSpace != null) {
					this.color.setColorSpace(colorSpace);
					colorSpace.bindColor(this.color);
				}
			}
			String value = getAttribute(atts, VALUE);
			if(isNotEmpty(value)){
				// components below 1 are fractions and get scaled to 0..255
				if(value.startsWith("[")){
					// The first and last characters (the brackets) are cut off, and the rest is
					// split on whitespace, giving the tag and then the components. For "[AR 0.5 10
					// 20 30]", the result is alpha 127 (0.5*255=127.5, truncated), red 10, green
					// 20 and blue 30.
					String[] values = value.substring(1,value.length()-1).split("\\s+");
					// The gray form sets only red, which holds the single gray component. A tag
					// not listed in this chain leaves every component unchanged.
					if("G".equals(values[0])){
						ColorSpace colorSpace = ColorSpace.GRAY_SPACE;
						color.setColorSpace(colorSpaceContainer.ensureColorSpace(colorSpace));
						float c = Float.parseFloat(values[1]);
						if(c<1) c=255*c;
						color.red = new Float(c).intValue();
					}else if("R".equals(values[0])){
						ColorSpace colorSpace = ColorSpace.RGB_SPACE;
						color.setColorSpace(colorSpaceContainer.ensureColorSpace(colorSpace));
						// R and SCR carry no alpha component, so alpha is forced to 255. G and C
						// leave alpha as it was, while AR and AC read it from the first component.
						color.alpha = 255;
						float c = Float.parseFloat(values[1]);
						if(c<1) c=255*c;
						// Scaling applies only below 1, so a component of exactly 1 stays 1: "[R 1
						// 0.2 255]" gives red 1, green 51 and blue 255.
						color.red = new Float(c).intValue();
						c = Float.parseFloat(values[2]);
						if(c<1) c=255*c;
						color.green = new Float(c).intValue();
						c = Float.parseFloat(values[3]);
						if(c<1) c=255*c;
						color.blue = new Float(c).intValue();
					}else if("AR".equals(values[0])){
						ColorSpace colorSpace = ColorSpace.ARGB_SPACE;
						color.setColorSpace(colorSpaceContainer.ensureColorSpace(colorSpace));
						float c = Float.parseFloat(values[1]);
						if(c<1) c=255*c;
						color.alpha = new Float(c).intValue();
						c = Float.parseFloat(values[2]);
						if(c<1) c=255*c;
						color.red = new Float(c).intValue();
						c = Float.parseFloat(values[3]);
						if(c<1) c=255*c;
						color.green = new Float(c).intValue();
						c = Float.parseFloat(values[4]);
						if(c<1) c=255*c;
						color.blue = new Float(c).intValue();
					}else if("C".equals(values[0])){
						// The four CMYK components are stored in red, green, blue and extra, in
						// that order, which is the same order writeIndent writes for type 4.
						ColorSpace colorSpace = ColorSpace.CMYK_SPACE;
						color.setColorSpace(colorSpaceContainer.ensureColorSpace(colorSpace));
						float c = Float.parseFloat(values[1]);
						if(c<1) c=255*c;
						color.red = new Float(c).intValue();
						c = Float.parseFloat(values[2]);
						if(c<1) c=255*c;
						color.green = new Float(c).intValue();
						c = Float.parseFloat(values[3]);
						if(c<1) c=255*c;
						color.blue = new Float(c).intValue();
						c = Float.parseFloat(values[4]);
						if(c<1) c=255*c;
						color.extra = new Float(c).intValue();
					}else if("AC".equals(values[0])){
						ColorSpace colorSpace = ColorSpace.ACMYK_SPACE;
						color.setColorSpace(colorSpaceContainer.ensureColorSpace(colorSpace));
						float c = Float.parseFloat(values[1]);
						if(c<1) c=255*c;
						color.alpha = new Float(c).intValue();
						c = Float.parseFloat(values[2]);
						if(c<1) c=255*c;
						color.red = new Float(c).intValue();
						c = Float.parseFloat(values[3]);
						if(c<1) c=255*c;
						color.green = new Float(c).intValue();
						c = Float.parseFloat(values[4]);
						if(c<1) c=255*c;
						color.blue = new Float(c).intValue();
						c = Float.parseFloat(values[5]);
						if(c<1) c=255*c;
						color.extra = new Float(c).intValue();
					}else if("SCR".equals(values[0])){
						ColorSpace colorSpace = ColorSpace.SCRGB_SPACE;
						color.setColorSpace(colorSpaceContainer.ensureColorSpace(colorSpace));
						color.alpha = 255;
						float c = Float.parseFloat(values[1]);
						if(c<1) c=255*c;
						color.red = new Float(c).intValue();
						c = Float.parseFloat(values[2]);
						if(c<1) c=255*c;
						color.green = new Float(c).intValue();
						c = Float.parseFloat(values[3]);
						if(c<1) c=255*c;
						color.blue = new Float(c).intValue();
					}
				}else{
				    // The bare form has no tag, so its layout comes from the color space already
				    // on the color, which is the one set from the ColorSpace attribute or whatever
				    // the supplied color carried. A color with no space set is read as RGB, the way
				    // writeIndent writes it.
				    String[] values = value.split("\\s+");
				    ColorSpace colorSpace = color.getColorSpace() != null ? color.getColorSpace() : ColorSpace.RGB_SPACE;
				    // The type codes match the layouts the writer uses: 0 takes one component; 1
				    // and 3 take three; 2 takes alpha plus three; 4 takes four; 5 takes alpha plus
				    // four. Any other type leaves the components unchanged.
				    if(colorSpace.getType()==0){
						float c = Float.parseFloat(values[0]);
						if(c<1) c=255*c;
						color.red = new Float(c).intValue();
				    }else if(colorSpace.getType()==1){
						float c = Float.parseFloat(values[0]);
						if(c<1) c=255*c;
						color.red = new Float(c).intValue();
						c = Float.parseFloat(values[1]);
						if(c<1) c=255*c;
						color.green = new Float(c).intValue();
						c = Float.parseFloat(values[2]);
						if(c<1) c=255*c;
						color.blue = new Float(c).intValue();
				    }else if(colorSpace.getType()==2){
						float c = Float.parseFloat(values[0]);
						if(c<1) c=255*c;
						color.alpha = new Float(c).intValue();
						c = Float.parseFloat(values[1]);
						if(c<1) c=255*c;
						color.red = new Float(c).intValue();
						c = Float.parseFloat(values[2]);
						if(c<1) c=255*c;
						color.green = new Float(c).intValue();
						c = Float.parseFloat(values[3]);
						if(c<1) c=255*c;
						color.blue = new Float(c).intValue();
				    }else if(colorSpace.getType()==4){
						float c = Float.parseFloat(values[0]);
						if(c<1) c=255*c;
						color.red = new Float(c).intValue();
						c = Float.parseFloat(values[1]);
						if(c<1) c=255*c;
						color.green = new Float(c).intValue();
						c = Float.parseFloat(values[2]);
						if(c<1) c=255*c;
						color.blue = new Float(c).intValue();
						c = Float.parseFloat(values[3]);
						if(c<1) c=255*c;
						color.extra = new Float(c).intValue();
				    }else if(colorSpace.getType()==5){
						// Example for type 5: "0.2 0 0 0 1" gives alpha 51 (0.2*255), red, green
						// and blue 0, and extra 1, since 1 is not below 1 and is not scaled.
						float c = Float.parseFloat(values[0]);
						if(c<1) c=255*c;
						color.alpha = new Float(c).intValue();
						c = Float.parseFloat(values[1]);
						if(c<1) c=255*c;
						color.red = new Float(c).intValue();
						c = Float.parseFloat(values[2]);
						if(c<1) c=255*c;
						color.green = new Float(c).intValue();
						c = Float.parseFloat(values[3]);
						if(c<1) c=255*c;
						color.blue = new Float(c).intValue();
						c = Float.parseFloat(values[4]);
						if(c<1) c=255*c;
						color.extra = new Float(c).intValue();
				    }else if(colorSpace.getType()==3){
						float c = Float.parseFloat(values[0]);
						if(c<1) c=255*c;
						color.red = new Float(c).intValue();
						c = Float.parseFloat(values[1]);
						if(c<1) c=255*c;
						color.green = new Float(c).intValue();
						c = Float.parseFloat(values[2]);
						if(c<1) c=255*c;
						color.blue = new Float(c).intValue();
				    }
				}	
			}
			// Index is read under the plain name first, then under the handler's prefix. A
			// non-empty Index replaces the whole color object with the palette entry of its
			// current color space, so components read from Value are not kept. This runs before
			// Alpha, so a given Alpha lands on the palette entry.
			String pixelIndex = atts.getValue(INDEX);
			if(pixelIndex==null) pixelIndex = atts.getValue(this.qualifyName(INDEX));
			if(isNotEmpty(pixelIndex)){
				color = color.getColorSpace().getPaletteEntry(Integer.valueOf(pixelIndex));
			}
			// This local shadows the alpha field. The value is parsed as a plain integer, not
			// scaled like Value components: "128" gives 128, and "0.5" fails to parse.
			String alpha = atts.getValue(ALPHA);
			if(alpha == null) alpha = atts.getValue(this.qualifyName(ALPHA));
			if(isNotEmpty(alpha)){
				color.alpha = Integer.valueOf(alpha);
			}
		} else if (matchesElement(PATTERN, qName)) {
			// The child is registered with the manager and then given this start tag directly,
			// because the event was delivered here before the child existed. Its result is read
			// later in onChildEnd.
			PatternHandler handler = new PatternHandler(document);
			handler.setElementName(qName);
			handler.setParent(this);
			this.getManager().addHandler(handler);
			handler.startElement(namespaceURI, localName, qName, atts);
		} else if (matchesElement(AXIAL_SHD, qName)) {
			// Passing null for the fill means the shading handler starts with nothing and builds
			// its shading from the parsed element.
			AxialShdHandler handler = new AxialShdHandler(document,null);
			handler.setElementName(qName);
			handler.setParent(this);
			this.getManager().addHandler(handler);
			handler.startElement(namespaceURI, localName, qName, atts);
		} else if (matchesElement(RADIAL_SHD, qName)) {
			RadialShadingHandler handler = new RadialShadingHandler(document,null);
			handler.setElementName(qName);
			handler.setParent(this);
			this.getManager().addHandler(handler);
			handler.startElement(namespaceURI, localName, qName, atts);
		} else if (matchesElement(GOURAUD_SHD, qName)) {
			// GouraudShd is read by the axial handler and LaGouraudShd by the radial one, so their
			// results arrive through those handlers' getShading.
			AxialShdHandler handler = new AxialShdHandler(document,null);
			handler.setElementName(qName);
			handler.setParent(this);
			this.getManager().addHandler(handler);
			handler.startElement(namespaceURI, localName, qName, atts);
		} else if (matchesElement(LA_GOURAUD_SHD, qName)) {
			RadialShadingHandler handler = new RadialShadingHandler(document,null);
			handler.setElementName(qName);
			handler.setParent(this);
			this.getManager().addHandler(handler);
			handler.startElement(namespaceURI, localName, qName, atts);
		}
	}
	
	/**
	 * Takes the result of whichever child handler ended as the fill source, so with several nested
	 * elements the last one to end wins. Any other handler type only reaches the base class.
	 */
	@Override
	public void onChildEnd(XmlNodeHandler handler) {
		if(handler instanceof PatternHandler){
			source = ((PatternHandler) handler).getPattern();
		} else if (handler instanceof AxialShdHandler) {
			source = ((AxialShdHandler) handler).getShading();
		} else if (handler instanceof RadialShadingHandler) {
			source = ((RadialShadingHandler) handler).getShading();
		}
		super.onChildEnd(handler);
	}

	/**
	 * Returns the handler's own alpha field, not the alpha of the parsed color.
	 */
	public int getAlpha() {
		return alpha;
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		writeElementStart(out, indent, qualifyLocal(this.getElementName()));
		if (color != null) {
			// An alpha of 255 is treated as the default and left out, so the reader keeps whatever
			// alpha its Value form sets.
			if (color.alpha != 255)
				writeLongAttribute(out, qualifyByMode(ALPHA, 1), color.alpha);
			ColorSpace colorSpace = color.getColorSpace();
			if(colorSpace!=null){
			    // A space name that is null, blank or "-1" is not written, so the reader then
			    // falls back on the Value layout alone.
			    if((colorSpace.getName()!=null) && !"-1".equalsIgnoreCase(colorSpace.getName()) && !colorSpace.getName().trim().equals(""))
				    writeStringAttribute(out, qualifyByMode(COLOR_SPACE, 1), colorSpace.getName());
			    // A palette color is written as an Index that reuses red, matching the
			    // reader, which swaps in the palette entry for an Index.
			    if(colorSpace.getPaletteSize()!=0){
			    	writeLongAttribute(out, qualifyByMode(INDEX, 1), color.red);
			    }else{
			    	String value = null;
					// Types 0 to 5 are written as a Value in the layout the reader expects; for any
					// other type no Value attribute is written.
					if(colorSpace.getType() == 1 || colorSpace.getType() == 3){
						value = joinInts(new int[]{color.red,color.green,color.blue});
					//RGB
					}
					if(colorSpace.getType() == 0){
						value = joinInts(new int[]{color.red});
					//GrayScale
					}
					if(colorSpace.getType() == 4){
						value = joinInts( color.red, color.green, color.blue, color.extra);
					//CMYK
					}
					if(colorSpace.getType() == 2){
						value = joinInts(color.alpha, color.red, color.green, color.blue);
					}
					if(colorSpace.getType() == 5){
						value = joinInts(color.alpha, color.red, color.green, color.blue, color.extra);
					}
			    	if(value != null){
			    		writeStringAttribute(out, qualifyByMode(VALUE, 1), value);
			    	}
			    }
			}else{
				// With no color space, a plain red, green, blue triple is written; the reader
				// takes an untagged Value on a color without a space as RGB.
				String value = joinInts(new int[]{color.red,color.green,color.blue});
				writeStringAttribute(out, qualifyByMode(VALUE, 1), value);
			}
			writeSelfClose(out, indent);
		}else{
			// The open tag is closed and the fill is written one level deeper by a new child
			// handler built from source. A null source, or a fill of a type not listed, leaves the
			// element with no child.
			closeOpenTagWithNewline(out, indent);
			if(source instanceof VectorFill){
				new PatternHandler(document, (VectorFill)source).writeIndent(out, indent + 1 );
			}else if(source instanceof LinearGradientFill){
				new AxialShdHandler(document,(LinearGradientFill)source).writeIndent(out, indent + 1 );
			}else if(source instanceof RadialGradientFill){
				new RadialShadingHandler(document,(RadialGradientFill)source).writeIndent(out, indent + 1 );
			}
			writeElementEnd(out, indent);
		}
	}

	/**
	 * Turns the components into the Value text through StringTool. Being varargs, it accepts
	 * either an int array or separate values.
	 */
	private String joinInts(int...ints){
		return StringTool.intArrayToStr(ints);
	}

	/**
	 * A solid fill in source takes precedence over the color field; in every other case, the held
	 * color is returned, which may be null.
	 */
	public Color2 getColor() {
		if(source instanceof SolidFill){
			return ((SolidFill)source).getColor();
		}
		return this.color;
	}

	public Fill getSource() {
		return source;
	}
	/**
	 * A non-null color here makes writeIndent use the attribute form, whatever source holds.
	 */
	public void setColor(Color2 color){
	    this.color = color;
	}

	/**
	 * A solid fill is unwrapped into color, leaving source as it was. Any other fill, including
	 * null, replaces source and leaves color alone.
	 */
	public void setSource(Fill source) {
		if(source instanceof SolidFill){
			this.color = ((SolidFill)source).getColor();
		}else{
			this.source = source;
		}
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	/**
	 * Compares the name with a fixed set of sample file names, exactly and case-sensitively, and
	 * returns that file's fixed description. Any other name gives an empty string. The argument
	 * must not be null, since equals is called on it.
	 */
	public static String getTestDescription(String str) {
		if (str
				.equals("10.1.1.\u56FE\u50CF\u5BF9\u8C61 CT_Image(\u5C5E\u6027\uFF1AResouceID).ofd")) {
			return "用于测试不同ImageObject对同一个图像资源的引用。";
		}
		if (str.equals("12.2.\u52A8\u4F5C\u7C7B\u578B CT_Action.ofd")) {
			return "用于测试同一个PathObject拥有多个不同的action";
		}
		if (str
				.equals("12.2.\u52A8\u4F5C\u7C7B\u578B CT_Action\uFF08\u5C5E\u6027 Sound\uFF09.ofd")) {
			return "用于测试播放声音文件的Action。";
		}
		if (str
				.equals("12_1-\u52A8\u4F5C\u5E8F\u5217\u548C\u4E8B\u4EF6 CT_Actions\uFF08Movie action\uFF09.ofd")) {
			return "用于测试播放视频文件的Action";
		}
		if (str
				.equals("12_1-\u52A8\u4F5C\u5E8F\u5217\u548C\u4E8B\u4EF6 CT_Actions\uFF08URL action\uFF09.ofd")) {
			return "用于测试出发URL链接的Action。";
		}
		if (str.equals("14.\u6269\u5C55\u65B9\u6848.ofd")) {
			return "用于测试扩展信息类型。";
		}
		if (str.equals("15.\u6CE8\u91CA\u65B9\u6848.ofd")) {
			return "用于测试注释信息类型。";
		}
		if (str.equals("6.7.\u5927\u7EB2 – \u7C7B\u578BCT_ OutlineElem.ofd")) {
			return "用于测试大纲类型。";
		}
		if (str.equals("6.8.\u9875\u7ED3\u6784 CT_TemplatePage\u7C7B\u578B.ofd")) {
			return "用于测试页面模板CT_TemplatePage，同一个页面引用不同的页面模板。";
		}
		if (str
				.equals("7.1.7.1.\u5E95\u7EB9 CT_Pattern 7.1.7.2.1.\u8F74\u5411\u6E10\u53D8 CT_AxialShd.ofd")) {
			return "用于测试底纹填充和渐变填充，页面中含有两个PathObject，一个被轴向渐变填充，一个被图像填充。";
		}
		if (str.equals("7.1.7.2.2.\u5F84\u5411\u6E10\u53D8.ofd")) {
			return "用于测试径向渐变";
		}
		if (str.equals("7.\u56FE\u5143(Clip Text).ofd")) {
			return "用于测试TextObject被PathObject裁剪，页面中的JAVA 文字对象被Path对象裁剪。";
		}
		if (str.equals("7.\u56FE\u5143(DrawParem).ofd")) {
			return "用于测试DrawParem，页面中5个文字对象拥有各自不同的绘制参数。";
		}
		if (str.equals("7.\u56FE\u5143(FillColor-AxialShadding).ofd")) {
			return "用于测试AxialShadding，页面中文字对象被轴向渐变填充。";
		}
		if (str.equals("7.\u56FE\u5143(FillColor-Image).ofd")) {
			return "用于测试底纹填充，页面中文字对象被图像底纹填充。";
		}
		if (str
				.equals("7.\u56FE\u5143-7.1.8.\u7ED8\u5236\u53C2\u6570 CT_DrawParam-\u5C5E\u6027\uFF1ADash.ofd")) {
			return "用于测试CT_DrawParam的Dash属性，页面中有不同Dash的线。";
		}
		if (str
				.equals("7.\u56FE\u5143-7.1.8.\u7ED8\u5236\u53C2\u6570 CT_DrawParam-\u5C5E\u6027\uFF1ARelative.ofd")) {
			return "用于测试CT_DrawParam的Relative属性。";
		}
		if (str
				.equals("7.\u56FE\u5143-\u7C7B\u578B\uFF1ACT_GraphicUnit-\u5C5E\u6027\uFF1ACTM.ofd")) {
			return "用于测试CT_GraphicUnit的CTM属性，页面中的TextObject，PathObject，ImageObject被CTM作用。";
		}
		if (str
				.equals("7.\u56FE\u5143-\u7C7B\u578B\uFF1ACT_GraphicUnit-\u5C5E\u6027\uFF1ADrawParam.ofd")) {
			return "用于测试CT_GraphicUnit的DrawParam属性。";
		}
		if (str
				.equals("7.\u56FE\u5143-\u7C7B\u578B\uFF1ACT_GraphicUnit-\u5C5E\u6027\uFF1AInvisible.ofd")) {
			return "用于测试CT_GraphicUnit的Invisible属性，文件中左右分布着相同的两列图元，左边可见，右边不可见。";
		}
		if (str
				.equals("7.\u56FE\u5143-\u7C7B\u578B\uFF1ACT_GraphicUnit-\u5C5E\u6027\uFF1AJoin.ofd")) {
			return "用于测试CT_GraphicUnit的Join属性。";
		}
		if (str.equals("7\u56FE\u5143(CTM).ofd")) {
			return "用于测试图元对象被CTM作用，文中一个ImageObject被CTM旋转。";
		}
		if (str.equals("8.1.1.\u5B57\u4F53 CT_Font(FontFile).ofd")) {
			return "用于测试嵌入式字体。";
		}
		if (str.equals("8.1.1.\u5B57\u4F53 CT_Font.ofd")) {
			return "用于测试不同字体字体效果，页面中有不同字体的文字。";
		}
		if (str.equals("8.1.2.\u6587\u5B57\u5BF9\u8C61(CT_CGTransform).ofd")) {
			return "用于测试文字对象的CT_CGTransform。";
		}
		if (str.equals("8.1.2.\u6587\u5B57\u5BF9\u8C61(\u5C5E\u6027 DeltaX).ofd")) {
			return "用于测试文字对象的DeltaX属性。";
		}
		if (str
				.equals("8.\u6587\u5B57-8.1.1.\u5B57\u4F53 CT_Font-\u5C5E\u6027\uFF1AItalic.ofd")) {
			return "用于测试文字对象Italic。";
		}
		if (str
				.equals("8.\u6587\u5B57-8.1.2.\u6587\u5B57\u5BF9\u8C61-\u5C5E\u6027\uFF1AFont.ofd")) {
			return "用于测试文字对象对Font的引用，文件中文件对象引用不同字体资源。";
		}
		if (str
				.equals("8.\u6587\u5B57-8.1.2.\u6587\u5B57\u5BF9\u8C61-\u5C5E\u6027\uFF1ASize.ofd")) {
			return "用于测试文字对象的Size属性。";
		}
		if (str
				.equals("8.\u6587\u5B57-8.1.2.\u6587\u5B57\u5BF9\u8C61-\u5C5E\u6027\uFF1AStroke.ofd")) {
			return "用于测试文字对象的Stroke属性，文本中含有勾边和不勾边的文字，突出勾边效果。";
		}
		if (str
				.equals("8.\u6587\u5B57-8.1.4.\u5B57\u5F62\u53D8\u6362 CT_CGTransform.ofd")) {
			return "用于测试文字对象的字形变换。";
		}
		if (str.equals("9.1.1.\u8DEF\u5F84 CT_Path(Fill Stroke).ofd")) {
			return "用于测试PathObject的Fill 和 Stroke属性。";
		}
		if (str.equals("9.1.2.\u88C1\u526A\u533A CT_Clip(\u5C5E\u6027 Path).ofd")) {
			return "用于测试PahtObject的Clip，页面中Path对象被另一个Path对象裁剪。";
		}
		if (str.equals("9.1.2.\u88C1\u526A\u533A CT_Clip(\u5C5E\u6027 Text).ofd")) {
			return "用于测试PahtObject的Clip，页面中Path对象被Text对象裁剪。";
		}
		if (str
				.equals("9\u56FE\u5F62-9.1.2.\u88C1\u526A\u533ACT_Clip\uFF08\u5C5E\u6027 Area Path\uFF09.ofd")) {
			return "用于测试Clip的Area，页面中Image对象被多个Area所裁剪。";
		}
		if (str.equals("Movie\u5BF9\u8C61.ofd")) {
			return "用于测试Movie对象。";
		}
		if (str.equals("\u516C\u6587\u6837\u4F8B.ofd")) {
			return "用于测试，整体效果";
		}
		if (str.equals("\u6807\u70B9\u538B\u7F29.ofd")) {
			return "用于测试标点压缩。";
		}
		// The last check has no braces; its return applies only when the name matches, and every
		// other name falls through to the empty result.
		if (str.equals("\u6F2B\u6B65\u5730\u7403\u6751(OFD\u683C\u5F0F).ofd"))

			return "用于测试，整体效果。";
		return "";
	}
}
