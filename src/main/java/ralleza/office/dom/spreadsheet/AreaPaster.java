/*
 * Copies a spreadsheet area into clipboard transfer data and pastes clipboard content back into a
 * sheet of the owning document. Both directions decode two long offsets into SSDocPosition values
 * and sort them with min and max. They reject or collapse the two positions the same way, and the
 * area kind of the start position then picks a helper. A copy builds a ClipContent that holds both
 * offsets plus a sheet copy keeping each cell at its source row and column, and a paste reads
 * those offsets back to find the source block. Pastes write through the ActionContext, and cleared
 * or replaced cells have their merge refreshed through notifyChange.
 */
package ralleza.office.dom.spreadsheet;

import ralleza.office.clipboard.ClipContent;
import ralleza.office.clipboard.TransferData;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.history.ActionContext;
import ralleza.office.history.sheet.PasteSheetCommand;

import java.util.Iterator;
import java.util.List;

/**
 * AreaPaster
 * 用以实现传进的区域的拷贝或者粘贴
 *
 */
public final class AreaPaster {

    /**
     * Document whose sheets are looked up by the sheet index decoded from each position.
     */
    private SSDocument document;

    protected AreaPaster(SSDocument document) {
        this.document = document;
    }

    /**
     * Copies the area between two offsets; their order does not matter because they are sorted
     * first. Nothing is put into tdat when neither offset is valid, or when both are valid but
     * fail equalsPosition. The clipboard keeps both offsets so a later paste knows the source area
     * and its size.
     */
    public void copyArea(long start, long end, TransferData tdat) {
        SSDocPosition startPosi = new SSDocPosition(Math.min(start, end));
        SSDocPosition endPosi = new SSDocPosition(Math.max(start, end));

        if (!startPosi.isValid() && !endPosi.isValid()) {
            return;
        }
        if (startPosi.isValid() && endPosi.isValid()) {
            if (!startPosi.equalsPosition(endPosi)) {
                return;
            }
        } else {
            // Only one offset is valid here, so the area collapses to that single position.
            if (!startPosi.isValid()) {
                startPosi = endPosi;
            } else if (!endPosi.isValid()) {
                endPosi = startPosi;
            }
        }
        //可以进行拷贝或粘贴
        final SSSheet sheet = document.getSheet(startPosi.getSheetIndex());
        final ClipContent cpcnt = new ClipContent();
        cpcnt.setStartOffset(startPosi.getValue());
        cpcnt.setEndOffset(endPosi.getValue());

        // Area kinds not listed add no item, leaving an empty ClipContent.
        switch (startPosi.getAreaIndex()) {
            case SHEET_CELL:
                cpcnt.addItem(copyCellRange(startPosi, endPosi, sheet));
                break;
            case SHEET_ANCHOR:
                SSSheet sst = copyAnchorCell(startPosi, endPosi, sheet);
                if (sst != null) {
                    cpcnt.addItem(sst);
                }
                break;
            case CORNER:
                cpcnt.addItem(this.copyWholeSheet(sheet));
                break;
            case ROW_HEADER:
                cpcnt.addItem(copyRowHeaders(startPosi, endPosi, sheet));
                break;
            case COL_HEADER:
                cpcnt.addItem(copyColHeaders(startPosi, endPosi, sheet));
        }

        // A null text becomes an empty string so the string flavor is always set, and the
        // ClipContent itself rides along as user data for pasteArea.
        String text = cpcnt.toText();
        if (text == null)
            text = "";
        tdat.putFlavorData(TransferData.STRING_FLAVOR, text);
        tdat.setUserData(cpcnt);
    }

    /**
     * Uses the smaller cell index of the two positions as an index into the sheet's drawing list.
     * It returns an empty copy of the sheet holding only that drawing, or null when that entry is
     * null, in which case copyArea adds no item.
     */
    private SSSheet copyAnchorCell(SSDocPosition start, SSDocPosition end, SSSheet sheet) {
        int anchor = this.minCellIndex(start, end);
        GraphicObject obj = (GraphicObject) sheet.getDrawings().get(anchor);
        if (obj != null) {
            SSSheet copy = sheet.copyEmpty();
            copy.addDrawing(obj, null);
            return copy;
        }
        return null;
    }

