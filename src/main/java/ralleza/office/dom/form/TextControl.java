/*
 * Form control of type 32 that paints itself as a filled oval with one line of text and exposes
 * its properties to property tables. Its attributes are read through ToolbarControl wrappers that
 * getToolbarControl builds on each call with this control as owner. Each table model combines
 * inherited rows with a wrapper's rows, and each setter passes the same key to both the inherited
 * handler and the wrapper. copyTextControl produces a copy with the same identity, geometry, item
 * code and deep-copied attributes.
 */
package ralleza.office.dom.form;

import ralleza.office.UOFFont;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.fill.Fill;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.GraphicsContext;
import ralleza.office.graphics.GraphicsFont;
import ralleza.office.graphics.PageUnit;

import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.table.DefaultTableModel;

public class TextControl extends FormControl {

    /**
     * 获取控件属性，并以本控件为属主
     * @return ToolbarControl
     */
    public ToolbarControl getToolbarControl() {
        // A new wrapper is built on every call over this control's attributes and is not cached;
        // setOwner links it back to this control.
        ToolbarControl p = new ToolbarControl(super.getAttributes());
        p.setOwner(this);
        return p;
    }

    /**窗体控件-类型*/
    @Override
    public int getType() {
        return 32;
    }

    /**
     * 绘制自己。
     * 传递graph，在graph上绘制自己
     *
     * @param  h GraphicsContext
     */
    @Override
    public void draw(GraphicsContext h) {
        ToolbarControl p = getToolbarControl();
        // 用背景色填充
        h.setPaint(((Fill.SolidFill) p.getBackground()).getColor().toColor());
        // The background must be a Fill.SolidFill, or the cast above throws ClassCastException;
        // the oval fills the whole bounds from the local origin.
        h.fillOval(0.0, 0.0, getBounds().getWidth(), getBounds().getHeight());
        // 设置前景色为画笔
        h.setColor(p.getForeground().toColor());

        // The current line cap and width are saved here and restored after the clip is set, so the
        // context keeps its stroke settings.
        int sc = h.getLineCap();
        float oline = h.getLineWidth();

        h.setLineWidth(1.0f);
        h.setLineCap(1);

        double x = 0.0;
        double y = 0.0;
        float width = getBounds().getWidth();
        float height = getBounds().getHeight();
        // Clipping to the control's own rectangle keeps the text that follows inside its bounds.
        h.clipRect(x, y, width, height);

        h.setLineCap(sc);
        h.setLineWidth(oline);

        // 代码内硬编码统一文字尺寸14
        int size = 14;
        // 获取文档的默认字体
        UOFFont uoffont = getFormDocument().getFontByName(UOFFont.getDefaultFontName());
        // 转成像素值
        size = (int) (size * PageUnit.getTransformRatio(3, 2));
        // 默认字体
        GraphicsFont gfont = new GraphicsFont(uoffont, size);

        // The font size is 14 times PageUnit.getTransformRatio(3, 2), truncated by the int cast;
        // for example, a ratio of 1.5 gives 21.
        h.setFont(gfont);

        FontRenderContext frc = h.getFontRenderContext();
        Rectangle2D bounds = gfont.getFont().getStringBounds(p.getText(), frc);

        h.setColor(Color2.TEXT_COLOR.toColor());

        // The text starts 5 units from the left edge, with y set to half the height minus half the
        // measured text height: a height of 40 and a text height of 16 give y = 12.
        h.drawString(p.getText(), 5.0, getBounds().getHeight() / 2.0F - bounds.getHeight() / 2.0);
    }

    /**
     * 获取基本属性。
     * 重载父层getBasicModel()
     *
     * @return DefaultTableModel
     */
    @Override
    public DefaultTableModel getBasicModel() {
        DefaultTableModel dm = super.getBasicModel();
        addBasicRows(dm);
        // The wrapper's state rows follow the inherited basic rows, so edits come back through
        // setBasicValue.
        getToolbarControl().addStateRows(dm);

        return dm;
    }

    /**
     * 设置基本属性的值。
     * 重载父层setBasicValue(key,value)
     *
     * @param  key   Object
     * @param  value Object
     */
    @Override
    public void setBasicValue(Object key, Object value) {
        // Each key is offered to both handlers; ToolbarControl.applyStateRow passes names it does
        // not recognise to its base class.
        setPositionValue(key, value);
        getToolbarControl().applyStateRow(key, value);
    }

