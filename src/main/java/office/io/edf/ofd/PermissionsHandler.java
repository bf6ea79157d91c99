/*
 * Maps the OFD Permissions block onto the document's DocSettings and writes it back. While
 * reading, the simple boolean entries turn on text collection at their start tag and are parsed
 * from the collected text in endElement. Print and ValidPeriod carry attributes, so they are read
 * directly in startElement. writeIndent emits only the settings DocSettings actually contains,
 * each guarded by containsKey. The Permissions wrapper opens lazily before the first entry written
 * and closes only if it was opened.
 */
package office.io.edf.ofd;

import office.dom.edf.DocSettings;
import office.dom.edf.EDFDocument;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>
 * Description:版式文档权限节点的解析类
 * </p>
 * 
 */
public class PermissionsHandler extends BaseOfdHandler {

	/** Permissions节点 */
	public static final String PERMISSIONS_ELEMENT = "Permissions";
	/** Edit节点 */
	private static final String EDIT_ELEMENT = "Edit";
	/** Annot节点 */
	private static final String ANNOT_ELEMENT = "Annot";
	/** Export节点 */
	private static final String EXPORT_ELEMENT = "Export";
	/** Signature节点 */
	private static final String SIGNATURE_ELEMENT = "Signature";
	/** Watermark节点 */
	private static final String WATERMARK_ELEMENT = "Watermark";
	/** PrintScreen节点 */
	private static final String PRINT_SCREEN_ELEMENT = "PrintScreen";
	/** Print节点 */
	private static final String PRINT_ELEMENT = "Print";
	/** Printable属性 */
	private static final String PRINTABLE_ATTR = "Printable";
	/** Copies属性 */
	private static final String COPIES_ATTR = "Copies";
	/** ValidPeriod节点 */
	private static final String VALID_PERIOD_ELEMENT = "ValidPeriod";
	/** StartDate属性 */
	private static final String START_DATE_ATTR = "StartDate";
	/** EndDate属性 */
	private static final String END_DATE_ATTR = "EndDate";

	/** 所属的ofd文档对像 */
	private EDFDocument document = null;

