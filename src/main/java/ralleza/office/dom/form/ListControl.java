package ralleza.office.dom.form;

/**
 * The list control (type 6); ListElement holds its logic.
 */
public class ListControl extends ListElement {
}
