/*
 * Maps an image control between its XML element and an ImageShape model. startElement copies the
 * image-specific attributes of the element's opening tag into the model's ImageAttributes.
 * writeAttributes emits them back, each one only when the attributes object reports it as defined.
 * Handling common to all elements, in both directions, is left to FormElementBase.
 */
package ralleza.office.io.form;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.ImageAttributes;
import ralleza.office.dom.form.ImageShape;
import ralleza.office.dom.form.ValueConverter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ImageElement extends FormElementBase {
	public static final String TAG_NAME = "表单:图像";
	public static final String LOC_ID = "m0001";
	public static final String ATTR_LIST = "属性";

	public static final String ATTR_IMAGE_TYPE = "表单:图像类型";
	public static final String ATTR_IMAGE_ID = "表单:图像标识";
	public static final String ATTR_LINK_ADDRESS = "表单:连接地址";
	public static final String ATTR_DISPLAY_MODE = "表单:图像显示方式";
	public static final String ATTR_TRANSPARENT = "表单:是否透明";

	/**
	 * The model being filled or written. When the handler is built without one, this field and the
	 * base class's model field are both set to the newly created shape.
	 */
	private ImageShape image;
	private AbstractContainer parent;

	public ImageElement(AbstractContainer parent, ImageShape img) {
		super(img);
		this.image = img;
		this.parent = parent;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		if (getElementName().equals(qName)) {
			if (getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始节点"
						+ qName);
			}
			// This is null only when the handler was built without a model. The new shape is then
			// added to parent, which must be non-null in that case.
			if (image == null) {
				image = new ImageShape();
				parent.addElement(image);
				model = image;
			}
			ImageAttributes ia = image.getImageAttributes();
			String imageType = atts.getValue(ATTR_IMAGE_TYPE);
			// Each attribute is copied only when present, so absent ones keep the model's existing
			// values.
			if (imageType != null) {
				ia.setImageType(imageType);
			}
			String imageId = atts.getValue(ATTR_IMAGE_ID);
			if (imageId != null) {
				ia.setPicPath(imageId);
			}
			String link = atts.getValue(ATTR_LINK_ADDRESS);
			if (link != null) {
				ia.setConnectAddress(link);
			}
			String mode = atts.getValue(ATTR_DISPLAY_MODE);
			if (mode != null) {
				ia.setDisplayMode(ValueConverter.parseImageDisplayMode(mode));
			}
			String transparent = atts.getValue(ATTR_TRANSPARENT);
			if (transparent != null) {
				// Boolean.valueOf gives true only for "true" in any letter case, so "1" or "yes"
				// become false.
				ia.setTransparent(Boolean.valueOf(transparent));
			}
		}
		// Called for every element, including nested ones, so the base class sees all start
		// events.
		super.startElement(uri, localName, qName, atts);
	}

	@Override
	public void writeXml(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, TAG_NAME);
		writeStringAttribute(writer, "uof:locID", LOC_ID);
		writeStringAttribute(writer, "uof:attrList", ATTR_LIST);
		super.writeXml(writer, indent);
		writeElementEnd(writer, indent);
	}

	@Override
	public void writeAttributes(Writer writer) throws IOException {
		// The display mode is written through ValueConverter.formatImageDisplayMode, the
		// counterpart of the parse used when reading.
		ImageAttributes ia = image.getImageAttributes();
		if (ia.isDefined(Integer.valueOf(ImageAttributes.IMAGE_TYPE_ID))) {
			writeStringAttribute(writer, ATTR_IMAGE_TYPE, ia.getImageType());
		}
		if (ia.isDefined(Integer.valueOf(ImageAttributes.PIC_PATH_ID))) {
			writeStringAttribute(writer, ATTR_IMAGE_ID, ia.getPicPath());
		}
		if (ia.isDefined(Integer.valueOf(ImageAttributes.CONNECT_ADDRESS_ID))) {
			writeStringAttribute(writer, ATTR_LINK_ADDRESS, ia.getConnectAddress());
		}
		if (ia.isDefined(Integer.valueOf(ImageAttributes.SHOW_STYLE_ID))) {
			writeStringAttribute(writer, ATTR_DISPLAY_MODE, ValueConverter.formatImageDisplayMode(ia.getDisplayMode()));
		}
		if (ia.isDefined(Integer.valueOf(ImageAttributes.TRANSPARENT_ID))) {
			writeBooleanAttribute(writer, ATTR_TRANSPARENT, ia.isTransparent());
		}
	}
}
