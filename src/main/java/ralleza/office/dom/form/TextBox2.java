package ralleza.office.dom.form;

/**
 * The time field (type 9): shows a time in the format its TimeFormatField settings name.
 */
public class TextBox2 extends SettingsViewControl {

	/**
	 * Each call returns a new view owned by this field; getSettingsView uses it.
	 */
	public TimeFormatField createPropertySet() {
		TimeFormatField properties = new TimeFormatField(super.getAttributes());
		properties.setOwner(this);
		return properties;
	}

	@Override
	public int getType() {
		// Type 9, named Time by toTypeName.
		return 9;
	}

	@Override
	protected ControlProperties getSettingsView() {
		return createPropertySet();
	}

	@Override
	public FormControl copy() {
		return copyInto(new TextBox2());
	}
}
