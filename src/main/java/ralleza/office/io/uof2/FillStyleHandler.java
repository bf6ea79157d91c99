/*
 * Reads one fill element and its child color, picture, pattern or gradient element into a Fill,
 * and writes a Fill back out in the same shape. startElement dispatches on the tag name and builds
 * a Fill subtype from that child's attributes. A color's value is element text, so startElement
 * only turns on text collection and endElement builds the solid fill. Every branch replaces the
 * shared fill field, so the last child processed decides the result. getFill returns that result,
 * and writeIndent serializes it by checking the field's runtime type.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.fill.FillUtil;
import ralleza.office.dom.fill.LineArt;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlPart;
import ralleza.office.io.uof.FillHolder;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FillStyleHandler extends XmlPart implements FillHolder {

	public static final String FILL_TAG = "字:填充_4134";


	public static final String ROTATE_WITH_SHAPE_ATTR = "是否填充随图形旋转_8067";
	public static final String COLOR_TAG = "图:颜色_8004";

	public static final String PICTURE_TAG = "图:图片_8005";
	public static final String PATTERN_TAG = "图:图案_800A";
	public static final String GRADIENT_TAG = "图:渐变_800D";
	public static final String POSITION_ATTR = "位置_8006";
	public static final String REF_ATTR = "图形引用_8007";

	public static final String TYPE_ATTR = "类型_8008";
	public static final String NAME_ATTR = "名称_8009";
	public static final String FORE_COLOR_ATTR = "前景色_800B";
	public static final String BACK_COLOR_ATTR = "背景色_800C";

	public static final String START_COLOR_ATTR = "起始色_800E";
	public static final String END_COLOR_ATTR = "终止色_800F";
	public static final String SEED_TYPE_ATTR = "种子类型_8010";
	public static final String START_DENSITY_ATTR = "起始浓度_8011";
	public static final String END_DENSITY_ATTR = "终止浓度_8012";
	public static final String ANGLE_ATTR = "渐变方向_8013";
	public static final String BOUNDARY_ATTR = "边界_8014";
	public static final String SEED_X_ATTR = "种子X位置_8015";
	public static final String SEED_Y_ATTR = "种子Y位置_8016";

	/**
	 * Starts as the Fill passed to the constructor and is replaced by each parsed child. It can
	 * end up null for a pattern typed none, for a pattern with neither type nor back color, or for
	 * a picture without a reference.
	 */
	private Fill fill;

	/**
	 * Resolves image reference attributes to embedded images, both for picture fills and for
	 * patterns that carry a reference.
	 */
	private UofDocument document;

	private Color2 defaultForeColor = Color2.create(0, 255, 255, 255);
	private Color2 defaultBackColor = Color2.create(0, 255, 255, 255);

	public FillStyleHandler(Fill fill, UofDocument document) {
		this.fill = fill;
		this.document = document;
	}

	/**
	 * 解析fill
	 * 
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The color arrives as character data, so it is only complete at the end tag. The value
		// auto is swapped for a fixed hex string before Color2.parse, and the new solid fill
		// replaces whatever fill was held.
		if (COLOR_TAG.equals(qName)) {
			String colorValue = getCollectedText();
			if ("auto".equals(colorValue)) {
				colorValue = "00000000";
			}
			Color2 color = Color2.parse(colorValue);
			fill = new Fill.SolidFill(color);
		}
		// The base class still receives the end tag after the fill is built.
		super.endElement(uri, localName, qName);
	}

	/**
	 * 解析fill
	 * 
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Collection is switched off at every start tag and back on only for the color tag, so the
		// text of any other element never reaches getCollectedText.
		super.setCollecting(false);
		// The handler's own element is matched ignoring case, while child tags are compared
		// exactly.
		if (getElementName().equalsIgnoreCase(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析"
						+ qName);
			}
			attributes.getValue(ROTATE_WITH_SHAPE_ATTR);

		} else if (COLOR_TAG.equals(qName)) {
			super.setCollecting(true);

		} else if (PICTURE_TAG.equals(qName)) {// 图片填充
			// This local fill shadows the field. When there is no image reference it stays null,
			// and the attributes below are then skipped.
			Fill.PictureFill fill = null;
			// A present reference is looked up in the document to build the picture fill; tile
			// mode, type and name are then set on that fill.
			String imageId = attributes.getValue(REF_ATTR);
			if (imageId != null) {
				EmbedImage image = document.getEmbedImageByRef(imageId);
				fill = new Fill.PictureFill(image) ;
				this.fill = fill;
			}
			String tileMode = attributes.getValue(POSITION_ATTR);
			if (tileMode != null && fill != null) {
				fill.setTileMode(FillUtil.parseTileMode(tileMode));
			}
			String type = attributes.getValue(TYPE_ATTR);
			// Each attribute is checked against a null fill.
			if (type != null && fill != null) {
				fill.setImageType(type);
			}
			String name = attributes.getValue(NAME_ATTR);
			if (name != null && fill != null) {
				fill.setImageName(name);
			}
			// With no reference the local fill is null here, so a picture element without REF_ATTR
			// clears the previously held fill.
			this.fill = fill;

		} else if (PATTERN_TAG.equals(qName)) {// 图案填充
			// The new pattern is stored at once, so the attribute setters below change the held
			// fill directly.
			Fill.PatternFill fill = (Fill.PatternFill) Fill.createPattern();
			this.fill = fill;
			String type = attributes.getValue(TYPE_ATTR);
			if (type != null) {
				// A type of none, in any case, leaves no fill and returns before the reference
				// check below.
				if (type.equalsIgnoreCase("none")) {
					this.fill = null;
					return;
				}
				// FillUtil.parsePatternType turns the type text into a code, and LineArt.fromCode
				// turns that code into the pattern.
				fill.setPattern(LineArt.fromCode(FillUtil.parsePatternType(type)));
				String foreColor = attributes.getValue(FORE_COLOR_ATTR);
				if (foreColor != null) {
					fill.setForeColor(Color2.parse(foreColor));
				}
				String backColor = attributes.getValue(BACK_COLOR_ATTR);
				if (backColor != null) {
					// Only the back color accepts auto, which maps to Color2.AUTO; a foreground of
					// auto goes straight to Color2.parse.
					if ("auto".equalsIgnoreCase(backColor)) {
						fill.setBackColor(Color2.AUTO);
					} else {
						fill.setBackColor(Color2.parse(backColor));
					}
				}
			} else {
				// Without a type the pattern is dropped. The fill becomes a solid fill of the back
				// color, for example SolidFill(Color2.AUTO) for a back color of auto, or null when
				// there is no back color.
				Fill.SolidFill solidFill = null;
				String backColor = attributes.getValue(BACK_COLOR_ATTR);
				if (backColor != null) {
					if ("auto".equalsIgnoreCase(backColor)) {
						solidFill = new Fill.SolidFill(Color2.AUTO);
					} else {
						solidFill = new Fill.SolidFill(Color2
								.parse(backColor));
					}
				}
				this.fill = solidFill;
			}
			// A reference overrides whatever pattern or solid fill was built above with a picture
			// fill of that image.
			String imageRef = attributes.getValue(REF_ATTR);
			if (imageRef != null) {
				EmbedImage image = document.getEmbedImageByRef(imageRef);
				this.fill = new Fill.PictureFill(image);
			}

		} else if (GRADIENT_TAG.equals(qName)) {// 渐变填充

			// Start and end colors fall back to these values when their attributes are absent.
			Color2 start = Color2.AUTO;
			Color2 end = Color2.DEFAULT_END_COLOR;

			String startStr = attributes.getValue(START_COLOR_ATTR);
			if (startStr != null) {
				start = Color2.parse(startStr);
			}
			String endStr = attributes.getValue(END_COLOR_ATTR);
			if (endStr != null) {
				end = Color2.parse(endStr);
			}
			Fill.GradientFill fill = new Fill.GradientFill();

			// Type 1 stands until SEED_TYPE_ATTR supplies another value through
			// FillUtil.parseSeedType.
			fill.setType(1);
			fill.setStartColor(start);
			fill.setEndColor(end);
			this.fill = fill;

			String seedTypeStr = attributes.getValue(SEED_TYPE_ATTR);
			if (seedTypeStr != null) {
				fill.setType(FillUtil.parseSeedType(seedTypeStr));
			}
			String startDensityStr = attributes.getValue(START_DENSITY_ATTR);
			if (startDensityStr != null) {
				// Float.parseFloat throws NumberFormatException on non-numeric text. Values with
				// magnitude at most 1 are scaled by 100 before the cast truncates: 0.5 gives 50, 1
				// gives 100, 80 stays 80 and 0.755 gives 75.
				float val = Float.parseFloat(startDensityStr);
				// 小数形式的浓度换算为百分比
				if (Math.abs(val) <= 1) {
					val *= 100;
				}
				fill.setStartAlpha((int) val);
			}
			String endDensityStr = attributes.getValue(END_DENSITY_ATTR);
			if (endDensityStr != null) {
				// The end density follows the same scaling, so 0.25 is stored as 25.
				float val = Float.parseFloat(endDensityStr);
				// 小数形式的浓度换算为百分比
				if (Math.abs(val) <= 1) {
					val *= 100;
				}
				fill.setEndAlpha((int) val);
			}

			// Angle, boundary and seed positions must be whole numbers, because Integer.valueOf
			// rejects text such as 45.5 with NumberFormatException.
			String angleStr = attributes.getValue(ANGLE_ATTR);
			if (angleStr != null) {
				fill.setAngle(Integer.valueOf(angleStr));
			}
			String boundaryStr = attributes.getValue(BOUNDARY_ATTR);
			if (boundaryStr != null) {
				fill.setBoundary(Integer.valueOf(boundaryStr));
			}
			String seedXStr = attributes.getValue(SEED_X_ATTR);
			if (seedXStr != null) {
				fill.setSeedX(
						Integer.valueOf(seedXStr));
			}
			String seedYStr = attributes.getValue(SEED_Y_ATTR);
			if (seedYStr != null) {
				fill.setSeedY(
						Integer.valueOf(seedYStr));
			}

			String bridgedStr = attributes.getValue(TYPE_ATTR);
			if (bridgedStr != null) {
			}
		}
	}

	@Override
	public void writeIndent(Writer out, int indentLevel) throws IOException {
		// The element written depends on the held fill's runtime type, and each child element goes
		// one level deeper than indentLevel.
		if (fill instanceof Fill.SolidFill) {
			Fill.SolidFill fill = (Fill.SolidFill) this.fill;

			writeElementStart(out, indentLevel + 1, COLOR_TAG);
			// The color is written as hex element text, the form endElement reads back.
			writeText(out, fill.getColor().toHexString());
			writeElementEnd(out, indentLevel + 1);

		} else if (fill instanceof Fill.PictureFill) {
			Fill.PictureFill fill = (Fill.PictureFill) this.fill;

			writeElementStart(out, indentLevel + 1, PICTURE_TAG);
			writeStringAttribute(out, POSITION_ATTR,
					FillUtil.formatTileMode(fill.getTileMode()));
			// The picture's id is written as the reference that startElement resolves through
			// getEmbedImageByRef.
			writeStringAttribute(out, REF_ATTR, fill.getPicture().getId());
			writeStringAttribute(out, TYPE_ATTR, fill.getImageType());
			writeStringAttribute(out, NAME_ATTR, fill.getImageName());
			writeElementEnd(out, indentLevel + 1);

		} else if (fill instanceof Fill.PatternFill) {
			Fill.PatternFill fill = (Fill.PatternFill) this.fill;

			writeElementStart(out, indentLevel + 1, PATTERN_TAG);
			// Pattern type, fore color and back color are each written only when set, so a pattern
			// with all three null yields a bare element.
			if (fill.getPattern() != null) {
				writeStringAttribute(out, TYPE_ATTR,
						FillUtil.formatPatternType(fill.getPattern().getCode()));
			}
			if (fill.getForeColor() != null) {
				writeStringAttribute(out, FORE_COLOR_ATTR, fill.getForeColor()
						.toHexString());
			}
			if (fill.getBackColor() != null) {
				writeStringAttribute(out, BACK_COLOR_ATTR, fill
						.getBackColor().toHexString());
			}
			writeElementEnd(out, indentLevel + 1);

		} else {
			// Every other fill reaches this cast, including null, because instanceof is false for
			// null. A null fill passes the cast, and the check below then writes nothing.
			Fill.GradientFill fill = (Fill.GradientFill) this.fill;
			if (fill != null) {
				writeElementStart(out, indentLevel + 1, GRADIENT_TAG);
				if (fill != null) {
					if (fill.getStartColor() != null) {
						writeStringAttribute(out, START_COLOR_ATTR, fill
								.getStartColor().toHexString());
					}
				}
				if (fill.getEndColor() != null) {
					writeStringAttribute(out, END_COLOR_ATTR, fill
							.getEndColor().toHexString());
				}
				// The seed type is always written. The numeric attributes after it are left out
				// when zero, so a zero angle or density does not appear in the output.
				writeStringAttribute(out, SEED_TYPE_ATTR,
						FillUtil.formatSeedType(fill.getGradientType()));
				if(0 != fill.getStartAlpha()){
					 writeLongAttribute(out, START_DENSITY_ATTR, fill.getStartAlpha());
				}
				if(0 !=fill.getEndAlpha()){
					 writeLongAttribute(out, END_DENSITY_ATTR, fill.getEndAlpha());
				}
				if(0 != fill.getAngle()){
					writeLongAttribute(out, ANGLE_ATTR, fill.getAngle());
				}
				if(0 != fill.getBoundary()){
					writeLongAttribute(out, BOUNDARY_ATTR, fill.getBoundary());
				}
				if(0 != fill.getSeedX()){
					writeLongAttribute(out, SEED_X_ATTR, fill.getSeedX());
				}
				if(fill.getSeedY() != 0){
					writeLongAttribute(out, SEED_Y_ATTR, fill.getSeedY());
				}

				writeElementEnd(out, indentLevel);
			}
		}
	}

	/**
	 * Returns the fill built from the last parsed element, or the constructor's fill if none was
	 * parsed; the result may be null.
	 */
	public Fill getFill() {
		return fill;
	}

	public void setDefaultForeColor(Color2 defaultForeColor) {
		this.defaultForeColor = defaultForeColor;
	}

	public void setDefaultBackColor(Color2 defaultBackColor) {
		this.defaultBackColor = defaultBackColor;
	}

}
