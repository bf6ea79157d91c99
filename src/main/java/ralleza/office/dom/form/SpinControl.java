package ralleza.office.dom.form;

/**
 * A list control (type 6) that FormToWordConverter hands to SpinControlConverter.
 */
public class SpinControl extends ListControl {
}
