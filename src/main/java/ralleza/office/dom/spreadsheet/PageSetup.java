/*
 * Holds a worksheet's print page settings as typed values keyed by integer attribute IDs in the
 * DomNodeList passed to the constructor, reading and writing them through helpers inherited from
 * AttributeNode. Most setters compare their argument with a default value. The default goes
 * through updateValue and any other value goes through putValue. Each getter returns a hard-coded
 * or PageSetupConstants default when getAttribute yields null. The two margin checks near the end
 * look only at which keys exist in that store, and copying, tag naming and validation all throw
 * UnsupportedOperationException.
 */
package ralleza.office.dom.spreadsheet;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.AttributeNode;

/**
 * 页面设置属性集
 */
public class PageSetup extends AttributeNode implements PageSetupConstants {
    
    /**
     * 构造函数
     * @param store 所属的属性链表
     */
    public PageSetup(DomNodeList store) {
        // PageSetup declares no fields of its own, so every value it reads or writes goes through
        // the store handed to the superclass here.
        super(store);
    }
    
    /**
     * 概述:设置页眉页脚格式
     * @param layoutName 页眉页脚格式样式名称
     */
    public void setLayoutName(String layoutName) {
        // The comparison ignores case, so any casing of the fixed default literal is written in
        // its canonical form through updateValue. A null argument and every other name fail the
        // match and go through putValue unchanged.
        if ("\u9875\u9762\u8bbe\u7f6e".equalsIgnoreCase(layoutName)) {
            updateValue(1610612755, "\u9875\u9762\u8bbe\u7f6e");
        } else {
            putValue(1610612755, layoutName);
        }
    }
    
    /**
     * 概述:获得页眉页脚格式样式名称
     * @return 页眉页脚格式样式名称
     */
    public String getLayoutName() {
        // Returns the stored layout name and falls back to the same literal
        // that setLayoutName treats as the default.
        Object o = getAttribute(1610612755);
        if (null == o) {
            return "\u9875\u9762\u8bbe\u7f6e";
        } else {
            // A value under this ID that is not a String makes this cast throw ClassCastException.
            return (String) o;
        }
    }
    
    /**
     * 概述:设置打印纸张大小
     * @param paperSize 纸张大小名称
     */
    public void setPaperSize(String paperSize) {
        // Matching ignores case, so "a4" is stored as "A4" through updateValue. Because
        // getPaperSize also returns "A4" when nothing is stored, an unset sheet and an A4 sheet
        // read the same.
        if ("A4".equalsIgnoreCase(paperSize)) {
            updateValue(1610612758, "A4");
        } else {
            putValue(1610612758, paperSize);
        }
    }
    
    /**
     * 概述:得到打印纸张大小
     * @return 打印纸张大小名称
     */
    public String getPaperSize() {
        // This is one of the IDs that hasVerticalMarginSet checks for presence.
        Object o = getAttribute(1610612758);
        if (null == o) {
            return "A4";
        } else {
            return (String) o;
        }
    }
    
    /**
     * 概述:取得打印边界上边的大小
     * @return 打印边界上边的大小
     */
    public float getTopMargin() {
        Object o = getAttribute(1610612759);
        if (null == o) {
            // The fallback here is MARGIN_TOP, the same constant setTopMargin writes for a
            // non-positive margin, so unset and non-positive input read back alike.
            return MARGIN_TOP;
        } else {
            // The stored object must be a Float, which holds for values from setTopMargin because
            // its float argument is boxed to Float.
            return (Float) o;
        }
    }
    
    /**
     * 概述:设置打印边界上边的大小
     * @param topMargin 打印边界上边的大小
     */
    public void setTopMargin(float topMargin) {
        if (topMargin <= 0) {
            // Zero and negative margins are not stored as given. For example, setTopMargin(-1f)
            // writes MARGIN_TOP instead, while setTopMargin(0.5f) stores 0.5f.
            updateValue(1610612759, MARGIN_TOP);
        } else {
            putValue(1610612759, topMargin);
        }
    }
    
    /**
     * 概述:取得打印边界下边的大小
     * @return 打印边界下边的大小
     */
    public float getBottomMargin() {
        Object o = getAttribute(1610612760);
        if (null == o) {
            // The unset bottom margin reads back as MARGIN_BOTTOM, the same constant
            // setBottomMargin writes for non-positive input.
            return MARGIN_BOTTOM;
        } else {
            return (Float) o;
        }
    }
    
