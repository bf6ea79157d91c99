/*
 * Records a whole-table resize by keeping one spare size: execute and revert run the same swap,
 * applying the stored width and height and storing the size they replace.
 */
package ralleza.office.history.form;

import ralleza.office.dom.form.TableNode;
import ralleza.office.history.HistoryAction;

public class FormSizeAction implements HistoryAction {
    private TableNode table = null;
    private float width = 0;
    private float height = 0;

    public FormSizeAction(TableNode table, float width, float height) {
        this.table = table;
        this.width = width;
        this.height = height;
    }

    @Override
    public void execute() {
        // Example: with the table at 100x50 and 200x80 stored, this call resizes to 200x80 and
        // keeps 100x50, so the next call restores it.
        float tmp_width = this.table.getWidth();
        float tmp_height = this.table.getHeight();

        this.table.resizeTable(this.width, this.height);


        this.width = tmp_width;
        this.height = tmp_height;
    }

    @Override
    public void revert() {
        float tmp_width = this.table.getWidth();
        float tmp_height = this.table.getHeight();

        this.table.resizeTable(this.width, this.height);

        this.width = tmp_width;
        this.height = tmp_height;
    }

    @Override
    public String describe() {
        return "旧宿主[" + this.table + "]旧宽度：" + width + "旧高度：" + height;
    }

}
