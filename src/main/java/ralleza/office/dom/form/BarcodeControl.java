/*
 * Exposes three barcode settings (barcode type, digit mode and control value) stored in the shared
 * attribute list under fixed integer keys, on top of the common control properties. Each getter
 * reads its key and falls back to the default when the key is absent. Each setter sends a default
 * value to updateValue and any other value to putValue. For the property editor, addStateRows
 * emits rows keyed by display label and applyStateRow maps an edited row back to a setter by that
 * same label. validateValue tells whether a stored value equals its key's default.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.uof.R;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.PropertySet;

import javax.swing.table.DefaultTableModel;

public class BarcodeControl extends ControlProperties {
    // 条码类型
    public static final int BARCODE_TYPE_KEY = 807403550;
    /**
     * The byte type makes this default box to a Byte, the same class the getter casts to and
     * validateValue compares against.
     */
    public static final byte BARCODE_TYPE_DEFAULT = 0;
    public static final String BARCODE_TYPE_LABEL = "条码类型";
    public static final String BARCODE_TYPE_DESC = "BarcodeType：生成条码的不同标准";
    // 数字方式
    public static final int DIGIT_MODE_KEY = 807403551;
    public static final byte DIGIT_MODE_DEFAULT = 0;
    public static final String DIGIT_MODE_LABEL = "数字方式";
    public static final String DIGIT_MODE_DESC = "数字方式：";
    // 控件数值
    public static final int CONTROL_VALUE_KEY = 807403552;
    public static final int CONTROL_VALUE_DEFAULT = 0;
    public static final String CONTROL_VALUE_LABEL = "控件数值";
    public static final String CONTROL_VALUE_DESC = "控件数值：";

    public BarcodeControl(DomNodeList properties) {
        super(properties);
    }

    public byte getBarcodeType() {
        final Object val = this.getAttribute(BARCODE_TYPE_KEY);
        // A stored value of another boxed type, such as an Integer, makes this cast throw
        // ClassCastException. An absent key yields 0.
        return val == null ? BARCODE_TYPE_DEFAULT : ((Byte) val).byteValue();
    }

    public void setBarcodeType(byte barcodetype) {
        if (barcodetype == BARCODE_TYPE_DEFAULT)
            this.updateValue(BARCODE_TYPE_KEY, BARCODE_TYPE_DEFAULT);
        else
            this.putValue(BARCODE_TYPE_KEY, barcodetype);
    }

    public byte getDigitMode() {
        final Object val = this.getAttribute(DIGIT_MODE_KEY);
        return val == null ? DIGIT_MODE_DEFAULT : ((Byte) val).byteValue();
    }

    public void setDigitMode(byte digitmode) {
        if (digitmode == DIGIT_MODE_DEFAULT)
            this.updateValue(DIGIT_MODE_KEY, DIGIT_MODE_DEFAULT);
        else
            this.putValue(DIGIT_MODE_KEY, digitmode);
    }

    public int getControlValue() {
        final Object val = this.getAttribute(CONTROL_VALUE_KEY);
        return val == null ? CONTROL_VALUE_DEFAULT : ((Integer) val).intValue();
    }

    public void setControlValue(int controlvalue) {
        if (controlvalue == CONTROL_VALUE_DEFAULT)
            this.updateValue(CONTROL_VALUE_KEY, CONTROL_VALUE_DEFAULT);
        else
            this.putValue(CONTROL_VALUE_KEY, controlvalue);
    }

    @Override
    public R duplicate() {
        return new BarcodeControl(this.getAttributes().copy());
    }

    @Override
    public boolean validateValue(Object key, Object val) {
        if (super.validateValue(key, val))
            return true;
        // This is reached only when the parent rejects the pair. A key whose text is not a decimal
        // number makes parseInt throw NumberFormatException, and numeric keys not listed here
        // yield false.
        switch (Integer.parseInt(key.toString())) {
            case BARCODE_TYPE_KEY:
                // Boxed equality checks the type as well as the value, so a Byte 0 matches but an
                // Integer 0 or a String "0" does not.
                return val.equals(BARCODE_TYPE_DEFAULT);
            case DIGIT_MODE_KEY:
                return val.equals(DIGIT_MODE_DEFAULT);
            case CONTROL_VALUE_KEY:
                return val.equals(CONTROL_VALUE_DEFAULT);
            default:
                return false;
        }
    }

    @Override
    protected void addStateRows(DefaultTableModel m) {
        super.addStateRows(m);
        // Rows are keyed by display label, not by integer key, and applyStateRow matches on that
        // same label. The converter turns the stored byte into a display name.
        m.addRow(new Object[]{BARCODE_TYPE_LABEL, ValueConverter.toBarcodeTypeName(getBarcodeType())});
        m.addRow(new Object[]{DIGIT_MODE_LABEL, ValueConverter.toDigitModeName(getDigitMode())});
        m.addRow(new Object[]{CONTROL_VALUE_LABEL, String.valueOf(getControlValue())});
    }

    @Override
    protected void applyStateRow(Object key, Object val) {
        // Barcode type and digit mode text go back through the converter's parse methods. For the
        // control-value row, "12" stores 12 via putValue and "0" resets through updateValue, while
        // non-numeric or empty text makes Integer.valueOf throw NumberFormatException.
        if (BARCODE_TYPE_LABEL.equals(key))
            setBarcodeType(ValueConverter.parseBarcodeType(val.toString()));
        else if (DIGIT_MODE_LABEL.equals(key))
            setDigitMode(ValueConverter.parseDigitMode(val.toString()));
        else if (CONTROL_VALUE_LABEL.equals(key))
            setControlValue(Integer.valueOf(val.toString()).intValue());
        else
            super.applyStateRow(key, val);
    }

    @Override
    public String getStateHint(String key) {
        // Labels this class does not own are answered by the parent's hint.
        String hint = null;
        if (BARCODE_TYPE_LABEL.equals(key)) {
            hint = BARCODE_TYPE_DESC;
        } else if (DIGIT_MODE_LABEL.equals(key)) {
            hint = DIGIT_MODE_DESC;
        } else if (CONTROL_VALUE_LABEL.equals(key)) {
            hint = CONTROL_VALUE_DESC;
        } else {
            hint = super.getStateHint(key);
        }
        return hint;
    }

    @Override
    protected void addExtraRows(DefaultTableModel model) {
        super.addExtraRows(model);
    }

    @Override
    protected void addTextRows(DefaultTableModel model) {
        super.addTextRows(model);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to duplicate, so the clone is a new BarcodeControl built from
        // getAttributes().copy().
        return this.duplicate();
    }

}
