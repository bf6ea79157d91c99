/*
 * Keeps a sheet's cells, row objects and column objects in three inner stores, and can record each
 * change into an optional ActionContext so it can be undone. The public methods on SheetData check
 * bounds, then pass cell work to CellMatrix and row or column work to RowStore or ColStore.
 * Inserting or removing a row or column shifts both the matching store and the cell matrix. All
 * three stores share the outer fields owner, lastRow and lastCol; RowStore and ColStore raise and
 * lower lastRow and lastCol as items are put or detached. EMPTY_ROW and EMPTY_COL mark placeholder
 * slots and are turned into null before they leave the class.
 */
package ralleza.office.dom.spreadsheet;

import ralleza.office.history.ActionContext;
import ralleza.office.history.HistoryAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class SheetData {

    public static final int MIN_ROW = 0;
    /**
     * 2^16 - 1 = 65535, so valid rows are 0..65535.
     */
    public static final int MAX_ROW = (int) Math.pow(2, 16) - 1;
    public static final int MIN_COL = 0;
    /**
     * 2^8 - 1 = 255; columns must stay below 256 because toKey packs the column into the low 8
     * bits of the cell key.
     */
    public static final int MAX_COL = (int) Math.pow(2, 8) - 1;

    /**
     * Placeholder row that swapCell stores in skipped slots. copy and duplicate return this same
     * instance, so == EMPTY_ROW checks still work after a store is copied. Each SheetData has its
     * own marker, which is why copyTo swaps in the destination's marker.
     */
    private final Row EMPTY_ROW = new Row() {

        @Override
        public Row copy() {
            return this;
        }

        @Override
        public Row duplicate() {
            return copy();
        }

        @Override
        public Object duplicateValue() {
            return duplicate();
        }

        @Override
        public Object copyValue() {
            return copy();
        }
    };

    /**
     * Column placeholder; it works the same way as EMPTY_ROW.
     */
    private final Column EMPTY_COL = new Column() {

        @Override
        public Column copy() {
            return this;

        }

        @Override
        public Column duplicate() {
            return copy();
        }

        @Override
        public Object duplicateValue() {
            return duplicate();
        }

        @Override
        public Object copyValue() {
            return copy();
        }
    };
    /**
     * Set as the sheet on every cell, and as the owner of every row and column, that is put into
     * the stores.
     */
    private SSSheet owner;
    private CellMatrix cells;
    private RowStore rows;
    private ColStore cols;
    /**
     * -1 means no row slot yet. RowStore.putItem raises this value and RowStore.detachItem resets
     * it to the highest stored key, so it can differ from the highest row that holds cells.
     */
    private int lastRow = -1;
    private int lastCol = -1;

    protected SheetData(SSSheet owner) {
        this.owner = owner;
        this.cells = new CellMatrix();
        this.rows = new RowStore();
        this.cols = new ColStore();
    }

    /**
     * Out-of-range rows print to stderr and return false; every caller treats false as "do
     * nothing" or "return null".
     */
    private boolean checkRow(int row) {
        boolean result = MIN_ROW <= row && row <= MAX_ROW;
        if (!result) {
            System.err.println("行序号溢出:Row=" + row);
        }
        return result;
    }

    private boolean checkCol(int col) {
        boolean result = MIN_COL <= col && col <= MAX_COL;
        if (!result) {
            System.err.println("行列号溢出:Col=" + col);
        }
        return result;
    }

    public int getLastRow() {
        return lastRow;
    }

    /**
     * Counts columns up to the row's last occupied cell, gaps included: with cells at columns 0
     * and 4 it returns 4 - 0 + 1 = 5. A row with no cells, or an invalid row, gives 0.
     */
    public int getColCount(int row) {
        int lastCol = cells.getLastColInRow(row);
        if (lastCol < 0) {//无单元格
            return 0;
        }
        return lastCol - MIN_COL + 1;
    }

    /**
     * Each store deep-copies its entries, so dest does not share cells, rows or columns with this
     * sheet. dest.lastRow and dest.lastCol are copied from this sheet.
     */
    protected void copyTo(SheetData dest) {
        try {
            // The clone is still bound to this sheet as its outer instance, so only its maps are
            // taken and handed to a new CellMatrix created through dest.
            CellMatrix matrix = (CellMatrix) this.cells.clone();
            dest.cells = dest.new CellMatrix();
            dest.cells.cells = matrix.cells;
            dest.cells.rowLastCol = matrix.rowLastCol;
            dest.rows = dest.new RowStore();
            dest.rows.items = ((RowStore) this.rows.clone()).items;
            dest.cols = dest.new ColStore();
            dest.cols.items = ((ColStore) this.cols.clone()).items;
            // Duplicated EMPTY_ROW entries are still this sheet's marker, because duplicate
            // returns itself. They are replaced with dest's marker, so that dest's getRow and
            // getRows hide them as placeholders.
            for (Map.Entry<Integer, Row> entry : dest.rows.items.entrySet()) {
                if (entry.getValue() == EMPTY_ROW) {
                    entry.setValue(dest.EMPTY_ROW);
                }
            }
            for (Map.Entry<Integer, Column> entry : dest.cols.items.entrySet()) {
                if (entry.getValue() == EMPTY_COL) {
                    entry.setValue(dest.EMPTY_COL);
                }
            }
            dest.lastRow = this.lastRow;
            dest.lastCol = this.lastCol;
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
    }

    public int getLastCol() {
        return lastCol;
    }

    /**
     * Inserts a row at the index and moves later rows, and their cells, down one. A null value
     * past lastRow does nothing, but a null value inside the range still opens an empty slot.
     */
    public void setRow(int row, Row value, ActionContext context) {
        if (row > this.lastRow && value == null) {
            return;
        }
        rows.insertItem(row, value, context);
        cells.insertRow(row, context);
    }

    /**
     * Replaces the row object at the index without shifting anything; a null value detaches it. A
     * placeholder that comes back is reported as null.
     */
    public Row swapRow(int row, Row value, ActionContext context) {
        Row result = rows.putItem(row, value, context);
        return result == EMPTY_ROW ? null : result;
    }

    public void removeRow(int row, ActionContext context) {
        // The bound uses the larger of lastRow and the highest cell row, because a row can hold
        // cells without a row object. With lastRow 3 and cells up to row 7, removing row 5 still
        // shifts cells.
        if (row > Math.max(this.lastRow, cells.getMaxRow())) {
            return;
        }
        rows.removeItemAndShift(row, context);
        cells.removeRowAndShift(row, context);
    }

    public Row getRow(int row) {
        Row result = rows.getItem(row);
        return result == EMPTY_ROW ? null : result;
    }

    public List<Row> getRows() {
        return rows.getItems();
    }

    public List<SSCell> getCellsInRow(int row) {
        return cells.getRowCells(row);
    }

    /**
     * Inserts a column the same way setRow inserts a row; the cells at or right of it move one
     * column right.
     */
    public void setCol(int col, Column value, ActionContext context) {
        if (col > this.lastCol && value == null) {
            return;
        }
        cols.insertItem(col, value, context);
        cells.insertCol(col, context);
    }

    public Column swapCol(int col, Column value, ActionContext context) {
        Column result = cols.putItem(col, value, context);
        return result == EMPTY_COL ? null : result;
    }

    public void removeCol(int col, ActionContext context) {
        // Uses the larger of lastCol and the widest cell column, for the same reason as removeRow.
        if (col > Math.max(lastCol, cells.getMaxCol())) {
            return;
        }
        cols.removeItemAndShift(col, context);
        cells.removeCol(col, context);
    }

    public Column getCol(int col) {
        Column result = cols.getItem(col);
        return result == EMPTY_COL ? null : result;
    }

    public List<Column> getCols() {
        return cols.getItems();
    }

    public List<SSCell> getCellsInCol(int col) {
        return cells.getColCells(col);
    }

    /**
     * Inserts the cell and pushes that row's cells at col and to its right one column right.
     */
    public void setCell(int row, int col, SSCell cell, ActionContext context) {
        if (row > this.lastRow && col > this.lastCol && cell == null) {
            return;
        }
        if (row > this.lastRow) {
            // putItem with null raises lastRow first and then finds nothing to detach, so this
            // loop only advances the bound. With lastRow 2 and row 5, lastRow ends at 5 and no Row
            // objects are stored.
            for (int nRow = this.lastRow + 1; nRow <= row; nRow++) {
                rows.putItem(nRow, null, context);
            }
        }
        if (col > this.lastCol) {
            for (int nCol = this.lastCol + 1; nCol <= col; nCol++) {
                cols.putItem(nCol, null, context);
            }
        }
        cells.insertCell(row, col, cell, context);
    }

    /**
     * Places the cell without shifting and returns the cell it replaced; null removes the cell at
     * that spot.
     */
    public SSCell swapCell(int row, int col, SSCell cell, ActionContext context) {
        if (row > this.lastRow && col > this.lastCol && cell == null) {
            return null;
        }
        if (row > this.lastRow) {
            // Unlike setCell, this stores an EMPTY_ROW marker in every skipped slot, so every
            // index up to row gets an entry. getRow and getRows hide these markers, and each put
            // is recorded in the context.
            for (int nRow = this.lastRow + 1; nRow <= row; nRow++) {
                rows.putItem(nRow, EMPTY_ROW, context);
            }
        }
        if (col > this.lastCol) {
            for (int nCol = this.lastCol + 1; nCol <= col; nCol++) {
                cols.putItem(nCol, EMPTY_COL, context);
            }
        }
        return cells.putCell(row, col, cell, context);
    }

    public SSCell getCell(int row, int col) {
        return cells.getCell(row, col);
    }

    /**
     * Removes the cell and moves the cells to its right one column left.
     */
    public void removeCell(int row, int col, ActionContext context) {
        if (row > this.lastRow && col > this.lastCol) {
            return;
        }
        cells.removeCell(row, col, context);
    }

    public void clear(ActionContext context) {
        // Both bounds are taken before the loops run, because detaching rows and columns lowers
        // lastRow and lastCol as it goes. Nothing is shifted, and each detach is recorded so the
        // clear can be undone step by step.
        int maxRow = Math.max(this.lastRow, cells.getMaxRow());
        int maxCol = Math.max(this.lastCol, cells.getMaxCol());
        for (int row = 0; row <= maxRow; row++) {
            rows.detachItem(row, context);
        }
        for (int col = 0; col <= maxCol; col++) {
            cols.detachItem(col, context);
        }
        for (int row = 0; row <= maxRow; row++) {
            for (int col = 0; col <= maxCol; col++) {
                cells.detachCell(row, col, context);
            }
        }
    }

    /**
     * Sparse cell storage keyed by packed position. rowLastCol has an entry only for rows that
     * hold a cell, and that entry is the row's highest occupied column; the scans here are bounded
     * by it.
     */
    private final class CellMatrix implements Cloneable {

        /**
         * This value cannot collide with a real key, since valid keys run from 0 to 65535 * 256 +
         * 255 = 16777215.
         */
        private static final int INVALID_KEY = Integer.MIN_VALUE;
        private HashMap<Integer, SSCell> cells;
        private TreeMap<Integer, Integer> rowLastCol;//记录每一行中单元格的最后列号,如果是空行,无需记录

        private CellMatrix() {
            this.cells = new HashMap<Integer, SSCell>();
            this.rowLastCol = new TreeMap<Integer, Integer>();
        }

        private boolean isValidPos(int row, int col) {
            boolean isValid = checkRow(row) && checkCol(col);
            return isValid;
        }

        // packs row and column into a single map key
        private int toKey(int row, int col) {
            if (isValidPos(row, col) == false) {
                return INVALID_KEY;
            } else {
                // Row 3, column 5 gives 3 * 256 + 5 = 773. Keys are unique only because the column
                // is below 256.
                return (row << 8) + col;
            }
        }

        private int getMaxRow() {//返回包含单元格的最大行号,如果所有单元格都被移除或从未存放过单元格,那么应该返回-1
            if (rowLastCol.isEmpty()) {
                return -1;
            }
            return rowLastCol.lastKey();
        }

        /**
         * Walks every row entry, so it costs one step per occupied row.
         */
        private int getMaxCol() {
            int maxCol = -1;
            for (int col : rowLastCol.values()) {
                maxCol = Math.max(maxCol, col);
            }
            return maxCol;
        }

        private int getLastColInRow(int row) {//返回包含单元格的最大列号,如果所有单元格都被移除或从未存放过单元格,那么应该返回-1
            if (checkRow(row) == false) {
                return -1;
            } else if (rowLastCol.isEmpty() || rowLastCol.containsKey(row) == false) {
                return -1;
            } else {
                return rowLastCol.get(row);
            }
        }

        /**
         * Scans from left to right and skips gaps, so a cell's index in the list is not its
         * column.
         */
        public List<SSCell> getRowCells(int row) {
            ArrayList<SSCell> list = new ArrayList<SSCell>();
            int lastCol = getLastColInRow(row);
            for (int nCol = 0; nCol <= lastCol; nCol++) {
                SSCell cell = getCell(row, nCol);
                if (cell != null) {
                    list.add(cell);
                }
            }
            return list;
        }

        /**
         * Scans from top to bottom, up to the highest row that holds any cell.
         */
        public List<SSCell> getColCells(int col) {
            ArrayList<SSCell> list = new ArrayList<SSCell>();
            int lastRow = getMaxRow();
            for (int nRow = 0; nRow <= lastRow; nRow++) {
                SSCell cell = getCell(nRow, col);
                if (cell != null) {
                    list.add(cell);
                }
            }
            return list;
        }

        public SSCell getCell(int row, int col) {
            int key = toKey(row, col);
            if (key == INVALID_KEY) {
                return null;
            }
            return cells.get(key);
        }

        /**
         * A null cell is handed to detachCell. Otherwise the cell is told its sheet and position
         * before it is stored.
         */
        private SSCell putCell(int row, int col, SSCell cell, ActionContext context) {
            int key = toKey(row, col);
            if (key == INVALID_KEY) {
                return null;
            }
            if (cell == null) {
                return detachCell(row, col, context);
            }
            cell.setSheet(owner);
            cell.setPosition(row, col);
            SSCell old = cells.put(key, cell);
            // The row's last column only grows here; it is lowered only in detachCell.
            if (rowLastCol.containsKey(row)) {
                if (rowLastCol.get(row) < col) {
                    rowLastCol.put(row, col);
                }
            } else {
                rowLastCol.put(row, col);
            }
            // The recorded action keeps the cell that was replaced, which may be null.
            if (context != null) {
                context.addAction(new CellMatrixAction(this, old, row, col, true));
            }
            return old;
        }

        /**
         * Moves cells from the row's last column down to col, right to left, so each target slot
         * is already empty when it is written. With cells at 2, 3 and 4, inserting at 3 moves 4 to
         * 5, then 3 to 4, then writes the new cell at 3.
         */
        private void insertCell(int row, int col, SSCell cell, ActionContext context) {
            if (toKey(row, col) == INVALID_KEY) {
                return;
            }
            // The start column is read once, so the growth that putCell causes does not lengthen
            // the loop.
            for (int nCol = getLastColInRow(row); nCol >= col; nCol--) {
                putCell(row, nCol + 1, detachCell(row, nCol, context), context);
            }
            if (cell != null) {
                putCell(row, col, cell, context);
            }
        }

        /**
         * Moves each cell right of col into the slot just emptied, from left to right. With cells
         * at 0, 1 and 2, removing 1 detaches it, reads lastCol 2, and moves 2 to 1.
         */
        private SSCell removeCell(int row, int col, ActionContext context) {
            if (toKey(row, col) == INVALID_KEY) {
                return null;
            }
            SSCell result = detachCell(row, col, context);
            int lastCol = getLastColInRow(row);
            for (int nCol = col + 1; nCol <= lastCol; nCol++) {
                putCell(row, nCol - 1, detachCell(row, nCol, context), context);
            }
            return result;
        }

        /**
         * Returns null without changing anything when the position is invalid or holds no cell.
         */
        private SSCell detachCell(int row, int col, ActionContext context) {
            if (cells.isEmpty()) {
                return null;
            }
            int key = toKey(row, col);
            if (key == INVALID_KEY) {
                return null;
            }
            if (cells.containsKey(key) == false) {
                return null;
            }
            SSCell cell = cells.remove(key);
            // The row's last column is recomputed only when the removed cell was in it, by
            // scanning left for the nearest remaining cell. With cells at 1 and 6, detaching 6
            // sets the last column to 1; detaching the row's only cell removes the row entry.
            if (rowLastCol.get(row) <= col) {
                int nCol;
                for (nCol = col - 1; nCol >= 0; nCol--) {
                    int nKey = toKey(row, nCol);
                    if (cells.containsKey(nKey) == true) {
                        break;
                    }
                }
                if (nCol >= 0) {
                    rowLastCol.put(row, nCol);
                } else {
                    rowLastCol.remove(row);
                }
            }
            if (context != null) {
                // The action keeps the removed cell so that it can be put back.
                context.addAction(new CellMatrixAction(this, cell, row, col, false));
            }
            return cell;
        }

        private void removeRow(int row, ActionContext context) {
            // Detaches from right to left, so each detach that lowers rowLastCol leaves the lower
            // columns still to be visited.
            for (int nCol = getLastColInRow(row); nCol >= 0; nCol--) {
                detachCell(row, nCol, context);
            }
        }

        private void removeRowAndShift(int row, ActionContext context) {//删除后，后面的项目往前移动
            // Empties the row first, then moves each later row up one, from top to bottom. With
            // cells in rows 2, 3 and 5, removing 3 moves the empty row 4 (nothing to do) and then
            // moves row 5 to 4.
            removeRow(row, context);
            int maxRow = getMaxRow();
            for (int nRow = row; nRow < maxRow; nRow++) {
                int lastCol = getLastColInRow(nRow + 1);
                for (int col = 0; col <= lastCol; col++) {
                    putCell(nRow, col, detachCell(nRow + 1, col, context), context);
                }
            }
            //若是最后一行变成空行,那么无需进行额外处理
        }

        /**
         * Each removeCell also shifts the cells right of col one column left, so the whole column
         * is closed up.
         */
        private void removeCol(int col, ActionContext context) {
            for (int nRow = getMaxRow(); nRow >= 0; nRow--) {
                removeCell(nRow, col, context);
            }
        }

        /**
         * Works from the bottom up, so row r + 1 has already been moved out of the way when row r
         * lands there.
         */
        private void insertRow(int row, ActionContext context) {
            for (int nRow = getMaxRow(); nRow >= row; nRow--) {
                int lastCol = getLastColInRow(nRow);
                for (int nCol = 0; nCol <= lastCol; nCol++) {
                    putCell(nRow + 1, nCol, detachCell(nRow, nCol, context), context);
                }
            }
        }

        /**
         * insertCell with a null cell only shifts, which opens an empty column in each row that
         * holds cells.
         */
        private void insertCol(int col, ActionContext context) {
            for (int nRow = getMaxRow(); nRow >= 0; nRow--) {
                insertCell(nRow, col, null, context);
            }
        }

        /**
         * isPut true records a put together with the cell it replaced; false records a detach
         * together with the removed cell. For a put, execute stores that cell at the position and
         * keeps what it displaced in newCell, and revert stores newCell back. For a detach,
         * execute puts the cell back and revert detaches it again. A null context is passed, so
         * replaying records nothing new.
         */
        private class CellMatrixAction implements HistoryAction {

            private CellMatrix matrix;
            private SSCell oldCell;
            private SSCell newCell;
            private int row;
            private int col;
            private boolean isPut;

            private CellMatrixAction(CellMatrix matrix, SSCell cell, int row, int col, boolean isPut) {
                this.matrix = matrix;
                this.oldCell = cell;
                this.row = row;
                this.col = col;
                this.isPut = isPut;
            }

            @Override
            public void execute() {
                if (isPut) {
                    newCell = matrix.putCell(row, col, oldCell, null);
                } else {
                    matrix.putCell(row, col, oldCell, null);
                }
            }

            @Override
            public void revert() {
                if (isPut) {
                    matrix.putCell(row, col, newCell, null);
                } else {
                    matrix.detachCell(row, col, null);
                }
            }

            @Override
            public String describe() {
                // Returns only the runtime class name.
                return this.getClass().toString();
            }
        }

        private HashMap<Integer, SSCell> copyCells() {
            if (cells.isEmpty()) {
                return new HashMap<Integer, SSCell>();
            }
            // The initial capacity is size / 3 * 4, so 9 cells give 12.
            HashMap<Integer, SSCell> clonedCells = new HashMap<Integer, SSCell>(cells.size() / 3 * 4);
            for (Map.Entry<Integer, SSCell> entry : cells.entrySet()) {
                int key = entry.getKey();
                // Each cell is deep-copied, and the key is reused because the position does not
                // change.
                SSCell cell = entry.getValue().deepCopy();
                clonedCells.put(key, cell);
            }
            return clonedCells;
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            // After the shallow clone, both maps are replaced, so no map or cell is shared with
            // the source. The Integer values in rowLastCol cannot be changed, so a shallow clone
            // of that map is enough.
            CellMatrix dest = (CellMatrix) super.clone();
            dest.cells = this.copyCells();
            dest.rowLastCol = (TreeMap<Integer, Integer>) this.rowLastCol.clone();
            return dest;
        }
    }

    /**
     * Sorted map from row index to Row. It keeps the outer lastRow up to date as items are put and
     * detached.
     */
    private final class RowStore implements Cloneable {

        private TreeMap<Integer, Row> items;

        private RowStore() {
            this.items = new TreeMap<Integer, Row>();
        }

        /**
         * The highest stored key, worked out separately from the outer lastRow.
         */
        private int getLastRow() {
            if (items.isEmpty()) {
                return -1;
            }
            return items.lastKey();
        }

        /**
         * Hides EMPTY_ROW markers. An empty store returns the shared immutable
         * Collections.EMPTY_LIST, which callers cannot add to.
         */
        public List<Row> getItems() {
            if (items.isEmpty()) {
                return (List<Row>) Collections.EMPTY_LIST;
            }
            ArrayList<Row> list = new ArrayList<Row>();
            for (Row row : items.values()) {
                if (row != EMPTY_ROW) {
                    list.add(row);
                }
            }
            return list;
        }

        public Row getItem(int row) {
            if (checkRow(row) == false) {
                return null;
            }
            return items.get(row);
        }

        private Row putItem(int row, Row value, ActionContext context) {
            if (checkRow(row) == false) {
                return null;
            }
            // lastRow is raised before the null check, so a null put past the end still advances
            // the bound.
            lastRow = Math.max(lastRow, row);
            Row old = null;
            if (value == null) {
                old = detachItem(row, context);
            } else {
                // The row is told its owner and index before it is stored, so it matches its slot
                // after a shift.
                value.setOwner(owner);
                value.setIndex(row);
                old = items.put(row, value);
                if (context != null) {
                    context.addAction(new RowAction(this, old, row, true));
                }
            }
            return old;
        }

        private void insertItem(int row, Row value, ActionContext context) {
            if (checkRow(row) == false) {
                return;
            }
            // Moves items from the last key down to row, each one slot down. A gap moves too,
            // because a null put detaches the slot it targets.
            for (int nRow = getLastRow(); nRow >= row; nRow--) {
                putItem(nRow + 1, detachItem(nRow, context), context);
            }
            if (value != null) {
                putItem(row, value, context);
            }
        }

        protected Row removeItemAndShift(int row, ActionContext context) {
            if (checkRow(row) == false) {
                return null;
            }
            Row result = detachItem(row, context);
            int lastRow = getLastRow();
            // lastRow here shadows the outer field and holds the highest key after the removal.
            // Each later item moves up one, from top to bottom.
            for (int nRow = row; nRow < lastRow; nRow++) {
                putItem(nRow, detachItem(nRow + 1, context), context);
            }
            return result;
        }

        private Row detachItem(int row, ActionContext context) {
            if (checkRow(row) == false) {
                return null;
            }
            if (!items.containsKey(row)) {
                return null;
            }
            Row old = items.remove(row);
            // Resets the outer lastRow to the highest remaining key, or -1. This can lower it
            // below the value that setCell raised it to.
            lastRow = getLastRow();
            if (context != null) {
                context.addAction(new RowAction(this, old, row, false));
            }
            return old;
        }

        /**
         * Works like CellMatrixAction, but for one row slot: for a put, execute stores oldItem and
         * keeps the displaced row in newItem; for a detach, revert removes the slot again.
         */
        private class RowAction implements HistoryAction {

            private RowStore store;
            private Row oldItem;
            private Row newItem;
            private int index;
            private boolean isPut;

            private RowAction(RowStore store, Row item, int index, boolean isPut) {
                this.store = store;
                this.oldItem = item;
                this.index = index;
                this.isPut = isPut;
            }

            @Override
            public void execute() {
                if (isPut) {
                    newItem = store.putItem(index, oldItem, null);
                } else {
                    store.putItem(index, oldItem, null);
                }
            }

            @Override
            public void revert() {
                if (isPut) {
                    store.putItem(index, newItem, null);
                } else {
                    store.detachItem(index, null);
                }
            }

            @Override
            public String describe() {
                return this.getClass().toString();
            }
        }

        /**
         * Builds a new map holding a duplicate of each row, so that no Row object is shared with
         * the source.
         */
        private TreeMap<Integer, Row> copyItems() {
            if (items.isEmpty()) {
                return new TreeMap<Integer, Row>();
            }
            TreeMap<Integer, Row> clonedItems = new TreeMap<Integer, Row>();
            for (Map.Entry<Integer, Row> entry : items.entrySet()) {
                int key = entry.getKey();
                // EMPTY_ROW returns itself from duplicate, so copies made inside the same sheet
                // can still be recognised by identity.
                Row value = entry.getValue().duplicate();
                clonedItems.put(key, value);
            }
            return clonedItems;
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            RowStore dest = (RowStore) super.clone();
            dest.items = this.copyItems();
            return dest;
        }
    }

    /**
     * Works like RowStore for columns, and keeps the outer lastCol up to date instead of lastRow.
     */
    private final class ColStore implements Cloneable {

        private TreeMap<Integer, Column> items;

        private ColStore() {
            this.items = new TreeMap<Integer, Column>();
        }

        private int getLastCol() {
            if (items.isEmpty()) {
                return -1;
            }
            return items.lastKey();
        }

        /**
         * Hides EMPTY_COL markers; an empty store returns the shared immutable empty list.
         */
        public List<Column> getItems() {
            if (items.isEmpty()) {
                return (List<Column>) Collections.EMPTY_LIST;
            }
            ArrayList<Column> list = new ArrayList<Column>();
            for (Column col : items.values()) {
                if (col != EMPTY_COL) {
                    list.add(col);
                }
            }
            return list;
        }

        public Column getItem(int col) {
            if (checkCol(col) == false) {
                return null;
            }
            return items.get(col);
        }

        private Column putItem(int col, Column value, ActionContext context) {
            if (checkCol(col) == false) {
                return null;
            }
            // The bound is raised before the null check, as in RowStore.putItem.
            lastCol = Math.max(col, lastCol);
            Column old = null;
            if (value == null) {
                old = detachItem(col, context);
            } else {
                value.setOwner(owner);
                value.setIndex(col);
                old = items.put(col, value);
                if (context != null) {
                    context.addAction(new ColAction(this, old, col, true));
                }
            }
            return old;
        }

        private void insertItem(int col, Column value, ActionContext context) {
            if (checkCol(col) == false) {
                return;
            }
            // Moves columns from the last key down to col, each one slot right, and gaps move
            // along with them.
            for (int nCol = getLastCol(); nCol >= col; nCol--) {
                putItem(nCol + 1, detachItem(nCol, context), context);
            }
            if (value != null) {
                putItem(col, value, context);
            }
        }

        protected Column removeItemAndShift(int col, ActionContext context) {
            if (checkCol(col) == false) {
                return null;
            }
            Column result = detachItem(col, context);
            int lastCol = getLastCol();
            // Each column after the removed one moves one slot left; the local lastCol shadows the
            // outer field.
            for (int nCol = col; nCol < lastCol; nCol++) {
                putItem(nCol, detachItem(nCol + 1, context), context);
            }
            return result;
        }

        private Column detachItem(int col, ActionContext context) {
            if (checkCol(col) == false) {
                return null;
            }
            if (!items.containsKey(col)) {
                return null;
            }
            Column old = items.remove(col);
            // Resets the outer lastCol to the highest remaining key, or -1 when the store is
            // empty.
            lastCol = getLastCol();
            if (context != null) {
                context.addAction(new ColAction(this, old, col, false));
            }
            return old;
        }

        /**
         * Records one column-slot change and replays it the same way RowAction does.
         */
        private class ColAction implements HistoryAction {

            private ColStore store;
            private Column oldItem;
            private Column newItem;
            private int index;
            private boolean isPut;

            private ColAction(ColStore store, Column item, int index, boolean isPut) {
                this.store = store;
                this.oldItem = item;
                this.index = index;
                this.isPut = isPut;
            }

            @Override
            public void execute() {
                if (isPut) {
                    newItem = store.putItem(index, oldItem, null);
                } else {
                    store.putItem(index, oldItem, null);
                }
            }

            @Override
            public void revert() {
                if (isPut) {
                    store.putItem(index, newItem, null);
                } else {
                    store.detachItem(index, null);
                }
            }

            @Override
            public String describe() {
                return this.getClass().toString();
            }
        }

        private TreeMap<Integer, Column> copyItems() {
            if (items.isEmpty()) {
                return new TreeMap<Integer, Column>();
            }
            TreeMap<Integer, Column> clonedItems = new TreeMap<Integer, Column>();
            for (Map.Entry<Integer, Column> entry : items.entrySet()) {
                int key = entry.getKey();
                // Each Column is duplicated; EMPTY_COL returns itself, so copyTo can find it by
                // identity.
                Column value = entry.getValue().duplicate();
                clonedItems.put(key, value);
            }
            return clonedItems;
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            // Replaces the items map so the clone shares no Column object with the source.
            ColStore dest = (ColStore) super.clone();
            dest.items = this.copyItems();
            return dest;
        }
    }
}
