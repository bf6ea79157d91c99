/*
 * Holds the document-level settings of an OFD document: unit, scale, version, format, type,
 * maximum resource id, cover, color space, and a set of permission and restriction flags. These
 * values live in the inherited attribute map under fixed Integer keys, and a few plain fields are
 * kept only in memory. Each getter reads its key and falls back to a hard-coded default when the
 * key is absent. Most setters send the default value through updateValue and any other value
 * through putValue. Rendering switches such as hidden layers and disabled forms are read from
 * String-named keys through isFlagSet. hasAttribute and validateValue describe the Integer key
 * range to the base class, while getTagName and toIndentedString render the values as text.
 */
package office.dom.edf;

import ralleza.office.dom.ConstantsC;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.attribute.DefaultAttributeMap;
import ralleza.office.dom.uof.AttributeHolder;
import ralleza.office.graphics.ColorSpace;

/**
 * 表示OFD的主要设置，包括文档单位、版本、格式、类型、最大编号、封面、色域及权限等。
 */
public class DocSettings extends AttributeHolder implements ConstantsC {

    /**
     * The document these settings belong to. It is null until copyAttributes records it, and
     * duplicate hands it on to the copy.
     */
    private EDFDocument container;

    /**
     * Kept only in memory and not as an attribute, so it is not carried over by duplicate.
     */
    private boolean merged;

    public void setMerged(boolean merged) {
        this.merged = merged;
    }

    private boolean catalog;

    public void setCatalog(boolean catalog) {
        this.catalog = catalog;
    }

    /** A filled form: its field layers go into the page content too (see isFormEnabled). */
    public void setDataFilled(boolean dataFilled) {
        // Stored under a String key and as a Boolean object because isFlagSet compares against
        // Boolean.TRUE. setDataFilled(true) makes isFormEnabled true, and setDataFilled(false)
        // stores false, which reads back as false.
        this.putValue("FormEnabled", Boolean.valueOf(dataFilled));
    }

    public DocSettings(DomNodeList sc) {
        super(sc);
    }

    /**
     * 获取计量单位，默认值：9。取值：
     1:文档单位(1/300英寸)
     2:像素
     3:磅(1/72英寸)
     5:毫米
     6:英寸
     7:1/75英寸
     8:1/1440英寸
     9:磅(1/200英寸)
     10:厘米
     */
    public byte getUnit() {
        // An absent key gives the default 9. A stored value must be a Byte, or the cast below
        // throws ClassCastException.
        Object o = this.getAttribute(Integer.valueOf(1073807361));
        if (o == null)
            return 9;
        return ((Byte) o).byteValue();
    }

    /**
     * 参见 getUnit()
     */
    public void setUnit(byte unit) {
        // The default 9 goes through updateValue and any other code through putValue. The byte is
        // not checked against the list above, so an unlisted code such as 4 is kept and later
        // shown by getTagName without a label.
        if (9 == unit)
            this.updateValue(Integer.valueOf(1073807361), Byte.valueOf((byte) 9));
        else
            this.putValue(Integer.valueOf(1073807361), Byte.valueOf(unit));
    }

    /**
     * @描述 获取是否可见标记（默认值：不可见=false）。
     */
    public boolean getFlag() {
        // Parses the value's text instead of casting it. A stored Boolean true or the string
        // "true" in any letter case both read as true, and any other text reads as false.
        Object o = this.getAttribute(Integer.valueOf(1073807377));
        if (o == null)
            return false;
        return Boolean.parseBoolean(o.toString());
    }

    /**
     * @描述 参见 getFlag()
     */
    public void setFlag(boolean flag) {
        // false is the default here, so it takes the updateValue branch and true is stored through
        // putValue.
        if (false == flag)
            this.updateValue(Integer.valueOf(1073807377), Boolean.valueOf(false));
        else
            this.putValue(Integer.valueOf(1073807377), Boolean.valueOf(flag));
    }

