/*
 * Converts one sentence of a UOF word-processing document between a Run and the 字:句 element, in
 * both directions. When writing, writeIndent compares the fields and edit operations recorded on
 * the run with those the document holds open. It emits section and revision start or end elements
 * for the difference, updates the document so the next sentence sees the new state, and then maps
 * each child node to an element. When reading, SAX callbacks fill the current run, switch to a
 * fresh clone at each section boundary and keep every run in areaStack; closing the sentence tag
 * moves them into the parent paragraph.
 */
package ralleza.office.io.wp.xml;

import ralleza.office.io.form.XmlWritable;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.dom.uof.ItemList;
import ralleza.office.dom.uof.Operation;
import ralleza.office.dom.uof.OperationList;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.Bookmark;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.dom.wordprocessing.ControlChar;
import ralleza.office.dom.wordprocessing.Element2;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.dom.wordprocessing.FootnoteContainer;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Region;
import ralleza.office.dom.wordprocessing.RegionList;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.ShapeElement;
import ralleza.office.dom.wordprocessing.TextRun;
import ralleza.office.dom.wordprocessing.WPBlockNode;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.BulletStyleIo;
import ralleza.office.io.uof.GraphicAnchorIo;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SentenceHandler extends XmlNodeHandler implements XmlWritable {
	public final static String SENTENCE_TAG = "字:句";
	public final static String SENTENCE_LOC_ID = "t0085";
	public final static String FOOTNOTE_TAG = "字:脚注";
	public final static String FOOTNOTE_LOC_ID = "t0107";
	public final static String ENDNOTE_TAG = "字:尾注";
	public final static String ENDNOTE_LOC_ID = "t0108";
	public final static String TEXT_TAG3 = "字:文本串";
	public final static String TEXT_LOC_ID = "t0109";
	public final static String TABLE_BREAK_TAG = "字:制表符";
	public final static String TABLE_BREAK_LOC_ID = "t0123";
	public final static String LINE_BREAK_TAG = "字:换行符";
	public final static String LINE_BREAK_LOC_ID = "t0124";
	public final static String COLUMN_BREAK_TAG = "字:分栏符";
	public final static String COLUMN_BREAK_LOC_ID = "t0125";
	public final static String SPACE_TAG = "字:空格符";
	public final static String SPACE_LOC_ID = "t0126";
	public final static String PAGE_BREAK_TAG = "字:分页符";
	public final static String PAGE_BREAK_LOC_ID = "t0127";
	public final static String QUOTE_MARK_TAG = "字:引文符号";
	public final static String QUOTE_MARK_LOC_ID = "t0204";
	public final static String COUNT_TAG = "字:个数";
	public final static String REFERENCE_ID_TAG = "字:引用标识";

	private Run area;  // this always refers to the latest 'Area' object
	private Paragraph parentNode; // it always refers to the blockNode as parent object
	private List<Run> areaStack; //here it holds a series of 'Area' object,
	// the latest 'Area' object's index is always the last one
	private UofDocument document;
	/**
	 * Set by a revision start of type 2 and cleared by any revision end; while it is set, sentence
	 * properties that are read go into a format over the operation's target instead of the current
	 * run.
	 */
	private Operation currentOperation;

	/**
	 * Used for writing an existing run; no parent paragraph is set, so endElement returns before
	 * inserting anything.
	 */
	public SentenceHandler(Run area, UofDocument document) {
		this.area = area;
		this.document = document;
	}

	/**
	 * Used for reading: the first run and areaStack are created when the sentence start tag
	 * arrives, and the finished runs are inserted into this paragraph.
	 */
	public SentenceHandler(Paragraph parentNode, UofDocument document) {
		this.parentNode = parentNode;
		this.document = document;
	}

	/**
	* return a Area with same type of paragraph properties as the Area object provided
	* and with the document's edit operations and non-bookmark fields added
	*/
	private Run cloneArea(Run theArea) {
		Run newArea = new Run();
		if (theArea != null) {
			// Entries are cleared after the copy, so the clone starts with no fields and receives
			// only the document's current ones below.
			newArea.getParagraphProperties().copyFrom(theArea.getParagraphProperties());
			newArea.getParagraphProperties().setEntries((RegionList)null);
		}

		if (document != null) {
			if (document.getOperationSet().count() > 0) {
				OperationList ops = newArea.getParagraphProperties().getBorder();
				if (ops == null) {
					ops = new OperationList();
				}
				// Every operation the document holds open is carried into the clone, so a run that
				// starts after a boundary still records the revisions in effect.
				for (Operation op : ((WPDocument)document).getOperationSet().getOperations()) {
					ops.addOperation(op);
				}
				newArea.getParagraphProperties().setBorder(ops);
			}

			RegionList fields = document.getFieldSet();
			if (fields.size() > 0) {
				for (int index = 0; index < fields.size(); index++) {
					Region field = fields.getRegion(index);
					if (field.getType() != 2) {
						// bookmarks are left out here
						newArea.getParagraphProperties().addEntry((Region)field);
					}
				}
			}
		}
		return newArea;
	}

	@Override
	public void writeIndent(Writer writer, int tabStop) throws IOException {
		writeElementStart(writer, tabStop, SENTENCE_TAG);
		writeStringAttribute(writer, "uof:locID", SENTENCE_LOC_ID);
		closeOpenTagWithNewline(writer, tabStop);

		// The run must be set here; its properties drive both the reconciliation with the document
		// and the bullet output.
		final CharFormat cf = area.getParagraphProperties();

		// 这是WP的功能，WS中不使用该功能，只有WS时，不进行该项输出
		if (!(document instanceof SSDocument)) {
			// write 'bullet' if there exists any
			BulletStyleIo bulletWriter = new BulletStyleIo(cf, document);
			bulletWriter.setParent(this);
			bulletWriter.writeIndent(writer, tabStop + 1);
		}

		if (document != null) {
			if (cf.getEntries() != null) {
				RegionList cfList = cf.getEntries();
				// first, 将document中有，但cf中没有的项组成一个集合，生成SectionEnd并且将他们从document中去除
				// 如果没有，则不生成
				for (int index = 0; index < document.getFieldSet().size(); index++) {
					Region field = document.getFieldSet().getRegion(index);
					if (!cfList.containsRegion(field)) {
						SectionEnd se = new SectionEnd(field, document);
						se.setParent(this);
						se.writeIndent(writer, tabStop + 1);
						document.removeField(field);
						// Removal shifts later fields down one slot, so the index steps back to
						// check the field that moved into this position; e.g. with fields [a, b]
						// and a removed, b moves to slot 0 and is checked next.
						index--;
					}
				}
				// second, 将cf中有，但document中没有的项组成一个集合，生成SectionStart并且将他们添加到document中
				// 如果没有，则不生成
				for (int index = 0; index < cfList.size(); index++) {
					Region field = cfList.getRegion(index);
					if (!document.getFieldSet().containsRegion(field)) {
						SectionStart ss = new SectionStart(field, document);
						ss.setParent(this);
						ss.writeIndent(writer, tabStop + 1);
						// Adding the field marks it open, so the next sentence whose run lacks it
						// will write its section end.
						document.addField(field);
					}
				}
			} else {
				// With no entries on the run, every field still open in the document is closed
				// here and removed, which leaves the set empty.
				if (document.getFieldSet().size() > 0) {
					RegionList fields = document.getFieldSet();
					for (int index = 0; index < fields.size(); index++) {
						Region field = fields.getRegion(index);
						SectionEnd se = new SectionEnd(field, document);
						se.writeIndent(writer, tabStop + 1);
						document.removeField(field);
						index--;
					}
				}
			}
		}

		// Operations are reconciled the same way as fields: ends first for operations the run no
		// longer has, then starts for new ones.
		if (cf.getBorder() != null) {
			OperationList docOps = document.getOperationSet();
			OperationList cfOps = cf.getBorder();
			// first, 将document中有，但cf中没有的项组成一个集合，生成EditEnd并且将他们从document中去除
			// 如果没有，则不生成
			for (int index = 0; index < docOps.count(); index++) {
				Operation op = docOps.getOperation(index);
				if (!cfOps.containsOperation(op)) {
					EditEnd ee = new EditEnd(op, document);
					ee.setParent(this);
					ee.writeIndent(writer, tabStop + 1);
					document.removeOperation(op);
					// Same step-back as for fields, because removeOperation shifts the remaining
					// operations down.
					index--;
				}
			}
			// second, 将cf中有，但document中没有的项组成一个集合，生成EditStart并且将他们添加到document中
			// 如果没有，则不生成
			for (int index = 0; index < cfOps.count(); index++) {
				Operation op = cfOps.getOperation(index);
				// A type 0 operation is written in place as a complete start, target format and
				// end, and it is never added to the document, so no later sentence sees it as
				// open.
				if (op.getType() == 0) {
					EditStart es = new EditStart(op, document);
					es.setParent(this);
					es.writeIndent(writer, tabStop + 1);
					
					BulletStyleIo bulletWriter = new BulletStyleIo(new CharFormat(op.getTarget()), document);
					bulletWriter.setParent(this);
					bulletWriter.writeIndent(writer, tabStop + 1);
					
					EditEnd ee = new EditEnd(op, document);
					ee.setParent(this);
					ee.writeIndent(writer, tabStop + 1);
				} else {
					// Other operation types are started only once; after addEditOperation the
					// document holds them open until a sentence without them writes the end.
					if (!document.getOperationSet().containsOperation(op)) {
						EditStart es = new EditStart(op, document);
						es.setParent(this);
						es.writeIndent(writer, tabStop + 1);
						document.addEditOperation(op);
					}
				}
			}
		} else {
			// this block is to make sure all the edit operation in document is
			// written into the xml as edit ends, and be removed
			// from the document.
			if (document.getOperationSet().count() > 0) {
				OperationList docOps = document.getOperationSet();
				for (int index = 0; index < docOps.count(); index++) {
					Operation op = docOps.getOperation(index);
					EditEnd ee = new EditEnd(op, document);
					ee.setParent(this);
					ee.writeIndent(writer, tabStop + 1);
					document.removeOperation(op);
					index--;
				}
			}
		}

		// then write all the child nodes
		for (int index = 0; index < area.getChildrenCount(); index++) {
			Element2 node = (Element2)area.getChildAt(index);
			if (node instanceof TextRun && node.getText() != null) {
				writeElementStart(writer, tabStop + 1, TEXT_TAG3);
				writeStringAttribute(writer, "uof:locID", TEXT_LOC_ID);
				writeStringAttribute(writer, "uof:attrList", "标识符");
				writeText(writer, node.getText());
				writeElementEnd(writer, tabStop + 1);
			} else if (node instanceof ShapeElement) {
				ShapeElement sheet = (ShapeElement)node;
				String targetShapeId = sheet.getDrawingObject().getId();
				// A shape is written as a text string that refers to its drawing object by id; a
				// shape with a null or empty id produces no element.
				if (targetShapeId != null && !"".equals(targetShapeId)) {
					writeElementStart(writer, tabStop + 1, TEXT_TAG3);
					writeStringAttribute(writer, "uof:locID", TEXT_LOC_ID);
					writeStringAttribute(writer, "uof:attrList", "标识符" + " " + "引用标识");
					writeStringAttribute(writer, REFERENCE_ID_TAG, targetShapeId);
					writeElementEnd(writer, tabStop + 1);
				}
			} else if (node instanceof ControlChar.TabChar) {
				writeElementStart(writer, tabStop + 1, TABLE_BREAK_TAG);
				writeStringAttribute(writer, "uof:locID", TABLE_BREAK_LOC_ID);
				writeElementEnd(writer, tabStop + 1);
			} else if (node instanceof ControlChar.LineBreakChar) {
				writeElementStart(writer, tabStop + 1, LINE_BREAK_TAG);
				writeStringAttribute(writer, "uof:locID", LINE_BREAK_LOC_ID);
				writeElementEnd(writer, tabStop + 1);
			} else if (node instanceof ControlChar.ColumnBreakChar) {
				writeElementStart(writer, tabStop + 1, COLUMN_BREAK_TAG);
				writeStringAttribute(writer, "uof:locID", COLUMN_BREAK_LOC_ID);
				writeElementEnd(writer, tabStop + 1);
			} else if (node instanceof TextRun.SpaceRun) {
				TextRun.SpaceRun space = (TextRun.SpaceRun)node;
				writeElementStart(writer, tabStop + 1, SPACE_TAG);
				writeStringAttribute(writer, "uof:locID", SPACE_LOC_ID);
				writeStringAttribute(writer, "uof:attrList", "个数");
				// The count attribute carries the space run's length as returned by getLength2.
				writeStringAttribute(writer, COUNT_TAG, space.getLength2());
				writeElementEnd(writer, tabStop + 1);
			} else if (node instanceof ControlChar.PageBreakChar) {
				writeElementStart(writer, tabStop + 1, PAGE_BREAK_TAG);
				writeStringAttribute(writer, "uof:locID", PAGE_BREAK_LOC_ID);
				writeElementEnd(writer, tabStop + 1);
			}
			// Anchor and note marks write their nested elements through their own writers, after
			// any element the first chain produced for the same node.
			if (node instanceof ControlChar.AnchorChar) {
				final GraphicObject graphic = ((ControlChar.AnchorChar)node).getAnchor();
				new GraphicAnchorIo(graphic, document).writeIndent(writer, tabStop + 1);
			} else if (node instanceof ControlChar.FootnoteMarkChar) {
				final FootnoteContainer footnote = ((ControlChar.FootnoteMarkChar)node).getNote();
				new Footnote(footnote, document).writeIndent(writer, tabStop + 1);
			} else if (node instanceof ControlChar.EndnoteMarkChar) {
				final WPBlockNode endnote = ((ControlChar.EndnoteMarkChar)node).getNote();
				new Annotation(endnote, document).writeIndent(writer, tabStop + 1);
			}

			if (node instanceof ControlChar.CarriageReturnChar) {
				// do nothing
			}
		}

		writeElementEnd(writer, tabStop);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Collecting is turned off on every start tag and back on only for a text string, so only
		// text inside 字:文本串 is gathered.
		super.setCollecting(false);
		if (getElementName().equalsIgnoreCase(qName)) {
			if (getStrict()) {
				System.out.println(this.getClass().getSimpleName()
						+ "开始解析'" + getElementName() + "'" + document.getFieldSet().size());
			}
			// Only a handler built with a paragraph reaches this point without a run; the new run
			// is a clone carrying the document's open fields and operations, and it becomes the
			// first entry of the stack.
			if (area == null) {
				area = cloneArea((Run)null);
				if (areaStack == null) {
					areaStack = new ArrayList<Run>();
				}
				areaStack.add(area);
			}
		} else if ("字:句属性".equalsIgnoreCase(qName)) {
			CharFormat cf = area.getParagraphProperties();
			// Inside a type 2 revision the properties are parsed into a format over the
			// operation's target, so they do not go into the run's own format.
			if (currentOperation != null) {
				cf = new CharFormat(currentOperation.getTarget());
			}
			BulletStyleIo bulletIo = new BulletStyleIo(cf, document);
			bulletIo.setParent(this);
			bulletIo.setElementName(qName);
			getManager().pushHandler(bulletIo);
			bulletIo.startElement(uri, localName, qName, attributes);
		} else if ("字:文本串".equalsIgnoreCase(qName)) {
			// The reference id is kept until the matching end tag, where it decides whether the
			// collected text or the fixed text from lookupPrefix is stored.
			referenceId = attributes.getValue(REFERENCE_ID_TAG);
			super.setCollecting(true);
		} else if ("字:锚点".equalsIgnoreCase(qName)) {
			final GraphicAnchorIo anchorIo = new GraphicAnchorIo(null,
					document);
			anchorIo.setParent(this);
			anchorIo.setElementName(qName);
			getManager().pushHandler(anchorIo);
			anchorIo.startElement(uri, localName, qName, attributes);
		} else if (TABLE_BREAK_TAG.equalsIgnoreCase(qName)) {
			final ControlChar.TabChar tabchar = new ControlChar.TabChar();
			area.appendChild(tabchar);
		} else if (LINE_BREAK_TAG.equalsIgnoreCase(qName)) {
			final ControlChar.LineBreakChar linebreak = new ControlChar.LineBreakChar();
			area.appendChild(linebreak);
		} else if (COLUMN_BREAK_TAG.equalsIgnoreCase(qName)) {
			final ControlChar.ColumnBreakChar columnbreak = new ControlChar.ColumnBreakChar();
			area.appendChild(columnbreak);
		} else if (PAGE_BREAK_TAG.equalsIgnoreCase(qName)) {
			final ControlChar.PageBreakChar pagebreak = new ControlChar.PageBreakChar();
			area.appendChild(pagebreak);
		} else if (SPACE_TAG.equalsIgnoreCase(qName)) {
			final String spaceCount = attributes.getValue(COUNT_TAG);
			// A missing count means one space; a value that is not an integer makes
			// Integer.valueOf throw NumberFormatException.
			if (spaceCount != null) {
				final TextRun.SpaceRun space = new TextRun.SpaceRun(Integer.valueOf(spaceCount).intValue());
				area.appendChild(space);
			} else {
				final TextRun.SpaceRun space = new TextRun.SpaceRun(1);
				area.appendChild(space);
			}
		} else if ("字:修订开始".equalsIgnoreCase(qName)) {
			final EditStart editStart = new EditStart(null, document);
			editStart.setParent(this);
			editStart.setElementName(qName);
			getManager().pushHandler(editStart);
			editStart.startElement(uri, localName, qName, attributes);
			// 这里只保存现在的操作，以便查找 bulletStyle 段使用
			Operation op = editStart.getEditOperation();
			// A revision start without a reference has no operation and is skipped.
			if (op == null) {
				return;
			}
			// Only type 2 operations become current; the run's properties then receive
			// currentOperation as it stands after this check.
			if (2 == op.getType()) {
				currentOperation = op;
			}
			area.getParagraphProperties().addOperation(currentOperation);
		} else if ("字:修订结束".equalsIgnoreCase(qName)) {
			final EditEnd editEnd = new EditEnd(null, document);
			editEnd.setParent(this);
			editEnd.setElementName(qName);
			getManager().pushHandler(editEnd);
			editEnd.startElement(uri, localName, qName, attributes);

			// Any revision end clears the current operation, whatever its type.
			currentOperation = null;
		} else if ("字:区域开始".equalsIgnoreCase(qName)) {
			final SectionStart sectionStart = new SectionStart(null, document);
			sectionStart.setParent(this);
			sectionStart.setElementName(qName);
			getManager().pushHandler(sectionStart);
			sectionStart.startElement(uri, localName, qName, attributes);
			// Text after a section start goes into a new run, so the boundary falls between two
			// runs; the clone takes the document's fields as they are once the start handler has
			// processed the tag.
			Run newArea = cloneArea(area);
			area = newArea;
			//set bookmarks 'ownerRef' pointer
			for (int index = 0; index < document.getFieldSet().size(); index++) {
				Region field = document.getFieldSet().getRegion(index);
				newArea.getParagraphProperties().addEntry((Region)field);
				// A bookmark field points its bookmark, found by using the field's value as the
				// name, at the new run; a missing container or name changes nothing.
				if (field.getType() == 2) {
					final ItemList bookmarks = document.getBMarkContainer();
					if (bookmarks != null) {
						final Bookmark bookmark = (Bookmark)bookmarks.findByName(field.getValue());
						if (bookmark != null) {
							bookmark.setOwnerRef(newArea);
						}
					}
				}
			}
			area = newArea;
			areaStack.add(area);
		} else if ("字:区域结束".equalsIgnoreCase(qName)) {
			final SectionEnd sectionEnd = new SectionEnd(null, document);
			sectionEnd.setParent(this);
			sectionEnd.setElementName(qName);
			getManager().pushHandler(sectionEnd);
			sectionEnd.startElement(uri, localName, qName, attributes);

			// After a section end, the following content also goes into a fresh clone, whose
			// fields reflect the document once the end handler has run.
			area = cloneArea(area);
			areaStack.add(area);
		}
	}

	private String referenceId = null;

	// returns the fixed text used for a text run that carries a reference id
	private String lookupPrefix(String referenceId) {
		String ret = "从edf中找来的";
		return ret;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		DocumentNode node = null;
		boolean needLeaveOut = false;
		super.endElement(uri, localName, qName);
		if ("字:文本串".equalsIgnoreCase(qName)) {
			TextRun textNode = new TextRun();
			// With a reference id, the fixed text is merged into a preceding plain text run if one
			// exists, so consecutive references form one run; a space run is never extended.
			if (referenceId != null) {
				String textValue = lookupPrefix(referenceId);
				node = area.getLastChild();
				if (node instanceof TextRun && !(node instanceof TextRun.SpaceRun)) {// if the last child is a text run, just append to it
					((TextRun)node).appendString(textValue, null);
				} else {
					textNode.setText(textValue);
					area.appendChild(textNode);
				}
			} else {
				// Without a reference id, the text gathered since the start tag becomes a new run.
				textNode.setText(getCollectedText());
				area.appendChild(textNode);
			}
		}

		if (getElementName().equals(qName)) {
			// A handler built from a run has no paragraph to fill and stops here.
			if (parentNode == null) {
				return;
			}

			// Every run is inserted at this one index, computed once; walking the stack from last
			// to first keeps them in reading order. E.g. with parent children [A, P] the index is
			// 1, and inserting r1 then r0 gives [A, r0, r1, P].
			int index = parentNode.getChildrenCount() - 1;
			for (int i = areaStack.size() - 1; i > -1; i--) {
				Run tmpArea = areaStack.get(i);
				if (tmpArea.getChildrenCount() > 0) {
					// Only the last run, if it has content, records the fields and operations
					// still open in the document when the sentence ends.
					if (i == areaStack.size() - 1) {
						//set document fields to paragraph properties
						for (int j = 0; j < document.getFieldSet().size(); j++) {
							Region field = document.getFieldSet().getRegion(j);
							tmpArea.getParagraphProperties().addEntry((Region)field);
						}
						
						//set document operations to paragraph properties
						for (int j = 0; j < document.getOperationSet().count(); j++) {
							Operation operation = document.getOperationSet().getOperation(j);
							tmpArea.getParagraphProperties().addOperation(operation);
						}
					}

					// A pending field from the document is attached to every non-empty run; a type
					// 22 field that already has a first area only gets that area's text replaced,
					// and the run is not inserted.
					if (document.getTempArea() != null) {
						FieldBase tmpField = document.getTempArea();
						tmpArea.getParagraphProperties().setExtraInfo(document.getTempArea());
						if (tmpField.getFieldType() == 22 && tmpField.getFirstArea() != null) {
							tmpField.getFirstArea().setText(tmpArea.getText());
							needLeaveOut = true; //needn't be added again
						} else if (tmpField.getFirstArea() == null) {
							// The first run seen becomes the field's first area and is also added
							// to its area list.
							tmpField.setFirstArea(tmpArea);
							tmpField.addArea(tmpArea);
						} else {
							tmpField.addArea(tmpArea);
						}
					}

					if (!needLeaveOut) {
						parentNode.insertChildAt(index, tmpArea);
					}
				} else if (tmpArea.getParagraphProperties().getEntries() != null) {
					final Run preArea = (Run)parentNode.getChildAt(index);
					RegionList entries = tmpArea.getParagraphProperties().getEntries();
					for (int k = 0; k < entries.size(); k++) {
						Region entry = entries.getRegion(k);
						preArea.getParagraphProperties().addEntry(entry);
						if (entry.getType() == 2) {
							final ItemList bookmarks = document.getBMarkContainer();
							if (bookmarks != null) {
								final Bookmark bookmark = (Bookmark)bookmarks.findByName(entry.getValue());
								if (bookmark != null) {
									bookmark.setOwnerRef(preArea);
								}
							}
						}
					}
				} else if (tmpArea.getParagraphProperties().containsKey(Integer.valueOf(-4))) {
					// An empty run with no fields whose properties hold key -4 copies its -4
					// attribute onto the paragraph's last child.
					parentNode.getLastChild().getAttributes().setAttribute(Integer.valueOf(-4), tmpArea.getAttributes().getAttribute(Integer.valueOf(-4)));
				} else {
					// Otherwise the attributes this empty run shares with the paragraph's last
					// child are removed from that child.
					parentNode.getLastChild().getAttributes().removeAttributesMatching(tmpArea.getAttributes());
				}
			}
		}
	}

	@Override
	public void onChildEnd(XmlNodeHandler handler) {
		// A finished anchor handler's graphic is wrapped in an anchor mark and appended to the
		// current run, so the anchor keeps its place in the text; other child handlers only reach
		// the base class.
		if (handler instanceof GraphicAnchorIo) {
			GraphicAnchorIo anchor = (GraphicAnchorIo)handler;
			ControlChar.AnchorChar anchorChar = new ControlChar.AnchorChar(anchor.getGraphicContainer());
			area.appendChild(anchorChar);
		}
		super.onChildEnd(handler);
	}

	/**
	 * Returns the latest run, which after reading is also the last entry in areaStack.
	 */
	public Run getArea() {
		return area;
	}
}
