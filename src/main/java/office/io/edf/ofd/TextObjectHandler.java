/*
 * Parses an OFD TextObject into a TextElement and writes it back. The start tag's attributes set
 * font, size, stroke and fill flags, scaling, directions, weight and italic. CGTransform and
 * TextCode children are parsed by their own handlers, and onChildEnd folds in their results. Glyph
 * transforms wait in pendingChars until the next TextCode run takes them. Each run has its
 * position arrays trimmed or padded, and its first x/y become the start point of the following
 * TextCode. On output, writeHeader emits attributes depending on which keys the property maps
 * hold, and flushIndent writes each run's CGTransforms followed by its TextCode.
 */
package office.io.edf.ofd;

import ralleza.office.UOFFont;
import ralleza.office.dom.LineStyleConverter;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfTextShape;
import office.dom.edf.EdfValueConverter;
import office.dom.edf.ObjectProperties;
import office.dom.edf.PathIndex;
import office.dom.edf.TextElement;
import ralleza.office.dom.uof.FontAttributes;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.PageUnit;
import ralleza.office.io.XmlNodeHandler;
import ralleza.util.StringTool;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 文本对象，包含CGTransformHandler、OFDTextCode
 */
public class TextObjectHandler extends GraphicObjectBase {
	protected static final String textObjectTag = "TextObject";
	private static final String fontTag = "Font";
	private static final String sizeTag = "Size";
	private static final String strokeTag = "Stroke";
	private static final String fillTag = "Fill"; 
	private static final String hScaleTag = "HScale"; 
	private static final String readDirectionTag = "ReadDirection";
	private static final String charDirectionTag = "CharDirection"; 
	private static final String cgTransformTag = "CGTransform";
	private static final String textCodeTag = "TextCode"; 
	private static final String weightTag = "Weight"; 
	private static final String italicTag = "Italic";
	/**
	 * Used for font lookups while parsing and for generating a missing ID while writing.
	 */
	private EDFDocument document5 = null;
	/**
	 * Replaced by a new TextElement when the TextObject start tag is parsed, so the element given
	 * to the constructor matters only when writing without parsing.
	 */
	private TextElement textObject;
	
	public TextObjectHandler(EDFDocument document5, TextElement textObject) {
		super(document5, textObject);
		this.document5 = document5;
		this.textObject = textObject;
		setCurrentPrefix("http://www.ofdspec.org");
		setElementName(textObjectTag);// TextObject
	}