    /**
     * @描述 获取比例因子（默认值：1）。
     */
    public float getScale() {
        // Same shape as getUnit: an absent key gives 1, and a stored value must be a Float.
        Object o = this.getAttribute(Integer.valueOf(1073807365));
        if (o == null)
            return 1F;
        return ((Float) o).floatValue();
    }

    /**
     * @描述 参见 getScale()
     */
    public void setScale(float scale) {
        // This is an exact float comparison. Only 1.0F takes the default branch, so a value such
        // as 0.99999F is stored through putValue as given.
        if (1F == scale)
            this.updateValue(Integer.valueOf(1073807365), Float.valueOf(1F));
        else
            this.putValue(Integer.valueOf(1073807365), Float.valueOf(scale));
    }

    /**
     * @描述 参见 getMaxUnitID()
     */
    public void setMaxUnitID(long id) {
        // A zero id is stored as a Long, the same type getMaxUnitID reads back.
        if (0L == id)
            this.updateValue(Integer.valueOf(1073807366), Long.valueOf(0L));
        else
            this.putValue(Integer.valueOf(1073807366), Long.valueOf(id));
    }

    /**
     * @描述 获取文档资源对象的最大编号（默认值：0）。
     */
    public long getMaxUnitID() {
        // An absent key gives 0. The cast to Long matches setMaxUnitID, which boxes both branches
        // as Long.
        Object o = this.getAttribute(Integer.valueOf(1073807366));
        if (o == null)
            return 0L;
        return ((Long) o).longValue();
    }

    /** Next id that the EDF content writer hands to a graphic unit; not stored with the document. */
    private long nextUnitId = 0L;

    public long getNextUnitId() {
        return nextUnitId;
    }

    /**
     * Independent of the stored maximum id: setting this does not change getMaxUnitID, and
     * setMaxUnitID does not change this.
     */
    public void setNextUnitId(long id) {
        this.nextUnitId = id;
    }

    /** A flag kept under a name key; false while unset. */
    private boolean isFlagSet(String key) {
        // Boolean.TRUE.equals is false for null, for Boolean.FALSE and for any non-Boolean such as
        // the String "true". Only a stored Boolean true counts as set.
        return Boolean.TRUE.equals(this.getAttribute(key));
    }

    /** Forms are neither read nor written when set. */
    public boolean isFormsDisabled() {
        return isFlagSet("FormsDisabled");
    }

    /** Annotations are neither read nor written when set. */
    public boolean isAnnotationsDisabled() {
        return isFlagSet("AnnotationsDisabled");
    }

    /** Form field layers are also written into the page content (flattened) only when set. */
    public boolean isFormEnabled() {
        return isFlagSet("FormEnabled");
    }

    /** Annotation layers are also written into the page content (flattened) only when set. */
    public boolean isAnnotEnabled() {
        return isFlagSet("AnnotEnabled");
    }

    /**
     * Like each is...Hidden check below, reads its own String-keyed flag, which is false while
     * absent; the flags do not depend on one another.
     */
    public boolean isImageHidden() {
        return isFlagSet("ImageHidden");
    }

    public boolean isPathHidden() {
        return isFlagSet("PathHidden");
    }

    public boolean isObjectHidden() {
        return isFlagSet("ObjectHidden");
    }

    public boolean isAnnotationLayerHidden() {
        return isFlagSet("AnnotationLayerHidden");
    }

    public boolean isFormLayerHidden() {
        return isFlagSet("FormLayerHidden");
    }

    public boolean isForegroundLayerHidden() {
        return isFlagSet("ForegroundLayerHidden");
    }

    public boolean isBodyLayerHidden() {
        return isFlagSet("BodyLayerHidden");
    }

    public boolean isBackgroundLayerHidden() {
        return isFlagSet("BackgroundLayerHidden");
    }

    /**
     * @描述 参见 getCover()
     */
    public void setCover(String filename) {
        // Only the default cover value goes through updateValue. A null filename goes to putValue,
        // because equalsIgnoreCase returns false for null.
        if ("".equalsIgnoreCase(filename))
            this.updateValue(Integer.valueOf(1073807367), "");
        else
            this.putValue(Integer.valueOf(1073807367), filename);
    }

