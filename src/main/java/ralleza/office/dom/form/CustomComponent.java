/*
 * Represents a user-defined form component of type 20. It keeps its identifier, HTML tag name, URI
 * and an optional list of custom attributes in fields, next to the attribute list handled by a
 * ComponentAttributes view. The name table shows these fields as rows, and setNameValue writes
 * edited rows back to them, while state and text rows go to the view. buildAttributeString joins
 * the view's link page with the custom attributes into a query string, and copyComponent builds a
 * detached copy of fields, geometry and attributes.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.attr.DefaultAttributeMap;

import java.util.Enumeration;

import javax.swing.table.DefaultTableModel;

/**
 * 自定义组件控件
 */
public class CustomComponent extends FormControl {
	/**
	 * Stays null until addCustomAttribute runs or setNameValue receives a non-empty list, so
	 * readers must check for null.
	 */
	private DomNodeList customAttributes = null;

	private String identifier = "";

	private String htmlTag = "";

	private String uri = "";

	//自定义属性
	public static final String CUSTOM_ATTR_LABEL = "自定义属性";
	public static final String CUSTOM_ATTR_DESC = "CustomAttr:组件的自定义属性，默认取之于组件定义文件，修改定义文件可扩展自定义属性";

	//HTML标签名
	public static final String HTML_TAG_LABEL = "HTML标签名";
	public static final String HTML_TAG_DESC = "HtmlTaglib:组件解释为HTML时的自定义标签名，不可修改。";
	//组件URI
	public static final String URI_LABEL = "组件URI";
	public static final String URI_DESC = "Uri:组件URI，标识该标签使用哪个URI解释标签，不可修改。";
	//组件标识
	public static final String IDENTIFIER_LABEL = "组件标识";
	public static final String IDENTIFIER_DESC = "BiaoShi:组件类型标识，标识该标签属于何种组件，用于指示标签的解释方式，不可修改。";

	public CustomComponent() {
	}

	public void setIdentifier(String type) {
		this.identifier = type;
	}

	public String getIdentifier() {
		return this.identifier;
	}

	public String getHtmlTag() {
		return htmlTag;
	}

