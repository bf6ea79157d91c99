/*
 * Reads and writes the automatic numbering set of the style part. Parsing hands each numbering
 * element to a NumberingDefinition handler, which is pushed on the handler stack and then given
 * the start tag. Writing emits the set's start and end tags only when the resource collection's
 * numbering style list is non-empty. Between them it writes every ListDefinition among the
 * collection's secondary elements.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.NamedNode;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.ListDefinition;
import ralleza.office.io.uof.XmlNames;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 自动编号集
 */
public class NumberingStyles extends ralleza.office.io.XmlNodeHandler implements XmlNames {

	/** 自动编号集元素名 */
	public static final String numberingSetTag = "式样:自动编号集_990E";

	/** 所属文档 */
	private UofDocument document = null;

	public NumberingStyles(UofDocument document) {
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		if (getElementName().equalsIgnoreCase(qName)) {
			if (isDebug()) {
				System.out.println(getClass().getSimpleName() + "开始解析" + "'"
						+ getElementName() + "'");
			}
		}
		// 自动编号
		else if ("字:自动编号_4124".equalsIgnoreCase(qName)) {
			NumberingDefinition numbering = new NumberingDefinition(document);
			// 设置父元素
			numbering.setParent(this);
			numbering.setElementName(qName);
			getHandlerStack().push(numbering);
			numbering.startElement(uri, localName, qName, attributes);
		} 
	}

	@Override
	public void writeIndent(Writer writer, int level)
			throws IOException {

		UOFResourceCollection collection = document
				.getResourceContainer(NamedNode.class);
		List<?> list = collection.getNumberingStyles();
		if(!list.isEmpty()){
			// 添加自动编号集开始标记
			writeElementStart(writer, level, numberingSetTag);
			closeOpenTagWithNewline(writer, level);
		}

		// This loop reads getSecondaryElements, not the list checked above. It writes each
		// definition at the same level as the set tag.
		for (int i = 0; i < collection
				.getSecondaryElements().size(); i++) {
			NamedNode docNode = collection
					.getSecondaryElements().get(i);
			if (docNode instanceof ListDefinition) {
				ListDefinition defNode = (ListDefinition) docNode;
				NumberingDefinition numbering = new NumberingDefinition(defNode);
				// 设置父元素
				numbering.setParent(this);
				numbering.writeIndent(writer, level);
			}
		}
		if(!list.isEmpty()){
			writeElementEnd(writer, level);
		}

	}

}