    /**
     * @描述 获取封面（默认值：空字符串）。
     */
    public String getCover() {
        Object o = this.getAttribute(Integer.valueOf(1073807367));
        if (o == null)
            return "";
        return (String) o;
    }

    /**
     * @描述 参见 getVersion()
     */
    public void setVersion(String version) {
        if ("1.0" == version)
            this.updateValue(Integer.valueOf(1073807362), "1.0");
        else
            this.putValue(Integer.valueOf(1073807362), version);
    }

    /**
     * @描述 获取版本标识（默认值：1.0）。
     */
    public String getVersion() {
        // An absent key gives "1.0". A stored non-String value fails the cast.
        Object o = this.getAttribute(Integer.valueOf(1073807362));
        if (o == null)
            return "1.0";
        return (String) o;
    }

    /**
     * @描述 参见 getFormat()
     */
    public void setFormat(String format) {
        if ("ZIP" == format)
            this.updateValue(Integer.valueOf(1073807363), "ZIP");
        else
            this.putValue(Integer.valueOf(1073807363), format);
    }

    /**
     * @描述 获取格式（默认值：ZIP）。
     */
    public String getFormat() {
        // An absent key gives "ZIP". A stored value must be a String.
        Object o = this.getAttribute(Integer.valueOf(1073807363));
        if (o == null)
            return "ZIP";
        return (String) o;
    }

    /**
     * @描述 参见 getDocType()
     */
    public void setDocType(String docType) {
        // Compares by value with equals, so any string equal to "OFD" takes the default branch. A
        // null docType goes to putValue, because equals on the literal returns false for null.
        if ("OFD".equals(docType))
            this.updateValue(Integer.valueOf(1073807364), "OFD");
        else
            this.putValue(Integer.valueOf(1073807364), docType);
    }

    /**
     * @描述 获取文档类型（默认值：OFD）。
     */
    public String getDocType() {
        // An absent key gives "OFD". A stored value must be a String.
        Object o = this.getAttribute(Integer.valueOf(1073807364));
        if (o == null)
            return "OFD";
        return (String) o;
    }

    public EDFDocument getContainer() {
        return container;
    }

    /** The verify policy that the security settings read and write (版:认证策略). */
    private EdfRecord policy;

    /**
     * Held only in memory and not passed to the copy made by duplicate.
     */
    public EdfRecord getPolicy() {
        return policy;
    }

    public void setPolicy(EdfRecord policy) {
        this.policy = policy;
    }

    /**
     * Only records the owning document. No attribute values are touched here; duplicate passes the
     * attribute map separately.
     */
    public void copyAttributes(EDFDocument container) {
        this.container = container;
    }

    /**
     * merged, catalog, nextUnitId and policy are not carried over. On the copy they start as
     * false, false, 0 and null.
     */
    @Override
    public AttributeHolder duplicate() {
        // The copy gets a copy of this object's dataset, and keeps its container reference.
        DocSettings copy = new DocSettings(new DefaultAttributeMap(attributes));
        copy.copyAttributes(container);
        return copy;
    }

    /**
     * Returns null for every key, so each default comes from the getter's own null fallback.
     */
    @Override
    public Object getDefaultValue(Object key) {
        return null;
    }

    @Override
    public boolean hasAttribute(Object key) {
        // Accepts exactly the keys 1073807360 through 1073807407 inclusive, which spans every
        // Integer key this class reads. The cast means a String key such as "FormEnabled" passed
        // here throws ClassCastException instead of returning false.
        if (((Integer) key).intValue() < 1073807360 || ((Integer) key).intValue() > 1073807407)
            return false;
        return true;
    }

