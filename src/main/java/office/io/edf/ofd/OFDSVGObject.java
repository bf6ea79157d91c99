/*
 * Reads and writes an OFD SvgObject element on an SvgObjectRef, adding the FilePath attribute to
 * the shared handling in GraphicObjectBase. startElement creates the shape if none was given,
 * loads it into the base and records the file path before the base reads the common attributes.
 * writeIndent wraps the base output in SvgObject tags, and writeHeader writes only FilePath. main
 * builds a sample object with a linked square path and writes it to svg.xml.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import office.dom.edf.Hyperlink;
import office.dom.edf.ObjectProperties;
import office.dom.edf.SvgObjectRef;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.ColorSpace;

import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class OFDSVGObject extends GraphicObjectBase {
	private static final String SVG_OBJECT_TAG = "SvgObject";
	private static final String FILE_PATH_ATTR = "FilePath";
	private static final String SVG_TAG = "Svg";

	private SvgObjectRef svgObject = null;

	public OFDSVGObject(EDFDocument dom, SvgObjectRef svgObjectRef) {
		super(dom, svgObjectRef);
		this.svgObject = svgObjectRef;
		this.setCurrentPrefix("http://www.ofdspec.org");
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attr) throws SAXException {
		String filePath;
		if (this.getElementName().equalsIgnoreCase(qName)) {
			TraceLog.trace("\u5f00\u59cb\u89e3\u6790'" + this.getElementName()
					+ "'");
			if (this.svgObject == null) {
				this.svgObject = new SvgObjectRef();
			}

			// Must precede super.startElement, whose attribute handling dereferences the
			// properties loaded here.
			this.setGeometry(this.svgObject);
			filePath = this.getAttribute(attr, "FilePath");
			if (isNotEmpty(filePath)) {
				this.svgObject.setPath(filePath);
			}
		} else if (matchesName("Svg", qName)) {
		}

		super.startElement(uri, localName, qName, attr);
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		this.writeElementStart(writer, indent, this.qualifyLocal("SvgObject"));
		this.setGeometry(this.svgObject);
		// The base writes the header, closes the tag and writes fill, stroke, actions and clips;
		// the overridden flushIndent makes its last step write nothing.
		super.writeIndent(writer, indent);
		this.writeElementEnd(writer, indent);
	}

	/**
	 * Writes only FilePath, and only when a path is set; the base attributes such as CTM or
	 * Boundary are not written for this element.
	 */
	@Override
	public void writeHeader(Writer writer) throws IOException {
		if (this.svgObject.getPath() != null) {
			this.writeStringAttribute(writer,
					this.qualifyByMode("FilePath", 1), this.svgObject
							.getPath());
		}
	}

	@Override
	public void flushIndent(Writer writer, int indent) throws IOException {
	}

	public SvgObjectRef getSvgObject() {
		return this.svgObject;
	}

	public static void main(String[] args) {
		SvgObjectRef svgObject = new SvgObjectRef();
		svgObject.setPath("Doc_0/Page1/svg.xml");
		svgObject.setName("20");
		ObjectProperties properties = svgObject.getProperties();
		// Flag three is the one the Visible attribute sets on parse.
		properties.setFlagThree(false);
		properties.setLineWidth(2.5f);
		properties.setLineCap(2);
		properties.setLineConnect(1);
		Color2 color = Color2.DEFAULT_COLOR;
		color.setColorSpace(ColorSpace.ARGB_SPACE);
		properties.setForeColor(color);
		GeneralPath path = new GeneralPath();
		path.moveTo(10.0F, 10.0F);
		path.lineTo(20.0F, 10.0F);
		path.lineTo(20.0F, 20.0F);
		path.lineTo(10.0F, 20.0F);
		path.closePath();
		Hyperlink link = new Hyperlink();
		List paths = new ArrayList<>();
		paths.add(path);
		link.setPaths(paths);
		link.setUrl("http://www.google.com.hk");
		svgObject.addLink(link);
		// Passes a null document; try-with-resources closes the file, and a write failure is only
		// printed.
		try (java.io.Writer w = new java.io.FileWriter("svg.xml")) {
			new OFDSVGObject(null, svgObject).writeIndent(w, 0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
