/*
 * Parses a picture graphic into a DrawingContext and writes one back out. During parsing, the pic
 * tag is delegated to a DrawingPicParser pushed on the handler manager, and that parser's drawing
 * becomes this handler's picture. A later blip tag attaches the embedded image found by its
 * relationship reference. Finished children are popped from the manager here. Writing outputs only
 * a text box, when the picture has one, followed by the closing tag.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.fill.DrawingContext;
import office.dom.edf.ObjectProperties;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PictureHandler extends XmlPart {
	public final static String GRAPHIC_TAG = "a:graphic";
	public final static String GRAPHIC_DATA_TAG = "a:graphicData";
	public final static String URI_ATTR = "uri"; 
	public final static String PIC_TAG = "pic:pic";
	public final static String XMLNS_PIC_ATTR = "xmlns:pic";
	public final static String NV_PIC_PR_TAG = "pic:nvPicPr";
	public final static String C_NV_PR_TAG = "pic:cNvPr";
	public final static String C_NV_PIC_PR_TAG = "pic:cNvPicPr";
	public final static String PIC_LOCKS_TAG = "a:picLocks";
	public final static String NO_CHANGE_ARROWHEADS = "noChangeArrowheads";
	public final static String BLIP_FILL_TAG = "pic:blipFill";
	public final static String BLIP_TAG = "a:blip";
	public final static String EMBED_ATTR = "r:embed";
	public final static String SRC_RECT_TAG = "a:srcRect";
	public final static String STRETCH_TAG = "a:stretch";
	public final static String FILL_RECT_TAG = "a:fillRect";
	public final static String SP_PR_TAG = "pic:spPr";
	public final static String BW_MODE_ATTR = "bwMode";
	public final static String XFRM_TAG = "a:xfrm";
	public final static String OFF_TAG = "a:off";
	public final static String X_ATTR = "x";
	public final static String Y_ATTR = "y";
	public final static String EXT_TAG = "a:ext";
	public final static String PRST_GEOM_TAG = "a:prstGeom";
	public final static String PRST_ATTR = "prst";
	public final static String AV_LST_TAG = "a:avLst";
	public final static String NO_FILL_TAG = "a:noFill";
	public final static String MITER_TAG = "a:miter";
	public final static String LIM_ATTR = "lim";
	public final static String HEAD_END_TAG = "a:headEnd";
	public final static String TAIL_END_TAG = "a:tailEnd";
	public final static String LN_TAG = "a:ln";
	public final static String W_ATTR = "w";

	public PictureHandler(DrawingContext picture, UofDocument dataPackage) {
		super();
		this.picture = picture;
		this.dataPackage = dataPackage;
	}

	public DrawingContext getPicture() {
		return picture;
	}

	private String picName = null;
	private String picDescription = null;
	private String picTitle = null;
	private String picAlt = null;
	private String picEmbedId = null;
	private String picTarget = null;
	
	/**
	 * Drawing being built or written; it is replaced when a pic tag is parsed.
	 */
	private DrawingContext picture = null;
	private UofDocument dataPackage = null;
	/**
	 * Frame properties held for callers through the accessors; no method of this class reads them.
	 */
	private ObjectProperties frame = null;


	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		if (getElementName().equalsIgnoreCase(qName)){
			if (getStrict()){
				System.out.println(getClass().getSimpleName() + "开始解析");
			}

		}else if (PIC_TAG.equalsIgnoreCase(qName)){
			// The parser is pushed before it gets the start tag, and the picture is read back
			// straight after, so it holds whatever the parser built from the pic start tag itself.
			DrawingPicParser parser = new DrawingPicParser(null,this.dataPackage);
			parser.setParent(this);
			parser.setElementName(qName);
			getManager().pushHandler(parser);
			parser.startElement(uri, localName, qName, attributes);
			picture = parser.getEmbedGraph();
			
		}else if (BLIP_TAG.equalsIgnoreCase(qName)){
			String ref = attributes.getValue(EMBED_ATTR);
			// The image is set only when the lookup returns one; the picture must already exist,
			// either from the constructor or from an earlier pic tag.
			EmbedImage image = this.dataPackage.getEmbedImageByRef(ref);
			if (image != null) {
				picture.setEmbedImage(image);
			}
			
		}
		
	}
	
    @Override
    public void finishChild(XmlNodeHandler node){
    	// This override does not call super; it pops the manager itself, so each finished child,
    	// such as the DrawingPicParser, leaves the manager here.
    	if (getStrict()){
    		System.out.println(node.getClass().getSimpleName() + "结束解析");
    	}
   	
   	getManager().popHandler();

    }

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		super.endElement(uri, localName, qName);
	}

	@Override
	public void writeXml(Writer writer, int indent) throws IOException {
		// The text box writer is given the whole picture and writes one level deeper than this
		// handler.
		if (picture.getTextBox() != null){
			ralleza.office.io.wp.xml.TextBox fwHandler = new ralleza.office.io.wp.xml.TextBox(picture, this.dataPackage);		
			fwHandler.setParent(this);
			
			fwHandler.writeXml(writer,indent + 1);
		}
		
		for (int i = 0; i < picture.getPoints().size(); i++) {
			Point2D point = (Point2D) picture.getPoints().get(i);
			
		}

		if (picture.getPath() != null){
			
		}
		
		// The end tag is written at the handler's own indent whether or not a text box was
		// written.
		writeEndTag(writer, indent);
	}

	public ObjectProperties getFrame() {
		return frame;
	}

	public void setFrame(ObjectProperties frame) {
		this.frame = frame;
	}

}