    @Override
    public boolean validateValue(Object key, Object o) {
        // The key is parsed from its text, so an Integer or a numeric String both work, while a
        // non-numeric key throws NumberFormatException. Only the unit key holding Byte 9, the
        // default unit, returns true. A null value for that key throws NullPointerException at
        // equals.
        switch (Integer.parseInt(key.toString())) {
            case 1073807361 :
                return o.equals(Byte.valueOf((byte) 9));
            default :
                return false;
        }
    }

    /**
     * Returns an empty string when no unit is stored. With unit 5 the builder holds "度量单位:毫米,",
     * and the final delete drops the comma to give "度量单位:毫米". With an unlisted code such as 4 no
     * label is appended, so the delete removes the colon and "度量单位" is returned.
     */
    @Override
    public String getTagName() {
        StringBuilder s = new StringBuilder();
        // Tests for the key itself instead of calling getUnit, so the default 9 is not reported
        // when nothing was stored.
        if (this.containsKey(Integer.valueOf(1073807361))) {
            s.append("度量单位:");
            switch (this.getUnit()) {
                case 3 : {
                    s.append("磅(1/72英寸),");
                    break;
                }
                case 5 : {
                    s.append("毫米,");
                    break;
                }
                case 6 : {
                    s.append("英寸,");
                    break;
                }
                case 7 : {
                    s.append("1/75英寸,");
                    break;
                }
                case 10 : {
                    s.append("厘米,");
                    break;
                }
                case 2 : {
                    s.append("像素,");
                    break;
                }
                case 1 : {
                    s.append("文档单位(1/300 英寸),");
                    break;
                }
                case 9 : {
                    s.append("磅(1/200英寸),");
                    break;
                }
                case 8 : {
                    s.append("1/1440英寸,");
                    break;
                }
                default :
                    ;
            }
        }
        // 去掉末尾的分隔符
        if (s.length() > 0)
            s.delete(s.length() - 1, s.length());

        return s.toString();
    }

    public void setColorSpace(ColorSpace cs) {
        // An identity check against DEFAULT_COLOR_SPACE from ConstantsC. Only that exact instance
        // takes the updateValue branch; any other object, even an equal one, goes through
        // putValue.
        if (DEFAULT_COLOR_SPACE == cs)
            updateValue(Integer.valueOf(1073807368), DEFAULT_COLOR_SPACE);
        else
            putValue(Integer.valueOf(1073807368), cs);
    }

    /**
     * An absent key gives DEFAULT_COLOR_SPACE. A stored value must be a ColorSpace.
     */
    public ColorSpace getColorSpace() {
        Object obj = this.getAttribute(Integer.valueOf(1073807368));
        if (obj == null)
            return DEFAULT_COLOR_SPACE;
        else
            return (ColorSpace) obj;
    }

    /**
     * A new PageSetup is built on every call from the attribute set returned by getAttributes.
     */
    public PageSetup getPermissions() {
        return new PageSetup(getAttributes());
    }

    /**
     * A fixed answer; no attribute is consulted.
     */
    public boolean isEncrypted() {
        return false;
    }

    /**
     * For the can... setters through setCanSaveAs, true is the default. true goes through
     * updateValue and false is stored through putValue.
     */
    public void setCanEdit(boolean f) {
        if (true == f)
            this.updateValue(Integer.valueOf(1073807378), Boolean.valueOf(true));
        else
            this.putValue(Integer.valueOf(1073807378), Boolean.valueOf(f));
    }

    /**
     * As with the other can... getters, an absent key means allowed (true). The value is read
     * through its text, so "TRUE" in any letter case gives true and any other text gives false.
     */
    public boolean canEdit() {
        Object o = this.getAttribute(Integer.valueOf(1073807378));
        if (o == null)
            return true;
        return (new Boolean(o.toString())).booleanValue();
    }

    public void setCanCopy(boolean f) {
        if (true == f)
            this.updateValue(Integer.valueOf(1073807379), Boolean.valueOf(true));
        else
            this.putValue(Integer.valueOf(1073807379), Boolean.valueOf(f));
    }

    public boolean canCopy() {
        Object o = this.getAttribute(Integer.valueOf(1073807379));
        if (o == null)
            return true;
        return (new Boolean(o.toString())).booleanValue();
    }

