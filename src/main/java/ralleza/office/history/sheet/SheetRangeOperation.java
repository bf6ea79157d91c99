/*
 * History context for a spreadsheet document that records its edits as SheetRangeCommand groups.
 * createCommand records a new group spanning two positions, and getCurrentAction returns the
 * current group as that type.
 */
package ralleza.office.history.sheet;

import ralleza.office.dom.spreadsheet.SSDocPosition;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.history.ActionContext;
import ralleza.office.history.HistoryContext;

public class SheetRangeOperation extends HistoryContext
{
    private SSDocument  document;

    public SheetRangeOperation(SSDocument document)
    {
        this.document = document;
    }

    public ActionContext createDefaultAction()
    {
        return new SheetRangeCommand(null, null);
    }

    @Override
    public UofDocument getDocument()
    {
        return document;
    }

    public SheetRangeCommand createCommand(SSDocPosition start, SSDocPosition end)
    {
        // The group is given copy() results rather than the caller's positions; a null start or
        // end throws here.
        SheetRangeCommand actionContext = new SheetRangeCommand((SSDocPosition)start.copy(), (SSDocPosition)end.copy());
        record(actionContext);
        return actionContext;

    }

    public SheetRangeCommand getCommand()
    {
        // Casts the inherited current action, so this throws ClassCastException if that action is
        // not a SheetRangeCommand.
        return (SheetRangeCommand)super.getCurrentAction();
    }

    @Override
    public ActionContext getCurrentAction()
    {
        return getCommand();
    }

}
