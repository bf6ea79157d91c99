/*
 * A field that passes 33 to FieldBase and only stores a string value; updating it does nothing.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;

public class ValueField extends FieldBase {
	public ValueField(){
		super(33);
	}

	@Override
	public void updateField(WPDocument doc, ActionContext ac) {
		
	}

	private String value = null;
	
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
