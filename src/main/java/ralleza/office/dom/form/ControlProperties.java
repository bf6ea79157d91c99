/*
 * Keeps the common properties of a form control as keyed entries that are read through
 * getAttribute and written through putValue or updateValue inherited from R. Each property has an
 * int key, a default, a label and a description. Getters return the default when getAttribute
 * yields null. Setters pass a default-valued or null argument to updateValue with the default, and
 * any other value to putValue. Property-sheet code fills a DefaultTableModel through the add*Rows
 * methods, pairing each label with its current value, then hands an edited label and cell to the
 * matching apply*Row method, which converts the text and calls the setter; the get*Hint methods
 * map the same labels to descriptions.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.ConstantsJ;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.R;
import ralleza.office.graphics.Color2;
import javax.swing.table.DefaultTableModel;

/**
 * 用于定义控件的公有属性
 */
public class ControlProperties extends R implements ConstantsJ {

	/**
	 * Keys run consecutively from 807403521 for text to 807403534 for frame, with valueKey at
	 * 807403685. hasAttribute accepts exactly 807403520 to 807403685, so a new key must fall
	 * inside that range.
	 */
	public static final int textKey = 807403521;
	public static final String textDefault = "";
	public static final String textLabel = "\u6587\u672c";
	public static final String textDescription = "Text\uff1a\u6807\u7b7e\u663e\u793a\u7684\u5185\u5bb9";

	public static final int tabIndexKey = 807403522;
	public static final int tabIndexDefault = 1;
	public static final String tabIndexLabel = "Tab\u952e\u6b21\u5e8f";
	public static final String tabIndexDescription = "TabIndex\uff1aTab\u952e\u6b21\u5e8f\uff0c\u6309Tab\u952e\u540e\u5c06\u6309\u6b64\u6570\u503c\u5207\u6362\u7a7a\u95f4";

	public static final int tooltipKey = 807403523;
	public static final String tooltipDefault = "";
	public static final String tooltipLabel = "\u5e2e\u52a9\u4fe1\u606f";
	public static final String tooltipDescription = "ToolTip\uff1a\u5f53\u9f20\u6807\u79fb\u52a8\u5230\u7ec4\u4ef6\u4e0a\u65f6\u663e\u793a\u7684\u5e2e\u52a9\u4fe1\u606f";

	public static final int showTipKey = 807403524;
	public static final boolean showTipDefault = true;
	public static final String showTipLabel = "\u6fc0\u6d3b\u5e2e\u52a9";
	public static final String showTipDescription = "IsShowTip\uff1a\u5f53\u9f20\u6807\u79fb\u52a8\u5230\u7ec4\u4ef6\u4e0a\u65f6\u662f\u5426\u663e\u793a\u5e2e\u52a9\u4fe1\u606f";

	public static final int styleKey = 807403525;
	public static final String styleDefault = "";
	public static final String styleLabel = "\u6837\u5f0f";
	public static final String styleDescription = "Style\uff1a\u81ea\u5b9a\u4e49\u7684\u6837\u5f0f\u4ee3\u7801\uff0c\u5c06\u4f1a\u5d4c\u5165\u6587\u6863\u4e2d";

	public static final int styleClassKey = 807403526;
	public static final String styleClassDefault = "";
	public static final String styleClassLabel = "\u6837\u5f0f\u7c7b";
	public static final String styleClassDescription = "SytleClass\uff1a\u5f15\u7528\u7684\u6837\u5f0f\u540d\u79f0\uff0c\u5b9a\u4e49\u5728HTML\u6587\u4ef6\u4e2d\u6216CSS\u6587\u4ef6\u4e2d";

	public static final int backgroundKey = 807403527;
	/**
	 * With a null default, getBackground returns null when no fill is stored, and addStyleRows
	 * then shows an empty background cell.
	 */
	public static final Fill backgroundDefault = null;
	public static final String backgroundLabel = "\u80cc\u666f\u8272";
	public static final String backgroundDescription = "Background-Color\uff1a\u80cc\u666f\u8272\uff0c\u7528\u4e8e\u7ed8\u5236\u80cc\u666f\u533a";

