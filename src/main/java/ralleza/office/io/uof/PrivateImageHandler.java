/*
 * Reads and writes the UOF other-object element when it holds an image. The element's start tag
 * creates an EmbedImage from its attributes and adds it to the document's image container, unless
 * an image came from the constructor. A data or path child turns on text collection, and its end
 * tag turns the collected Base64 or source path into a file under the document's temp path, then
 * records that path on the image. writeIndent writes the attributes, then either the encoded image
 * bytes or the image's file name.
 */
package ralleza.office.io.uof;

import ralleza.util.FileTool;

import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.util.DataConvert;
import ralleza.office.util.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 其他对象解析器（图片）
 * @see EmbedImage
 */
public class PrivateImageHandler extends XmlNodeHandler implements XmlNames {

	/**
	 * Supplied for writing, or created at the first start tag when parsing.
	 */
	private EmbedImage privateImage;
	
	public PrivateImageHandler(EmbedImage image){
		privateImage = image;
	}
	
	
	private UofDocument document = null;
	
	public PrivateImageHandler(UofDocument document){
		this.document = document;
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attr) throws SAXException {
		this.setCollecting(false);
		
		// Unlike OleObjectHandler, this handler compares its own element name with case.
		if( this.getElementName().equals(qName) ){
			if( getStrict() )
				System.out.println(this.getClass().getSimpleName() + "开始解析私有图片");
			// An image passed to the constructor is kept as it is: the element's attributes are
			// ignored and the image is not added to the container.
			if( privateImage == null ){
				privateImage = new EmbedImage();
				String id = attr.getValue("uof:标识符");
				privateImage.setIdentifier(id);
				if( attr.getValue("uof:内嵌") != null )
				    privateImage.setVisible( Boolean.valueOf(attr.getValue("uof:内嵌")).booleanValue() );
				if( attr.getValue("uof:公共类型") != null )
				    privateImage.setFormat(attr.getValue("uof:公共类型"));
				if( attr.getValue("uof:私有类型") != null )
				    privateImage.setSourceFormat(attr.getValue("uof:私有类型"));
				
				UOFResourceCollection ao = document.getResourceContainer(EmbedImage.class);
				if( ao == null )
					ao = document.createResourceContainer();
				ao.addImage(privateImage);				
			}
		}else if(j.equalsIgnoreCase(qName)){
			this.setCollecting(true);
		}else if(l.equalsIgnoreCase(qName)){
			this.setCollecting(true);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// The base end handling runs before the collected text is read below.
		super.endElement(uri,localName,qName);
		
		String tempPath = document.getTempPath();
			
		if( j.equalsIgnoreCase(qName) ){//内嵌
			// The temp path and the file name are joined with no separator, so tempPath must
			// already end in one for the file to land inside that directory.
			String path = tempPath + privateImage.getFileName();
			try {
				byte[] data = DataConvert.decodeBase64(this.getCollectedText());
				FileTool.saveTo(data, path);
				privateImage.setPath(path);
			}catch (IOException e) {
				e.printStackTrace();
			}			
			
			
		}else if( l.equalsIgnoreCase(qName) ){//非内嵌
			String path = this.getCollectedText();
				
			// The extension is taken from the last dot onward, so "img/logo.png" gives ".png"; a
			// path with no dot makes substring throw.
			String ext = path.substring(path.lastIndexOf("."));
			try {	
				FileTool.copyTo(path, tempPath + privateImage.getName() + ext);
			}catch (IOException e) {
				e.printStackTrace();
			}
			// The path is recorded even when the copy failed, because the exception is only
			// printed.
			privateImage.setPath(tempPath + privateImage.getName() + ext);
		}
	}
	
	public static final String TAG_NAME = "uof:其他对象";
	public static final String LOC_ID = "u0036";
	public static final String f = "标识符 内嵌 公共类型 私有类型";
	public static final String g = "uof:公共类型";
	public static final String h = "uof:私有类型";
	public static final String i = "uof:内嵌";
	public static final String j = "uof:数据";
	public static final String k = "u0037";
	public static final String l = "uof:路径";
	public static final String m = "u0038";
	
    @Override
    public void writeIndent(Writer out, int level) throws IOException {

        writeElementStart(out, level, TAG_NAME);
        this.writeStringAttribute(out, "uof:locID", LOC_ID);
        this.writeStringAttribute(out, "uof:attrList", f);
        this.writeStringAttribute(out, "uof:标识符", privateImage.getName());
        this.writeBooleanAttribute(out, "uof:内嵌", privateImage.isVisible());
        this.writeStringAttribute(out,"uof:公共类型",privateImage.getFormat());    
        closeOpenTagWithNewline(out, level);
        
        // An image held in memory takes precedence over a file. It is re-encoded in its own
        // format, and in compact mode the data element is written without its Base64 text.
        if( privateImage.getImage() != null ){
        	this.writeElementStart(out,level + 1,j);
	        this.writeStringAttribute(out, "uof:locID", k);
	        byte[] data = ImageUtils.encodeToBytes(privateImage.getImage(),privateImage.getFormat());
	        if( !getCompact() )
	            writeText(out, DataConvert.encodeBase64(data));
	        this.writeElementEnd(out,level + 1); 
        }else if (privateImage.getPath() != null
				   && (new File(privateImage.getPath()).exists()) ) {
        	this.writeElementStart(out,level + 1,l);
	        this.writeStringAttribute(out, "uof:locID", m);
	        this.writeText(out, privateImage.getName() + "."
	                + privateImage.getFormat());
	         this.writeElementEnd(out,level + 1);  
       		
       } 
        writeElementEnd(out, level);

    }


}
