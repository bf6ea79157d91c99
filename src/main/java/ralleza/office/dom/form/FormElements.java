/*
 * Gives shorter names to eighteen of the ControlTypes kinds, and each constant is the same Kind
 * instance as its ControlTypes field, so identity comparison works.
 */
package ralleza.office.dom.form;

/**
 * The control kinds that can be embedded as web controls;
 * each is the ControlTypes kind of that control.
 */
public interface FormElements {
	ControlTypes.Kind LABEL = ControlTypes.TYPE_1;
	ControlTypes.Kind TEXT = ControlTypes.TYPE_2;
	ControlTypes.Kind TEXT_AREA = ControlTypes.TYPE_3;
	ControlTypes.Kind CHECK_BOX = ControlTypes.TYPE_4;
	ControlTypes.Kind RADIO = ControlTypes.TYPE_5;
	ControlTypes.Kind LIST_BOX = ControlTypes.TYPE_6;
	ControlTypes.Kind COMBO_BOX = ControlTypes.TYPE_7;
	ControlTypes.Kind DATE_FIELD = ControlTypes.TYPE_8;
	ControlTypes.Kind TIME_FIELD = ControlTypes.TYPE_9;
	ControlTypes.Kind PICTURE = ControlTypes.TYPE_10;
	ControlTypes.Kind LINE = ControlTypes.TYPE_11;
	ControlTypes.Kind RECTANGLE = ControlTypes.TYPE_12;
	ControlTypes.Kind ELLIPSE = ControlTypes.TYPE_13;
	/**
	 * Code 14 has no entry here, and neither do codes 21, 25, 26, 31, 32 and 20000.
	 */
	ControlTypes.Kind BUTTON = ControlTypes.TYPE_15;
	ControlTypes.Kind BROWSE = ControlTypes.TYPE_16;
	ControlTypes.Kind LINK = ControlTypes.TYPE_17;
	ControlTypes.Kind WORD = ControlTypes.TYPE_18;
	ControlTypes.Kind FRAME = ControlTypes.TYPE_29;
}
