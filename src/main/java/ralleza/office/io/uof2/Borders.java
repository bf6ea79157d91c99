/*
 * Parses and writes a set of up to six border lines: left, top, right, bottom, and two more slots
 * that hold either the diagonals or, when innerLines is set, the inner horizontal and vertical
 * lines. For each child line element, parsing pushes a BorderLine handler and records that
 * element's tag in currentTag. When the child ends, onChildEnd uses that tag to store the child's
 * LineStyle in the matching slot of the shared Border. Writing walks the Border in a fixed order
 * and builds a temporary BorderLine to emit each present line.
 */
package ralleza.office.io.uof2;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import ralleza.office.dom.uof.Border;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

public class Borders extends  XmlPart  implements WpXmlConstants {
	
	public final static String BORDER_SET_TAG = "字:边框_4133";
	public final static String SHADOW_TYPE_ATTR = "阴影类型_C645" ;
	public final static String LEFT_TAG = "uof:左_C613" ;
	public final static String RIGHT_TAG = "uof:右_C615" ;
	public final static String TOP_TAG = "uof:上_C614" ;
	public final static String BOTTOM_TAG = "uof:下_C616" ;
	public final static String DIAGONAL_ONE_TAG = "uof:对角线1_C617" ;
	public final static String DIAGONAL_TWO_TAG = "uof:对角线2_C618" ;
	public final static String INNER_HORIZONTAL_TAG = "uof:内部横线_C619" ;
	public final static String INNER_VERTICAL_TAG = "uof:内部竖线_C61A" ;
	
	/**
	 * Set by the constructor, or created as an empty border set when this element's own start tag
	 * arrives without one; write needs it non-null.
	 */
	private Border borderSet;
	public Borders(Border borderSet) {
		this.borderSet = borderSet;
	}

	/**
	 * Decides between diagonal and inner-line tags for the last two slots, both when storing
	 * parsed inner lines and when naming written ones.
	 */
	private boolean innerLines = false;

