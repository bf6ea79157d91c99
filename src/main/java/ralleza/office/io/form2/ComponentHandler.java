/*
 * Carries a generic business component between SAX parsing and XML output. Its own element
 * supplies type, name and link page, which go into the component's attribute set, and a tag
 * reference, identifier and URI, which go onto the component itself. Nested custom-attribute
 * elements are gathered as name/value pairs across startElement and endElement through the base
 * class's text collection. writeElement writes identifier, tag and URI, then the base content,
 * then a set of custom attributes, with special handling for the "id" and "name" keys.
 */
package ralleza.office.io.form2;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
*   元素 <表单:业务组件_FFC1>
*   通用业务组件
*
*   属性:
*   - 表单:组件类型_FFC2
*   - 表单:组件名称_FFC3
*   - 表单:链接页面
*   - 表单:标签引用
*   - 表单:URI
*   - 表单:组件标识
*
*   子元素:
*   - 表单:自定义属性
 */
public class ComponentHandler extends ElementHandler {
	public static final String BUSINESS_COMP_KEY = "表单:业务组件_FFC1";
	public static final String COMP_TYPE_KEY = "表单:组件类型_FFC2";
	public static final String COMP_NAME_KEY = "表单:组件名称_FFC3";
	public static final String LINK_PAGE_KEY = "表单:链接页面";
	public static final String TAG_REF_KEY = "表单:标签引用";
	public static final String URI_KEY = "表单:URI";
	public static final String COMP_ID_KEY = "表单:组件标识";
	
	public static final String CUSTOM_ATTR_SET_KEY = "表单:自定义属性集";
	public static final String CUSTOM_ATTR_KEY = "表单:自定义属性";
	
	public static final String NAME_KEY = "表单:名称";
	private ralleza.office.dom.form.CustomComponent component;
	private ralleza.office.dom.form.AbstractContainer form ;
	/**
	 * Holds the name attribute of the custom-attribute element currently open, so endElement can
	 * pair it with the collected text.
	 */
	private String customName;

