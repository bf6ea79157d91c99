/*
 * Describes a named time window with an inclusive start and an optional exclusive end, used to
 * test single operations and to classify or filter an OperationList by operation time.
 */
package ralleza.office.dom.uof;

import ralleza.core.BaseObject;
import ralleza.util.StringTool;

import java.util.Date;

public class DateRange extends BaseObject {
    /**
     * classify returns these values, written there as the literals -1, 0 and 1.
     */
    public static final int RESULT_NONE = -1;
    public static final int RESULT_PARTIAL = 0;
    public static final int RESULT_ALL = 1;
    private String name = null;
    private Date startDate;
    private Date endDate;

    /**
     * The start defaults to a fixed early date parsed from a string; if parsing throws, startDate
     * stays null.
     */
    public DateRange() {
        try {
            this.startDate = StringTool.getDateFromString("1900-1-1T01:01:01");
        } catch (Exception e) {
        }
    }

    /**
     * A time equal to startDate is in range and one equal to endDate is not; a null end leaves the
     * window open.
     */
    public boolean isInRange(Operation op) {
        if (op == null) {
            return false;
        }
        if (op.getTime().before(this.startDate)) {
            return false;
        }
        if (this.endDate == null) {
            return true;
        }

        return op.getTime().before(getEndDate());
    }

    public Date getStartDate() {
        return this.startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return this.endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns 0 as soon as any operation is in range, or for any non-empty list when there is no
     * end; otherwise 1 if no time lies before the end, else -1. For a January-to-March window,
     * operations in April and May give 1, one in the prior December gives -1, and an empty list
     * gives -1.
     */
    public int classify(OperationList ops) {
        if (ops.count() <= 0) {
            return -1;
        }
        boolean allAfterEnd = true;
        for (int i = 0; i < ops.count(); i++) {
            Operation op = ops.getOperation(i);
            if ((isInRange(op)) || (getEndDate() == null)) {
                return 0;
            }
            if (op.getTime().before(getEndDate())) {
                allAfterEnd = false;
            }
        }

        if (allAfterEnd) {
            return 1;
        }
        return -1;
    }

    public OperationList filterInRange(OperationList ops) {
        OperationList list = new OperationList();
        if (ops.count() <= 0) {
            return list;
        }
        for (int i = 0; i < ops.count(); i++) {
            Operation op = ops.getOperation(i);
            if (isInRange(op)) {
                list.addOperation(op);
            }
        }
        return list;
    }

    public String toString() {
        return getName();
    }

    @Override
    public int getObjectType() {
        return 17;
    }
}
