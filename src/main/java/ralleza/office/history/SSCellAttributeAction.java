package ralleza.office.history;

import ralleza.office.dom.spreadsheet.SSCell;
import ralleza.office.dom.uof.AttributeSet;

public class SSCellAttributeAction implements HistoryAction {
	private SSCell cell;
	private AttributeSet oldNode;
	private AttributeSet newNode;
	/**
	 * oldNode and newNode are used only by describe(), which needs them and cell to be non-null.
	 */
	public SSCellAttributeAction(SSCell cell,AttributeSet oldNode,AttributeSet newNode){
		this.cell=cell;
		this.oldNode=oldNode;
		this.newNode=newNode;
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
		return "对象"+cell.getClass().getSimpleName() +"的属性发生变化\n老:"+oldNode.toString()+"\n新:"+newNode.toString();
	}

}
