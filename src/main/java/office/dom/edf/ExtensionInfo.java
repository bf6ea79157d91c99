/*
 * Adapts MetaInfo's property store to a resource editor: the extension is kept as the reference
 * id, the file name under the reserved "~FILE" key, and other attributes as plain properties, with
 * getters returning a property's string form or null when absent.
 */
package office.dom.edf;

import ralleza.office.DocumentApi;
import ralleza.office.dom.uof.AbstractNode;
import ralleza.office.dom.uof.MetaInfo;

public class ExtensionInfo extends MetaInfo implements DocumentApi.ResourceEditor {

	public ExtensionInfo(AbstractNode owner) {
		super(owner);
	}

	@Override
	public void setExtension(String extension) {
		setRefId(extension);
	}

	@Override
	public void setAttribute(String key, String value) {
		super.putProperty(key, value);
	}

	@Override
	public void setFileName(String name) {
		// The name shares the attribute map, so getAttribute("~FILE") returns it too.
		super.putProperty("~FILE", name);
	}

	@Override
	public String getFileName() {
		Object value = getProperty("~FILE");

		if (value != null) {
			return value.toString();
		}
		return null;
	}

	@Override
	public String getAttribute(String key) {
		Object value = getProperty(key);
		if (value != null) {
			return value.toString();
		}
		return null;
	}

	@Override
	public String getExtension() {
		return getRefId();
	}

	@Override
	public String getTypeName() {
		return "Extension";
	}
}
