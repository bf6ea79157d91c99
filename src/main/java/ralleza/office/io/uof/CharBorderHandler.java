/*
 * Parses a border element and its side children into a Border, and writes a Border back out as
 * XML. While parsing, startElement either opens the handler's own element (making an empty border
 * if none was given) or, for each of six side tags, pushes a new BorderSideHandler onto the
 * manager and records the tag in currentTag. When that child ends, onChildEnd uses currentTag to
 * store the child's line into the matching side of the Border. writeIndent goes the other way,
 * wrapping each present side in a short-lived BorderSideHandler and writing the sides in a fixed
 * order.
 */
package ralleza.office.io.uof;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import ralleza.office.dom.uof.Border;
import ralleza.office.io.XmlNodeHandler;

/**
 * 字：边框
 */
public class CharBorderHandler extends XmlNodeHandler implements XmlNames
{

	/**
	 * Element name the constructor sets by default; callers may replace it with setElementName
	 * before parsing or writing.
	 */
	static public final String CHAR_BORDER_TAG = "字:边框";
	static public final String TABLE_BORDER_TAG = "表:边框";
	/**
	 * Border filled in by onChildEnd during parsing and read by writeIndent; it is the same object
	 * returned by getBorderSet.
	 */
	private Border borderSet;
	public CharBorderHandler(Border border){
		this.borderSet = border;
		this.setElementName(CHAR_BORDER_TAG);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Reset at every start, so a tag that matches no branch leaves no side selected, and a
		// later onChildEnd then assigns nothing.
		this.currentTag = null;
		if (this.getElementName().equalsIgnoreCase(qName))
		{
			if(this.getStrict()){
				System.out.println(this.getClass().getSimpleName()+"开始解析");
			}
			// A null border from the constructor is replaced here, so the side setters in
			// onChildEnd have an object to write into.
			if(this.borderSet == null){
				this.borderSet = Border.newNoBorder();
			}
		}else if("uof:上".equalsIgnoreCase(qName)){
			// The side gets its own child handler, pushed so the manager routes the following SAX
			// events to it. startElement is forwarded because the child was created after this
			// start event was already delivered.
			XmlNodeHandler handlerChild = new BorderSideHandler();
			handlerChild.setParent(this);
			handlerChild.setElementName(qName);
			this.getManager().pushHandler(handlerChild);
			handlerChild.startElement(uri, localName, qName, attributes);
			// Recorded so onChildEnd knows which side the finished child stands for; for example,
			// after "uof:左" the child's line goes to setLeft.
			this.currentTag = qName;
		}else if("uof:左".equalsIgnoreCase(qName)){
			XmlNodeHandler handlerChild = new BorderSideHandler();
			handlerChild.setParent(this);
			handlerChild.setElementName(qName);
			this.getManager().pushHandler(handlerChild);
			handlerChild.startElement(uri, localName, qName, attributes);
			this.currentTag = qName;
		}else if("uof:右".equalsIgnoreCase(qName)){
			XmlNodeHandler handlerChild = new BorderSideHandler();
			handlerChild.setParent(this);
			handlerChild.setElementName(qName);
			this.getManager().pushHandler(handlerChild);
			handlerChild.startElement(uri, localName, qName, attributes);
			this.currentTag = qName;
		}else if("uof:下".equalsIgnoreCase(qName)){
			XmlNodeHandler handlerChild = new BorderSideHandler();
			handlerChild.setParent(this);
			handlerChild.setElementName(qName);
			this.getManager().pushHandler(handlerChild);
			handlerChild.startElement(uri, localName, qName, attributes);
			this.currentTag = qName;
		}else if("uof:对角线1".equalsIgnoreCase(qName)){
			XmlNodeHandler handlerChild = new BorderSideHandler();
			handlerChild.setParent(this);
			handlerChild.setElementName(qName);
			this.getManager().pushHandler(handlerChild);
			handlerChild.startElement(uri, localName, qName, attributes);
			this.currentTag = qName;
		}else if("uof:对角线2".equalsIgnoreCase(qName)){
			XmlNodeHandler handlerChild = new BorderSideHandler();
			handlerChild.setParent(this);
			handlerChild.setElementName(qName);
			this.getManager().pushHandler(handlerChild);
			handlerChild.startElement(uri, localName, qName, attributes);
			this.currentTag = qName;
		}
		
	}

	/**
	 * Tag of the most recently started side child, or null; it links each child's start to the
	 * border setter chosen when it ends.
	 */
	private String currentTag = null;
	