    /**
     * Copies every non-null cell in the inclusive rectangle into an empty copy of the sheet at the
     * same row and column, so the result is sparse and keeps source coordinates. For positions at
     * rows 2 and 4 and cells 1 and 3, nine slots are read.
     */
    private SSSheet copyCellRange(SSDocPosition start, SSDocPosition end, SSSheet sheet) {
        int sridx = maxRowIndex(start, end);
        int sridx2 = minRowIndex(start, end);
        int cidx = minCellIndex(start, end);
        int cidx2 = maxCellIndex(start, end);
        SSSheet copy = sheet.copyEmpty();
        SSSheet tar = sheet;
        int sri = sridx2;
        while (sri <= sridx) {
            int ci = cidx;
            while (ci <= cidx2) {
                SSCell cell = tar.getCell(sri, ci);
                if (cell != null) {
                    copy.setCell(sri, ci, cell.deepCopy(), null);
                }
                ci++;
            }
            sri++;
        }
        return copy;
    }

    /**
     * Copies the row object and every cell of each row between the two row indices, keeping source
     * indices. Cells come from getCellsInRow, so no column range limits them.
     */
    private SSSheet copyRowHeaders(SSDocPosition start, SSDocPosition end, SSSheet sheet) {
        int ms = minRowIndex(start, end);
        int me = maxRowIndex(start, end);
        //对Rows进行复制
        SSSheet copy = sheet.copyEmpty();
        SSSheet tar = sheet;
        for (int ri = ms; ri <= me; ri++) {
            Row row = tar.getRow(ri);
            if (row != null) {
                copy.setRow(ri, row.copy(), null);
            }
            List list = tar.getCellsInRow(ri);
            if (!list.isEmpty()) {
                Iterator itr = list.iterator();
                while (itr.hasNext()) {
                    SSCell cell = (SSCell) itr.next();
                    copy.setCell(ri, cell.getColumnIndex(), cell.deepCopy(), null);
                }
            }
        }
        return copy;
    }

    /**
     * Same as copyRowHeaders but by column, taking each column object and all cells from
     * getCellsInCol.
     */
    private SSSheet copyColHeaders(SSDocPosition start, SSDocPosition end, SSSheet sheet) {
        int ms = minCellIndex(start, end);
        int me = maxCellIndex(start, end);
        //对Columns进行复制
        SSSheet copy = sheet.copyEmpty();
        SSSheet tar = sheet;
        for (int ci = ms; ci <= me; ci++) {
            Column col = tar.getCol(ci);
            if (col != null) {
                copy.setCol(ci, col.duplicate(), null);
            }
            List list = tar.getCellsInCol(ci);
            if (!list.isEmpty()) {
                Iterator itr = list.iterator();
                while (itr.hasNext()) {
                    SSCell cell = (SSCell) itr.next();
                    copy.setCell(cell.getRowIndex(), ci, cell.deepCopy(), null);
                }
            }
        }
        return copy;
    }

    private SSSheet copyWholeSheet(SSSheet sheet) {
        return sheet.copy();
    }

    /**
     * Pastes clipboard content at the area between two offsets, with the same ordering and
     * validity checks as copyArea. Content type 1 is only printed, type 3 is refused with a
     * message, and type 2 is routed by the target area kind; other types do nothing.
     */
    public void pasteArea(long start, long end, ClipContent cnt, ActionContext context) {
        SSDocPosition startPosi = new SSDocPosition(Math.min(start, end));
        SSDocPosition endPosi = new SSDocPosition(Math.max(start, end));

        if (!startPosi.isValid() && !endPosi.isValid()) {
            return;
        }
        if (startPosi.isValid() && endPosi.isValid()) {
            if (!startPosi.equalsPosition(endPosi)) {
                return;
            }
        } else {
            if (!startPosi.isValid()) {
                startPosi = endPosi;
            } else if (!endPosi.isValid()) {
                endPosi = startPosi;
            }
        }
        SSSheet sheet = document.getSheet(startPosi.getSheetIndex());
        switch (cnt.getType()) {
            case 1: {
                SSCell cell = (SSCell) cnt.getItems()[0];
                System.out.println("Content:" + cell);
                break;
            }
            case 2:
                //sheets 进行粘贴 根据当前坐标进行粘贴
                switch (startPosi.getAreaIndex()) {
                    case CORNER:
                        pasteWholeSheet(cnt, sheet, context);
                        break;
                    case SHEET_CELL:
                        pasteInRange(cnt, startPosi, endPosi, sheet, context);
                        break;
                    case COL_HEADER:
                        pasteColumns(cnt, startPosi, endPosi, sheet, context);
                        break;
                    case ROW_HEADER:
                        pasteRows(cnt, startPosi, endPosi, sheet, context);
                        break;
                    case SHEET_ANCHOR:
                        pasteToAnchor(cnt, startPosi, sheet, context);
                }
                break;
            case 3:
                System.err.println("对象上不能接受粘贴!!!");
                break;
        }
    }