    public void setCanAssemble(boolean f) {
        if (true == f)
            this.updateValue(Integer.valueOf(1073807380), Boolean.valueOf(true));
        else
            this.putValue(Integer.valueOf(1073807380), Boolean.valueOf(f));
    }
    public boolean canAssemble() {
        Object o = this.getAttribute(Integer.valueOf(1073807380));
        if (o == null)
            return true;
        return (new Boolean(o.toString())).booleanValue();
    }

    public void setCanAnnotate(boolean f) {
        if (true == f)
            this.updateValue(Integer.valueOf(1073807381), Boolean.valueOf(true));
        else
            this.putValue(Integer.valueOf(1073807381), Boolean.valueOf(f));
    }

    public boolean canAnnotate() {
        Object o = this.getAttribute(Integer.valueOf(1073807381));
        if (o == null)
            return true;
        return (new Boolean(o.toString())).booleanValue();
    }

    public void setCanExport(boolean f) {
        if (true == f)
            this.updateValue(Integer.valueOf(1073807382), Boolean.valueOf(true));
        else
            this.putValue(Integer.valueOf(1073807382), Boolean.valueOf(f));
    }

    public boolean canExport() {
        Object o = this.getAttribute(Integer.valueOf(1073807382));
        if (o == null)
            return true;
        return (new Boolean(o.toString())).booleanValue();
    }

    public void setCanSign(boolean f) {
        if (true == f)
            this.updateValue(Integer.valueOf(1073807383), Boolean.valueOf(true));
        else
            this.putValue(Integer.valueOf(1073807383), Boolean.valueOf(f));
    }

    public boolean canSign() {
        Object o = this.getAttribute(Integer.valueOf(1073807383));
        if (o == null)
            return true;
        return (new Boolean(o.toString())).booleanValue();
    }

    public void setHasWatermark(boolean f) {
        if (true == f)
            this.updateValue(Integer.valueOf(1073807384), Boolean.valueOf(true));
        else
            this.putValue(Integer.valueOf(1073807384), Boolean.valueOf(f));
    }

    /**
     * Defaults to true when absent, the same as the permission flags.
     */
    public boolean hasWatermark() {
        Object o = this.getAttribute(Integer.valueOf(1073807384));
        if (o == null)
            return true;
        return (new Boolean(o.toString())).booleanValue();
    }

    public void setCanPrintScreen(boolean f) {
        if (true == f)
            this.updateValue(Integer.valueOf(1073807385), Boolean.valueOf(true));
        else
            this.putValue(Integer.valueOf(1073807385), Boolean.valueOf(f));
    }

    public boolean canPrintScreen() {
        Object o = this.getAttribute(Integer.valueOf(1073807385));
        if (o == null)
            return true;
        return (new Boolean(o.toString())).booleanValue();
    }

    public void setCanPrint(boolean f) {
        // Unlike the other permission setters, always stores through putValue and has no default
        // branch.
        this.putValue(Integer.valueOf(1073807386), Boolean.valueOf(f));
    }

    /**
     * The only permission that defaults to false, so printing reads as off until setCanPrint(true)
     * stores it.
     */
    public boolean canPrint() {
        Object o = this.getAttribute(Integer.valueOf(1073807386));
        if (o == null)
            return false;
        return (new Boolean(o.toString())).booleanValue();
    }

    public void setCopies(int c) {
        // -1 is the default that getCopies returns when the key is absent. Any other count,
        // including 0 or other negatives, is stored as given.
        if (-1 == c)
            this.updateValue(Integer.valueOf(1073807387), Integer.valueOf(-1));
        else
            this.putValue(Integer.valueOf(1073807387), Integer.valueOf(c));
    }

    public int getCopies() {
        Object o = this.getAttribute(Integer.valueOf(1073807387));
        if (o == null)
            return -1;
        // A stored value must be an Integer, which both branches of setCopies provide.
        return ((Integer) o).intValue();
    }