	public static final int foregroundKey = 807403528;
	/**
	 * Parsed once when the class loads; every unset or cleared foreground returns this same
	 * instance.
	 */
	public static final Color2 foregroundDefault = Color2.parse("#000000");
	public static final String foregroundLabel = "\u524d\u666f\u8272";
	public static final String foregroundDescription = "Foreground-Color\uff1a\u524d\u666f\u8272\uff0c\u7528\u4e8e\u7ed8\u5236\u7ebf\u6761\u6216\u7ed8\u5236\u6587\u5b57";

	public static final int visibleKey = 807403529;
	public static final boolean visibleDefault = true;
	public static final String visibleLabel = "\u662f\u5426\u663e\u793a";
	public static final String visibleDescription = "Visible\uff1a\u662f\u5426\u663e\u793a\uff0c\u63a7\u4ef6\u662f\u5426\u663e\u793a\u5728\u9762\u677f\u4e0a";

	public static final int enabledKey = 807403530;
	public static final boolean enabledDefault = true;
	public static final String enabledLabel = "\u662f\u5426\u53ef\u7528";
	public static final String enabledDescription = "Enabled\uff1a\u6b64\u7ec4\u4ef6\u662f\u5426\u53ef\u7528";

	public static final int lockedKey = 807403531;
	public static final boolean lockedDefault = false;
	public static final String lockedLabel = "\u662f\u5426\u9501\u5b9a";
	public static final String lockedDescription = "IsLocked\uff1a\u662f\u5426\u5728\u9501\u5b9a\u72b6\u6001";

	public static final int widthAdaptKey = 807403532;
	public static final boolean widthAdaptDefault = false;
	public static final String widthAdaptLabel = "\u5bbd\u5ea6\u81ea\u9002\u5e94";
	public static final String widthAdaptDescription = "IsWidthAdapt\uff1a\u7ec4\u4ef6\u5bbd\u5ea6\u662f\u5426\u6839\u636e\u7236\u7ec4\u4ef6\u7684\u81ea\u9002\u5e94";

	public static final int heightAdaptKey = 807403533;
	public static final boolean heightAdaptDefault = false;
	public static final String heightAdaptLabel = "\u9ad8\u5ea6\u81ea\u9002\u5e94";
	public static final String heightAdaptDescription = "IsHeightAdapt\uff1a\u7ec4\u4ef6\u9ad8\u5ea6\u662f\u5426\u6839\u636e\u7236\u7ec4\u4ef6\u7684\u9ad8\u5ea6\u81ea\u9002\u5e94";

	public static final int frameKey = 807403534;
	public static final Border frameDefault = null;
	public static final String frameLabel = "\u8fb9\u6846";
	public static final String frameDescription = "Frame\uff1a\u8fb9\u6846\u8bbe\u7f6e\u4fe1\u606f\uff0c\u53ef\u72ec\u7acb\u8bbe\u7f6e\u8282\u70b9\u7684\u4e0a\u4e0b\u5de6\u53f3\u8fb9\u6846\u7ebf\uff0c\u8282\u70b9\u4e4b\u95f4\u7684\u8fb9\u6846\u8bbe\u7f6e\u4e92\u4e0d\u5f71\u54cd";

	public static final int valueKey = 807403685;
	public static final String valueDefault = "";
	public static final String valueLabel = "\u503c";
	public static final String valueDescription = "value\uff1a\u5bf9\u5e94\u5bfc\u51fahtml\u6587\u4ef6\u4e2d\u63a7\u4ef6\u7684value\u5c5e\u6027";

	/**
	 * The control these properties belong to, set through setOwner or setControl; setText is the
	 * only method here that uses it, and it skips that step while owner is null.
	 */
	protected FormControl owner;