	@Override
	public void onChildEnd(XmlNodeHandler handler) {
		// Children of other types are passed straight to super without touching the border.
		if(handler instanceof BorderSideHandler)
		{
			BorderSideHandler h = (BorderSideHandler) handler;
			// The side is chosen from currentTag, not from the child's own element name; both hold
			// the same qName here.
			if("uof:上".equalsIgnoreCase(this.currentTag)){
				this.borderSet.setTop(h.getBorderLine());
			}else if("uof:左".equalsIgnoreCase(this.currentTag)){
				this.borderSet.setLeft(h.getBorderLine());
			}else if("uof:右".equalsIgnoreCase(this.currentTag)){
				this.borderSet.setRight(h.getBorderLine());
			}else if("uof:下".equalsIgnoreCase(this.currentTag)){
				this.borderSet.setBottom(h.getBorderLine());
			}else if("uof:对角线1".equalsIgnoreCase(this.currentTag)){
				this.borderSet.setDiagonalOne(h.getBorderLine());
			}else if("uof:对角线2".equalsIgnoreCase(this.currentTag)){
				this.borderSet.setDiagonalTwo(h.getBorderLine());
			}
		}
		// Runs for every child, including border sides, after any side has been stored.
		super.onChildEnd(handler);
	}

	/**
	 * Returns the border passed to the constructor, or the one created at element start when none
	 * was given.
	 */
	public Border getBorderSet() {
		return this.borderSet;
	}

	/**
	 * <pre>
         <字:边框 uof:locID="u00xy" uof:上下左右="true" uof:内横框线="false" uof:内竖框线="false" uof:右斜线="true">    外边框 
            <uof:上 uof:线型="无框线" uof:线色="depdeb87"/> 
            <uof:左 uof:线型="无框线" uof:线色="c9ac67"/> 
            <uof:右 uof:线型="无框线" uof:线色="c9ac67"/> 
            <uof:下 uof:线型="无框线" uof:线色="c9ac67"/> 
         </字:边框>
            内边框（仅用于表格情形）和对角线 
         <字:边框 uof:locID="u00x4" uof:内横框线="true" uof:内竖框线="true">    
            <uof:横排 uof:线型="细实线" uof:线色="000000"/> 
            <uof:竖排 uof:线型="细实线" uof:线色="000000"/> 
         </字:边框>
      </pre> 
	 */
	@Override
	public void writeIndent(Writer writer, int tabIndent) throws IOException {
		// The locID attribute is taken from this handler's text, not from the border.
		this.writeElementStart(writer, tabIndent, this.getElementName());
		this.writeStringAttribute(writer, "uof:locID", this.getText());
		this.closeOpenTagWithNewline(writer, tabIndent);
		// 写入边框
		if(borderSet.getTop() != null && borderSet.getTop().getLineType() != 1)
		{
			// A fresh handler wraps the stored line only for writing, one indent level deeper than
			// this element, with its own fixed locID.
			BorderSideHandler h = new BorderSideHandler(this.borderSet.getTop());
			h.setElementName("uof:上");
			h.setLocId("u0058");
			h.writeIndent(writer, tabIndent+1);
		}
		if(borderSet.getLeft() != null && borderSet.getLeft().getLineType() != 1)
		{
			BorderSideHandler h = new BorderSideHandler(this.borderSet.getLeft());
			h.setElementName("uof:左");
			h.setLocId("u0057");
			h.writeIndent(writer, tabIndent+1);
		}
		if(borderSet.getRight() != null && borderSet.getRight().getLineType() != 1)
		{
			BorderSideHandler h = new BorderSideHandler(this.borderSet.getRight());
			h.setElementName("uof:右");
			h.setLocId("u0059");
			h.writeIndent(writer, tabIndent+1);
		}
		if(borderSet.getBottom() != null && borderSet.getBottom().getLineType() != 1)
		{
			BorderSideHandler h = new BorderSideHandler(this.borderSet.getBottom());
			h.setElementName("uof:下");
			h.setLocId("u0060");
			h.writeIndent(writer, tabIndent+1);
		}
		if(borderSet.getDiagonalOne() != null )
		{
			BorderSideHandler h = new BorderSideHandler(this.borderSet.getDiagonalOne());
			h.setElementName("uof:对角线1");
			h.setLocId("u0061");
			h.writeIndent(writer, tabIndent+1);
		}
		if(borderSet.getDiagonalTwo() != null)
		{
			BorderSideHandler h = new BorderSideHandler(this.borderSet.getDiagonalTwo());
			h.setElementName("uof:对角线2");
			h.setLocId("u0062");
			h.writeIndent(writer, tabIndent+1);
		}
		// Closes the element at the same indent it was opened with.
		this.writeElementEnd(writer, tabIndent);	
	}
	
	
}
