/*
 * Describes one table of a data source: its names, a query text, the source it belongs to and its
 * fields. String properties start as empty strings rather than null. The alias accessors below
 * write the same fields as the plain ones, so setId and setName, for example, overwrite each
 * other.
 */
package ralleza.office.dom.form;

import java.util.ArrayList;
import java.util.List;

public class DataTable {
	private String name = "";
	private String caption = "";
	private String remark = "";
	private String schema = "";
	private String description = "";
	private DataSource dataSource;
	private List<DataField> fields = new ArrayList<DataField>(1);
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setCaption(String caption) {
		this.caption= caption;
	}
	
	public List<DataField> getFields() {
		return fields;
	}
	
	/**
	 * Ignores a field already present by equals. DataField.setTable calls this, so attaching a
	 * field to the same table twice keeps one entry.
	 */
	public void addField(DataField field) {
	    if(!fields.contains(field))
	        fields.add(field);
	}

	public String getCaption() {
		return caption;
	}

    public void setRemark(String remark) {
        this.remark = remark;		
    }
    
    public String getRemark() {
        return remark;
    }

	/**
	 * Packs name, caption, remark, schema and the data source; the description and the fields are
	 * not included.
	 */
	public Object[] toArray() {
		return new Object[]{name, caption, remark, schema, dataSource};
	}

	/**
	 * Only stores the reference; the source's own table list changes only through
	 * DataSource.addTable.
	 */
	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;		
	}

	// The data-set readers and writers name the same properties as follows: the id is the name,
	// the table name the schema, the display name the caption and the query the description.

	public String getId() {
		return name;
	}

	public void setId(String id) {
		this.name = id;
	}

	public String getTableName() {
		return schema;
	}

	public void setTableName(String tableName) {
		this.schema = tableName;
	}

	public void setDisplayName(String displayName) {
		this.caption = displayName;
	}

	public String getQuery() {
		return description;
	}

	public void setQuery(String query) {
		this.description = query;
	}
}