	/** Key of the display mode of a control (ControlFactory sets 1 on a new control). */
	public static final int modeKey = VALUE_0;

	/**
	 * An absent mode reads as 0; a stored value must be an Integer or the cast throws.
	 */
	public int getMode() {
		Object o = getAttribute(modeKey);
		return o == null ? 0 : ((Integer) o).intValue();
	}

	/**
	 * Unlike the other setters there is no default check, so setMode(0) still stores 0 through
	 * putValue.
	 */
	public void setMode(int mode) {
		putValue(modeKey, mode);
	}

	/**
	 * The node list becomes the storage that every getter and setter works on; owner stays null
	 * until setOwner is called.
	 */
	public ControlProperties(DomNodeList namedNodeMap) {
		super(namedNodeMap);
	}

	/* 属性设置/获取接口 */

	public String getText() {
		Object o = getAttribute(textKey);
		if (o == null) {
			return textDefault;
		}
		return (String) o;
	}

	/**
	 * A null argument stores the empty default. Every call, including one with null, then makes an
	 * attached owner visible.
	 */
	public void setText(String text) {
		if (text == null) {
			updateValue(textKey, textDefault);
		} else {
			putValue(textKey, text);
		}
		if (owner != null) {
			owner.setVisible(true);
		}
	}

	public int getTabIndex() {
		Object o = getAttribute(tabIndexKey);
		if (o == null) {
			return tabIndexDefault;
		}
		return (Integer) o;
	}

	/**
	 * For example, 1 equals the default and goes to updateValue, while 3 goes to putValue.
	 */
	public void setTabIndex(int tabIndex) {
		if (tabIndex == tabIndexDefault) {
			updateValue(tabIndexKey, tabIndexDefault);
		} else {
			putValue(tabIndexKey, tabIndex);
		}
	}

	public String getTooltip() {
		Object o = getAttribute(tooltipKey);
		if (o == null) {
			return tooltipDefault;
		}
		return (String) o;
	}

	public void setTooltip(String tooltip) {
		if (tooltip == null) {
			updateValue(tooltipKey, tooltipDefault);
		} else {
			putValue(tooltipKey, tooltip);
		}

	}

	public boolean isShowTip() {
		Object o = getAttribute(showTipKey);
		if (o == null) {
			return showTipDefault;
		}
		return (Boolean) o;
	}

	public void setShowTip(boolean showTip) {
		if (showTip == showTipDefault) {
			updateValue(showTipKey, showTipDefault);
		} else {
			putValue(showTipKey, showTip);
		}
	}

	public String getStyle() {
		Object o = getAttribute(styleKey);
		if (o == null) {
			return styleDefault;
		}
		return (String) o;
	}

	public void setStyle(String style) {
		if (style == null) {
			updateValue(styleKey, styleDefault);
		} else {
			putValue(styleKey, style);
		}
	}

	public String getStyleClass() {
		Object o = getAttribute(styleClassKey);
		if (o == null) {
			return styleClassDefault;
		}
		return (String) o;
	}

	public void setStyleClass(String styleClass) {
		if (styleClass == null) {
			updateValue(styleClassKey, styleClassDefault);
		} else {
			putValue(styleClassKey, styleClass);
		}
	}

	public Color2 getForeground() {
		Object o = getAttribute(foregroundKey);
		if (o == null) {
			return foregroundDefault;
		}
		return (Color2) o;
	}

	public void setForeground(Color2 color) {
		if (color == null) {
			updateValue(foregroundKey, foregroundDefault);
		} else {
			putValue(foregroundKey, color);
		}
	}

	public boolean isLocked() {
		Object o = getAttribute(lockedKey);
		if (o == null) {
			return lockedDefault;
		}
		return (Boolean) o;
	}

	public void setLocked(boolean isLocked) {
		if (isLocked == lockedDefault) {
			updateValue(lockedKey, lockedDefault);
		} else {
			putValue(lockedKey, isLocked);
		}
	}

