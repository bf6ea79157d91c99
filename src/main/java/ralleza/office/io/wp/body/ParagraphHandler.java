/*
 * Parses one sentence-level element into one or more Run objects and writes a Run back out as that
 * element. While parsing, startElement appends control characters, spaces and escaped characters
 * straight to currentParagraph, and hands notes, anchors, properties, regions and revisions to
 * child handlers registered with the manager. Each region start or end tag begins a new Run, so
 * one element can yield several segments; endElement inserts them into the container when the
 * element's own end tag arrives. Writing compares the run's region entries and border operations
 * with the document's open field set and operation set, emits end and start markers for the
 * differences and updates those sets, so consecutive runs must be written in document order.
 */
package ralleza.office.io.wp.body;

import office.dom.edf.EDFDocument;
import office.dom.edf.EdfShape2;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.dom.uof.ItemList;
import ralleza.office.dom.uof.ObjectContainer;
import ralleza.office.dom.uof.Operation;
import ralleza.office.dom.uof.OperationList;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.Bookmark;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.dom.wordprocessing.ControlChar;
import ralleza.office.dom.wordprocessing.Element2;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.dom.wordprocessing.FootnoteContainer;
import ralleza.office.dom.wordprocessing.Region;
import ralleza.office.dom.wordprocessing.RegionList;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.ShapeElement;
import ralleza.office.dom.wordprocessing.TextRun;
import ralleza.office.dom.wordprocessing.WPBlockNode;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.XmlPart;
import ralleza.office.io.uof2.AnchorHandler;
import ralleza.office.io.uof2.ParagraphWriter;
import ralleza.office.io.uof2.SignatureAnchor;
import ralleza.office.io.wp.xml.WpXmlConstants;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ParagraphHandler extends XmlPart implements WpXmlConstants {
	public static final String SENTENCE_TAG = "字:句_419D";
	public static final String SENTENCE_PROPERTY_TAG = "字:句属性_4158";
	public static final String FOOTNOTE_TAG = "字:脚注_4159";
	public static final String ENDNOTE_TAG = "字:尾注_415A";
	public static final String TEXT_TAG = "字:文本串_415B";
	public static final String REF_ID_ATTR = "引用标识_415C";
	public static final String OBJECT_REF_TAG = "ObjectRef";
	public static final String ANCHOR_TAG = "字:锚点_415D";
	public static final String SIGNATURE_ANCHOR_TAG = "uof:签名锚点_XXXX";
	public static final String TAB_TAG = "字:制表符_415E";
	public static final String LINE_BREAK_TAG = "字:换行符_415F";
	public static final String COLUMN_BREAK_TAG = "字:分栏符_4160";
	public static final String SPACE_TAG = "字:空格符_4161";
	public static final String ESCAPE_TAG = "字:转义字符_4161";
	public static final String COUNT_ATTR = "个数_4162";
	public static final String PAGE_BREAK_TAG = "字:分页符_4163";
	public static final String ENDNOTE_MARK_TAG = "字:引文符号_4164";
	public static final String REGION_START_TAG = "字:区域开始_4165";
	public static final String REGION_END_TAG = "字:区域结束_4167";
	public static final String REVISION_START_TAG = "字:修订开始_421F";
	public static final String REVISION_END_TAG = "字:修订结束_4223";
	public static final String IDENTIFIER_ATTR = "标识符_4169";

	/**
	 * Run that receives parsed children; replaced at every region start or end tag, so after
	 * parsing it is the last segment, and it is also the run that writeIndent writes.
	 */
	private Run currentParagraph;
	/**
	 * Node the parsed runs go into at the element's end tag; stays null with the Run constructor,
	 * in which case endElement inserts nothing.
	 */
	private ralleza.office.dom.wordprocessing.AbstractWPNode container; // 段落集合
	/**
	 * Every run created during parsing, in creation order; a run passed to the Run constructor is
	 * not in it.
	 */
	private List<Run> paragraphs = new ArrayList<Run>();
	private UofDocument document;
	private WPDocument wpDocument = null;
	/**
	 * Set only by a revision start whose operation has type 2 and cleared at each revision end;
	 * while set, a sentence property element is parsed into a CharFormat built from the
	 * operation's target instead of the run's own properties.
	 */
	private Operation revisionOperation;

	/**
	 * Builds the next segment: it copies the old run's paragraph properties without their region
	 * entries, then adds every operation in the document's operation set as a border and every
	 * field in the field set except type 2 ones. With a null argument only the document state is
	 * applied.
	 */
	private Run copyParagraph(Run oldParagraph) {
		Run paragraph = new Run();

		if (oldParagraph != null) {

			// 复制段落属性
			paragraph.getParagraphProperties().copyFrom(oldParagraph.getParagraphProperties());

			// 清除Bookmark、Comment
			paragraph.getParagraphProperties().setEntries((RegionList) null);
		}

		if (document != null) {
			// 复制操作区域
			if (document.getOperationSet().count() > 0) {
				// The border list already on the new run's properties is reused when present; it
				// is stored back at the end of this block.
				OperationList border = paragraph.getParagraphProperties().getBorder();
				if (border == null) {
					border = new OperationList();
				}

				// Every operation still open in the document is carried over.
				for (int i = 0; i < document.getOperationSet().count(); i++) {
					border.addOperation(document.getOperationSet().getOperation(i));
				}
				paragraph.getParagraphProperties().setBorder(border);
			}
			// 复制区域信息（书签除外）
			RegionList regions = document.getFieldSet();
			if (regions.size() > 0) {
				for (int i = 0; i < regions.size(); i++) {
					Region field = regions.getRegion(i);
					// For example, with open fields of types 1 and 2, only the type 1 field
					// becomes an entry here.
					if (field.getType() != 2) {
						paragraph.getParagraphProperties().addEntry(field);
					}
				}
			}
		}
		return paragraph;
	}

	/**
	 * For parsing into a container; the first run is made at the element's start tag and all runs
	 * are inserted at its end tag.
	 */
	public ParagraphHandler(ralleza.office.dom.wordprocessing.AbstractWPNode paragraphs, UofDocument document) {
		container = paragraphs;
		this.document = document;
		if (document instanceof WPDocument) {
			wpDocument = (WPDocument) document;
		}
	}

	/**
	 * Wraps an existing run, as writeIndent needs; since container stays null, parsing with this
	 * constructor never inserts runs anywhere.
	 */
	public ParagraphHandler(Run paragraph, UofDocument document) {
		currentParagraph = paragraph;
		this.document = document;
		if (document instanceof WPDocument) {
			wpDocument = (WPDocument) document;
		}
	}

	/**
	 * Nested elements with their own structure get a child handler that is registered with the
	 * manager and then started here with the same arguments, so the child also sees its own start
	 * tag.
	 */
	@Override
	public void startElement(String nsURI, String sName, String qName, Attributes attrs) throws SAXException {

		// 防止上一层处理掺杂
		super.setCollecting(false);

		// 开始解析当前元素
		if (getElementName().equalsIgnoreCase(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析'" + getElementName() + "'" + this.document.getFieldSet().size());
			}
			// The first run is created lazily at the element's own start tag.
			if (currentParagraph == null) {

				currentParagraph = copyParagraph(null);
				if (paragraphs == null) {
					paragraphs = new ArrayList<Run>();
				}
				paragraphs.add(currentParagraph);
			}
		} else if (SENTENCE_PROPERTY_TAG.equalsIgnoreCase(qName)) {
			CharFormat paragraphFormat = currentParagraph.getParagraphProperties();
			if (revisionOperation != null) {
				paragraphFormat = new CharFormat(revisionOperation.getTarget());
			}
			ParagraphWriter paraWriter = new ParagraphWriter(paragraphFormat, document);
			paraWriter.setParent(this);
			paraWriter.setElementName(qName);
			getManager().addChild(paraWriter);
			paraWriter.startElement(nsURI, sName, qName, attrs);
		} else if (FOOTNOTE_TAG.equalsIgnoreCase(qName)) {
			Footnote footnote = new Footnote(null, this.document);
			footnote.setParent(this);
			footnote.setElementName(qName);
			getManager().addChild(footnote);
			footnote.startElement(nsURI, sName, qName, attrs);
		} else if (ENDNOTE_TAG.equalsIgnoreCase(qName)) {
			Endnote endnote = new Endnote(null, this.document);
			endnote.setParent(this);
			endnote.setElementName(qName);
			getManager().addChild(endnote);
			endnote.startElement(nsURI, sName, qName, attrs);
		} else if (TEXT_TAG.equalsIgnoreCase(qName)) {
			// inText tells endElement whether to build a TextRun from the collected characters; it
			// is cleared when the tag carries a reference or a value attribute, so the element
			// yields only the shape or the single character.
			inText = true;

			String value = attrs.getValue(REF_ID_ATTR);
			if (value != null) {
				ShapeElement shape = new ShapeElement();

				// 获取引用的图形对象
				shape.setDrawingObject(((EDFDocument) this.document).getGUObjectByRef(value));
				if (shape != null && currentParagraph != null) {
					currentParagraph.appendChild(shape);
				}
				inText = false;
			}
			value = attrs.getValue("字:值_415D");
			if (value != null) {
				TextRun run = new TextRun();
				// The value is parsed as one decimal character code, for example "65" gives a run
				// with text "A"; text that is not a number throws NumberFormatException.
				char ch = (char) Integer.valueOf(value)
					.intValue();
				run.setText(new String(new char[] { ch }));
				currentParagraph.appendChild(run);
				inText = false;
			}

			// Character data inside the text element now accumulates for endElement.
			super.setCollecting(true);
		} else if (matchesName(OBJECT_REF_TAG, qName)) {
			// The element's text is the object reference, resolved when the end tag arrives.
			super.setCollecting(true);
		} else if (ESCAPE_TAG.equalsIgnoreCase(qName)) {
			String value = attrs.getValue("字:值_415D");
			if (value != null) {
				TextRun run = new TextRun();

				char ch = (char) Integer.valueOf(value)
					.intValue();
				run.setText(new String(new char[] { ch }));
				currentParagraph.appendChild(run);
			}
		} else if (ANCHOR_TAG.equalsIgnoreCase(qName)
				|| "uof:锚点_C644".equalsIgnoreCase(qName)) {
			// The anchor character is appended before AnchorHandler parses, which fixes its
			// position among the run's children.
			GraphicObject graphicObject = new GraphicObject();
			ControlChar.AnchorChar anchor = new ControlChar.AnchorChar(graphicObject);
			currentParagraph.appendChild(anchor);

			AnchorHandler axpro = new AnchorHandler(graphicObject, this.document);
			axpro.setParent(this);

			axpro.setElementName(qName);
			getManager().addChild(axpro);
			axpro.startElement(nsURI, sName, qName, attrs);
		} else if (SIGNATURE_ANCHOR_TAG.equalsIgnoreCase(qName)
				|| SIGNATURE_ANCHOR_TAG.equalsIgnoreCase(qName)) {
			ObjectContainer ovle = new ObjectContainer();
			ControlChar.AnchorChar anchor = new ControlChar.AnchorChar(ovle);
			currentParagraph.appendChild(anchor);

			SignatureAnchor axpro = new SignatureAnchor(ovle, this.document);
			axpro.setParent(this);
			axpro.setElementName(qName);
			getManager().addChild(axpro);
			axpro.startElement(nsURI, sName, qName, attrs);
		} else if (TAB_TAG.equalsIgnoreCase(qName)) {
			ControlChar.TabChar task = new ControlChar.TabChar();
			currentParagraph.appendChild(task);
		} else if (LINE_BREAK_TAG.equalsIgnoreCase(qName)) {
			ControlChar.LineBreakChar brch = new ControlChar.LineBreakChar();
			currentParagraph.appendChild(brch);
		} else if (COLUMN_BREAK_TAG.equalsIgnoreCase(qName)) {
			ControlChar.ColumnBreakChar brch = new ControlChar.ColumnBreakChar();
			currentParagraph.appendChild(brch);
		} else if (PAGE_BREAK_TAG.equalsIgnoreCase(qName)) {
			ControlChar.PageBreakChar brch = new ControlChar.PageBreakChar();
			currentParagraph.appendChild(brch);
		} else if (ENDNOTE_MARK_TAG.equalsIgnoreCase(qName)) {
			// 暂时无信息
		} else if (SPACE_TAG.equalsIgnoreCase(qName)) {
			String value = attrs.getValue(COUNT_ATTR);
			if (value != null) {
				// A missing count means one space; "3" gives SpaceRun(3), the same count
				// writeIndent writes back.
				TextRun.SpaceRun space = new TextRun.SpaceRun(Integer.valueOf(value)
					.intValue());
				currentParagraph.appendChild(space);
			} else {
				TextRun.SpaceRun space = new TextRun.SpaceRun(1);
				currentParagraph.appendChild(space);
			}
		} else if (REGION_START_TAG.equalsIgnoreCase(qName)) {
			// The field set is read only after the child handler has started, and this loop adds
			// every open field, type 2 included; a type 2 field whose value names a bookmark in
			// the bookmark container makes this new run that bookmark's owner.
			RegionStart pttrg = new RegionStart(null, this.document);
			pttrg.setParent(this);
			pttrg.setElementName(qName);
			getManager().addChild(pttrg);
			pttrg.startElement(nsURI, sName, qName, attrs);

			// 分段
			Run paragraph = copyParagraph(currentParagraph);
			currentParagraph = paragraph;
			for (int i = 0; i < this.document.getFieldSet()
				.size(); i++) {
				Region field = this.document.getFieldSet()
					.getRegion(i);
				paragraph.getParagraphProperties()
					.addEntry(field);

				if (field.getType() == 2) {
					ItemList bmContainer = this.document.getBMarkContainer();
					if (bmContainer != null) {
						Bookmark bm = (Bookmark) bmContainer.findByName(field.getValue());
						if (bm != null) {
							bm.setOwnerRef(paragraph);
						}
					}
				}
			}
			currentParagraph = paragraph;
			// Each new segment is collected for insertion when the element ends.
			paragraphs.add(currentParagraph);
		} else if (REGION_END_TAG.equalsIgnoreCase(qName)) {
			// After the child handler starts, a new segment copied from the current one picks up
			// the open fields and operations as they stand now.
			RegionEnd pttre = new RegionEnd(null, this.document);
			pttre.setParent(this);
			pttre.setElementName(qName);
			getManager().addChild(pttre);
			pttre.startElement(nsURI, sName, qName, attrs);

			// 分段
			currentParagraph = copyParagraph(currentParagraph);
			paragraphs.add(currentParagraph);
		} else if (REVISION_START_TAG.equalsIgnoreCase(qName)) {
			RevisionHandler revisionHandler = new RevisionHandler(null, this.document);
			revisionHandler.setParent(this);
			revisionHandler.setElementName(qName);
			getManager().addChild(revisionHandler);
			revisionHandler.startElement(nsURI, sName, qName, attrs);

			// The operation is read right after the child handler has handled its start tag.
			Operation operation = revisionHandler.getOperation();
			// A revision start without a reference has no operation and is skipped.
			if (operation == null) {
				return;
			}
			if (2 == operation.getType()) {
				revisionOperation = operation;
			}
			currentParagraph.getParagraphProperties()
				.addBorderEdge(revisionOperation);
		} else if (REVISION_END_TAG.equalsIgnoreCase(qName)) {
			RevisionEnd revisionEndHandler = new RevisionEnd(null, this.document);
			revisionEndHandler.setParent(this);
			revisionEndHandler.setElementName(qName);
			getManager().addChild(revisionEndHandler);
			revisionEndHandler.startElement(nsURI, sName, qName, attrs);

			// The open type 2 revision's target is recorded on the run as an attribute key with a
			// null value before the operation is cleared.
			if (revisionOperation != null) {
				currentParagraph.addAttr(revisionOperation.getTarget(), null);
			}
			revisionOperation = null;
		}
	}

	/**
	 * Starts true so a text element without value or reference attributes produces a TextRun.
	 */
	private boolean inText = true;

	@Override
	public void endElement(String nsURI, String sName, String qName) throws SAXException {
		// hasField is declared outside the insertion loop, so once it is set it stays true for
		// every run visited after it.
		TextRun textRun = null;
		boolean hasField = false;
		if (TEXT_TAG.equalsIgnoreCase(qName)) {
			if (inText) {
				textRun = new TextRun();
				textRun.setText(new String(getCollectedChars()));

				if (textRun != null && currentParagraph != null) {
					currentParagraph.appendChild(textRun);
				}
			}
		} else if (matchesName(OBJECT_REF_TAG, qName)) {
			// Resolves the collected text with the same lookup writeIndent's ObjectRef output is
			// built from, and restores inText for the next text element.
			inText = true;
			ShapeElement shape = new ShapeElement();

			// 获取引用的图形对象
			shape.setDrawingObject(((EDFDocument) this.document).getGUObjectByRef(getCollectedText()));
			if (shape != null && currentParagraph != null) {
				currentParagraph.appendChild(shape);
			}
		} else if (getElementName().equals(qName)) {
			if (this.container != null) {

				// tpos is fixed before the loop and runs are visited last to first, so each insert
				// at tpos pushes the later ones right and the original order survives, ahead of
				// the container's last existing child. Example: container [A,B,C], runs [r0,r1]:
				// tpos is 2, r1 gives [A,B,r1,C], then r0 gives [A,B,r0,r1,C]. With an empty
				// container the first run is appended and the rest go in at 0.
				int tpos = Math.max(container.getChildrenCount() - 1, 0);
				for (int j = paragraphs.size() - 1; j > -1; j--) {
					Run paragraph = paragraphs.get(j);

					if (paragraph.getChildrenCount() > 0) {

						// Only the final segment, the first one visited, takes every field and
						// operation still open in the document.
						if (j == (paragraphs.size() - 1)) {

							for (int i = 0; i < this.document.getFieldSet()
								.size(); i++) {
								Region field = this.document.getFieldSet()
									.getRegion(i);
								paragraph.getParagraphProperties()
									.addEntry(field);
							}

							for (int i = 0; i < this.document.getOperationSet()
								.count(); i++) {
								Operation op = this.document.getOperationSet()
									.getOperation(i);
								paragraph.getParagraphProperties()
									.addBorderEdge(op);
							}

						}

						if (document.getTempArea() != null) {
							FieldBase field = document.getTempArea();

							// 设置临时区域信息
							paragraph.getParagraphProperties()
								.setExtraInfo(document.getTempArea());

							// A type 22 temporary field that already has a start run absorbs this
							// run's text instead of inserting it. Otherwise the first run visited
							// becomes both start and end, and each run visited later becomes the
							// end.
							if (field.getFieldType() == 22 && field.getStartRun() != null) {
								field.getStartRun()
									.appendText(paragraph.getText());
								hasField = true;
							} else if (field.getStartRun() == null) {
								field.setStartRun(paragraph);
								field.setEndRun(paragraph);
							} else {
								field.setEndRun(paragraph);
							}
						}

						// 插入段落
						if (!hasField) {
							if (container.getChildrenCount() == 0) {
								container.appendChild(paragraph);
							} else {
								container.insertChildAt(tpos, paragraph);
							}
						}
					} else if (paragraph.getParagraphProperties()
						.getEntries() != null) {
						// 合并段落

						Run lastParagraph = (Run) container.getChildAt(tpos);
						RegionList regions = paragraph.getParagraphProperties()
							.getEntries();
						for (int r = 0; r < regions.size(); r++) {
							Region field = regions.getRegion(r);
							if (field.getType() == 2) {
								lastParagraph.getParagraphProperties()
									.addEntry(field);

								ItemList bmContainer = this.document.getBMarkContainer();
								if (bmContainer != null) {
									Bookmark bm = (Bookmark) bmContainer.findByName(field.getValue());
									if (bm != null) {
										bm.setOwnerRef(lastParagraph);
									}
								}
							}
						}
					} else if (paragraph.getParagraphProperties()
						.containsKey(Integer.valueOf(-4))) {
						// 合并段落

						Run lastParagraph = (Run) container.getLastChild();

						lastParagraph.getAttributes()
							.put(Integer.valueOf(-4), paragraph.getAttributes()
								.get(Integer.valueOf(-4)));
					} else if (container.getChildrenCount() > 0) {
						// Any other empty segment strips its matching attributes from the
						// container's last child.
						container.getLastChild()
							.getAttributes()
							.removeAttributesMatching(paragraph.getAttributes());
					}
				}
			}
		}
		// Every end tag, including those handled above, is passed on to the base class.
		super.endElement(nsURI, sName, qName);
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		if (this.writeTag) {
			if (this.customTag) {
				writeElementStart(writer, indent, getElementName());
			} else {
				writeElementStart(writer, indent, SENTENCE_TAG);
			}
			closeOpenTag(writer, indent);
		}

		CharFormat paragraphFormat = currentParagraph.getParagraphProperties();

		// No property element is written for an SSDocument or when the run has no attributes.
		if (!(this.document instanceof SSDocument) && paragraphFormat.getAttributes()
			.size() > 0) {// 句属性句
			ParagraphWriter pptp = new ParagraphWriter(paragraphFormat, document);
			pptp.setParent(this);
			pptp.writeIndent(writer, indent + 1);
		}

		if (document != null) {
			// Example: open fields {F1,F2} and run entries {F2,F3} write an end for F1 and a start
			// for F3, leaving {F2,F3} open for the next run.
			if (paragraphFormat.getEntries() != null) {
				RegionList regions = paragraphFormat.getEntries();

				// removeField inside this loop shifts later indices, so the index is stepped back
				// after each removal.
				for (int i = 0; i < document.getFieldSet()
					.size(); i++) {
					Region field = document.getFieldSet()
						.getRegion(i);
					if (!regions.containsRegion(field)) {
						RegionEnd reg = new RegionEnd(field, document);
						reg.setParent(this);
						reg.writeIndent(writer, indent + 1);
						document.removeField(field);
						i--;
					}
				}

				for (int i = 0; i < regions.size(); i++) {
					Region field = regions.getRegion(i);
					if (!document.getFieldSet()
						.containsRegion(field)) {
						RegionStart reg = new RegionStart(field, document);
						reg.setParent(this);
						reg.writeIndent(writer, indent + 1);
						document.addField(field);
					}
				}
			} else if (document.getFieldSet()
				.size() > 0) {
				RegionList fieldSet = document.getFieldSet();
				for (int i = 0; i < fieldSet.size(); i++) {
					Region field = fieldSet.getRegion(i);
					RegionEnd reg = new RegionEnd(field, document);
					reg.writeIndent(writer, indent + 1);
					document.removeField(field);
					i--;
				}
			}
		}

		if (paragraphFormat.getBorder() != null) {
			OperationList opList = document.getOperationSet();
			OperationList opList_other = paragraphFormat.getBorder();
			// Open operations that are missing from this run's border are closed and removed, as
			// with fields.
			for (int i = 0; i < opList.count(); i++) {
				Operation op = opList.getOperation(i);
				if (!opList_other.containsOperation(op)) {
					RevisionEnd revisionEndHandler = new RevisionEnd(op, this.document);
					revisionEndHandler.setParent(this);
					revisionEndHandler.writeIndent(writer, indent + 1);
					document.removeOperation(op);
					i--;
				}
			}

			for (int i = 0; i < opList_other.count(); i++) {
				Operation op = opList_other.getOperation(i);
				// A type 2 operation is written as a complete start, property, end group each time
				// and is never added to the open set; other operations get a start marker only if
				// not already open.
				if (op.getType() == 2) {
					RevisionHandler revisionHandler = new RevisionHandler(op, this.document);
					revisionHandler.setParent(this);
					revisionHandler.writeIndent(writer, indent + 1);
					ParagraphWriter pptp = new ParagraphWriter(new CharFormat(op.getTarget()), document);
					pptp.setParent(this);
					pptp.writeIndent(writer, indent + 1);
					RevisionEnd revisionEndHandler = new RevisionEnd(op, this.document);
					revisionEndHandler.setParent(this);
					revisionEndHandler.writeIndent(writer, indent + 1);
				} else if (!document.getOperationSet()
					.containsOperation(op)) {
					RevisionHandler revisionHandler = new RevisionHandler(op, this.document);
					revisionHandler.setParent(this);
					revisionHandler.writeIndent(writer, indent + 1);
					document.addEditOperation(op);
				}
			}
		} else if (document.getOperationSet()
			.count() > 0) {
			OperationList opList = document.getOperationSet();
			for (int i = 0; i < opList.count(); i++) {
				Operation op = opList.getOperation(i);
				RevisionEnd revisionEndHandler = new RevisionEnd(op, this.document);
				revisionEndHandler.setParent(this);
				revisionEndHandler.writeIndent(writer, indent + 1);
				document.removeOperation(op);
				i--;
			}
		}

		// Each child becomes one element; an anchor or note child then gets further output from
		// the second if-chain below.
		for (int i = 0; i < currentParagraph.getChildrenCount(); i++) {
			Element2 element = (Element2) currentParagraph.getChildAt(i);
			if (element instanceof ShapeElement) {
				EdfShape2 obj = ((ShapeElement) element).getDrawingObject();

				if (obj == null)
					continue;

				String objref = obj.getIdentifier();
				String pageRef = obj.getReference().getIdentifier();

				// A shape with no drawing object or an empty identifier writes nothing.
				if (StringTool.isEmpty(objref)) {
					continue;
				}

				writeElementStart(writer, indent + 1, qualifyLocal(OBJECT_REF_TAG));
				writeStringAttribute(writer, "PageRef", pageRef);
				writeText(writer, objref);
				writeElementEnd(writer, indent + 1);

			} else if (element instanceof TextRun.EscapeRun) {
				TextRun.EscapeRun escapeRun = (TextRun.EscapeRun) element;
				writeElementStart(writer, indent + 1, ESCAPE_TAG);
				StringBuffer buf = new StringBuffer();
				// Each character is written as its decimal code, separated by spaces; text "AB"
				// becomes "65 66".
				for (int j = 0; j < escapeRun.getLength2(); j++) {
					buf.append(((int) escapeRun.getText()
						.charAt(j)) + " ");
				}

				writeStringAttribute(writer, "字:值_415D", buf.toString()
					.trim());

				writeElementEnd(writer, indent + 1);
			} else if (element instanceof TextRun.SpaceRun) {
				TextRun.SpaceRun spaceRun = (TextRun.SpaceRun) element;
				writeElementStart(writer, indent + 1, SPACE_TAG);
				writeLongAttribute(writer, COUNT_ATTR, spaceRun.getLength2());
				writeElementEnd(writer, indent + 1);
			} else if (element instanceof TextRun) {
				TextRun textRun = (TextRun) element;
				writeElementStart(writer, indent + 1, TEXT_TAG);
				writeText(writer, textRun.getText());
				writeElementEnd(writer, indent + 1);
			} else if (element instanceof ControlChar.TabChar) {
				writeElementStart(writer, indent + 1, TAB_TAG);
				writeElementEnd(writer, indent + 1);
			} else if (element instanceof ControlChar.LineBreakChar) {
				writeElementStart(writer, indent + 1, LINE_BREAK_TAG);
				writeElementEnd(writer, indent + 1);
			} else if (element instanceof ControlChar.ColumnBreakChar) {
				writeElementStart(writer, indent + 1, COLUMN_BREAK_TAG);
				writeElementEnd(writer, indent + 1);
			} else if (element instanceof ControlChar.PageBreakChar) {
				writeElementStart(writer, indent + 1, PAGE_BREAK_TAG);
				writeElementEnd(writer, indent + 1);
			}

			// Kept separate from the chain above so that anchors and notes are written after any
			// element that chain produced for the same child.
			if (element instanceof ControlChar.AnchorChar) {
				ControlChar.AnchorChar anchorChar = (ControlChar.AnchorChar) element;
				if (anchorChar.getAnchor() instanceof ObjectContainer) {
					// A signature anchor is written only while the root is not marked exported.
					if (!getRoot().getExported()) {
						ObjectContainer ovle = (ObjectContainer) anchorChar.getAnchor();
						SignatureAnchor axpro = new SignatureAnchor(ovle, this.document);
						axpro.setElementName(SIGNATURE_ANCHOR_TAG);
						axpro.writeIndent(writer, indent + 1);
					}
				} else {
					GraphicObject graphicObject = anchorChar.getAnchor();
					AnchorHandler axpro = new AnchorHandler(graphicObject, this.document);
					axpro.setElementName("uof:锚点_C644");
					axpro.writeIndent(writer, indent + 1);
				}
			} else if (element instanceof ControlChar.FootnoteMarkChar) {
				FootnoteContainer footnote = ((ControlChar.FootnoteMarkChar) element).getNote();
				new Footnote(footnote, this.document).writeIndent(writer, indent + 1);
			} else if (element instanceof ControlChar.EndnoteMarkChar) {
				WPBlockNode endnote = ((ControlChar.EndnoteMarkChar) element).getNote();
				new Endnote(endnote, this.document).writeIndent(writer, indent + 1);
			} else if (element instanceof ControlChar.CarriageReturnChar) {
				// 硬回车标识
			}

		}
		if (this.writeTag) {
			writeElementEnd(writer, indent);
		}
	}

	/**
	 * After parsing this is the last segment created, not the first.
	 */
	public Run getParagraph() {
		return this.currentParagraph;
	}

	/**
	 * When false, only the contents are written, without the enclosing element.
	 */
	private boolean writeTag = true;

	public void setWriteTag(boolean writeTag) {
		this.writeTag = writeTag;
	}

	/**
	 * When true, the enclosing element uses getElementName instead of the sentence tag.
	 */
	private boolean customTag = false;

	public void setCustomTag(boolean customTag) {
		this.customTag = customTag;
	}

}