    /**
     * Anchors the first drawing of the clipboard sheet to a cell and copies it into the target
     * sheet. For a cell area the anchor is the target cell, and for an anchor area it is the embed
     * object of the drawing at the target's cell index. In every other case, including a null
     * result, it is row 0, column 0 of the target sheet.
     */
    private void pasteToAnchor(ClipContent cnt, SSDocPosition startPosi, SSSheet sheet, ActionContext context) {
        CellPoint point = null;
        int sheetIdx = startPosi.getSheetIndex();
        switch (startPosi.getAreaIndex()) {
            case SHEET_CELL:
                point = new CellPoint(sheetIdx, startPosi.getRowIndex(), startPosi.getCellIndex());
                break;
            case SHEET_ANCHOR:
                point = (CellPoint) ((GraphicObject) sheet.getDrawings().get(startPosi.getCellIndex())).getFrameAttributes().getEmbedObject();
                break;
        }
        if (point == null) {
            point = new CellPoint(sheetIdx, 0, 0);
        }
        //获得paste的document
        SSSheet sst = (SSSheet) cnt.getItems()[0];
        // The clipboard drawing itself is given the anchor before copyDrawing, so the clipboard
        // content changes too; the copy returned by copyDrawing is then anchored again when it is
        // non-null.
        GraphicObject gobj = (GraphicObject) sst.getDrawings().get(0);
        //现将gobj的anchor进行设置
        gobj.getFrameAttributes().setEmbedObject(point);
        //将此sst放进去
        gobj = sheet.copyDrawing(gobj, context);
        //anchorcell 发生改变
        if (gobj != null) {
            gobj.getFrameAttributes().setEmbedObject(point);
        }
    }

    /**
     * Chooses by the area kind of the copied source, not of the target. Cell sources are pasted
     * cell by cell, drawing sources are anchored at the target, and any other source is ignored.
     */
    private void pasteInRange(ClipContent cnt, SSDocPosition startPosi, SSDocPosition endPosi, SSSheet sheet, ActionContext context) {
        SSDocPosition srcp = new SSDocPosition(cnt.getStartOffset());
        switch (srcp.getAreaIndex()) {
            case SHEET_CELL:
                pasteCells(cnt, startPosi, endPosi, sheet, context);
                break;
            case SHEET_ANCHOR:
                pasteToAnchor(cnt, startPosi, sheet, context);
                break;
            default:
                break;
        }
    }

