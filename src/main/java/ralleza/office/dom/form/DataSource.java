/*
 * Holds the connection settings for one data source together with the tables read from it. The
 * type is one of the byte codes below, and each code is paired with a name string; which code is
 * stored is up to whoever calls setType.
 */
package ralleza.office.dom.form;

import java.util.ArrayList;
import java.util.List;

public class DataSource {
	public static final byte TYPE_NONE = 0;
	public static final byte TYPE_SQLSERVER = 1;
	public static final byte TYPE_MYSQL = 2;
	public static final byte TYPE_ORACLE = 3;
	public static final byte TYPE_DAMENG = 4;
	public static final byte TYPE_XMLFILE = 5;

	public static final String NONE_NAME = "none";
	public static final String SQLSERVER_NAME = "sqlserver";
	public static final String MYSQL_NAME = "mysql";
	public static final String ORACLE_NAME = "oracle";
	public static final String DAMENG_NAME = "dameng";
	public static final String XMLFILE_NAME = "xmlfile";
	
	private String name;
	private String url;
	private byte type;
	private String host;
	private String username;
	private String password;
	private String schema;
	private String database;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public String getDatabase() {
		return database;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	/**
	 * Packs name, url, type, host, password and username in that order, with the byte type boxed.
	 * Schema, database, id and port are not included.
	 */
	public Object[] toArray() {
		return new Object[]{name, url, type, host, password, username};
	}

	private List<DataTable> tablesList = new ArrayList<DataTable>(1);
	/**
	 * Returns the live list, so changes made by callers show up here.
	 */
	public List<DataTable> getTables(){
	    return tablesList;
	}
	
	/**
	 * Skips a table that is already present by equals, so repeated adds keep one entry.
	 */
	public void addTable(DataTable table){
	    if(!tablesList.contains(table))
	        tablesList.add(table);
	}

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	private String port;

	public void setPort(String port) {
		this.port = port;
	}

	/**
	 * Same as setUsername, for callers that name the property user.
	 */
	public void setUser(String user) {
		setUsername(user);
	}
}
