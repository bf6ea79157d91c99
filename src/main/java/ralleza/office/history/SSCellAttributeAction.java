/*
 * Records a spreadsheet cell attribute change. execute and revert both just reset the cell's
 * attribute set and do nothing for a null cell, while the two stored sets feed describe.
 */
package ralleza.office.history;

import ralleza.office.dom.spreadsheet.SSCell;
import ralleza.office.dom.uof.AttributeSet;

public class SSCellAttributeAction implements HistoryAction {
	private SSCell cell;
	private AttributeSet oldAttributes;
	private AttributeSet newAttributes;
	/**
	 * oldAttributes and newAttributes are used only by describe(), which needs them and cell to be non-null.
	 */
	public SSCellAttributeAction(SSCell cell,AttributeSet oldAttributes,AttributeSet newAttributes){
		this.cell=cell;
		this.oldAttributes=oldAttributes;
		this.newAttributes=newAttributes;
	}

	public void execute() {
		if (cell != null) {
			cell.getAttributes().reset();
		}
	}

	public void revert() {
		if (cell != null) {
			cell.getAttributes().reset();
		}
	}

	public String describe() {
		return "对象"+cell.getClass().getSimpleName() +"的属性发生变化\n老:"+oldAttributes.toString()+"\n新:"+newAttributes.toString();
	}

}
