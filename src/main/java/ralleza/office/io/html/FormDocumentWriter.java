/*
 * Renders a form document as HTML into a caller-supplied Writer. With full-page mode on, write
 * wraps the output in an html/head/body shell, chooses the stylesheet from the layout mode, and
 * adds up to one toolbar applet block for each of three element types. When there is more than one
 * page it writes a row of clickable page tabs. Every page's table and control-group children are
 * then handed to PageWriter or ContentCellWriter inside one contents div. buildBodyAttributes
 * turns the document attributes into the body tag's attributes, and escapeHtml escapes the title
 * and page names.
 */
package ralleza.office.io.html;

import ralleza.office.dom.fill.Fill.SolidFill;
import ralleza.office.dom.form.ControlGroup;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.FormRoot;
import ralleza.office.dom.form.TableNode;
import ralleza.office.dom.form.TextControl;
import ralleza.office.dom.form.TextLabel;
import ralleza.office.dom.form.ValueConverter;
import ralleza.office.dom.form.Watermark;
import ralleza.office.io.wp.HtmlWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

public class FormDocumentWriter extends IndentWriter implements HtmlWriter {

	/**
	 * The form document being rendered; write reads its pages as children and reads its attributes
	 * through getFormDocumentAttribute.
	 */
	private FormDocument document = null;

	/**
	 * When false, write emits only the tab table and the contents div, so the caller can embed
	 * them in a page of its own; when true the full html shell is added.
	 */
	private boolean fullPage = false;

	public boolean getFullPage() {
		return fullPage;
	}

	public void setFullPage(boolean fullPage) {
		this.fullPage = fullPage;
	}

	public FormDocumentWriter(FormDocument document) {
		this.document = document;
	}

