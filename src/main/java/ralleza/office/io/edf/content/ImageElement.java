/*
 * Reads and writes an image page object. While parsing, the handler creates an EmbeddedImageShape
 * on first sight of its own element, binds it to the base class, adds it to the layer and resolves
 * its image and signature references through the document. When writing, it gives the image a
 * unique name, emits the tag with its fixed locID and attrList, and lets the base class write the
 * rest.
 */
package ralleza.office.io.edf.content;

import office.dom.edf.EDFDocument;
import office.dom.edf.EdfShape;
import office.dom.edf.EmbeddedImageShape;
import office.dom.edf.Layer;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ImageElement extends PageObjectElement implements ElementNames{
	public static final String IMAGE_TAG = "版:图像";
	/**
	 * Written verbatim as the uof:locID attribute, and attrList below as uof:attrList, each time
	 * the element is written.
	 */
	private static final String locId = "f0050";
	private static final String attrList = "标识符" + " " + "水平位置" + " " + "垂直位置" + " " + "对象宽度"+ " " + "对象高度" + " " + "对象类型" + " " + "定位方式" + " " + "变换矩阵"+ " " + "显示方式" + " " + "图形引用" + " " + "签名引用";

	private static final String imageRefAttr = "版:图像引用";
	private static final String signatureRefAttr = "版:签名引用";
	private EmbeddedImageShape image;
	
	/**
	 * Set only by the parsing constructor; when it is null, a newly created image is bound but not
	 * added to any layer.
	 */
	private Layer container;
	public EmbeddedImageShape getImage() {
		return image;
	}
	/**
	 * 创建对象，将稍后通过解析获得实际内容
	 * 
	 */
	public ImageElement(Layer container,EDFDocument document) {
		super(document,null);
		this.container=container;
	}
	/**
	 * 构造对象，直接设置个属性
	 * @param image
	 * @param document
	 */
	public ImageElement(EmbeddedImageShape image,EDFDocument document ) {
		super(document,image);
		this.image = image;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes att) throws SAXException {
		super.setCollecting(false);
		if (getElementName().equals(qName)) {
			if (super.getStrict()) {
				System.out.println(getClass().getSimpleName()+"开始解析图片"+ qName);
			}
			// An image passed to the constructor is reused; only the parsing path creates one
			// here.
			if (image==null){
				image=new EmbeddedImageShape();
				super.bindShape(image);
				if(container!=null) container.addShape((EdfShape)image);
			}
			super.startElement(uri, localName, qName, att);
			
			//插入图象引用
			String imageRef=att.getValue(imageRefAttr);
			if(imageRef!=null) image.setImage(document.getEmbedImageByRef(imageRef));
			//兼容"档:图象引用"
			String docImageRef=att.getValue("档:图象引用");
			// When both reference attributes are present, this one is applied last and wins.
			if(docImageRef!=null) image.setImage(document.getEmbedImageByRef(docImageRef));
			//插入签名引用
			String signatureRef=att.getValue(signatureRefAttr);
			// Runs even without the attribute, passing null to the signature lookup.
			image.getProperties().setDefinition(document.getSignatureByRef(signatureRef));
			
		} else {
			super.startElement(uri, localName, qName, att);
		}
	}
	
	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		//先赋予对象唯一的名字
		image.setName(""+document.getUniqueId(image.getClass()));
		writeElementStart(writer,indent,IMAGE_TAG);

		writeStringAttribute(writer, "uof:locID", locId);
		writeStringAttribute(writer, "uof:attrList", attrList);
		
		super.writeIndent(writer, indent+1);
		writeElementEnd(writer,indent);		

	}
	@Override
	public void writeHeader(Writer writer) throws IOException{
		writeStringAttribute(writer, imageRefAttr, image.getImage().getIdentifier());
		// The image reference is always written, so the image must be set; the signature reference
		// is written only when a definition exists.
		if(image.getProperties().getDefinition()!=null) writeStringAttribute(writer, signatureRefAttr, image.getProperties().getDefinition().getIdentifier());
	}
}