    /**
     * 概述:设置打印边界下边的大小
     * @param bottomMargin 打印边界下边的大小
     */
    public void setBottomMargin(float bottomMargin) {
        if (bottomMargin <= 0) {
            updateValue(1610612760, MARGIN_BOTTOM);
        } else {
            // Float.valueOf boxes the value explicitly here, giving the same kind of object that
            // the other margin setters get through autoboxing.
            putValue(1610612760, Float.valueOf(bottomMargin));
        }
    }
    
    /**
     * 概述:判断是否设置打印方向为横向
     * @return 打印方向为横向时，返回true
     */
    public boolean isLandscape() {
        // An unset orientation reads as false, and a stored value must be a Boolean for the cast
        // below.
        Object o = getAttribute(1610612761);
        if (null == o) {
            return false;
        } else {
            return (Boolean) o;
        }
    }
    
    /**
     * 概述:设置打印方向
     * @param landscape 打印方向，为 landscape 时表示横向
     */
    public void setOrientation(String landscape) {
        // The match ignores case, and a null argument simply fails it. So "LANDSCAPE" stores true,
        // while null, "portrait" or any other text takes the false branch.
        if ("landscape".equalsIgnoreCase(landscape)) {
            putValue(1610612761, true);
        } else {
            updateValue(1610612761, false);
        }
    }
    
    /**
     * 概述:设置是否打印方向为横向
     * @param landscape 为 true 时，表示打印方向为横向
     */
    public void setLandscape(boolean landscape) {
        // This writes the same ID as setOrientation, so both setters feed the value that
        // isLandscape reads.
        if (landscape) {
            putValue(1610612761, true);
        } else {
            updateValue(1610612761, false);
        }
    }
    
    /**
     * 概述:取得打印比例
     * @return 打印比例
     */
    public int getScale() {
        Object o = getAttribute(1610612762);
        if (null == o) {
            // 100 is the unset scale and also the value that setScale substitutes.
            return 100;
        } else {
            return ((Integer) o).intValue();
        }
    }
    
    /**
     * 概述:设置打印比例
     * @param scale 打印比例
     */
    public void setScale(int scale) {
        // Both 100 and any non-positive scale become 100 through updateValue. For example,
        // setScale(0) and setScale(-20) both write 100, while setScale(85) stores 85 through
        // putValue.
        if ((scale == 100 )|| (scale <= 0)) {
            updateValue(1610612762, Integer.valueOf(100));
        } else {
            putValue(1610612762, Integer.valueOf(scale));
        }
    }
    
    /**
     * 概述:取得打印边界左边的大小
     * @return 打印边界左边的大小
     */
    public float getLeftMargin() {
        Object o = getAttribute(1610612763);
        if (null == o) {
            // As with the top and bottom margins, the unset fallback is the same constant that
            // setLeftMargin writes for non-positive input.
            return MARGIN_LEFT;
        } else {
            return (Float)o;
        }
    }
    
    /**
     * 概述:设置打印边界左边的大小
     * @param leftMargin 打印边界左边的大小
     */
    public void setLeftMargin(float leftMargin) {
        if (leftMargin <= 0) {
            updateValue(1610612763, MARGIN_LEFT);
        } else {
            putValue(1610612763, leftMargin);
        }
    }
    
    /**
     * 概述:取得打印边界右边的大小
     * @return 打印边界右边的大小
     */
    public float getRightMargin() {
        Object o = getAttribute(1610612764);
        if (null == o) {
            return MARGIN_RIGHT;
        } else {
            return ((Float) o);
        }
    }
    
    /**
     * 概述:设置打印边界右边的大小
     * @param rightMargin 打印边界右边的大小
     */
    public void setRightMargin(float rightMargin) {
        if (rightMargin <= 0) {
            updateValue(1610612764, MARGIN_RIGHT);
        } else {
            putValue(1610612764, rightMargin);
        }
    }
    
