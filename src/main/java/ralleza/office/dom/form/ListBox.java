package ralleza.office.dom.form;

/**
 * The list control (type 6) as the control factory and the hidden-area reader name it.
 */
public class ListBox extends ListControl {

	public FormItemElement getListAttributes() {
		return getItemAttribute();
	}
}
