package ralleza.office.dom.form;

import ralleza.office.dom.DomNodeList;

/**
 * Settings of the word-processing applet control (TextLabel): the same jar list, main class,
 * toolbar and linked entries as the other applet controls.
 */
public class AppletProperties extends AppletSettings {

	public AppletProperties(DomNodeList attributes) {
		super(attributes);
	}

	/**
	 * Whether the page shows the editing toolbar above the document: true while the body is linked
	 * with the toolbar.
	 */
	public boolean isToolbarShown() {
		// Reads the same flag as isVisible; this class keeps no separate toolbar key.
		return isVisible();
	}
}
