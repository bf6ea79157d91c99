/*
 * Reads and writes a list of named string parameters held in an element's style list. Each entry
 * is a Parameter child with a Name attribute and text content. Writing emits the outer tag under
 * this handler's tag name, with one child per entry in list order. Parsing creates a StyleProperty
 * on each Parameter start and turns on text collection. On the matching end, it stores the
 * collected text and appends the entry to the list taken from the element.
 */
package ralleza.office.io.edf.ofd.v2;

import ralleza.office.dom.edf.v2.Element2;
import ralleza.office.dom.edf.v2.Element2.StyleProperty;
import office.io.edf.ofd.BaseOfdHandler;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ParametersElement extends BaseOfdHandler {

	protected static final String parametersTag = "Parameters";
	private static final String nameAttr = "Name";
	private static final String parameterTag = "Parameter";

	/**
	 * The list returned by the element's getStyles; entries parsed here are added to that list.
	 */
	private List<StyleProperty> parameters = null;
	/**
	 * The entry being parsed: created at a Parameter start and added at the matching end.
	 */
	private StyleProperty parameter = null;

	public ParametersElement(Element2 element) {
		setCurrentPrefix("http://www.ofdspec.org");
		if (element != null)
			parameters = element.getStyles();
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
		// An absent or empty list writes nothing, so no empty Parameters tag appears.
		if (parameters == null || parameters.size() == 0)
			return;
		writeStartTag(writer, indent, qualifiedName(getTagName()));
		closeStartTag(writer, indent);
		for (int i = 0; i < parameters.size(); i++) {
			writeStartTag(writer, indent + 1, qualifiedName(parameterTag));
			writeAttribute(writer, nameAttr, parameters.get(i).getKey());
			closeStartTag(writer, indent + 1);
			writeText(writer, parameters.get(i).getValue());
			writeEndTag(writer, indent + 1);
		}
		writeEndTag(writer, indent);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		setCollectText(false);
		if (isElement(parameterTag, qName)) {
			parameter = new StyleProperty();
			String name = getAttribute(attributes, nameAttr);
			if (hasValue(name)) {
				parameter.setKey(name);
			}
			// Text collection is switched off at every start event and on only for Parameter, so
			// only parameter text is captured.
			setCollectText(true);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (matchesElement(parameterTag, qName)) {
			String value = super.getCollectedText();
			// The value is set even when Name was absent; in that case the key stays as the
			// StyleProperty was constructed.
			parameter.setValue(value);
			parameters.add(parameter);
		}
		super.endElement(uri, localName, qName);

	}
}
