/*
 * Keeps document metadata in the inherited attribute list, each value under PROP_ID_BASE plus a
 * fixed small index. Open-document state such as the file path, the editor, the version and the
 * resource counters lives in plain fields. Setters go through store, which removes the entry on
 * null, and count turns a missing statistic into 0. Several getters and setters are aliases that
 * share one index, so writing through any alias changes what the others read. Custom metadata is a
 * list of NamedValue under index 30, searched by name and created on the first add.
 */
package ralleza.office.dom.uof;

import ralleza.office.dom.DocumentProperties;
import ralleza.office.dom.DomNodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档属性（元数据）：标题、作者、主题、关键字、日期、统计信息与用户自定义元数据保存在
 * 文档根节点的属性列表中（键 0x20030001 起）；打开文档的运行状态（文件路径、计数器、
 * 当前编辑者与版本等）保存在本对象中。
 */
public class DocumentAttribute extends AttributeSet implements DocumentProperties {

    /**
     * This runtime state is not kept in the attribute list, so duplicate does not carry it. A copy
     * starts with null references, zero counters and false flags, except releaseResources, which
     * starts true.
     */
    private String filePath;
    private Author activeEditor;
    private DateRange activeVersion;
    private int docStatus;
    private boolean saved;
    private int fontCount;
    private int bookmarkCount;
    private int linkCount;
    private int graphCount;
    private int imageCount;
    private boolean fixedLayout;
    private boolean keepResUnique;
    private boolean releaseResources = true;

    public DocumentAttribute(DomNodeList attributes) {
        super(attributes, false);
    }

    /**
     * Maps a small index to its attribute key; for example, index 2 gives PROP_ID_BASE + 2, which
     * getTitle reads.
     */
    private static Integer key(int n) {
        return Integer.valueOf(PROP_ID_BASE + n);
    }

    /**
     * Null removes the entry instead of storing null, so a cleared value leaves no key behind and
     * hasFlag turns false.
     */
    private void store(int n, Object value) {
        if (value == null) {
            attributes.remove(key(n));
        } else {
            putValue(key(n), value);
        }
    }

    /**
     * A missing statistic reads as 0. A present value must be a Long, as the count setters store
     * it, or the cast throws ClassCastException.
     */
    private long count(int n) {
        Object v = getAttribute(key(n));
        return v == null ? 0 : ((Long) v).longValue();
    }

    /**
     * @return 属性键 key 是否已设置
     */
    public boolean hasFlag(Object key) {
        // Takes the full key, PROP_ID_BASE plus the index, not the small index that the setters
        // use.
        return containsKey(key);
    }

    /**
     * getDocId, getDocID and getDocumentId all read index 1.
     */
    public String getDocId() {
        return (String) getAttribute(key(1));
    }

    public String getDocID() {
        return (String) getAttribute(key(1));
    }

    public String getDocumentId() {
        return (String) getAttribute(key(1));
    }

    /**
     * setDocId and setDocumentId both write index 1.
     */
    public void setDocId(String value) {
        store(1, value);
    }

    public void setDocumentId(String value) {
        store(1, value);
    }

    public String getTitle() {
        return (String) getAttribute(key(2));
    }

    public void setTitle(String value) {
        store(2, value);
    }

    /**
     * The value is stored as a String array; a value of any other type under this key makes the
     * cast throw.
     */
    public String[] getKeywords() {
        return (String[]) getAttribute(key(3));
    }

    public void setKeywords(String[] value) {
        store(3, value);
    }

    public String getAuthor() {
        return (String) getAttribute(key(4));
    }

    public void setAuthor(String value) {
        store(4, value);
    }

    public String getLastAuthor() {
        return (String) getAttribute(key(5));
    }

    public void setLastAuthor(String value) {
        store(5, value);
    }

    public String getAbstract() {
        return (String) getAttribute(key(6));
    }

    public void setAbstract(String value) {
        store(6, value);
    }

    /**
     * Shares index 6 with setAbstract, so whichever of the two is called last wins.
     */
    public void setDescription(String value) {
        store(6, value);
    }

    public String getCategory() {
        return (String) getAttribute(key(7));
    }

    public void setCategory(String value) {
        store(7, value);
    }

    public String getCreator() {
        return (String) getAttribute(key(8));
    }

    public void setCreator(String value) {
        store(8, value);
    }

    /**
     * Index 9 is read by getCreationDate and getCreatedDate and written by three setters.
     */
    public String getCreationDate() {
        return (String) getAttribute(key(9));
    }

    public String getCreatedDate() {
        return (String) getAttribute(key(9));
    }

    public void setCreationDate(String value) {
        store(9, value);
    }

    public void setCreatedDate(String value) {
        store(9, value);
    }

    public void setCreateDate(String value) {
        store(9, value);
    }

    /**
     * Three getters are aliases for index 10; only setApplication writes it.
     */
    public String getApplication() {
        return (String) getAttribute(key(10));
    }