    public void setValidStart(String s) {
        // An identity check against DEFAULT_VALID_START from ConstantsC decides which branch
        // stores the value.
        if (DEFAULT_VALID_START == s)
            this.updateValue(Integer.valueOf(1073807390), DEFAULT_VALID_START);
        else
            this.putValue(Integer.valueOf(1073807390), s);
    }

    public String getValidStart() {
        Object o = this.getAttribute(Integer.valueOf(1073807390));
        if (o == null)
            return DEFAULT_VALID_START;
        // String.valueOf returns the text of any stored object, so a non-String value does not
        // fail here. An absent key gives DEFAULT_VALID_START.
        return String.valueOf(o);
    }

    public void setValidEnd(String s) {
        if (DEFAULT_VALID_END == s)
            this.updateValue(Integer.valueOf(1073807391), DEFAULT_VALID_END);
        else
            this.putValue(Integer.valueOf(1073807391), s);
    }

    public String getValidEnd() {
        Object o = this.getAttribute(Integer.valueOf(1073807391));
        if (o == null)
            return DEFAULT_VALID_END;
        // Same as getValidStart, with DEFAULT_VALID_END as the fallback.
        return String.valueOf(o);
    }

    public void setCanFillForm(boolean f) {
        if (true == f)
            this.updateValue(Integer.valueOf(1073807389), Boolean.valueOf(true));
        else
            this.putValue(Integer.valueOf(1073807389), Boolean.valueOf(f));
    }

    public boolean canFillForm() {
        Object o = this.getAttribute(Integer.valueOf(1073807389));
        if (o == null)
            return true;
        return (new Boolean(o.toString())).booleanValue();
    }

    public void setCanModifyAnnot(boolean f) {
        if (true == f)
            this.updateValue(Integer.valueOf(1073807388), Boolean.valueOf(true));
        else
            this.putValue(Integer.valueOf(1073807388), Boolean.valueOf(f));
    }

    public boolean canModifyAnnot() {
        Object o = this.getAttribute(Integer.valueOf(1073807388));
        if (o == null)
            return true;
        return (new Boolean(o.toString())).booleanValue();
    }

    public void setCanSaveAs(boolean f) {
        if (true == f)
            this.updateValue(Integer.valueOf(1073807392), Boolean.valueOf(true));
        else
            this.putValue(Integer.valueOf(1073807392), Boolean.valueOf(f));
    }

    public boolean canSaveAs() {
        Object o = this.getAttribute(Integer.valueOf(1073807392));
        if (o == null)
            return true;
        return (new Boolean(o.toString())).booleanValue();
    }

    public void setRestrictA(boolean f) {
        // The restrict flags reverse the permission pattern. false is the default and goes through
        // updateValue, while true is stored through putValue.
        if (false == f)
            this.updateValue(Integer.valueOf(1073807393), Boolean.valueOf(false));
        else
            this.putValue(Integer.valueOf(1073807393), Boolean.valueOf(f));
    }

    /**
     * Unlike the can... getters, the value is cast to Boolean, so a stored String throws
     * ClassCastException. An absent key reads as false.
     */
    public boolean restrictA() {
        Object o = this.getAttribute(Integer.valueOf(1073807393));
        if (o == null)
            return false;
        return ((Boolean) o).booleanValue();
    }

    public void setRestrictB(boolean f) {
        if (false == f)
            this.updateValue(Integer.valueOf(1073807394), Boolean.valueOf(false));
        else
            this.putValue(Integer.valueOf(1073807394), Boolean.valueOf(f));
    }

    public boolean restrictB() {
        Object o = this.getAttribute(Integer.valueOf(1073807394));
        if (o == null)
            return false;
        return ((Boolean) o).booleanValue();
    }

    /**
     * The restrict keys are not in letter order: C uses 1073807401, D uses 1073807400 and E uses
     * 1073807399. When adding a flag, take each key from its own getter and setter pair.
     */
    public void setRestrictC(boolean f) {
        if (false == f)
            this.updateValue(Integer.valueOf(1073807401), Boolean.valueOf(false));
        else
            this.putValue(Integer.valueOf(1073807401), Boolean.valueOf(f));
    }

