package ralleza.office.dom.form;

/**
 * The list control (type 6) as the form-to-word converter names it.
 */
public class SpinControl extends ListControl {
}