    public String getApplicationName() {
        return (String) getAttribute(key(10));
    }

    public String getGenerator() {
        return (String) getAttribute(key(10));
    }

    public void setApplication(String value) {
        store(10, value);
    }

    public String getAppVersion() {
        return (String) getAttribute(key(11));
    }

    public void setAppVersion(String value) {
        store(11, value);
    }

    /**
     * The edit count is kept as text, unlike the statistics below, which are Long counts.
     */
    public String getEditCount() {
        return (String) getAttribute(key(12));
    }

    public void setEditCount(String value) {
        store(12, value);
    }

    public String getEditTime() {
        return (String) getAttribute(key(13));
    }

    public void setEditTime(String value) {
        store(13, value);
    }

    public String getSubject() {
        return (String) getAttribute(key(14));
    }

    public void setSubject(String value) {
        store(14, value);
    }

    public String getTemplate() {
        return (String) getAttribute(key(15));
    }

    public void setTemplate(String value) {
        store(15, value);
    }

    public String getCompany() {
        return (String) getAttribute(key(16));
    }

    public void setCompany(String value) {
        store(16, value);
    }

    public String getManager() {
        return (String) getAttribute(key(17));
    }

    public void setManager(String value) {
        store(17, value);
    }

    public String getModDate() {
        return (String) getAttribute(key(18));
    }

    public void setModDate(String value) {
        store(18, value);
    }

    public void setModifyDate(String value) {
        store(18, value);
    }

    public String getDocUsage() {
        return (String) getAttribute(key(19));
    }

    public void setDocUsage(String value) {
        store(19, value);
    }

    /**
     * Writes index 20, which is separate from the subject at index 14.
     */
    public void setTopic(String value) {
        store(20, value);
    }

    public String getCreatorVersion() {
        return (String) getAttribute(key(21));
    }

    public void setCreatorVersion(String value) {
        store(21, value);
    }

    /**
     * Counts are stored as a Long even when zero, so after setPageCount(0) the key exists and
     * hasFlag returns true.
     */
    public long getPageCount() {
        return count(22);
    }

    public void setPageCount(long value) {
        store(22, Long.valueOf(value));
    }

    public long getWordCount() {
        return count(23);
    }

    public void setWordCount(long value) {
        store(23, Long.valueOf(value));
    }

    public long getEnglishChars() {
        return count(24);
    }

    public void setEnglishChars(long value) {
        store(24, Long.valueOf(value));
    }

    public long getChineseChars() {
        return count(25);
    }

    public void setChineseChars(long value) {
        store(25, Long.valueOf(value));
    }

    public long getLineCount() {
        return count(26);
    }

    public void setLineCount(long value) {
        store(26, Long.valueOf(value));
    }

    public long getParagraphCount() {
        return count(27);
    }

    public void setParagraphCount(long value) {
        store(27, Long.valueOf(value));
    }

    public long getObjectCount() {
        return count(28);
    }

    public void setObjectCount(long value) {
        store(28, Long.valueOf(value));
    }

    public long getCharacterCount() {
        return count(29);
    }

    public void setCharacterCount(long value) {
        store(29, Long.valueOf(value));
    }

    /**
     * Six getters read index 30 and return the same stored list. The cast is unchecked, so a wrong
     * element type only shows up when an entry is used.
     */
    @SuppressWarnings("unchecked")
    public List<NamedValue> getCustomDataList() {
        return (List<NamedValue>) getAttribute(key(30));
    }

    @SuppressWarnings("unchecked")
    public List<NamedValue> getNamedValues() {
        return (List<NamedValue>) getAttribute(key(30));
    }

    @SuppressWarnings("unchecked")
    public List<NamedValue> getCustomProperties() {
        return (List<NamedValue>) getAttribute(key(30));
    }

    @SuppressWarnings("unchecked")
    public List<NamedValue> getCustomDatas() {
        return (List<NamedValue>) getAttribute(key(30));
    }

    @SuppressWarnings("unchecked")
    public List<NamedValue> getCustomMetadata() {
        return (List<NamedValue>) getAttribute(key(30));
    }

    @SuppressWarnings("unchecked")
    public List<NamedValue> getMetadata() {
        return (List<NamedValue>) getAttribute(key(30));
    }

    /**
     * Four setters write index 30; passing null removes the list.
     */
    public void setCustomDataList(List<NamedValue> value) {
        store(30, value);
    }

    public void setCustomProperties(List<NamedValue> value) {
        store(30, value);
    }

    public void setCustomDatas(List<NamedValue> value) {
        store(30, value);
    }

    public void setMetadata(List<NamedValue> value) {
        store(30, value);
    }

    /**
     * Indexes 35 to 40 follow the custom data, and the temp path uses index 31.
     */
    public String getDocType() {
        return (String) getAttribute(key(35));
    }

    public void setDocType(String value) {
        store(35, value);
    }

    public String getVersion() {
        return (String) getAttribute(key(36));
    }

