/*
 * Reads and writes a named cell format: font style, alignment, number format, border and fill. The
 * font and alignment handlers are bound to the format's own style and layout objects, so they fill
 * them in place. The border and fill handlers build fresh values that onChildEnd copies into the
 * format when the child ends. Number format comes straight from attributes. writeContent writes
 * the children in a fixed order, with border and fill written only when present and marked
 * defined.
 */
package ralleza.office.io.spreadsheet;

import ralleza.office.dom.spreadsheet.ChartValues;
import ralleza.office.dom.spreadsheet.NamedObject;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.BulletStyleIo;
import ralleza.office.io.uof.CharBorderHandler;
import ralleza.office.io.uof.FillSerializer;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CellFormatSerializer extends XmlNodeHandler implements ElementIo {
	
	private NamedObject format;
	
	/**
	 * Document passed on to the font and fill handlers in both directions.
	 */
	private UofDocument document;
	
	public CellFormatSerializer(NamedObject format, UofDocument document) {
		this.format = format;
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.setCollecting(false);
		if (getElementName().equalsIgnoreCase(qName)) {
			if (this.getStrict()) System.out.println(this.getClass().getSimpleName() + "开始解析");
		}
		else if ("表:字体格式".equalsIgnoreCase(qName)) {
			BulletStyleIo ioAdapter = new BulletStyleIo(format.getStyle(), document);
			ioAdapter.setParent(CellFormatSerializer.this);
			ioAdapter.setElementName(qName);
			getManager().pushHandler(ioAdapter);
			// Each child handler is pushed before its start event is forwarded, so the nested
			// events of that element reach it and not this handler.
			ioAdapter.startElement(uri, localName, qName, attributes);
		}
		else if ("表:对齐格式".equalsIgnoreCase(qName)) {
			AlignmentSerializer ioAdapter = new AlignmentSerializer(format.getLayout());
			ioAdapter.setParent(CellFormatSerializer.this);
			ioAdapter.setElementName(qName);
			getManager().pushHandler(ioAdapter);
			ioAdapter.startElement(uri, localName, qName, attributes);
		}
		else if ("表:数字格式".equalsIgnoreCase(qName)) {
			String categoryName = null;
			if ((categoryName = attributes.getValue("表:分类名称")) != null) {
				// The category name is turned into the rank by ChartValues.parseCategory, and the
				// format code string is stored as the category; writeContent reverses both.
				format.setRank(ChartValues.parseCategory(categoryName));
			}
			String category = null;
			if ((category = attributes.getValue("表:格式码")) != null) {
				format.setCategory(category);
			}
		}
		else if ("表:边框".equalsIgnoreCase(qName)) {
			// Created without a border set; the value it parses is read back through getBorderSet
			// in onChildEnd.
			CharBorderHandler ioAdapter = new CharBorderHandler(null);
			ioAdapter.setParent(CellFormatSerializer.this);
			ioAdapter.setElementName(qName);
			getManager().pushHandler(ioAdapter);
			ioAdapter.startElement(uri, localName, qName, attributes);
		}
		else if ("表:填充".equalsIgnoreCase(qName)) {
			FillSerializer ioAdapter = new FillSerializer(null, document);
			ioAdapter.setParent(CellFormatSerializer.this);
			ioAdapter.setElementName(qName);
			getManager().pushHandler(ioAdapter);
			ioAdapter.startElement(uri, localName, qName, attributes);
		}
	}
	
	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (this.getStrict()) System.out.println(child.getClass().getSimpleName() + "结束解析");
		// Font and alignment need no copy here, because their handlers were given the format's own
		// objects.
		if (child instanceof CharBorderHandler) {
			CharBorderHandler ioAdapter = (CharBorderHandler)child;
			format.setBorder(ioAdapter.getBorderSet());
		}
		else if (child instanceof FillSerializer) {
			FillSerializer ioAdapter = (FillSerializer)child;
			format.setFill(ioAdapter.getFill());
		}
		super.onChildEnd(child);
	}

	@Override
	public void write(Writer writer, int depth) throws IOException {
		// Writing delegates to writeContent, which emits only the child elements, each at depth +
		// 1.
		writeContent(writer, depth);
	}
	
	@Override
	public void writeContent(Writer writer, int depth) throws IOException {
		//字体式样
		BulletStyleIo fontIo = new BulletStyleIo(format.getStyle(), document);
		fontIo.setElementName("表:字体格式");
		fontIo.write(writer, depth + 1);
		
		//对齐格式
		(new AlignmentSerializer(format.getLayout())).write(writer, depth + 1);
		
		//数字格式
		writeElementStart(writer, depth + 1, "表:数字格式");
		writeStringAttribute(writer, "uof:locID", "s0021");
		writeStringAttribute(writer, "uof:attrList", "分类名称 格式码");
		
		writeStringAttribute(writer, "表:分类名称", ChartValues.formatCategory(format.getRank()));
		writeStringAttribute(writer, "表:格式码", format.getCategory());
		writeElementEnd(writer, depth + 1);
		
		// A border object that exists but is not marked defined is skipped; both conditions must
		// hold.
		if (format.getBorder() != null && format.isDefined(Integer.valueOf(1610809351))) {
			CharBorderHandler ioAdapter = new CharBorderHandler(format.getBorder());
			ioAdapter.setElementName("表:边框");
			ioAdapter.setText("s0022");
			ioAdapter.setParent(CellFormatSerializer.this);
			ioAdapter.write(writer, depth + 1);
		}
		//输出填充，必须先存在实例，再判断属性是否存在
		if (format.getFill() != null && format.isDefined(Integer.valueOf(1610809352))) {
			writeElementStart(writer, depth + 1, "表:填充");
			writeStringAttribute(writer, "uof:locID", "s0058");
			// The fill wrapper is opened here, FillSerializer writes its content at the same
			// depth, and this method then closes it.
			closeOpenTagWithNewline(writer, depth +1);
			//立即输出
			(new FillSerializer(format.getFill(), document)).write(writer, depth + 1);
			writeElementEnd(writer, depth + 1);
		}
	}

}
