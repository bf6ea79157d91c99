/*
 * Maps eighteen HTML event names to consecutive integer keys and stores each event's script as a
 * String. Getters turn an unset key into "", and setters send null or empty text through
 * updateValue as "" while any other text is put. LABELS lists the names in key order, so label i
 * belongs to key ON_LOAD_KEY + i. addRows and applyRow use that offset to exchange scripts with a
 * Swing table model by label, while getHint only checks the label.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.DomNodeList;

import javax.swing.table.DefaultTableModel;

/**
 * The HTML event scripts of a control or page (onclick, onload ...), each stored as text under
 * its own key; an unset event reads as "".
 */
public class ControlEvents extends ControlProperties {
	/**
	 * The keys must stay consecutive and in LABELS order; for example, ON_CLICK_KEY is ON_LOAD_KEY
	 * + 10, which matches "onclick" at LABELS[10].
	 */
	public static final int ON_LOAD_KEY = 807403626;
	public static final int ON_UNLOAD_KEY = 807403627;
	public static final int ON_MOUSE_OUT_KEY = 807403628;
	public static final int ON_MOUSE_OVER_KEY = 807403629;
	public static final int ON_CHANGE_KEY = 807403630;
	public static final int ON_FOCUS_OUT_KEY = 807403631;
	public static final int ON_RESIZE_KEY = 807403632;
	public static final int ON_SCROLL_KEY = 807403633;
	public static final int ON_BLUR_KEY = 807403634;
	public static final int ON_FOCUS_KEY = 807403635;
	public static final int ON_CLICK_KEY = 807403636;
	public static final int ON_DB_CLICK_KEY = 807403637;
	public static final int ON_MOUSE_DOWN_KEY = 807403638;
	public static final int ON_MOUSE_UP_KEY = 807403639;
	public static final int ON_KEY_PRESS_KEY = 807403640;
	public static final int ON_KEY_DOWN_KEY = 807403641;
	public static final int ON_KEY_UP_KEY = 807403642;
	public static final int ON_MOUSE_MOVE_KEY = 807403643;

	/** Event keys in key order, with their row labels in the style table. */
	static final String[] LABELS = { "onload", "onunload", "onmouseout", "onmouseover", "onchange",
			"onfocusout", "onresize", "onscroll", "onblur", "onfocus", "onclick", "ondblclick",
			"onmousedown", "onmouseup", "onkeypress", "onkeydown", "onkeyup", "onmousemove" };

	public ControlEvents(DomNodeList attributes) {
		super(attributes);
	}

	private String getEvent(int key) {
		Object o = getAttribute(key);
		// An unset event reads as the empty string, never as null.
		return o == null ? "" : (String) o;
	}

	private void setEvent(int key, String script) {
		// Null and empty scripts both become "", which validateValue treats as the unset value.
		if (script == null || script.length() == 0) {
			updateValue(key, "");
		} else {
			putValue(key, script);
		}
	}

