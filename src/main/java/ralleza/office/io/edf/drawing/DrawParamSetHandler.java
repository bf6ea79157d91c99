/*
 * Parses and writes the draw-parameter set element. On reading, each 版:绘制参数 child gets a new
 * DrawParamHandler, while 版:页面集 or 版:大纲 gets a PageSetCollectionHandler or an OutlineHandler. Each
 * child handler is registered with the manager and then given the start event directly. On
 * writing, the handler emits every DefinitionElement found among the secondary elements of every
 * resource container. It then writes the page set, and the outline only when the document has at
 * least one.
 */
package ralleza.office.io.edf.drawing;

import ralleza.office.dom.NamedNode;
import office.dom.edf.DefinitionElement;
import office.dom.edf.EDFDocument;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 绘制参数集词元处理器
 */
public class DrawParamSetHandler extends XmlPart {
	/**
	 * Reads and writes 版:绘制参数集, which holds every 版:绘制参数 in the document; as the root of
	 * the UOF2 content part it also hands on the page set and the outline.
	 */
	private EDFDocument document;
	public final static String tagDrawParamSet = "版:绘制参数集_FE73";// 标签名
	public final static String tagDrawParam = "版:绘制参数_FE74";// 标签名

	public DrawParamSetHandler(EDFDocument document) {
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.setCollecting(false);// 设置为不建立缓存
		// 开始解析绘制参数集元素
		if (this.getElementName().equals(qName)) {
			if (this.getStrict()) {
				System.out.println(this.getClass().getSimpleName()
						+ "开始解析绘制参数" + qName);
			}
		} else if (tagDrawParam.equals(qName)) {// 版:绘制参数_FE74
			// Passing null makes the child create a fresh DefinitionElement from the tag's 标识符 and
			// add it to the document's resources.
			DrawParamHandler handler = new DrawParamHandler(null, document);
			handler.setParent(this);
			handler.setElementName(qName);
			this.getManager().addHandler(handler);
			// The child is handed this start event itself because the event has already been
			// consumed here; the element name set just above makes its first branch match.
			handler.startElement(uri, localName, qName, attributes);// 传入当前词元
		} else if (PageSetCollectionHandler.pageSetCollectionTag.equals(qName)
				|| OutlineHandler.OUTLINES_TAG.equals(qName)) {// 版:页面集_FE70, 版:大纲_FE76
			XmlPart handler = OutlineHandler.OUTLINES_TAG.equals(qName) ? new OutlineHandler(document)
					: new PageSetCollectionHandler(document, null);
			handler.setParent(this);
			handler.setElementName(qName);
			this.getManager().addHandler(handler);
			handler.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void writeElement(Writer writer, int level) throws IOException {
		writeElementStart(writer, level, tagDrawParamSet);
		closeOpenTagWithNewline(writer, level);
		for (Iterator iter = document.getResourceContainers().iterator(); iter
				.hasNext();) {
			UOFResourceCollection container = (UOFResourceCollection) iter
					.next();
			for (int i = 0; i < container.getSecondaryElements().size(); i++) {
				NamedNode node = (NamedNode) container.getSecondaryElements().get(i);
				// Secondary elements that are not DefinitionElement instances are skipped.
				if (node instanceof DefinitionElement) {
					DrawParamHandler handler = new DrawParamHandler(
							(DefinitionElement) node, document);
					handler.writeElement(writer, level + 1);
				}
			}
		}
		// The pages follow the draw parameters that they refer to, the outline follows the pages.
		new PageSetCollectionHandler(document, null).writeElement(writer, level + 1);
		// The page set is always written, but the outline is written only when getOutlineCount()
		// is positive.
		if (document.getOutlineCount() > 0) {
			new OutlineHandler(document).writeElement(writer, level + 1);
		}
		writeElementEnd(writer, level);// </版:绘制参数集>
	}
}
