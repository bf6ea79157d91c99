/*
 * Maps calculation and display settings between the workbook's rule element and the document's
 * SheetProperties. On reading, startElement switches text collection on for each leaf setting and
 * endElement parses that text into the matching property; iteration count and tolerance can come
 * as attributes of the calculation element or as separate elements, and both paths merge into one
 * Dimension2 through currentSize. On writing, each setting is emitted only when its key is
 * present, except the RC reference flag.
 */
package ralleza.office.io.spreadsheet.xml;

import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.spreadsheet.SheetProperties;
import ralleza.office.io.XmlPart;
import ralleza.office.io.spreadsheet.ElementIo;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 《规则:电子表格_B66C》处理对象<br/>
 */
public class CalcPropertiesHandler extends XmlPart implements ElementIo {
	private String[] units = {"cm", "mm", "inch", "pt"};
	private byte[] unitCodes = {4, 3, 5, 2};
	private SSDocument document = null;
	/**
	 * Settings object taken from the document once in the constructor; parsing writes every value
	 * into it and writeIndent reads every value from it.
	 */
	private SheetProperties calcSettings = null;

	public CalcPropertiesHandler(SSDocument document) {
		this.document = document;
		this.calcSettings = this.document.getCommonDemand();
	}

	@Override
	public void startElement(String nsURI, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Switching collection off at each start tag keeps the text of the opening and calculation
		// elements out of getText.
		setCollectText(false);
		if (getElementName().equalsIgnoreCase(qName)) {
			if (isDebug()) {
				System.out.println(new StringBuilder()
						.append(getClass().getSimpleName()).append("开始一个节点")
						.append(qName).toString());
			}
		} else if ("表:精确度是否以显示值为准_B613".equalsIgnoreCase(qName)) {
			setCollectText(true);
		} else if ("表:日期系统_B614".equalsIgnoreCase(qName)) {
			setCollectText(true);
		} else if ("迭代次数_B616".equalsIgnoreCase(qName)) {
			setCollectText(true);
		} else if ("偏差值_B617".equalsIgnoreCase(qName)) {
			setCollectText(true);
		} else if ("表:计算设置_B615".equalsIgnoreCase(qName)) {
			// An element with count 100 and tolerance 0.001 sets both on one Dimension2; an absent
			// attribute leaves that field as currentSize returned it, and malformed numbers throw
			// NumberFormatException.
			SheetProperties.Dimension2 size = currentSize();
			String count = attributes.getValue("迭代次数_B616");
			if (count != null) {
				size.setCount(Integer.valueOf(count));
			}
			String scale = attributes.getValue("偏差值_B617");
			if (scale != null) {
				size.setScale(Double.valueOf(scale));
			}
			calcSettings.setPageSize(size);
		} else if ("表:是否RC引用_B634".equalsIgnoreCase(qName)) {
			setCollectText(true);
		} else if ("表:是否显示工作表标签_B63".equalsIgnoreCase(qName)) {
			setCollectText(true);
		} else if ("表:是否显示水平滚动条_B636".equalsIgnoreCase(qName)) {
			setCollectText(true);
		} else if ("表:是否显示垂直滚动条_B637".equalsIgnoreCase(qName)) {
			setCollectText(true);
		} 
	}

	/**
	 * Returns the stored Dimension2 when it differs from the shared default, otherwise a new one
	 * that the caller must store with setPageSize.
	 */
	private SheetProperties.Dimension2 currentSize() {
		// getPageSize falls back to the shared default, which must not be changed in place.
		SheetProperties.Dimension2 size = calcSettings.getPageSize();
		return size != SheetProperties.DEFAULT_PAGE_SIZE ? size : new SheetProperties.Dimension2();
	}

