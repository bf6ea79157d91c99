/*
 * Adds or removes a SheetObject in any SheetObjectContainer, with the flag choosing the direction.
 * When it is true, execute removes the object and revert adds it back. When it is false, execute
 * adds the object and revert removes it, each time with null as the second argument.
 */
package ralleza.office.history.sheet;

import ralleza.office.dom.spreadsheet.SheetObject;
import ralleza.office.dom.spreadsheet.SheetObjectContainer;
import ralleza.office.history.HistoryAction;

public class ObjectToggleCommand implements HistoryAction
{
    private SheetObjectContainer target;

    private SheetObject flagHolder;

    /**
     * 标识
     */
    private boolean  flag;

    public ObjectToggleCommand(SheetObjectContainer target, SheetObject flagHolder, boolean flag)
    {
        this.target = target;
        this.flagHolder = flagHolder;
        this.flag = flag;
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
    public String describe()
    {
        // Reports just the simple class name, with no detail of the object or the flag.
        return getClass().getSimpleName();
    }

}
