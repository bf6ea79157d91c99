/*
 * Models one spreadsheet sheet. Rows, columns and cells go to a SheetData table, and merged ranges
 * go to a CellGrid; both are built in the constructor with this sheet as owner. The sheet itself
 * keeps drawings, page breaks, header/footer extensions and the set of cells that carry a
 * validation. Mutators take an ActionContext that is passed through to the table, grid or command
 * objects; drawing edits record AnchorCommand and ChartSwapCommand entries when it is non-null.
 * Row heights and column widths fall back to the sheet defaults when no Row or Column exists or
 * its value is negative. copyEmpty, copy and copyFrom rebuild merges and drawings against the
 * target sheet.
 */
package ralleza.office.dom.spreadsheet;

import ralleza.defs.WeakHashSet;
import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.ss.chart.ChartModel;
import ralleza.office.dom.uof.AnchorContent;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.dom.uof.OleObject;
import ralleza.office.dom.wordprocessing.HeaderFooter;
import ralleza.office.history.ActionContext;
import ralleza.office.history.sheet.AnchorCommand;
import ralleza.office.history.sheet.ChartSwapCommand;
import ralleza.office.history.sheet.SheetRangeCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SSSheet extends SSModelNode implements ChildContainer, SheetObjectContainer {
    /**
     * Merged ranges live here rather than in the cell table; it is bound to this sheet at
     * construction.
     */
    private final CellGrid cellGrid;

    private boolean selected;
    private boolean hidden;
    /**
     * These two defaults serve as the fallback for absent or negative extents and as the reference
     * for the one-unit tolerance in setRowHeight and setColumnWidth.
     */
    private float defaultRowHeight = 14.25f;
    private float defaultColumnWidth = 54f;
    /**
     * Created lazily by addDrawing; null means no drawings, and getDrawings then returns an empty
     * list.
     */
    private List<GraphicObject> drawings;
    /**
     * Page breaks, created lazily by addLink, which rejects null and entries already contained.
     */
    private List<PageBreak> links;

    /**
     * Holds only cells whose validation is non-null, as maintained by registerCellRef; it is
     * created on the first such cell.
     */
    private Set<SSCell> cellRefs;

    /**
     * Keyed by byte, and only for keys that setExtension finds in ChartValues.getTypes().
     */
    private Map<Byte, HeaderFooter> extensions;

    /**
     * Counter behind nextId, starting at 0.
     */
    private volatile int idCounter = 0;

    private final SheetData cellTable;
    private String name;
    private String id;

    private SSDocument document;

    /**
     * document must be non-null, since the constructor resolves its default style.
     */
    public SSSheet(String name, SSDocument document) {
        cellTable = new SheetData(this);
        cellGrid = new CellGrid(this);
        this.name = name;
        this.document = document;

        // Must run after document is assigned, because applyDefaultStyle reads it.
        applyDefaultStyle();
    }

    private void applyDefaultStyle() {
        // Makes the document's default style the parent properties of this sheet's attributes.
        getSheetAttributes().setParentProps(document
                .getStyleByRef(SSDocument.defaultStyleName));
    }

    public SheetData getCellTable() {
        return cellTable;
    }

    public byte getModelType() {
        return 2;
    }

    public SheetAttributes getSheetAttributes() {
        // Returns a fresh wrapper over this node's attribute list on every call; setActive edits
        // view flags through such wrappers.
        return new SheetAttributes(getAttributes());
    }

    public List<Column> getColumns() {
        return getCellTable().getCols();
    }

    public List<GraphicObject> getDrawings() {
        // Read-only view of the live list, or an empty list while no drawing has been added.
        return drawings == null ? Collections.<GraphicObject> emptyList()
                : Collections.unmodifiableList(drawings);
    }

    public List<PageBreak> getLinks() {
        return links == null ? Collections.<PageBreak> emptyList()
                : Collections.unmodifiableList(links);
    }

    public List<Merge> getCells() {
        return cellGrid.getMerges();
    }

    public PageBreak findLink(PageBreak.Type type, int index) {
        // Linear scan that returns the first break matching both type and index, or null when none
        // matches.
        for (PageBreak link : getLinks()) {
            if (link.getType() == type && link.getIndex() == index) {
                return link;
            }
        }

        return null;
    }

    public SSCell getCell(int row, int col) {
        return getCellTable().getCell(row, col);
    }

    public SSCell getCell(CellPoint address) {
        if (address == null) {
            return null;
        }

        // The address must name this sheet, matched by getIndex; otherwise an
        // IllegalArgumentException is thrown, while a null address simply yields null.
        if (getIndex() != address.getSheet()) {
            throw new IllegalArgumentException();
        }
        return getCell(address.getRow(), address.getCol());
    }

    public SSCell getOrCreateCell(int row, int col, ActionContext context) {
        SSCell cell = getCell(row, col);
        // A cell is created only when the slot is empty; the insertion goes through swapCell, so
        // it is recorded in the same context.
        if (cell == null) {
            cell = new SSCell();
            swapCell(row, col, cell, context);
        }
        return cell;
    }

    public Row swapRow(int rx, Row data, ActionContext context) {
        return getCellTable().swapRow(rx, data, context);
    }

    public SSCell swapCell(int row, int col, SSCell cell, ActionContext context) {
        return getCellTable().swapCell(row, col, cell, context);
    }

    public void removeCell(int row, int col, ActionContext context) {
        getCellTable().removeCell(row, col, context);
    }

    public Row getRow(int rx) {
        return getCellTable().getRow(rx);
    }

    public int getColCount(int rx) {
        return getCellTable().getColCount(rx);
    }

    protected List<SSCell> getCellsInRow(int rx) {
        return getCellTable().getCellsInRow(rx);
    }

    public float getRowHeight(int rx) {
        Row row = getRow(rx);
        if (row == null) {
            return getDefaultRowHeight();
        }
        float height = row.getHeight();
        // A negative stored height means unset; for example, a row with height -1 reports the
        // default 14.25.
        if (height < 0) {
            height = getDefaultRowHeight();
        }
        return height;
    }

    public float getVisibleRowHeight(int rx) {
        // Hidden rows measure 0, so visible-height sums skip them.
        return isRowHidden(rx) ? 0 : getRowHeight(rx);
    }

    public Column getCol(int cx) {
        return getCellTable().getCol(cx);
    }

    protected List<SSCell> getCellsInCol(int col) {
        return getCellTable().getCellsInCol(col);
    }

    public float getColumnWidth(int cx) {
        // Negative indices are rejected, whereas getCol is never reached with them.
        if (cx < 0) {
            throw new IllegalArgumentException();
        }

        Column col = getCol(cx);
        // A column whose width is negative falls through to the default, exactly like a missing
        // column.
        float width = -1;
        if (col != null) {
            width = col.getWidth();
            if (width >= 0) {
                return width;
            }
        }
        return getDefaultColumnWidth();
    }

    public float getVisibleColumnWidth(int cx) {
        return isColumnHidden(cx) ? 0 : getColumnWidth(cx);
    }

    public void setColumnWidth(int cx, float width, ActionContext context) {
        // Widths within 1 of the default are ignored for a column that does not exist yet, so
        // with the default 54 a request of 54.5 creates nothing.
        Column col = getCol(cx);
        if (col == null) {
            if (Math.abs(width - getDefaultColumnWidth()) < 1) {
                return;
            }
            col = new Column();
            // The extent is set with a null context on the new column, so only its insertion
            // through setCol is recorded.
            col.setExtent(width, null);
            setCol(cx, col, context);
        } else {
            col.setExtent(width, context);
        }
    }

    public boolean isColumnHidden(int cx) {
        if (cx < 0) {
            throw new IllegalArgumentException();
        }

        Column col = getCol(cx);
        if (col != null) {
            return col.isHidden();
        }

        return false;
    }

    public void setColumnHidden(int cx, boolean hidden, ActionContext context) {
        // This is a no-op when the state already matches; a missing column counts as visible, so
        // unhiding one creates nothing.
        if (hidden == isColumnHidden(cx)) {
            return;
        }
        Column col = getCol(cx);
        if (col == null) {
            if (hidden) {
                col = new Column();
                // The flag is set before insertion with a null context; setCol carries the
                // recording.
                col.setHidden(hidden, null);
                setCol(cx, col, context);
            }
        } else {
            col.setHidden(hidden, context);
        }
    }

    public int getRowCount() {
        // Counts from index 0, so a last used row of 9 gives 10 rows.
        return getLastRowIndex() + 1;
    }

    public int getColumnCount() {
        return getLastColumnIndex() + 1;
    }

    public Merge createMerge(SSCell cell, int rowSpan, int columnSpan) {
        // No context is passed, so nothing is recorded; the result is null when addMerge refuses
        // the merge.
        Merge merge = new Merge(cell, rowSpan, columnSpan, this);
        return addMerge(merge, null) ? merge : null;
    }

    public boolean addMerge(Merge merge, ActionContext context) {
        if (merge == null) {
            return false;
        }

        CellPoint address = merge.getAddress();
        // The anchor cell is created first if needed, in the same context, so that the merge
        // always has a cell at its address.
        SSCell cell = getCell(address);
        if (cell == null) {
            cell = new SSCell();
            swapCell(address.getRow(), address.getCol(), cell, context);
        }

        // Null merges are refused above; otherwise the grid's own answer decides the result.
        return cellGrid.addMerge(merge, context);
    }

    public void setCell(int row, int col, SSCell cell, ActionContext context) {
        getCellTable().setCell(row, col, cell, context);
    }

    public void setRow(int rx, Row row, ActionContext context) {
        getCellTable().setRow(rx, row, context);
    }

    public void setCol(int cx, Column col, ActionContext context) {
        getCellTable().setCol(cx, col, context);
    }

    public void swapCol(int cx, Column col, ActionContext context) {
        getCellTable().swapCol(cx, col, context);
    }

    public void removeRow(int rx, ActionContext context) {
        getCellTable().removeRow(rx, context);
    }

    public void removeCol(int cx, ActionContext context) {
        getCellTable().removeCol(cx, context);
    }

    public void setRowHeight(int rx, float height, ActionContext context) {
        // Same one-unit tolerance as setColumnWidth: with the default 14.25, a height of 15
        // creates no row.
        Row row = getRow(rx);
        if (row == null) {
            if (Math.abs(height - getDefaultRowHeight()) < 1) {
                return;
            }
            row = new Row();
            // Like setColumnWidth, the height is set with a null context before swapRow inserts
            // the new row.
            row.setHeight(height, null);
            swapRow(rx, row, context);
        } else {
            row.setHeight(height, context);
        }
    }

    /**
     * The outline level of a row; 0 for a row that has none.
     */
    public int getRowLevel(int rx) {
        Row row = getRow(rx);
        // Negative levels are clamped to 0.
        return row == null ? 0 : Math.max(row.getLayout().getLevel(), 0);
    }

    public boolean isRowHidden(int rx) {
        Row row = getRow(rx);
        // A missing row counts as visible.
        return row == null ? false : row.isHidden();
    }

    public void setRowHidden(int rx, boolean hidden, ActionContext context) {
        if (hidden == isRowHidden(rx)) {
            return;
        }
        Row row = getRow(rx);
        // Only hiding a missing row creates one; the earlier equality check already covers
        // unhiding.
        if (row == null) {
            if (hidden) {
                row = new Row();
                row.setHidden(true, null);
                swapRow(rx, row, context);
            }
        } else {
            row.setHidden(hidden, context);
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getDefaultRowHeight() {
        return defaultRowHeight;
    }

    public void setDefaultRowHeight(float defaultRowHeight) {
        this.defaultRowHeight = defaultRowHeight;
    }

    public float getDefaultColumnWidth() {
        return defaultColumnWidth;
    }

    public void setDefaultColumnWidth(float defaultColumnWidth) {
        this.defaultColumnWidth = defaultColumnWidth;
    }

    public int getLastRowIndex() {
        return getCellTable().getLastRow();
    }

    /** The last used row, as getLastRowIndex. */
    public int getMaxRow() {
        return getLastRowIndex();
    }

    /** The last used column, as getLastColumnIndex. */
    public int getMaxColumn() {
        return getLastColumnIndex();
    }

    public int getLastColumnIndex() {
        return getCellTable().getLastCol();
    }

    public boolean equals(Object obj) {
        // Two sheets are equal when they have the same parent by identity and names that match
        // ignoring case; this sheet's name must be non-null.
        if (obj instanceof SSSheet) {
            if (this == obj) {
                return true;
            }
            SSSheet sheet = (SSSheet) obj;
            if (sheet.getParent() != this.getParent()) {
                return false;
            }
            return this.getName().equalsIgnoreCase(sheet.getName());
        }
        return false;
    }

    public int hashCode() {
        int result = 17;
        // getParent must be non-null here, unlike equals, which only compares the references.
        result = 31 * result + getParent().hashCode();
        // names compare case-insensitively in equals
        result = 31 * result + getName().toLowerCase(Locale.ROOT).hashCode();
        return result;
    }

    public void setActive(boolean active) {
        ViewSettings as = getSheetAttributes().getViewSettings();

        // Activating makes this sheet the only one with its view flag selected; deactivating only
        // clears this sheet's flag.
        if (active) {
            // The true flag is set only while the loop meets this sheet, so a sheet absent from
            // getSheets ends up with none selected.
            for (SSSheet sheet : getDocument().getSheets()) {
                if (sheet == this) {
                    as.setSelected(true);
                } else {
                    sheet.getSheetAttributes().getViewSettings().setSelected(false);
                }
            }
        } else {
            as.setSelected(false);
        }
    }

    public boolean isActive() {
        // Compares by identity with the document's active sheet and does not read the view flags
        // that setActive writes.
        return getDocument().getActiveSheet() == this;
    }

    public String toString() {
        return "SSSheet[name:" + name + ";id:" + id + "]";
    }

    public SSSheet copy() {
        // copyEmpty supplies the name, id and attributes; the steps below add defaults, selection,
        // cells, merges and drawings, all with null contexts so that nothing is recorded.
        SSSheet s = copyEmpty();

        synchronized (this) {
            s.defaultColumnWidth = defaultColumnWidth;
            s.defaultRowHeight = defaultRowHeight;
            s.selected = selected;

                        // Copies into the new sheet's own table, which was created with the new
                        // sheet as owner.
                        cellTable.copyTo(s.cellTable);

            if (!cellGrid.isEmpty()) {
                s.clearMerges(null);
                for (Merge merge : getCells()) {
                    // Each merge is rebuilt around the same cell but owned by the new sheet.
                    s.addMerge(new Merge(merge.getCell(), s), null);
                }
            }

            // Drawing
            if (drawings != null) {
                // Resetting to null makes copyDrawing build a fresh list on the new sheet.
                s.drawings = null;
                for (GraphicObject drawing : getDrawings()) {
                    s.copyDrawing(drawing, null);
                }
            }

            return s;
        }
    }

    /**
     * Overwrites this sheet's content with src's while keeping this sheet's name and id;
     * attributes are merged with putAll, so keys that src lacks remain.
     */
    public void copyFrom(SSSheet src) {
        defaultRowHeight = src.defaultRowHeight;
        defaultColumnWidth = src.defaultColumnWidth;
        selected = src.selected;

        getAttributes().putAll(src.getAttributes());

        // Drawings and merges are dropped before being rebuilt from src, so that the old ones do
        // not mix with the copies.
        drawings = null;
        clearMerges(null);
        src.cellTable.copyTo(cellTable);
        for (Merge mc : src.getCells()) {
            addMerge(new Merge(mc.getCell(), this), null);
        }
        for (GraphicObject drawing : src.getDrawings()) {
            copyDrawing(drawing, null);
        }
    }

    public List<Row> getRowModels() {
        return getCellTable().getRows();
    }

    public Merge getMerge(int rx, int cx) {
        return cellGrid.getMerge(rx, cx);
    }

    public Merge getMerge(CellPoint address) {
        if (address == null) {
            return null;
        }
        return cellGrid.getMerge(address);
    }

    public GraphicObject copyDrawing(GraphicObject drawing,
            ActionContext context) {
        if (drawing == null) {
            return null;
        }
        // The new drawing gets the source's embed graph and attributes, and its anchor cell is
        // re-created on this sheet's index. For example, an anchor at sheet 0, row 3, col 2 copied
        // into sheet 1 becomes (1, 3, 2).
        GraphicObject newGo = new GraphicObject();
        newGo.setEmbedGraph(drawing.getEmbedGraph());
        newGo.getAttributes().putAll(drawing.getAttributes());

        // The embed object must be a CellPoint or null; anything else fails the cast.
        CellPoint cell = (CellPoint) drawing.getFrameAttributes().getEmbedObject();
        if (cell != null) {
            cell = new CellPoint(getIndex(), cell.getRow(), cell.getCol());
            newGo.getFrameAttributes().setEmbedObject(cell);
        }

        // Insertion is recorded through context as an AnchorCommand by addDrawing.
        addDrawing(newGo, context);
        return newGo;
    }

    public void setExtension(byte zx, HeaderFooter hf) {
        // A null value is ignored and never clears an entry.
        if (hf != null) {
            // Keys not found by binary search in ChartValues.getTypes() are dropped, so that array
            // must be sorted for the search to work.
            if (Arrays.binarySearch(ChartValues.getTypes(), zx) < 0) {
                return;
            }
            if (extensions == null) {
                extensions = new HashMap<Byte, HeaderFooter>(6);
            }
            // The footer is reparented to this sheet, and any earlier entry under the same key is
            // replaced.
            hf.setParent(this);
            extensions.put(zx, hf);
        }
    }

    public HeaderFooter getExtension(byte zx) {
        if (!hasExtensions()) {
            return null;
        }

        return extensions.get(zx);
    }

    public boolean hasExtensions() {
        return extensions != null && !extensions.isEmpty();
    }

    public int nextId() {
        // Post-increment, so the first call returns 0, the next 1, and so on.
        return idCounter++;
    }

    protected void registerCellRef(SSCell cellRef) {
        // Null is ignored; a cell with a validation is added, and one without is removed, so
        // callers re-register a cell after changing its validation.
        if (cellRef == null) {
            return;
        } else if (cellRef.getValidation() == null) {
            if (cellRefs != null) {
                cellRefs.remove(cellRef);
            }
        } else {
            if (cellRefs == null) {
                cellRefs = new WeakHashSet<SSCell>();
            }
            cellRefs.add(cellRef);
        }
    }

    public Set<SSCell> getCellRefs() {
        // Read-only view, or an empty set while no validated cell was ever registered.
        return cellRefs == null ? Collections.<SSCell> emptySet()
                : Collections.unmodifiableSet(cellRefs);
    }

    // //////////////////////////////////////////////////////////////////////////////////////
    // ChildContainer
    // //////////////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean isEmptyNode() {
        // Every ChildContainer method here throws UnsupportedOperationException; sheet content is
        // reached through the cell table, merges and drawings instead.
        throw new UnsupportedOperationException();
    }

    public void addChild(DocumentNode child, ActionContext context) {
        throw new UnsupportedOperationException();
    }

    public void insertChild(int index, DocumentNode child,
            ActionContext context) {
        throw new UnsupportedOperationException();
    }

    public void removeChild(DocumentNode child, ActionContext context) {
        throw new UnsupportedOperationException();
    }

    public void clearChild(ActionContext context) {
        throw new UnsupportedOperationException();
    }

    public int getChildIndex(DocumentNode child) {
        throw new UnsupportedOperationException();
    }

    public boolean hasPreSibling() {
        throw new UnsupportedOperationException();
    }

    public boolean hasNextSibling() {
        throw new UnsupportedOperationException();
    }

    public DocumentNode getPreSibling() {
        throw new UnsupportedOperationException();
    }

    public DocumentNode getNextSibling() {
        throw new UnsupportedOperationException();
    }

    public DocumentNode getChildAt(int rx) {
        throw new UnsupportedOperationException();
    }

    public boolean isFirst(DocumentNode child) {
        throw new UnsupportedOperationException();
    }

    public boolean isLast(DocumentNode child) {
        throw new UnsupportedOperationException();
    }

    public DocumentNode getFirstChild() {
        throw new UnsupportedOperationException();
    }

    public DocumentNode getLastChild() {
        throw new UnsupportedOperationException();
    }

    public int getChildrenCount() {
        throw new UnsupportedOperationException();
    }

    public Enumeration<? extends DocumentNode> children() {
        throw new UnsupportedOperationException();
    }

    public boolean isAllowsChildren() {
        throw new UnsupportedOperationException();
    }

    public boolean isLeaf() {
        throw new UnsupportedOperationException();
    }

    public SSSheet copyEmpty() {
        // The constructor applies the default style again, and then the id and attributes are
        // copied; cells, merges and drawings are left out.
        SSSheet copy = new SSSheet(name, document);
        copy.setId(id);
        copy.getAttributes().putAll(this.getAttributes());
        return copy;
    }

    public List<ChartModel> getCharts() {
        if (drawings == null) {
            return Collections.emptyList();
        }

        List<ChartModel> list = new ArrayList<ChartModel>();

        // For each drawing, the chain goes from embed graph to content to object name to the
        // document's chart, and any break in the chain skips that drawing; the list keeps drawing
        // order.
        for (GraphicObject go : drawings) {
            DrawingContext dc = go.getEmbedGraph();
            if (dc == null) {
                continue;
            }

            AnchorContent content = dc.getContent();
            if (content == null) {
                continue;
            }

            String ref = content.getObjectName();
            ChartModel cm = document.getChart(ref);
            if (cm != null) {
                list.add(cm);
            }
        }

        return list;
    }

    public void clearSheet(boolean record) {
        SheetRangeCommand action = null;

        // When recording, one command is opened at the corner position, with start equal to end,
        // and it collects both clearing steps below; otherwise both get null.
        if (record) {
            SSDocPosition start = new SSDocPosition();
            start.setAreaIndex(SSAreaIndex.CORNER);

            action = getDocument().getUndoManager().createCommand(start, start);
        }

        // Merges are cleared before the cells, in the same command.
        clearMerges(action);

        cellTable.clear(action);
    }

    public boolean addLink(PageBreak link) {
        // Returns true only when the break was actually added; null breaks and breaks already
        // present by equals are refused.
        if (link == null) {
            return false;
        } else if (links == null) {
            links = new ArrayList<PageBreak>();
        } else if (links.contains(link)) {
            return false;
        }

        return links.add(link);
    }

    public void removeLink(PageBreak link) {
        if (links != null) {
            links.remove(link);
        }
    }

    public boolean addDrawing(GraphicObject drawing, ActionContext context) {
        if (drawing == null) {
            return false;
        }
        // The add is recorded before the list changes; duplicates are not checked, so adding twice
        // lists the drawing twice.
        if (context != null) {
            context.addAction(new AnchorCommand(this, drawing, true));
        }
        if (drawings == null) {
            drawings = new ArrayList<GraphicObject>();
        }
        drawing.setParent(this);

        return drawings.add(drawing);
    }

    public void removeDrawing(GraphicObject drawing, ActionContext context) {
        if (drawing == null) {
            return;
        }
        if (drawings == null) {
            return;
        }

        // The removal and any chart detachment are recorded before the list is touched, and this
        // happens whether or not the drawing is in the list.
        if (context != null) {
            context.addAction(new AnchorCommand(this, drawing, false));
        }

        // A drawing with no embedded graph has no content.
        DrawingContext dc = drawing.getEmbedGraph();
        AnchorContent content = dc == null ? null : dc.getContent();

        if (content instanceof OleObject) {
            OleObject osb = (OleObject) content;
            if (osb.isChart()) {
                String name = osb.getObjectName();
                // Detaches the chart from the document under its object name; the previous model
                // is returned so that it can be recorded.
                ChartModel chart = document.setChart(name, null);
                if (context != null) {
                    // record the removed chart so it can be restored
                    context.addAction(new ChartSwapCommand(document, name, chart));
                }
            }
        }

        drawings.remove(drawing);
    }

    /**
     * Puts a row or column at its own index, replacing the one there.
     */
    public void addObject(SheetObject object, ActionContext context) {
        if (object instanceof Row) {
            swapRow(object.getIndex(), (Row) object, context);
        } else if (object instanceof Column) {
            swapCol(object.getIndex(), (Column) object, context);
        }
    }

    public void removeObject(SheetObject object, ActionContext context) {
        if (object instanceof Row) {
            // Swapping in null removes whatever row or column sits at the object's index, not
            // necessarily this object.
            swapRow(object.getIndex(), null, context);
        } else if (object instanceof Column) {
            swapCol(object.getIndex(), null, context);
        }
    }

    /**
     * Marks the cells of an area as changed, so their shown values are worked out again.
     */
    public void refresh(SheetNode node, ActionContext context) {
        // Both bounds are inclusive; rows 2..4 with columns 1..2 visit 6 slots, and empty slots
        // are skipped.
        for (int row = node.getFirstRow(); row <= node.getLastRow(); row++) {
            for (int col = node.getFirstColumn(); col <= node.getLastColumn(); col++) {
                SSCell cell = getCell(row, col);
                if (cell != null) {
                    cell.setDirty(true);
                }
            }
        }
    }

    public void removeMerge(Merge merge, ActionContext context) {
        // A null merge is ignored; otherwise the grid removes it in the given context.
        if (merge == null) {
            return;
        }

        cellGrid.removeMerge(merge, context);
    }

    private void clearMerges(ActionContext context) {
        cellGrid.clearMerges(context);
    }

    // //////////////////////////////////////////////////////////////////////////////////////
    // Copyable Implementions
    // //////////////////////////////////////////////////////////////////////////////////////

    @Override
    public Object deepCopy() {
        // Full copy, from copy().
        return copy();
    }

    @Override
    public Object emptyCopy() {
        // Name, id and attributes only, from copyEmpty().
        return copyEmpty();
    }
}
