/*
 * Records a row resize of a form table, matching FormColumnWidthAction: execute applies the old
 * height and revert the new one through resizeRow for the stored index.
 */
package ralleza.office.history.form;

import ralleza.office.dom.form.TableNode;
import ralleza.office.history.HistoryAction;

public class FormRowHeightAction implements HistoryAction {
    private TableNode table = null;
    private int index = 0;
    private float oldValue = 0.0f;
    private float newValue = 0.0f;

    public FormRowHeightAction(TableNode table, int index, float oldValue, float newValue) {
        this.table = table;
        this.index = index;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    @Override
    public void execute() {
        this.table.resizeRow(this.index, this.oldValue);

    }

    @Override
    public void revert() {
        this.table.resizeRow(this.index, this.newValue);

    }

    @Override
    public String describe() {
        // For index 0, old 20 and new 35 the text reads "行索引：0 从 35.0 到 20.0", with the new value
        // before the old.
        return "行索引：" + this.index + " 从 " + this.newValue + " 到 " + this.oldValue;
    }

}
