/*
 * Converts a UOF fill description to a Fill model and back. While parsing, startElement reads the
 * attributes of a picture, pattern or gradient element and builds the matching Fill. endElement
 * turns the text of a 图:颜色 element into a SolidFill. The most recent element handled replaces any
 * fill built before it, and getFill returns the result. writeIndent does the reverse: it picks one
 * element from the runtime type of the fill and writes its properties as attributes, or as text
 * for a solid colour.
 */
package ralleza.office.io.uof;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.fill.Fill.GradientFill;
import ralleza.office.dom.fill.Fill.PatternFill;
import ralleza.office.dom.fill.Fill.PictureFill;
import ralleza.office.dom.fill.Fill.SolidFill;
import ralleza.office.dom.fill.FillUtil;
import ralleza.office.dom.fill.LineArt;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlNodeHandler;

/**
 * UOF的填充处理器
 */
public class FillSerializer extends XmlNodeHandler implements FillHolder
{
	/**
	 * Starts as the fill passed in (the one to write, or null when parsing) and is replaced by
	 * each fill element that startElement or endElement builds.
	 */
	private Fill fill;
	private UofDocument document;

	public FillSerializer(Fill fill, UofDocument document)
	{
		this.fill = fill;
		this.document = document;
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		super.endElement(uri, localName, qName);
		// Only the colour element carries its value as text; every other fill element is built
		// from attributes in startElement.
		if ("图:颜色".equals(qName))
		{
			String fillColor = getCollectedText();
			// The keyword auto is not a hex value, so it is replaced by a fixed hex string before
			// Color2.fromHex parses it.
			if ("auto".equals(fillColor))
			{
				fillColor = "00000000";
			}
			fill = new SolidFill(Color2.fromHex(fillColor));
		}
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		// Collecting is switched off at every start tag and switched on again only for 图:颜色, so
		// endElement reads text only from colour elements.
		super .setCollecting(false);
		if (this.getElementName().equalsIgnoreCase(qName))
		{
			if (getStrict())
				System.out.println(this.getClass().getSimpleName() + "开始解析");

		}
		else if ("图:颜色".equals(qName))
		{
			super .setCollecting(true);
		}
		else if ("图:图片".equals(qName))
		{
			// Without a 图:图形引用 attribute no picture is created, the remaining attributes are
			// skipped, and this.fill ends up null.
			PictureFill fill = null;
			String rid=attributes.getValue("图:图形引用");
			if(rid!=null){
				EmbedImage image=document.getEmbedImageByRef(rid);
				fill = new PictureFill(image);
				this.fill=fill;
			}
			String temp = null;
			temp = attributes.getValue("图:类型");
			if (temp != null && fill!=null)
			{
				fill.setImageType(temp);
			}
			temp = attributes.getValue("图:名称");
			if (temp != null && fill!=null)
			{
				fill.setImageName(temp);
			}
			temp = attributes.getValue("图:位置");
			if (temp != null && fill!=null)
			{
				fill.setTileMode(FillUtil.parseTileMode(temp));
			}
			this.fill=fill;
		}
		else if ("图:图案".equals(qName))
		{
			PatternFill fill = (PatternFill) Fill.createPattern();
			this.fill=fill;
			// The pattern type decides what is built: with a type it is a PatternFill; without one
			// only the background colour is used, as a SolidFill.
			String temp = attributes.getValue("图:类型");
			if (temp != null)
			{
				fill.setPattern(LineArt.fromIndex(FillUtil.parsePatternType(temp)));
				temp = attributes.getValue("图:背景色");
				if (temp != null)
				{
					if (temp.equals("auto"))
					{
						// Only the background colour accepts auto here; the foreground colour is
						// always parsed as hex.
						fill.setBackColor(Color2.AUTO);
					}
					else
					{
						fill.setBackColor(Color2.fromHex(temp));
					}
				}
				temp = attributes.getValue("图:前景色");
				if (temp != null)
					fill.setForeColor(Color2.fromHex(temp));
			}
			else
			{
				SolidFill solidFill=null;
				temp = attributes.getValue("图:背景色");
				if (temp != null)
				{
					if (temp.equals("auto"))
						solidFill = new SolidFill(Color2.AUTO);
					else
						solidFill = new SolidFill(Color2.fromHex(temp));
				}
				// When neither the type nor 图:背景色 is present, solidFill is still null here, so the
				// fill is cleared.
				this.fill=solidFill;
			}
			String rid=attributes.getValue("图:图形引用");
			// An image reference takes priority: whatever pattern or solid fill was built above is
			// replaced by a PictureFill for the embedded image.
			if(rid!=null){
				EmbedImage image=document.getEmbedImageByRef(rid);
				PictureFill pictureFill = new PictureFill(image);
				this.fill=pictureFill;
			}
		}
		else if ("图:渐变".equals(qName))
		{

			// Colours missing from the element keep these defaults: AUTO for the start and
			// DEFAULT_END_COLOR for the end.
			Color2 startColor = Color2.AUTO;
			Color2 endColor = Color2.DEFAULT_END_COLOR;
			String temp = attributes.getValue("图:起始色");
			if (temp != null)
				startColor = Color2.fromHex(temp);
			temp = attributes.getValue("图:终止色");
			if (temp != null)
				endColor = Color2.fromHex(temp);
			GradientFill fill = new GradientFill();
			// Type 1 applies until 图:种子类型 is present; that attribute replaces it further down.
			fill.setType(1);
			fill.setStartColor(startColor);
			fill.setEndColor(endColor);
			this.fill=fill;
			temp = attributes.getValue("图:起始浓度");
			if (temp != null)
			{
				// Values from -1 to 1 are read as fractions and scaled up, so 0.5 gives 50 and 1
				// gives 100, while 80 stays 80; the cast then drops any decimals, so 33.7 becomes
				// 33.
				float f = Float.parseFloat(temp);
				// fractional values are scaled to percent
				if (Math.abs(f) <= 1.0f)
					f = f * 100;
				fill.setStartAlpha((int) f);
			}
			temp = attributes.getValue("图:终止浓度");
			if (temp != null)
			{
				float f = Float.parseFloat(temp);
				if (Math.abs(f) <= 1.0f)
					f = f * 100;
				fill.setEndAlpha((int) f);
			}
			temp = attributes.getValue("图:边界");
			// Integer.valueOf throws NumberFormatException if the attribute is not a whole number,
			// and so do the angle and seed positions below.
			if (temp != null)
				fill.setBoundary(Integer.valueOf(temp));
			temp = attributes.getValue("图:渐变方向");
			if (temp != null)
				fill.setAngle(Integer.valueOf(temp));
			temp=attributes.getValue("图:类型");
			if(temp!=null)
			{
			}
			temp=attributes.getValue("图:种子类型");
			if (temp != null)
				fill.setType(FillUtil.parseGradientType(temp));
			temp=attributes.getValue("图:种子X位置");
			if (temp != null)
				fill.setSeedX(Integer.valueOf(temp));
			temp=attributes.getValue("图:种子Y位置");
			if (temp != null)
				fill.setSeedY(Integer.valueOf(temp));
			temp=attributes.getValue("uof:起始X");
			temp=attributes.getValue("uof:起始Y");
			temp=attributes.getValue("uof:结束X");
			temp=attributes.getValue("uof:结束Y");
		}
	}