    public boolean restrictC() {
        Object o = this.getAttribute(Integer.valueOf(1073807401));
        if (o == null)
            return false;
        return ((Boolean) o).booleanValue();
    }

    public void setRestrictD(boolean f) {
        if (false == f)
            this.updateValue(Integer.valueOf(1073807400), Boolean.valueOf(false));
        else
            this.putValue(Integer.valueOf(1073807400), Boolean.valueOf(f));
    }

    public boolean restrictD() {
        Object o = this.getAttribute(Integer.valueOf(1073807400));
        if (o == null)
            return false;
        return ((Boolean) o).booleanValue();
    }

    public void setRestrictE(boolean f) {
        if (false == f)
            this.updateValue(Integer.valueOf(1073807399), Boolean.valueOf(false));
        else
            this.putValue(Integer.valueOf(1073807399), Boolean.valueOf(f));
    }

    public boolean restrictE() {
        Object o = this.getAttribute(Integer.valueOf(1073807399));
        if (o == null)
            return false;
        return ((Boolean) o).booleanValue();
    }

    public void setRestrictF(boolean f) {
        if (false == f)
            this.updateValue(Integer.valueOf(1073807402), Boolean.valueOf(false));
        else
            this.putValue(Integer.valueOf(1073807402), Boolean.valueOf(f));
    }

    public boolean restrictF() {
        Object o = this.getAttribute(Integer.valueOf(1073807402));
        if (o == null)
            return false;
        return ((Boolean) o).booleanValue();
    }

    public void setRestrictG(boolean f) {
        if (false == f)
            this.updateValue(Integer.valueOf(1073807403), Boolean.valueOf(false));
        else
            this.putValue(Integer.valueOf(1073807403), Boolean.valueOf(f));
    }

    public boolean restrictG() {
        Object o = this.getAttribute(Integer.valueOf(1073807403));
        if (o == null)
            return false;
        return ((Boolean) o).booleanValue();
    }

    public void setRestrictH(boolean f) {
        if (false == f)
            this.updateValue(Integer.valueOf(1073807395), Boolean.valueOf(false));
        else
            this.putValue(Integer.valueOf(1073807395), Boolean.valueOf(f));
    }

    public boolean restrictH() {
        Object o = this.getAttribute(Integer.valueOf(1073807395));
        if (o == null)
            return false;
        return ((Boolean) o).booleanValue();
    }

    public void setRestrictI(boolean f) {
        if (false == f)
            this.updateValue(Integer.valueOf(1073807396), Boolean.valueOf(false));
        else
            this.putValue(Integer.valueOf(1073807396), Boolean.valueOf(f));
    }

    public boolean restrictI() {
        Object o = this.getAttribute(Integer.valueOf(1073807396));
        if (o == null)
            return false;
        return ((Boolean) o).booleanValue();
    }

    public void setRestrictJ(boolean f) {
        if (false == f)
            this.updateValue(Integer.valueOf(1073807397), Boolean.valueOf(false));
        else
            this.putValue(Integer.valueOf(1073807397), Boolean.valueOf(f));
    }

    public boolean restrictJ() {
        Object o = this.getAttribute(Integer.valueOf(1073807397));
        if (o == null)
            return false;
        return ((Boolean) o).booleanValue();
    }

    public void setRestrictK(boolean f) {
        if (false == f)
            this.updateValue(Integer.valueOf(1073807398), Boolean.valueOf(false));
        else
            this.putValue(Integer.valueOf(1073807398), Boolean.valueOf(f));
    }

    public boolean restrictK() {
        Object o = this.getAttribute(Integer.valueOf(1073807398));
        if (o == null)
            return false;
        return ((Boolean) o).booleanValue();
    }

