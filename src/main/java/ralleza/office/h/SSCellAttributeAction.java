package ralleza.office.h;

import ralleza.office.dom.spreadsheet.SSCell;
import ralleza.office.dom.wordprocessing.WpNode;

public class SSCellAttributeAction implements HistoryAction {
	private SSCell cell;
	private WpNode oldNode;
	private WpNode newNode;
	/**
	 * oldNode and newNode are used only by describe(), which needs them and cell to be non-null.
	 */
	public SSCellAttributeAction(SSCell cell,WpNode oldNode,WpNode newNode){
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
		return "对象"+cell.getClass().getSimpleName() +"的属性发生变化\n老:"+oldNode.getSummary()+"\n新:"+newNode.getSummary();
	}

}
