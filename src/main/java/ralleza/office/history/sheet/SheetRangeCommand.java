/*
 * Groups the actions of one spreadsheet edit between two document positions, which become the
 * group's start and end stamps; it reports no change info.
 */
package ralleza.office.history.sheet;

import ralleza.office.dom.ChangeInfo;
import ralleza.office.dom.spreadsheet.SSDocPosition;
import ralleza.office.history.ActionGroup;

public class SheetRangeCommand extends ActionGroup
{

    public SheetRangeCommand(SSDocPosition from, SSDocPosition to)
    {
        setStartStamp(from);
        setEndStamp(to);
    }

    @Override
    public String toString()
    {
        return describe();
    }

    @Override
    public ChangeInfo getChangeInfo()
    {
        return null;
    }

}
