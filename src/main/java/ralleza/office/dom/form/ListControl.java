package ralleza.office.dom.form;

/**
 * The list control (type 6) under the name most of its callers use; ListElement holds its logic.
 */
public class ListControl extends ListElement {
}