    /**
     * 概述:取得页眉边界的大小
     * @return 页眉边界的大小
     */
    public float getHeaderMargin() {
        Object o = getAttribute(1610612765);
        if (null == o) {
            // An unset header margin reads as HEADER_MARGIN, which setHeaderMargin also
            // substitutes for zero or negative input.
            return HEADER_MARGIN;
        } else {
            return ((Float) o);
        }
    }
    
    /**
     * 概述:设置页眉边界的大小
     * @param headerMargin 页眉边界的大小
     */
    public void setHeaderMargin(float headerMargin) {
        if (headerMargin <= 0) {
            updateValue(1610612765, HEADER_MARGIN);
        } else {
            putValue(1610612765, headerMargin);
        }
    }
    
    /**
     * 概述:取得页脚边界的大小
     * @return 页脚边界的大小
     */
    public float getFooterMargin() {
        Object o = getAttribute(1610612766);
        if (null == o) {
            // An unset footer margin falls back to MARGIN_BOTTOM, the same constant that
            // setFooterMargin substitutes for non-positive input.
            return MARGIN_BOTTOM;
        } else {
            return ((Float) o);
        }
    }
    
    /**
     * 概述:设置页脚边界的大小
     * @param footerMargin 页脚边界的大小
     */
    public void setFooterMargin(float footerMargin) {
        if (footerMargin <= 0) {
            updateValue(1610612766, MARGIN_BOTTOM);
        } else {
            putValue(1610612766, footerMargin);
        }
    }
    
    /**
     * 概述:获得页面装订边距的大小
     * @return 页面装订边距的大小
     */
    public float getGutterMargin(){
        // An unset gutter reads as MARGIN_TOP, the constant that setGutterMargin writes for a
        // non-positive gutter.
        Object o = getAttribute(1610612767);
        if(o == null)
            return MARGIN_TOP;
        else
            return ((Float)o).floatValue();
    }
    
    /**
     * 概述：设置打印页装订边距的大小
     * @param gutterMargin 页面装订边距的大小
     */
    public void setGutterMargin(float gutterMargin){
        if(gutterMargin <= 0)
            updateValue(1610612767, MARGIN_TOP);
        else
            putValue(1610612767, gutterMargin);
    }
    
    /**
     * 概述:获得间距大小
     * @return 间距大小
     */
    public float getSpacing(){
        // Unset spacing reads as FOOTER_MARGIN, which setSpacing also writes for non-positive
        // input.
        Object o = getAttribute(1610612768);
        if(o == null)
            return FOOTER_MARGIN;
        else
            return ((Float)o).floatValue();
    }
    
    /**
     * 概述:设置间距大小
     * @param spacing 间距大小
     */
    public void setSpacing(float spacing){
        if(spacing <= 0)
            updateValue(1610612768, FOOTER_MARGIN);
        else
            putValue(1610612768, spacing);
    }
    
    /**
     * 概述:打印网格线
     * @return 若打印网格线返回true，否则返回false,
     */
    public boolean isPrintGridlines() {
        Object o = getAttribute(1610612769);
        if (null == o) {
            return false;
        } else {
            return ((Boolean) (o)).booleanValue();
        }
    }
    
    /**
     * 概述:当且仅当要打印网格线时，请指定 true
     * @param printGridlines true 表示打印网格线
     */
    public void setPrintGridlines(boolean printGridlines) {
        // false is what isPrintGridlines returns when unset, so it goes through updateValue, and
        // only true is written with putValue. The other print flags below follow the same split.
        if (!printGridlines) {
            updateValue(1610612769, false);
        } else {
            putValue(1610612769, printGridlines);
        }
    }
    
    /**
     * 概述:打印行和列标题
     * @return 若打印行和列标题返回true,否则返回false.
     */
    public boolean isPrintHeadings() {
        Object o = getAttribute(1610612770);
        if (null == o) {
            return false;
        } else {
            return ((Boolean) (o)).booleanValue();
        }
    }
    
    /**
     * 概述:当且仅当要打印行和列标题时，请指定 true
     * @param printHeadings 当且仅当要打印行和列标题时为true
     */
    public void setPrintHeadings(boolean printHeadings) {
        if (!printHeadings) {
            updateValue(1610612770, false);
        } else {
            putValue(1610612770, printHeadings);
        }
    }
    
