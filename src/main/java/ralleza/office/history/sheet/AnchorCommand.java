/*
 * Adds or removes a GraphicObject on a spreadsheet node, choosing the call by the node's runtime
 * type: a sheet takes it as a drawing and a cell as an annotation. The isAdd flag sets the
 * direction. When it is true, execute removes the object and revert puts it back. When it is
 * false, execute adds the object and revert removes it. A node of any other type is left untouched
 * by both calls.
 */
package ralleza.office.history.sheet;

import ralleza.office.dom.spreadsheet.SSCell;
import ralleza.office.dom.spreadsheet.SSModelNode;
import ralleza.office.dom.spreadsheet.SSSheet;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.history.HistoryAction;

public class AnchorCommand implements HistoryAction
{
    /**
     * The sheet or cell that holds the object; only SSSheet and SSCell instances are acted on.
     */
    private SSModelNode   target;

    private GraphicObject anchor;

    private boolean       isAdd;

    public AnchorCommand(SSModelNode target, GraphicObject anchor, boolean isAdd)
    {
        this.target = target;
        this.anchor = anchor;
        this.isAdd = isAdd;
    }

    @Override
    public String describe()
    {
        return toString();
    }

    @Override
    public String toString()
    {
        // Builds a Chinese summary from three parts: the node's simple class name, an add or
        // delete verb chosen by isAdd, and the object's own toString.
        return "在" + target.getClass().getSimpleName() + "中进行" + (isAdd ? "添加" : "删除") + "锚点" + anchor + "的操作";
    }

    @Override
    public void revert()
    {
        if (isAdd)
        {
            if (target instanceof SSSheet)
            {
                ((SSSheet)target).addDrawing(anchor, null);
            }
            else if (target instanceof SSCell)
            {
                ((SSCell)target).addAnnotation(anchor, null);
            }
        }
        else
        {
            if (target instanceof SSSheet)
            {
                ((SSSheet)target).removeDrawing(anchor, null);
            }
            else if (target instanceof SSCell)
            {
                ((SSCell)target).removeAnnotation(anchor, null);
            }
        }
    }

    @Override
    public void execute()
    {
        if (isAdd)
        {
            if (target instanceof SSSheet)
            {
                ((SSSheet)target).removeDrawing(anchor, null);
            }
            else if (target instanceof SSCell)
            {
                ((SSCell)target).removeAnnotation(anchor, null);
            }
        }
        else
        {
            if (target instanceof SSSheet)
            {
                ((SSSheet)target).addDrawing(anchor, null);
            }
            else if (target instanceof SSCell)
            {
                ((SSCell)target).addAnnotation(anchor, null);
            }
        }
    }

}
