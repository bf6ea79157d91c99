/*
 * Reads and writes an embedded image shape element on top of the common shape handling. Built from
 * a Layer, the handler creates an EmbeddedImageShape when its own tag starts, adds it to the layer
 * and sets it as the shape before the shared attributes are read; built from an image, it works on
 * that existing shape. The image and the signature definition are looked up in the document by
 * reference, and writeAttributes writes their names back.
 */
package ralleza.office.io.edf.drawing;

import office.dom.edf.EDFDocument;
import office.dom.edf.EdfShape;
import office.dom.edf.EmbeddedImageShape;
import office.dom.edf.Layer;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ImageHandler extends EdfHandler {

  private Layer parent;
  private EDFDocument document10;
  private EmbeddedImageShape image;

  public static final String imageTag = "版:图像_FE18";
  public static final String imageRefAttr = "图像引用_FE6B";
  public static final String signatureRefAttr = "签名引用_FE6C";

  /**
   * 构造函数
   * @param layer Layer
   * @param doc EDFDocument
   */
  public ImageHandler(Layer layer,EDFDocument doc) {
    super(doc,null);
    this.parent=layer;
    this.document10=doc;
  }

  /**
   * 构造函数
   * @param anImage EmbeddedImageShape
   * @param aDocument EDFDocument
   */
  public ImageHandler(EmbeddedImageShape anImage,EDFDocument aDocument) {
    super(aDocument,anImage);
    this.image=anImage;
    document10=aDocument;
  }


  @Override
public void startElement(String namespaceURI, String localName, String qName,Attributes atts) throws SAXException {
    super.setCollecting(false);
	  
    if (getTagName().equals(qName)) {
    	 if(isDebug()){
 		  System.out.println(this.getClass().getSimpleName()+"开始解析"+qName);
 	  }
    	 if(image==null){
    		 image=new EmbeddedImageShape();
    		 // setShape must come before super.startElement, which reads and writes through the
    		 // shape and its properties.
    		 super.setShape(image);
    		 parent.addShape((EdfShape)image);
    	 }
    	 super.startElement(namespaceURI, localName, qName, atts);
    	 //图像引用可能不存在
      String str = atts.getValue(imageRefAttr);
      if(str!=null){
      image.setImage(document10.getEmbedImageByRef(str));
      }
      // A second image reference attribute is also read; when both are present this one wins
      // because it is applied last.
      String jpjgStr = atts.getValue("档:图象引用");
      if(jpjgStr!=null){
    	  image.setImage(document10.getEmbedImageByRef(jpjgStr));
      }
      str = atts.getValue(signatureRefAttr);
      // The definition is set from the lookup whether or not the attribute is present.
      image.getProperties().setDefinition(document10.getSignatureByRef(str));
    } else
    	super.startElement(namespaceURI, localName, qName, atts);
  }


  @Override
  public void write(Writer out,int indent) throws IOException{
    image.setName(""+document10.getUniqueId(image.getClass()));
    writeStartTag(out,indent,imageTag);
    // The base part is written one indent level deeper than the image tag, which the base write
    // closes after adding the attributes.
    super.write(out,indent+1);
    writeEndTag(out,indent);
 }

 @Override
 public void writeAttributes(Writer out) throws IOException {
   // The image reference is always written; the signature only when a definition is set.
   writeAttribute(out, imageRefAttr, image.getImage().getName());
   if (image.getProperties().getDefinition() != null) {
     writeAttribute(out, signatureRefAttr, image.getProperties().getDefinition().getName());
   }
 }

}
