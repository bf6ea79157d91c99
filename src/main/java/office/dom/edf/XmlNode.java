/*
 * Describes an XML element as a tree node with an id stored in the name field, a text value, a
 * lazily created attribute map, children, and a list of name/value Property entries. A child takes
 * its parent's prefix and namespace at the moment it is added. The schema, usage and file
 * accessors are stored as attributes under the keys "Schema", "Usage" and "File", and the
 * identifier accessors read and write the id.
 */
package office.dom.edf;

import ralleza.office.DocumentApi;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.attributes.DefaultAttributeMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 用于描述一个xml元素
 *
 */
public class XmlNode implements DocumentApi.MetadataSchema,Iterable<XmlNode>{
	
	/**
	 * Holds the id; getId, setId, getIdentifier and setIdentifier all use this field.
	 */
	private String name;
	private String value;
	private DomNodeList attributes = null;
	private List<XmlNode> children;
	private List<Property> properties;
	private XmlNode parent;
	private String prefix;	
	private String namespace;
	
	public String getValue(){
		return this.value;
	}
	
	public void setValue(String v){
		this.value=v;
	}
	
	/**
	 * Null is ignored. The child's own prefix and namespace are overwritten with the parent's
	 * current values, so later changes to the parent do not reach children already added.
	 */
	public void addChild(XmlNode child){
		if(child!=null){
			if(children==null){
				children=new ArrayList<XmlNode>();
			}
			child.parent=this;
			child.namespace=namespace;
			child.prefix=prefix;
			children.add(child);
		}
	}
	
	public int getChildCount(){
		return children==null?0:children.size();
	}
	
	/**
	 * Returns null when there are no children; otherwise an index outside the list throws.
	 */
	public XmlNode getChild(int i){
		return children==null?null:children.get(i);
	}
	
	public XmlNode getParent(){
		return parent;
	}
	
	/**
	 * Returns null until the first addProperty.
	 */
	public java.util.List<Property> getProperties(){
		return this.properties;
	}
	public void addProperty(XmlNode.Property p){
		if(this.properties==null){
			this.properties=new ArrayList<XmlNode.Property>();
		}
		this.properties.add(p);
	}	
	
	/**
	 * Empties the list but keeps it, so getProperties returns an empty list rather than null
	 * afterwards.
	 */
	public void clearProperties(){
		if(properties!=null){
			properties.clear();
		}
	}
	
	public void setPrefix(String p){
		this.prefix=p;
	}
	
	public void setNamespace(String n){
		this.namespace=n;
	}
	
	public String getPrefix(){
		return this.prefix;
	}
	
	public String getNamespace(){
		return this.namespace;
	}

	public String getId() {	
		return name;
	}

	public void setId(String v) {
		this.name=v;
	}

	@Override
	public String getIdentifier() {
		return getId();
	}

	@Override
	public void setIdentifier(String v) {
		setId(v);
	}

	/**
	 * The attribute map is created on first write; each setter below follows the same lazy
	 * pattern.
	 */
	@Override
	public void setAttribute(String n, String v) {
		if(this.attributes==null){
			this.attributes=new DefaultAttributeMap();
		}
		this.attributes.put(n, v);
	}

	@Override
	public void setSchema(String id) {
		if(this.attributes==null){
			this.attributes=new DefaultAttributeMap();
		}
		this.attributes.put("Schema", id);
	}

	@Override
	public void setUsage(String id) {
		if(this.attributes==null){
			this.attributes=new DefaultAttributeMap();
		}
		this.attributes.put("Usage", id);
	}
		
	@Override
	public void setFile(String id) {
		if(this.attributes==null){
			this.attributes=new DefaultAttributeMap();
		}
		this.attributes.put("File", id);
	}
	
	/**
	 * Returns null while no attribute has been set; stored values are cast to String.
	 */
	@Override
	public String getAttribute(String name) {
		if(this.attributes==null)
			return null;
		return (String)attributes.get(name);
	}
	
	@Override
	public String getSchema() {
		if(this.attributes==null)
			return null;
		return (String)attributes.get("Schema");
	}

	@Override
	public String getUsage() {
		if(this.attributes==null)
			return null;
		return (String)attributes.get("Usage");
	}
	
	@Override
	public String getFile() {
		if(this.attributes==null)
			return null;
		return (String)attributes.get("File");
	}
	
	/**
	 * An empty iterator stands in for a node with no children, so for-each loops need no null
	 * check.
	 */
	@Override
	public Iterator<XmlNode> iterator() {
		if(children==null)
			return Collections.<XmlNode>emptyList().iterator();
		return children.iterator();
	}
	/**
	 * 描述一个属性
	 */
	public static class Property {
		/**
		 * Plain public fields with no checks; either may be null.
		 */
		public String name;

		public String value;
	}

	/**
	 * Kept apart from the attribute map, so it is not stored under any attribute key.
	 */
	private String description = null;

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String value) {
		this.description = value;
	}
}