	public boolean isVisible() {
		Object o = getAttribute(visibleKey);
		if (o == null) {
			return visibleDefault;
		}
		return (Boolean) o;
	}

	public void setVisible(boolean visible) {
		if (visible == visibleDefault) {
			updateValue(visibleKey, visibleDefault);
		} else {
			putValue(visibleKey, visible);
		}
	}

	public boolean isEnabled() {
		Object o = getAttribute(enabledKey);
		if (o == null) {
			return enabledDefault;
		}
		return (Boolean) o;
	}

	public void setEnabled(boolean enabled) {
		if (enabled == enabledDefault) {
			updateValue(enabledKey, enabledDefault);
		} else {
			putValue(enabledKey, enabled);
		}
	}

	public Fill getBackground() {
		Object o = getAttribute(backgroundKey);
		if (o == null) {
			return backgroundDefault;
		}
		return (Fill) o;
	}

	public void setBackground(Fill background) {
		if (background == null) {
			updateValue(backgroundKey, backgroundDefault);
		} else {
			putValue(backgroundKey, background);
		}
	}

	public Border getFrame() {
		Object o = getAttribute(frameKey);
		if (o == null) {
			return frameDefault;
		}
		return (Border) o;
	}

	/**
	 * A null frame goes to updateValue with the null default.
	 */
	public void setFrame(Border frame) {
		if (frame == null || frame.equals(frameDefault)) {
			updateValue(frameKey, frameDefault);
		} else {
			putValue(frameKey, frame);
		}
	}

	public boolean isWidthAdapt() {
		Object o = getAttribute(widthAdaptKey);
		if (o == null) {
			return widthAdaptDefault;
		}
		return (Boolean) o;
	}

	public void setWidthAdapt(boolean widthAdapt) {
		if (widthAdapt == widthAdaptDefault) {
			updateValue(widthAdaptKey, widthAdaptDefault);
		} else {
			putValue(widthAdaptKey, widthAdapt);
		}
	}

	public boolean isHeightAdapt() {
		Object o = getAttribute(heightAdaptKey);
		if (o == null) {
			return heightAdaptDefault;
		}
		return (Boolean) o;
	}

	public void setHeightAdapt(boolean heightAdapt) {
		if (heightAdapt == heightAdaptDefault) {
			updateValue(heightAdaptKey, heightAdaptDefault);
		} else {
			putValue(heightAdaptKey, heightAdapt);
		}
	}

	public String getValue() {
		Object o = getAttribute(valueKey);
		if (o == null) {
			return valueDefault;
		}
		return (String) o;
	}

	public void setValue(String value) {
		if (value == null) {
			updateValue(valueKey, valueDefault);
		} else {
			putValue(valueKey, value);
		}
	}

