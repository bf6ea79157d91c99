/*
 * Converts one inline source node into a target Run. Text segments get a TextRun plus font, size,
 * colour, bold, emphasis, italic, underline, strike, scale, hidden and offset on the run's
 * properties. DefaultRun and StyledRun nodes become control characters, and images become an
 * anchored graphic embedded in the document. Only the first matching node type is handled; other
 * nodes leave the run unchanged.
 */
package ralleza.office.io.wp.convert;

import ralleza.office.dom.fill.Shape2;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.dom.wordprocessing.ControlChar;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.TextRun;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.document.DefaultRun;
import ralleza.office.document.ImageRun;
import ralleza.office.document.Node2;
import ralleza.office.document.StyledRun;
import ralleza.office.document.TextSegment;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.PageUnit;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class RunConverter {

	private Run run;
	private WPDocument document;
	/**
	 * Source font sizes are in half points, e.g. 24 becomes 12 pt; not final, so changes are
	 * global.
	 */
	public static int halfPointsPerPoint = 2;

	public RunConverter(Run run, WPDocument document) {
		this.run = run;
		this.document = document;
	}

	/**
	 * 将Node2对象转换为Run
	 * 
	 * @param node2
	 * @throws IOException
	 */
	public void convertRun(Node2 node2) throws IOException {
		// The TextRun is appended first; its text is set only after all properties are filled.
		if (node2 instanceof TextSegment) {
			TextSegment textSeg = (TextSegment) node2;
			TextRun tempRun = new TextRun();
			this.run.appendChild(tempRun);
			// 设置字体名称
			this.run.getParagraphProperties()
					.setFont(
							this.document.getFontByName(textSeg.getProperties()
									.getFont().getName()));
			// 设置字号
			this.run.getParagraphProperties()
					.setFontSize(
							textSeg.getProperties().getFontSize()
									/ (float) RunConverter.halfPointsPerPoint);
			// 设置字体颜色
			if (textSeg.getProperties().getColor() != -1) {
				// A colour code of -1 means no colour, so the property stays as it was.
				this.run.getParagraphProperties().setColor(
						Color2.fromCode(textSeg.getProperties().getColor()));
			}
			// 设置是否加粗
			this.run.getParagraphProperties().setBold(
					textSeg.getProperties().isBold());
			// Emphasis is stored as the integer 1 or 0.
			this.run.getParagraphProperties().setEmphasisMark(
					textSeg.getProperties().isEmphasized() ? 1 : 0);
			this.run.getParagraphProperties().setItalic(
					textSeg.getProperties().isItalic());
			// 设置下划线
			if (textSeg.getProperties().isUnderline()) {
				// Underline properties are set only for underlined text, and the colour only when
				// it is not -1. Each "th"-prefixed variant and "hwave" use style 4 with the same
				// second code as the plain form, which uses style 2. "db" and "uldbwave" use style
				// 3. Unknown names fall back to style 2, width 1.
				if (textSeg.getProperties().getUnderlineColor() != -1) {
					this.run
							.getParagraphProperties()
							.setUnderlineColor(
									Color2.fromCode(textSeg.getProperties()
											.getUnderlineColor()));
				}
				String underlineType = textSeg.getProperties()
						.getUnderlineType();
				if (underlineType.equals("db")) { // 双下划线
					this.run.getParagraphProperties().setUnderlineStyle(3);
					this.run.getParagraphProperties().setUnderlineWidth(1);
				} else if (underlineType.equals("th")) { // 粗下划线
					this.run.getParagraphProperties().setUnderlineStyle(4);
					this.run.getParagraphProperties().setUnderlineWidth(1);
				} else if (underlineType.equals("d")) { // 点下划线
					this.run.getParagraphProperties().setUnderlineStyle(2);
					this.run.getParagraphProperties().setUnderlineWidth(3);
				} else if (underlineType.equals("thd")) { // 粗点下划线
					this.run.getParagraphProperties().setUnderlineStyle(4);
					this.run.getParagraphProperties().setUnderlineWidth(3);
				} else if (underlineType.equals("dash")) { // 虚线下划线
					this.run.getParagraphProperties().setUnderlineStyle(2);
					this.run.getParagraphProperties().setUnderlineWidth(4);
				} else if (underlineType.equals("thdash")) { // 粗虚线下划线
					this.run.getParagraphProperties().setUnderlineStyle(4);
					this.run.getParagraphProperties().setUnderlineWidth(4);
				} else if (underlineType.equals("ldash")) { // 长虚线下划线
					this.run.getParagraphProperties().setUnderlineStyle(2);
					this.run.getParagraphProperties().setUnderlineWidth(6);
				} else if (underlineType.equals("thldash")) { // 粗长虚线下划线
					this.run.getParagraphProperties().setUnderlineStyle(4);
					this.run.getParagraphProperties().setUnderlineWidth(6);
				} else if (underlineType.equals("dashd")) { // 点画线下划线
					this.run.getParagraphProperties().setUnderlineStyle(2);
					this.run.getParagraphProperties().setUnderlineWidth(5);
				} else if (underlineType.equals("thdashd")) { // 粗点画线下划线
					this.run.getParagraphProperties().setUnderlineStyle(4);
					this.run.getParagraphProperties().setUnderlineWidth(5);
				} else if (underlineType.equals("dashdd")) { // 双点画线下划线
					this.run.getParagraphProperties().setUnderlineStyle(2);
					this.run.getParagraphProperties().setUnderlineWidth(8);
				} else if (underlineType.equals("thdashdd")) { // 粗双点画线下划线
					this.run.getParagraphProperties().setUnderlineStyle(4);
					this.run.getParagraphProperties().setUnderlineWidth(8);
				} else if (underlineType.equals("wave")) { // 波浪下划线
					this.run.getParagraphProperties().setUnderlineStyle(2);
					this.run.getParagraphProperties().setUnderlineWidth(9);
				} else if (underlineType.equals("hwave")) { // 粗波浪线下划线
					this.run.getParagraphProperties().setUnderlineStyle(4);
					this.run.getParagraphProperties().setUnderlineWidth(9);
				} else if (underlineType.equals("uldbwave")) { // 双波浪线下划线
					this.run.getParagraphProperties().setUnderlineStyle(3);
					this.run.getParagraphProperties().setUnderlineWidth(9);
				} else {
					this.run.getParagraphProperties().setUnderlineStyle(2);
					this.run.getParagraphProperties().setUnderlineWidth(1);
				}
			}
			// 设置删除线
			if (textSeg.getProperties().isStrikeThrough()) {
				// Single strike wins when both flags are set; neither flag gives mode 0.
				this.run.getParagraphProperties().setStrikeMode(1);
			} else if (textSeg.getProperties().isDoubleStrike()) {
				this.run.getParagraphProperties().setStrikeMode(2);
			} else {
				this.run.getParagraphProperties().setStrikeMode(0);
			}
			// 设置字符缩放
			this.run.getParagraphProperties().setScale(
					(float) textSeg.getProperties().getScale());
			// 设置是否隐藏
			if (textSeg.getProperties().isHidden()) {
				// Hidden is only ever set to 1 here, never cleared.
				this.run.getParagraphProperties().setHidden(1);
			}
			// 设置上下偏移
			this.run.getParagraphProperties().setPositionOffset(
					textSeg.getProperties().getVerticalOffset());
			// 设置文本内容
			tempRun.setText(textSeg.getText());
		} else if (node2 instanceof DefaultRun) {
			// A DefaultRun becomes a carriage-return character, and a StyledRun a tab character.
			this.run.appendChild(new ControlChar.CarriageReturnChar());
		} else if (node2 instanceof StyledRun) {
			this.run.appendChild(new ControlChar.TabChar());
		} else if (node2 instanceof ImageRun) {
			ImageRun imageRun = (ImageRun) node2;
			// The image is encoded as JPEG in memory and passed to the document as a stream, which
			// yields an EmbedImage. Its size goes from pixels to points with the PageUnit ratio.
			BufferedImage bufImage = imageRun.getImage();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			ImageIO.write(bufImage, "jpg", os);
			os.close();
			InputStream is = new ByteArrayInputStream(os.toByteArray());
			EmbedImage tempImage = this.document.getEmbedImageByStream(is);
			is.close();
			float imageWidth = bufImage.getWidth() * PageUnit.pixel2pointRatio;
			float imageHeight = bufImage.getHeight() * PageUnit.pixel2pointRatio;
			// 准备EmbedGraph
			Shape2 shape = new Shape2();
			shape.setShapeType("Rectangle");
			shape.setShapeCode(11);
			shape.getStyle().setFillColor(Color2.DEFAULT_COLOR);
			shape.getStyle().setLineWidth(0f);
			shape.getStyle().setLineType(1);
			shape.getStyle().setWidth(imageWidth);
			shape.getStyle().setHeight(imageHeight);
			shape.getStyle().setVisible(false);
			shape.getStyle().setName("Graph");
			shape.setEmbedImage(tempImage);
			this.document.getEmbedGraphByObj(shape);
			// 准备AnchorChar
			ControlChar.AnchorChar anchorChar = new ControlChar.AnchorChar();
			this.run.appendChild(anchorChar);
			// 准备GraphicObject
			GraphicObject tempGObj = new GraphicObject();
			// 设置图片大小
			tempGObj.getFrameAttributes().setWidth(imageWidth);
			tempGObj.getFrameAttributes().setHeight(imageHeight);
			tempGObj.setZIndex(1);
			tempGObj.setEmbedGraph(shape);
			anchorChar.setAnchor(tempGObj);
		}
	}

}
