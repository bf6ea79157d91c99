/*
 * Reads and writes a cell's 表:批注 comment. A comment passed to the constructor is filled in place;
 * otherwise one is created at the start tag. Its show flag comes from 表:是否显示, and each anchor
 * child's graphic object is added to it in onChildEnd. write emits the flag and then the comment's
 * content as an anchor.
 */
package ralleza.office.io.spreadsheet;

import ralleza.office.dom.spreadsheet.Comment;
import ralleza.office.dom.spreadsheet.SSCell;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.pg.animation.AnchorHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CommentSerializer extends XmlNodeHandler implements ElementIo {
	
	//对应的单元格
	private SSCell cell;
	
	private Comment comment;
	
	public CommentSerializer(SSCell cell, Comment comment) {
		this.cell = cell;
		this.comment = comment;
	}
	
	/**
	 * Returns the comment being read or written; it is null before the start tag when none was
	 * supplied.
	 */
	public Comment getComment() {
		return comment;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		XmlNodeHandler adapter = null;
		if (getElementName().equalsIgnoreCase(qName)) {
			if (this.getStrict()) System.out.println(this.getClass().getSimpleName() + "开始解析'" + this.getElementName() + "'");
			if (comment == null) comment = new Comment();
			
			String retString = null;
			if((retString = attributes.getValue("表:是否显示")) != null){
				// Boolean.valueOf treats any value other than a case-insensitive "true" as false.
				boolean showFlag = Boolean.valueOf(retString);
				comment.setFlagged(showFlag);
			}	
		}
		else if (qName.equalsIgnoreCase("uof:锚点")) {
			adapter = new AnchorHandler(null, cell.getDocument());
		}
		if (adapter != null) {
			adapter.setParent(this);
			adapter.setElementName(qName);
			getManager().pushHandler(adapter);
			adapter.startElement(uri, localName, qName, attributes);
		}
	}
	
	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (child instanceof AnchorHandler) {
			GraphicObject content = ((AnchorHandler) child).getAnchor();
			comment.addChild(content, null);
		}
		super.onChildEnd(child);
	}
	
	@Override
	public void write(Writer writer, int depth) throws IOException {
		writeElementStart(writer, depth, "表:批注");
		writeStringAttribute(writer, "uof:locID", "s0053");
		//属性名列表
		writeStringAttribute(writer, "uof:attrList", "是否显示");

		//是否显示
		if(comment.isFlagged()) writeBooleanAttribute(writer, "表:是否显示", true);
		closeOpenTagWithNewline(writer, depth);
		
		// 输出锚点element
		(new AnchorHandler(comment.getContent(), cell.getDocument())).write(writer, depth + 1);
		writeElementEnd(writer, depth);

	}

}
