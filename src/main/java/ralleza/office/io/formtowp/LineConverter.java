/*
 * Turns a LineElement into a floating line shape anchored in the cached run. The colour comes from
 * the element, the line width is 2, and the frame width equals the scaled layout width.
 */
package ralleza.office.io.formtowp;

import ralleza.office.dom.fill.Shape2;
import ralleza.office.dom.form.LineElement;
import ralleza.office.dom.uof.FloatObjectAttributes;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.dom.wordprocessing.ControlChar;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;

/**
 * 直线转换器
 *
 */
public class LineConverter extends ControlConverter {

	private LineElement formControl;

	public LineConverter(Paragraph paragraph, LineElement formLine) {
		super(paragraph, formLine);
		this.formControl = formLine;
	}

	@Override
	public void applyAttributes() {
		Run run = super.getRunCache();
		Shape2 shape = new Shape2();
		shape.setShapeName("Line");
		shape.getShapeAttributes().setLineColor(
				formControl.toAlignment().getForeground());
		shape.getShapeAttributes().setLineWidth(2.0f);
		shape.getShapeAttributes().setLineStyle(2);
		shape.getShapeAttributes().setLeft(
				formControl.getLayoutWidth() * TRANSFORM_RATIO);
		// Top and frame height are 0, so the line spans only the scaled layout width; e.g. 120
		// units at ratio 0.5 give 60.
		shape.getShapeAttributes().setTop(0.0f);
		shape.getShapeAttributes().setPathName("Graph");

		getWpDocument().getEmbedGraphByObj(shape);

		// 修饰属性
		GraphicObject go = new GraphicObject();

		FloatObjectAttributes foa = go.getFrameAttributes();

		foa.setWidth(formControl.getLayoutWidth() * TRANSFORM_RATIO);
		foa.setHeight(0.0f);

		go.setEmbedGraph(shape);

		run.appendChild(new ControlChar.AnchorChar(go));
		
		// The base call comes after the anchor is added, so the run is non-empty and gets
		// appended.
		super.applyAttributes();
	}

}
