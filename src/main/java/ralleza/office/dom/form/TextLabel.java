package ralleza.office.dom.form;

/**
 * The word-processing control (type 18): an applet area that edits a document inside the form.
 * Its settings are read and written through an AppletProperties view over its attribute list.
 */
public class TextLabel extends SettingsViewControl {

	/**
	 * Each call returns a new view owned by this control; getSettingsView uses it.
	 */
	public AppletProperties createPropertySet() {
		AppletProperties properties = new AppletProperties(super.getAttributes());
		properties.setOwner(this);
		return properties;
	}

	@Override
	public int getType() {
		// Type 18, WORD in FormElements and Word in toTypeName.
		return 18;
	}

	@Override
	protected ControlProperties getSettingsView() {
		return createPropertySet();
	}

	@Override
	public FormControl copy() {
		return copyInto(new TextLabel());
	}
}