    /**
     * 将复制的单元格粘贴至目标区域
     */
    private void pasteCells(ClipContent cnt, SSDocPosition startPosi, SSDocPosition endPosi, SSSheet sheet, ActionContext context) {
        //针对不同的position类型进行粘贴并且替换掉区域
        int sridx = minRowIndex(startPosi, endPosi);
        // The target origin is the top-left cell of the target area, and rs and cs are its
        // inclusive height and width. The source block is read at its original coordinates from
        // the clipboard sheet.
        int cidx = minCellIndex(startPosi, endPosi);
        int rs = rowSpan(startPosi, endPosi);
        int cs = cellSpan(startPosi, endPosi);
        SSSheet sh = (SSSheet) cnt.getItems()[0];
        SSDocPosition startNow = new SSDocPosition(cnt.getStartOffset());
        SSDocPosition endNow = new SSDocPosition(cnt.getEndOffset());

        // A single target cell takes the whole source block with its top-left there. For a source
        // at rows 2 to 3 and cells 1 to 2 pasted at row 5, cell 4, the targets are rows 5 to 6 and
        // cells 4 to 5.
        if (rs == 1 && cs == 1) {
            //如果粘贴的是corner
            if (new SSDocPosition(cnt.getStartOffset()).getAreaIndex() == SSAreaIndex.CORNER) {
                this.pasteWholeSheet(cnt, sheet, context);
                return;

            }
            //如果要粘贴的不是corner 直接一个一个粘贴
            int rn = minRowIndex(startNow, endNow);
            int rn2 = maxRowIndex(startNow, endNow);
            int cn = minCellIndex(startNow, endNow);
            int cn2 = maxCellIndex(startNow, endNow);
            int row = sridx;
            int rout = rn;
            while (rout <= rn2) {
                int cell = cidx;
                int cout = cn;
                while (cout <= cn2) {
                    SSCell tcell = sh.getCell(rout, cout);
                    // A null source cell is swapped in as null, so empty source slots clear the
                    // matching target cells; a non-null result has its merge refreshed.
                    SSCell newCell = sheet.swapCell(row, cell, tcell == null ? null : tcell.deepCopy(), context);
                    if (newCell != null)
                        notifyChange(newCell.getMerge(), context);
                    cout++;
                    cell++;
                }
                rout++;
                row++;
            }
        } else {
            // A larger target must be a whole multiple of the source in both directions; otherwise
            // a message is printed and nothing changes.
            int rs0 = rowSpan(startNow, endNow);
            int cs0 = cellSpan(startNow, endNow);
            //校验一下是否可以粘贴：
            if (rs0 <= rs && cs0 <= cs) {
                if (rs % rs0 != 0 || cs % cs0 != 0) {
                    System.err.println("无法粘贴:源行/列数无法被目标行/列数整除");
                    return;
                }
            } else {
                System.err.println("无法粘贴:源行/列数大于目标行/列数");
                return;
            }
            //粘贴
            int rn = minRowIndex(startNow, endNow);
            int rn2 = maxRowIndex(startNow, endNow);
            int cn = minCellIndex(startNow, endNow);
            int cn2 = maxCellIndex(startNow, endNow);

            // Tiles the source block. With a source of 2 rows by 1 cell and a target of 4 rows by
            // 3 cells, it is written twice down and three times across, 6 copies of 2 cells each.
            // row moves on with each source row, so each row tile starts at sridx plus sc times
            // rs0.
            for (int sc = 0; sc < rs / rs0; sc++) {
                int row = sridx + sc * rs0;
                int rout = rn;
                while (rout <= rn2) {
                    for (int sc2 = 0; sc2 < cs / cs0; sc2++) {
                        //now paste
                        int cell = cidx + sc2 * cs0;
                        int cout = cn;
                        while (cout <= cn2) {
                            SSCell tcell = sh.getCell(rout, cout);
                            SSCell newCell = sheet.swapCell(row, cell, tcell == null ? null : tcell.deepCopy(), context);
                            if (newCell != null)
                                notifyChange(newCell.getMerge(), context);
                            cout++;
                            cell++;
                        }
                    }
                    rout++;
                    row++;
                }
            }
        }
    }

    /**
     * These min and max helpers let either corner order describe the same rectangle.
     */
    private int maxCellIndex(SSDocPosition sp, SSDocPosition ep) {
        return Math.max(sp.getCellIndex(), ep.getCellIndex());
    }

    private int minCellIndex(SSDocPosition sp, SSDocPosition ep) {
        return Math.min(sp.getCellIndex(), ep.getCellIndex());
    }

    private int maxRowIndex(SSDocPosition sp, SSDocPosition ep) {
        return Math.max(sp.getRowIndex(), ep.getRowIndex());
    }

    private int minRowIndex(SSDocPosition sp, SSDocPosition ep) {
        return Math.min(sp.getRowIndex(), ep.getRowIndex());
    }

    /**
     * Inclusive count of cells between two positions; cell indices 3 and 7 give 5.
     */
    private int cellSpan(SSDocPosition sp, SSDocPosition ep) {
        return Math.abs(sp.getCellIndex() - ep.getCellIndex()) + 1;
    }

