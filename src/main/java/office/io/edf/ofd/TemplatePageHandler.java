/*
 * Maps a TemplatePage element to a Watermark and back. On the TemplatePage start tag, startElement
 * creates the Watermark if none was passed in, registers it with the document and copies the ID,
 * BaseLoc, Name and ZOrder attributes. writeIndent emits one self-closing element from the same
 * fields and writes nothing when there is no Watermark.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import office.dom.edf.EdfValueConverter;
import office.dom.edf.Watermark;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TemplatePageHandler extends BaseOfdHandler {
	protected final static String templatePageTag = "TemplatePage";
	private final static String nameTag = "Name";
	private final static String zOrderTag = "ZOrder";
	
	private EDFDocument document = null;
	/**
	 * The Watermark passed in may be null; startElement then creates one.
	 */
	public TemplatePageHandler(Watermark templatePage2, EDFDocument document5) {
		this.document = document5;
		this.templatePage = templatePage2;
		setCurrentPrefix("http://www.ofdspec.org");
		setElementName(templatePageTag);
	}

	private Watermark templatePage = null;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attr) throws SAXException {
		if (matchesName(templatePageTag, qName)) {
			if (logger.isTraceEnabled()) {
				logger.trace("开始解析'" + getElementName() + "'");
			}
	
			if (templatePage == null) {
				templatePage = new Watermark();
			}
			// Each matching start tag registers the page with the document and makes the document
			// its parent.
			document.addTemplatePage(templatePage);
			templatePage.setParent(document);
	
			String ID = super.getAttribute(attr, "ID");
			if (isNotEmpty(ID)) {
				templatePage.setIdentifier(ID);
			}
	
			String BaseLoc = super.getAttribute(attr, "BaseLoc");
			// BaseLoc is escaped and stored without the emptiness check the other attributes get,
			// so its value reaches setEntryName as returned.
			BaseLoc = escapeXml(BaseLoc);
			templatePage.setEntryName(BaseLoc);
	
			String Name = super.getAttribute(attr, nameTag);
			if (isNotEmpty(Name)) {
				templatePage.setName(Name);
			}
	
			String ZOrder = super.getAttribute(attr, zOrderTag);
			if (isNotEmpty(ZOrder)) {
				// The ZOrder text becomes an integer layer through
				// EdfValueConverter.parseStackLayer, and writeIndent converts it back with
				// toStackLayer.
				int stackLayer = EdfValueConverter.parseStackLayer(ZOrder);
				templatePage.setKind(stackLayer);
			}
		}
	}

	@Override
	public void writeIndent(Writer os, int indent) throws IOException {
		// Nothing is written when no page was given or parsed.
		if (templatePage == null) {
			return;
		}
	
		writeElementStart(os, indent, qualifyLocal(templatePageTag));// <TemplatePage
		String newID = templatePage.getIdentifier();
		// ID, BaseLoc and ZOrder are always written; Name is written only when non-null.
		writeStringAttribute(os, qualifyByMode("ID", 1), newID);
		
		String newBaseLoc = templatePage.getEntryName();
		// The stored entry name goes through resolveEntryName before output.
		String BaseLoc = resolveEntryName(newBaseLoc);
		writeStringAttribute(os, qualifyByMode("BaseLoc", 1), BaseLoc);
	
		String newName = templatePage.getName3();
		if (newName != null) {
			writeStringAttribute(os, qualifyByMode(nameTag, 1), newName);
		}
	
		int newZOrder = templatePage.getKind();
		String ZOrder = EdfValueConverter.toStackLayer(newZOrder);
		writeStringAttribute(os, qualifyByMode(zOrderTag, 1), ZOrder);
	
		writeSelfClose(os, indent);
	}

	public Watermark getTemplatePage() {
		return templatePage;
	}
}
