/*
 * Reads and writes an OFD ImageObject element on an EmbeddedImageShape, adding image resources and
 * header attributes to the shared handling in GraphicObjectBase. On parse, startElement creates
 * the shape when none was given and loads it into the base with super.setGeometry. It then
 * resolves ResourceID and Substitution to embedded images through the document, and lets the base
 * read the common attributes and children. On write, writeIndent loads the shape into the base the
 * same way. writeHeader emits the object's attributes in alphabetical order, scaling positions,
 * sizes, line width, dash values and the matrix by getScale.
 */
package office.io.edf.ofd;

import ralleza.office.dom.StyleValueConverter;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfShape2;
import office.dom.edf.EdfValueConverter;
import office.dom.edf.EmbeddedImageShape;
import office.dom.edf.EmbeddedImageShapeVariant;
import office.dom.edf.ObjectProperties;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.util.StringTool;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ImageObjectHandler extends GraphicObjectBase {
	protected static final String IMAGE_OBJECT_TAG = "ImageObject";
	protected static final String RESOURCE_ID_ATTR = "ResourceID";

	private static final String SUBSTITUTION_ATTR = "Substitution";
	/**
	 * Kept here as well as in the base because the base's fields are private; the base only sees
	 * this shape after super.setGeometry.
	 */
	private EmbeddedImageShape imageObject = null;
	/**
	 * The same document the base holds; used here to resolve image references and generate IDs.
	 */
	private EDFDocument document = null;

	public ImageObjectHandler(EDFDocument dom, EmbeddedImageShape image) {
		super(dom, image);
		this.document = dom;
		this.imageObject = image;
		this.setCurrentPrefix("http://www.ofdspec.org");
		this.setElementName("ImageObject");
	}

	/**
	 * Only swaps the local shape; the base geometry and properties change when startElement or
	 * writeIndent call super.setGeometry.
	 */
	@Override
	public void setGeometry(EdfShape2 shape) {
		this.imageObject = ((EmbeddedImageShape) shape);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		String value;
		if (this.getElementName().equalsIgnoreCase(qName)) {
			TraceLog.trace("\u5f00\u59cb\u89e3\u6790'" + this.getElementName()
					+ "'");
			if (this.imageObject == null) {
				this.imageObject = new EmbeddedImageShape();
			}

			// Loads the shape into the base before any attribute is read, since the base's
			// attribute handling dereferences its properties.
			super.setGeometry(this.imageObject);
			value = super.getAttribute(attributes, "ResourceID");
			if (isNotEmpty(value)) {
				// An unresolved reference is skipped; a resolved image is set on the shape and
				// then loaded against it.
				EmbedImage image = this.document.getEmbedImageByRef(value);
				if (image != null) {
					this.imageObject.setImage(image);
					image.loadImage(this.imageObject);
				}
			}

			value = super.getAttribute(attributes, "Substitution");
			if (isNotEmpty(value)) {
				EmbedImage alternateImage = this.document.getEmbedImageByRef(value);
				if (alternateImage != null) {
					this.imageObject.setAlternateImage(alternateImage);
					alternateImage.loadImage(this.imageObject);
				}
			}
		}

		// Called for every element, including this one, so the base also reads the common
		// attributes and handles color, action and clip children.
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		// EmbeddedImageShapeVariant shapes are written without their own ImageObject start and end
		// tags.
		if (!(this.imageObject instanceof EmbeddedImageShapeVariant)) {
			this.writeElementStart(writer, indent,
					this.qualifyLocal("ImageObject"));
		}

		super.setGeometry(this.imageObject);
		super.writeIndent(writer, indent);
		if (!(this.imageObject instanceof EmbeddedImageShapeVariant)) {
			this.writeElementEnd(writer, indent);
		}
	}

	@Override
	public void writeHeader(Writer writer) throws IOException {
		ObjectProperties properties = this.imageObject.getProperties();
		if (properties.containsKey(Integer.valueOf(1073938460))) {
			this.writeLongAttribute(writer,
					this.qualifyByMode("Alpha", 1), properties.getAlpha());
		}

		// Boundary is omitted when X, Y, width and height are all zero or below; otherwise each is
		// multiplied by getScale, so X 10 at scale 2 is written as 20.
		if (this.imageObject.getX() > 0
				|| this.imageObject.getY() > 0
				|| this.imageObject.getShapeWidth() > 0
				|| this.imageObject.getShapeHeight() > 0) {
			float[] boundary = new float[4];
			boundary[0] = (this.imageObject.getX() * this.getScale());
			boundary[1] = (this.imageObject.getY() * this.getScale());
			boundary[2] = (this.imageObject.getShapeWidth() * this.getScale());
			boundary[3] = (this.imageObject.getShapeHeight() * this.getScale());
			this.writeStringAttribute(writer,
						this.qualifyByMode("Boundary", 1), StringTool
								.floatArrayToStr(boundary));
		}

		if (properties.containsKey(Integer.valueOf(1073938447))) {
			this.writeStringAttribute(writer,
					this.qualifyByMode("Cap", 1), StyleValueConverter.toCapStyle(properties
							.getLineCap()));
		}

		// With a stored transform, the six getMatrix entries (m00 m10 m01 m11 m02 m12) are each
		// multiplied by the scale, written with four decimals and separated by spaces, and the
		// trailing space is removed. A present key with a null transform writes no CTM.
		if (properties.containsKey(Integer.valueOf(1073938443))) {
			AffineTransform transform = properties.getTransform();
			if (transform != null) {
				double[] matrix = new double[6];
				transform.getMatrix(matrix);
				StringBuffer buffer = new StringBuffer();
				int index;
				int count = matrix.length;
				for (index = 0; index < count; ++index) {
					buffer.append(StringTool.getStrValue(matrix[index] * this.getScale(), 4) + " ");
				}

				buffer.delete(buffer.length() - 1, buffer.length());
				this.writeStringAttribute(writer,
							this.qualifyByMode("CTM", 1), new String(buffer));
			}
		} else {
			new String();
			// Without a stored transform, the CTM takes the form "w 0 0 h 0 0" from the shape's
			// size; width 50, height 30 and scale 2 give 100 and 60.
			String ctm = String.format("%s %s %s %s 0 0", StringTool
					.getStrValue(this.imageObject.getShapeWidth()
							* this.getScale(), 3), "0", "0", StringTool
					.getStrValue(this.imageObject.getShapeHeight()
							* this.getScale(), 3));
			this.writeStringAttribute(writer,
					this.qualifyByMode("CTM", 1), ctm);
		}

		if (properties.containsKey(Integer.valueOf(1073938456))) {
			this.writeDoubleAttribute(writer, this.qualifyByMode(
					"DashOffset", 1), properties.getDashOffset()
					* this.getScale());
		}

		if (properties.containsKey(Integer.valueOf(1073938448))) {
			// A copy is scaled, so writing leaves the stored pattern as it is.
			float[] dashPattern = properties.getDashStyle().clone();
			int index = 0;
			while (index < dashPattern.length) {
				dashPattern[index] *= this.getScale();
				++index;
			}

			this.writeStringAttribute(writer, this.qualifyByMode(
					"DashPattern", 1), StringTool
					.floatArrayToStr(dashPattern));
		}

		// DrawParam is written as the identifier of the parent properties.
		if (properties.containsKey(Integer.valueOf(-3))) {
			this.writeStringAttribute(writer,
					this.qualifyByMode("DrawParam", 1), properties
							.getParentProps().getIdentifier());
		}

		if (this.imageObject.getIdentifier() != null) {
			this.writeStringAttribute(writer,
					this.qualifyByMode("ID", 1), this.imageObject
							.getIdentifier());
		} else {
			// A shape without an identifier gets one generated by the document, stored with
			// setName, the setter startElement uses for ID, so later writes keep the same value.
			String uniqueId = this.document.getUniqueId(this.imageObject);
			this.writeStringAttribute(writer,
					this.qualifyByMode("ID", 1), uniqueId);
			this.imageObject.setName(uniqueId);
		}

		if (properties.containsKey(Integer.valueOf(1073938445))) {
			this.writeStringAttribute(writer,
					this.qualifyByMode("Join", 1),
					EdfValueConverter.toJoinStyle(properties.getLineConnect()));
		}

		if (properties.containsKey(Integer.valueOf(1073938444))) {
			this.writeDoubleAttribute(writer, this.qualifyByMode(
					"LineWidth", 1), properties.getLineWidth()
					* this.getScale());
		}

		// The miter limit comes from the font size slot, where startElement stores it, and is not
		// scaled.
		if (properties.containsKey(Integer.valueOf(1073938446))) {
			this.writeDoubleAttribute(writer, this.qualifyByMode(
					"MiterLimit", 1), properties.getFontSize());
		}

		if (properties.getComment() != null) {
			this.writeStringAttribute(writer,
					this.qualifyByMode("Name", 1), properties.getComment());
		}

		// Printable and Visible are written only when their key is present and the flag is false,
		// so a true value is left implicit.
		if (properties.containsKey(Integer.valueOf(1073938462)) && !properties.isFlagFour()) {
			this.writeBooleanAttribute(writer, this.qualifyByMode(
					"Printable", 1), properties.isFlagFour());
		}

		if (this.imageObject.getImage() != null) {
			this.writeStringAttribute(writer,
					this.qualifyByMode("ResourceID", 1),
					this.imageObject.getImage().getIdentifier());
		}

		if (this.imageObject.getAlternateImage() != null) {
			this.writeStringAttribute(writer,
					this.qualifyLocal("Substitution"), this.imageObject
							.getAlternateImage().getIdentifier());
		}

		if (properties.containsKey(Integer.valueOf(1073938452)) && !properties.isFlagThree()) {
			this.writeBooleanAttribute(writer, this.qualifyByMode(
					"Visible", 1), properties.isFlagThree());
		}
	}

	public EmbeddedImageShape getImageObject() {
		return this.imageObject;
	}
}
