/*
 * Reads and writes the annotation set of a UOF document. During SAX parsing, each annotation
 * element becomes a TextFieldInfo holding its range reference, author, date and abbreviation.
 * Paragraph and table elements are passed to child handlers that are pushed on the shared handler
 * stack and fill the content container of the first annotation seen. Writing walks the document's
 * annotation container instead. It emits one annotation element per item, with its attributes, and
 * then the item's paragraphs and tables two levels deeper than the set tag.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.uof.AbstractUofNode;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.EntryContainer;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.ElementContainer;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.TextFieldInfo;
import ralleza.office.io.XmlPart;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 批注集
 *
 */
public class AnnotationList extends XmlPart {

	/** 批注集元素名 */
	public static final String annotationSetTag = "规则:批注集_B669";

	/** 批注元素名 */
	public static final String annotationTag = "规则:批注_B66A";

	/** 区域引用属性名 */
	public static final String rangeRefAttr = "区域引用_41CE";

	/** 作者缩写属性名 */
	public static final String abbreviationAttr = "作者缩写_41DF";

	/** 作者属性名 */
	public static final String authorAttr = "作者_41DD";

	/** 日期属性名 */
	public static final String dateAttr = "日期_41DE";

	/** 所属文档 */
	private UofDocument document;

	/** 第一个批注的内容容器，段落与表格解析到其中 */
	private ElementContainer body = null;
	/**
	 * Set once, on the first annotation element, and never replaced, so body keeps pointing at
	 * that first annotation's settings.
	 */
	private AbstractUofNode firstAnnotation = null;
	
	public AnnotationList(UofDocument document) {
		super();
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Text collection is switched off at every start tag, so this handler gathers no character
		// data.
		super.setCollectText(false);
		if (getElementName().equalsIgnoreCase(qName)) {
			if (isDebug()) {
				System.out.println(getClass().getSimpleName() + "开始解析" + "'"
						+ getElementName() + "'");
			}
		}

		else if (annotationTag.equalsIgnoreCase(qName)) {
			TextFieldInfo infoAnnotation = new TextFieldInfo();
			if(firstAnnotation == null){
				firstAnnotation = infoAnnotation;
				body = firstAnnotation.getSettings();
			}
			String rangeRef = attributes.getValue(rangeRefAttr);
			if (rangeRef != null) {
				infoAnnotation.setDefaultText(rangeRef);
			}
			String author = attributes.getValue(authorAttr);
			if (author != null) {
				// The author attribute is a reference resolved through the document's user lookup,
				// not a name.
				infoAnnotation.setAuthor(document.getUserByRef(author));
			}
			String date = attributes.getValue(dateAttr);
			if (date != null) {
				try {
					// A date that fails to parse is only printed, and the annotation gets no
					// last-modified value.
					infoAnnotation.setLastModified(StringTool.getDateFromString(date));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			rangeRef = attributes.getValue(abbreviationAttr);
			if (rangeRef != null) {
				infoAnnotation.setInstruction(rangeRef);
			}
		}
		// 字:段落
		else if ("字:段落_416B".equalsIgnoreCase(qName)) {
			// body comes from the first annotation, so it is null if a paragraph arrives before
			// any annotation element.
			ralleza.office.io.wp.body.Paragraph para = null;			
			para = new ralleza.office.io.wp.body.Paragraph(body, document);
			// 设置父元素
			para.setParent(this);
			para.setElementName(qName);
			// 添加到处理队列
			getHandlerStack().push(para);
			// The child is pushed before the start tag is forwarded, so it handles its own opening
			// tag and the nested elements that follow.
			para.startElement(uri, localName, qName, attributes);
		}
		// 字:文字表
		else if ("字:文字表_416C".equalsIgnoreCase(qName)) {
			ralleza.office.io.wp.body.Table table = null;
			// 创建新的表格对象
			table = new ralleza.office.io.wp.body.Table(body, document);
			// 设置父元素
			table.setParent(this);
			table.setElementName(qName);
			getHandlerStack().push(table);
			table.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void writeIndent(Writer writer, int level) throws IOException {

		// 获取批注容器元素
		EntryContainer annotationContainer = document.getAnnotationContainer();
		// With no annotation container, nothing is written, not even the set tags.
		if (annotationContainer != null) {
			// 添加批注集开始标记
			writeElementStart(writer, level, annotationSetTag);
			// The set's start tag is closed before the annotations are written, and the set is
			// ended after the loop.
			closeOpenTagWithNewline(writer, level);
			Iterator<?> iterator = annotationContainer.getItems()
			.listIterator();
			// 循环每一个批注对象
			while (iterator.hasNext()) {
				AbstractUofNode anno = (AbstractUofNode) iterator.next();
				// 添加属性名和xml文件开始标记<规则:批注_B66A 区域引用_41CE="CellReference" 作者_41DD="作者"
				// 日期_41DE="日期">
				writeElementStart(writer, level + 1, annotationTag);
				// Only TextFieldInfo items get a range-reference attribute.
				if(anno instanceof TextFieldInfo){
					writeStringAttribute(writer, rangeRefAttr,
							((TextFieldInfo)anno).getText());
				}
				// Every item needs an author here, because both the author and abbreviation
				// attributes are read from it. The abbreviation is the author's display name.
				writeStringAttribute(writer, authorAttr,
						anno.getAuthor().getName());
				writeStringAttribute(writer, dateAttr,
						StringTool.getDateStrFromDate(anno.getLastModified()));
				writeStringAttribute(writer, abbreviationAttr,
						anno.getAuthor().getDisplayName());
				closeOpenTagWithNewline(writer, level + 1);
				// 写出批注中的段落与表格
				for (int j = 0; j < anno.getSettings().getChildrenCount(); j++) {
					DocumentNode docNode = anno.getSettings().getChildAt(j);
					if (docNode instanceof Paragraph) {
						(new ralleza.office.io.wp.body.Paragraph(document,((Paragraph) docNode))).writeIndent(writer,level+2);
					}
					if (docNode instanceof ralleza.office.dom.wordprocessing.Table) {
						(new ralleza.office.io.wp.body.Table(document,((ralleza.office.dom.wordprocessing.Table)docNode))).writeIndent(writer,level+2);
					}
				}
				writeElementEnd(writer, level + 1);
			}
		}
		if (annotationContainer != null) {
			// 添加批注集结束标记
			writeElementEnd(writer, level);
		}
	}
}
