/*
 * Turns an ImageShape into a floating rectangle that carries the picture. The picture is read from
 * the form's data package by its path and embedded in the document. It is then set on a Shape2 and
 * anchored in the cached run before the base styles the run.
 */
package ralleza.office.io.formtowp;

import ralleza.office.dom.fill.Shape2;
import ralleza.office.dom.form.ImageShape;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.FloatObjectAttributes;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.dom.wordprocessing.ControlChar;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片控件转换器
 *
 */
public class ImageConverter extends ControlConverter {

	private ImageShape formControl;

	public ImageConverter(Paragraph paragraph, ImageShape formImage) {
		super(paragraph, formImage);
		this.formControl = formImage;
	}

	@Override
	public void applyAttributes() {
		Run run = super.getRunCache();

		//通过文档包读取图片并嵌入文档
		String path = formControl.getImage().getPath();
		// Stays null if reading the entry fails, and the shape is then built without an image.
		EmbedImage img = null;
		try {
			InputStream os = formControl.getFormDocument().getDataPackage()
					.readEntry(path);
			img = getWpDocument().getEmbedImageByStream(os);
		} catch (IOException e) {
		}

		// 设置矩形属性
		Shape2 shape = new Shape2();
		shape.setShapeName("Rectangle");
		shape.getShapeAttributes().setLineColor(
				formControl.getImageAttributes().getForeground());
		shape.getShapeAttributes().setLineWidth(1.0f);
		shape.getShapeAttributes().setLineStyle(2);
		shape.getShapeAttributes().setLeft(
				formControl.getLayoutWidth() * TRANSFORM_RATIO- 2);
		shape.getShapeAttributes().setTop(
				formControl.getLayoutHeight() * TRANSFORM_RATIO);
		shape.getShapeAttributes().setPathName("Rect");
		shape.setImage(img);
		// getWpDocument must be set beforehand, since this call and the embed call above both go
		// through it.
		getWpDocument().getEmbedGraphByObj(shape);

		// 修饰属性
		GraphicObject go = new GraphicObject();

		FloatObjectAttributes foa = go.getFrameAttributes();

		// The frame size is the scaled layout size with the width reduced by 2; e.g. width 100 and
		// height 40 at ratio 1 give a 98 by 40 frame.
		foa.setWidth(formControl.getLayoutWidth() * TRANSFORM_RATIO- 2);
		foa.setHeight(formControl.getLayoutHeight() * TRANSFORM_RATIO);

		go.setEmbedGraph(shape);

		run.appendChild(new ControlChar.AnchorChar(go));

		super.applyAttributes();
	}

}
