/*
 * Reads one DOCX style definition into a NormalStyle and writes a NormalStyle back out.
 * startElement takes the name from w:name, resolves w:basedOn to a style through the document, and
 * passes w:pPr to a ParagraphPropertiesHandler that fills the style's ParagraphAttribute.
 * onChildEnd ends that child with the parse manager. write emits name, aliases, based-on and next
 * elements when the style holds them, then the paragraph properties.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.page.PGDocument;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.NormalStyle;
import ralleza.office.dom.wordprocessing.ParagraphAttribute;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class StyleDefinitionHandler extends XmlPart implements WpXmlConstants {

    public static final String NAME = "w:name";
    public static final String ALIASES = "w:aliases";
    public static final String Q_FORMAT = "w:qFormat";
    public static final String RSID = "w:rsid";
    public static final String VAL = "w:val";
    public static final String UI_PRIORITY = "w:uiPriority";
    public static final String SEMI_HIDDEN = "w:semiHidden";
    public static final String UNHIDE_WHEN_USED = "w:unhideWhenUsed";
    public static final String BASED_ON = "w:basedOn";
    public static final String NEXT = "w:next";
    public static final String LINK = "w:link";

    public static final String UOF_PARAGRAPH_STYLE_SET = "式样:段落式样集_9911";
    public static final String UOF_IDENTIFIER = "标识符_4100";
    public static final String UOF_NAME = "名称_4101";
    public static final String UOF_TYPE = "类型_4102";
    public static final String UOF_ALIAS = "别名_4103";
    public static final String UOF_BASED_ON_REF = "基式样引用_4104";
    public static final String UOF_NEXT_STYLE_REF = "后继式样引用_4105";
    /**
     * Used to resolve w:basedOn references and passed on to the paragraph-properties handler.
     */
    private UofDocument document = null;
    private NormalStyle style = null;

    public StyleDefinitionHandler(NormalStyle style, UofDocument document) {
        this.style = style;
        this.document = document;
    }

    public NormalStyle getStyle() {
        return style;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        if (this.getElementName().equalsIgnoreCase(qName)) {
            if (getStrict())
                System.out.println(this.getClass().getSimpleName() + "开始解析'" + getElementName() + "'");
        } else {
            if (NAME.equalsIgnoreCase(qName)) {
                String name = atts.getValue(VAL);
                if (name != null) {
                    style.setName(name);
                }
            } else if (BASED_ON.equalsIgnoreCase(qName)) {
                String named_ref = atts.getValue(VAL);
                if (named_ref != null) {
                    // With useUofStyles, true unless changed, the reference is resolved through
                    // the document's style lookup; otherwise only a PGDocument resolves it,
                    // through its text styles, and any other document leaves basedOn unchanged.
                    if (useUofStyles) {
                        style.setBasedOn(document.getStyleByRef(named_ref));
                    } else {
                        if (document instanceof PGDocument) {
                            PGDocument p = (PGDocument) document;
                            style.setBasedOn(p.getTextStylesByRef(named_ref));
                        }
                    }
                }
            } else if ("w:pPr".equalsIgnoreCase(qName)) {
                // The paragraph handler writes into the style's own ParagraphAttribute and is
                // flagged as belonging to a style.
                ParagraphAttribute paragraph = style.getParagraphAttribute();
                ParagraphPropertiesHandler handler = new ParagraphPropertiesHandler(paragraph, document);
                handler.setParent(this);
                handler.setInStyle(true);
                // The child takes this handler's element name rather than w:pPr, so its root check
                // compares against the enclosing style element.
                handler.setElementName(this.getElementName());
                this.getManager().addChild(handler);
                handler.startElement(uri, localName, qName, atts);

            }
        }
    }

    /**
     * Chooses between the document's general style lookup and a PGDocument's text styles when
     * resolving w:basedOn.
     */
    private boolean useUofStyles = true;

    @Override
    public void onChildEnd(XmlNodeHandler childHandler) {
        if (childHandler instanceof ParagraphPropertiesHandler) {
            if (getStrict())
                System.out.println(childHandler.getClass().getSimpleName() + "结束解析'" + childHandler.getElementName()
                        + "'");
            // A finished paragraph-properties child is also ended in the manager before the base
            // class is told.
            this.getManager().endChild();
        }
        super.onChildEnd(this);
    }

    @Override
    public void write(Writer w, int tab) throws IOException {
        // style name
        if (style.hasAttribute(268435459)) {
            writeElementStart(w, tab, NAME);
            writeStringAttribute(w, VAL, style.getName());
            writeElementEnd(w, tab);
        }

        // aliases
        if (style.hasAttribute(268435460)) {
            writeElementStart(w, tab, ALIASES);
            writeStringAttribute(w, VAL, style.getAliases());
            writeElementEnd(w, tab);
        }
        // based-on style
        if (style.hasAttribute(268435457)) {
            writeElementStart(w, tab, BASED_ON);
            // getBasedOn must be non-null whenever this attribute is set, or getId throws
            // NullPointerException.
            writeStringAttribute(w, VAL, style.getBasedOn().getId());
            writeElementEnd(w, tab);
        }
        // next style
        if (style.hasAttribute(268435458)) {
            writeElementStart(w, tab, NEXT);
            writeStringAttribute(w, VAL, style.getNext().getId());
            writeElementEnd(w, tab);
        }
        // Paragraph properties are written every time, one level deeper than the style's other
        // elements, whatever the ParagraphAttribute holds.
        ParagraphAttribute paragraph = style.getParagraphAttribute();
        ParagraphPropertiesHandler handler = new ParagraphPropertiesHandler(paragraph, document);
        handler.setInStyle(true);
        handler.write(w, tab + 1);
    }


    public boolean getUseUofStyles() {
        return useUofStyles;
    }


    public void setUseUofStyles(boolean use) {
        this.useUofStyles = use;
    }

}