	/**
	 * The indent argument sets the nesting depth for every IndentWriter-based line; the full-page
	 * shell lines use fixed leading spaces and ignore it.
	 */
	@Override
	public void write(Writer baseWriter, int indent) throws IOException {
		boolean fullPage = getFullPage();

		FormRoot root = (FormRoot) document.getChildAt(0);

		if (fullPage) {
			baseWriter.write("<html xmlns='http://www.w3.org/1999/xhtml'>\r\n");
			baseWriter.write("     <head>\r\n");

			baseWriter.write("           <meta http-equiv='Content-Type' content='text/html; charset=UTF-8'/>\r\n");
			baseWriter.write("           <title>" + escapeHtml(document.getTitle()) + "</title>\r\n");
			// Only the layout mode whose name equals "table" (case ignored) switches to the
			// alternative stylesheet; the two script includes are the same in both branches.
			if (("table").equalsIgnoreCase(ValueConverter.toLayoutModeName(document.getFormDocumentAttribute().getLayoutMode()))) {
				baseWriter.write("           <link rel='stylesheet' type='text/css' href='cpcofficet.css'/>\r\n");
				baseWriter.write("           <script type='text/javascript' src='cpcoffice.js'></script>\r\n");
				baseWriter.write("           <script type='text/javascript' src='loadapplet.js'></script>\r\n");
			} else {

				baseWriter.write("           <link rel='stylesheet' type='text/css' href='cpcoffice.css'/>\r\n");
				baseWriter.write("           <script type='text/javascript' src='cpcoffice.js'></script>\r\n");
				baseWriter.write("           <script type='text/javascript' src='loadapplet.js'></script>\r\n");
			}
			baseWriter.write("     </head>\r\n");
			// The attribute string is built once from the document's attributes and inserted
			// between "body" and the closing bracket.
			baseWriter.write("     <body " + buildBodyAttributes(document) + ">\r\n");
			baseWriter.write("           <center>\r\n");

			// For each of the three element types, the first element whose visibility flag is set
			// produces one toolbar div and the loop breaks, so at most three toolbar blocks are
			// written and each type gets at most one.
			List labelElements = document.getFormElementByType(18);
			if (labelElements != null && labelElements.size() > 0) {

				// Elements are cast to TextLabel here, so every element returned for this type
				// must be a TextLabel or a ClassCastException ends the write.
				for (int i = 0; i < labelElements.size(); i++) {
					TextLabel label = (TextLabel) labelElements.get(i);
					if (label.createPropertySet().isToolbarShown()) {

						baseWriter.write("                <div id='divtools' class='toolbar'>\r\n");
						baseWriter
								.write("                     <applet id='tool1' name='tool1' width='800px' height='100px' code='ralleza.office.applet.WTraceEditor.class' sarchive='ralleza-office-comm.jar,ralleza-office-wp.jar'></applet>\r\n");
						baseWriter.write("                </div>\r\n");
						break;
					} else {
						baseWriter.write("");
					}
				}
			}

			// Same first-visible-wins scan as above, using the applet settings of Watermark
			// elements and a different applet class.
			List watermarkElements = document.getFormElementByType(31);
			if (watermarkElements != null && watermarkElements.size() > 0) {

				for (int i = 0; i < watermarkElements.size(); i++) {
					Watermark label = (Watermark) watermarkElements.get(i);
					if (label.getAppletSettings().isVisible()) {

						baseWriter.write("                <div id='divtools' class='toolbar'>\r\n");
						baseWriter
								.write("                     <applet id='tool1' name='tool1' width='800px' height='100px' code='ralleza.office.applet.WEdfViewer.class' sarchive='ralleza-office-comm.jar,ralleza-office-edf.jar'></applet>\r\n");
						baseWriter.write("                </div>\r\n");
						break;
					} else {
						baseWriter.write("");
					}
				}
			}

			// Same scan again for TextControl elements, testing the visibility of their toolbar
			// control.
			List textControlElements = document.getFormElementByType(32);
			if (textControlElements != null && textControlElements.size() > 0) {

				for (int i = 0; i < textControlElements.size(); i++) {
					TextControl label = (TextControl) textControlElements.get(i);
					if (label.getToolbarControl().isVisible()) {

						baseWriter.write("                <div id='divtools' class='toolbar'>\r\n");
						baseWriter
								.write("                     <applet id='tool1' name='tool1' width='800px' height='100px' code='ralleza.office.applet.WSSViewer.class' sarchive='ralleza-office-comm.jar,ralleza-office-ss.jar'></applet>\r\n");
						baseWriter.write("                </div>\r\n");
						break;
					} else {
						baseWriter.write("");
					}
				}
			}

			// Shifts the tab table and contents div four levels deeper so they nest inside the
			// center element written above.
			indent = indent + 4;
		}
		int num = document.getChildrenCount();// pages size

		// A single-page document gets no tab bar; its one page is still written into the contents
		// div below.
		if (num > 1) {
			// write the page tab
			super.indent(baseWriter, indent);
			baseWriter.write("<table id='tabs' class='tabs' cellspacing='0' cellpadding='0'>");
			super.newline(baseWriter);
			super.indent(baseWriter, indent + 1);
			baseWriter.write("<tr>");
			super.newline(baseWriter);
			// Each page gets an 80px cell holding a small table with id "tab" plus the page index;
			// clicking it calls secBoard with that index, which ties tab i to the page PageWriter
			// writes with index i.
			for (int i = 0; i < num; i++) {
				FormRoot page = (FormRoot) document.getChildAt(i);
				super.indent(baseWriter, indent + 2);
				baseWriter.write("<td style='width:80px'>");
				super.newline(baseWriter);
				super.indent(baseWriter, indent + 3);
				baseWriter.write("<table id = 'tab" + i + "' style='width:100%;border:0;' cellspacing='0' cellpadding='0' " + "class='noselecttab' "
						+ "onclick='secBoard(" + i + ")'>");
				super.newline(baseWriter);
				super.indent(baseWriter, indent + 4);
				baseWriter.write("<tr>");
				super.newline(baseWriter);
				super.indent(baseWriter, indent + 5);
				baseWriter.write("<td class='tab_lc' style='width:10px;'>&nbsp;&nbsp;</td>");
				super.newline(baseWriter);
				super.indent(baseWriter, indent + 5);
				// Page names are escaped, so a name such as "A&B" is written as "A&amp;B".
				baseWriter.write("<td nowrap class='tab_bg'>" + escapeHtml(page.getName()) + "</td>");
				super.newline(baseWriter);
				super.indent(baseWriter, indent + 5);
				baseWriter.write("<td class='tab_rc' style='width:10px;'>&nbsp;&nbsp;</td>");
				super.newline(baseWriter);
				super.indent(baseWriter, indent + 4);
				baseWriter.write("</tr>");
				super.newline(baseWriter);
				super.indent(baseWriter, indent + 3);
				baseWriter.write("</table>");
				super.newline(baseWriter);
				super.indent(baseWriter, indent + 2);
				baseWriter.write("</td>");
				super.newline(baseWriter);
			}

			super.indent(baseWriter, indent + 2);
			// The filler cell takes up the rest of an 800px row: with 3 pages it is 800 - 240 =
			// 560px wide, and with 10 pages it is 0px.
			baseWriter.write("<td style='width:" + (800 - 80 * document.getChildrenCount()) + "px'>");
			baseWriter.write("&nbsp;");
			baseWriter.write("</td>");
			super.newline(baseWriter);
			super.indent(baseWriter, indent + 1);
			baseWriter.write("</tr>");
			super.newline(baseWriter);
			super.indent(baseWriter, indent);
			baseWriter.write("</table>");
			super.newline(baseWriter);
		}

		super.indent(baseWriter, indent);
		baseWriter.write("<div id='contents' " + "class='contcontainer'>");
		super.newline(baseWriter);
		// write the page element
		String dele = ValueConverter.toDisplayModeName(document.getFormDocumentAttribute().getDisplayMode());
		String res = ValueConverter.toLayoutModeName(document.getFormDocumentAttribute().getLayoutMode());

		for (int i = 0; i < num; i++) {
			FormRoot page = (FormRoot) document.getChildAt(i);
			// Converting the saved names back and setting them before each page means every page
			// starts from the modes the document had when writing began, whatever earlier page
			// writers did to the shared attribute object.
			document.getFormDocumentAttribute().setDisplayMode(ValueConverter.toDisplayMode(dele));
			document.getFormDocumentAttribute().setLayoutMode(ValueConverter.toLayoutMode(res));
			// Only TableNode and ControlGroup children produce output; children of any other type
			// are skipped with no output.
			for (int j = 0; j < page.getChildrenCount(); j++) {
				if (page.getChildAt(j) instanceof TableNode) {
					TableNode element = (TableNode) page.getChildAt(j);
					PageWriter pageWriter = new PageWriter(page, element);
					pageWriter.setIndex(i);
					// The browser string, "ie" unless setBrowser changed it, is passed to
					// PageWriter as its standard.
					pageWriter.setStandard(this.getBrowser());
					pageWriter.write(baseWriter, indent + 1);
				} else if (page.getChildAt(j) instanceof ControlGroup) {
					ControlGroup group = (ControlGroup) page.getChildAt(j);
					ContentCellWriter cellWriter = new ContentCellWriter(group);
					cellWriter.writeContent(baseWriter, indent + 1);
				}
			}
		}
		super.indent(baseWriter, indent);
		baseWriter.write("</div>");
		super.newline(baseWriter);
		// The closing tags are written only in full-page mode, which matches the opening shell
		// written above.
		if (fullPage) {
			baseWriter.write("           </center>\r\n");
			baseWriter.write("     </body>\r\n");
			baseWriter.write("</html>\r\n");
		}
	}