	public Fill getFill()
	{
		return this.fill;
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException
	{
		// The element written depends on the runtime type; any fill that is not solid, picture or
		// pattern is cast to GradientFill in the last branch.
		if (fill instanceof SolidFill)
		{
			SolidFill color = (SolidFill) fill;
			this.writeElementStart(out, indent, "图:颜色");
			writeStringAttribute(out, "uof:locID", "g0034");
			writeText(out, color.getColor().toHex());
			this.writeElementEnd(out, indent);
		}
		else if (fill instanceof PictureFill)
		{
			PictureFill picture = (PictureFill) fill;
			this.writeElementStart(out, indent, "图:图片");
			writeStringAttribute(out, "uof:locID", "g0035");
			// 图:位置 is written from the tile mode through FillUtil.formatTileMode, the inverse of
			// the parseTileMode call used when reading.
			writeStringAttribute(out, "uof:attrList", "位置 图形引用 类型 名称");
			writeStringAttribute(out, "图:位置", FillUtil.formatTileMode(picture.getTileMode()));
			writeStringAttribute(out, "图:图形引用", ((PictureFill)fill).getPicture().getId());
			writeStringAttribute(out, "图:类型", picture.getImageType());
			writeStringAttribute(out, "图:名称", picture.getImageName());
			this.writeElementEnd(out, indent);
		}
		else if (fill instanceof PatternFill)
		{
			PatternFill pattern = (PatternFill) fill;
			this.writeElementStart(out, indent, "图:图案");
			writeStringAttribute(out, "uof:locID", "g0034");
			writeStringAttribute(out, "uof:attrList", "类型 图形引用 前景色 背景色");
			// The pattern type and the two colours are each left out when null, so a partly filled
			// PatternFill still writes a valid element.
			if (pattern.getPattern() != null)
			{
				writeStringAttribute(out, "图:类型", FillUtil
						.formatPatternType(((PatternFill)fill).getPattern().getIndex()));
			}
			
			if (pattern.getForeColor() != null)
			{
				writeStringAttribute(out, "图:前景色", pattern.getForeColor().toHex());
			}
			if (pattern.getBackColor() != null)
			{
				writeStringAttribute(out, "图:背景色", ((PatternFill)fill).getBackColor().toHex());
			}
			this.writeElementEnd(out, indent);
		}
		else
		{
			
			GradientFill gradient = (GradientFill) fill;
			this.writeElementStart(out, indent, "图:渐变");
			writeStringAttribute(out, "uof:locID", "g0037");
			writeStringAttribute(out, "uof:attrList",
					"起始色 终止色 种子类型 起始浓度 终止浓度 渐变方向 边界 种子X位置 种子Y位置 类型");
			// Numeric gradient attributes with the value 0 are left out, so zero is written the
			// same as an unset value; the seed type is always written.
			if (0 != gradient.getBoundary())
				writeLongAttribute(out, "图:边界", gradient.getBoundary());
			if (0 != gradient.getAngle())
				writeLongAttribute(out, "图:渐变方向", gradient.getAngle());
			if (0 != gradient.getEndAlpha())
				writeLongAttribute(out, "图:终止浓度", gradient.getEndAlpha());
			if (gradient.getEndColor() != null)
				writeStringAttribute(out, "图:终止色", gradient.getEndColor().toHex());
			writeStringAttribute(out, "图:种子类型",FillUtil.formatGradientType(gradient.getGradientType()));
			
			if (0 != gradient.getStartAlpha())
				writeLongAttribute(out, "图:起始浓度", gradient.getStartAlpha());
			if (gradient.getStartColor() != null)
				writeStringAttribute(out, "图:起始色", gradient.getStartColor().toHex());
			if (0 != gradient.getSeedX())
				writeLongAttribute(out, "图:种子X位置", gradient.getSeedX());
			if (gradient.getSeedY() != 0)
				writeLongAttribute(out, "图:种子Y位置", gradient.getSeedY());
			this.writeElementEnd(out, indent);

		}

	}

}
