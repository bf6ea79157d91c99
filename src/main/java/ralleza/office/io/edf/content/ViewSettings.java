/*
 * Reads and writes the default view settings element, whose children each carry one value as text.
 * Reading collects text inside every child and, at each child's end, matches its name without the
 * prefix against the constant names and converts the text into the view preferences. Writing
 * always emits all eight children in a fixed order from the same preferences.
 */
package ralleza.office.io.edf.content;

import office.dom.edf.EdfValueConverter;
import office.dom.edf.ViewPreferences;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The default view settings of a fixed-layout UOF document: zoom mode and ratio, window mode, page
 * layout, tab display and which bars are hidden, one child element each, named as the view
 * preferences describe them.
 */
public class ViewSettings extends XmlNodeHandler implements XmlWritable {

	public static final String ELEMENT_NAME = "版:默认视图设置";
	public static final String ZOOM_MODE = "版:缩放模式";
	public static final String ZOOM = "版:缩放率";
	public static final String PAGE_MODE = "版:窗口模式";
	public static final String PAGE_LAYOUT = "版:页面布局模式";
	public static final String TAB_DISPLAY = "版:任务栏模式";
	public static final String HIDE_MENUBAR = "版:隐藏菜单栏";
	public static final String HIDE_TOOLBAR = "版:隐藏工具栏";
	public static final String HIDE_WINDOW_UI = "版:隐藏窗口";

	private final ViewPreferences view;

	public ViewSettings(ViewPreferences view) {
		this.view = view;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts)
			throws SAXException {
		// Every child holds its value as text.
		setCollecting(!getElementName().equals(qName));
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String text = getCollectedText();
		// Empty text leaves the setting unchanged, and a child with an unknown name is ignored.
		if (isNotEmpty(text)) {
			// Names are compared after the first colon, so a child matches whatever prefix it
			// carries; for example 版:缩放率 and any other prefix followed by 缩放率 both set the zoom.
			String local = qName.substring(qName.indexOf(':') + 1);
			if (local.equals(local(ZOOM_MODE))) {
				view.setZoomMode(EdfValueConverter.parseDestinationFit(text));
			} else if (local.equals(local(ZOOM))) {
				// Text that is not a number throws NumberFormatException here.
				view.setZoom(Float.parseFloat(text));
			} else if (local.equals(local(PAGE_MODE))) {
				view.setPageMode(EdfValueConverter.parseViewerOption(text));
			} else if (local.equals(local(PAGE_LAYOUT))) {
				view.setPageLayout(EdfValueConverter.parsePageLayout(text));
			} else if (local.equals(local(TAB_DISPLAY))) {
				view.setTabDisplay(EdfValueConverter.parseDisplayTitleKind(text));
			} else if (local.equals(local(HIDE_MENUBAR))) {
				// Boolean.parseBoolean gives true only for "true" in any letter case; any other
				// text gives false.
				view.setHideMenubar(Boolean.parseBoolean(text));
			} else if (local.equals(local(HIDE_TOOLBAR))) {
				view.setHideToolbar(Boolean.parseBoolean(text));
			} else if (local.equals(local(HIDE_WINDOW_UI))) {
				view.setWindowUi(Boolean.parseBoolean(text));
			}
		}
		// The end is handed on to the base handler after the value is taken, whichever branch ran.
		super.endElement(uri, localName, qName);
	}

	/**
	 * With no colon indexOf gives -1, so the whole name is kept.
	 */
	private static String local(String name) {
		return name.substring(name.indexOf(':') + 1);
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		writeElementStart(out, indent, ELEMENT_NAME);
		closeOpenTagWithNewline(out, indent);
		writeChild(out, indent + 1, ZOOM_MODE, EdfValueConverter.toDestinationFit(view.getZoomMode()));
		// The zoom is written with String.valueOf, the form Float.parseFloat reads back.
		writeChild(out, indent + 1, ZOOM, String.valueOf(view.getZoom()));
		writeChild(out, indent + 1, PAGE_MODE, EdfValueConverter.toViewerOption(view.getPageMode()));
		writeChild(out, indent + 1, PAGE_LAYOUT, EdfValueConverter.toPageLayout(view.getPageLayout()));
		writeChild(out, indent + 1, TAB_DISPLAY,
				EdfValueConverter.toDisplayTitleKind(view.getTabDisplay()));
		writeChild(out, indent + 1, HIDE_MENUBAR, String.valueOf(view.isHideMenubar()));
		writeChild(out, indent + 1, HIDE_TOOLBAR, String.valueOf(view.isHideToolbar()));
		writeChild(out, indent + 1, HIDE_WINDOW_UI, String.valueOf(view.isWindowUi()));
		writeElementEnd(out, indent);
	}

	private void writeChild(Writer out, int indent, String name, String value) throws IOException {
		writeElementStart(out, indent, name);
		closeOpenTag(out, indent);
		writeText(out, value);
		writeElementEnd(out, indent);
	}
}