	@Override
	public R duplicate() {
		// The copy wraps a copy of the attributes in a plain ControlProperties; owner is not
		// passed on, so the duplicate starts with a null owner.
		return new ControlProperties(getAttributes().copy());
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public Object getDefaultValue(Object name) {
		return null;
	}

	// 判断给定值是否为该属性的默认值
	@Override
	public boolean validateValue(Object name, Object value) {
		// The key is taken from name's string form: an Integer 807403522 becomes "807403522",
		// matches tabIndexKey, and value.equals(1) is true for Integer 1. A non-numeric name
		// throws NumberFormatException, and value must be non-null. For background and frame the
		// default is null, so a non-null value never matches; unknown keys give false.
		switch (Integer.parseInt(name.toString())) {
		case textKey:
			return value.equals(textDefault);
		case tabIndexKey:
			return value.equals(tabIndexDefault);
		case tooltipKey:
			return value.equals(tooltipDefault);
		case showTipKey:
			return value.equals(showTipDefault);
		case styleKey:
			return value.equals(styleDefault);
		case styleClassKey:
			return value.equals(styleClassDefault);
		case backgroundKey:
			return value.equals(backgroundDefault);
		case foregroundKey:
			return value.equals(foregroundDefault);
		case visibleKey:
			return value.equals(visibleDefault);
		case enabledKey:
			return value.equals(enabledDefault);
		case lockedKey:
			return value.equals(lockedDefault);
		case widthAdaptKey:
			return value.equals(widthAdaptDefault);
		case heightAdaptKey:
			return value.equals(heightAdaptDefault);
		case frameKey:
			return value.equals(frameDefault);
		case valueKey:
			return value.equals(valueDefault);
		default:
			return false;
		}
	}

	@Override
	public boolean hasAttribute(Object name) {
		// name must be an Integer or the cast throws ClassCastException; the result depends only
		// on the range, not on whether the key is stored.
		int key = (Integer) name;
		if (key < 807403520 || key > 807403685) {
			return false;
		}
		return true;
	}

	/**
	 * Every name is accepted here, so isEditable is true for all names in this class.
	 */
	public boolean isValidName(String name) {
		return true;
	}

	public boolean isEditable(String name) {
		return isValidName(name);
	}

	/**
	 * Adds four rows: tab index as decimal text, locked and enabled through ValueConverter.toText,
	 * and the value string.
	 */
	protected void addStateRows(DefaultTableModel tableModel) {
		tableModel.addRow(new Object[] { tabIndexLabel, String.valueOf(getTabIndex()) });
		tableModel.addRow(new Object[] { lockedLabel, ValueConverter.toText(isLocked()) });
		tableModel.addRow(new Object[] { enabledLabel, ValueConverter.toText(isEnabled()) });
		tableModel.addRow(new Object[] { valueLabel, getValue() });
	}

	/**
	 * Matches name against the labels added by addStateRows and ignores any other name, so callers
	 * can pass every edit here.
	 */
	protected void applyStateRow(Object name, Object value) {
		if (tabIndexLabel.equals(name)) {
			// An empty cell resets the tab index to 1. Text such as "3" is parsed and stored,
			// while non-numeric text makes Integer.valueOf throw NumberFormatException.
			if (value.toString().length() > 0) {
				setTabIndex(Integer.valueOf(value.toString()));
			} else {
				setTabIndex(tabIndexDefault);
			}
		} else if (lockedLabel.equals(name)) {
			setLocked(ValueConverter.toBoolean(value.toString()));
		} else if (enabledLabel.equals(name)) {
			setEnabled(ValueConverter.toBoolean(value.toString()));
		} else if (valueLabel.equals(name)) {
			setValue(value.toString());
		}
	}

	/**
	 * Returns null for labels it does not know; FormElement uses that null to fall back to its own
	 * description.
	 */
	public String getStateHint(String name) {
		String hint = null;
		if (tabIndexLabel.equals(name)) {
			hint = tabIndexDescription;
		}
		if (lockedLabel.equals(name)) {
			hint = lockedDescription;
		} else if (enabledLabel.equals(name)) {
			hint = enabledDescription;
		} else if (valueLabel.equals(name)) {
			hint = valueDescription;
		}
		return hint;
	}

	/**
	 * Adds no rows in this class.
	 */
	protected void addExtraRows(DefaultTableModel tableModel) {

	}

	/**
	 * Ignores every row in this class.
	 */
	protected void applyExtraRow(Object name, Object value) {

	}

	/**
	 * Adds three rows: text, the show-tip flag as ValueConverter text, and the tooltip.
	 */
	protected void addTextRows(DefaultTableModel tableModel) {
		tableModel.addRow(new Object[] { textLabel, getText() });
		tableModel.addRow(new Object[] { showTipLabel, ValueConverter.toText(isShowTip()) });
		tableModel.addRow(new Object[] { tooltipLabel, getTooltip() });
	}

	/**
	 * value must be non-null because toString is called on it. A text edit also goes through
	 * setText, so an attached owner is made visible.
	 */
	protected void applyTextRow(Object name, Object value) {
		if (textLabel.equals(name)) {
			setText(value.toString());
		} else if (showTipLabel.equals(name)) {
			setShowTip(ValueConverter.toBoolean(value.toString()));
		} else if (tooltipLabel.equals(name)) {
			setTooltip(value.toString());
		}
	}

	public String getTextHint(String name) {
		String hint = null;
		if (textLabel.equals(name)) {
			hint = textDescription;
		} else if (showTipLabel.equals(name)) {
			hint = showTipDescription;
		} else if (tooltipLabel.equals(name)) {
			hint = tooltipDescription;
		}
		return hint;
	}

	public FormControl getOwner() {
		return owner;
	}

	public void setOwner(FormControl owner) {
		this.owner = owner;
	}

	/**
	 * The foreground row holds the Color2 object itself, not its text.
	 */
	protected void addStyleRows(DefaultTableModel tableModel) {
		tableModel.addRow(new Object[] { styleLabel, getStyle() });
		tableModel.addRow(new Object[] { styleClassLabel, getStyleClass() });
		tableModel.addRow(new Object[] { foregroundLabel, getForeground() });
		// A stored background must be a Fill.SolidFill or the cast throws ClassCastException.
		if (getBackground() != null) {
			tableModel.addRow(new Object[] { backgroundLabel, ((Fill.SolidFill) getBackground()).getColor() });
		} else {
			tableModel.addRow(new Object[] { backgroundLabel, "" });
		}
		tableModel.addRow(new Object[] { visibleLabel, ValueConverter.toText(isVisible()) });
	}

	protected void applyStyleRow(Object name, Object value) {
		if (styleLabel.equals(name)) {
			setStyle(value.toString());
		} else if (styleClassLabel.equals(name)) {
			setStyleClass(value.toString());
		} else if (foregroundLabel.equals(name)) {
			// An empty colour cell restores the default foreground, which is black. Non-empty text
			// goes to Color2.parse.
			if (value.toString().length() > 0) {
				setForeground(Color2.parse(value.toString()));
			} else {
				setForeground(null);
			}
		} else if (backgroundLabel.equals(name)) {
			// An empty cell clears the background to its null default; other text is parsed as a
			// colour and wrapped as a solid fill.
			if (value.toString().length() > 0) {
				setBackground(((Fill.SolidFill) null).createSolid(Color2.parse(value.toString())));
			} else {
				setBackground(null);
			}
		} else if (visibleLabel.equals(name)) {
			setVisible(ValueConverter.toBoolean(value.toString()));
		}
	}

	/**
	 * Unlike the row builders, this also recognises frameLabel.
	 */
	public String getStyleHint(String name) {
		String hint = null;
		if (styleLabel.equals(name)) {
			hint = styleDescription;
		} else if (styleClassLabel.equals(name)) {
			hint = styleClassDescription;
		} else if (foregroundLabel.equals(name)) {
			hint = foregroundDescription;
		} else if (backgroundLabel.equals(name)) {
			hint = backgroundDescription;
		} else if (visibleLabel.equals(name)) {
			hint = visibleDescription;
		} else if (frameLabel.equals(name)) {
			hint = frameDescription;
		}
		return hint;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Returns whatever duplicate builds, so no CloneNotSupportedException is raised here and
		// the owner is not copied.
		return duplicate();
	}

	// The form readers and writers ask under these names whether a key is stored in this set.

	public boolean isSet(Object key) {
		// isSet, isAttributeSet, hasProperty and isDefined all give the same containsKey answer.
		return containsKey(key);
	}

	public boolean isAttributeSet(Object key) {
		return containsKey(key);
	}

	public boolean hasProperty(Object key) {
		return containsKey(key);
	}

	public boolean isDefined(Object key) {
		return containsKey(key);
	}

	// Other names the drawing and HTML code use for the properties above.

	public Border getBorders() {
		return getFrame();
	}

	public Fill getFill() {
		return getBackground();
	}

	public Color2 getForegroundColor() {
		return getForeground();
	}

	public void setControl(FormControl control) {
		setOwner(control);
	}
}
