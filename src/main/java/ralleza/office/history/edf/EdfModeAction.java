/*
 * Records an insertion or deletion of a shape on a layer, with the direction picked by the mode
 * value rather than by separate classes. Mode 1 (INSERT_MODE) makes execute add the shape and
 * revert remove it, and mode 2 (DELETE_MODE) does the reverse.
 */
package ralleza.office.history.edf;

import office.dom.edf.EdfShape;
import office.dom.edf.EdfShape2;
import office.dom.edf.Layer;
import ralleza.office.history.HistoryAction;

/**
 * 功能描述：对其他对象具有操作作用的对象（如文档对象中和文本对象,表格对象与段落对象有操作关系）的一些结构信息的变化记录，例如在文本对象的哪个段落处插入文本等等。
 */
public class EdfModeAction implements HistoryAction {
    private Layer host = null;
    private EdfShape2 item = null;
    /**
     * Set only by the constructor; any value other than 1 or 2 makes execute and revert do
     * nothing.
     */
    private int mode = 0;

    public EdfModeAction(Layer host, EdfShape2 item, int mode) {
        this.host = host;
        this.item = item;
        this.mode = mode;
    }

    @Override
    public void execute() {
        if (host == null || item == null) {
            return;
        }
        switch (mode) {
            case 1:
                // addShape takes an EdfShape, so the item is cast here, while removeShape accepts
                // it as it is.
                host.addShape((EdfShape) item);
                break;
            case 2:
                host.removeShape(item);
                break;
        }
    }

    @Override
    public void revert() {
        if (host == null || item == null) {
            return;
        }
        switch (mode) {
            case 1:
                host.removeShape(item);
                break;
            case 2:
                host.addShape((EdfShape) item);
                break;
        }
    }

    @Override
    public String describe() {
        if (mode == 1) {
            return "在" + host.getClass().getSimpleName() + "处插入：" + item.getClass().getSimpleName();
        } else if (mode == 2) {
            return "在" + host.getClass().getSimpleName() + "处删除：" + item.getClass().getSimpleName();
        }

        // Reached for any mode other than 1 or 2, for example 3.
        return "错误的文本操作";
    }

    //操作类型
    public static int INSERT_MODE = 1;
    public static int DELETE_MODE = 2;
}