	public TextElement getTextObject() {
		return textObject;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attr) throws SAXException {
		// The handler's own tag is compared ignoring case, while child tags go through
		// matchesName.
		if (getElementName().equalsIgnoreCase(qName)) {// TextObject
			logger.trace("开始解析'" + getElementName() + "'");
			textObject = new TextElement();
			// A freshly parsed element starts with the default back colour and the fill flag on,
			// and setGeometry hands it to the base class.
			textObject.getProperties().setBackColor(Color2.DEFAULT);
			textObject.getProperties().setFlagTwo(true);
			setGeometry(textObject);
	
			FontAttributes fontParameters = textObject.getFontAttr();
			CharFormat charProps = textObject.getStyleAttr();
	
			String Font = super.getAttribute(attr, fontTag);// 字体引用ID
			if (isNotEmpty(Font)) {
				// A font found by its reference ID is kept in registeredFont so the characters of
				// later runs are registered with it. When no font is found, the font named Simsun
				// is used instead, a message goes to standard error, and registeredFont stays
				// null, so no text gets registered.
				UOFFont found = document5.getFontByRef(Font);
				if (found != null) {
					fontParameters.setAsianFont(found);
					this.registeredFont = found;
				} else {
					fontParameters.setAsianFont(document5.getFontByName("Simsun"));
					System.err.println("Font的ID为" + Font + "的字体不存在,使用宋体代替");
				}
			}
	
			String Size = super.getAttribute(attr, sizeTag);
			if (isNotEmpty(Size)) {
				// The size is multiplied by the PageUnit ratio from unit 5 to unit 3; writeHeader
				// applies the inverse ratio (3 to 5) times getScale.
				float ratio = PageUnit.getTransformRatio(5, 3);
				fontParameters.setFontSize(Float.valueOf(Size).floatValue() * ratio);
			}
	
			String Stroke = super.getAttribute(attr, strokeTag);
			ObjectProperties properties = this.textObject.getProperties();
			// Boolean.valueOf yields true only for "true" in any case. An absent Stroke means no
			// stroke, while an absent Fill means fill.
			if (isNotEmpty(Stroke)) {
				properties.setFlagOne(Boolean.valueOf(Stroke).booleanValue());
			} else
				properties.setFlagOne(false);
	
			String Fill = super.getAttribute(attr, fillTag);
			if (isNotEmpty(Fill)) {
				properties.setFlagTwo(Boolean.valueOf(Fill).booleanValue());
			} else
				properties.setFlagTwo(true);
	
			String HScale = super.getAttribute(attr, hScaleTag);
			if (isNotEmpty(HScale)) {
				float hScale = Float.parseFloat(HScale);
				// A scale of exactly 1 is not stored, so HScale="1" leaves the character format
				// unchanged.
				if (hScale != 1.0f) {
					charProps.setScale(hScale);
				}
			}
	
			String ReadDirection = super.getAttribute(attr, readDirectionTag);
			if (isNotEmpty(ReadDirection)) {
				// ReadDirection and CharDirection must be integers; other text makes
				// Integer.valueOf throw NumberFormatException out of startElement.
				charProps.setRankLevel(Integer.valueOf(ReadDirection).intValue());
			}
	
			String CharDirection = super.getAttribute(attr, charDirectionTag);
			if (isNotEmpty(CharDirection)) {
				charProps.setRankIndex(Integer.valueOf(CharDirection).intValue());
			}
	
			String Weight = super.getAttribute(attr, weightTag);
			if (isNotEmpty(Weight)) {
				int tem = Integer.parseInt(Weight);
				// A weight of 400 leaves the format untouched, 700 sets bold, and any other value
				// is stored as a number; for example Weight="900" calls setWeight(900).
				if (tem != 400) { 
					if (tem == 700) {
						charProps.setBold(true);
					} else {
						charProps.setWeight(tem);
					}
				}
			}
	
			String Italic = super.getAttribute(attr, italicTag);
			if (isNotEmpty(Italic)) {
				charProps.setItalic(Boolean.valueOf(Italic).booleanValue());
			}
		} else if (matchesName(cgTransformTag, qName)) {// CGTransform
			// The CGTransform child starts without a transform and builds one from the tag;
			// onChildEnd collects the result.
			CGTransformHandler cgTransform = new CGTransformHandler(null);
			cgTransform.setParent(this);
			cgTransform.setElementName(qName);
			getManager().registerChild(cgTransform);
			cgTransform.startElement(uri, localName, qName, attr);
		} else if (matchesName(textCodeTag, qName)) {// TextCode
			OFDTextCode textCode = new OFDTextCode(this.textObject, null);
	
			// The child is seeded with startX/startY, which onChildEnd sets from the first
			// coordinates of the previous run; both are 0 before the first run.
			textCode.setLastX(this.startX);
			textCode.setLastY(this.startY);
	
			textCode.setParent(this);
			textCode.setElementName(qName);
			getManager().registerChild(textCode);
			textCode.startElement(uri, localName, qName, attr);
		}
		// The base class sees every start tag, including those handed to children.
		super.startElement(uri, localName, qName, attr);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (getElementName().equalsIgnoreCase(qName)) {
			if (this.textObject.getProperties().isFlagOne()) {
				// 描线
			}
		}
		super.endElement(uri, localName, qName);
	}

