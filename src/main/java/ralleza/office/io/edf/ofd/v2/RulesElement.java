/*
 * Handles the Rules strategy of a text layout. A MaxRowCount attribute is kept in the
 * RichTextLayout's indent, and there is one Rule child per run. Writing casts the layout's
 * strategy to RichTextLayout and hands each run to a RuleElement in list order. On parse, the
 * Rules tag installs a new RichTextLayout on the layout. Each later Rule tag appends a fresh run,
 * makes a RuleElement for it the current handler and forwards the start event, so runs keep
 * document order.
 */
package ralleza.office.io.edf.ofd.v2;

import ralleza.office.dom.edf.v2.TextLayout;
import ralleza.office.dom.edf.v2.TextLayout.RichTextLayout;
import ralleza.office.dom.edf.v2.TextLayout.RichTextLayout.RichTextRun;
import office.io.edf.ofd.BaseOfdHandler;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RulesElement extends BaseOfdHandler {

	protected static final String rulesTag = "Rules";

	// 属性
	private static final String maxRowCountAttr = "MaxRowCount";

	private static final String ruleTag = "Rule";

	private RichTextLayout rules;
	private TextLayout layout;

	public RulesElement(TextLayout layout) {
		this.layout = layout;
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
		// The cast requires the strategy to be a RichTextLayout; LayoutElement reaches this
		// handler only for strategies that are neither ellipsis nor wrap.
		this.rules = (RichTextLayout) layout.getLayout();
		if (rules == null)
			return;
		writeStartTag(writer, indent, qualifiedName(rulesTag));
		// MaxRowCount is written unconditionally from the indent, so the indent must be set before
		// writing.
		writeAttribute(writer, maxRowCountAttr, rules.getIndent().intValue());
		closeStartTag(writer, indent);
		List<RichTextRun> runs = rules.getRuns();
		if (runs != null) {
			for (RichTextRun rule : runs) {
				RuleElement ruleElement = new RuleElement(rule);
				ruleElement.setTagName(qualifiedName(ruleTag));
				ruleElement.setParent(this);
				ruleElement.write(writer, indent + 1);
			}
		}
		writeEndTag(writer, indent);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		setCollectText(false);
		if (isElement(rulesTag, qName)) {
			this.rules = new RichTextLayout();
			layout.setLayout(rules);
			String maxRowCount = getAttribute(attributes, maxRowCountAttr);
			if (hasValue(maxRowCount)) {
				rules.setIndent(Integer.valueOf(maxRowCount));
			}
		} else if (isElement(ruleTag, qName)) {
			RichTextRun rule = new RichTextRun();
			// Depends on the Rules tag having arrived first, so that rules is non-null, and on
			// getRuns returning a list that accepts additions.
			rules.getRuns().add(rule);
			RuleElement ruleEle = new RuleElement(rule);
			ruleEle.setParent(this);
			ruleEle.setTagName(qName);
			getParseContext().setCurrentHandler(ruleEle);
			ruleEle.startElement(uri, localName, qName, attributes);
		}
	}

}
