package ralleza.office.dom.spreadsheet;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.AttributeNode;
import ralleza.office.graphics.Color2;

/**
 * 映射 UOF 中的 ViewSettings ,该类为属性处理类
 */
public class ViewSettings extends AttributeNode implements PageSetupConstants {
    
    /**
     * 构造函数
     * @param store 所属属性链表
     */
    public ViewSettings(DomNodeList store) {
        super(store);
    }
    
    /**
     * 概述: 设置页眉页脚格式
     * @param l 页眉页脚格式
     */
    public void setLabel(String l) {
        // Calling this with null throws NullPointerException, because equalsIgnoreCase is called
        // on the argument itself.
        if(l.equalsIgnoreCase("0"))
            updateValue(1610612757, "0");
        else
            putValue(1610612757, l);
    }
    
    /**
     * 概述: 获得页眉页脚格式
     * @return 页眉页脚格式
     */
    public String getLabel() {
        // Reads the value that setLabel writes and falls back to the string
        // "0".
        Object o = getAttribute(1610612757);
        if(o == null)
            return "0";
        return (String)o;
    }

    /**
     * 概述: 得到是否将工作表显示在页面视图中
     * @return true 将工作表显示在页面视图中
     */
    public boolean isSelected(){
        // Reads the ID that setSelected writes; an unset value means false.
        Object o = getAttribute(1610612739);
        if(o == null)
            return false;
        else 
            return ((Boolean)o).booleanValue();
    }
    
    /**
     * 概述: 决定是否将工作表显示在页面视图中
     * @param b true 则将工作表显示在页面视图中
     */
    public void setSelected(boolean b){
        if(b == false)
            updateValue(1610612739, Boolean.valueOf(false));
        else
            putValue(1610612739, Boolean.valueOf(b));
    }
    
    /**
     * 概述: 获得冻结行
     * @return 冻结行
     */
    public int getFrozenRow(){
        Object o = getAttribute(1610612743);
        if(o == null)
            return 0;
        return ((Integer)o).intValue();
    }
    
    /**
     * 概述: 设置冻结行
     * @param row 冻结行
     */
    public void setFrozenRow(int row){
        // Non-positive rows normalise to 0, the unset value, so a frozen row of 0 is
        // indistinguishable from none.
        if(row <= 0)
            updateValue(1610612743, Integer.valueOf(0));
        else
            putValue(1610612743, Integer.valueOf(row));
    }
    
    /**
     * 概述: 获得冻结列
     * @return 冻结列
     */
    public int getFrozenColumn(){
        Object o = getAttribute(1610612742);
        if(o == null)
            return 0;
        return ((Integer)o).intValue();
    }
    
    /**
     * 概述: 设置冻结列
     * @param column 冻结列
     */
    public void setFrozenColumn(int column){
        if(column <= 0)
            updateValue(1610612742, Integer.valueOf(0));
        else
            putValue(1610612742, Integer.valueOf(column));
    }
    
    /**
     * 概述: 获得X方向的比例
     * @return X方向的比例
     */
    public float getScaleX(){
        Object o = getAttribute(1610612740);
        if(o == null)
            return 0.0F;
        return ((Float)o).floatValue();
    }
    
    /**
     * 概述: 设置X方向的比例
     * @param scalex X方向的比例
     */
    public void setScaleX(float scalex){
        // Non-positive scales collapse to 0.0, which is also what an unset value returns.
        if(scalex <= 0.0F)
            updateValue(1610612740, Float.valueOf(0.0F));
        else
            putValue(1610612740, Float.valueOf(scalex));
    }
    
    /**
     * 概述: 获得Y方向的比例
     * @return Y方向的比例
     */
    public float getScaleY(){
        Object o = getAttribute(1610612741);
        if(o == null)
            return 0.0F;
        return ((Float)o).floatValue();
    }
    
    /**
     * 概述: 设置Y方向的比例
     * @param scaley Y方向的比例
     */
    public void setScaleY(float scaley){
        if(scaley <= 0.0F)
            updateValue(1610612741, Float.valueOf(0.0F));
        else
            putValue(1610612741, Float.valueOf(scaley));
    }
    
    /**
     * 概述: 获得显示比例，默认为1
     * @return 显示比例
     */
    public int getZoom(){
        Object o = getAttribute(1610612744);
        if(o == null)
            return 1;
        return ((Integer)o).intValue();
    }
    
    /**
     * 概述: 设置显示比例
     * @param zoom 显示比例
     */
    public void setZoom(int zoom){
        // A zoom of 1 is the default; 0 and negative values are not checked and are stored as
        // given.
        if(zoom == 1)
            updateValue(1610612744, Integer.valueOf(1));
        else
            putValue(1610612744, Integer.valueOf(zoom));
    }
    
    /**
     * 概述: 获得间隔
     * @return 间隔
     */
    public int getGridInterval(){
        Object o = getAttribute(1610612745);
        if(o == null)
            return 1;
        return ((Integer)o).intValue();
    }
    
    /**
     * 概述: 设置间隔
     * @param interval 间隔
     */
    public void setGridInterval(int interval){
        if(interval == 1)
            updateValue(1610612745, Integer.valueOf(1));
        else
            putValue(1610612745, Integer.valueOf(interval));
    }
    
    /**
     * 概述: 判断是否显示网格线
     * @return 是否显示网格线
     */
    public boolean isShowGrid(){
        Object o = getAttribute(1610612746);
        if(o == null)
            return false;
        return ((Boolean)o).booleanValue();
    }
    