	public boolean isInnerLines() {
		return innerLines;
	}
	public void setInnerLines(boolean innerLines) {
		this.innerLines = innerLines;
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes)  throws SAXException {
		// Cleared on every start event, so only a line element recognised below leaves a tag for
		// onChildEnd to route.
		currentTag = null;
		if (getTagName().equalsIgnoreCase(qName)) {
			if (this.isDebug()) {
				System.out.println(this.getClass().getSimpleName() + "开始解析");
			}
			if (borderSet == null) {
				borderSet = Border.newNoBorder();
			}
			attributes.getValue(SHADOW_TYPE_ATTR);
			currentTag = null;
		} else if (LEFT_TAG.equalsIgnoreCase(qName)) {
			currentTag = qName;
			BorderLine bl = new BorderLine();
			bl.setParent(this);
			bl.setTagName(qName);
			// The child is pushed onto the handler stack and then given this same start event
			// directly, so it reads its attributes from this tag.
			this.getHandlerStack().push(bl);
			bl.startElement(uri, localName, qName, attributes);
		} else if (TOP_TAG.equalsIgnoreCase(qName)) {
			currentTag = qName;
			BorderLine bl = new BorderLine();
			bl.setParent(this);
			bl.setTagName(qName);
			this.getHandlerStack().push(bl);
			bl.startElement(uri, localName, qName, attributes);
		} else if (RIGHT_TAG.equalsIgnoreCase(qName)) {
			currentTag = qName;
			BorderLine bl = new BorderLine();
			bl.setParent(this);
			bl.setTagName(qName);
			this.getHandlerStack().push(bl);
			bl.startElement(uri, localName, qName, attributes);
		} else if (BOTTOM_TAG.equalsIgnoreCase(qName)) {
			currentTag = qName;
			BorderLine bl = new BorderLine();
			bl.setParent(this);
			bl.setTagName(qName);
			this.getHandlerStack().push(bl);
			bl.startElement(uri, localName, qName, attributes);
		} else if (DIAGONAL_ONE_TAG.equalsIgnoreCase(qName)
				|| INNER_HORIZONTAL_TAG.equalsIgnoreCase(qName)) {
			currentTag = qName;
			BorderLine bl = new BorderLine();
			bl.setParent(this);
			bl.setTagName(qName);
			this.getHandlerStack().push(bl);
			bl.startElement(uri, localName, qName, attributes);
		} else if (DIAGONAL_TWO_TAG.equalsIgnoreCase(qName)
				|| INNER_VERTICAL_TAG.equalsIgnoreCase(qName)) {
			currentTag = qName;
			BorderLine bl = new BorderLine();
			bl.setParent(this);
			bl.setTagName(qName);
			this.getHandlerStack().push(bl);
			bl.startElement(uri, localName, qName, attributes);
		}
	}
	private String currentTag = null;
	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (child instanceof BorderLine) {
			BorderLine handler = (BorderLine) child;
			// currentTag still names the child's element here, because BorderLine pushes no
			// handlers of its own that could reach this method. A child whose line style parsed to
			// 1 hands over null.
			if (LEFT_TAG.equalsIgnoreCase(currentTag)) {
				borderSet.setLeft(handler.getLineAttribute());
			} else if (TOP_TAG.equalsIgnoreCase(currentTag)) {
				borderSet.setTop(handler.getLineAttribute());
			} else if (RIGHT_TAG.equalsIgnoreCase(currentTag)) {
				borderSet.setRight(handler.getLineAttribute());
			} else if (BOTTOM_TAG.equalsIgnoreCase(currentTag)) {
				borderSet.setBottom(handler.getLineAttribute());
			} else if (DIAGONAL_ONE_TAG.equalsIgnoreCase(currentTag)
					|| (INNER_HORIZONTAL_TAG.equalsIgnoreCase(currentTag) && isInnerLines())) {// 对角线1,内部横线
				borderSet.setDiagonalOne(handler.getLineAttribute());
			} else if (DIAGONAL_TWO_TAG.equalsIgnoreCase(currentTag)
					|| (INNER_VERTICAL_TAG.equalsIgnoreCase(currentTag) && isInnerLines())) {// 对角线2,内部竖线
				borderSet.setDiagonalTwo(handler.getLineAttribute());
			}
		}
		super.onChildEnd(child);
	}

	public Border getBorderSet() {
		return borderSet;
	}
	@Override
	public void write(Writer writer, int lvl) throws IOException {
		writeStartTag(writer, lvl, getTagName());
		closeStartTag(writer, lvl);
		// 线型为 1 的边框线不输出
		if(borderSet.getLeft()!=null&&borderSet.getLeft().getLineStyle()!=1){
			BorderLine bl = new BorderLine(borderSet.getLeft());
			bl.setTagName(LEFT_TAG);
			bl.write(writer, lvl+1);
		}
		if(borderSet.getTop()!=null&&borderSet.getTop().getLineStyle()!=1){
			BorderLine bl = new BorderLine(borderSet.getTop());
			bl.setTagName(TOP_TAG);
			bl.write(writer, lvl+1);
		}
		if(borderSet.getRight()!=null&&borderSet.getRight().getLineStyle()!=1){
			BorderLine bl = new BorderLine(borderSet.getRight());
			bl.setTagName(RIGHT_TAG);
			bl.write(writer, lvl+1);
		}
		if(borderSet.getBottom()!=null&&borderSet.getBottom().getLineStyle()!=1){
			BorderLine bl = new BorderLine(borderSet.getBottom());
			bl.setTagName(BOTTOM_TAG);
			bl.write(writer, lvl+1);
		}
		if(borderSet.getDiagonalOne()!=null){
			BorderLine bl = new BorderLine(borderSet.getDiagonalOne());
			bl.setTagName(DIAGONAL_ONE_TAG);
			// With innerLines set, the same slot is written as the inner horizontal line. Example:
			// a Border whose diagonalOne is set comes out as INNER_HORIZONTAL_TAG, and reads back
			// into diagonalOne only if the reading Borders also has innerLines set.
			if(isInnerLines()){
				bl.setTagName(INNER_HORIZONTAL_TAG);
			}
			bl.write(writer, lvl+1);
		}
		if(borderSet.getDiagonalTwo()!=null){
			BorderLine bl = new BorderLine(borderSet.getDiagonalTwo());
			bl.setTagName(DIAGONAL_TWO_TAG);
			if(isInnerLines()){
				bl.setTagName(INNER_VERTICAL_TAG);
			}
			bl.write(writer, lvl+1);
		}
		writeEndTag(writer, lvl);
	}

}
