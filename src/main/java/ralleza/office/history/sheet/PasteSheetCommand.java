/*
 * Replaces a sheet's contents with those of a source sheet and can restore them: execute snapshots
 * the target before overwriting it, and revert copies the snapshot back.
 */
package ralleza.office.history.sheet;

import ralleza.office.dom.spreadsheet.SSSheet;
import ralleza.office.history.HistoryAction;

public class PasteSheetCommand implements HistoryAction
{

    private SSSheet pasted, source, target;

    public PasteSheetCommand(SSSheet sheet, SSSheet existed)
    {
        this.source = sheet;
        this.target = existed;
    }

    @Override
    public String describe()
    {
        return "粘贴工作表";
    }

    @Override
    public void revert()
    {
        target.copyFrom(pasted);
    }

    @Override
    public void execute()
    {
        // The snapshot has to be taken before copyFrom, and revert depends on it, so execute must
        // run first.
        pasted = target.copy();
        target.copyFrom(source);
    }

}
