package ralleza.office.history.sheet;

import ralleza.office.dom.ChangeInfo;
import ralleza.office.dom.spreadsheet.SSDocPosition;
import ralleza.office.history.RangeAction;

public class SheetRangeCommand extends RangeAction
{

    /**
     * Positions are stored as given; createDefaultAction passes null for both.
     */
    public SheetRangeCommand(SSDocPosition from, SSDocPosition to)
    {
        setStartPosition(from);
        setEndPosition(to);
    }

    @Override
    public String toString()
    {
        return describeRange();
    }

    @Override
    public ChangeInfo getChangeInfo()
    {
        return null;
    }

}