    /**
     * 概述:将工作表水平置中
     * @return 若水平置中返回true，否则返回false.
     */
    public boolean isCenterHorizontally() {
        Object o = getAttribute(1610612771);
        if (null == o) {
            return false;
        } else {
            return ((Boolean) (o)).booleanValue();
        }
    }
    
    /**
     * 概述:当且仅当将工作表水平置中时，请指定 true
     * @param centerHorizontally 当且仅当将工作表水平置中时为true
     */
    public void setCenterHorizontally(boolean centerHorizontally) {
        if (!centerHorizontally) {
            updateValue(1610612771, false);
        } else {
            putValue(1610612771, centerHorizontally);
        }
    }
    
    /**
     * 概述:将工作表垂直置中
     * @return 若垂直置中返回true，否则返回false.
     */
    public boolean isCenterVertically() {
        Object o = getAttribute(1610612772);
        if (null == o) {
            // Unlike the other print flags, vertical centering reads as true when unset.
            return true;
        } else {
            return ((Boolean) (o)).booleanValue();
        }
    }
    
    /**
     * 概述:当且仅当将工作表垂直置中时，请指定 true
     * @param centerVertically 当且仅当将工作表垂直置中时为true
     */
    public void setCenterVertically(boolean centerVertically) {
        // The branches are the mirror of setCenterHorizontally: true is the default and goes
        // through updateValue, and false is written with putValue.
        if (centerVertically) {
            updateValue(1610612772, true);
        } else {
            putValue(1610612772, centerVertically);
        }
    }
    
    /**
     * 概述:获得页眉样式
     * @return 页眉样式
     */
    public byte getHeaderStyle() {
        Object o = getAttribute(1610612773);
        if (null == o) {
            return 0;
        } else {
            // This expects a Byte, which holds for values from setHeaderStyle because it always
            // boxes through Byte.valueOf.
            return ((Byte)o).byteValue();
        }
    }
    
    /**
     * 概述:设置页眉样式
     * @param headerStyle 页眉样式
     */
    public void setHeaderStyle(byte headerStyle) {
        if( headerStyle == 0) {
            updateValue(1610612773, Byte.valueOf((byte) 0));
        }
        else {
            putValue(1610612773, Byte.valueOf(headerStyle));
        }
    }
    
    /**
     * 概述:获得页脚样式
     * @return 页脚样式
     */
    public Byte getFooterStyle() {
        // This returns the boxed Byte rather than a primitive, and gives a boxed 0 when the ID is
        // unset.
        Object o = getAttribute(1610612774);
        if (null == o) {
            return Byte.valueOf((byte) 0);
        } else {
            return ((Byte)o);
        }
    }
    
    /**
     * 概述:设置页脚样式
     * @param footerStyle 页脚样式
     */
    public void setFooterStyle(byte footerStyle) {
        if( footerStyle == 0) {
            updateValue(1610612774, Byte.valueOf((byte) 0));
        }
        else {
            putValue(1610612774, Byte.valueOf(footerStyle));
        }
    }
    
    /**
     * 概述:获得页面排序方式
     * @return 页面排序方式，默认为1
     */
    public byte getPageOrder() {
        Object o = getAttribute(1610612775);
        if (null == o) {
            // 1 is the unset page order and the value that setPageOrder routes through
            // updateValue. The unboxing to byte happens on return.
            return 1;
        } else {
            return ((Byte)o);
        }
    }
    
    /**
     * 概述:设置页面排序方式
     * @param pageOrder 页面排序方式
     */
    public void setPageOrder(byte pageOrder) {
        if( pageOrder == 1) {
            updateValue(1610612775, Byte.valueOf((byte) 1));
        }
        else {
            putValue(1610612775, Byte.valueOf(pageOrder));
        }
    }
    
    /**
     * 概述:获得批注打印方式
     * @return 批注打印方式，默认为1
     */
    public byte getPrintComments() {
        Object o = getAttribute(1610612776);
        if (null == o) {
            // Comment printing uses the same default of 1 in both the getter and the setter.
            return 1;
        } else {
            return ((Byte)o);
        }
    }
    
    /**
     * 概述:设置批注打印方式
     * @param printComments 批注具体打印方式
     */
    public void setPrintComments(byte printComments) {
        if( printComments == 1) {
            updateValue(1610612776, Byte.valueOf((byte) 1));
        }
        else {
            putValue(1610612776, Byte.valueOf(printComments));
        }
    }
    