	/**
	 * Sets the element name so that getElementName reports Permissions in the trace log.
	 */
	public PermissionsHandler(EDFDocument document) {
		this.document = document;
		setElementName(PERMISSIONS_ELEMENT);
		setCurrentPrefix(OFD_NAMESPACE);

	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes attributes)
			throws SAXException {
		if (matchesName(PERMISSIONS_ELEMENT, qName)) {
			/**
			 * 进入版式文档权限解析起点
			 */
			this.logger.trace("开始解析'" + getElementName() + "'");

		} else if (matchesName(EDIT_ELEMENT, qName)) {
			// Turns on text collection so that the element's character data is available from
			// getCollectedText when endElement handles this tag. Each boolean entry below does the
			// same.
			super.setCollecting(true);
		} else if (matchesName("Copy", qName)) {
			super.setCollecting(true);
		} else if (matchesName("Assem", qName)) {
			super.setCollecting(true);
		} else if (matchesName("SaveAs", qName)) {
			super.setCollecting(true);
		} else if (matchesName(ANNOT_ELEMENT, qName)) {
			super.setCollecting(true);
		} else if (matchesName(EXPORT_ELEMENT, qName)) {
			super.setCollecting(true);
		} else if (matchesName(SIGNATURE_ELEMENT, qName)) {
			super.setCollecting(true);
		} else if (matchesName(WATERMARK_ELEMENT, qName)) {
			super.setCollecting(true);
		} else if (matchesName(PRINT_SCREEN_ELEMENT, qName)) {
			super.setCollecting(true);
		} else if (matchesName(PRINT_ELEMENT, qName)) {
			String printableString = super.getAttribute(attributes, PRINTABLE_ATTR);
			if (isNotEmpty(printableString)) {
				// Boolean.parseBoolean returns true only for "true" in any case. For example, "1"
				// or "yes" stores false.
				document.getEDFDocAttribute().setCanPrint(Boolean.parseBoolean(printableString));
			}

			String copiesString = super.getAttribute(attributes, COPIES_ATTR);
			if (this.isNotEmpty(copiesString)) {
				// Integer.parseInt throws NumberFormatException for a Copies value that is not a
				// whole number, and SAX parsing stops with it.
				document.getEDFDocAttribute().setCopies(Integer.parseInt(copiesString));
			}
		} else if (matchesName(VALID_PERIOD_ELEMENT, qName)) {
			String validStartString = super.getAttribute(attributes, START_DATE_ATTR);
			if (isNotEmpty(validStartString)) {
				// Start and end dates are stored as raw strings, with no date parsing, and written
				// back unchanged.
				document.getEDFDocAttribute().setValidStart(validStartString);
			}

			String validEndString = super.getAttribute(attributes, END_DATE_ATTR);
			if (isNotEmpty(validEndString)) {
				document.getEDFDocAttribute().setValidEnd(validEndString);
			}
		}

	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		String attributeTrueString = null;
		if (matchesName(EDIT_ELEMENT, qName)) {
			// Text gathered since the matching start tag. If it is empty, the setting is left
			// untouched instead of being set to false.
			attributeTrueString = this.getCollectedText();
			if (isNotEmpty(attributeTrueString)) {
				document.getEDFDocAttribute().setCanEdit(Boolean.parseBoolean(attributeTrueString));
			}
		} else if (matchesName("Copy", qName)) {
			attributeTrueString = this.getCollectedText();
			if (isNotEmpty(attributeTrueString)) {
				document.getEDFDocAttribute().setCanCopy(Boolean.parseBoolean(attributeTrueString));
			}
		} else if (matchesName("Assem", qName)) {
			attributeTrueString = this.getCollectedText();
			if (isNotEmpty(attributeTrueString)) {
				document.getEDFDocAttribute().setCanAssemble(Boolean.parseBoolean(attributeTrueString));
			}
		} else if (matchesName("SaveAs", qName)) {
			attributeTrueString = this.getCollectedText();
			if (isNotEmpty(attributeTrueString)) {
				document.getEDFDocAttribute().setCanSaveAs(Boolean.parseBoolean(attributeTrueString));
			}
		} else if (matchesName(ANNOT_ELEMENT, qName)) {
			attributeTrueString = this.getCollectedText();
			if (isNotEmpty(attributeTrueString)) {
				document.getEDFDocAttribute().setCanAnnotate(Boolean.parseBoolean(attributeTrueString));
			}
		} else if (matchesName(EXPORT_ELEMENT, qName)) {
			attributeTrueString = this.getCollectedText();
			if (isNotEmpty(attributeTrueString)) {
				document.getEDFDocAttribute().setCanExport(Boolean.parseBoolean(attributeTrueString));
			}
		} else if (matchesName(SIGNATURE_ELEMENT, qName)) {
			attributeTrueString = this.getCollectedText();
			if (isNotEmpty(attributeTrueString)) {
				document.getEDFDocAttribute().setCanSign(Boolean.parseBoolean(attributeTrueString));
			}
		} else if (matchesName(WATERMARK_ELEMENT, qName)) {
			attributeTrueString = this.getCollectedText();
			if (isNotEmpty(attributeTrueString)) {
				document.getEDFDocAttribute().setHasWatermark(Boolean.parseBoolean(attributeTrueString));
			}
		} else if (matchesName(PRINT_SCREEN_ELEMENT, qName)) {
			attributeTrueString = this.getCollectedText();
			if (isNotEmpty(attributeTrueString)) {
				document.getEDFDocAttribute().setCanPrintScreen(Boolean.parseBoolean(attributeTrueString));
			}
		}
		// Every end tag, matched or not, still goes through the base handler after the
		// permission-specific work.
		super.endElement(namespaceURI, localName, qName);
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		// A null document or null settings produces no output at all.
		if (this.document == null) {
			return;
		}
		DocSettings docSettings = this.document.getEDFDocAttribute();
		if (docSettings == null) {
			return;
		}
		// Stays true until the Permissions start tag is written. It decides lazily whether a
		// wrapper is opened and, at the end, whether it must be closed. If no key matches and both
		// dates are null, nothing is emitted.
		boolean isFirst = true;

		// Each entry is written only when its key is present in DocSettings, so settings that were
		// never stored stay out of the output. The output order is fixed by this method, not by
		// the order the entries were read.
		if (docSettings.containsKey(Integer.valueOf(1073807378))) {
			if (isFirst) {
				// 开始结点
				writeElementStart(writer, indent, this.qualifyLocal(PERMISSIONS_ELEMENT));
				closeOpenTagWithNewline(writer, indent);
				isFirst = false;
			}
			boolean canEdit = docSettings.canEdit();
			writeElementStart(writer, indent + 1, this.qualifyLocal(EDIT_ELEMENT));
			writeBoolean(writer, canEdit);
			writeElementEnd(writer, indent + 1);
		}

		if (docSettings.containsKey(Integer.valueOf(1073807381))) {
			if (isFirst) {
				// 开始结点
				writeElementStart(writer, indent, this.qualifyLocal(PERMISSIONS_ELEMENT));
				closeOpenTagWithNewline(writer, indent);
				isFirst = false;
			}
			boolean canAnnot = docSettings.canAnnotate();
			writeElementStart(writer, indent + 1, this.qualifyLocal(ANNOT_ELEMENT));
			writeBoolean(writer, canAnnot);
			writeElementEnd(writer, indent + 1);
		}

		if (docSettings.containsKey(Integer.valueOf(1073807380))) {
			if (isFirst) {
				// 开始结点
				writeElementStart(writer, indent, this.qualifyLocal(PERMISSIONS_ELEMENT));
				closeOpenTagWithNewline(writer, indent);
				isFirst = false;
			}
			boolean canAssem = docSettings.canAssemble();
			writeElementStart(writer, indent + 1, this.qualifyLocal("Assem"));
			writeBoolean(writer, canAssem);
			writeElementEnd(writer, indent + 1);
		}

		if (docSettings.containsKey(Integer.valueOf(1073807379))) {
			if (isFirst) {
				// 开始结点
				writeElementStart(writer, indent, this.qualifyLocal(PERMISSIONS_ELEMENT));
				closeOpenTagWithNewline(writer, indent);
				isFirst = false;
			}
			boolean canCopy = docSettings.canCopy();
			writeElementStart(writer, indent + 1, this.qualifyLocal("Copy"));
			writeBoolean(writer, canCopy);
			writeElementEnd(writer, indent + 1);

			// CopyText is written with the same value as Copy.
			writeElementStart(writer, indent + 1, this.qualifyLocal("CopyText"));
			writeBoolean(writer, canCopy);
			writeElementEnd(writer, indent + 1);
		}

		if (docSettings.containsKey(Integer.valueOf(1073807392))) {
			if (isFirst) {
				// 开始结点
				writeElementStart(writer, indent, this.qualifyLocal(PERMISSIONS_ELEMENT));
				closeOpenTagWithNewline(writer, indent);
				isFirst = false;
			}
			boolean canSaveAs = docSettings.canSaveAs();
			writeElementStart(writer, indent + 1, this.qualifyLocal("SaveAs"));
			writeBoolean(writer, canSaveAs);
			writeElementEnd(writer, indent + 1);
		}

		if (docSettings.containsKey(Integer.valueOf(1073807382))) {
			if (isFirst) {
				// 开始结点
				writeElementStart(writer, indent, this.qualifyLocal(PERMISSIONS_ELEMENT));
				closeOpenTagWithNewline(writer, indent);
				isFirst = false;
			}
			boolean canExport = docSettings.canExport();
			writeElementStart(writer, indent + 1, this.qualifyLocal(EXPORT_ELEMENT));
			writeBoolean(writer, canExport);
			writeElementEnd(writer, indent + 1);
		}

		if (docSettings.containsKey(Integer.valueOf(1073807383))) {
			if (isFirst) {
				// 开始结点
				writeElementStart(writer, indent, this.qualifyLocal(PERMISSIONS_ELEMENT));
				closeOpenTagWithNewline(writer, indent);
				isFirst = false;
			}
			boolean canSign = docSettings.canSign();
			writeElementStart(writer, indent + 1, this.qualifyLocal(SIGNATURE_ELEMENT));
			writeBoolean(writer, canSign);
			writeElementEnd(writer, indent + 1);
		}

		if (docSettings.containsKey(Integer.valueOf(1073807384))) {
			if (isFirst) {
				// 开始结点
				writeElementStart(writer, indent, this.qualifyLocal(PERMISSIONS_ELEMENT));
				closeOpenTagWithNewline(writer, indent);
				isFirst = false;
			}
			boolean hasWatermark = docSettings.hasWatermark();
			writeElementStart(writer, indent + 1, this.qualifyLocal(WATERMARK_ELEMENT));
			writeBoolean(writer, hasWatermark);
			writeElementEnd(writer, indent + 1);
		}

		if (docSettings.containsKey(Integer.valueOf(1073807385))) {
			if (isFirst) {
				// 开始结点
				writeElementStart(writer, indent, this.qualifyLocal(PERMISSIONS_ELEMENT));
				closeOpenTagWithNewline(writer, indent);
				isFirst = false;
			}
			boolean canPrintScreen = docSettings.canPrintScreen();
			writeElementStart(writer, indent + 1, this.qualifyLocal(PRINT_SCREEN_ELEMENT));
			writeBoolean(writer, canPrintScreen);
			writeElementEnd(writer, indent + 1);
		}

		if (docSettings.containsKey(Integer.valueOf(1073807386))) {
			if (isFirst) {
				// 开始结点
				writeElementStart(writer, indent, this.qualifyLocal(PERMISSIONS_ELEMENT));
				closeOpenTagWithNewline(writer, indent);
				isFirst = false;
			}
			boolean canPrint = docSettings.canPrint();
			writeElementStart(writer, indent + 1, this.qualifyLocal(PRINT_ELEMENT));
			// Copies is written only when its own key is present, while Printable is always
			// written once Print is emitted.
			if (docSettings.containsKey(Integer.valueOf(1073807387))) {
				writeLongAttribute(writer, this.qualifyByMode(COPIES_ATTR, 1), docSettings
						.getCopies());
			}
			writeBooleanAttribute(writer, this.qualifyByMode(PRINTABLE_ATTR, 1), canPrint);
			// Print carries only attributes: the open tag is closed before the end tag is written.
			closeOpenTagWithNewline(writer, indent + 1);
			writeElementEnd(writer, indent + 1);
		}

		String validStart = docSettings.getValidStart();
		String validEnd = docSettings.getValidEnd();
		// ValidPeriod is emitted when either date is set, and each date attribute only when that
		// date is non-null.
		if (validStart != null || validEnd != null) {
			if (isFirst) {
				// 开始结点
				writeElementStart(writer, indent, this.qualifyLocal(PERMISSIONS_ELEMENT));
				closeOpenTagWithNewline(writer, indent);
				isFirst = false;
			}
			writeElementStart(writer, indent + 1, this.qualifyLocal(VALID_PERIOD_ELEMENT));
			if (validStart != null) {
				writeStringAttribute(writer, this.qualifyByMode(START_DATE_ATTR, 1),
						validStart);
			}
			if (validEnd != null) {
				writeStringAttribute(writer, this.qualifyByMode(END_DATE_ATTR, 1), validEnd);
			}
			closeOpenTagWithNewline(writer, indent + 1);
			writeElementEnd(writer, indent + 1);
		}

		// 结束结点
		if (!isFirst) {
			// Closes the wrapper only if some entry opened it, so no stray end tag is written.
			writeElementEnd(writer, indent);
		}
	}
}
