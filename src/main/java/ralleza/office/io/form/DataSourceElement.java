/*
 * Reads a data source definition from its start tag into a DataSource and writes one back as a
 * single element. Unlike the control handlers, it has no FormElementBase parent: every field from
 * id to database is read here. A handler given no data source creates one and adds it to the
 * document. Writing emits all eight fields as attributes after the fixed locID and attribute-list
 * values.
 */
package ralleza.office.io.form;

import ralleza.office.dom.form.DataSource;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads and writes a data source definition (表单:数据源定义) of the form body: where the data
 * sets of the form are read from.
 */
public class DataSourceElement extends XmlNodeHandler implements XmlWritable, FormControlAttributes {
	public static final String TAG_NAME = "表单:数据源定义";
	public static final String LOC_ID = "m0001";
	public static final String ATTR_LIST = "属性";
	public static final String URL = "表单:连接地址";
	public static final String HOST = "表单:主机";
	public static final String USER = "表单:用户名";
	public static final String PASSWORD = "表单:密码";
	public static final String DATABASE = "表单:数据库";

	private FormDocument document;
	private DataSource dataSource;

	/**
	 * A null data source is created on the start tag and added to the document.
	 */
	public DataSourceElement(FormDocument document, DataSource dataSource) {
		this.document = document;
		this.dataSource = dataSource;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		// Start tags other than this handler's own element are ignored, so nothing is created or
		// changed for them.
		if (!getElementName().equals(qName)) {
			return;
		}
		if (dataSource == null) {
			dataSource = new DataSource();
			document.addDataSource(dataSource);
		}
		String value = atts.getValue(IDENTIFIER);
		if (value != null) {
			dataSource.setId(value);
		}
		value = atts.getValue(NAME);
		if (value != null) {
			dataSource.setName(value);
		}
		value = atts.getValue(TYPE);
		if (value != null) {
			// The type must be a decimal byte: "3" sets 3, while "abc", or "200" (outside -128 to
			// 127), throws a NumberFormatException out of this method.
			dataSource.setType(Byte.parseByte(value));
		}
		value = atts.getValue(URL);
		if (value != null) {
			dataSource.setUrl(value);
		}
		value = atts.getValue(HOST);
		if (value != null) {
			dataSource.setHost(value);
		}
		value = atts.getValue(USER);
		if (value != null) {
			dataSource.setUsername(value);
		}
		value = atts.getValue(PASSWORD);
		if (value != null) {
			dataSource.setPassword(value);
		}
		value = atts.getValue(DATABASE);
		if (value != null) {
			dataSource.setDatabase(value);
		}
	}

	@Override
	public void writeElement(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, TAG_NAME);
		writeStringAttribute(writer, "uof:locID", LOC_ID);
		writeStringAttribute(writer, "uof:attrList", ATTR_LIST);
		// Unlike the reading side, no field is checked for presence before it is written.
		writeStringAttribute(writer, IDENTIFIER, dataSource.getId());
		writeStringAttribute(writer, NAME, dataSource.getName());
		writeLongAttribute(writer, TYPE, dataSource.getType());
		writeStringAttribute(writer, URL, dataSource.getUrl());
		writeStringAttribute(writer, HOST, dataSource.getHost());
		writeStringAttribute(writer, USER, dataSource.getUsername());
		writeStringAttribute(writer, PASSWORD, dataSource.getPassword());
		writeStringAttribute(writer, DATABASE, dataSource.getDatabase());
		writeElementEnd(writer, indent);
	}
}
