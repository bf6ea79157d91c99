/*
 * Holds the properties of one EDF document object: a numeric type, a trimmed subtype, a bit set of
 * display options, the owning container and a fill, plus named values (Mark, WebURL, Length,
 * StartIndex) kept in the base node's property store. Paired boolean accessors read and write the
 * flag bits. setAttribute and getAttribute map attribute names onto those accessors and onto the
 * type name as text, so an editor can round-trip them as strings. Text contents are stored as
 * paragraphs in the base node's settings. duplicate, copyObject and clone all route to copy.
 */
package office.dom.edf;

import ralleza.core.BaseObject;
import ralleza.office.DocumentApi;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.AbstractUofNode;
import ralleza.office.dom.uof.Signature2;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.util.StringTool;

/**
 * EDF文档对象属性
 */
public class DocProperties extends AbstractUofNode implements DocumentApi.DocumentEditor {

    /**
     * 缺省的选项
     */
    public static final int DEFAULT_FLAGS = 0x13;

    /**
     * 对象类型
     */
    private int type = 3;

    /**
     * 子类型
     */
    private String subtype;

    /**
     * 选项
     */
    private int flags = DEFAULT_FLAGS;

    /**
     * 包含文档属性的EDF对象
     */
    private EdfContainer2 owner = null;

    /**
     * 填充
     */
    private Fill fill = null;

    /**
     * 获得选项
     * 
     * @return 选项
     */
    public int getFlags() {
        // The bits are 0x01 visible, 0x02 print, 0x04 no zoom, 0x08 no rotate and 0x10 read-only.
        // The default 0x13 is 0x10 | 0x02 | 0x01, so a new object starts visible, printable and
        // read-only, with zoom and rotation allowed.
        return flags;
    }

    /**
     * 设置选项
     * 
     * @param flags
     *            选项
     */
    public void setFlags(int flags) {
        // Replaces all option bits at once. Bits outside 0x1F are stored too and returned by
        // getFlags, but none of the boolean accessors read them.
        this.flags = flags;
    }

    /**
     * 获得是否可见属性
     * 
     * @return 是否可见属性
     */
    public boolean isVisible() {
        return (this.flags & 0x01) == 0x01;
    }

    /**
     * 设置是否可见属性
     * 
     * @param val
     *            是否可见属性
     */
    public void setVisible(boolean val) {
        if (val) {
            // OR sets only this bit, so the other options keep their values.
            this.flags |= 0x01;
        }
        else {
            // AND with the complement clears bit 0x01 alone; for example, 0x13 becomes 0x12.
            this.flags &= ~0x01;
        }
    }

    /**
     * 获得是否可打印属性
     * 
     * @return 是否可打印属性
     */
    public boolean isPrint() {
        return (this.flags & 0x02) == 0x02;
    }

    /**
     * 设置是否可打印属性
     * 
     * @param val
     *            是否可打印属性值
     */
    public void setPrint(boolean val) {
        if (val) {
            this.flags |= 0x02;
        }
        else {
            this.flags &= ~0x02;
        }
    }

    /**
     * 获得是否禁止缩放属性
     * 
     * @return 是否禁止缩放属性
     */
    public boolean isNoZoom() {
        return (this.flags & 0x04) == 0x04;
    }

    /**
     * 设置是否禁止缩放属性
     * 
     * @param val
     *            是否禁止缩放属性值
     */
    public void setNoZoom(boolean val) {
        if (val) {
            this.flags |= 0x04;
        }
        else {
            this.flags &= ~0x04;
        }
    }

    /**
     * 获得是否禁止旋转属性
     * 
     * @return 是否禁止旋转属性
     */
    public boolean isNoRotate() {
        return (this.flags & 0x08) == 0x08;
    }

    /**
     * 设置是否禁止旋转属性
     * 
     * @param val
     *            是否禁止旋转属性值
     */
    public void setNoRotate(boolean val) {
        if (val) {
            this.flags |= 0x08;
        }
        else {
            this.flags &= ~0x08;
        }
    }

