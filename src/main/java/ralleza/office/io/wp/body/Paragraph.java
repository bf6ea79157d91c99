/*
 * Parses one paragraph element into a paragraph object and writes such an object back out. On
 * parsing, the opening tag creates or reuses the paragraph, and properties, sentence, field and
 * revision elements each go to a dedicated child handler. onChildEnd links a field's start to its
 * code and registers finished fields with the document. On writing, the document's currently open
 * field and its set of open revisions act as shared state across runs and paragraphs. Start and
 * end markers are emitted only when a run's field or revisions differ from what is already open,
 * and that state is then updated. editMode changes the element names used and drops
 * carriage-return-only runs.
 */
package ralleza.office.io.wp.body;

import office.dom.edf.EDFDocument;
import ralleza.office.dom.uof.Operation;
import ralleza.office.dom.uof.OperationList;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.ChildVisitor;
import ralleza.office.dom.wordprocessing.ControlChar;
import ralleza.office.dom.wordprocessing.EquationField;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.uof2.ParagraphProperty;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 段落解析器
 */
public class Paragraph extends XmlPart implements WpXmlConstants {

	/**
	 * 段落元素名
	 */
	public static final String PARAGRAPH_ELEMENT = "字:段落_416B";

	/**
	 * 标识符属性名字
	 */
	public static final String ID_ATTRIBUTE = "标识符_4169";

	/**
	 * 构造段落对象实例
	 * @param uofDocument UOF文档对象
	 * @param paragraph 段落对象
	 */
	public Paragraph(UofDocument uofDocument, ralleza.office.dom.wordprocessing.Paragraph paragraph) {
		super();
		this.paragraph = paragraph;
		this.document = uofDocument;
	}

	private ralleza.office.dom.wordprocessing.Paragraph paragraph;

	/**
	 * Container the newly created paragraph is added to while parsing; null when this handler was
	 * built around an existing paragraph for writing.
	 */
	private ChildVisitor parentContainer; // 可能是Parag或者各种PageHeader/PageFooter

	private UofDocument document;

	/**
	 * 设置段落对象
	 * @param paragraph 段落对象
	 * @see #getParagraph()
	 */
	public void setParagraph(ralleza.office.dom.wordprocessing.Paragraph paragraph) {
		this.paragraph = paragraph;
	}

	public Paragraph(ChildVisitor parentContainer, UofDocument uofDocument) {
		super();
		this.parentContainer = parentContainer;
		this.document = uofDocument;
	}

	public ralleza.office.dom.wordprocessing.Paragraph getParagraph() {
		return paragraph;
	}

	/**
	 * Shared by all instances and only incremented when strict logging prints, so it numbers
	 * logged paragraphs, not all paragraphs.
	 */
	static int idCounter = 0;

