/*
 * Adds or removes a SheetObject on a sheet, with the flag choosing the direction. When it is true,
 * execute removes the object and revert adds it back; when it is false, the two calls are
 * reversed.
 */
package ralleza.office.history.sheet;

import ralleza.office.dom.spreadsheet.SheetObject;
import ralleza.office.dom.spreadsheet.SSSheet;
import ralleza.office.history.HistoryAction;

public class ListToggleCommand implements HistoryAction
{
    private SSSheet  target;

    /**
     * The same instance goes to addObject and removeObject on every call, with null as the second
     * argument.
     */
    private SheetObject flagHolder;

    private boolean  flag;

    public ListToggleCommand(SSSheet target, SheetObject flagHolder, boolean flag)
    {
        this.target = target;
        this.flagHolder = flagHolder;
        this.flag = flag;
    }

    @Override
    public String describe()
    {
        return null;
    }

    @Override
    public void revert()
    {
        if (flag)
        {
            target.addObject(flagHolder, null);
        }
        else
        {
            target.removeObject(flagHolder, null);
        }
    }

    @Override
    public void execute()
    {
        if (flag)
        {
            target.removeObject(flagHolder, null);
        }
        else
        {
            target.addObject(flagHolder, null);
        }
    }

}
