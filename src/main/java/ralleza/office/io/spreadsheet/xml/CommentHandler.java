/*
 * Reads and writes a cell comment: the opening element sets the comment's display flag, and a
 * nested anchor element, parsed by an AnchorHandler pushed on the handler stack, becomes a child
 * of the comment. Writing emits the flag only when it is set, then the comment content as one
 * anchor.
 */
package ralleza.office.io.spreadsheet.xml;

import ralleza.office.dom.spreadsheet.Comment;
import ralleza.office.dom.spreadsheet.SSCell;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.spreadsheet.ElementIo;
import ralleza.office.io.uof2.AnchorHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 《表:批注_E7B7》处理对象<br/>
 */
public class CommentHandler extends XmlPart implements ElementIo {
	private SSCell sheet = null;
	private Comment comment = null;
	public CommentHandler(SSCell sheet, Comment comment) {
		this.sheet = sheet;
		this.comment = comment;
	}
	
	public Comment getComment(){
		return comment;
	}

	@Override
	public void startElement(String nsURI, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (getElementName().equalsIgnoreCase(qName)) {
			if (isDebug()) {
				System.out.println(new StringBuilder()
						.append(getClass().getSimpleName()).append("开始解析")
						.append('\'').append(getElementName()).append('\'').toString());
			}
			// A comment given to the constructor is reused; otherwise one is created here, and it
			// must exist before onChildEnd runs for the anchor.
			if (comment == null){
				comment = new Comment();
			}
			String flag = attributes.getValue("是否显示_E7B9");
			// Without the attribute the flag keeps its current value; any text other than "true",
			// ignoring case, clears it.
			if(flag != null){
				boolean b = Boolean.valueOf(flag);
				comment.setFlagged(b);
			}			
		} else if (qName.equalsIgnoreCase("uof:锚点_C644")) {
			AnchorHandler anchor = new AnchorHandler(null,
					sheet.getDocument());
			anchor.setParent(this);
			anchor.setElementName(qName);
			getHandlerStack().push(anchor);
			anchor.startElement(nsURI, localName, qName, attributes);
		} 
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (child instanceof AnchorHandler) {
			GraphicObject go = ((AnchorHandler) child).getAnchor();
			comment.addChild(go, null);
		} 
		super.onChildEnd(child);
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeStartTag(writer, indent, "表:批注_E7B7");
		// A false flag is not written at all.
		if(comment.isFlagged()){
			writeAttribute(writer, "是否显示_E7B9", true);
		}
		closeStartTag(writer, indent);
		// Exactly one anchor is written, built from the comment's content, so the comment must not
		// be null here.
		AnchorHandler handler = new AnchorHandler(comment.getContent(),
				sheet.getDocument());
		handler.writeIndent(writer, indent + 1);
		writeEndTag(writer, indent);
	}
}
