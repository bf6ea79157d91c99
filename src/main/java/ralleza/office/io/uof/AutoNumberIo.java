/*
 * Reads and writes one automatic-numbering definition (字:自动编号) as a ListDefinition. On read, the
 * handler built from a UofDocument creates the ListDefinition when its opening element arrives and
 * registers it in the document's resource container. It hands each 字:级别 child to a NumberLevelIo,
 * and when that child ends, onChildEnd stores its CharProperties in the definition under that
 * level's value. On write, the handler built from an existing ListDefinition emits the
 * definition's attributes and then one level element for each filled slot.
 */
package ralleza.office.io.uof;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.wordprocessing.CharProperties;
import ralleza.office.dom.wordprocessing.ListDefinition;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.wp.xml.WpXmlConstants;

/**
 * <字:自动编号 字:标识符="" 字:名称="2" 字:父编号引用=""
 * 字:多级编号="false" ></字:自动编号>
 */
public class AutoNumberIo extends XmlNodeHandler implements WpXmlConstants {

	public static final String AUTO_NUMBER_ELEMENT = "字:自动编号";
	public static final String AUTO_NUMBER_LOC_ID = "t0169";
	public static final String AUTO_NUMBER_ATTR_LIST = "标识符 名称 父编号引用 多级编号";
	public static final String PARENT_REF_ATTR = "字:父编号引用";
	public static final String MULTILEVEL_ATTR = "字:多级编号";
	public static final String LEVEL_ELEMENT = "字:级别";

	/**
	 * Write-side constructor: numbering is already set, so startElement skips the creation branch
	 * that needs document, which stays null here.
	 */
	public AutoNumberIo(ListDefinition numbering) {
		this.numbering = numbering;
	}

	private ListDefinition numbering = null;

	/**
	 * Read-side constructor: numbering starts null and is built from the element's attributes in
	 * startElement.
	 */
	public AutoNumberIo(UofDocument document) {
		this.document = document;
	}

	private UofDocument document = null;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {

		// The match is case-insensitive against the name the parent gave through setElementName.
		if (getElementName().equalsIgnoreCase(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析" + "'" + getElementName()
						+ "'" + attributes.getValue("字:名称"));
			}

			String id = attributes.getValue("字:标识符");
			String name = attributes.getValue("字:名称");

			String parentRef = attributes.getValue(PARENT_REF_ATTR);

			// Only the read path enters here. The new definition goes into the container returned
			// for NamedNode.class, and that container is created first if the document has none
			// yet.
			if (numbering == null) {
				// the parent numbering is looked up by its style reference
				numbering = new ListDefinition(name, document.getStyleByRef(parentRef));
				numbering.setId(id);

				UOFResourceCollection resCont = document
						.getResourceContainer(NamedNode.class);
				if (resCont == null) {
					resCont = document.createResourceContainer();
				}
				resCont.addElement(numbering);
			}

			String multiLevel = attributes.getValue(MULTILEVEL_ATTR);
			// An absent attribute leaves the flag unchanged. Boolean.valueOf gives true only for
			// "true" in any letter case, so a value such as "yes" becomes false.
			if (multiLevel != null) {
				numbering.setMultiLevel(Boolean.valueOf(multiLevel).booleanValue());
			}
		} else if (LEVEL_ELEMENT.equalsIgnoreCase(qName)) {
			NumberLevelIo io = new NumberLevelIo(document);
			io.setParent(this);
			io.setElementName(LEVEL_ELEMENT);

			// The child is pushed and then handed this same start event, so it sees its own 字:级别
			// element and creates its level before any nested content arrives.
			this.getManager().pushHandler(io);

			io.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void onChildEnd(XmlNodeHandler myChild) {
		if (myChild instanceof NumberLevelIo) {
			NumberLevelIo io = (NumberLevelIo) myChild;
			CharProperties level = io.getLevel();
			// The level is stored under its own 字:级别值, so the order of the level elements in the
			// input does not decide the slot.
			this.numbering.setLevel(level.getLevelValue(), level);
		}
		super.onChildEnd(myChild);
	}

	@Override
	public void writeIndent(Writer w, int indent) throws IOException {
		writeElementStart(w, indent, AUTO_NUMBER_ELEMENT);
		writeStringAttribute(w, "uof:locID", AUTO_NUMBER_LOC_ID);
		writeStringAttribute(w, "uof:attrList", AUTO_NUMBER_ATTR_LIST);
		writeStringAttribute(w, "字:标识符", numbering.getId());
		writeStringAttribute(w, "字:名称", numbering.getName());

		// The parent reference is written only when a parent exists, and it holds that parent's
		// id.
		if (numbering.getParentNumbering() != null) {
			writeStringAttribute(w, PARENT_REF_ATTR, numbering.getParentNumbering().getId());
		}

		if (numbering.hasProperty(268763137)) {
			writeStringAttribute(w, MULTILEVEL_ATTR, String.valueOf(numbering
					.isMultiLevel()));
		}

		closeOpenTagWithNewline(w, indent);

		// Slots 0 through 9 inclusive are scanned and empty ones skipped, so levels come out in
		// ascending order whatever order they were read in. Each is written one step deeper than
		// this element.
		for (int i = 0; i <= 9; i++) {
			CharProperties level = this.numbering.getLevel(i);
			if (level != null) {
				NumberLevelIo io = new NumberLevelIo(level);

				io.setParent(this);

				io.writeIndent(w, indent + 1);
			}
		}

		writeElementEnd(w, indent);
	}
}