    /**
     * 获得是否只读属性
     * 
     * @return 是否只读属性
     */
    public boolean isReadOnly() {
        return (this.flags & 0x10) == 0x10;
    }

    /**
     * 设置是否只读属性
     * 
     * @param val
     *            是否只读属性值
     */
    public void setReadOnly(boolean val) {
        if (val) {
            this.flags |= 0x10;
        }
        else {
            this.flags &= ~0x10;
        }
    }

    /**
     * 获得包含文档属性的EDF对象
     * 
     * @return 包含文档属性的EDF对象
     */
    public EdfContainer2 getOwner() {
        return owner;
    }

    /**
     * 设置包含文档属性的EDF对象
     * 
     * @param owner
     *            EDF对象
     */
    public void setOwner(EdfContainer2 owner) {
        this.owner = owner;
    }

    /**
     * 设置填充
     * 
     * @param fill
     *            填充
     */
    public void setFill(Fill fill) {
        this.fill = fill;
    }

    /**
     * 获得样式集
     * 
     * @return 样式集
     */
    public Signature2 getStyleSet() {
        // Walks from owner to its properties to reach the definition, so owner must be set first
        // or this throws NullPointerException.
        return this.getOwner().getProperties().getDefinition();
    }

    /**
     * 获得相应的对象类型
     * 
     * @return 对象类型
     */
    public int getType() {
        return this.type;
    }

    /**
     * 设置相应的对象类型
     * 
     * @param type
     *            对象类型
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 获得子类型
     * 
     * @return 子类型
     */
    public String getSubtype() {
        return this.subtype;
    }

    /**
     * 设置子类型
     * 
     * @param subtype
     *            子类型
     */
    public void setSubtype(String subtype) {
        // The subtype is stored trimmed, so it must not be null. toString shows it after the type
        // name.
        this.subtype = subtype.trim();
    }

    /**
     * 设置标识
     * 
     * @param mark
     *            标识
     */
    public void setMark(String mark) {
        this.setPropertyValue("Mark", mark);
    }

    /**
     * 获得标识
     * 
     * @return 标识
     */
    public String getMark() {
        return this.getPropertyValue("Mark");
    }

    /**
     * 设置自定义网址
     * 
     * @param url
     *            自定义网址
     */
    public void setWebURL(String url) {
        this.setPropertyValue("WebURL", url);
    }

    /**
     * 获得自定义网址
     * 
     * @return 自定义网址
     */
    public String getWebURL() {
        return this.getPropertyValue("WebURL");
    }

    /**
     * 获得文档对象的长度
     * 
     * @return 文档对象的长度
     */
    public int getLength() {
        // Length is stored as text, which must parse as a decimal int or Integer.valueOf throws
        // NumberFormatException.
        return Integer.valueOf(this.getPropertyValue("Length")).intValue();
    }

    /**
     * 设置文档对象的长度
     * 
     * @param length
     *            文档对象的长度
     */
    public void setLength(int length) {
        this.setPropertyValue("Length", String.valueOf(length));
    }

    /**
     * 获得文档对象的开始索引
     * 
     * @return 文档对象的开始索引
     */
    public int getStartIndex() {
        // The same parsing rule as getLength applies to StartIndex.
        return Integer.valueOf(this.getPropertyValue("StartIndex")).intValue();
    }

    /**
     * 设置文档对象的开始索引
     * 
     * @param startIndex
     *            开始索引
     */
    public void setStartIndex(int startIndex) {
        this.setPropertyValue("StartIndex", String.valueOf(startIndex));
    }

