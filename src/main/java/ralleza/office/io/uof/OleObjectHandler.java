/*
 * Reads and writes the UOF other-object element for OLE content. On the element's own start tag it
 * fills an OleObject from the attributes, maps short private-type names to renderer class names
 * and registers the object with the document. A data child or a path child then turns on text
 * collection. On that child's end tag the collected Base64 or file path becomes a file in the
 * document's temp path, and that file is streamed into the object's renderer. writeIndent maps
 * class names back to short names and embeds the renderer's bytes as Base64.
 */
package ralleza.office.io.uof;

import ralleza.util.FileTool;

import ralleza.office.dom.uof.OleObject;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.util.DataConvert;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * OLE对象解析器
 */
public class OleObjectHandler extends XmlNodeHandler implements XmlNames {

	/**
	 * Supplied by the first constructor, or created on the first startElement when parsing.
	 */
	private OleObject oleObject;
	
	/**
	 * This constructor leaves document null, while startElement and endElement both read document
	 * during parsing.
	 */
	public OleObjectHandler(OleObject oleObject){
		this.oleObject = oleObject;
	}
	
	private UofDocument document = null;
	
	public OleObjectHandler(UofDocument document){
		this.document = document;
	}
	
	
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attr) throws SAXException {
		String renderClass = null;
		String id = null;
		String sInner = null;
		String pubType = null;
		String pribType = null;
		
		if( oleObject == null )
			oleObject = new OleObject();
		
		// Collection is reset on every start tag, so only text inside the chosen data or path
		// child is gathered.
		this.setCollecting(false);
		
		if( this.getElementName().equalsIgnoreCase(qName) ){
			//OLE对象保存到UofDocument的资源容器中
			UOFResourceCollection wpOle = null;
			
			id = attr.getValue("uof:标识符");
			oleObject.setIdentifier(id);
			// Boolean.valueOf gives true only for "true" in any case; any other value, such as
			// "1", marks the object as not embedded.
			sInner = attr.getValue("uof:内嵌");
			if( sInner != null )
			    oleObject.setVisible( Boolean.valueOf(sInner.trim()).booleanValue() );
			pubType = attr.getValue("uof:公共类型");
			if( pubType != null )
			    oleObject.setPublicType(pubType.trim());
			pribType = attr.getValue("uof:私有类型");
			if( pribType != null){
				pribType = pribType.trim();
				// Known short names are compared without regard to case, so "Chart2" picks the
				// second chart renderer; any other value is taken as the renderer class name
				// itself.
				if ("chart1".equalsIgnoreCase(pribType)) {
					renderClass = "ralleza.office.plugin.OLESSChartRenderer1";
				} else if ("chart2".equalsIgnoreCase(pribType)) {
					renderClass = "ralleza.office.plugin.OLESSChartRenderer2";
				} else if ("chart3".equalsIgnoreCase(pribType)) {
					renderClass = "ralleza.office.plugin.OLESSChartRenderer3";
				} else if ("chart4".equalsIgnoreCase(pribType)) {
					renderClass = "ralleza.office.plugin.OLESSChartRenderer4";
				} else if ("barcode".equalsIgnoreCase(pribType)) {
					renderClass = "ralleza.office.wp.util.BarcodeRender";
				} else if ("webcontrol".equalsIgnoreCase(pribType)) {
					renderClass = "ralleza.office.wp.util.OLEWebcontrolRenderer";
				} else if ("map".equalsIgnoreCase(pribType)) {
					renderClass = "ralleza.office.plugin.OLEMapRenderer";					
				}else{
					renderClass = pribType;				
				}
				// The object is registered only when a private type is present; without one, it is
				// never added to the resource container.
				oleObject.setRendererClass(renderClass);
				// 添加OLE对象
				wpOle = document.getResourceContainer(OleObject.class);
				if (wpOle == null) {
					wpOle = document.createResourceContainer();
				}
				wpOle.addOleObject(oleObject);
			}
		}
		// The embed flag read from the outer element picks the child whose text is collected:
		// embedded objects take only the data child, others only the path child.
		if( oleObject.isVisible() ){//内嵌
			if( j.equalsIgnoreCase(qName) ){
				this.setCollecting(true);
			}
		}else{//非内嵌
			if( l.equalsIgnoreCase(qName) ){
				this.setCollecting(true);
			}			
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		FileInputStream fis = null;
		String tempPath = document.getTempPath();

		if( j.equalsIgnoreCase(qName) ){//内嵌
			try {
				byte[] data = DataConvert.decodeBase64(this.getCollectedText());
				// The decoded bytes are saved as <tempPath>/<name>.ole and reopened for the
				// renderer. Any failure is printed and leaves fis null, so loading is skipped.
				String path = tempPath + File.separator + this.oleObject.getName() + ".ole";
				FileTool.saveTo(data, path);
				fis = new FileInputStream(path);
			}catch (Exception e) {
				e.printStackTrace();
			}	
		}else if( l.equalsIgnoreCase(qName) ){//非内嵌
			
			String path = this.getCollectedText();
			// The source extension is kept with its dot, so "pic.xls" gives ".xls"; a path with no
			// dot gets no extension.
			int dot = path.lastIndexOf(".");
			String ext = dot >= 0 ? path.substring(dot) : "";
			String newName = tempPath + File.separator + this.oleObject.getName() + ext;		
			try {
				FileTool.copyTo(path,newName);//文件转到临时目录							
				fis = new FileInputStream(newName);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Loading happens only when a stream was opened and the object has a renderer.
		if( fis != null && oleObject.getRenderer() != null )
		    try {
		        oleObject.getRenderer().loadFromStream(fis);
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
	       
		// The base end handling runs after the collected text has been read above.
		super.endElement(uri,localName,qName);
	}
	
	/**
	 * j and l name the data and path children, and k and m are their locIDs; f is written as the
	 * attribute list.
	 */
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
        this.writeStringAttribute(out, "uof:标识符", oleObject.getName());
        this.writeBooleanAttribute(out, "uof:内嵌", oleObject.isVisible());
        this.writeStringAttribute(out,"uof:公共类型",oleObject.getTypeName()); 
        // This reverses the mapping in startElement, so built-in renderers go back to their short
        // names and any other class name is written unchanged.
        String pribType = oleObject.getRendererClass();
		if ("ralleza.office.plugin.OLESSChartRenderer1".equalsIgnoreCase(pribType)) {
			pribType = "chart1";
		} else if ("ralleza.office.plugin.OLESSChartRenderer2".equalsIgnoreCase(pribType)) {
			pribType = "chart2";
		} else if ("ralleza.office.plugin.OLESSChartRenderer3".equalsIgnoreCase(pribType)) {
			pribType = "chart3";
		} else if ("ralleza.office.plugin.OLESSChartRenderer4".equalsIgnoreCase(pribType)) {
			pribType = "chart4";
		} else if ("ralleza.office.wp.util.BarcodeRender".equalsIgnoreCase(pribType)) {
			pribType = "barcode";
		} else if ("ralleza.office.wp.util.OLEWebcontrolRenderer".equalsIgnoreCase(pribType)) {
			pribType = "webcontrol";
		} else if ("ralleza.office.plugin.OLEMapRenderer".equalsIgnoreCase(pribType)) {
			pribType = "map";	
		}        
		this.writeStringAttribute(out,"uof:私有类型",pribType);
		// With a renderer, the open tag is closed and the renderer's bytes are embedded as Base64
		// in a data child; without one, the element has no children.
		if( this.oleObject.getRenderer() != null ){
			closeOpenTagWithNewline(out, level);			
	        this.writeElementStart(out,level + 1,j);
	        this.writeStringAttribute(out, "uof:locID", k);
	        this.writeText(out, DataConvert.encodeBase64(this.oleObject.getRenderer().getBytes()));
	         this.writeElementEnd(out,level + 1);			
		}
		writeElementEnd(out, level);
		
    }
}
