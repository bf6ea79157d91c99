/*
 * Reads and writes the settings part of a DOCX package for a word-processing document model. On
 * reading, this class acts itself only at the settings start tag: it empties the document's field
 * set and appends a new Section to the document, so the handler must be built with the target
 * document before parsing starts. End tags and finished children go straight to XmlPart. On
 * writing, it emits the settings element with nine namespace declarations and a fixed list of
 * child settings whose values do not depend on the document's content.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DocxSettingsHandler extends XmlPart {
    public static final String SETTINGS_TAG = "w:settings";
    /**
     * Namespace URIs that writeXml declares on the root element, each under the prefix given there
     * (ve, o, r, m, v, wp, w10, w, wne); the prefixed names in the other constants only resolve in
     * the output because of these bindings.
     */
    private static final String NS_MARKUP_COMPAT = "http://schemas.openxmlformats.org/markup-compatibility/2006";
    private static final String NS_OFFICE = "urn:schemas-microsoft-com:office:office";
    private static final String NS_RELATIONSHIPS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
    private static final String NS_MATH = "http://schemas.openxmlformats.org/officeDocument/2006/math";
    private static final String NS_VML = "urn:schemas-microsoft-com:vml";
    private static final String NS_WORD_DRAWING = "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing";
    private static final String NS_WORD10 = "urn:schemas-microsoft-com:office:word";
    private static final String NS_WORDPROCESSING_MAIN = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    private static final String NS_WORDML = "http://schemas.microsoft.com/office/word/2006/wordml";
    /**
     * Qualified element and attribute names for the settings vocabulary; writeXml uses a subset of
     * them, and a name without a prefix, such as SPID_MAX, is written with no namespace prefix at
     * all.
     */
    private static final String ACTIVE_WRITING_STYLE = "w:activeWritingStyle";
    private static final String ALIGN_BORDERS_AND_EDGES = "w:alignBordersAndEdges";
    private static final String ALWAYS_MERGE_EMPTY_NAMESPACE = "w:alwaysMergeEmptyNamespace";
    private static final String ALWAYS_SHOW_PLACEHOLDER_TEXT = "w:alwaysShowPlaceholderText";
    private static final String ATTACHED_SCHEMA = "w:attachedSchema";
    private static final String BORDERS_DO_NOT_SURROUND_HEADER = "w:bordersDoNotSurroundHeader";
    private static final String BORDERS_DO_NOT_SURROUND_FOOTER = "w:bordersDoNotSurroundFooter";
    private static final String CHARACTER_SPACING_CONTROL = "w:characterSpacingControl";
    private static final String COMPAT = "w:compat";
    private static final String ADJUST_LINE_HEIGHT_IN_TABLE = "w:adjustLineHeightInTable";
    private static final String APPLY_BREAKING_RULES = "w:applyBreakingRules";
    private static final String BALANCE_SINGLE_BYTE_DOUBLE_BYTE_WIDTH = "w:balanceSingleByteDoubleByteWidth";
    private static final String COMPAT_SETTING = "w:compatSetting";
    private static final String DO_NOT_EXPAND_SHIFT_RETURN = "w:doNotExpandShiftReturn";
    private static final String DO_NOT_LEAVE_BACKSLASH_ALONE = "w:doNotLeaveBackslashAlone";
    private static final String SPACE_FOR_UL = "w:spaceForUL";
    private static final String CLR_SCHEME_MAPPING = "w:clrSchemeMapping";
    private static final String DEFAULT_TAB_STOP = "w:defaultTabStop";
    private static final String DECIMAL_SYMBOL = "w:decimalSymbol";
    private static final String DISPLAY_HORIZONTAL_DRAWING_GRID_EVERY = "w:displayHorizontalDrawingGridEvery";
    private static final String DISPLAY_VERTICAL_DRAWING_GRID_EVERY = "w:displayVerticalDrawingGridEvery";
    private static final String DRAWING_GRID_VERTICAL_SPACING = "w:drawingGridVerticalSpacing";
    private static final String ENDNOTE_PR = "w:endnotePr";
    private static final String FOOTNOTE_PR = "w:footnotePr";
    private static final String FOOTNOTE = "w:footnote";
    private static final String ENDNOTE = "w:endnote";
    private static final String NUM_FMT = "numFmt";
    private static final String NUM_RESTART = "numRestart";
    private static final String NUM_START = "numStart";
    private static final String POS = "pos";
    private static final String HDR_SHAPE_DEFAULTS = "w:hdrShapeDefaults";
    private static final String LIST_SEPARATOR = "w:listSeparator";
    private static final String MATH_PR = "m:mathPr";
    private static final String RSIDS = "w:rsids";
    private static final String RSID_ROOT = "w:rsidRoot";
    private static final String RSID = "w:rsid";
    private static final String SHAPE_DEFAULTS = "w:shapeDefaults";
    private static final String VML_EXT = "v:ext";
    private static final String SPID_MAX = "spidmax";
    private static final String THEME_FONT_LANG = "w:themeFontLang";
    private static final String ZOOM = "w:zoom";
    private static final String PERCENT = "w:percent";
    private static final String VAL = "w:val";
    private static final String ID = "w:id";
    /**
     * Section created at the most recent settings start tag; it starts null and stays null until
     * such a tag is read.
     */
    private Section settings = null;
    /**
     * Document model that reading updates and writeXml walks; it is set once by the constructor
     * and never replaced.
     */
    private WPDocument document = null;

    /**
     * Registers SETTINGS_TAG as this part's element name for getElementName; startElement compares
     * qName against the constant directly rather than against this registered name.
     */
    public DocxSettingsHandler(WPDocument doc) {
        document = doc;
        setElementName(SETTINGS_TAG);
    }

    /**
     * Turns off text collection for every start tag, since no element of this part has its text
     * read. When the settings root opens, the field set is cleared and a new empty Section is
     * appended and kept in settings; a second settings start tag would clear the set again and
     * append a second Section.
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.setCollectingText(false);
        if (matchesElement(SETTINGS_TAG, qName)) {
            // Debug trace only; the printed message says that parsing of the named element has
            // started.
            if (isDebug()) {
                System.out.println(getClass().getSimpleName() + "开始解析'" + getElementName() + "'");
            }
            // Clearing before the new Section is added keeps fields gathered by an earlier read
            // from carrying over into this document.
            document.getFieldSet().clear();
            settings = new Section();
            document.add(settings);

        }
    }

    /**
     * Delegates entirely to XmlPart; no settings child is mapped into the model when it closes.
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
    }

    /**
     * Delegates entirely to XmlPart, so child handlers of this part leave no result in the
     * document model.
     */
    @Override
    public void finishChild(XmlNodeHandler child) {
        super.finishChild(child);
    }

    /**
     * Writes one complete settings element at the given indent, with its children one level deeper
     * and grandchildren two levels deeper. Each value written is a literal, so the output is the
     * same for any document. The namespace declarations are attributes of the start tag, so they
     * must all be written before closeStartTag.
     */
    @Override
    public void writeXml(Writer writer, int indent) throws IOException {
        writeStartTag(writer, indent, SETTINGS_TAG);
        writeAttribute(writer, "xmlns:ve", NS_MARKUP_COMPAT);
        writeAttribute(writer, "xmlns:o", NS_OFFICE);
        writeAttribute(writer, "xmlns:r", NS_RELATIONSHIPS);
        writeAttribute(writer, "xmlns:m", NS_MATH);
        writeAttribute(writer, "xmlns:v", NS_VML);
        writeAttribute(writer, "xmlns:wp", NS_WORD_DRAWING);
        writeAttribute(writer, "xmlns:w10", NS_WORD10);
        writeAttribute(writer, "xmlns:w", NS_WORDPROCESSING_MAIN);
        writeAttribute(writer, "xmlns:wne", NS_WORDML);
        closeStartTag(writer, indent);
        // Zoom level fixed at 100 percent.
        writeStartTag(writer, indent + 1, ZOOM);
        writeAttribute(writer, "w:percent", "100");
        writeEndTag(writer, indent + 1);
        // The default tab stop is in twentieths of a point, so 420 is 21 points; the drawing grid
        // spacing below uses the same unit, so 156 is 7.8 points.
        writeStartTag(writer, indent + 1, DEFAULT_TAB_STOP);
        writeAttribute(writer, "w:val", "420");
        writeEndTag(writer, indent + 1);
        writeStartTag(writer, indent + 1, DRAWING_GRID_VERTICAL_SPACING);
        writeAttribute(writer, "w:val", "156");
        writeEndTag(writer, indent + 1);
        writeStartTag(writer, indent + 1, DISPLAY_HORIZONTAL_DRAWING_GRID_EVERY);
        writeAttribute(writer, "w:val", "0");
        writeEndTag(writer, indent + 1);
        writeStartTag(writer, indent + 1, DISPLAY_VERTICAL_DRAWING_GRID_EVERY);
        writeAttribute(writer, "w:val", "2");
        writeEndTag(writer, indent + 1);
        writeStartTag(writer, indent + 1, CHARACTER_SPACING_CONTROL);
        writeAttribute(writer, "w:val", "compressPunctuation");
        writeEndTag(writer, indent + 1);
        // SHAPE_DEFAULTS nests inside HDR_SHAPE_DEFAULTS at indent + 2 and carries the v:ext
        // attribute, whose prefix depends on the v declaration above, plus the unprefixed spidmax
        // attribute.
        writeStartTag(writer, indent + 1, HDR_SHAPE_DEFAULTS);
        writeStartTag(writer, indent + 2, SHAPE_DEFAULTS);
        writeAttribute(writer, VML_EXT, "edit");
        writeAttribute(writer, SPID_MAX, "3074");
        writeEndTag(writer, indent + 2);
        writeEndTag(writer, indent + 1);
        // Footnote and endnote properties each list two entries with ids 0 and 1; the two blocks
        // are identical except for their element names.
        writeStartTag(writer, indent + 1, FOOTNOTE_PR);
        writeStartTag(writer, indent + 2, FOOTNOTE);
        writeAttribute(writer, ID, "0");
        writeEndTag(writer, indent + 2);
        writeStartTag(writer, indent + 2, FOOTNOTE);
        writeAttribute(writer, ID, "1");
        writeEndTag(writer, indent + 2);
        writeEndTag(writer, indent + 1);
        writeStartTag(writer, indent + 1, ENDNOTE_PR);
        writeStartTag(writer, indent + 2, ENDNOTE);
        writeAttribute(writer, ID, "0");
        writeEndTag(writer, indent + 2);
        writeStartTag(writer, indent + 2, ENDNOTE);
        writeAttribute(writer, ID, "1");
        writeEndTag(writer, indent + 2);
        writeEndTag(writer, indent + 1);
        // Revision-save identifiers are fixed hex literals, so every written file carries the same
        // values whatever its editing history; the root value also appears again as one of the
        // listed ids.
        writeStartTag(writer, indent + 1, RSIDS);
        writeStartTag(writer, indent + 2, RSID_ROOT);
        writeAttribute(writer, "w:val", "00E0592D");
        writeEndTag(writer, indent + 2);
        writeStartTag(writer, indent + 2, RSID);
        writeAttribute(writer, "w:val", "000E4B14");
        writeEndTag(writer, indent + 2);
        writeStartTag(writer, indent + 2, RSID);
        writeAttribute(writer, "w:val", "00E0592D");
        writeEndTag(writer, indent + 2);
        writeEndTag(writer, indent + 1);
        // Colour scheme mapping written with a single fixed w:val literal.
        writeStartTag(writer, indent + 1, CLR_SCHEME_MAPPING);
        writeAttribute(writer, "w:val", "000E4B14");
        writeEndTag(writer, indent + 1);
        for (int i = 0; i < document.getChildrenCount(); i++) {
            document.getSectElementAt(i);
        }
        // Closes the settings root at the original indent, balancing the writeStartTag at the top
        // of the method.
        writeEndTag(writer, indent);
    }
}
