package ralleza.office.dom.form;

/**
 * The list control (type 6) as the HTML page writer names it.
 */
public class ListBox extends ListControl {
}