    /**
     * Inclusive count of rows between two positions, computed the same way as cellSpan.
     */
    private int rowSpan(SSDocPosition sp, SSDocPosition ep) {
        return Math.abs(sp.getRowIndex() - ep.getRowIndex()) + 1;
    }

    /**
     * Pastes copied rows over the target rows. One source row is copied into every target row, and
     * a single target row receives all source rows starting there. Otherwise the target row count
     * must be a whole multiple of the source count, or a message is printed and nothing is pasted.
     */
    private void pasteRows(ClipContent cnt, SSDocPosition startPosi, SSDocPosition endPosi, SSSheet sheet, ActionContext context) {
        //先取得复制的东西: 复制的行，复制行的内容。
        SSDocPosition startPCp = new SSDocPosition(cnt.getStartOffset());
        SSDocPosition endPCp = new SSDocPosition(cnt.getEndOffset());
        SSSheet pastesheet = (SSSheet) cnt.getItems()[0];
        int spannum = rowSpan(startPCp, endPCp);
        int fromRI = minRowIndex(startPCp, endPCp);
        //不改变复制的
        SSSheet tsheet = sheet;
        SSSheet copy = pastesheet;
        //如果复制的东西是一行:
        int toRI = minRowIndex(startPosi, endPosi);
        if (spannum == 1) {
            //一行复制到多行
            int toEI = maxRowIndex(startPosi, endPosi);
            for (int ri = toRI; ri <= toEI; ri++) {
                copyRowContent(copy, tsheet, fromRI, ri, context);
            }
        } else {
            int toSpanNum = rowSpan(startPosi, endPosi);
            if (toSpanNum == 1) {
                //从多行复制到一行
                int ri = toRI;
                for (int i = 0; i < spannum; i++) {
                    copyRowContent(copy, tsheet, fromRI + i, ri + i, context);
                }
            } else if (spannum <= toSpanNum && toSpanNum % spannum == 0) {
                //从多行复制到多行
                for (int s = 0; s < toSpanNum / spannum; s++) {
                    // For source rows 10 and 11 and target rows 0 to 5, targets 0 to 5 receive
                    // rows 10, 11, 10, 11, 10, 11.
                    for (int i = 0; i < spannum; i++) {
                        copyRowContent(copy, tsheet, fromRI + i, toRI + spannum * s + i, context);
                    }
                }
            } else {
                System.err.println("不能粘贴列:复制源行数=" + spannum + ",目标行数=" + toSpanNum);
            }
        }
    }

    /**
     * Replaces one target row with one clipboard row. The row object is replaced only when the
     * clipboard has one, but every existing cell in the target row is cleared anyway, so an empty
     * source row leaves the target row with no cells.
     */
    private void copyRowContent(SSSheet copy, SSSheet tsheet, int fromRI, int toRI, ActionContext context) {
        //将copy action到tsheet上
        //如果copy没有这个row，那么意味着只需要清除
        Row row = copy.getRow(fromRI);
        if (row != null) {
            tsheet.setRow(toRI, row.duplicate(), context);
        }

        // Each target cell's merge is refreshed while the cell still exists, before it is set to
        // null.
        int colEnd = tsheet.getColCount(toRI);
        for (int i = 0; i < colEnd; i++) {
            //要先移除原有的单元格
            SSCell target = tsheet.getCell(toRI, i);
            if (target != null) {
                notifyChange(target.getMerge(), context);
            }
            tsheet.setCell(toRI, i, null, context);
        }
        //copy from ri
        List list = copy.getCellsInRow(fromRI);
        if (list.isEmpty()) {
            return;
        }
        Iterator itr = list.iterator();
        while (itr.hasNext()) {
            SSCell cell = (SSCell) itr.next();
            // Pasted cells keep their source column index.
            tsheet.setCell(toRI, cell.getColumnIndex(), cell.deepCopy(), context);
        }
    }

