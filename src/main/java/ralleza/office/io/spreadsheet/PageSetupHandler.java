/*
 * Reads the sheet's page-setup element from SAX events into a PageSetup model and writes the same
 * model back as nested XML. Children that carry only attributes are handled directly in
 * startElement. The orientation and scale children switch on text collection, so endElement can
 * parse their collected text. The header/footer child is handed to a new PageFooterIo that is
 * registered with the manager. Writing walks the model in a fixed order, then emits one
 * header/footer element for each type the sheet has an extension for.
 */
package ralleza.office.io.spreadsheet;

import ralleza.office.dom.spreadsheet.ChartValues;
import ralleza.office.dom.spreadsheet.PageSetup;
import ralleza.office.dom.spreadsheet.SSSheet;
import ralleza.office.dom.wordprocessing.HeaderFooter;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>描述: 读写工作表的表:页面设置元素：名称、纸张、纸张方向、缩放、页边距、打印选项和页眉页脚。</p>
 */
public class PageSetupHandler extends XmlNodeHandler implements ElementIo {

	/**
	 * Model that parsed values are stored into and that write reads from.
	 */
	private PageSetup pageSetup;

	/**
	 * Sheet whose header/footer extensions are read and written alongside the page setup.
	 */
	private SSSheet sheet;

	public PageSetupHandler(PageSetup pageSetup, SSSheet sheet) {
		this.pageSetup = pageSetup;
		this.sheet = sheet;
	}

	@Override
	public void startElement(String ns, String localName, String rawName, Attributes atts)
			throws SAXException {
		// Collection is switched off on every start, so only the orientation and scale elements,
		// which switch it back on below, gather text.
		super.setCollecting(false);
		String s;
		// The element name given through setElementName identifies the outer page-setup element,
		// whose only attribute read here is the layout name.
		if (getElementName().equalsIgnoreCase(rawName)) {
			if ((s = atts.getValue("表:名称")) != null) {
				pageSetup.setLayoutName(s);
			}
		} else if ("表:纸张".equalsIgnoreCase(rawName)) {
			if ((s = atts.getValue("uof:纸型")) != null) {
				pageSetup.setPaperSize(s);
			}
		} else if ("表:纸张方向".equalsIgnoreCase(rawName) || "表:缩放".equalsIgnoreCase(rawName)) {
			super.setCollecting(true);
		} else if ("表:页边距".equalsIgnoreCase(rawName)) {
			if ((s = atts.getValue("uof:上")) != null) {
				// Margins are parsed as float. A missing attribute leaves the model value
				// untouched, while a non-numeric one makes Float.parseFloat throw
				// NumberFormatException.
				pageSetup.setTopMargin(Float.parseFloat(s));
			}
			if ((s = atts.getValue("uof:下")) != null) {
				pageSetup.setBottomMargin(Float.parseFloat(s));
			}
			if ((s = atts.getValue("uof:左")) != null) {
				pageSetup.setLeftMargin(Float.parseFloat(s));
			}
			if ((s = atts.getValue("uof:右")) != null) {
				pageSetup.setRightMargin(Float.parseFloat(s));
			}
			if ((s = atts.getValue("表:页眉")) != null) {
				pageSetup.setHeaderMargin(Float.parseFloat(s));
			}
			if ((s = atts.getValue("表:页脚")) != null) {
				pageSetup.setFooterMargin(Float.parseFloat(s));
			}
		} else if ("表:打印".equalsIgnoreCase(rawName)) {
			if ((s = atts.getValue("表:是否带网格线")) != null) {
				// Boolean.parseBoolean gives true only for "true" in any case, so values such as
				// "1" or "yes" read as false.
				pageSetup.setPrintGridlines(Boolean.parseBoolean(s));
			}
			if ((s = atts.getValue("表:是否带行号列标")) != null) {
				pageSetup.setPrintHeadings(Boolean.parseBoolean(s));
			}
			if ((s = atts.getValue("表:是否黑白打印")) != null) {
				pageSetup.setBlackAndWhite(Boolean.parseBoolean(s));
			}
		} else if ("表:页眉页脚".equalsIgnoreCase(rawName)) {
			// The footer handler is created without a model and with this handler as its parent.
			// It is added through the manager and then given this start event, so it also sees its
			// own opening tag.
			PageFooterIo io = new PageFooterIo(null, sheet);
			io.setParent(this);
			io.setElementName(rawName);
			getManager().addChild(io);
			io.startElement(ns, localName, rawName, atts);
		}
	}

	@Override
	public void endElement(String ns, String localName, String rawName) throws SAXException {
		if ("表:纸张方向".equalsIgnoreCase(rawName)) {
			// The text is trimmed before it is stored, so whitespace around the value in the XML
			// is dropped.
			pageSetup.setOrientation(getCollectedText().trim());
		} else if ("表:缩放".equalsIgnoreCase(rawName)) {
			// For example, a collected text of " 85 " becomes the integer 85; text that is not an
			// integer makes parseInt throw.
			pageSetup.setScale(Integer.parseInt(getCollectedText().trim()));
		}
		super.endElement(ns, localName, rawName);
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, "表:页面设置");
		writeStringAttribute(writer, "表:名称", pageSetup.getLayoutName());
		closeOpenTagWithNewline(writer, indent);

		writeElementStart(writer, indent + 1, "表:纸张");
		writeStringAttribute(writer, "uof:纸型", pageSetup.getPaperSize());
		writeSelfClose(writer, indent + 1);

		writeTextElement(writer, indent + 1, "表:纸张方向",
				pageSetup.isLandscape() ? "landscape" : "portrait");
		writeTextElement(writer, indent + 1, "表:缩放", String.valueOf(pageSetup.getScale()));

		writeElementStart(writer, indent + 1, "表:页边距");
		writeDoubleAttribute(writer, "uof:上", pageSetup.getTopMargin());
		writeDoubleAttribute(writer, "uof:下", pageSetup.getBottomMargin());
		writeDoubleAttribute(writer, "uof:左", pageSetup.getLeftMargin());
		writeDoubleAttribute(writer, "uof:右", pageSetup.getRightMargin());
		writeDoubleAttribute(writer, "表:页眉", pageSetup.getHeaderMargin());
		writeDoubleAttribute(writer, "表:页脚", pageSetup.getFooterMargin());
		writeSelfClose(writer, indent + 1);

		writeElementStart(writer, indent + 1, "表:打印");
		writeBooleanAttribute(writer, "表:是否带网格线", pageSetup.isPrintGridlines());
		writeBooleanAttribute(writer, "表:是否带行号列标", pageSetup.isPrintHeadings());
		writeBooleanAttribute(writer, "表:是否黑白打印", pageSetup.isBlackAndWhite());
		writeSelfClose(writer, indent + 1);

		// One header/footer is written for each type from ChartValues.getTypes(), skipping types
		// for which the sheet returns no extension.
		for (byte type : ChartValues.getTypes()) {
			HeaderFooter hf = sheet.getExtension(type);
			if (hf != null) {
				new PageFooterIo(hf, sheet).writePageFooter(writer, indent + 1, type);
			}
		}
		writeElementEnd(writer, indent);
	}

	/**
	 * Writes a start tag, the text and the end tag for a child element that carries its value as
	 * text rather than as an attribute.
	 */
	private void writeTextElement(Writer writer, int indent, String name, String text)
			throws IOException {
		writeElementStart(writer, indent, name);
		closeOpenTag(writer, indent);
		writeText(writer, text);
		writeElementEnd(writer, indent);
	}
}