	private float startX, startY;

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (child instanceof OFDTextCode) {
			OFDTextCode TextCodeH = (OFDTextCode) child;
			EdfTextShape edfTextData = TextCodeH.getTextData();
	
			// The run is added first, and the adjustments below change that same object.
			this.textObject.addRun(edfTextData);
			// The characters of each run are registered with the element's referenced font.
			if (this.registeredFont != null && edfTextData.getText() != null) {
				this.registeredFont.registerText(edfTextData.getText());
			}
			float[] xArr = edfTextData.getXPositions();
			float[] yArr = edfTextData.getYPositions();
			// 去掉多余的字符间隔
			if (xArr != null && xArr.length > edfTextData.getTextLength()) {
				float[] newArr = new float[edfTextData.getTextLength()];
				for (int i = 0; i < edfTextData.getTextLength(); i++) {
					newArr[i] = xArr[i];
				}
				edfTextData.setXPositions(newArr);
			}
			if (yArr != null && yArr.length > edfTextData.getTextLength()) {
				float[] newArr = new float[edfTextData.getTextLength()];
				for (int i = 0; i < edfTextData.getTextLength(); i++) {
					newArr[i] = yArr[i];
				}
				edfTextData.setYPositions(newArr);
			}
			xArr = edfTextData.getXPositions();
			yArr = edfTextData.getYPositions();
			// 补设置字符的X轴位置
			if (xArr != null && yArr != null) {
				// When x is shorter than y, x is rebuilt to y's length with every entry equal to
				// xArr[0]; for example x=[10] and y=[5,15,25] give x=[10,10,10].
				if (xArr.length < yArr.length) {// 为Y轴设置X轴位置
					float[] newArr = new float[yArr.length];
					for (int i = 0; i < yArr.length; i++) {
						newArr[i] = xArr[0];
					}
					edfTextData.setXPositions(newArr);
				}
			}
	
			xArr = edfTextData.getXPositions();
			yArr = edfTextData.getYPositions();
			// 补设置字符的Y轴位置
			if (xArr != null && yArr != null) {
				// The mirror case: x=[10,20,30] and y=[5] give y=[5,5,5].
				if (xArr.length > yArr.length) {// 为X轴设置Y轴位置
					float[] newArr = new float[xArr.length];
					for (int i = 0; i < xArr.length; i++) {
						newArr[i] = yArr[0];
					}
					edfTextData.setYPositions(newArr);
				}
			}
	
			// Pending transforms attach to this run, and each count is clamped to the run's text
			// length (a count of 5 on 3 characters becomes 3). The list is then cleared so the
			// next run starts empty.
			if (this.pendingChars != null && !this.pendingChars.isEmpty()) {
				Iterator<PathIndex> it = this.pendingChars.iterator();
				while (it.hasNext()) {
					PathIndex tem = it.next();
					edfTextData.addRun(tem);
					tem.setCount(Math.min(tem.getCount(), edfTextData.getTextLength()));
				}
				this.pendingChars.clear();
			}
	
			// Each run takes its width and height from the whole element's bounds.
			edfTextData.setWidth(this.textObject.getBounds().getWidth());
			edfTextData.setHeight(this.textObject.getBounds().getHeight());
	
			// 前一个字符
			xArr = edfTextData.getXPositions();
			// The first x and y are kept as the start point of the next TextCode.
			if (xArr != null && xArr.length > 0) {
				this.startX = xArr[0];
			}
			yArr = edfTextData.getYPositions();
			if (yArr != null && yArr.length > 0) {
				this.startY = yArr[0];
			}
		} else if (child instanceof CGTransformHandler) {
			CGTransformHandler CGTransformH = (CGTransformHandler) child;
			// A null transform is ignored, and the list is created only when the first transform
			// arrives.
			PathIndex tem = CGTransformH.getGlyphTransform();
			if (tem != null) {
				if (this.pendingChars == null) {
					this.pendingChars = new ArrayList<>(1);
				}
				this.pendingChars.add(tem);
			}
		}
		super.onChildEnd(child);
	}

	/**
	 * Transforms from CGTransform tags seen since the last TextCode run.
	 */
	private List<PathIndex> pendingChars = null;

	/** The font that the Font attribute refers to. */
	private UOFFont registeredFont = null;

	@Override
	public void writeIndent(Writer os, int indent) throws IOException {
		writeElementStart(os, indent, qualifyLocal(getElementName()));
		// setGeometry points the base class at the current element before it writes the body.
		this.setGeometry(this.textObject);
		super.writeIndent(os, indent);
		writeElementEnd(os, indent);
	}

	@Override
	public void writeHeader(Writer os) throws IOException {
		// Attributes are written in alphabetical order of their names. Most are written only when
		// the matching key is present in the element's property, character or font maps.
		ObjectProperties properties = this.textObject.getProperties();
		CharFormat charProps = this.textObject.getStyleAttr();
		FontAttributes fontParameters = this.textObject.getFontAttr();

		if (properties.containsKey(Integer.valueOf(1073938460))) {
			logger.debug("Write alpha : " + properties.getAlpha());
			writeLongAttribute(os, qualifyByMode("Alpha", 1),
					properties.getAlpha());
		}

		// Boundary is written when any bound is positive, with every value multiplied by getScale;
		// bounds (10, 20, 100, 50) with scale 2 give 20, 40, 200 and 100.
		if (this.textObject.getBounds().getX() > 0.0f || this.textObject.getBounds().getY() > 0.0f
				|| this.textObject.getBounds().getWidth() > 0.0f || this.textObject.getBounds().getHeight() > 0.0f) {

			float[] boundaryArr = new float[4];
			boundaryArr[0] = this.textObject.getBounds().getX() * getScale();
			boundaryArr[1] = this.textObject.getBounds().getY() * getScale();
			boundaryArr[2] = this.textObject.getBounds().getWidth() * getScale();
			boundaryArr[3] = this.textObject.getBounds().getHeight() * getScale();
			String boundarStr = StringTool.floatArrayToStr(boundaryArr);

			writeStringAttribute(os, qualifyByMode("Boundary", 1),
					boundarStr);
		}

		if (properties.containsKey(Integer.valueOf(1073938447))) {
			String Cap = LineStyleConverter.toLineCap(properties.getLineCap());
			writeStringAttribute(os, qualifyByMode("Cap", 1),
					Cap);
		}
		if (charProps.containsKey(Integer.valueOf(268501025))) {
			writeLongAttribute(os, qualifyByMode(charDirectionTag, 1),
					charProps.getRankIndex());
		}
		if (properties.containsKey(Integer.valueOf(1073938443))) {
			AffineTransform CTMatrix = properties.getTransform();
			if (CTMatrix != null) {
				double[] mat = new double[6];
				// getMatrix fills m00, m10, m01, m11, m02, m12. Only the last two, the
				// translation, are scaled. Each value is formatted with 4 as the precision
				// argument, and the trailing space is removed; a translation of (5, 7) at scale 2
				// yields 1, 0, 0, 1, 10, 14.
				CTMatrix.getMatrix(mat);
				StringBuffer str = new StringBuffer();
				for (int i = 0; i < mat.length; i++) {
	
					if (i > 3) {
						String tem = StringTool.getStrValue(mat[i] * getScale(), 4);
						str.append(tem + (" "));
					} else {
						String tem = StringTool.getStrValue(mat[i], 4);
						str.append(tem + (" "));
					}
				}
				str.delete(str.length() - 1, str.length());
				String CTMstr = new String(str);
				writeStringAttribute(os, qualifyByMode("CTM", 1),
						CTMstr);
			}
		}
		if (properties.containsKey(Integer.valueOf(1073938456))) {
			float dashOffset = properties.getDashOffset() * getScale();
			writeDoubleAttribute(os, qualifyByMode("DashOffset", 1),
					dashOffset);
		}
		if (properties.containsKey(Integer.valueOf(1073938448))) {
			// A copy is scaled, so writing leaves the stored pattern as it is.
			float[] tem1 = properties.getDashStyle().clone();
			for (int i = 0; i < tem1.length; i++) {
				tem1[i] *= getScale();
			}
			String dashPatternstr = StringTool.floatArrayToStr(tem1);
			writeStringAttribute(os, qualifyByMode("DashPattern", 1),
					dashPatternstr);
		}
		if (properties.containsKey(Integer.valueOf(-3))) {
			writeStringAttribute(os, qualifyByMode("DrawParam", 1),
					properties.getParentProps().getIdentifier());
		}
		// Fill is written only when false, since parsing treats an absent Fill as true.
		if (!properties.isFlagTwo()) {
			writeBooleanAttribute(os, qualifyByMode(fillTag, 1),
					properties.isFlagTwo());
		}
		UOFFont font = null;
		// The Asian font is preferred over the plain font, and the chosen font's display name
		// becomes the Font attribute.
		if (fontParameters.containsKey(Integer.valueOf(536936450))) {
			font = fontParameters.getAsianFont();
		} else if (fontParameters.containsKey(Integer.valueOf(536936449))) {
			font = fontParameters.getFont();
		}
		if (font != null) {
			writeStringAttribute(os, qualifyByMode(fontTag, 1),
					font.getDisplayName());
		}
		if (charProps.containsKey(Integer.valueOf(268501011))) {
			writeDoubleAttribute(os, qualifyByMode(hScaleTag, 1),
					charProps.getScale());
		}
		if (this.textObject.getIdentifier() != null) {
			writeStringAttribute(os, qualifyByMode("ID", 1),
					this.textObject.getIdentifier());
		} else {
			// With no identifier, the document supplies a unique id, which is written and also
			// stored on the element through setName.
			String id = document5.getUniqueId(this.textObject);
			writeStringAttribute(os, qualifyByMode("ID", 1), id);
			this.textObject.setName(id);
		}

		if (charProps.containsKey(Integer.valueOf(268500994))) {
			writeBooleanAttribute(os, qualifyByMode(italicTag, 1),
					charProps.isItalic());
		}
		if (properties.containsKey(Integer.valueOf(1073938445))) {
			int value = properties.getLineConnect();
			String join = EdfValueConverter.toJoinStyle(value);

			writeStringAttribute(os, qualifyByMode("Join", 1),
					join);
		}

		if (properties.containsKey(Integer.valueOf(1073938444))) {
			float lineWidth = properties.getLineWidth() * getScale();
			writeDoubleAttribute(os, qualifyByMode("LineWidth", 1),
					lineWidth);
		}

		if (properties.containsKey(Integer.valueOf(1073938446))) {
			float lineMiter = properties.getFontSize();
			writeDoubleAttribute(os, qualifyByMode("MiterLimit", 1),
					lineMiter);
		}

		if (properties.getComment() != null) {
			writeStringAttribute(os, qualifyByMode("Name", 1),
					properties.getComment());
		}

		// Printable and Visible are written only when their key is present and the flag is false.
		if (properties.containsKey(Integer.valueOf(1073938462)) && !properties.isFlagFour()) {
			writeBooleanAttribute(os, qualifyByMode("Printable", 1),
					properties.isFlagFour());
		}

		if (charProps.containsKey(Integer.valueOf(268501026))) {
			writeLongAttribute(os, qualifyByMode(readDirectionTag, 1),
					charProps.getRankLevel());

		}

		// Size is always written, converted with the inverse of the parse ratio and multiplied by
		// getScale.
		float ratio2 = PageUnit.getTransformRatio(3, 5) * getScale();
		writeDoubleAttribute(os, qualifyByMode(sizeTag, 1),
				fontParameters.getFontSize() * ratio2);

		// Stroke is written only when true, matching the parse default of false.
		if (properties.isFlagOne()) {
			writeBooleanAttribute(os, qualifyByMode(strokeTag, 1),
					properties.isFlagOne());

		}

		if (properties.containsKey(Integer.valueOf(1073938452)) && !properties.isFlagThree()) {
			writeBooleanAttribute(os, qualifyByMode("Visible", 1),
					properties.isFlagThree());

		}

		if (charProps.containsKey(Integer.valueOf(268500993))) {
			writeLongAttribute(os, qualifyByMode(weightTag, 1),
					charProps.getWeight());
		}
	}

	@Override
	public void flushIndent(Writer os, int indent) throws IOException {
		// Each run writes its CGTransform entries first and then its TextCode, one level deeper.
		// This mirrors parsing, where pending transforms attach to the TextCode that follows them.
		for (int runIndex = 0; runIndex < this.textObject.getRunCount(); runIndex++) {
			EdfTextShape tem = this.textObject.getRun(runIndex);
			if (tem.getRuns() != null && !tem.getRuns().isEmpty()) {
				for (int i = 0; i < tem.getRuns().size(); i++) {
					CGTransformHandler cgtran = new CGTransformHandler((PathIndex) tem.getRuns().get(i));
					cgtran.setElementName(cgTransformTag);
					cgtran.setParent(this);
					cgtran.writeIndent(os, indent + 1);
				}
			}
			OFDTextCode TextCodeH = new OFDTextCode(this.textObject, tem);
			TextCodeH.setElementName(textCodeTag);
			TextCodeH.setParent(this);
			TextCodeH.writeIndent(os, indent + 1);
		}
	}
}