	public void setHtmlTag(String tagname) {
		this.htmlTag = tagname;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getTagPrefix() {
		// Returns the text before the first colon, so "ui:grid" gives "ui". A tag with no colon
		// makes indexOf return -1 and substring throw StringIndexOutOfBoundsException, and a null
		// tag throws NullPointerException.
		return htmlTag.substring(0, htmlTag.indexOf(":"));
	}
	
	public ComponentAttributes getCustomAttributeControl() {
		// Creates a new view, owned by this component, on every call.
		ComponentAttributes componentattributecontrol = new ComponentAttributes(super.getAttributes());
		componentattributecontrol.setOwner(this);
		return componentattributecontrol;
	}

	@Override
	public int getType() {
		return 20;
	}

	@Override
	public DefaultTableModel getBasicModel() {
		final DefaultTableModel dm = super.getBasicModel();
		addBasicRows(dm);
		getCustomAttributeControl().addStateRows(dm);
		return dm;
	}

	@Override
	public void setBasicValue(final Object dey, final Object value) {
		setPositionValue(dey, value);
		getCustomAttributeControl().applyStateRow(dey, value);
	}

	@Override
	public DefaultTableModel getLayoutModel() {
		final DefaultTableModel dm = super.getLayoutModel();
		addExtraRows(dm);
		getStyleProperties().addStyleRows(dm);
		return dm;
	}

	@Override
	public DefaultTableModel getExtraModel() {
		final DefaultTableModel dm = super.getExtraModel();
		addNameRows(dm);
		getCustomAttributeControl().addTextRows(dm);
		return dm;
	}

	@Override
	public void setExtraValue(final Object key, final Object value) {
		setNameValue(key, value);
		getCustomAttributeControl().applyTextRow(key, value);
	}
	
	public DomNodeList getCustomAttributes() {
		return this.customAttributes;
	}

	public void addCustomAttribute(String key, String val) {
		// Created on the first call, so getCustomAttributes stays null for a component that has
		// none.
		if (this.customAttributes == null) {
			this.customAttributes = new DefaultAttributeMap();
		}
		customAttributes.put(key, val);
	}

	/**
	 * 创建超链接属性
	 */
	public String buildAttributeString() {
		StringBuffer sb = new StringBuffer();
		// With link page "a.jsp" and attributes id=1 and m=2, the result is "a.jsp?id=1&m=2", with
		// pairs in key-enumeration order. Without a link page there is no "?", and with neither
		// the result is empty.
		if (getCustomAttributeControl().getLinkPage() != null) {
			sb.append( getCustomAttributeControl().getLinkPage() + "?");
		}
		if (this.getCustomAttributes() != null) {
			// 拼装自定义属性
			DomNodeList atts = this.getCustomAttributes();
			Enumeration keyenum = atts.keys();
			while (keyenum.hasMoreElements()) {
				String key = keyenum.nextElement().toString();
				String val = atts.get(key).toString();
				sb.append( key + "=" + val);
				// The separator is added only when another key follows, so no trailing "&" is
				// left.
				if (keyenum.hasMoreElements()) {
					sb.append( "&");
				}
			}
		}
		return sb.toString();
	}

	@Override
	public boolean isEditable(String key) {
		if (!getCustomAttributeControl().isValidName(key))
			return false;
		// The identifier row is always read-only, even where the view and the parent would allow
		// editing.
		if (IDENTIFIER_LABEL.equals(key))
			return false;
		return super.isEditable(key);
	}
	
	@Override
	public String getPositionDescription(String key) {
		String defaultpossition = null;
		defaultpossition = getCustomAttributeControl().getStateHint(key);
		if (defaultpossition == null) {
			defaultpossition = super.getPositionDescription(key);
		}
		return defaultpossition;
	}

	@Override
	protected void addNameRows(DefaultTableModel model) {
		super.addNameRows(model);
		// The row holds the attribute list object itself so the editor can work on it; otherwise
		// the row shows an empty string.
		if (this.getCustomAttributes() != null)
			model.addRow(new Object[] { CUSTOM_ATTR_LABEL, (Object) getCustomAttributes() });
		else
			model.addRow(new Object[] { CUSTOM_ATTR_LABEL, (Object) "" });
		model.addRow(new Object[] { IDENTIFIER_LABEL, this.getIdentifier() });
		model.addRow(new Object[] { HTML_TAG_LABEL, this.getHtmlTag() });
		model.addRow(new Object[] { URI_LABEL, this.getUri() });
	}
	
	@Override
	protected void setNameValue(final Object key, final Object value) {
		super.setNameValue(key, value);
		// A value that is not a list, or an empty list, leaves the current custom attributes
		// untouched, so this row cannot clear them.
		if (CUSTOM_ATTR_LABEL.equals(key) && value instanceof DomNodeList) {
			DomNodeList atts = (DomNodeList) value;
			if (atts.size() > 0)
				this.customAttributes = atts;
		}
		//组件标识
		if (IDENTIFIER_LABEL.equals(key)) {
			// The identifier, tag and URI rows call toString, so a null value throws
			// NullPointerException.
			this.setIdentifier(value.toString());
		}
		//HTML映射的标签名
		if (HTML_TAG_LABEL.equals(key)) {
			this.setHtmlTag(value.toString());
		}
		//组件解释URI
		if (URI_LABEL.equals(key)) {
			this.setUri(value.toString());
		}
	}

	@Override
	public String getNameDescription(String key) {
		String defaultname = null;
		// URI_LABEL is not matched here, so its hint comes from the view or the parent.
		if (CUSTOM_ATTR_LABEL.equals(key)) {
			defaultname = CUSTOM_ATTR_DESC;
		} else if (IDENTIFIER_LABEL.equals(key)) {
			defaultname = IDENTIFIER_DESC;
		} else if (HTML_TAG_LABEL.equals(key)) {
			defaultname = HTML_TAG_DESC;
		}
		if (defaultname == null) {
			defaultname = getCustomAttributeControl().getTextHint(key);
		}
		if (defaultname == null)
			defaultname = super.getNameDescription(key);
		return defaultname;
	}

	public CustomComponent copyComponent() {
		final CustomComponent cptsource = new CustomComponent();
		cptsource.setId(getId());
		cptsource.setName(getName());
		cptsource.setX(getX());
		cptsource.setY(getY());
		cptsource.setWidth(getWidth());
		cptsource.setHeight(getHeight());
		cptsource.setItemCode(getItemCode());
		cptsource.identifier = this.identifier;
		cptsource.htmlTag = this.htmlTag;
		cptsource.uri = this.uri;
		if (this.customAttributes != null) {
			// A new map receives the copied entries, so later addCustomAttribute calls on either
			// component do not reach the other's map.
			cptsource.customAttributes = new DefaultAttributeMap();
			cptsource.customAttributes.putAll(this.customAttributes.copyMap());
		}
		cptsource.addAttr(getAttributes().copyMap(), null);
		return cptsource;
	}
	
	@Override
	public DefaultTableModel getStyleModel() {
		final DefaultTableModel dm = super.getStyleModel();
		addSizeRows(dm);
		getProperties().addStyleRows(dm);
		return dm;
	}

	@Override
	public void setLayoutValue(final Object key, final Object value) {
		setSizeValue(key, value);
		getProperties().applyStyleRow(key, value);
	}
	
	@Override
	public FormControl copy() {
		return copyComponent();
	}
	
}
