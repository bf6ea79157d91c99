/*
 * Handles the common-rules section of a layout document in both directions. While parsing, each
 * recognised child element gets a new child handler built on the shared EDFDocument. That handler
 * is given this one as parent, pushed on the manager, and then given the same start event so it
 * sees its own opening tag. The metric-unit element is read as text here instead. While writing,
 * it emits view settings, an optional metric unit, page setups, security settings, users and
 * annotations in that fixed order. The metric unit is written here; every other section goes to
 * its child handler.
 */
package ralleza.office.io.edf.content;

import ralleza.office.dom.ValueConverter;
import office.dom.edf.EDFDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.AnnotationSetIo;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CommonRulesHandler extends XmlNodeHandler implements ElementNames {

	public static final String ELEMENT_NAME = "版:公用处理规则";
	public static final String LOC_ID = "f0001";
	public static final String ELEMENT_PAGE_SETTINGS = "版:页面设置集";
	public static final String LOC_ID_PAGE_SETTINGS = "f0007";
	public static final String ELEMENT_METRIC_UNIT = "版:度量单位";
	public static final String LOC_ID_METRIC_UNIT = "f0011";

	private EDFDocument document;

	public void setDocument(EDFDocument document) {
		this.document = document;
	}

	public CommonRulesHandler(EDFDocument document) {
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		// Collecting is cleared on every start tag and turned back on only for the metric-unit
		// element, so within this handler only that element's text is used in endElement.
		setCollecting(false);
		if (getElementName().equals(qName)) {
			if (getStrict())
				System.out.println(getClass().getSimpleName() + "开始解析--"
						+ qName);
		} else if ("版:默认视图设置".equals(qName)) {
			// The 版 and 档 prefixed view-settings tags both lead to a ViewSettings handler over the
			// document's view attributes.
			ViewSettings set = new ViewSettings(document.getViewAttribute());
			set.setParent(this);
			set.setElementName(qName);
			this.getManager().pushHandler(set);
			set.startElement(uri, localName, qName, atts);
		} else if (ELEMENT_PAGE_SETTINGS.equals(qName)) {
			PageSetupListElement set = new PageSetupListElement(document);
			set.setParent(this);
			set.setElementName(qName);
			this.getManager().pushHandler(set);
			set.startElement(uri, localName, qName, atts);
		} else if (ELEMENT_METRIC_UNIT.equals(qName)) {
			setCollecting(true);
		} else if (SecuritySettingsHandler.ELEMENT_NAME.equals(qName)) {
			SecuritySettingsHandler set = new SecuritySettingsHandler(
					document.getEDFDocAttribute());
			set.setParent(this);
			set.setElementName(qName);
			this.getManager().pushHandler(set);
			set.startElement(uri, localName, qName, atts);
		} else if ("版:用户集".equals(qName)) {
			UserSetSerializer set = new UserSetSerializer(document);
			set.setParent(this);
			set.setElementName(qName);
			this.getManager().pushHandler(set);
			set.startElement(uri, localName, qName, atts);
		} else if ("字:批注集".equals(qName)) {
			AnnotationSetIo set = new AnnotationSetIo(document);
			set.setParent(this);
			set.setElementName(qName);
			this.getManager().pushHandler(set);
			set.startElement(uri, localName, qName, atts);
		} else if ("档:默认视图设置".equals(qName)) {
			ViewSettings set = new ViewSettings(document.getViewAttribute());
			set.setParent(this);
			set.setElementName(qName);
			this.getManager().pushHandler(set);
			set.startElement(uri, localName, qName, atts);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String str = null;
		if (ELEMENT_METRIC_UNIT.equals(qName)) {
			str = this.getCollectedText();
			// A parsed unit also sets the scale to 1.0, overwriting any scale stored before this
			// element.
			if (str != null) {
				Byte unit = ValueConverter.parseMetricUnit(str);
				document.getEDFDocAttribute().setUnit(unit);
				document.getEDFDocAttribute()
						.setScale(1.0F);
			}
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		writeElementStart(out, indent, ELEMENT_NAME);
		writeStringAttribute(out, "uof:locID", LOC_ID);
		// The opening tag is closed before any child is written, because each child writes its own
		// element at indent plus one.
		closeOpenTagWithNewline(out, indent);
		// 默认视图设置
		ViewSettings set = new ViewSettings(document.getViewAttribute());
		set.writeIndent(out, indent + 1);
		// The element is skipped when the unit equals 9 and writeDefaults is false, so it appears
		// only for other units or when defaults are requested.
		if (document.getMetricUnit() != 9 || writeDefaults) {
			// 度量单位
			writeElementStart(out, indent + 1, ELEMENT_METRIC_UNIT);
			writeStringAttribute(out, "uof:locID", LOC_ID_METRIC_UNIT);
			writeText(out, ValueConverter.metricUnitToString(document.getMetricUnit()));
			writeElementEnd(out, indent + 1);
		}
		// 页面设置集
		PageSetupListElement set2 = new PageSetupListElement(document);
		// Unlike the view settings above, the remaining child writers get this handler as parent
		// before they write.
		set2.setParent(this);
		set2.writeIndent(out, indent + 1);
		// 安全设置
		SecuritySettingsHandler set3 = new SecuritySettingsHandler(
				document.getEDFDocAttribute());
		set3.setParent(this);
		set3.writeIndent(out, indent + 1);
		// 用户集
		UserSetSerializer set4 = new UserSetSerializer(document);
		set4.setParent(this);
		set4.writeIndent(out, indent + 1);
		// 批注集
		AnnotationSetIo set5 = new AnnotationSetIo(document);
		set5.setParent(this);
		set5.writeIndent(out, indent + 1);

		writeElementEnd(out, indent);
	}
}
