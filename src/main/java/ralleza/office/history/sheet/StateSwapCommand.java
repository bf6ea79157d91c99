/*
 * Puts one of two stored Comment values on a cell through setValidation: execute applies first,
 * and revert applies second. Both calls do nothing when the cell is null.
 */
package ralleza.office.history.sheet;

import ralleza.office.dom.spreadsheet.Comment;
import ralleza.office.dom.spreadsheet.SSCell;
import ralleza.office.history.HistoryAction;

public class StateSwapCommand implements HistoryAction
{

    private SSCell model;

    private Comment first, second;

    public StateSwapCommand(SSCell document, Comment first, Comment second)
    {
        this.model = document;
        this.first = first;
        this.second = second;
    }

    @Override
    public void execute()
    {
        // The pair is never refreshed from the cell, so repeated calls reapply the same values.
        if (model != null)
            model.setValidation(first, null);
    }

    @Override
    public void revert()
    {
        if (model != null)
            model.setValidation(second, null);
    }

    @Override
    public String describe()
    {
        return null;
    }

}