	@Override
	public void endElement(String nsURI, String localName, String qName)
			throws SAXException {
		if ("表:精确度是否以显示值为准_B613".equalsIgnoreCase(qName)) {
			// Boolean.valueOf gives true only for "true" in any letter case and false for anything
			// else. Each element maps to the same property here and in writeIndent, so both
			// methods must change together.
			calcSettings.setShowGridlines(Boolean.valueOf(getText()));
		} else if ("表:日期系统_B614".equalsIgnoreCase(qName)) {
			calcSettings.setShowHeaders(Boolean.valueOf(getText()));
		} else if ("迭代次数_B616".equalsIgnoreCase(qName)) {
			// The stored Dimension2 is reused, so a count and a scale from separate elements
			// are merged. Integer.valueOf throws on text that
			// is not a number.
			SheetProperties.Dimension2 size = currentSize();
			size.setCount(Integer.valueOf(getText()));
			calcSettings.setPageSize(size);
			setCollectText(true);
		} else if ("偏差值_B617".equalsIgnoreCase(qName)) {
			SheetProperties.Dimension2 size = currentSize();
			size.setScale(Double.valueOf(getText()));
			calcSettings.setPageSize(size);
			setCollectText(true);
		} else if ("表:是否RC引用_B634".equalsIgnoreCase(qName)) {
			//是否RC引用设置
			calcSettings.setProtected(Boolean.valueOf(getText()));
		} else if ("表:是否显示工作表标签_B63".equalsIgnoreCase(qName)) {
			//是否显示工作表标签设置
			calcSettings.setEnabled(Boolean.valueOf(getText()));
		} else if ("表:是否显示水平滚动条_B636".equalsIgnoreCase(qName)) {
			//是否显示水平滚动条
			calcSettings.setPrintable(Boolean.valueOf(getText()));
		} else if ("表:是否显示垂直滚动条_B637".equalsIgnoreCase(qName)) {
			//是否显示垂直滚动条
			calcSettings.setSelectable(Boolean.valueOf(getText()));
		} 
		super.endElement(nsURI, localName, qName);
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeStartTag(writer, indent, "规则:电子表格_B66C");
		closeStartTag(writer, indent);
		boolean flag;
		//精确度设置
		if(calcSettings.containsKey(1610940418)){
			writeStartTag(writer, indent + 1, "表:精确度是否以显示值为准_B613");
			flag = calcSettings.isShowGridlines();
			writeText(writer, String.valueOf(flag));
			writeEndTag(writer, indent + 1);
		}
		
		if(calcSettings.containsKey(1610940419)){
			writeStartTag(writer, indent + 1, "表:日期系统_B614");
			flag = calcSettings.isShowHeaders();
			writeText(writer, String.valueOf(flag));
			writeEndTag(writer, indent + 1);
		}
		
		//计算设置
		if(calcSettings.containsKey(1610940420)){
			SheetProperties.Dimension2 dim = calcSettings.getPageSize();
			if(dim != null){
				writeStartTag(writer, indent + 1, "表:计算设置_B615");
				writeAttribute(writer, "迭代次数_B616", dim.getCount());
				writeAttribute(writer, "偏差值_B617", dim.getScale());
				writeEndTag(writer, indent + 1);
			}
		}
		
		//RC引用设置
		writeStartTag(writer, indent + 1, "表:是否RC引用_B634");
		flag = calcSettings.isProtected();
		writeText(writer, String.valueOf(flag));
		writeEndTag(writer, indent + 1);
		
		if(calcSettings.containsKey(1610940423)){
			//是否显示工作表标签设置
			writeStartTag(writer, indent + 1, "表:是否显示工作表标签_B63");
			flag = calcSettings.isEnabled();
			writeText(writer, String.valueOf(flag));
			writeEndTag(writer, indent + 1);
		}
		
		if(calcSettings.containsKey(1610940424)){
			//是否显示水平滚动条
			writeStartTag(writer, indent + 1, "表:是否显示水平滚动条_B636");
			flag = calcSettings.isPrintable();
			writeText(writer, String.valueOf(flag));
			writeEndTag(writer, indent + 1);
		}
		
		if(calcSettings.containsKey(1610940425)){
			//是否显示垂直滚动条
			writeStartTag(writer, indent + 1, "表:是否显示垂直滚动条_B637");
			flag = calcSettings.isSelectable();
			writeText(writer, String.valueOf(flag));
			writeEndTag(writer, indent + 1);
		}
		
		writeEndTag(writer, indent);
	}
}