    /**
     *概述: 设置是否显示网格线
     * @param grid true 显示网格线
     */
    public void setShowGrid(boolean grid){
        if(grid == false)
            updateValue(1610612746, Boolean.valueOf(false));
        else
            putValue(1610612746, Boolean.valueOf(grid));
    }
    
    /**
     * 概述: 是否显示行标列标
     * @return 是否显示行标列标
     */
    public boolean isShowHeader(){
        Object o = getAttribute(1610612747);
        if(o == null)
            return false;
        return ((Boolean)o).booleanValue();
    }
    
    /**
     * 概述: 设置是否显示行标列标
     * @param h true 显示行标列标
     */
    public void setShowHeader(boolean h){
        if(h == false)
            updateValue(1610612747, Boolean.valueOf(false));
        else
            putValue(1610612747, Boolean.valueOf(h));
    }
    
    /**
     * 概述: 获得是否显示标尺
     * @return 是否显示标尺
     */
    public boolean isShowRuler(){
        Object o = getAttribute(1610612748);
        if(o == null)
            return true;
        return ((Boolean)o).booleanValue();
    }
    
    /**
     * 概述: 是否显示标尺
     * @param ruler true 显示标尺
     */
    public void setShowRuler(boolean ruler){
        // The ruler, active and drag-and-drop flags default to true, so true goes through
        // updateValue and only false is stored through putValue.
        if(ruler == true)
            updateValue(1610612748, Boolean.valueOf(true));
        else
            putValue(1610612748, Boolean.valueOf(ruler));
    }
    
    /**
     * 概述: 获得新页颜色
     * @return 页颜色
     */
    public Color2 getBackground(){
        Object o = getAttribute(1610612749);
        if(o == null)
            return DEFAULT_PAPER_TYPE;
        return (Color2)o;
    }
    
    /**
     * 概述: 设置新页背景颜色
     * @param color 颜色
     */
    public void copyAttributes(Color2 color){
        // Despite its name, this sets the background colour; null goes through updateValue with
        // the default colour, so the getter never returns null.
        if(color == null)
            updateValue(1610612749, DEFAULT_PAPER_TYPE);
        else
            putValue(1610612749, color);
    }
    
    /**
     * 概述: 获得透明度
     * @return 透明度
     */
    public float getOpacity(){
        Object o = getAttribute(1610612750);
        if(o == null)
            return 1.0F;
        return (Float)o;
    }
    
    /**
     * 概述: 设置透明度
     * @param opacity 透明度
     */
    public void setOpacity(float opacity){
        // Exact float equality: only exactly 1.0F is handled as the default, and values such as
        // 0.99999F are stored.
        if(opacity == 1.0F)
            updateValue(1610612750, Float.valueOf(1.0F));
        else
            putValue(1610612750, Float.valueOf(opacity));
    }
    
    /**
     * 概述: 获得缩放比例
     * @return 缩放比例
     */
    public float getRatio(){
        Object o = getAttribute(1610612752);
        if(o == null)
            return 0.6f;
        return (Float)o;
    }
    
    /**
     * 概述: 设置缩放比例
     * @param ratio 缩放比例
     */
    public void setRatio(float ratio){
        // 0.6f is not exactly representable, but the literal here and in getRatio is the same
        // float, so the comparison holds for that literal.
        if(ratio == 0.6f)
            updateValue(1610612752, Float.valueOf(0.6F));
        else
            putValue(1610612752, Float.valueOf(ratio));
    }
    
    /**
     * 概述: 获得页眉页脚格式样式名称
     * @return 页眉页脚格式样式名称
     */
    public String getLayoutName(){
        Object o = getAttribute(1610612751);
        if(o == null)
            return "A1";
        return (String)o;
    }
    
    /**
     * 概述: 设置页眉页脚格式样式名称
     * @param layoutName 页眉页脚格式样式名称
     */
    public void setLayoutName(String layoutName){
        if("A1".equalsIgnoreCase(layoutName))
            updateValue(1610612751, "A1");
        else
            putValue(1610612751, layoutName);
    }
    
    /**
     * 概述: 判断该表格是否被激活
     * @return 表格是否被激活
     */
    public boolean isActive(){
       Object o = getAttribute(1610612753);
       if(o == null)
           return true;
       return ((Boolean)o).booleanValue();
    }
    
    /**
     * 概述: 设置该表格是否被激活
     * @param active true 表格被激活
     */
    public void setActive(boolean active){
        if(active == true)
            updateValue(1610612753, Boolean.valueOf(true));
        else
            putValue(1610612753, Boolean.valueOf(active));
    }
    
    /**
     * 概述: 判断是否允许拖放
     * @return 是否允许拖放
     */
    public boolean isEnabled(){
        Object o = getAttribute(1610612754);
        if(o == null)
            return true;
        return ((Boolean)o).booleanValue();
    }
    
    /**
     * 概述: 设置是否允许拖放
     * @param enabled true 允许拖放
     */
    public void setEnabled(boolean enabled){
        if(enabled == true)
            updateValue(1610612754, Boolean.valueOf(true));
        else
            putValue(1610612754, Boolean.valueOf(enabled));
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
        return null;
    }

    @Override
    public boolean validateValue(Object attr, Object value){
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasAttribute(Object attr){
        // Always throws, unlike PageSetup and ShapeLayout, so callers must not ask this class for
        // attribute membership.
        throw new UnsupportedOperationException();
    }

    @Override
    public Object clone() throws CloneNotSupportedException{
        return this.duplicate();
    }
}