    @Override
    public void setAttribute(String propertyName, String value) {
        // A null name or value leaves the object unchanged, and names not listed below are also
        // ignored.
        if ((propertyName == null) || (value == null)) {
            return;
        }
        if (propertyName.equals("Type")) {
            // The type text is converted to the numeric type through setTypeName.
            this.setTypeName(value);
        }
        else if (propertyName.equals("Creator")) {
            // Creator cannot be set here: getAttribute answers it from the author, but setting it
            // has no effect.
            return;
        }
        else if (propertyName.equals("LastModDate")) {
            // A date text that fails to parse leaves the last-modified value as it was, because
            // the exception is swallowed.
            try {
                this.setLastModified(StringTool.getDateFromString(value));
            }
            catch (Exception e) {
            }
        }
        else if (propertyName.equals("Visible")) {
            // Boolean.valueOf yields true only for the text true, in any letter case, so any other
            // text clears the bit.
            this.setVisible(Boolean.valueOf(value).booleanValue());
        }
        else if (propertyName.equals("Print")) {
            this.setPrint(Boolean.valueOf(value).booleanValue());
        }
        else if (propertyName.equals("NoZoom")) {
            this.setNoZoom(Boolean.valueOf(value).booleanValue());
        }
        else if (propertyName.equals("NoRotate")) {
            this.setNoRotate(Boolean.valueOf(value).booleanValue());
        }
        else if (propertyName.equals("ReadOnly")) {
            this.setReadOnly(Boolean.valueOf(value).booleanValue());
        }
    }

    @Override
    public void setContents(String value) {
        // Null or empty text adds nothing. Otherwise the text becomes one run inside a new
        // paragraph, which is handed to the settings' addParagraph. getContents reads the text
        // back from the same settings.
        if ((value != null) && (value.length() > 0)) {
            Run r = new Run();
            r.insertText(0, value, null);
            Paragraph paragraph = new Paragraph();
            paragraph.insertRun(0, r);
            this.getSettings().addParagraph(paragraph);
        }

    }

    @Override
    public void setTypeName(String subtype) {
        if (subtype != null) {
            // The name is mapped to a numeric type by EdfValueConverter, and getTypeName maps it
            // back the other way.
            this.setType(EdfValueConverter.parseAnnotationSubtype(subtype));
        }
    }

    @Override
    public String getAttribute(String changeName) {

        String result = null;
        // changeName must not be null, since equals is called on it. Type, Creator and LastModDate
        // return at once. The flag names give "true" or "false" through result, and an unknown
        // name returns null.
        if (changeName.equals("Type")) {
            return this.getTypeName();
        }
        else if (changeName.equals("Creator")) {
            // Requires an author to be set, because its name is read directly.
            return this.getAuthor().getName();
        }
        else if (changeName.equals("LastModDate")) {
            return StringTool.getDateStrFromDate(this.getLastModified());
        }
        else if (changeName.equals("Visible")) {
            result = this.isVisible() ? "true" : "false";
        }
        else if (changeName.equals("Print")) {
            result = this.isPrint() ? "true" : "false";
        }
        else if (changeName.equals("NoZoom")) {
            result = this.isNoZoom() ? "true" : "false";
        }
        else if (changeName.equals("NoRotate")) {
            result = this.isNoRotate() ? "true" : "false";
        }
        else if (changeName.equals("ReadOnly")) {
            result = this.isReadOnly() ? "true" : "false";
        }
        return result;
    }

    @Override
    public String getContents() {
        return this.getSettings().getText();
    }

    @Override
    public String getTypeName() {
        return EdfValueConverter.toAnnotationSubtype(this.getType());
    }

    public DocumentApi.ContentEditor getExtra() {
        return null;
    }

    @Override
    public DocumentApi.PageNode getPage() {
        // The owner must also be a PageNode or this cast fails. With no owner set, the method
        // returns null.
        return (DocumentApi.PageNode) this.owner;
    }

    /**
     * 创建当前对象的副本
     * 
     * @return 当前对象的副本
     */
    public DocProperties copy() {
        // super.duplicate() runs the base class version, not the override below, so there is no
        // recursion. type and flags are then set explicitly on the result.
        DocProperties copy = (DocProperties) super.duplicate();
        copy.type = this.type;
        copy.flags = this.flags;
        return copy;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append(super.toString());
        b.append(",type=" + EdfValueConverter.toAnnotationSubtype(this.getType()));
        b.append(",subtype=" + this.getSubtype());
        return b.toString();
    }

    @Override
    public AbstractUofNode duplicate() {
        // duplicate, copyObject and clone all share copy, so any change to copying belongs in copy
        // only.
        return this.copy();
    }

    @Override
    public BaseObject copyObject() {
        return this.copy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }
}
