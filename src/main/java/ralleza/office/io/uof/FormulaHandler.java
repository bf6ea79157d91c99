/*
 * Handles the math-formula element. It carries the EmbedFormula it was built with, or one given
 * later through setContainer. Parsing a start tag reads no attributes, writeIndent writes nothing,
 * and createElement returns null.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.XmlSerializer;
import ralleza.office.dom.uof.EmbedFormula;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 数学公式元素
 */
public class FormulaHandler extends XmlNodeHandler implements XmlSerializer
{

	/**
	 * ObjectSetHandler compares incoming tag names against this to pick this handler.
	 */
	public static final String FORMULA_TAG = "uof:数学公式";

	public static final String FORMULA_LOC = "u0034";

	/**
	 * Set only by the EmbedFormula constructor or setContainer.
	 */
	private EmbedFormula container;

	public FormulaHandler(EmbedFormula eo)
	{
		this.container = eo;
	}

	/**
	 * Used by ObjectSetHandler while parsing; the document is not stored and the container stays
	 * null until setContainer is called.
	 */
	public FormulaHandler(UofDocument doc)
	{

	}

	@Override
	public void writeIndent(Writer writer, int indentLevel) throws IOException
	{
	}

	@Override
	public Element createElement(Document doc)
	{
		return null;
	}

	@Override
	public void writeElement(Element root, UofDocument doc)
	{

	}

	/**
	 * @return 返回 container。
	 */
	public EmbedFormula getContainer()
	{
		return container;
	}

	/**
	 * @param container
	 *            要设置的 container。
	 */
	public void setContainer(EmbedFormula container)
	{
		this.container = container;
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		
	}
}
