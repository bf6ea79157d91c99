/*
 * Reads the sheet's view element into a ViewSettings model and writes it back. Most children carry
 * their value in an attribute and are read in startElement. Only the zoom child holds text, which
 * is collected and then parsed in endElement. Writing emits the children in a fixed order and adds
 * the label attribute only when a label is present.
 */
package ralleza.office.io.spreadsheet;

import ralleza.office.dom.spreadsheet.ViewSettings;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>描述: 读写工作表的表:视图元素（窗口标识、选中、冻结行列、缩放、网格线、行列标题）。</p>
 */
public class ViewHandler extends XmlNodeHandler implements ElementIo {

	private ViewSettings view;

	public ViewHandler(ViewSettings view) {
		this.view = view;
	}

	@Override
	public void startElement(String ns, String localName, String rawName, Attributes atts)
			throws SAXException {
		// Collection is reset on each start, so only zoom text reaches getCollectedText.
		super.setCollecting(false);
		String s;
		if (getElementName().equalsIgnoreCase(rawName)) {
			if ((s = atts.getValue("表:窗口标识")) != null) {
				view.setLabel(s);
			}
		} else if ("表:选中".equalsIgnoreCase(rawName)) {
			if ((s = atts.getValue("表:值")) != null) {
				view.setSelected(Boolean.parseBoolean(s));
			}
		} else if ("表:冻结".equalsIgnoreCase(rawName)) {
			if ((s = atts.getValue("表:行号")) != null) {
				// Frozen row and column are parsed with Integer.parseInt; a missing attribute
				// keeps the model's existing value.
				view.setFrozenRow(Integer.parseInt(s));
			}
			if ((s = atts.getValue("表:列号")) != null) {
				view.setFrozenColumn(Integer.parseInt(s));
			}
		} else if ("表:网格".equalsIgnoreCase(rawName)) {
			if ((s = atts.getValue("表:值")) != null) {
				view.setShowGrid(Boolean.parseBoolean(s));
			}
		} else if ("表:行列标题".equalsIgnoreCase(rawName)) {
			if ((s = atts.getValue("表:值")) != null) {
				view.setShowHeader(Boolean.parseBoolean(s));
			}
		} else if ("表:缩放".equalsIgnoreCase(rawName)) {
			super.setCollecting(true);
		}
	}

	@Override
	public void endElement(String ns, String localName, String rawName) throws SAXException {
		if ("表:缩放".equalsIgnoreCase(rawName)) {
			// The collected zoom text is trimmed first, so " 100 " reads as 100.
			view.setZoom(Integer.parseInt(getCollectedText().trim()));
		}
		super.endElement(ns, localName, rawName);
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, "表:视图");
		if (view.getLabel() != null) {
			writeStringAttribute(writer, "表:窗口标识", view.getLabel());
		}
		closeOpenTagWithNewline(writer, indent);
		// The boolean settings are written as "true" or "false" in the value attribute, which the
		// reader parses back with Boolean.parseBoolean.
		writeValueElement(writer, indent + 1, "表:选中", String.valueOf(view.isSelected()));
		writeElementStart(writer, indent + 1, "表:冻结");
		writeLongAttribute(writer, "表:行号", view.getFrozenRow());
		writeLongAttribute(writer, "表:列号", view.getFrozenColumn());
		writeSelfClose(writer, indent + 1);
		writeValueElement(writer, indent + 1, "表:网格", String.valueOf(view.isShowGrid()));
		writeValueElement(writer, indent + 1, "表:行列标题", String.valueOf(view.isShowHeader()));
		writeElementStart(writer, indent + 1, "表:缩放");
		closeOpenTag(writer, indent + 1);
		writeText(writer, String.valueOf(view.getZoom()));
		writeElementEnd(writer, indent + 1);
		writeElementEnd(writer, indent);
	}

	/**
	 * Writes a self-closing element whose only attribute is the value attribute, matching how
	 * startElement reads these children.
	 */
	private void writeValueElement(Writer writer, int indent, String name, String value)
			throws IOException {
		writeElementStart(writer, indent, name);
		writeStringAttribute(writer, "表:值", value);
		writeSelfClose(writer, indent);
	}
}