	public ComponentHandler(ralleza.office.dom.form.AbstractContainer form,ralleza.office.dom.form.CustomComponent component){
		super(component);
		this.component = component;
		this.form  = form;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (getElementName().equals(qName)){
			if ( this.getStrict() ) System.out.println(getClass().getSimpleName()+"开始节点"+qName);
			if ( component==null ) {
				component = new ralleza.office.dom.form.CustomComponent();
				form.addElement(component);
				this.node = component;
			}
			ralleza.office.dom.form.ComponentAttributes componentAttributes = component.getCustomAttributeControl();
			String temp;
			temp = attributes.getValue(ComponentHandler.COMP_TYPE_KEY);
			if(temp != null){
				// ValueConverter turns the type text into a display type, and writeAttributes uses
				// formatDisplayType for the reverse step.
				componentAttributes.setDisplayType(
						ralleza.office.dom.form.ValueConverter.parseDisplayType(temp));
			}
			temp = attributes.getValue(ComponentHandler.COMP_NAME_KEY);
			if(temp != null){
				componentAttributes.setName(temp);
			}
			temp = attributes.getValue(ComponentHandler.LINK_PAGE_KEY);
			if(temp != null){
				componentAttributes.setLinkPage(temp);
			}
			// Tag reference, identifier and URI are set on the component, not on the attribute
			// set, which is why writeElement reads them from the component.
			temp = attributes.getValue(ComponentHandler.TAG_REF_KEY);
			if(temp != null){
				component.setHtmlTag(temp);
			}
			temp = attributes.getValue(ComponentHandler.COMP_ID_KEY);
			if(temp != null){
				component.setIdentifier(temp);
			}
			temp = attributes.getValue(ComponentHandler.URI_KEY);
			if(temp != null){
				component.setUri(temp);
			}
		}else if (ComponentHandler.CUSTOM_ATTR_KEY.equalsIgnoreCase(qName)){
			// Collection is switched on so the element's text content can be read back with
			// getCollectedText when the element closes.
			super.setCollecting(true);
			customName = attributes.getValue(ComponentHandler.NAME_KEY);
		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		if (ComponentHandler.CUSTOM_ATTR_KEY.equalsIgnoreCase(qName)){
			String value = getCollectedText();
			// A pair is stored only when both name and text are present, so a custom attribute
			// with no name attribute is dropped.
			if(customName != null && value != null)
			component.addCustomAttribute(customName, value);
		}
		super.endElement(namespaceURI, localName, qName);
	}

	@Override
	public void writeElement(Writer writer, int indent) throws IOException {
		this.writeElementStart(writer, indent, BUSINESS_COMP_KEY);
		// write Attributes
		this.writeStringAttribute(writer, COMP_ID_KEY, component.getIdentifier());
		this.writeStringAttribute(writer, TAG_REF_KEY, component.getHtmlTag());
		this.writeStringAttribute(writer, URI_KEY, component.getUri());
		super.writeElement(writer, indent);
		// write child elements
		if(component.getCustomAttributes() != null){
			super.writeElementStart(writer, indent+1, CUSTOM_ATTR_SET_KEY);
			ralleza.office.dom.DomNodeList  items = component.getCustomAttributes();
			// Keys are written in the order the DomNodeList enumeration gives them.
			Enumeration keys = items.keys();
			while(keys.hasMoreElements()){
				String key = keys.nextElement().toString();
				// For "id", the stored value is used, but an empty string falls back to the
				// component's id. For example, "" becomes getId() and "btn1" stays "btn1".
				if("id".equals(key)){
					String value = component.getId();
					if(items.get(key)!= null)
						value = items.get(key).toString();
						if(value.length()<1)value=component.getId();
					super.writeElementStart(writer, indent+2, CUSTOM_ATTR_KEY);
					super.writeStringAttribute(writer, ComponentHandler.NAME_KEY, key);
					super.writeText(writer, value);
					super.writeElementEnd(writer, indent+2);
				}else if("name".equals(key)){
					String value = component.getName();
					if(items.get(key)!= null)
						value = items.get(key).toString();
					if(value.length()<1) value= component.getName();
					super.writeElementStart(writer, indent+2, CUSTOM_ATTR_KEY);
					super.writeStringAttribute(writer, ComponentHandler.NAME_KEY, key);
					super.writeText(writer, value);
					super.writeElementEnd(writer, indent+2);
				}else if(TAG_REF_KEY.equals(key)){
					// the tag reference is written as an attribute of the element
				}else{
					// Any other key is written as a custom-attribute element with the key as its
					// name attribute and the stored value's text as its content. An entry keyed by
					// the tag-reference constant is skipped.
					super.writeElementStart(writer, indent+2, CUSTOM_ATTR_KEY);
					super.writeStringAttribute(writer, ComponentHandler.NAME_KEY, key);
					super.writeText(writer, items.get(key).toString());
					super.writeElementEnd(writer, indent+2);
				}
			}
			// Closes the attribute-set element at indent+1, matching where it was opened, before
			// the component element itself is closed.
			super.writeElementEnd(writer, indent+1);
		}

		this.writeElementEnd(writer, indent);
	}
	@Override
	public void writeAttributes(Writer writer) throws IOException {
		// Each of the four attributes is written only if the attribute set reports its Integer key
		// as present.
		ralleza.office.dom.form.ComponentAttributes componentAttributes = component.getCustomAttributeControl();
		// display type
		if(componentAttributes.hasAttribute(Integer.valueOf(ralleza.office.dom.form.ComponentAttributes.typeKey)))
			this.writeStringAttribute(writer, COMP_TYPE_KEY, ralleza.office.dom.form.ValueConverter.formatDisplayType(componentAttributes.getDisplayType()));
		// name
		if(componentAttributes.hasAttribute(Integer.valueOf(ralleza.office.dom.form.ComponentAttributes.nameKey)))
			this.writeStringAttribute(writer, COMP_NAME_KEY, componentAttributes.getName());
		// link page
		if(componentAttributes.hasAttribute(Integer.valueOf(ralleza.office.dom.form.ComponentAttributes.linkPageKey)))
			this.writeStringAttribute(writer, LINK_PAGE_KEY, componentAttributes.getLinkPage());
		// tag reference
		if(componentAttributes.hasAttribute(Integer.valueOf(ralleza.office.dom.form.ComponentAttributes.tagRefKey)))
			this.writeStringAttribute(writer, TAG_REF_KEY, componentAttributes.getTagRef());
	}

}
