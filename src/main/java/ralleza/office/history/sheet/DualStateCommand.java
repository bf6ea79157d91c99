/*
 * Sets the parent properties of a cell's format to one of two stored NamedObject values: execute
 * applies before, and revert applies after.
 */
package ralleza.office.history.sheet;

import ralleza.office.dom.spreadsheet.SSCell;
import ralleza.office.dom.spreadsheet.NamedObject;
import ralleza.office.history.HistoryAction;

public class DualStateCommand implements HistoryAction
{
    private SSCell      model;

    private NamedObject before, after;

    public DualStateCommand(SSCell target, NamedObject before, NamedObject after)
    {
        this.model = target;
        this.before = before;
        this.after = after;
    }

    @Override
    public void execute()
    {
        // Nothing is read back from the cell, so the stored pair stays the same across repeated
        // calls.
        model.getCellFormat().setParentProps(before);
    }

    @Override
    public void revert()
    {
        model.getCellFormat().setParentProps(after);

    }

    @Override
    public String describe()
    {
        return null;
    }

}
