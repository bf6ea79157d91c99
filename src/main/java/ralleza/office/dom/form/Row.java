/*
 * Holds a row's width, ten until set, and its cells in insertion order. addCell does not check for
 * duplicates, while removeCell and containsCell match cells by equals.
 */
package ralleza.office.dom.form;

import java.util.ArrayList;
import java.util.List;

public class Row {
	private float width = 10;
	private List<TableCell> cells = new ArrayList<TableCell>();
	
	public void addCell(TableCell cell){
		cells.add(cell);
	}
	
	/**
	 * A cell that is not in the row is reported on standard error, and the list is left unchanged.
	 */
	public void removeCell(TableCell cell){
		if(!cells.contains(cell))
			System.err.println("column not contains this cell");
		else
			cells.remove(cell);
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public int getCellCount() {
		return cells.size();
	}
	
	public TableCell getCell(int index){
		if(cells == null)
			return null;
		return cells.get(index);
	}

	public boolean containsCell(TableCell cell) {
		return cells.contains(cell);
	}
}
