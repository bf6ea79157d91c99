/*
 * Holds a document's viewer settings, such as zoom mode, zoom rate, page mode, page layout, tab
 * display and the toolbar, menubar and window flags, in the inherited attribute list under fixed
 * integer keys. Getters return a default when a key is absent; setters hand a default to
 * updateValue and any other value to putValue. getTagName summarizes only the keys that are
 * present. toConfigString writes all eight settings, defaults included, as indented name=value
 * lines whose values are converted through EdfValueConverter.
 */
package office.dom.edf;

import ralleza.office.dom.ConstantsG;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.AttributeGroup;

public class ViewPreferences extends AttributeGroup implements ConstantsG {

    public ViewPreferences(DomNodeList attributes) {
        super(attributes);
    }

    /** @return 缩放模式 */
    public byte getZoomMode() {
        Object v = getAttribute(1074069505);
        if (null == v) {
            return 0;
        }
        // Going through String.valueOf lets this read either the Byte written for 0 or the Integer
        // written for other modes; a stored value outside -128 to 127 makes Byte.valueOf throw
        // NumberFormatException.
        return (Byte.valueOf(String.valueOf(v)));
    }

    /** @param mode 缩放模式 */
    public void setZoomMode(int mode) {
        if (0 == mode) {
            // Zero is written as a Byte, but any other mode is written as an Integer.
            this.updateValue(Integer.valueOf(1074069505), Byte.valueOf((byte) 0));
        } else {
            this.putValue(Integer.valueOf(1074069505), Integer.valueOf(mode));
        }
    }

    /** @return 缩放率 */
    public float getZoom() {
        Object v = this.getAttribute(Integer.valueOf(1074069506));
        if (null == v) {
            return 1.0f;
        }
        return ((Float) v);
    }

    /** @param zoom 缩放率 */
    public void setZoom(float zoom) {
        // The check uses the absolute value, so both 0.75f and -0.75f are replaced by 1.0f, while
        // 1.5f and -2f are stored unchanged.
        if (Math.abs(zoom) < 1.0f) {
            //缩放率小于1时存储默认值
            this.updateValue(Integer.valueOf(1074069506), Float.valueOf(1.0f));
        } else {
            this.putValue(Integer.valueOf(1074069506), Float.valueOf(zoom));
        }
    }

    /** @return 页码模式 */
    public byte getPageMode() {
        Object v = this.getAttribute(Integer.valueOf(1074069507));
        if (null == v) {
            return 0;
        }
        // Reading through Number accepts both the Byte and the Integer that setPageMode writes; an
        // Integer outside byte range wraps, so 300 reads back as 44.
        return ((Number) v).byteValue();
    }

    /** @param mode 页码模式 */
    public void setPageMode(int mode) {
        if (mode == 0) {
            this.updateValue(Integer.valueOf(1074069507), (byte) 0);
        } else {
            this.putValue(1074069507, mode);
        }
    }

    /** @return 页面布局 */
    public byte getPageLayout() {
        Object v = this.getAttribute(Integer.valueOf(1074069508));
        if (null == v) {
            return 1;
        }
        // The value is cast to Byte, the type setPageLayout writes.
        return ((Byte) v).byteValue();
    }

    /** @param layout 页面布局 */
    public void setPageLayout(byte layout) {
        if (layout == 1) {
            this.updateValue(Integer.valueOf(1074069508), (byte) 1);
        } else {
            this.putValue(Integer.valueOf(1074069508), Byte.valueOf(layout));
        }
    }

    /** @return Tab页显示模式 */
    public byte getTabDisplay() {
        Object v = this.getAttribute(Integer.valueOf(1074069512));
        if (null == v) {
            return 0;
        }
        return ((Byte) v).byteValue();
    }

    /** @param tabDisplayMode Tab页显示模式 */
    public void setTabDisplay(byte tabDisplayMode) {
        if (tabDisplayMode == 0) {
            this.updateValue(1074069512, (byte) 0);
        } else {
            this.putValue(1074069512, Byte.valueOf(tabDisplayMode));
        }
    }

    /** @return 是否隐藏工具栏 */
    public boolean isHideToolbar() {
        Object v=this.getAttribute(1074069511);
        if (null==v) {
            return false;
        }
        return ((Boolean) v).booleanValue();
    }

    /** @param isHide 是否隐藏工具栏 */
    public void setHideToolbar(boolean isHide) {
        if (!isHide) {
            this.updateValue(1074069511, Boolean.valueOf(false));
        } else {
            this.putValue(1074069511, Boolean.valueOf(isHide));
        }
    }

    /** @return 是否隐藏菜单栏 */
    public boolean isHideMenubar() {
        Object v=this.getAttribute(1074069510);
        if (null==v) {
            return false;
        }
        return ((Boolean) v).booleanValue();
    }

    /** @param isHide 是否隐藏菜单栏 */
    public void setHideMenubar(boolean isHide) {
        if (!isHide) {
            this.updateValue(1074069510, Boolean.valueOf(false));
        } else {
            this.putValue(1074069510, Boolean.valueOf(isHide));
        }
    }

    /** @return 是否隐藏窗口 */
    public boolean isWindowUi() {
        Object v = this.getAttribute(Integer.valueOf(1074069509));
        if (null == v) {
            return false;
        }
        return ((Boolean) v).booleanValue();
    }

    /** @param isHide 是否隐藏窗口 */
    public void setWindowUi(boolean isHide) {
        if (!isHide) {
            this.updateValue(Integer.valueOf(1074069509), Boolean.valueOf(isHide));
        } else {
            this.putValue(1074069509, Boolean.valueOf(isHide));
        }
    }