	/**
	 * 解析开始元素
	 * 
	 * @param uri 名字空间
	 * @param localName 元素本地名称
	 * @param qName 元素限定名
	 * @param attributes 元素属性
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.setCollecting(false); // 所有子元素都要单独处理
		if (getElementName().equalsIgnoreCase(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析'" + getElementName() + "' id = " + idCounter++);
			}
			// A paragraph is only created when none was supplied, so a handler built for writing
			// keeps its own paragraph.
			if (paragraph == null) {
				paragraph = new ralleza.office.dom.wordprocessing.Paragraph();
				// Revisions already open in the document are copied into the new paragraph's
				// format, so a paragraph that starts inside a revision carries it. This branch
				// casts the document to WPDocument, so it must be one whenever operations are
				// pending.
				if (document != null && document.getOperationSet().count() > 0) {
					OperationList operationList = paragraph.getParagraphFormat().getOperationList();
					if (operationList == null) {
						operationList = new OperationList();
					}
					List<Operation> list = ((WPDocument) document).getOperationSet().getOperations();
					for (Operation operation : list) {
						operationList.addOperation(operation);
					}
					paragraph.getParagraphFormat().setOperationList(operationList);
				}
				if (parentContainer != null) {
					parentContainer.addChild(paragraph);
				}
			}
			// The identifier attribute is optional; without it the paragraph keeps whatever label
			// it already had.
			String id = attributes.getValue(ID_ATTRIBUTE);
			if (id != null) {
				paragraph.setLabel(id);
			}
		} else if ("字:段落属性_419B".equalsIgnoreCase(qName)) {
			// Property parsing writes straight into this paragraph's format and is set to non-edit
			// mode whatever this handler's own mode is.
			ParagraphProperty paragraphProperty = new ParagraphProperty(paragraph.getParagraphFormat(), document);
			paragraphProperty.setParent(this);
			paragraphProperty.setEditMode(false);
			paragraphProperty.setElementName(qName);
			getManager().addChild(paragraphProperty);
			paragraphProperty.startElement(uri, localName, qName, attributes);
		} else if ("字:句_419D".equalsIgnoreCase(qName) || "od:句子".equalsIgnoreCase(qName)) {
			ParagraphHandler paragraphHandler = null;
			// In edit mode sentences are parsed against the EDF document, so setEdfDocument must
			// be called before parsing in that mode.
			if (editMode) {
				paragraphHandler = new ParagraphHandler(paragraph, edfDocument);
			} else {
				paragraphHandler = new ParagraphHandler(paragraph, document);
			}
			paragraphHandler.setParent(this);
			paragraphHandler.setElementName(qName);
			getManager().addChild(paragraphHandler);
			paragraphHandler.startElement(uri, localName, qName, attributes);
		} else if ("字:域开始_419E".equalsIgnoreCase(qName)) {
			// A field start is built with no field; its field is read back in onChildEnd and kept
			// as lastArea for the field code that follows.
			AreaStart areaStart = new AreaStart(null, document);
			areaStart.setParent(this);
			areaStart.setElementName(qName);
			getManager().addChild(areaStart);
			areaStart.startElement(uri, localName, qName, attributes);
		} else if ("字:域代码_419F".equalsIgnoreCase(qName)) {
			// The field code receives the field created by the most recent field start, so a code
			// element must follow its start element.
			AreaCode areaCode = new AreaCode(lastArea, document);
			areaCode.setParent(this);
			areaCode.setElementName(qName);
			getManager().addChild(areaCode);
			areaCode.startElement(uri, localName, qName, attributes);
		} else if ("字:域结束_41A0".equalsIgnoreCase(qName)) {
			// The end marker closes the field the document currently holds as open, and the
			// document then drops that field.
			AreaEnd areaEnd = new AreaEnd(document.getTempArea(), document);
			areaEnd.setParent(this);
			areaEnd.setElementName(qName);
			getManager().addChild(areaEnd);
			areaEnd.startElement(uri, localName, qName, attributes);
			document.removeArea();
		} else if ("字:修订开始_421F".equalsIgnoreCase(qName)) {
			RevisionHandler revisionHandler = new RevisionHandler(null, document);
			revisionHandler.setParent(this);
			revisionHandler.setElementName(qName);
			getManager().addChild(revisionHandler);
			revisionHandler.startElement(uri, localName, qName, attributes);
		} else if ("字:修订结束_4223".equalsIgnoreCase(qName)) {
			RevisionEnd revisionEnd = new RevisionEnd(null, document);
			revisionEnd.setParent(this);
			revisionEnd.setElementName(qName);
			getManager().addChild(revisionEnd);
			revisionEnd.startElement(uri, localName, qName, attributes);
		}
	}

	/**
	 * 子元素结束
	 */
	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (child instanceof AreaCode) {
			AreaCode areaCode = (AreaCode) child;
			// A finished field code registers its field with the document; this is the field a
			// later field end element will close.
			document.addArea(areaCode.getArea());

			// 处理公式域
			if (areaCode.getArea() instanceof EquationField) {
				// For an equation field the argument run is added to the field, tagged with the
				// field in its properties, and inserted before the paragraph's last child.
				EquationField equationField = (EquationField) areaCode.getArea();
				Run run = equationField.getArgument();
				equationField.setArgument(run);
				equationField.addRun(run);
				run.getParagraphProperties().addField(equationField);
				paragraph.insertChildAt(paragraph.getChildrenCount() - 1, run);
			}
		} else if (child instanceof AreaStart) {
			lastArea = ((AreaStart) child).getArea();
		}
		super.onChildEnd(child);
	}

	private FieldBase lastArea = null;

	/**
	 * 解析段落元素后写入输出流
	 * 
	 * @param writer 输出流
	 * @param ident 缩进深度
	 */
	@Override
	public void writeIndent(java.io.Writer writer, int ident) throws java.io.IOException {
		// Edit mode keeps the element name the handler was given; otherwise the standard paragraph
		// element name is used.
		if (editMode) {
			writeElementStart(writer, ident, getElementName());
		} else {
			writeElementStart(writer, ident, PARAGRAPH_ELEMENT);
		}
		if (paragraph.getLabel() != null) {
			writeStringAttribute(writer, ID_ATTRIBUTE, paragraph.getLabel());
		}
		closeOpenTagWithNewline(writer, ident);
		// Paragraph properties are written only outside edit mode.
		if (!this.editMode) {
			ParagraphProperty pp = new ParagraphProperty(paragraph.getParagraphFormat(), null);
			pp.setParent(this);
			pp.writeIndent(writer, ident + 1);
		}
		for (int i = 0; i < paragraph.getChildrenCount(); i++) {
			ralleza.office.dom.uof.DocumentNode child = paragraph.getChildAt(i);
			if (child instanceof Run) {
				Run run = (Run) child;
				// Every run is written except, in edit mode, a run whose only child is a carriage
				// return.
				if (!editMode || run.getChildrenCount() != 1 || !(run.getChildAt(0) instanceof ControlChar.CarriageReturnChar)) {
					// 在镂空编辑模式下，要过滤掉换行符
					FieldBase area = run.getParagraphProperties().getField();
					FieldBase tempArea = document.getTempArea();
					if (area != null) {
						List<FieldBase> areas = new ArrayList<FieldBase>();
						// With no field open, all of the run's fields are opened from outermost to
						// innermost. The walk climbs parents while depth is above -1, inserting
						// each at the front. Example: field F at depth 1 whose parent P is at
						// depth 0 gives [P, F], so P's start and code are written before F's.
						if (tempArea == null) {
							while (area != null && area.getDepth() > -1) {
								areas.add(0, area);
								area = (FieldBase) area.getParent();
							}
							for (int j = 0; j < areas.size(); j++) {
								FieldBase area1 = areas.get(j);
								AreaStart areaStart = new AreaStart(area1, document);
								areaStart.setParent(this);
								areaStart.writeIndent(writer, ident + 1);
								AreaCode code = new AreaCode(area1, document);
								code.setParent(this);
								code.writeIndent(writer, ident + 1);
							}
							area = run.getParagraphProperties().getField();
							document.addTempArea(area);
						} else if (area.getDepth() > tempArea.getDepth()) {
							while (area != null && area.getDepth() > tempArea.getDepth()) {
								areas.add(0, area);
								area = (FieldBase) area.getParent();
							}
							for (int j = 0; j < areas.size(); j++) {
								FieldBase area1 = (FieldBase) areas.get(j);
								AreaStart areaStart = new AreaStart(area1, document);
								areaStart.setParent(this);
								areaStart.writeIndent(writer, ident + 1);
								AreaCode code = new AreaCode(area1, document);
								code.setParent(this);
								code.writeIndent(writer, ident + 1);
							}
							area = run.getParagraphProperties().getField();
							document.addTempArea(area);
						} else if (area.getDepth() < tempArea.getDepth()) {
							while (tempArea != null && tempArea.getDepth() > area.getDepth()) {
								areas.add(tempArea);
								tempArea = (FieldBase) tempArea.getParent();
							}
							for (int j = 0; j < areas.size(); j++) {
								FieldBase area1 = (FieldBase) areas.get(j);
								AreaEnd areaEnd = new AreaEnd(area1, document);
								areaEnd.setParent(this);
								areaEnd.writeIndent(writer, ident + 1);
							}
							area = run.getParagraphProperties().getField();
							document.addTempArea(area);
						} else if (area.getDepth() == tempArea.getDepth()) {
							// 同一层级的不同域：先结束旧域，再开始新域
							if (area != tempArea) {
								AreaEnd areaEnd = new AreaEnd(tempArea, document);
								areaEnd.setParent(this);
								areaEnd.writeIndent(writer, ident + 1);

								AreaStart areaStart = new AreaStart(area, document);
								areaStart.setParent(this);
								areaStart.writeIndent(writer, ident + 1);
								AreaCode code = new AreaCode(area, document);
								code.setParent(this);
								code.writeIndent(writer, ident + 1);
								area = run.getParagraphProperties().getField();
								document.addTempArea(area);
							}
						}
					} else {
						// A run outside any field closes every open field, innermost first, and
						// the document's open field is then set to the run's null field.
						List<FieldBase> areas = new ArrayList<FieldBase>();
						if (tempArea != null) {
							while (tempArea != null && tempArea.getDepth() > -1) {
								areas.add(tempArea);
								tempArea = (FieldBase) tempArea.getParent();
							}
							for (int j = 0; j < areas.size(); j++) {
								FieldBase area1 = (FieldBase) areas.get(j);
								AreaEnd areaEnd = new AreaEnd(area1, document);
								areaEnd.setParent(this);
								areaEnd.writeIndent(writer, ident + 1);
							}
							document.addTempArea(area);
						}
					}
					OperationList runOL = run.getParagraphProperties().getOperationList();
					OperationList docOL = document.getOperationSet();
					if (runOL != null) {
						// 要处理修订删除的情况
						for (int j = 0; j < docOL.count(); j++) {
							Operation operation = docOL.getOperation(j);
							if (!runOL.containsOperation(operation)) {
								RevisionEnd revisionEnd = new RevisionEnd(operation, document);
								revisionEnd.setParent(this);
								revisionEnd.writeIndent(writer, ident + 1);
								document.removeOperation(operation);
								j--;
							}
						}
						// 要处理新增的修订情况
						for (int j = 0; j < runOL.count(); j++) {
							Operation operation = runOL.getOperation(j);
							if (!document.getOperationSet().containsOperation(operation)) {
								RevisionHandler revisionHandler = new RevisionHandler(operation, document);
								revisionHandler.setParent(this);
								revisionHandler.writeIndent(writer, ident + 1);
								document.addEditOperation(operation);
							}
						}
					}
					if (child instanceof Run) {
						// The run content is written only after all field and revision markers, so
						// the markers enclose it. In edit mode the sentence uses the edit-mode
						// tag.
						ParagraphHandler child1 = new ParagraphHandler(run, document);
						child1.setParent(this);
						if (editMode) {
							child1.setElementName("od:句子");
						}
						child1.setCustomTag(editMode);
						child1.writeIndent(writer, ident + 1);
					}
					// When the paragraph itself carries no operation list but revisions are still
					// open, all of them are closed after this run, with the same step-back
					// indexing as above.
					if (paragraph.copyAttributes().getOperationList() == null && document.getOperationSet().count() > 0) {
						// 段落删除的情况
						OperationList list = document.getOperationSet();
						for (int j = 0; j < list.count(); j++) {
							Operation operation = list.getOperation(j);
							RevisionEnd revisionEnd = new RevisionEnd(operation, document);
							revisionEnd.setParent(this);
							revisionEnd.writeIndent(writer, ident + 1);
							document.removeOperation(operation);
							j--;
						}
					}
				}
			}
		}

		writeElementEnd(writer, ident);
	}

	/**
	 * Read both while parsing and while writing; it must be set before either one starts.
	 */
	private boolean editMode = false;
	private EDFDocument edfDocument = null;

	/**
	 * 设置是否为编辑模式
	 * 
	 * @param editMode 是否为编辑模式
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	/**
	 * 设置EDF文档对象
	 * 
	 * @param edfDocument EDF文档对象
	 */
	public void setEdfDocument(EDFDocument edfDocument) {
		this.edfDocument = edfDocument;
	}
}