    /**
     * 概述:打印首页页码
     * @return 首页页码
     */
    public int getFirstPage() {
        Object o = getAttribute(1610612777);
        if (null == o) {
            // The first page number defaults to 1 when unset, as the page-break value does below.
            return 1;
        } else {
            return ((Integer)o).intValue();
        }
    }
    
    /**
     * 概述:设置打印首页页码
     * @param firstPage 打印首页页码
     */
    public void setFirstPage(int firstPage) {
        if( firstPage == 1) {
            // The int is autoboxed to Integer, which matches the cast in getFirstPage.
            updateValue(1610612777, 1);
        }
        else {
            putValue(1610612777, firstPage);
        }
    }
    
    /**
     * 概述:获得打印范围页码
     * @return 打印范围页码
     */
    public int getPageBreak() {
        Object o = getAttribute(1610612778);
        if (null == o) {
            return 1;
        } else {
            return ((Integer)o).intValue();
        }
    }
    
    /**
     * 概述:设置打印范围页码
     * @param pageBreak 打印范围页码
     */
    public void setPageBreak(int pageBreak) {
        if( pageBreak == 1) {
            updateValue(1610612778, 1);
        }
        else {
            putValue(1610612778, pageBreak);
        }
    }
    
    /**
     * 概述:黑白打印
     * @return 是否黑白打印
     */
    public boolean isBlackAndWhite() {
        Object o = getAttribute(1610612779);
        if (null == o) {
            // An unset value reads as false, matching the value that setBlackAndWhite sends
            // through updateValue.
            return false;
        } else {
            return ((Boolean) (o)).booleanValue();
        }
    }
    
    /**
     * 概述:黑白打印
     * @param bw 黑白打印方式
     */
    public void setBlackAndWhite(boolean bw) {
        if (!bw) {
            updateValue(1610612779, false);
        } else {
            putValue(1610612779, bw);
        }
    }
        
    /**
     * 概述:判断是否设置了上下边距或纸张大小
     * @return true,已设置
     */
    public boolean hasVerticalMarginSet(){
        // Only key presence is tested, using containsKey on the bottom margin, paper size and top
        // margin IDs. The stored values play no part, and the gutter and spacing IDs are not
        // checked.
        return this.containsKey(1610612760) || this.containsKey(1610612758)
                    || this.containsKey(1610612759);
    }
    
    /**
     * 概述:判断是否设置了左右边距或页眉页脚边距
     * @return true,已设置
     */
    public boolean hasHorizontalMarginSet(){
        // This is true as soon as any one of the footer, header, left or right margin IDs is
        // present, whatever value it holds.
        return this.containsKey(1610612766) || this.containsKey(1610612765)
                    || this.containsKey(1610612763) || this.containsKey(1610612764);
    }
    
    /**
     * @see ralleza.office.dom.uof.AttributeNode#duplicate()
     */
    @Override
    public AttributeNode duplicate() {
        throw new UnsupportedOperationException();
    }

    /**
     * @see ralleza.office.dom.uof.AttributeNode#getTagName()
     */
    @Override
    public String getTagName() {
        throw new UnsupportedOperationException();
    }

    /**
     * 返回属性的默认值，此处总是返回null
     * @param attr 属性的ID
     */
    @Override
    public Object getDefaultValue(Object attr) {
        // Returning null for every ID means the defaults exist only in the getters above and not
        // in the attribute layer.
        return null;
    }

    @Override
    public boolean validateValue(Object attr, Object value){
        // Any request to validate a value fails with UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    // 属性ID是否在页面设置的ID范围内
    @Override
    public boolean hasAttribute(Object attr){
        // attr must be an Integer: another type throws ClassCastException, and null throws
        // NullPointerException when unboxed. The inclusive range also contains every ID that
        // ViewSettings reads.
        int id = ((Integer)attr).intValue();
        // The range ends at 1610612779, the highest ID this class reads and writes.
        return 1610612736 <= id && id <= 1610612779;
    }

    @Override
    public Object clone() throws CloneNotSupportedException{
        // This delegates to duplicate, which throws, so cloning always ends in
        // UnsupportedOperationException.
        return this.duplicate();
    }
    
    
}