    @Override
    public AttributeGroup duplicate() {
        // The copy is built from attributes.copy(), so its settings are taken from this group's
        // list at the time of the call.
        return new ViewPreferences(attributes.copy());
    }

    @Override
    public Object getDefaultValue(Object key) {
        return null;
    }

    @Override
    public boolean hasAttribute(Object key) {
        // Accepts the inclusive range 1074069504 to 1074069512; a non-Integer key throws
        // ClassCastException.
        if ((Integer) key >= 1074069504 && (Integer) key<=1074069512) {
            return true;
        }
        return false;
    }

    @Override
    public boolean validateValue(Object key, Object value) {
        // Comparison uses equals against boxed defaults, so the type matters: Byte 0 matches key
        // 1074069505, but the Integer that setZoomMode stores for a non-zero mode does not. A null
        // value throws NullPointerException.
        switch (Integer.parseInt(key.toString())) {
            case 1074069505:
                return value.equals((byte) 0);
            case 1074069506:
                return value.equals((float) 1.0);
            case 1074069507:
                return value.equals((byte) 0);
            case 1074069508:
                return value.equals((byte) 1);
            case 1074069509:
            case 1074069510:
            case 1074069511:
                return value.equals(false);
            case 1074069512:
                return value.equals((byte) 0);
            default:
                return false;
        }
    }

    /**
     * Describes only the keys that are present and drops the final comma. If no key is present the
     * builder is empty, and an empty string is returned.
     */
    @Override
    public String getTagName() {
        StringBuilder sb = new StringBuilder();
        if (this.containsKey(Integer.valueOf(1074069505))) {
            sb.append("缩放模式:");
            // Modes 0 to 4 have a label; any other code adds nothing after the "缩放模式:" prefix.
            switch (this.getZoomMode()) {
                case 0:
                    sb.append("以原始大小比例（100%）显示,");
                    break;
                case 1:
                    sb.append("以适合页面的高度的比例显示,");
                    break;
                case 2:
                    sb.append("以适合页面的宽度的比例显示,");
                    break;
                case 3:
                    sb.append("以适合页面可见区域的宽度的比例显示,");
                    break;
                case 4:
                    sb.append("固定缩放率,");
                    break;
                default:
                    break;
            }
        }
        if (this.containsKey(Integer.valueOf(1074069506))) {
            // The rate is shown as a percentage, so a stored 1.5f appears as "缩放率:150.0%".
            sb.append("缩放率:" + getZoom() * 100 + "%,");
        }
        if (this.containsKey(Integer.valueOf(1074069507))) {
            sb.append("窗口模式:" + getPageMode() + ",");
        }
        if (this.containsKey(Integer.valueOf(1074069508))) {
            sb.append("页面布局模式:" + getPageLayout() + ",");
        }
        if (this.containsKey(Integer.valueOf(1074069512))) {
            sb.append("任务栏模式:" + getTabDisplay() + ",");
        }

        if (this.containsKey(Integer.valueOf(1074069510))) {
            sb.append("隐藏菜单栏:" + isHideMenubar() + ",");
        }
        if (this.containsKey(Integer.valueOf(1074069511))) {
            sb.append("隐藏工具栏:" + isHideToolbar() + ",");
        }
        if (this.containsKey(Integer.valueOf(1074069509))) {
            sb.append("隐藏窗口:" + isWindowUi() + ",");
        }
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }
        return sb.toString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.duplicate();
    }

    public String toConfigString(int nTabCount) {
        // Each line is prefixed with "--" repeated nTabCount times for the header and nTabCount +
        // 1 times for each setting, and ends in CRLF. With nTabCount 1, the output starts
        // "--VPreferences" and then "----Pagemode=...".
        StringBuffer str = new StringBuffer();

        for (int k = 0; k < nTabCount; k++) {
            str.append("--");
        }
        str.append("VPreferences" + "\r\n");
        for (int k = 0; k < nTabCount + 1; k++) {
            str.append("--");
        }
        //页面模式
        str.append("Pagemode=" + EdfValueConverter.toViewerOption((int) this.getPageMode()) + "\r\n");
        for (int k = 0; k < nTabCount + 1; k++) {
            str.append("--");
        }
        //页面布局模式
        str.append("PageLayout=" + EdfValueConverter.toPageLayout((int) this.getPageLayout()) + "\r\n");
        for (int k = 0; k < nTabCount + 1; k++) {
            str.append("--");
        }
        //显示模式
        str.append("TabDisplay=" + EdfValueConverter.toDisplayTitleKind((int) this.getTabDisplay()) + "\r\n");
        for (int k = 0; k < nTabCount + 1; k++) {
            str.append("--");
        }
        //缩放模式
        str.append("ZoomMode=" + EdfValueConverter.toDestinationFit(this.getZoomMode()) + "\r\n");
        for (int k = 0; k < nTabCount + 1; k++) {
            str.append("--");
        }
        //显示比例
        str.append("Zoom=" + getZoom() + "\r\n");
        for (int k = 0; k < nTabCount + 1; k++) {
            str.append("--");
        }
        //是否隐藏工具条
        str.append("HideToolbar=" + this.isHideToolbar() + "\r\n");
        for (int k = 0; k < nTabCount + 1; k++) {
            str.append("--");
        }
        //是否隐藏菜单栏
        str.append("HideMenubar=" + this.isHideMenubar() + "\r\n");
        for (int k = 0; k < nTabCount + 1; k++) {
            str.append("--");
        }
        //windowUi
        str.append("WindowUI=" + this.isWindowUi() + "\r\n");
        return str.toString();
    }
}