	public String getOnLoad() { return getEvent(ON_LOAD_KEY); }
	public void setOnLoad(String s) { setEvent(ON_LOAD_KEY, s); }
	public String getOnUnload() { return getEvent(ON_UNLOAD_KEY); }
	public void setOnUnload(String s) { setEvent(ON_UNLOAD_KEY, s); }
	public String getOnMouseOut() { return getEvent(ON_MOUSE_OUT_KEY); }
	public void setOnMouseOut(String s) { setEvent(ON_MOUSE_OUT_KEY, s); }
	public String getOnMouseOver() { return getEvent(ON_MOUSE_OVER_KEY); }
	public void setOnMouseOver(String s) { setEvent(ON_MOUSE_OVER_KEY, s); }
	public String getOnChange() { return getEvent(ON_CHANGE_KEY); }
	public void setOnChange(String s) { setEvent(ON_CHANGE_KEY, s); }
	public String getOnFocusOut() { return getEvent(ON_FOCUS_OUT_KEY); }
	public void setOnFocusOut(String s) { setEvent(ON_FOCUS_OUT_KEY, s); }
	public String getOnResize() { return getEvent(ON_RESIZE_KEY); }
	public void setOnResize(String s) { setEvent(ON_RESIZE_KEY, s); }
	public String getOnScroll() { return getEvent(ON_SCROLL_KEY); }
	public void setOnScroll(String s) { setEvent(ON_SCROLL_KEY, s); }
	public String getOnBlur() { return getEvent(ON_BLUR_KEY); }
	public void setOnBlur(String s) { setEvent(ON_BLUR_KEY, s); }
	public String getOnFocus() { return getEvent(ON_FOCUS_KEY); }
	public void setOnFocus(String s) { setEvent(ON_FOCUS_KEY, s); }
	public String getOnClick() { return getEvent(ON_CLICK_KEY); }
	public void setOnClick(String s) { setEvent(ON_CLICK_KEY, s); }
	public String getOnDbClick() { return getEvent(ON_DB_CLICK_KEY); }
	/**
	 * This is an alias of getOnDbClick and has no separate setter.
	 */
	public String getOnDblClick() { return getOnDbClick(); }
	public void setOnDbClick(String s) { setEvent(ON_DB_CLICK_KEY, s); }
	public String getOnMouseDown() { return getEvent(ON_MOUSE_DOWN_KEY); }
	public void setOnMouseDown(String s) { setEvent(ON_MOUSE_DOWN_KEY, s); }
	public String getOnMouseUp() { return getEvent(ON_MOUSE_UP_KEY); }
	public void setOnMouseUp(String s) { setEvent(ON_MOUSE_UP_KEY, s); }
	public String getOnKeyPress() { return getEvent(ON_KEY_PRESS_KEY); }
	public void setOnKeyPress(String s) { setEvent(ON_KEY_PRESS_KEY, s); }
	public String getOnKeyDown() { return getEvent(ON_KEY_DOWN_KEY); }
	public void setOnKeyDown(String s) { setEvent(ON_KEY_DOWN_KEY, s); }
	public String getOnKeyUp() { return getEvent(ON_KEY_UP_KEY); }
	public void setOnKeyUp(String s) { setEvent(ON_KEY_UP_KEY, s); }
	public String getOnMouseMove() { return getEvent(ON_MOUSE_MOVE_KEY); }
	public void setOnMouseMove(String s) { setEvent(ON_MOUSE_MOVE_KEY, s); }

	/** One row per event: its label and its script. */
	public void addRows(DefaultTableModel model) {
		for (int i = 0; i < LABELS.length; i++) {
			// Each row holds the label and then the script; for example, i = 11 gives "ondblclick"
			// with key 807403637.
			model.addRow(new Object[] { LABELS[i], getEvent(ON_LOAD_KEY + i) });
		}
	}

	public void addLayoutRows(DefaultTableModel model) {
		// This adds the same eighteen rows as addRows.
		addRows(model);
	}

	/** Sets the event whose label the row names; other rows are left alone. */
	public void applyRow(Object name, Object value) {
		for (int i = 0; i < LABELS.length; i++) {
			if (LABELS[i].equals(name)) {
				// A null value clears the event; any other value is stored through toString, so an
				// empty text also clears it and a number becomes its text.
				setEvent(ON_LOAD_KEY + i, value == null ? null : value.toString());
				// The loop stops at the first matching label, and an unknown label changes
				// nothing.
				return;
			}
		}
	}

	public String getHint(String name) {
		for (int i = 0; i < LABELS.length; i++) {
			if (LABELS[i].equals(name)) {
				// A known label gets its own name followed by a fixed description, while an
				// unknown name gets null.
				return name + "：事件触发时执行的脚本";
			}
		}
		return null;
	}

	@Override
	public boolean validateValue(Object key, Object value) {
		// The key is parsed from its text, so either an Integer or a numeric String works.
		int k = Integer.parseInt(key.toString());
		if (k >= ON_LOAD_KEY && k <= ON_MOUSE_MOVE_KEY) {
			// Inside the event range only "", the unset value, validates; other keys are checked
			// by ControlProperties.
			return "".equals(value);
		}
		return super.validateValue(key, value);
	}
}
