/*
 * Converts between a word-processing paragraph model and the UOF <字:段落> element, in both
 * directions. For writing, writeIndent emits the paragraph properties and then walks the runs. It
 * compares each run's field with the field the shared UofDocument last recorded as open, so that
 * field start, code and end elements stay nested; because that state lives on the document, fields
 * can stay open across paragraphs. For reading, startElement creates the paragraph and pushes a
 * child handler for each recognized tag. onChildEnd then collects results: a finished field start
 * supplies the field for the next field code, and a finished field code registers its field with
 * the document, so 字:域开始 must come before 字:域代码.
 */
package ralleza.office.io.wp.uof;

import ralleza.office.io.wp.xml.FieldStartElement;
import ralleza.office.io.wp.xml.FieldCodeElement;
import ralleza.office.io.wp.xml.FieldEnd;
import ralleza.office.io.wp.xml.SentenceHandler;
import ralleza.office.io.wp.xml.EditStart;
import ralleza.office.io.wp.xml.EditEnd;
import ralleza.office.io.wp.xml.WpXmlConstants;

import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.ChildVisitor;
import ralleza.office.dom.wordprocessing.EquationField;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.ParagraphProperties;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * UOF规范中<字:段落>节点的实现。
 */
public class Paragraph extends XmlNodeHandler implements WpXmlConstants {
	// 字:段落
	public static final String TAG_PARAGRAPH = "字:段落";
	/**
	 * Written as the uof:locID attribute of every 字:段落 element.
	 */
	private static final String LOC_ID = "t0051";
	/**
	 * Written as the uof:attrList value, naming the one optional attribute, 字:标识符.
	 */
	private static final String IDENTIFIER_ATTR = "标识符";

	/**
	 * Model paragraph being written, or built while reading; it is null after the ChildVisitor
	 * constructor until the opening tag is parsed.
	 */
	private ralleza.office.dom.wordprocessing.Paragraph paragraph;
	/**
	 * Receives the paragraph created on the opening tag; only the reading constructor sets it.
	 */
	private ChildVisitor container;
	/**
	 * Shared document that holds the open-field state (temp area, addArea/removeArea) used by both
	 * writing and reading.
	 */
	private UofDocument document;

	/**
	 * Writing constructor: the paragraph already exists and no container is needed.
	 */
	public Paragraph(UofDocument uofDoc, ralleza.office.dom.wordprocessing.Paragraph para) {
		this.paragraph = para;
		this.document = uofDoc;
	}

	/**
	 * Reading constructor: the paragraph is created in startElement and handed to cv.
	 */
	public Paragraph(ChildVisitor cv, UofDocument uofDoc) {
		this.container = cv;
		this.document = uofDoc;
	}

	/** Writes the start and the code of a field: <字:域开始> and <字:域代码>. */
	private void writeFieldOpening(Writer writer, int indent, FieldBase field) throws IOException {
		// Both child elements get the same field, and they are written one level deeper than 字:段落.
		FieldStartElement fse = new FieldStartElement(field, this.document);
		fse.setParent(this);
		fse.writeIndent(writer, indent + 1);
		FieldCodeElement fce = new FieldCodeElement(field, this.document);
		fce.setParent(this);
		fce.writeIndent(writer, indent + 1);
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, TAG_PARAGRAPH);

		writeStringAttribute(writer, "uof:locID", LOC_ID);
		writeStringAttribute(writer, "uof:attrList", IDENTIFIER_ATTR);

		// The 字:标识符 attribute is only written when the paragraph has a label.
		if (this.paragraph.getLabel() != null) {
			writeStringAttribute(writer, "字:标识符", this.paragraph
					.getLabel());
		}

		closeOpenTagWithNewline(writer, indent);

