/*
 * Records adding or removing a shape on a page item, chosen by mode: with 1 (INSERT_MODE) execute
 * calls addItem and revert removeItem, and with 2 (DELETE_MODE) the calls swap. Both do nothing
 * when the target or shape is null.
 */
package ralleza.office.history.pg;

import ralleza.office.dom.page.BaseShape;
import ralleza.office.dom.page.PageItem;
import ralleza.office.history.HistoryAction;

public class PgModeAction implements HistoryAction {
    private PageItem target = null;
    private BaseShape item = null;
    /**
     * Set only by the constructor; values other than 1 or 2 leave execute and revert without
     * effect.
     */
    private int mode = 0;


    public PgModeAction(PageItem target, BaseShape item, int mode) {
        this.target = target;
        this.item = item;
        this.mode = mode;
    }

    @Override
    public void execute() {
        if (target == null || item == null) {
            return;
        }
        //undo 要操作回来
        switch (mode) {
            case 1:
                target.addItem(item);
                break;
            case 2:
                target.removeItem(item);
                break;

        }
    }

    @Override
    public void revert() {
        if (target == null || item == null) {
            return;
        }
        //redo 要操作回去
        switch (mode) {
            case 1:
                target.removeItem(item);
                break;
            case 2:
                target.addItem(item);
                break;

        }
    }

    @Override
    public String describe() {
        if (mode == 1) {
            return "在" + target.getClass().getSimpleName() + "处插入：" + item.getClass().getSimpleName();
        } else if (mode == 2) {
            return "在" + target.getClass().getSimpleName() + "处删除：" + item.getClass().getSimpleName();
        }

        // Returned for any mode other than 1 or 2, such as 3.
        return "错误的文本操作";
    }

    //操作类型
    public static int INSERT_MODE = 1;
    public static int DELETE_MODE = 2;
}
