package ralleza.office.dom.form;

/**
 * Describes one field of a DataTable: its type, display name, format and length.
 */
public class DataField {	
	private String typeName;
	private String displayName;
	private String format;
	private String comment;
	private int length;
	private int position;
	
	public DataTable table = null;

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	
	/**
	 * Lazily creates an empty DataTable on first access, but does not register this field in it,
	 * unlike setTable.
	 */
	public DataTable getTable() {
        if(table == null)
            table = new DataTable();
        return table;
	}

	/**
	 * Also adds this field to the table's field list. Passing null throws NullPointerException
	 * after the field has been assigned.
	 */
	public void setTable(DataTable table) {
		this.table = table;
		this.table.addField(this);
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	@Override
	public String toString() {
		return "栏目" + "[" + displayName +  "]";
	}

	/**
	 * The array puts this object last, after the type, format and display name, so a caller can
	 * get back the source field.
	 */
	public Object[] toArray() {
		return new Object[]{typeName, format, displayName, this};
	}	

	// The data-set readers and writers name the same properties as follows: the id is the type
	// name, the column name the display name, the alias the format, the data type the comment and
	// the match type the position.

	public String getId() {
		return typeName;
	}

	public void setId(String id) {
		this.typeName = id;
	}

	public void setColumnName(String columnName) {
		this.displayName = columnName;
	}

	public void setAlias(String alias) {
		this.format = alias;
	}

	public void setDataType(String dataType) {
		this.comment = dataType;
	}

	public void setMatchType(int matchType) {
		this.position = matchType;
	}
}