	/**
	 * Each attribute is appended as " name='value' " only when its value is non-null and
	 * non-empty, and the order of the checks below sets the order of attributes in the tag.
	 */
	private String buildBodyAttributes(FormDocument document) {
		StringBuffer bodyParams = new StringBuffer();
		String text = null;
		text = document.getFormDocumentAttribute().getActiveLinkColor().getHexString();
		if (text != null && !"".equals(text)) {
			bodyParams.append(" alink='" + text + "' ");
		}
		text = document.getFormDocumentAttribute().getBackgroundImage();
		if (text != null && !"".equals(text)) {
			bodyParams.append(" background='" + text + "' ");
		}
		// The background fill is cast to SolidFill, so any other fill type makes this throw a
		// ClassCastException.
		text = ((SolidFill) document.getFormDocumentAttribute().getBackgroundFill()).getColor().getHexString();
		if (text != null && !"".equals(text)) {
			bodyParams.append(" bgcolor='" + text + "' ");
		}
		text = document.getFormDocumentAttribute().getBackgroundProperties();
		if (text != null && !"".equals(text)) {
			bodyParams.append(" bgproperties='" + text + "' ");
		}
		// Concatenating the int margin with "" always yields a non-empty string, so all four
		// margin attributes are always written, even when a margin is 0.
		text = document.getFormDocumentAttribute().getTopMargin() + "";
		if (text != null && !"".equals(text)) {
			bodyParams.append(" topmargin='" + text + "' ");
		}
		text = document.getFormDocumentAttribute().getBottomMargin() + "";
		if (text != null && !"".equals(text)) {
			bodyParams.append(" bottommargin='" + text + "' ");
		}
		text = document.getFormDocumentAttribute().getLeftMargin() + "";
		if (text != null && !"".equals(text)) {
			bodyParams.append(" leftmargin='" + text + "' ");
		}
		text = document.getFormDocumentAttribute().getRightMargin() + "";
		if (text != null && !"".equals(text)) {
			bodyParams.append(" rightmargin='" + text + "' ");
		}
		text = document.getFormDocumentAttribute().getStyle();
		if (text != null && !"".equals(text)) {
			bodyParams.append(" style='" + text + "' ");
		}
		text = document.getFormDocumentAttribute().getId();
		if (text != null && !"".equals(text)) {
			bodyParams.append(" id='" + text + "' ");
		}
		text = document.getFormDocumentAttribute().getTextColor().getHexString();
		if (text != null && !"".equals(text)) {
			bodyParams.append(" id='" + text + "' ");
		}
		text = document.getFormDocumentAttribute().getLinkColor().getHexString();
		if (text != null && !"".equals(text)) {
			bodyParams.append(" link='" + text + "' ");
		}
		text = document.getFormDocumentAttribute().getLang();
		if (text != null && !"".equals(text)) {
			bodyParams.append(" lang='" + text + "' ");
		}
		text = ValueConverter.toDirectionName(document.getFormDocumentAttribute().getDirection());
		if (text != null && !"".equals(text)) {
			bodyParams.append(" dir='" + text + "' ");
		}
		text = document.getFormDocumentAttribute().getStyle();
		if (text != null && !"".equals(text)) {
			bodyParams.append(" style='" + text + "' ");
		}
		text = document.getFormDocumentAttribute().getStyleClass();
		if (text != null && !"".equals(text)) {
			bodyParams.append(" class='" + text + "' ");
		}
		text = document.getFormDocumentAttribute().getOnBlur();
		if (text != null && !"".equals(text)) {
			bodyParams.append(" onblur='" + text + "' ");
		}
		text = document.getFormDocumentAttribute().getOnFocus();
		if (text != null && !"".equals(text)) {
			bodyParams.append(" onfocus='" + text + "' ");
		}
		// The onload handler always begins with "secBoard(0);", so the first page's tab is
		// selected when the page loads, and any handler from the document follows it.
		text = document.getFormDocumentAttribute().getOnLoad();
		text = "secBoard(0);" + text;
		if (text != null && !"".equals(text)) {
			bodyParams.append(" onload='" + text + "' ");
		}
		text = document.getFormDocumentAttribute().getOnUnload();
		if (text != null && !"".equals(text)) {
			bodyParams.append(" onunload='" + text + "' ");
		}
		text = document.getFormDocumentAttribute().getOnResize();
		if (text != null && !"".equals(text)) {
			bodyParams.append(" onresize='" + text + "' ");
		}
		text = document.getFormDocumentAttribute().getOnError();
		if (text != null && !"".equals(text)) {
			bodyParams.append(" onerror='" + text + "' ");
		}
		text = document.getFormDocumentAttribute().getTextColor().getHexString();
		if (text != null && !"".equals(text)) {
			bodyParams.append(" text='" + text + "' ");
		}
		// The paper size value is the only attribute value this method passes through escapeHtml;
		// the others are inserted as they are.
		text = document.getFormDocumentAttribute().getPaperSize();
		if (text != null && !"".equals(text)) {
			bodyParams.append(" title='" + escapeHtml(text) + "' ");
		}
		text = document.getFormDocumentAttribute().getVisitedLinkColor().getHexString();
		if (text != null && !"".equals(text)) {
			bodyParams.append(" vlink='" + text + "' ");
		}

		return bodyParams.toString();
	}

	/**
	 * Escapes the five HTML-special characters and copies every other character unchanged, for
	 * example "a<b's" becomes "a&lt;b&#39;s". String.valueOf turns a null argument into the text
	 * "null" instead of throwing.
	 */
	private static String escapeHtml(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			switch (ch) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * Defaults to "ie" and is read only by write, which hands it to each PageWriter.
	 */
	private String browser = "ie";

	public String getBrowser() {
		return browser;
	}

	public void setBrowser(String value) {
		this.browser = value;
	}
}
