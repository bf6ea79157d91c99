/*
 * Changes a cell's formula so that the change can be undone. Each call saves the current formula
 * before setting the stored one, so revert restores what execute replaced. With formula =A1 and
 * first =B1, execute keeps =A1 in secondName and sets =B1; revert then keeps =B1 and sets =A1
 * again. A null cell makes both calls do nothing.
 */
package ralleza.office.history.sheet;

import ralleza.office.dom.spreadsheet.SSCell;
import ralleza.office.history.HistoryAction;

public class StringSwapCommand implements HistoryAction
{
    private SSCell model;

    private String firstName, secondName;

    public StringSwapCommand(SSCell document, String first, String second)
    {
        this.model = document;
        this.firstName = first;
        this.secondName = second;
    }

    @Override
    public String describe()
    {
        return null;
    }

    @Override
    public void revert()
    {
        if (model == null)
            return;
        firstName = model.getFormula();
        model.setFormula(secondName, null);
    }

    @Override
    public void execute()
    {
        if (model == null)
            return;
        secondName = model.getFormula();
        model.setFormula(firstName, null);
    }

}