    /**
     * Pastes copied columns with the same three cases as pasteRows. One source column goes to
     * every target column, a single target column receives all source columns starting there, and
     * otherwise the source columns are tiled when the target count is a whole multiple.
     */
    private void pasteColumns(ClipContent cnt, SSDocPosition startPosi, SSDocPosition endPosi, SSSheet sheet, ActionContext context) {
        //复制data 部分
        SSDocPosition spt = new SSDocPosition(cnt.getStartOffset());
        SSDocPosition ept = new SSDocPosition(cnt.getEndOffset());
        SSSheet sh = (SSSheet) cnt.getItems()[0];
        int sci = cellSpan(spt, ept);
        int _cstart = minCellIndex(spt, ept);
        int cstart = minCellIndex(startPosi, endPosi);
        if (sci == 1) {
            // col may be null, which makes copyColumnContent clear the target column's own
            // settings.
            Column col = sh.getCol(_cstart);
            int cend = Math.max(startPosi.getCellIndex(), endPosi.getCellIndex());
            for (int i = cstart; i <= cend; i++) {
                copyColumnContent(sh, sheet, col, _cstart, i, context);
            }
        } else {
            //直接是粘贴列数*敞贴次数
            int toCellNum = cellSpan(startPosi, endPosi);
            if (toCellNum == 1) {
                for (int i = 0; i < sci; i++) {
                    copyColumnContent(sh, sheet, sh.getCol(_cstart + i), _cstart + i, cstart + i, context);
                }
            } else if (toCellNum >= sci && toCellNum % sci == 0) {
                //从多列复制到多列
                for (int s = 0; s < toCellNum / sci; s++) {
                    for (int i = 0; i < sci; i++) {
                        copyColumnContent(sh, sheet, sh.getCol(_cstart + i), _cstart + i, cstart + s * sci + i, context);
                    }
                }
            } else {
                System.err.println("不能粘贴列:复制源列数=" + sci + ",目标列数=" + toCellNum);
            }
        }
    }

    /**
     * Replaces column ci of tsheet with column cs of the clipboard sheet. Unlike rows, the column
     * object is set to null when the clipboard has none. Rows 0 to the last row index are then
     * cleared in that column, refreshing merges first, and the clipboard cells are copied at their
     * source row indices.
     */
    private void copyColumnContent(SSSheet copy, SSSheet tsheet, Column col, int cs, int ci,
                                   ActionContext context) {
        if (col != null) {
            tsheet.setCol(ci, col.duplicate(), context);
        } else {
            tsheet.setCol(ci, (Column) null, context);
        }
        //去除原有的单元格
        for (int i = 0; i <= tsheet.getLastRowIndex(); i++) {
            //要先移除原有的单元格
            SSCell target = tsheet.getCell(i, ci);
            if (target != null) {
                notifyChange(target.getMerge(), context);
            }
            tsheet.setCell(i, ci, null, context);
        }
        List list = copy.getCellsInCol(cs);
        if (list.isEmpty()) {
            return;
        }
        Iterator itr = list.iterator();
        while (itr.hasNext()) {
            SSCell cell = (SSCell) itr.next();
            tsheet.setCell(cell.getRowIndex(), ci, cell.deepCopy(), context);
        }
    }

    /**
     * Replaces the whole sheet, but only when the clipboard came from the corner area. With a
     * context, a copy taken before copyFrom becomes the old state of the PasteSheetCommand, so the
     * snapshot must come first. Without a context the sheet is overwritten and no action is
     * recorded.
     */
    private void pasteWholeSheet(ClipContent cnt, SSSheet sheet, ActionContext context) {
        SSDocPosition startpos = new SSDocPosition(cnt.getStartOffset());
        switch (startpos.getAreaIndex()) {
            case CORNER:
                SSSheet sst = (SSSheet) cnt.getItems()[0];
                if (context != null) {
                    SSSheet oldSheet = sheet.copy();
                    sheet.copyFrom(sst);
                    context.addAction(new PasteSheetCommand(oldSheet, sheet));
                } else {
                    sheet.copyFrom(sst);
                }
        }
    }

    /**
     * Asks the owner of a merge node to refresh it; cells without a merge pass null and are
     * skipped.
     */
    private void notifyChange(SheetNode node, ActionContext context) {
        if (node != null) {
            node.getOwner().refresh(node, context);
        }
    }
}
