/*
 * Settings are read through RadioGroupProperties, while the tables and copying come from
 * SettingsViewControl.
 */
package ralleza.office.dom.form;

/**
 * The radio button (type 5). Buttons with the same group name exclude each other.
 */
public class RadioControl extends SettingsViewControl {

	/**
	 * Builds a new view over this control's attribute list on each call, owned by this control;
	 * the alias accessors and getSettingsView all go through here.
	 */
	public RadioGroupProperties getRadioAttributes() {
		RadioGroupProperties properties = new RadioGroupProperties(super.getAttributes());
		properties.setOwner(this);
		return properties;
	}

	public RadioGroupProperties getGroupProperties() {
		return getRadioAttributes();
	}

	public RadioGroupProperties getControlProperties() {
		return getRadioAttributes();
	}

	@Override
	public int getType() {
		return 5;
	}

	@Override
	protected ControlProperties getSettingsView() {
		return getRadioAttributes();
	}

	@Override
	public FormControl copy() {
		return copyInto(new RadioControl());
	}
}
