package ralleza.office.dom.form;

/**
 * The repeat table (type 24): a table whose rows the filler can add again, with the add-item
 * settings of AddItemControl.
 */
public class RepeatTable extends TableNode {

	/**
	 * Each call returns a new AddItemControl view owned by this table.
	 */
	public AddItemControl getAddItemControl() {
		AddItemControl properties = new AddItemControl(super.getAttributes());
		properties.setOwner(this);
		return properties;
	}

	public AddItemControl getTableProperties() {
		return getAddItemControl();
	}

	@Override
	public int getType() {
		// Type 24, named RTable by toTypeName.
		return 24;
	}
}