    public void setVersion(String value) {
        store(36, value);
    }

    public String getCreatorId() {
        return (String) getAttribute(key(37));
    }

    public void setCreatorId(String value) {
        store(37, value);
    }

    /**
     * Remark and type can only be read through this class.
     */
    public String getRemark() {
        return (String) getAttribute(key(38));
    }

    public String getType() {
        return (String) getAttribute(key(39));
    }

    /**
     * 文档的临时目录（键 0x2003001F）。
     */
    public String getTempPath() {
        return (String) getAttribute(key(31));
    }

    public void setTempPath(String value) {
        store(31, value);
    }

    public String getDocumentName() {
        return (String) getAttribute(key(40));
    }

    public void setDocumentName(String value) {
        store(40, value);
    }

    /**
     * The file path and file name are plain fields and are never written to the attribute list.
     */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String value) {
        this.filePath = value;
    }

    private String fileName;

    public void setFileName(String value) {
        this.fileName = value;
    }

    /**
     * The Author is held by reference, not copied.
     */
    public Author getActiveEditor() {
        return activeEditor;
    }

    public void setActiveEditor(Author value) {
        this.activeEditor = value;
    }

    public DateRange getActiveVersion() {
        return activeVersion;
    }

    public void setActiveVersion(DateRange value) {
        this.activeVersion = value;
    }

    /**
     * The status code is held as given; its values are not interpreted here.
     */
    public int getDocStatus() {
        return docStatus;
    }

    public void setDocStatus(int value) {
        this.docStatus = value;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean value) {
        this.saved = value;
    }

    /**
     * These resource counters are plain ints set by callers; nothing here increments them.
     */
    public int getFontCount() {
        return fontCount;
    }

    public void setFontCount(int value) {
        this.fontCount = value;
    }

    public int getBookmarkCount() {
        return bookmarkCount;
    }

    public void setBookmarkCount(int value) {
        this.bookmarkCount = value;
    }

    public int getLinkCount() {
        return linkCount;
    }

    public void setLinkCount(int value) {
        this.linkCount = value;
    }

    public int getGraphCount() {
        return graphCount;
    }

    public void setGraphCount(int value) {
        this.graphCount = value;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int value) {
        this.imageCount = value;
    }

    public boolean isFixedLayout() {
        return fixedLayout;
    }

    /**
     * The value is read back through isDedupEnabled.
     */
    public void setKeepResUnique(boolean value) {
        this.keepResUnique = value;
    }

    /**
     * 同一资源（按摘要）是否只保存一份。
     */
    public boolean isDedupEnabled() {
        return keepResUnique;
    }

    /**
     * 关闭文档时是否释放其资源。
     */
    public boolean shouldReleaseResources() {
        // Starts true, so a new or duplicated object releases its resources unless this is
        // changed.
        return releaseResources;
    }

    /**
     * @return 名为 name 的用户自定义元数据，没有时为 null
     */
    public NamedValue getNamedValue(String name) {
        // Scans the list in order and returns the first entry whose name equals name, so later
        // entries with the same name are never found. A missing list yields null, a null name
        // matches nothing, and an entry with a null name makes the scan throw
        // NullPointerException.
        List<NamedValue> values = getCustomDataList();
        if (values != null) {
            for (NamedValue v : values) {
                if (v.getName().equals(name)) {
                    return v;
                }
            }
        }
        return null;
    }

    public NamedValue findNamedValue(String name) {
        // Alias of getNamedValue.
        return getNamedValue(name);
    }

    /** Sets the user metadata of this name, adding it when there is none yet. */
    public void putProperty(String name, String value) {
        // Updates the first entry with this name in place and otherwise appends a new NamedValue,
        // so repeated calls never add a second entry for that name.
        NamedValue v = getNamedValue(name);
        if (v == null) {
            addCustomMetadata(new NamedValue(name, null, value));
        } else {
            v.setValue(value);
        }
    }

    public void addCustomMetadata(NamedValue value) {
        // The list is created and stored under index 30 on first use. Entries are appended without
        // checking for an existing name.
        List<NamedValue> values = getCustomDataList();
        if (values == null) {
            values = new ArrayList<NamedValue>();
            setCustomDataList(values);
        }
        values.add(value);
    }

    @Override
    public DocumentAttribute duplicate() {
        // Only a copy of the attribute list is passed on; the runtime fields start over at their
        // defaults.
        return new DocumentAttribute(attributes.copy());
    }

    @Override
    public boolean hasAttribute(Object key) {
        // Same test as hasFlag.
        return containsKey(key);
    }

    @Override
    public Object getDefaultValue(Object key) {
        // No key has a default value.
        return null;
    }

    @Override
    public boolean validateValue(Object key, Object value) {
        // Accepts any non-null value regardless of type, so type errors appear only at the casts
        // in the getters.
        return value != null;
    }

    @Override
    public String getTagName() {
        // The tag name is the same fixed string for every instance.
        return "元数据";
    }
}
