/*
 * Parses a data-set definition element and its field elements from SAX events into a DataTable
 * held by a FormDocument, and writes the same structure back out as XML. On the element matching
 * getElementName, startElement creates and registers the table if none was given, then copies the
 * id, table name, query and data-source attributes. Each later field element adds one DataField to
 * that table. writeElement emits the definition start tag with fixed locID and attrList values,
 * then one nested field element per entry in the table's field list, then the closing tag.
 */
package ralleza.office.io.form;

import ralleza.office.dom.form.DataField;
import ralleza.office.dom.form.DataTable;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.ValueConverter;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 数据集定义解析类
 * 
 */
public class DataSetReader extends XmlNodeHandler implements FormControlAttributes, XmlWritable {
	
	public static final String DATA_SET_DEFINITION="表单:数据集定义";
	public static final String LOC_ID="m0001";
	public static final String ATTR_LIST="属性";
	public static final String TABLE_NAME="表单:表名";
	public static final String QUERY="表单:查询语句";
	public static final String DATA_SOURCE="表单:关联数据源";
	public static final String FIELD="表单:栏目";
	public static final String FIELD_LOC_ID="m0001";
	public static final String FIELD_ATTR_LIST="属性";
	public static final String COLUMN_NAME="表单:列名";
	public static final String ALIAS="表单:别名";
	public static final String DATA_TYPE="表单:数据类型";
	public static final String MATCH_TYPE="表单:对应类型";
	
	/**
	 * Used both to register a newly created table and to look up the data-source attribute by id.
	 */
	private FormDocument document;
	/**
	 * May be null at construction, and is then created by the first definition element. Field
	 * elements append to this table, so a definition element has to be handled before its fields.
	 */
	private DataTable dataSet;
	
	/**
	 * 数据集定义的解析类
	 * @param document 表单文档
	 * @param dataSet 数据集
	 */
	public DataSetReader(FormDocument document,DataTable dataSet){
		this.document=document;
		this.dataSet =dataSet;
	}
	
	/**
	 * 主要功能：表单文件的解析
	 * 
	 */
	@Override
	public void startElement(String uri, String localName,String qName, Attributes attributes) throws SAXException {
		if (getElementName().equals(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始节点" + qName);
			}
						
			// 数据集不存在时新建并加入文档
			if (dataSet == null) {
				dataSet =new DataTable();
				document.addDataSet(dataSet);
			}
			
			//解析文件属性节点信息
			String id=attributes.getValue("表单:标识");
			// Each attribute is copied only when present, so an absent attribute leaves the
			// table's existing value in place instead of clearing it.
			if(id!=null){
				dataSet.setId(id);
			}
			String name=attributes.getValue(TABLE_NAME);
			if(name!=null){
				dataSet.setTableName(name);
			}
			String sql=attributes.getValue(QUERY);
			if(sql!=null){
				dataSet.setQuery(sql);
			}
			String dataSource=attributes.getValue(DATA_SOURCE);
			if(dataSource!=null){
				// What is stored is the object the document returns for that id, not the id text.
				// The outcome therefore depends on what the document holds at this point in the
				// parse.
				dataSet.setDataSource(document.getDataSourceById(dataSource));
			}
		} else if ("表单:栏目".equals(qName)) {
			DataField dataField=new DataField();
			String index=attributes.getValue("表单:标识");
			if(index!=null){
				dataField.setId(index);
			}
			String colum=attributes.getValue(COLUMN_NAME);
			if(colum!=null){
				dataField.setColumnName(colum);
			}
			String alias=attributes.getValue(ALIAS);
			if(alias!=null){
				dataField.setAlias(alias);
			}
			String type=attributes.getValue(DATA_TYPE);
			if(type!=null){
				dataField.setDataType(type);
			}
			String matchType=attributes.getValue(MATCH_TYPE);
			if(matchType!=null){
				dataField.setMatchType(ValueConverter.parseMatchType(matchType));
			}
			// Fields are appended in the order their elements appear, and writeElement later emits
			// them in that same list order.
			dataSet.addField(dataField);
		}
	}
	
	/**
	 * 主要功能：按UOF结构写出数据集定义及其栏目
	 * 
	 */
	@Override
	public void writeElement(Writer write, int indent) throws IOException {
		//<表单:数据集定义 uof:locID="m0001" uof:attrList="属性"
	  writeElementStart(write, indent, DATA_SET_DEFINITION);
	  writeStringAttribute(write, "uof:locID", LOC_ID);
	  writeStringAttribute(write, "uof:attrList", ATTR_LIST);
	  writeStringAttribute(write, "表单:标识", 
	  dataSet.getId());
	  writeStringAttribute(write, TABLE_NAME, 
	  dataSet.getTableName());
	  writeStringAttribute(write, QUERY, dataSet.getQuery()); 
	  // The data-source attribute is written only when one is set, and then as its id, the same
	  // form startElement looks it up by.
	  if (dataSet.getDataSource() != null)
	  writeStringAttribute(write, DATA_SOURCE, 
	  dataSet.getDataSource().getId());
	  closeOpenTagWithNewline(write, indent);
	  // Each field becomes its own element one level deeper than the definition. With an empty
	  // field list the loop writes nothing, and the definition closes straight after its start
	  // tag.
	  for (int j = 0; j < dataSet.getFields().size(); j++) {
			  DataField dataField = dataSet.getFields().get(j);
			  //<表单:栏目 uof:locID="m0001" uof:attrList="属性"
			  writeElementStart(write, indent + 1, FIELD);
			  writeStringAttribute(write, "uof:locID", FIELD_LOC_ID);
			  writeStringAttribute(write, "uof:attrList", FIELD_ATTR_LIST);
			  writeStringAttribute(write, "表单:标识", 
					  dataField.getTypeName());
			  writeStringAttribute(write, COLUMN_NAME, 
					  dataField.getDisplayName());
			  writeStringAttribute(write, ALIAS, 
					  dataField.getFormat());
			  writeStringAttribute(write, DATA_TYPE, 
					  dataField.getComment());
			  // formatMatchType is the writing counterpart of the parseMatchType call used when
			  // reading.
			  writeStringAttribute(write, MATCH_TYPE, 
					  ValueConverter.formatMatchType(dataField.getPosition())
					  );
			  writeElementEnd(write, indent + 1);
		  }
	  writeElementEnd(write, indent);
	 
	}
}
