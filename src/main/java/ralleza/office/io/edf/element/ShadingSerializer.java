/*
 * Converts a gradient resource between its object and an AxialShd or RadialShd element. Reading
 * sets the name from the ID and fills the other fields only when the object's type agrees with the
 * tag. Writing chooses the tag from the object's type alone. Points and number pairs go through
 * point, which reads two whitespace-separated floats.
 */
package ralleza.office.io.edf.element;

import ralleza.office.dom.text.DocumentContent;
import ralleza.office.dom.text.ElementStyle;
import ralleza.office.dom.text.FrameSpacing;
import ralleza.office.dom.text.ShadingStyle;
import ralleza.office.graphics.Color2;
import ralleza.office.io.edf.EDFBasePkgParser;

import java.awt.geom.Point2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 渐变资源解析序列化: an axial shading (ShadingStyle) is written as AxialShd, a radial one
 * (FrameSpacing) as RadialShd; points are "x y", colours in the text form Color2 reads.
 */
public class ShadingSerializer extends EDFBasePkgParser {
	public static final String AXIAL_TAG = "AxialShd";
	public static final String RADIAL_TAG = "RadialShd";
	private static final String START_POINT_ATTR = "StartPoint";
	private static final String END_POINT_ATTR = "EndPoint";
	private static final String START_COLOR_ATTR = "StartColor";
	private static final String END_COLOR_ATTR = "EndColor";
	private static final String ANGLE_ATTR = "Angle";
	private static final String CENTER_ATTR = "Center";
	private static final String FOCUS_ATTR = "Focus";
	private static final String START_RADIUS_ATTR = "StartRadius";
	private static final String RADIUS_ATTR = "Radius";
	private static final String OFFSET_ATTR = "Offset";

	/**
	 * Either a ShadingStyle or a FrameSpacing; serialize treats anything that is not a
	 * ShadingStyle as a FrameSpacing.
	 */
	private ElementStyle shading;

	public ShadingSerializer(ElementStyle shading, DocumentContent resources) {
		super(null);
		this.shading = shading;
	}

	public void parse(Element element) {
		shading.setName(element.getAttribute(ResourceSerializer.RES_ID_ATTR));
		// A RadialShd given to a ShadingStyle, or an AxialShd given to a FrameSpacing, sets only
		// the name.
		if (shading instanceof ShadingStyle && AXIAL_TAG.equalsIgnoreCase(element.getNodeName())) {
			ShadingStyle axial = (ShadingStyle) shading;
			// StartPoint and EndPoint are required, because a missing one reads as empty and point
			// then throws.
			float[] start = point(element.getAttribute(START_POINT_ATTR));
			float[] end = point(element.getAttribute(END_POINT_ATTR));
			axial.setStartX(start[0]);
			axial.setStartY(start[1]);
			axial.setEndX(end[0]);
			axial.setEndY(end[1]);
			axial.setStartColorText(element.getAttribute(START_COLOR_ATTR));
			axial.setEndColorText(element.getAttribute(END_COLOR_ATTR));
			// Angle is optional on reading, but serialize always writes it.
			if (element.hasAttribute(ANGLE_ATTR)) {
				axial.setAngle(Float.parseFloat(element.getAttribute(ANGLE_ATTR)));
			}
		} else if (shading instanceof FrameSpacing && RADIAL_TAG.equalsIgnoreCase(element.getNodeName())) {
			FrameSpacing radial = (FrameSpacing) shading;
			// The start colour text is held in the caption.
			radial.setCaption(element.getAttribute(START_COLOR_ATTR));
			radial.setEndColorText(element.getAttribute(END_COLOR_ATTR));
			float[] center = point(element.getAttribute(CENTER_ATTR));
			radial.setCenterX(center[0]);
			radial.setCenterY(center[1]);
			if (element.hasAttribute(FOCUS_ATTR)) {
				float[] focus = point(element.getAttribute(FOCUS_ATTR));
				radial.setFocusPoint(new Point2D.Float(focus[0], focus[1]));
			}
			// The first number of the pair goes to gapY and the second to radiusY; Radius is
			// required, as parseFloat throws on an absent attribute.
			float[] startRadius = point(element.getAttribute(START_RADIUS_ATTR));
			radial.setGapY(startRadius[0]);
			radial.setRadiusY(startRadius[1]);
			radial.setRadius(Float.parseFloat(element.getAttribute(RADIUS_ATTR)));
			if (element.hasAttribute(ANGLE_ATTR)) {
				radial.setAngle(Float.parseFloat(element.getAttribute(ANGLE_ATTR)));
			}
			if (element.hasAttribute(OFFSET_ATTR)) {
				float[] offset = point(element.getAttribute(OFFSET_ATTR));
				// The X offset is truncated, so "3.7 2" gives an X of 3 and a Y of 2.0.
				radial.setOffsetX((int) offset[0]);
				radial.setOffsetY(offset[1]);
			}
		}
	}

	public Element serialize(Document document) {
		Element element;
		if (shading instanceof ShadingStyle) {
			ShadingStyle axial = (ShadingStyle) shading;
			element = document.createElement(AXIAL_TAG);
			element.setAttribute(START_POINT_ATTR, axial.getStartX() + " " + axial.getStartY());
			element.setAttribute(END_POINT_ATTR, axial.getEndX() + " " + axial.getEndY());
			// Axial colours are written by Color2.format and read back through the text setters.
			element.setAttribute(START_COLOR_ATTR, Color2.format(axial.getStartColor()));
			element.setAttribute(END_COLOR_ATTR, Color2.format(axial.getEndColor()));
			element.setAttribute(ANGLE_ATTR, axial.getAngle() + "");
		} else {
			FrameSpacing radial = (FrameSpacing) shading;
			element = document.createElement(RADIAL_TAG);
			element.setAttribute(START_COLOR_ATTR, radial.getCaption());
			element.setAttribute(END_COLOR_ATTR, radial.getEndColorText());
			element.setAttribute(CENTER_ATTR, radial.getCenterX() + " " + radial.getCenterY());
			// Focus is written only when set, matching its optional reading.
			if (radial.getFocusPoint() != null) {
				element.setAttribute(FOCUS_ATTR, radial.getFocusPoint().getX() + " " + radial.getFocusPoint().getY());
			}
			element.setAttribute(START_RADIUS_ATTR, radial.getGapY() + " " + radial.getRadiusY());
			element.setAttribute(RADIUS_ATTR, radial.getRadius() + "");
			element.setAttribute(ANGLE_ATTR, radial.getAngle() + "");
			element.setAttribute(OFFSET_ATTR, radial.getOffsetX() + " " + radial.getOffsetY());
		}
		// The ID is written last for both kinds, taken from getIdentifier.
		element.setAttribute(ResourceSerializer.RES_ID_ATTR, shading.getIdentifier());
		return element;
	}

	private static float[] point(String text) {
		// "10 20" gives {10, 20} and extra fields are ignored; fewer than two fields throw
		// ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
		String[] parts = text.trim().split("\\s+");
		return new float[] { Float.parseFloat(parts[0]), Float.parseFloat(parts[1]) };
	}
}
