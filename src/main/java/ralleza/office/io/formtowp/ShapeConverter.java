/*
 * Turns a GraphShape into a floating shape anchored in the cached run. Graph type 12 gives a
 * rectangle and 13 an oval, and the colour and scaled size come from the control before the base
 * styles the run.
 */
package ralleza.office.io.formtowp;

import ralleza.office.dom.fill.Shape2;
import ralleza.office.dom.form.GraphShape;
import ralleza.office.dom.uof.FloatObjectAttributes;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.dom.wordprocessing.ControlChar;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;

/**
 * 
 *形状转换器
 *
 */
public class ShapeConverter extends ControlConverter {

	private GraphShape formControl;

	public ShapeConverter(Paragraph paragraph, GraphShape formShape) {
		super(paragraph, formShape);
		this.formControl = formShape;
	}

	@Override
	public void applyAttributes() {
		Run run = super.getRunCache();

		//生成新的图形
		Shape2 shape = new Shape2();
		// 按图形类型设置矩形或椭圆
		if (formControl.getGraphType() == 12) {
			shape.setShapeName("Rectangle");
			shape.setShapeType(11);
		} else if (formControl.getGraphType() == 13) {
			shape.setShapeName("Oval");
			shape.setShapeType(19);
		}
		shape.getShapeAttributes().setLineColor(
				formControl.getLineAttributes().getForeground());
		shape.getShapeAttributes().setLineWidth(1.0f);
		shape.getShapeAttributes().setLineStyle(2);
		// Width and height take the control's scaled width and height; width is reduced by 2, so a
		// 100-unit width at ratio 1 gives 98.
		shape.getShapeAttributes().setWidth(
				formControl.getLayoutWidth() * TRANSFORM_RATIO - 2);
		shape.getShapeAttributes().setHeight(
				formControl.getLayoutHeight() * TRANSFORM_RATIO);
		shape.getShapeAttributes().setPathName("Rect");

		// Embedding needs the document to be set on this converter beforehand, as
		// FormPageConverter does.
		getWpDocument().getEmbedGraphByObj(shape);

		// 修饰属性
		GraphicObject go = new GraphicObject();

		FloatObjectAttributes foa = go.getFrameAttributes();

		// The frame uses the same reduced width as the shape, so the two match.
		foa.setWidth(formControl.getLayoutWidth() * TRANSFORM_RATIO - 2);
		foa.setHeight(formControl.getLayoutHeight() * TRANSFORM_RATIO);

		go.setEmbedGraph(shape);

		run.appendChild(new ControlChar.AnchorChar(go));

		super.applyAttributes();
	}

}
