/*
 * Reads and writes the footnotes part of a word-processing document. When parsing, the footnotes
 * root tag resets the document's field set and appends a new Section to the document, and no other
 * tag is handled here. When writing, it emits the root tag with its namespace declarations and
 * then walks every section, paragraph and run of the document. Tables that sit directly in a
 * section are written through TableElement. Each footnote mark found in a run produces one
 * footnote element holding that note's paragraphs and tables, so notes come out in the order their
 * marks appear.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.wordprocessing.ControlChar;
import ralleza.office.dom.wordprocessing.Element2;
import ralleza.office.dom.wordprocessing.FootnoteContainer;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.PlaceholderAttributes;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.dom.wordprocessing.Table;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FootnotesHandler extends XmlPart {
	
	public final static String FOOTNOTES_TAG = "w:footnotes";
	
	private final static String FOOTNOTE_TAG = "w:footnote";
	private final static String TYPE_ATTR = "w:type";
	private final static String ID_ATTR = "w:id";
	
	private final static String PARAGRAPH_TAG = "w:p";
	private final static String MARKUP_COMPAT_NS = "http://schemas.openxmlformats.org/markup-compatibility/2006";
	private final static String OFFICE_NS = "urn:schemas-microsoft-com:office:office";
	private final static String RELATIONSHIPS_NS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
	private final static String MATH_NS = "http://schemas.openxmlformats.org/officeDocument/2006/math";
	private final static String VML_NS = "urn:schemas-microsoft-com:vml";
	private final static String WORD_DRAWING_NS = "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing";
	private final static String WORD10_NS = "urn:schemas-microsoft-com:office:word";
	private final static String MAIN_NS = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
	private final static String WORDML_NS = "http://schemas.microsoft.com/office/word/2006/wordml";
	private final static String SECT_PR_TAG = "w:sectPr";

	/**
	 * Section created when the footnotes root tag is parsed; it is appended to the document at the
	 * same moment, so a second root tag would append another one.
	 */
	private Section currentFootnote = null;
	private WPDocument document = null;
	
	/**
	 * Binds the handler to the document whose sections it fills when parsing and walks when
	 * writing; the element name is fixed to the footnotes root.
	 */
	public FootnotesHandler(WPDocument document) {
		super();
		this.document = document;
		setElementName(FOOTNOTES_TAG); 
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.setCollecting(false);
		if (isElement(FOOTNOTES_TAG,qName)){
			if (getStrict()){
				System.out.println(getClass().getSimpleName() + "开始解析'" + getElementName() + "'" );
				}
			// Resetting here clears any field state from parts parsed before the footnotes, as
			// soon as this root is seen.
			document.getFieldSet().reset();
			currentFootnote = new Section();
			document.add(currentFootnote);
			
			

		}

	}
	
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
	}

	@Override
	public void finishChild(XmlNodeHandler node) {
		super.finishChild(node);
	}

	 
	@Override
	public void writeXml(Writer writer, int indent) throws IOException {
		writeStartTag(writer, indent, FOOTNOTES_TAG);

		writeAttribute(writer, "xmlns:ve", MARKUP_COMPAT_NS);
		writeAttribute(writer, "xmlns:o", OFFICE_NS);
		writeAttribute(writer, "xmlns:r", RELATIONSHIPS_NS);
		writeAttribute(writer, "xmlns:m", MATH_NS);
		writeAttribute(writer, "xmlns:v", VML_NS);
		writeAttribute(writer, "xmlns:wp", WORD_DRAWING_NS);
		writeAttribute(writer, "xmlns:w10", WORD10_NS);
		writeAttribute(writer, "xmlns:w", MAIN_NS);
		writeAttribute(writer, "xmlns:wne", WORDML_NS);
		
		
		closeStartTag(writer, indent);
		
		// Each top-level child is fetched as a section by index, and each child of a section is
		// cast to Element2, so a child of any other type throws ClassCastException here.
		for (int i = 0; i < document.getChildrenCount(); i++) {
			ralleza.office.dom.wordprocessing.Section sectionElement = document.getSectElementAt(i);
			for (int j = 0; j < sectionElement.getChildrenCount(); j++) {
				ralleza.office.dom.wordprocessing.Element2 docChild = (Element2) sectionElement.getChildAt(j);
				// A table directly inside a section is written with this handler as its parent, at
				// the same depth as footnote bodies.
				if (docChild instanceof Table) {
					Table tableElement = (Table) docChild;
					TableElement tableHandler = new ralleza.office.io.wp.docx.TableElement(document, tableElement);
					tableHandler.setParent(this);
					tableHandler.writeXml(writer, indent + 2);

				} else if (docChild instanceof Paragraph) {
					Paragraph paragraphElement = (Paragraph) docChild;
					for (int m = 0; m < paragraphElement.getChildrenCount(); m++) {
						Element2 child = (Element2) paragraphElement.getChildAt(m);

						// Only runs are searched for marks; other paragraph children, and marks
						// nested below a run's direct children, are not visited.
						if (child instanceof Run) {
							Run run = (Run) child;
							for (int r = 0; r < run.getChildrenCount(); r++) {
								Element2 rChild = (Element2) run.getChildAt(r);

								//脚注表示符号
								if (rChild instanceof ControlChar.FootnoteMarkChar) {
									ControlChar.FootnoteMarkChar charNode = (ControlChar.FootnoteMarkChar) rChild;
									// The mark has to carry its note, because the w:id value
									// is read from that note's note-id attribute.
									FootnoteContainer block = charNode.getNote();
									// Each mark yields one footnote element one level in; for
									// example, a paragraph with two marks in its runs produces two
									// consecutive footnote elements, each closed by the end tag
									// below before the next one starts.
									writeStartTag(writer, indent + 1, FOOTNOTE_TAG);
									writeAttribute(writer, TYPE_ATTR, "");
									writeAttribute(writer, ID_ATTR, new PlaceholderAttributes(block.getAttributes()).getNoteId().getText());
									closeStartTag(writer, indent + 1);

									// Note children are written in order two levels in; children
									// that are neither a paragraph nor a table are dropped.
									for (int k = 0; k < block.getChildrenCount(); k++) {
										DocumentNode blockChild = block.getChildAt(k);
										if (blockChild instanceof Paragraph) {
											ParagraphHandler paragraphHandler = new ParagraphHandler(document, (Paragraph) blockChild);
											paragraphHandler.writeXml(writer, indent + 2);

										}
										if (blockChild instanceof Table) {
											TableElement tableHandler = new ralleza.office.io.wp.docx.TableElement(document,(Table) blockChild);
											tableHandler.writeXml(writer, indent + 2);

										}
									}

									writeEndTag(writer, indent + 1);
								}

							}

						}

					}

				}
			}
		}
		writeEndTag(writer, indent);
	
	}

}