    /**
     * 获取样式属性。
     * 重载父层getLayoutModel()
     *
     * @return DefaultTableModel
     */
    @Override
    public DefaultTableModel getLayoutModel() {
        DefaultTableModel dm = super.getLayoutModel();
        addExtraRows(dm);
        // Unlike the other models, layout rows come from getStyleProperties rather than from the
        // toolbar wrapper.
        getStyleProperties().addStyleRows(dm);

        return dm;
    }

    /**
     * 获取图形属性的名称和属性。
     * 重载父层的getExtraModel()
     *
     * @return DefaultTableModel
     */
    @Override
    public DefaultTableModel getExtraModel() {
        DefaultTableModel dm = super.getExtraModel();
        addNameRows(dm);
        getToolbarControl().addTextRows(dm);

        return dm;
    }

    /**
     * 设置图形属性的名称和值。
     *
     * @param  name String
     * @param  value String
     */
    public void setAttribute(String name, String value) {
        setNameValue(name, value);  // 设置名称
        getToolbarControl().applyTextRow(name, value);  // 设置属性
    }

    /**
     * 在基本属性中添加各行。
     * 重载父层addBasicRows(DefaultTableModel dm)
     *
     * @param  dm DefaultTableModel
     */
    @Override
    protected void addBasicRows(DefaultTableModel dm) {
        super.addBasicRows(dm);
    }

    /**
     * 设置位置属性值。
     * 重载父层的setPositionValue(Object key,Object value)
     *
     * @param  key Object
     * @param  value Object
     */
    @Override
    protected void setPositionValue(Object key, Object value) {
        super.setPositionValue(key, value);
    }

    /**
     * 获取位置属性的说明。
     * 重载父层的getPositionDescription(String name)
     *
     * @param  name String
     * @return String
     */
    @Override
    public String getPositionDescription(String name) {
        String description = null;
        // The wrapper's hint is tried first, and the inherited description is used only when that
        // hint is null.
        description = getToolbarControl().getStateHint(name);

        if (description == null) {
            description = super.getPositionDescription(name);
        }

        return description;
    }

    /**
     * 获取图形属性说明。
     * 重载父层的getNameDescription(String name)
     *
     * @param  name String
     * @return String
     */
    @Override
    public String getNameDescription(String name) {
        String description = null;
        description = getToolbarControl().getTextHint(name);

        if (description == null) {
            description = super.getNameDescription(name);
        }

        return description;
    }

    /**
     * 判断属性是否可编辑。
     * 重载自父层的isEditable(String name)
     *
     * @param  name String
     * @return boolean
     */
    @Override
    public boolean isEditable(String name) {
        // A name the wrapper rejects is never editable, whatever the base class would return.
        if (!getToolbarControl().isValidName(name)) {
            return false;
        }

        return super.isEditable(name);
    }

    /**
     * 复制自己，返回一个新对象。
     *
     * @return TextControl
     */
    public TextControl copyTextControl() {
        TextControl im = new TextControl();  // 新对象

        im.setId(getId());  // 设置编号
        im.setName(getName());  // 设置名称

        im.setX(getX());  // 设置x坐标
        im.setY(getY());  // 设置y坐标
        im.setWidth(getWidth());  // 设置宽度
        im.setHeight(getHeight());  // 设置高度

        im.setItemCode(getItemCode());

        DomNodeList al = getAttributes();  // 复制属性

        // The new control gets the list returned by deepCopy, not this control's own list object.
        al = al.deepCopy();

        im.addAttr(al, null);

        return im;
    }

    /**
     * 获取样式属性。
     * 重载父层getStyleModel()
     *
     * @return DefaultTableModel
     */
    @Override
    public DefaultTableModel getStyleModel() {
        DefaultTableModel dm = super.getStyleModel();
        addSizeRows(dm);
        getToolbarControl().addStyleRows(dm);

        return dm;
    }

    /**
     * 设置样式属性的值。
     * 重载父层setLayoutValue(Object key,Object value)
     *
     * @param  key   Object
     * @param  value Object
     */
    @Override
    public void setLayoutValue(Object key, Object value) {
        // Size handling runs before the wrapper's applyStyleRow, and both receive every key.
        setSizeValue(key, value);
        getToolbarControl().applyStyleRow(key, value);
    }

    /**
     * 复制自己
     * 返回一个FormControl的copy都调用此方法，子类可覆盖
     *
     * @return FormControl
     */
    @Override
    public FormControl copy() {
        return copyTextControl();
    }
}
