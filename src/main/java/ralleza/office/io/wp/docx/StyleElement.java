/*
 * Handles one w:style element in both directions. When reading, startElement looks at the
 * element's w:type and hands the element to a paragraph, table or character style handler. It
 * pushes that handler on the manager so the handler receives the rest of the element. When
 * writing, it walks every resource container of the document and emits one w:style per stored
 * character, paragraph and table style, and the matching handler writes each style's body. The
 * same handler classes serve both reading and writing, so a style body is read and written by one
 * class.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.NamedNode;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.CharStyle;
import ralleza.office.dom.wordprocessing.NormalStyle;
import ralleza.office.dom.wordprocessing.StyleDefinition;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class StyleElement extends XmlPart {
	public static final String STYLE_TAG = "w:style";
	public static final String TYPE_ATTR = "w:type";
	public static final String DEFAULT_ATTR = "w:default";
	public static final String STYLE_ID_ATTR = "w:styleId";
	public static final String NAME_ATTR = "w:name";
	public static final String VAL_ATTR = "w:val";
	public static final String Q_FORMAT_TAG = "w:qFormat";

	public static final String RSID_TAG = "w:rsid";
	public static final String UI_PRIORITY_TAG = "w:uiPriority";
	public static final String SEMI_HIDDEN_TAG = "w:semiHidden";
	public static final String UNHIDE_WHEN_USED_TAG = "unhideWhenUsed";
	private UofDocument context = null;
	/**
	 * Each is created the first time this instance sees a style of its type and is reused
	 * afterwards; StylesPart builds a new StyleElement for each w:style, so there each instance
	 * holds at most one style.
	 */
	private NormalStyle paragraphStyle = null;
	private StyleDefinition tableStyle = null;
	private CharStyle characterStyle = null;
	private String styleType;

	public StyleElement(UofDocument context) {
		this.context = context;
		setDataPackage(context.getDataPackage());
	}

	@Override
	public void write(Writer writer, int indentCount) throws IOException {
		// Only containers whose secondary element list is non-null and non-empty are written; for
		// each one, character styles come first, then paragraph styles, then table styles. Entries
		// are cast to the class their handler expects, so an entry of another class throws
		// ClassCastException.
		for (UOFResourceCollection rescrouces : context.getResourceContainers()) {

			// 如果资源文档存在
			if (rescrouces.getSecondaryElements() != null
					&& !rescrouces.getSecondaryElements().isEmpty()) {
				rescrouces.getNumberingStyles();
				// 字符
				List<?> charStyles = rescrouces.getCharStyles();
				if (!charStyles.isEmpty()) {
					for (int i = 0; i < charStyles.size(); i++) {
						NamedNode style = (NamedNode) charStyles.get(i);

						// For example, a character style whose value is Emphasis gives a w:style
						// start tag with w:type="character" and w:styleId="Emphasis", closed so
						// the handler can write the body at indentCount + 2, one level inside the
						// style element.
						writeElementStart(writer, indentCount + 1, STYLE_TAG);
						writeStringAttribute(writer, TYPE_ATTR, "character");
						writeStringAttribute(writer, STYLE_ID_ATTR, style
								.getValue());

						closeOpenTagWithNewline(writer, indentCount + 1);
						CharStyleHandler charStyleHandler = new CharStyleHandler(
								(CharStyle) style, context);
						charStyleHandler.setParent(this);
						charStyleHandler.write(writer, indentCount + 2);
						writeElementEnd(writer, indentCount + 1);
					}
				}

				List<?> paragraphStyles = rescrouces
						.getParagraphStyles();
				if (!paragraphStyles.isEmpty()) {
					for (int i = 0; i < paragraphStyles.size(); i++) {
						NamedNode style = (NamedNode) paragraphStyles.get(i);

						writeElementStart(writer, indentCount + 1, STYLE_TAG);
						writeStringAttribute(writer, TYPE_ATTR, "paragraph");
						writeStringAttribute(writer, STYLE_ID_ATTR, style
								.getValue());

						closeOpenTagWithNewline(writer, indentCount + 1);
						StyleDefinitionHandler styleHandler = new StyleDefinitionHandler(
								(NormalStyle) style, context);
						styleHandler.setParent(this);
						styleHandler.write(writer, indentCount + 2);
						writeElementEnd(writer, indentCount + 1);
					}
				}
				List<?> tableStyles = rescrouces
						.getTableStyles();
				if (!tableStyles.isEmpty()) {
					for (int i = 0; i < tableStyles.size(); i++) {
						NamedNode style = (NamedNode) tableStyles.get(i);

						writeElementStart(writer, indentCount + 1, STYLE_TAG);
						writeStringAttribute(writer, TYPE_ATTR, "table");
						writeStringAttribute(writer, STYLE_ID_ATTR, style
								.getValue());

						closeOpenTagWithNewline(writer, indentCount + 1);
						TableStyleHandler tableStyleHandler = new TableStyleHandler(
								(StyleDefinition) style, context);
						tableStyleHandler.setParent(this);
						tableStyleHandler.write(writer, indentCount + 2);
						writeElementEnd(writer, indentCount + 1);
					}
				}

			}

		}

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (getElementName().equalsIgnoreCase(qName)) {
			if (this.isDebug()) {
				System.out
						.println(this.getClass().getSimpleName() + "开始解析'"
								+ getElementName() + "'");
			}
			styleType = attributes.getValue(TYPE_ATTR);
			String deafult = attributes.getValue(DEFAULT_ATTR);
			String styleId = attributes.getValue(STYLE_ID_ATTR);
			// A w:style without w:type, or with a type other than the three below, pushes no
			// handler, so nothing is built for it.
			if (styleType == null) {

			} else if (styleType.equals("paragraph")) {
				if (paragraphStyle == null) {
					paragraphStyle = new NormalStyle(null, null);
				}
				if (styleId != null) {
					paragraphStyle.setValue(styleId);
				}
				StyleDefinitionHandler styleHandler = new StyleDefinitionHandler(
						paragraphStyle, context);
				styleHandler.setParent(this);
				styleHandler.setElementName(qName);
				// Each branch sets the id only when one is present, then pushes the new handler
				// and forwards this same start event to it, so the handler sees the w:style
				// element and its attributes as its first event.
				this.getManager().pushHandler(styleHandler);
				styleHandler.startElement(uri, localName, qName, attributes);
			} else if (styleType.equals("table")) {
				if (tableStyle == null) {
					tableStyle = new StyleDefinition();
				}
				if (styleId != null) {
					tableStyle.setValue(styleId);
				}
				// The table handler gets the table style built here.
				TableStyleHandler tableStyleHandler = new TableStyleHandler(
						tableStyle, context);
				tableStyleHandler.setParent(this);
				tableStyleHandler.setElementName(qName);
				this.getManager().pushHandler(tableStyleHandler);
				tableStyleHandler.startElement(uri, localName, qName,
						attributes);

			} else if (styleType.equals("character")) {
				if (characterStyle == null) {
					characterStyle = new CharStyle();
				}
				if (styleId != null) {
					characterStyle.setValue(styleId);
				}
				CharStyleHandler charStyleHandler = new CharStyleHandler(
						characterStyle, context);
				charStyleHandler.setParent(this);
				charStyleHandler.setElementName(qName);
				this.getManager().pushHandler(charStyleHandler);
				charStyleHandler.startElement(uri, localName, qName, attributes);
			}
		}
	}

}