		// 段落属性
		ParagraphProperties pp = new ParagraphProperties(paragraph
				.getParagraphFormat(), null);
		// Paragraph properties are written before any sentence or field element, and are built
		// without a document on this path.
		pp.setParent(this);
		pp.writeIndent(writer, indent + 1);
		// Only Run children produce output; any other child node is skipped.
		for (int i = 0; i < paragraph.getChildrenCount(); i++) {
			DocumentNode node = this.paragraph.getChildAt(i);
			if (node instanceof Run) {
				Run run = (Run) node;
				FieldBase currentArea = run.getParagraphProperties().getField();
				// Field still open from an earlier run, possibly in an earlier paragraph; null
				// when nothing is open.
				FieldBase tempArea = this.document.getTempArea();

				// 句处于域中
				if (currentArea != null) {
					List<FieldBase> areaStack = new ArrayList<FieldBase>();
					// 之前没有打开的域：从外到内依次写出域开始和域代码
					if (tempArea == null) {
						// Climbs from the run's field to the outermost field with depth above -1,
						// inserting at the front so the list runs outermost first; for C(2) in
						// B(1) in A(0) it becomes [A, B, C].
						while (!(currentArea == null)
								&& currentArea.getDepth() > -1) {
							areaStack.add(0, currentArea);
							currentArea = currentArea.getParent();
						}

						for (int j = 0; j < areaStack.size(); j++) {
							writeFieldOpening(writer, indent, areaStack.get(j));
						}
						currentArea = run.getParagraphProperties().getField();
						// Records the innermost field as the open one, so the next run compares
						// against it.
						this.document.addTempArea(currentArea);
					} else {
						// 当前域更深：写出新嵌套的域开始和域代码
						if (currentArea.getDepth() > tempArea.getDepth()) {
							// Collects only the levels deeper than the open field; with B open at
							// depth 1 and the run in C at depth 2, the list is [C].
							while (!(currentArea == null)
									&& currentArea.getDepth() > tempArea
											.getDepth()) {
								areaStack.add(0, currentArea);
								currentArea = currentArea.getParent();
							}
							for (int j = 0; j < areaStack.size(); j++) {
								writeFieldOpening(writer, indent, areaStack.get(j));
							}

							currentArea = run.getParagraphProperties().getField();
							this.document.addTempArea(currentArea);
						} else {
							// 当前域更浅：关闭更深的域
							if (currentArea.getDepth() < tempArea.getDepth()) {
								// Closes from the innermost field outward until currentArea's
								// depth is reached. Fields that are not ancestors of currentArea
								// are closed as well, and currentArea's own chain is opened.
								while (!(tempArea == null)
										&& tempArea.getDepth() > currentArea
												.getDepth()) {
									// Collected innermost first, because field ends must close the
									// deepest field first.
									areaStack.add(tempArea);
									tempArea = tempArea.getParent();
								}
								List<FieldBase> openStack = new ArrayList<FieldBase>();
								FieldBase openArea = currentArea;
								// Climbs both chains in step until they meet; the open side is
								// queued to be closed and the run's side is queued to be opened.
								// For C(2) in B in A open and the run in D(0): C and B are
								// collected first, then A and D differ, so A is closed and D
								// opened.
								while (tempArea != null && openArea != null
										&& tempArea != openArea) {
									areaStack.add(tempArea);
									tempArea = tempArea.getParent();
									openStack.add(0, openArea);
									openArea = openArea.getParent();
								}
								// 写出 <字:域结束>
								for (int j = 0; j < areaStack.size(); j++) {
									FieldBase currentField = areaStack.get(j);
									FieldEnd fe = new FieldEnd(currentField,
											this.document);
									fe.setParent(this);
									fe.writeIndent(writer, indent + 1);
								}
								for (int j = 0; j < openStack.size(); j++) {
									writeFieldOpening(writer, indent, openStack.get(j));
								}

								currentArea = run.getParagraphProperties()
										.getField();
								this.document.addTempArea(currentArea);
							} else {
								// 同一层级的另一个域：先关闭旧域再打开新域
								if (currentArea.getDepth() == tempArea
										.getDepth()
										&& currentArea != tempArea) {
									// 写出 <字:域结束>
									FieldEnd fe = new FieldEnd(tempArea,
											this.document);
									fe.setParent(this);
									fe.writeIndent(writer, indent + 1);
									writeFieldOpening(writer, indent, currentArea);
									currentArea = run.getParagraphProperties()
											.getField();
									this.document.addTempArea(currentArea);
								}
							}
						}

					}
				}
				// 不在域中：关闭所有打开的域
				else {
					List<FieldBase> areaStack = new ArrayList<FieldBase>();
					if (tempArea != null) {
						// Closes every open field from the innermost outward, down to depth -1 or
						// a null parent.
						while (!(tempArea == null)
								&& tempArea.getDepth() > -1) {
							areaStack.add(tempArea);
							tempArea = tempArea.getParent();
						}
						// 写出 <字:域结束>
						for (int j = 0; j < areaStack.size(); j++) {
							FieldBase currentField = areaStack.get(j);
							FieldEnd fe = new FieldEnd(currentField,
									this.document);
							fe.setParent(this);
							fe.writeIndent(writer, indent + 1);
						}
						// currentArea is null here, so null is passed to addTempArea.
						this.document.addTempArea(currentArea);
					}

				}
				// Runs inside an equation field get no 字:句 element of their own.
				if (!(currentArea != null && currentArea instanceof EquationField)) {
					SentenceHandler sh = new SentenceHandler(run,
							this.document);
					sh.setParent(this);
					sh.writeIndent(writer, indent + 1);
				}
			}

		}
		writeElementEnd(writer, indent);
	}

	/**
	 * Static, so the number in the strict-mode trace keeps counting across all Paragraph handlers.
	 */
	static int count = 0;

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.setCollecting(false);
		if (this.getElementName().equalsIgnoreCase(name)) {
			if (this.getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始解析"
						+ "'" + this.getElementName() + "' id = " + count++);
			}

			// Only a handler built with the reading constructor reaches this with a null
			// paragraph; the new paragraph is added to the container when there is one.
			if (paragraph == null) {
				this.paragraph = new ralleza.office.dom.wordprocessing.Paragraph();
				if (this.container != null)
					this.container.addParagraph(this.paragraph);
			}
			// 字:段落属性
		} else if ("字:段落属性".equalsIgnoreCase(name)) {
			ParagraphProperties pp = new ParagraphProperties(paragraph
					.getParagraphFormat(), this.document);
			pp.setParent(this);
			pp.setElementName(name);
			// The child handler is pushed first and then given this opening tag, so it handles its
			// own start element; each branch below follows the same order.
			this.getManager().pushHandler(pp);
			pp.setStandalone(false);
			pp.startElement(uri, localName, name, attributes);
		}
		// 字:句
		else if ("字:句".equalsIgnoreCase(name)) {
			SentenceHandler sh = new SentenceHandler(paragraph, this.document);
			sh.setParent(this);
			sh.setElementName(name);
			this.getManager().pushHandler(sh);
			sh.startElement(uri, localName, name, attributes);
		}
		// 字:修订开始
		else if ("字:修订开始".equalsIgnoreCase(name)) {
			EditStart es = new EditStart(null, this.document);
			es.setParent(this);
			es.setElementName(name);
			this.getManager().pushHandler(es);
			es.startElement(uri, localName, name, attributes);
		}
		// 字:修订结束
		else if ("字:修订结束".equalsIgnoreCase(name)) {
			EditEnd ee = new EditEnd(null, this.document);
			ee.setParent(this);
			ee.setElementName(name);
			this.getManager().pushHandler(ee);
			ee.startElement(uri, localName, name, attributes);
		}
		// 字:域开始 FieldStart
		else if ("字:域开始".equalsIgnoreCase(name)) {
			FieldStartElement fse = new FieldStartElement(null, this.document);
			fse.setParent(this);
			fse.setElementName(name);
			this.getManager().pushHandler(fse);
			fse.startElement(uri, localName, name, attributes);
		}
		// 字:域代码 FieldCode
		else if ("字:域代码".equalsIgnoreCase(name)) {
			// pendingArea comes from the most recent 字:域开始 that finished; it is null if none has
			// finished yet.
			FieldCodeElement fce = new FieldCodeElement(pendingArea,
					this.document);
			fce.setParent(this);
			fce.setElementName(name);
			this.getManager().pushHandler(fce);
			fce.startElement(uri, localName, name, attributes);
		}
		// 字:域结束 FieldEnd
		else if ("字:域结束".equalsIgnoreCase(name)) {
			// The field end is tied to the document's current open field, which removeArea then
			// drops right after the child handler has started.
			FieldEnd fe = new FieldEnd(this.document.getTempArea(),
					this.document);
			fe.setParent(this);
			fe.setElementName(name);
			this.getManager().pushHandler(fe);
			fe.startElement(uri, localName, name, attributes);
			this.document.removeArea();
		}
	}

	/**
	 * Field read by the last finished 字:域开始, handed to the next 字:域代码 handler.
	 */
	private FieldBase pendingArea = null;

	@Override
	public void onChildEnd(XmlNodeHandler child) {

		// 字:域代码
		if (child instanceof FieldCodeElement) {
			FieldCodeElement fce = (FieldCodeElement) child;
			// Registers the field as open in the document, so a later 字:域结束 can find it through
			// getTempArea.
			this.document.addArea(fce.getField());
			if (fce.getField() instanceof EquationField) {
				EquationField eqField = (EquationField) fce.getField();

				Run run = eqField.getArgument();
				// Detaches the argument run and attaches it again, then marks it as belonging to
				// the equation field.
				eqField.detachRun(run);
				eqField.attachRun(run);
				run.getParagraphProperties().setField(eqField);
				// Inserts the run before the current last child; with three children it goes in at
				// index 2.
				this.paragraph.insertChildAt(this.paragraph.getChildrenCount() - 1, run);
			}
		} else if (child instanceof FieldStartElement) {
			FieldStartElement fse = (FieldStartElement) child;
			pendingArea = fse.getRegion();
		}

		// The base handling runs after this class has taken what it needs from the child.
		super.onChildEnd(child);
	}

	public ralleza.office.dom.wordprocessing.Paragraph getParagraph() {
		return this.paragraph;
	}
}