    public void setRestrictL(boolean f) {
        // L and M use the two highest keys accepted by hasAttribute, 1073807406 and 1073807407.
        if (false == f)
            this.updateValue(Integer.valueOf(1073807406), Boolean.valueOf(false));
        else
            this.putValue(Integer.valueOf(1073807406), Boolean.valueOf(f));
    }

    public boolean restrictL() {
        Object o = this.getAttribute(Integer.valueOf(1073807406));
        if (o == null)
            return false;
        return ((Boolean) o).booleanValue();
    }

    public void setRestrictM(boolean f) {
        if (false == f)
            this.updateValue(Integer.valueOf(1073807407), Boolean.valueOf(false));
        else
            this.putValue(Integer.valueOf(1073807407), Boolean.valueOf(f));
    }

    public boolean restrictM() {
        Object o = this.getAttribute(Integer.valueOf(1073807407));
        if (o == null)
            return false;
        return ((Boolean) o).booleanValue();
    }

    /**
     * 按有缩进的格式输出文档设置对象
     */
    public String toIndentedString(int level) {
        // Top-level entries get one "--" per level, permission entries get two spaces per level+1,
        // and each line ends in CRLF. At level 1 with nothing stored, the output begins
        // "--MaxUnitID=0\r\n", and the first permission line is four spaces then "Annot=true\r\n".
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < level; i++)
            buf.append("--");
        buf.append("MaxUnitID=" + this.getMaxUnitID() + "\r\n");
        for (int i = 0; i < level; i++)
            buf.append("--");
        buf.append("Cover=" + this.getCover() + "\r\n");
        for (int i = 0; i < level; i++)
            buf.append("--");
        buf.append("ColorSpace=" + this.getColorSpace() + "\r\n");
        for (int i = 0; i < level; i++)
            buf.append("--");
        // A header line with no value. The entries below it are indented one step deeper with
        // spaces instead of dashes.
        buf.append("Permissions" + "\r\n");
        for (int i = 0; i < level + 1; i++)
            buf.append("  ");
        buf.append("Annot=" + this.canAnnotate() + "\r\n");
        for (int i = 0; i < level + 1; i++)
            buf.append("  ");
        buf.append("Assem=" + this.canAssemble() + "\r\n");
        for (int i = 0; i < level + 1; i++)
            buf.append("  ");
        buf.append("Copy=" + this.canCopy() + "\r\n");
        for (int i = 0; i < level + 1; i++)
            buf.append("  ");
        buf.append("SaveAs=" + this.canSaveAs() + "\r\n");
        for (int i = 0; i < level + 1; i++)
            buf.append("  ");
        buf.append("Edit=" + this.canEdit() + "\r\n");
        for (int i = 0; i < level + 1; i++)
            buf.append("  ");
        buf.append("Export=" + this.canExport() + "\r\n");
        for (int i = 0; i < level + 1; i++)
            buf.append("  ");
        // Print and Copies share one line, separated by a space, and ValidStart and ValidEnd do
        // the same below.
        buf.append("Print=" + this.canPrint() + " ");
        buf.append("Copies=" + this.getCopies() + "\r\n");
        for (int i = 0; i < level + 1; i++)
            buf.append("  ");
        buf.append("PrintScreen=" + this.canPrintScreen() + "\r\n");
        for (int i = 0; i < level + 1; i++)
            buf.append("  ");
        buf.append("Signature=" + this.canSign() + "\r\n");
        for (int i = 0; i < level + 1; i++)
            buf.append("  ");
        buf.append("ValidStart=" + this.getValidStart() + " ");
        buf.append("ValidEnd=" + this.getValidEnd() + "\r\n");
        for (int i = 0; i < level + 1; i++)
            buf.append("  ");
        buf.append("Watermark=" + this.hasWatermark() + "\r\n");

        // At level 0 top-level lines have no prefix while permission lines still get two spaces.
        // At level -1 neither kind of line is indented.
        return buf.toString();
    }

    /**
     * Delegates to duplicate and so never throws CloneNotSupportedException. The result is what
     * duplicate builds, not a field-by-field Object.clone copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return duplicate();
    }
}
