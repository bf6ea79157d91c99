/*
 * Keeps a sheet's merged areas in a list and refuses any merge that overlaps one already there, so
 * a cell lies in at most one merge. Adds and removes can record a MergeAction in an ActionContext.
 * Lookups scan the list linearly, either by row and column or by a CellPoint that must name this
 * grid's sheet.
 */
package ralleza.office.dom.spreadsheet;

import ralleza.office.history.HistoryAction;
import ralleza.office.history.ActionContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 工作表的合并单元格表：合并区域互不重叠。
 */
public class CellGrid {

	private final SSSheet sheet;

	private final List<Merge> merges = new ArrayList<Merge>();

	public CellGrid(SSSheet sheet) {
		this.sheet = sheet;
	}

	/**
	 * This is a read-only view, so changes must go through addMerge or removeMerge.
	 */
	public List<Merge> getMerges() {
		return Collections.unmodifiableList(merges);
	}

	public boolean isEmpty() {
		return merges.isEmpty();
	}

	public Merge getMerge(int row, int col) {
		for (Merge merge : merges) {
			if (merge.contains(row, col)) {
				return merge;
			}
		}
		return null;
	}

	public Merge getMerge(CellPoint address) {
		// A point on another sheet, compared by sheet index, finds nothing.
		if (address.getSheet() != sheet.getIndex()) {
			return null;
		}
		return getMerge(address.getRow(), address.getCol());
	}

	/**
	 * A merge that overlaps one already there is refused.
	 */
	public boolean addMerge(Merge merge, ActionContext context) {
		// Adding the same merge twice is refused as well, since a merge intersects itself.
		for (Merge m : merges) {
			if (m.intersects(merge)) {
				return false;
			}
		}
		merges.add(merge);
		if (context != null) {
			context.addAction(new MergeAction(merge, true));
		}
		return true;
	}

	public void removeMerge(Merge merge, ActionContext context) {
		// Only a merge that was actually removed is recorded; an unknown merge does nothing.
		if (merges.remove(merge) && context != null) {
			context.addAction(new MergeAction(merge, false));
		}
	}

	public void clearMerges(ActionContext context) {
		// Iterates over a copy because removeMerge changes the list.
		for (Merge merge : new ArrayList<Merge>(merges)) {
			removeMerge(merge, context);
		}
	}

	private class MergeAction implements HistoryAction {

		private final Merge merge;

		private final boolean added;

		private MergeAction(Merge merge, boolean added) {
			this.merge = merge;
			this.added = added;
		}

		@Override
		public void execute() {
			if (added) {
				merges.remove(merge);
			} else {
				merges.add(merge);
			}
		}

		@Override
		public void revert() {
			if (added) {
				merges.add(merge);
			} else {
				merges.remove(merge);
			}
		}

		@Override
		public String describe() {
			return this.getClass().toString();
		}
	}
}
