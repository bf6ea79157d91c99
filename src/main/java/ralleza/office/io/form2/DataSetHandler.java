/*
 * Reads and writes one data-set definition element and its nested column elements, mapping them
 * onto a DataTable and its list of DataField objects. During SAX parsing, startElement fills the
 * table from the element's own attributes and appends one field per column element. write walks
 * the same table back out in the same attribute order. The table is registered with the owning
 * FormDocument, which also resolves the data-source reference by id.
 */
package ralleza.office.io.form2;

import ralleza.office.dom.form.DataField;
import ralleza.office.dom.form.DataTable;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.ValueConverter;
import ralleza.office.io.NodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DataSetHandler extends NodeHandler implements ralleza.office.io.form.XmlWritable {
	public static final String DATASET_TAG = "表单:数据集定义_FFCE";

	/**
	 * 数据集属性
	 */
	public static final String ID_ATTR = "表单:标识_FFCF";
	public static final String TABLE_NAME_ATTR = "表单:表名_FFD0";
	public static final String QUERY_ATTR = "表单:查询语句_FFD1";
	public static final String DATASOURCE_ATTR = "表单:关联数据源_FFD2";

	/**
	 * 列属性
	 */
	public static final String COLUMN_TAG = "表单:栏目_FFD3";
	public static final String COLUMN_ID_ATTR = "表单:标识_FFD4";
	public static final String COLUMN_NAME_ATTR = "表单:列名_FFD5";
	public static final String ALIAS_ATTR = "表单:别名_FFD6";
	public static final String DATA_TYPE_ATTR = "表单:数据类型_FFD7";
	public static final String MAPPED_TYPE_ATTR = "表单:对应类型_FFD8";

	private FormDocument document;
	/**
	 * Either supplied by the constructor or created on the first data-set start tag; column
	 * elements are appended to it, so it must already exist when any column element arrives.
	 */
	private DataTable dataSet;

	public DataSetHandler(FormDocument doc, DataTable dataSet) {
		this.document = doc;
		this.dataSet = dataSet;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		// Compares against the tag name assigned to this handler, not against DATASET_TAG
		// directly.
		if (getTagName().equals(qName)) {
			if (isDebug())
				System.out.println(getClass().getSimpleName() + "开始节点" + qName);
			// A new table is added to the document only when none was passed in, so a handler
			// built around an existing table does not register it a second time.
			if (dataSet == null) {
				dataSet = new DataTable();
				document.addDataSet(dataSet);
			}
			// Each attribute is optional and an absent one leaves the current value untouched; the
			// id, table-name and query attributes go to name, schema and description respectively.
			String value = atts.getValue(ID_ATTR);
			if (value != null)
				dataSet.setName(value);
			value = atts.getValue(TABLE_NAME_ATTR);
			if (value != null)
				dataSet.setSchema(value);
			value = atts.getValue(QUERY_ATTR);
			if (value != null)
				dataSet.setDescription(value);
			value = atts.getValue(DATASOURCE_ATTR);
			if (value != null)
				dataSet.setDataSource(document.getDataSourceById(value));
		} else if (COLUMN_TAG.equals(qName)) {
			// Each column element yields one new field, appended in document order, so two column
			// elements give two fields.
			DataField field = new DataField();
			String value = atts.getValue(COLUMN_ID_ATTR);
			if (value != null)
				field.setTypeName(value);
			value = atts.getValue(COLUMN_NAME_ATTR);
			if (value != null)
				field.setDisplayName(value);
			value = atts.getValue(ALIAS_ATTR);
			if (value != null)
				field.setFormat(value);
			value = atts.getValue(DATA_TYPE_ATTR);
			if (value != null)
				field.setComment(value);
			value = atts.getValue(MAPPED_TYPE_ATTR);
			if (value != null)
				field.setPosition(ValueConverter.parseMatchType(value));
			dataSet.addField(field);
		}
	}

	@Override
	public void write(Writer out, int indent) throws IOException {
		writeStartTag(out, indent, DATASET_TAG);
		writeAttribute(out, ID_ATTR, dataSet.getName());
		writeAttribute(out, TABLE_NAME_ATTR, dataSet.getSchema());
		writeAttribute(out, QUERY_ATTR, dataSet.getDescription());
		// The data-source attribute is left out entirely when no source is linked, while the three
		// attributes before it are always handed to writeAttribute.
		if (dataSet.getDataSource() != null)
			writeAttribute(out, DATASOURCE_ATTR, dataSet.getDataSource().getId());
		closeStartTag(out, indent);
		// Columns are written one indent level deeper, in list order, with the same
		// attribute-to-property pairing that startElement uses when reading.
		for (int i = 0; i < dataSet.getFields().size(); i++) {
			DataField field = dataSet.getFields().get(i);
			writeStartTag(out, indent + 1, COLUMN_TAG);
			writeAttribute(out, COLUMN_ID_ATTR, field.getTypeName());
			writeAttribute(out, COLUMN_NAME_ATTR, field.getDisplayName());
			writeAttribute(out, ALIAS_ATTR, field.getFormat());
			writeAttribute(out, DATA_TYPE_ATTR, field.getComment());
			writeAttribute(out, MAPPED_TYPE_ATTR, ValueConverter.toAttributeValue(field.getPosition()));
			writeEndTag(out, indent + 1);
		}
		writeEndTag(out, indent);
	}
}
