/*
 * Models a paginated document as the root of a node tree whose children are cast to EDFPage
 * throughout. Alongside the pages it keeps watermark template pages, a lazily built outline tree,
 * and lazily created annotation, form and custom-tag containers whose package entries are named
 * under getDirName(). Document settings, page setup and view preferences are read through wrappers
 * built fresh over getAttributes() on every call, and the object-id counter, unit conversions and
 * cached point and pixel ratios all derive from those settings. For signing, getDigest gathers
 * package entry names, digests each one through an IOESEquipment and records them as references;
 * verify recomputes those digests plus one over the signature file and passes the result to the
 * equipment. setBarcodeInfo reads an XML parameter list and stamps image or text watermarks onto
 * chosen pages, while the metadata methods map fixed names onto DocumentAttribute fields.
 */
package office.dom.edf;

import ralleza.ans1.gm0031.SES_Signature;
import ralleza.ans1.gm0031.TBS_Sign;

import ralleza.defs.ProviderInfo;
import ralleza.office.DocumentApi;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.text.DocumentContent;
import ralleza.office.dom.uof.Author;
import ralleza.office.dom.uof.AttachmentList;
import ralleza.office.dom.uof.DocumentAttribute;
import ralleza.office.dom.uof.EmbedAudio;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.Item;
import ralleza.office.dom.uof.ItemContainer2;
import ralleza.office.dom.uof.ItemList;
import ralleza.office.dom.uof.NamedValue;
import ralleza.office.dom.uof.Reference2;
import ralleza.office.dom.uof.SealStamp;
import ralleza.office.dom.uof.Signature2;
import ralleza.office.dom.uof.SignatureGroup;
import ralleza.office.dom.uof.UOFDocument;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.PageUnit;
import ralleza.office.history.edf.EdfHistoryContext;
import ralleza.office.io.OpcPackage;
import ralleza.security.Equipments;
import ralleza.security.IOESDigestExt;
import ralleza.security.IOESEquipment;
import ralleza.security.IOESVerifyExt;
import ralleza.util.IOUtils;
import ralleza.util.StringTool;
import ralleza.office.util.RallezaPaths;
import ralleza.office.util.DateUtil;
import ralleza.office.util.ImageUtils;
import ralleza.office.util.XmlUtils;
import office.io.edf.ofd.SignatureElement;

import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Root node of the page tree; getParent returns null and getDocument returns this object, so
 * lookups that climb to the document stop here.
 */
public class EDFDocument extends UOFDocument
        implements DocumentApi.DocumentHandle {

    /**
     * Only stored by this class: it is set, read and cleared through the TempResouse accessors and
     * never consulted by any other method here.
     */
    private DocumentContent tempResource;

    /********************************公共属性*********************************/
    public EDFDocument(OpcPackage doc) {
        super(doc);
        // Field initializers run right after super(doc) and before this line, so the null
        // initializer on undoManager is overwritten here and the history context is bound to this
        // document.
        undoManager = new EdfHistoryContext(this);

        DocumentAttribute docAttrs = this.getDocumentAttribute();
        // This runs on every construction, so a document built over an existing package is also
        // given a new GUID here; setMetadata("DocID", ...) can replace it afterwards.
        docAttrs.setDocId(StringTool.getGuidStr());
    }

    /**
     * Starts at 1 and nextObjId increments before returning, so the first id handed out is 2
     * unless resetCurrentObjId has loaded a stored maximum first.
     */
    private long objectIdCounter = 1;

    /**
     * Pre-increments the counter and writes the new value to MaxUnitID, so the stored settings
     * always hold the highest id issued. Example: counter 1 returns 2, and MaxUnitID becomes 2.
     */
    private long nextObjId() {
        objectIdCounter++;
        DocSettings edfDocAttr = this.getEDFDocAttribute();
        edfDocAttr.setMaxUnitID(objectIdCounter);
        return objectIdCounter;
    }

    /**
     * Reloads the counter from the stored MaxUnitID, so ids issued afterwards start one above that
     * maximum; with MaxUnitID 40 the next nextObjId returns 41.
     */
    public long resetCurrentObjId() {
        DocSettings edfDocAttr = this.getEDFDocAttribute();
        objectIdCounter = edfDocAttr.getMaxUnitID();
        return objectIdCounter;
    }

    private EdfHistoryContext undoManager = null;

    /**
     * Plain flag with no effect inside this class; it defaults to true and is changed only through
     * setLoadCompleted.
     */
    private boolean loadCompleted = true;

    public boolean isLoadCompleted() {
        return this.loadCompleted;
    }

    public void setLoadCompleted(boolean loadCompleted) {
        this.loadCompleted = loadCompleted;
    }

    //存盘标识
    private boolean saved = false;

    /**
     * Sets the saved flag directly without touching edited; setEdited(true) is the only other path
     * that changes it, and that path only clears it.
     */
    public void setSave(boolean save){
        saved = save;
    }

    @Override
    public boolean isSaved() {
        return saved;
    }

    private boolean edited = false;

    /**
     * 设置edited状态：为true时清除存盘标识，isSaved返回false；同时更新修改日期
     *
     * @param edited 是否已编辑
     */
    public void setEdited(boolean edited) {
        // setEdited(false) leaves saved as it is and still refreshes the modification date below.
        this.edited = edited;
        if (edited) {
            this.saved = false;
        }
        this.getDocumentAttribute()
                .setModDate(DateUtil.currentDate());
    }

    public boolean getEdited() {
        return edited;
    }

    /**
     * Checks only whether each of the four container types exists, so a container that is present
     * but holds no items still yields true.
     */
    public boolean hasDocumentRes() {
        if (this.getResourceContainer(NamedNode.class) != null)
            return true;
        if (this.getResourceContainer(EmbedAudio.class) != null)
            return true;
        if (this.getResourceContainer(EmbedImage.class) != null)
            return true;
        if (this.getResourceContainer(EdfBookmark.class) != null)
            return true;
        return false;
    }


    /********************************特有属性*********************************/
    private List<Watermark> templatePages = null;

    /**
     * Null until addOutline runs; every outline accessor treats null as having no outlines.
     */
    private EdfRootNode outlineRoot = null;

    /**
     * Null until the first addDocOpenAction, and getDocOpenActions hands this live list, or null,
     * straight to callers.
     */
    private List<Hyperlink> docOpenActions = null;

    /**
     * Filled by addGuAction and read only in buildRef, which rebinds each Item destination to this
     * document.
     */
    private List<Hyperlink> guActions = null;

    /**
     * Text accumulates only through addTextContent; getTextContent and getAllTextContent index
     * into this buffer.
     */
    private StringBuffer textBuffer = new StringBuffer();

    /**
     * Kept apart from textBuffer: it changes only through addCurCharacterCount and
     * setCharacterCount and is never derived from the buffer length.
     */
    private long characterTotal;

    private EdfContainer annotPageContainer = null;

    /**
     * 获取注释容器，如果为空返回null.
     *
     * @return 注释容器
     */
    public EdfContainer getAnnotPageContainer() {
        return annotPageContainer;
    }

    /**
     * 创建新的注释容器.
     *
     * @return 新的注释容器
     */
    public EdfContainer createAnnotPageContainer() {
        // Creates the container once, names its entry "<dirName>/Annotations.xml" and binds it to
        // this document; later calls return the same instance.
        if (annotPageContainer == null) {
            annotPageContainer = new EdfContainer();
            annotPageContainer.setEntryName(this.getDirName() + "/Annotations.xml");
            annotPageContainer.setDocument(this);
        }
        return annotPageContainer;
    }

    private EntryList formPageContainer = null;

    /**
     * 获取表单容器，如果为空返回null.
     *
     * @return 表单容器
     */
    public EntryList getFormPageContainer() {
        return formPageContainer;
    }

    /**
     * 创建新的表单容器.
     *
     * @return 新的表单容器
     */
    public EntryList createFormPageContainer() {
        // Lazily creates the form container with entry "<dirName>/Forms.xml"; later calls return
        // the existing instance unchanged.
        if (formPageContainer == null) {
            formPageContainer = new EntryList();
            formPageContainer.setEntryName(this.getDirName() + "/Forms.xml");
            formPageContainer.setEdfDocument(this);
        }
        return formPageContainer;
    }

    /**
     * 根据外观Id获取盖章外观对象
     *
     * @param appId 外观Id；
     * @return 盖章外观的图形对象
     */
    public EdfShape getAnnoAppearanceByRef(String appId) {
        Layer appearanceBlock;
        EdfShape shape;
        // Pages are scanned in order and, within each page, the layer found by
        // findChildByType((byte) 5); the first shape whose identifier equals appId wins, and appId
        // must not be null because equals is called on it.
        for (int i = 0; i < getChildrenCount(); i++) {
            EDFPage child = (EDFPage) this.getChildAt(i);
            appearanceBlock = child.findChildByType((byte) 5);
            if (appearanceBlock != null) {
                for (int j = 0; j < appearanceBlock.getChildrenCount(); j++) {
                    // Every child of that layer is cast to EdfShape, so the layer is expected to
                    // hold only shapes.
                    shape = (EdfShape) appearanceBlock.getChildAt(j);
                    if (appId.equals(shape.getIdentifier())) {
                        return shape;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取承载签名的盖章外观对象
     *
     * @param signature 签名
     * @return 承载该签名的盖章外观的图形对象，有多个时取最后一个；没有则为 null
     */
    public EdfShape getAnnoAppearanceOf(Signature2 signature) {
        EdfShape found = null;
        for (int i = 0; i < getChildrenCount(); i++) {
            Layer appearanceBlock = ((EDFPage) this.getChildAt(i)).findChildByType((byte) 5);
            for (int j = 0; appearanceBlock != null && j < appearanceBlock.getChildrenCount(); j++) {
                EdfShape shape = (EdfShape) appearanceBlock.getChildAt(j);
                // Compares by identity with ==, not equals, so only the very Signature2 instance
                // attached to the shape's properties matches.
                if (shape.getProperties().getDefinition() == signature) {
                    found = shape;
                }
            }
        }
        return found;
    }

    /**
     * 添加一个文档打开事件action
     *
     * @param docOpenAction 新加的Action
     */
    public void addDocOpenAction(Hyperlink docOpenAction) {
        // Created lazily with capacity 1; the same action can be added more than once, since
        // duplicates are not checked.
        if (docOpenActions == null) {
            docOpenActions = new ArrayList<Hyperlink>(1);
        }
        docOpenActions.add(docOpenAction);
    }

    /**
     * 添加一个GU事件action
     *
     * @param guAction 新加的Action
     */
    public void addGuAction(Hyperlink guAction) {
        if (guActions == null) {
            guActions = new ArrayList<>(1);
        }
        guActions.add(guAction);
    }

    public List<Hyperlink> getDocOpenActions() {
        return docOpenActions;
    }

    /**
     * 重新分配所有资源容器中资源的ID.
     */
    public void reallocResID(){
        // Asks every container returned by getResourceContainers to assign ids to its own
        // resources; the numbering rules belong to each container.
        for (UOFResourceCollection rc : getResourceContainers()) {
            rc.assignIds();
        }
    }

    /**
     * 获取undo管理器
     *
     * @return undo管理器
     */
    public EdfHistoryContext getUndoManager() {
        return undoManager;
    }

    /**
     * 获取文档属性
     *
     * @return 文档属性
     */
    public DocSettings getEDFDocAttribute() {
        // Each call wraps getAttributes() in a new DocSettings, and the same holds for
        // getPageAttribute and getViewAttribute, so callers in this class fetch the wrapper again
        // on each use rather than keeping one.
        return new DocSettings(this.getAttributes());
    }

    /**
     * 获取全局属性
     *
     * @return 全局属性
     */
    public PageSetup getPageAttribute() {
        return new PageSetup(this.getAttributes());
    }

    /**
     * 获取视图属性
     *
     * @return 视图属性
     */
    public ViewPreferences getViewAttribute() {
        return new ViewPreferences(this.getAttributes());
    }

    /**
     * 获取度量单位
     *
     * @return 度量单位
     */
    public byte getMetricUnit() {
        return getEDFDocAttribute().getUnit();
    }

    /**
     * 获取度量尺寸
     *
     * @return 度量尺寸
     */
    public float getMetricScale() {
        return getEDFDocAttribute().getScale();
    }

    /**
     * 将doc文档指定页插入到当前文档指定位置
     *
     * @param doc
     * @param pages
     * @param start
     */
    public void merge(EDFDocument doc, int[] pages, int start) throws IOException {
        // Only starts beyond the page count are clamped, to count - 1; a start equal to the count
        // is kept and appends. Example: with 5 pages, start 9 becomes 4, which inserts before the
        // last page.
        if (start > this.getChildrenCount()) {
            start = this.getChildrenCount() - 1;
        }
        // Converts the source document to this document's unit before any page is moved, so moved
        // pages share this document's units; the source document itself is changed by this call.
        doc.switchMatrixUnit(this.getMetricUnit());
        EDFPage page;
        // Walks pages from last to first and inserts each at the same start index, so they end in
        // the given order. Example: pages {0, 2} at start 1 inserts page 2 at 1, then page 0 at 1,
        // leaving page 0 at 1 and page 2 at 2.
        for (int i = pages.length - 1; i >= 0; i--) {
            page = (EDFPage) doc.getChildAt(pages[i]);
            // Uses insertChild directly, so the entry naming and id assignment done in insert(int,
            // EDFPage, boolean) are not applied; updateRef then rebinds the page's references to
            // this document.
            insertChild(start, page, null);
            page.updateRef(this);
        }
        this.setEdited(true);
    }

    /**
     * 从 start 到end 删除页(包含start 和 end 页)
     *
     * @param start
     * @param end
     */
    public void deletePages(int start, int end) {
        // Only end against the page count and start against zero are tested before the two bounds
        // are ordered.
        if (end >= this.getChildrenCount() || start < 0) {
            return;
        }
        int s = Math.min(start, end);
        int e = Math.max(start, end);

        // Removes index s a total of e - s + 1 times, because every removal shifts the following
        // pages down one place. Example: start 3 and end 1 remove index 1 three times, dropping
        // the original pages 1, 2 and 3.
        for (int i = 0; i <= e - s; i++) {
            this.removeChild(s, null);
        }
        this.setEdited(true);
    }

    /**
     * Unit codes 2, 3, 5 and 6 map to themselves and every other code maps to 9.
     */
    public static int getPageUnit(byte metricUnit) {
        switch (metricUnit) {
            case 2:
                return 2;
            case 3:
                return 3;
            case 5:
                return 5;
            case 6:
                return 6;
            default:
                return 9;
        }
    }

    /**
     * Returns a fixed factor for codes 1, 2, 3, 5, 6 and 7; any other code, including 9 from
     * getPageUnit's default branch, yields 1.0.
     */
    public static float getProportion(int orignUnit) {
        float proportion = 1.0f;
        switch (orignUnit) {
            case 1:
                proportion = 1.5f;
                break;
            case 2:
                proportion = 0.005f;
                break;
            case 3:
                proportion = 0.36f;
                break;
            case 5:
                proportion = 0.127f;
                break;
            case 6:
                proportion = 0.005f;
                break;
            case 7:
                proportion = 0.375f;
                break;
        }
        return proportion;
    }


    /**
     * 获取当前系统单位与文档单位的比例
     *
     * @return 比例
     */
    public float getProportionWithCurDoc(){
        // Chains the document unit through getPageUnit into getProportion. Example: unit 3 gives 3
        // and then 0.36; unit 4 falls to 9 and gives 1.0.
        return getProportion(getPageUnit(getMetricUnit()));
    }

    public long getLength() {
        if (this.getChildrenCount() == 0) {
            return 0;
        }
        // The document length is taken as the last page's getLength(), so getEndOffset, which
        // delegates here, is 0 when there are no pages.
        return ((EdfNode) getChildAt(this.getChildrenCount() - 1)).getLength();
    }

    public String getAllTextContent() {
        if (textBuffer.length() == 0) {
            // Returns null rather than an empty string when no text has been appended.
            return null;
        }
        return textBuffer.toString();
    }

    public String getTextContent(int start, int end) {
        // Only end is checked here, so callers must pass 0 <= start <= end; String.substring
        // throws for any other start.
        if (textBuffer.length() == 0 || end > textBuffer.length()) {
            return null;
        }
        return textBuffer.substring(start, end);
    }

    public void addTextContent(String text) {
        textBuffer.append(text);
    }

    public void addCurCharacterCount(long newCharacterCount) {
        characterTotal += newCharacterCount;
    }

    @Override
    public long getCharacterCount() {
        return characterTotal;
    }

    /**
     * 设置文档字符总数
     *
     * @param characterTotal
     *            所有文档字符数
     */
    @Override
    public void setCharacterCount(long characterTotal) {

        this.characterTotal = characterTotal;
    }

    public long getEndOffset() {
        return getLength();
    }

    public String getName() {
        return "文档";
    }

    @Override
    public EdfNode getParent() {
        return null;
    }

    public long getStartOffset() {
        return 0;
    }

    public int getType() {
        return 100;
    }

    public int indexOf(EdfNode obj) {
        return this.getChildIndex(obj);
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    public void add(EDFPage t) {
        // Appends through insert, so the page also gets an entry name and, when its identifier is
        // "-1", a generated name.
        this.insert(this.getChildrenCount(), t);
    }

    public void add(EDFPage t, boolean flag) {
        this.insert(this.getChildrenCount(), t, flag);
    }

    public void insert(int index, EDFPage t) {
        insert(index, t, true);
    }

    public void insert(int index, EDFPage t, boolean flag) {
        // A page whose identifier is "-1" gets its name from getUniqueId before it is placed.
        if ("-1".equals(t.getIdentifier())) {
            t.setName(this.getUniqueId(t));
        }
        if (flag) {
            String pageEntryName = t.getEntryName();
            // A new entry name is built when the page has none or when registEntry rejects the
            // page's current one.
            if (pageEntryName == null || !(this.getDataPackage().registEntry(pageEntryName))) {
                int size = this.getChildrenCount();
                // Default used when the document has no pages yet, such as
                // "Doc_0/Pages/Page_0/Content.xml" for size 0; in that case it is set without
                // going through registEntry.
                pageEntryName = "Doc_0/Pages/Page_" + size + "/Content.xml";
                if (size > 0) {
                    pageEntryName = ((EDFPage) getLastChild()).getEntryName();
                    int offCount = 2;
                    // Strips at most two trailing path segments from the last page's entry name.
                    // Example: "Doc_0/Pages/Page_4/Content.xml" becomes "Doc_0/Pages", and with
                    // size 5 the result is "Doc_0/Pages/Page_5/Content.xml".
                    while (pageEntryName.indexOf("/") > -1 && offCount-- > 0) {
                        pageEntryName = pageEntryName.substring(0, pageEntryName.lastIndexOf("/"));
                    }
                    pageEntryName = pageEntryName + "/Page_" + size + "/Content.xml";
                    // Each rejected name bumps the page number and rebuilds it under the fixed
                    // "Doc_0/Pages/" prefix, not the directory derived above; the loop ends only
                    // when registEntry accepts a name.
                    while (!(this.getDataPackage().registEntry(pageEntryName))) {
                        size++;
                        pageEntryName = "Doc_0/Pages/Page_" + size + "/Content.xml";
                    }
                }
                t.setEntryName(pageEntryName);
            }
        }
        // Marks the document modified before the page is placed; the insertion itself goes
        // straight to super.insertChild.
        setModified(true);
        super.insertChild(index, t, null);
    }

    public void remove(EDFPage t) {
        super.removeChild(t, null);
    }

    /**
     * Empties only the template list and the child pages; outlines, containers and text state are
     * left as they are.
     */
    public void clear() {
        if (templatePages != null) {
            templatePages.clear();
        }

        super.clearChild(null);
    }

    public StructNode getChild(long pos) {
        if (this.getStartOffset() > pos)
            return null;
        if (this.getEndOffset() < pos)
            return null;
        for (int i = 0; i < this.getChildrenCount(); i++) {
            EdfNode child = (EdfNode) this.getChildAt(i);
            // A page matches when its start position is at most pos and its getLength() is at
            // least pos; the first match in page order is returned.
            if (child.getStartPosition() <= pos && child.getLength() >= pos) {
                return (StructNode) child;
            }
        }
        return null;
    }

    private List<Watermark> getTemplatePages() {
        return templatePages;
    }

    /**
     * Duplicates are detected with contains, which uses equals, and setDocument runs only when the
     * template is actually added.
     */
    public void addTemplatePage(Watermark template) {
        if (templatePages == null) {
            templatePages = new ArrayList<Watermark>();
        }
        if (!templatePages.contains(template)) {
            templatePages.add(template);
            template.setDocument(this);
        }
    }

    /**
     * Inserts at index without calling setDocument; index must lie between 0 and the list size, or
     * List.add throws.
     */
    private void insertTemplatePage(int index, Watermark template) {
        if (templatePages == null) {
            templatePages = new ArrayList<Watermark>();
        }
        if (!templatePages.contains(template)) {
            templatePages.add(index, template);
        }
    }

    /**
     * Matches either the identifier or getName3(), returning the first template in list order that
     * satisfies either.
     */
    public Watermark getTemplateByRef(String ref) {
        if (templatePages == null) {
            return null;
        }
        if (ref == null) {
            return null;
        }
        for (Iterator<Watermark> it = templatePages.iterator(); it.hasNext(); ) {
            Watermark page = it.next();
            if (ref.equals(page.getIdentifier())
                    || ref.equals(page.getName3())) {
                return page;
            }
        }
        return null;
    }

    public void removeTemplatePage(Watermark template) {
        if (templatePages != null) {
            templatePages.remove(template);
        }
    }

    public int getTemplateCount() {
        if (templatePages == null) {
            return 0;
        } else {
            return templatePages.size();
        }
    }

    public Watermark getTemplateAt(int index) {
        if (templatePages == null) {
            return null;
        } else {
            // An index outside the list makes List.get throw IndexOutOfBoundsException; null comes
            // back only when no template was ever added.
            return templatePages.get(index);
        }
    }

    public boolean isTemplateNameExist(Watermark page) {
        if (page == null || templatePages == null) {
            return false;
        }
        // Compares entry names, so the page passed in must have a non-null entry name whenever any
        // template exists; a page that is already in the list also returns true.
        String pageName = page.getEntryName();
        for (Iterator i = templatePages.iterator(); i.hasNext(); ) {
            Watermark t = (Watermark) i.next();
            if (pageName.equals(t.getEntryName())) {
                return true;
            }
        }
        return false;
    }

    public EDFPage getPageByRef(String ref) {
        if (ref == null) {
            return null;
        }
        int pageNum = this.getChildrenCount();
        for (int i = 0; i < pageNum; i++) {
            EDFPage page = (EDFPage) this.getChildAt(i);
            if (ref.equals(page.getIdentifier())) {
                return page;
            }
        }
        return null;
    }

    /** The document's font of a Java 2D font's name, added when the document has none yet. */
    public ralleza.office.UOFFont find(java.awt.Font font) {
        // Looks the font up by Font.getFontName(), which is the face name, not the family name.
        return getFontByName(font.getFontName());
    }

    public EdfNode3 getOutline(int index) {
        if (outlineRoot == null) {
            return null;
        }
        // Indexes only the top-level outlines held directly under the root.
        return outlineRoot.getChild(index);
    }

    public int getOutlineCount() {
        if (outlineRoot == null) {
            return 0;
        }
        return outlineRoot.getChildCount();
    }

    public void addOutline(EdfNode3 outline) {
        if (outlineRoot == null) {
            // The root is created on the first add and bound to this document.
            outlineRoot = new EdfRootNode(this);
        }
        outlineRoot.addChild(outline);
    }

    public EdfRootNode getOutlineRoot() {
        return outlineRoot;
    }

    public EdfNode3 findOutline(String name) {
        if (outlineRoot == null) {
            return null;
        }
        EdfNode3 result;
        EdfNode3 outline;
        // Searches the top-level outlines from last to first, delegating to each one's findByName,
        // so with duplicate names a match under a later top-level entry is returned first.
        for (int i = outlineRoot.getChildCount() - 1; i > -1; i--) {
            outline = outlineRoot.getChild(i);
            result = outline.findByName(name);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    public boolean hasCustemTag() {
        return false;
    }

    @Override
    public void registeFontGlyph() {
        // Glyph registrations are cleared first, then every page and every template releases its
        // children; templates are cast to EDFPage here as well.
        super.clearFontGlyphs();
        for (int i = 0; i < getChildrenCount(); i++) {
            EDFPage page = (EDFPage) getChildAt(i);
            page.releaseChildren();
        }
        if (templatePages != null) {
            for (int i = 0; i < templatePages.size(); i++) {
                EDFPage page = (EDFPage) templatePages.get(i);
                page.releaseChildren();
            }
        }
    }

    @Override
    public void dispose() {
        // The superclass is disposed before the shared attributes are released.
        super.dispose();
        this.getAttributes()
                .release();
    }

    @Override
    public EDFDocument getDocument() {
        return this;
    }

    public DocumentContent getTempResouse() {
        return tempResource;
    }

    public void setTempResouse(DocumentContent tempResource) {
        this.tempResource = tempResource;
    }

    public void clearTempResouse() {
        this.tempResource = null;
    }

    @Override
    public String getReport(int level) {
        // Builds a debug dump in which the header is indented with "--" per level and the package
        // line with two spaces per level; sections follow a fixed order of settings, containers,
        // templates, pages, outlines and the optional containers.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < level; i++) {
            sb.append("--");
        }
        sb.append(this.getClass().getSimpleName() + this.hashCode() + ":[" + this.getStartOffset() + "~" + this.getEndOffset() + "][" + this.getEntryName() + "] loaded=" + this.isLoaded() + " modified=" + this.isModified() + "\r\n");
        if (this.getDataPackage() != null) {
            for (int i = 0; i < level; i++) {
                sb.append("  ");
            }
            sb.append(this.getDataPackage().getClass().getSimpleName() + this.getDataPackage().hashCode());
        }
        sb.append("\r\n");
        sb.append(this.getEDFDocAttribute()
                .toIndentedString(level + 1) + "\r\n");
        sb.append(this.getPageAttribute()
                .toIndentedString(level + 1) + "\r\n");

        List<UOFResourceCollection> rcs = this.getResourceContainers();
        for (int i = 0; i < rcs.size(); i++) {
            sb.append(rcs.get(i)
                    .getReport(level + 1));
        }
        sb.append("\r\n");

        for (int i = 0; i < this.getTemplateCount(); i++) {
            sb.append(this.getTemplateAt(i)
                    .getReport(level + 1));
        }
        sb.append("\r\n");

        for (int i = 0; i < this.getChildrenCount(); i++) {
            sb.append(((EDFPage) this.getChildAt(i)).getReport(level + 1));
        }
        sb.append("\r\n");

        if (outlineRoot != null) {
            for (int i = 0; i < outlineRoot.getChildCount(); i++) {
                EdfNode3 outline = this.getOutline(i);
                sb.append(outline.dump(level + 1));
            }
            sb.append("\r\n");
        }

        if (this.getSuperLinkContainer() != null) {
            sb.append(this.getSuperLinkContainer()
                    .getReport(level + 1));
            sb.append("\r\n");
        }

        sb.append(this.getViewAttribute()
                .toConfigString(level + 1));
        sb.append("\r\n");

        if (this.getBMarkContainer() != null) {
            sb.append(this.getBMarkContainer()
                    .getReport(level + 1));
            sb.append("\r\n");
        }

        if (this.getAnnotPageContainer() != null) {
            sb.append(this.getAnnotPageContainer()
                    .getReport(level + 1));
            sb.append("\r\n");
        }

        if (this.getFormPageContainer() != null) {
            sb.append(this.getFormPageContainer()
                    .getReport(level + 1));
            sb.append("\r\n");
        }

        if (this.getExtensionContainer() != null) {
            sb.append(this.getExtensionContainer()
                    .getReport(level + 1));
            sb.append("\r\n");
        }

        if (this.getCustomTagContainer() != null) {
            sb.append(this.getCustomTagContainer()
                    .getReport(level + 1));
            sb.append("\r\n");
        }

        if (this.getAttachInfoContainer() != null) {
            sb.append(this.getAttachInfoContainer()
                    .getReport(level + 1));
            sb.append("\r\n");
        }

        if (this.getSignInfoContainer() != null) {
            sb.append(this.getSignInfoContainer()
                    .getReport(level + 1));
            sb.append("\r\n");
        }
        sb.append("\r\n");
        return sb.toString();
    }

    /**
     * 根据id获取gu对象
     *
     * @param id
     * @return gu对象，找不到时返回null
     */
    public EdfShape2 getGUObjectByRef(String id) {
        if (id == null) {
            return null;
        }
        // Returns the first shape found by findElement in page order, or null when no page holds
        // the id.
        for (int pageCount = 0; pageCount < this.getChildrenCount(); pageCount++) {
            EDFPage page = (EDFPage) this.getChildAt(pageCount);
            EdfShape2 shape = page.findElement(id);
            if (shape != null) {
                return shape;
            }
        }
        return null;
    }

    /*获取转换单位值
     * @param currentUnit byte;
     * @param value float;
     * @return float;
     * */
    public float convertValue(byte currentUnit, float value) {
        //获取文档中单位
        DocSettings attrs = this.getEDFDocAttribute();
        byte unit = attrs.getUnit();
        float scale = attrs.getScale();
        // Converts from currentUnit into the document unit and then divides by the document scale.
        // Example: with a transform ratio of 1 and a scale of 2, a value of 10 becomes 5.
        return value * PageUnit.getTransformRatio(currentUnit, unit) / scale;
    }

    /*获取还原单位值
     * @param currentUnit byte;
     * @param value float;
     * @return float;
     * */
    public float revertValue(byte currentUnit, float value) {
        //获取文档中单位
        DocSettings attrs = this.getEDFDocAttribute();
        byte unit = attrs.getUnit();
        float scale = attrs.getScale();
        // Reverses convertValue by multiplying by the scale and converting from the document unit
        // back to currentUnit; with a ratio of 1 and a scale of 2, 5 becomes 10 again.
        return value * scale * PageUnit.getTransformRatio(unit, currentUnit);
    }

    private Reference2 createDigestEntry(IOESEquipment tool, String algorithm,
                                         String entryName) throws Exception {
        // A null digest, produced when there is no package or the entry cannot be read, yields no
        // reference, and getDigest then skips that entry.
        String digestValue = this.digestEntryValue(tool, algorithm, entryName, null);
        if (digestValue != null) {
            Reference2 reference = new Reference2();
            reference.setRefFile(entryName);
            reference.setDigestMethod(algorithm);
            reference.setMessageDigest(digestValue);
            return reference;
        }
        return null;
    }

    /**
     * @param seed Base64编码的附加摘要参数，可为null
     */
    private String digestEntryValue(IOESEquipment tool, String algorithm, String entryName, String seed) throws Exception {
        log.debug("Digest entry : " + entryName);
        OpcPackage eof = this.getDataPackage();
        if (eof == null || entryName == null) {
            log.warn("Data package or entry name is null");
            return null;
        } else {
            //去掉开头的“/”
            if (entryName.startsWith("/")) {
                // One leading slash is removed before readEntry, so "/a/b.xml" and "a/b.xml" name
                // the same package entry.
                entryName = entryName.substring(1);
            }
            InputStream in = eof.readEntry(entryName);
            if (in == null) {
                if (log.isDebugEnabled()) {
                    log.debug("No entry " + entryName);
                }
                return null;
            }
            // The seed is forwarded unchanged; digest decodes it from Base64 only for equipment
            // that implements IOESDigestExt.
            return this.digest(tool, algorithm, in, seed);
        }
    }

    public String digest(IOESEquipment tool, String algorithm, InputStream in) throws Exception {
        return digest(tool, algorithm, in, null);
    }

    public String digest(IOESEquipment tool, String algorithm, InputStream in, String seed) throws Exception {
        // A null tool or stream gives null instead of a digest.
        if (tool == null || in == null) {
            return null;
        }
        if (algorithm == null) {
            // A null algorithm falls back to the equipment's own digest method.
            algorithm = tool.getDigestMethod();
        }
        byte[] bs;
        try {
            // Only IOESDigestExt equipment receives the decoded seed; with other equipment the
            // seed is ignored.
            if (tool instanceof IOESDigestExt){
                bs = ((IOESDigestExt) tool).digest(in
                        , algorithm, seed == null ? null : StringTool.base64StrToBytes(seed));
            }else{
                bs = tool.digest(in
                        , algorithm);
            }
            return StringTool.bytesToBase64Str(bs);
        } finally {
            // The stream is always closed here, including when digesting throws, so callers must
            // not reuse it afterwards.
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public Signature2 getDigest(String algorithm, Object pages) throws Exception {
        // Uses the default equipment from Equipments for callers that do not pass one.
        IOESEquipment tool = Equipments.newDefaultOesEquipment();
        return getDigest(tool, algorithm, pages);
    }

    public Signature2 getDigest(IOESEquipment tool, String algorithm, Object pages) throws Exception {
        Signature2 signature = new Signature2();
        ProviderInfo provider = tool.getProviderInfo();
        signature.setProviderName(provider.getName());
        signature.setProviderVersion(provider.getVersion());
        signature.setProviderCompany(provider.getCompany());
        // The algorithm is stored as the signer name, and verify(Signature2) later reads it back
        // from there as the algorithm to use.
        signature.setSignerName(algorithm);
        // Entry names are collected in a fixed order: the document entry, each resource container
        // with its paths, the extension, attachment and custom-tag containers, annotations unless
        // disabled, the selected pages, and finally the existing signatures.
        ArrayList allEntries = new ArrayList();
        allEntries.add(this.getEntryName());
        List<UOFResourceCollection> rcs = this.getResourceContainers();
        if (rcs != null) {
            for (UOFResourceCollection obj : rcs) {
                allEntries.add(obj.getEntryName());
                obj.collectPaths(allEntries);
            }
        }
        ItemContainer2 extensionContainer = this.getExtensionContainer();
        if (extensionContainer != null) {
            allEntries.add(extensionContainer.getEntryName());
        }
        AttachmentList attachInfoContainer = this.getAttachInfoContainer();
        if (attachInfoContainer != null) {
            allEntries.add(attachInfoContainer.getEntryName());
            attachInfoContainer.collectNames(allEntries);
        }
        PartSet customTagContainer = this.getCustomTagContainer();
        if (customTagContainer != null) {
            allEntries.add(customTagContainer.getEntryName());
            customTagContainer.collectNames(allEntries);
        }
        if (!(this.getEDFDocAttribute()
                .isAnnotationsDisabled())) {
            EdfContainer apc = this.getAnnotPageContainer();
            if (apc != null) {
                allEntries.add(apc.getEntryName());
                apc.collectNames(allEntries);
            }
        }
        // pages selects the scope: null or "all" adds forms (unless disabled), every template and
        // every page; "current" adds only the current page, which must have been set beforehand;
        // anything else is parsed as a page list.
        if (pages == null || pages.equals("all")) {
            if (!(this.getEDFDocAttribute().isFormsDisabled())) {
                EntryList fpc = this.getFormPageContainer();
                if (fpc != null) {
                    allEntries.add(fpc.getEntryName());
                    fpc.collectKeys(allEntries);
                }
            }
            for (int i = 0; i < this.getTemplateCount(); i++) {
                allEntries.add(this.getTemplateAt(i)
                        .getEntryName());
            }
            for (int i = 0; i < this.getChildrenCount(); i++) {
                allEntries.add(((EDFPage) this.getChildAt(i)).getEntryName());
            }
        } else if (pages.equals("current")) {
            allEntries.add(this.getCurrentPage()
                    .getEntryName());
        } else {
            HashSet currentPages = new HashSet();
            String pageStr = pages.toString();
            // Parses a comma-separated list of 1-based page numbers and ranges into 0-based
            // indexes. Example: "1,3-4" gives {0, 2, 3}; a HashSet merges duplicates, and its
            // iteration order decides the order in which pages are added.
            String[] pageParts = pageStr.split(",");
            for (String part : pageParts) {
                if (!part.contains("-")) {
                    currentPages.add(Integer.parseInt(part) - 1);
                } else {
                    String[] numbers = part.split("-");
                    int i = Integer.parseInt(numbers[0]) - 1;
                    for (int j = Integer.parseInt(numbers[1]) - 1; i <= j; i++) {
                        currentPages.add(i);
                    }
                }
            }
            for (Integer index : (HashSet<Integer>) currentPages) {
                // Negative indexes and those above the page count are skipped, as is any page that
                // getChildAt returns as null.
                if (index > this.getChildrenCount() || index < 0) {
                    continue;
                }
                EDFPage page = (EDFPage) this.getChildAt(index);
                if (page == null) {
                    continue;
                }
                allEntries.add(page.getEntryName());
            }
        }
        SignatureGroup sigCtn = this.getSignInfoContainer();
        if (sigCtn != null) {
            List sigList = sigCtn.getSignatures();
            if (sigList != null && !sigList.isEmpty()) {
                for (Iterator j = sigList.iterator(); j.hasNext(); ) {
                    Signature2 sign = (Signature2) j.next();
                    // Keeps the signature file's directory including the trailing slash. Example:
                    // "a/b/Sig.xml" gives "a/b/", and relative file names are resolved under it.
                    String parentEntry = sign.getPath()
                            .substring(0, sign.getPath()
                                    .lastIndexOf("/") + 1);
                    // A signed-value file name that starts with "/" is used as given; otherwise it
                    // is placed beside the signature file.
                    if (sign.getSignedValueFileName()
                            .startsWith("/")) {
                        allEntries.add(sign.getSignedValueFileName());
                    } else {
                        allEntries.add(parentEntry + sign.getSignedValueFileName());
                    }
                    allEntries.add(sign.getPath());
                    // Seals also cover their seal file, defaulting to "Seal.esl" in the
                    // signature's directory when no file name is set, so a new signature includes
                    // every earlier signature and its seal.
                    if (sign instanceof SealStamp) {
                        SealStamp seal = (SealStamp) sign;
                        String sealPath = seal.getFileName();
                        if (sealPath != null) {
                            if (sealPath.startsWith("/")) {
                                allEntries.add(seal.getFileName());
                            } else {
                                allEntries.add(parentEntry + sealPath);
                            }
                        } else {
                            allEntries.add(parentEntry + "Seal.esl");
                        }
                    }
                }
            }
        }
        // Entries that cannot be read are dropped without error, and a name collected twice yields
        // two references.
        for (String entryName : (ArrayList<String>) allEntries) {
            Reference2 ref = this.createDigestEntry(tool, algorithm
                    , entryName);
            if (ref == null) {
                continue;
            }
            signature.addReference(ref);
        }
        return signature;
    }

    /**
     * @param algorithm
     * @param signature
     * @return true: 签名通过; false: 签名不通过.
     * @throws NullPointerException 找不到对应的OES
     */
    public boolean verify(String algorithm, Signature2 signature) throws Exception {
        String providerName = signature.getProviderName();
        // Selects the equipment by the provider name that getDigest recorded from the signing
        // equipment.
        IOESEquipment tool = Equipments.getOesEquipment(providerName, null);
        if (tool == null) {
            throw new NullPointerException("Not found OES, provider is "
                    + providerName);
        }
        List references = signature.getReferences();
        //保护区域可为空，签名值仍需验证
        if (references == null) {
            references = new ArrayList();
        }
        //验证的印章外观
        byte[] sealBytes = null;
        //签名时的证书
        String certificateBase64 = signature.getCertificateId();
        // The certificate Base64 string is used three ways: decoded for the equipment, as the seed
        // for the signature-file digest, and parsed as an SES_Signature for property info.
        byte[] certificate = StringTool.base64StrToBytes(certificateBase64);
        if (signature instanceof SealStamp) {
            SealStamp ss = (SealStamp) signature;
            // Only a SealStamp supplies seal image bytes; for any other signature null is passed.
            sealBytes = ss.getImageData();
        }
        // The pre-verification hook receives the seal and certificate before any digest is
        // computed.
        if (tool instanceof IOESVerifyExt){
            ((IOESVerifyExt)tool).beforeVerfiy(sealBytes, certificate);
        }
        //摘录内容
        for (Reference2 ref : (List<Reference2>) references) {
            String digestValue = ref.getMessageDigest();
            // Each entry is digested again with its stored digest passed as the seed; an
            // unreadable entry gives null, which never equals the stored value, so the first
            // mismatch returns false.
            String calculatedValue = this.digestEntryValue(tool, algorithm, ref.getRefFile(), digestValue);
            if (!digestValue.equals(calculatedValue)) {
                log.warn("Entry " + ref.getRefFile() + " digest value is not same");
                return false;
            }
        }
        //摘录签名路径文件
        String digestValue = this.digestEntryValue(tool,
                algorithm, signature.getPath(), certificateBase64);
        // A signature file that cannot be read fails verification before the equipment is called.
        if (digestValue == null) {
            log.warn("Digest " + signature.getPath() + " return null");
            return false;
        }
        //签名时间
        Date signTime = null;
        if(signature.getSource() != null){
            // The signing time is parsed from getSource() only when a source is present; otherwise
            // null is passed.
            signTime = StringTool.getDateFromString(signature.getSource());
        }
        //属性信息
        String propertyInfo = signature.getPath();
        // Property info defaults to the signature path and is replaced by the TBS_Sign property
        // info when the certificate bytes parse as an SES_Signature; a parse failure is only
        // logged, and the default is kept.
        try {
            SES_Signature ss = new ralleza.ans1.gm0031.io.SESSignatureReader().read(new ByteArrayInputStream(certificate));
            if (ss != null){
                TBS_Sign tbsign = ss.getToSign();
                if (tbsign != null){
                    propertyInfo = tbsign.getPropertyInfo();
                }
            }
        } catch (Exception ex){
            log.warn(ex.getMessage(), ex);
        }
        // The final decision belongs to the equipment, which receives the seal, property info, the
        // decoded signature-file digest, the signature type, the time and the certificate, with 0
        // as the last argument.
        return tool.verify(sealBytes, propertyInfo
                , StringTool.base64StrToBytes(digestValue)
                , signature.getSignatureType(), signTime, certificate, 0);
    }

    /**
     * @param signature
     * @return true: 签名通过; false: 签名不通过.
     * @throws NullPointerException 找不到对应的OES
     */
    @Override
    public boolean verify(Signature2 signature) throws Exception {
        // The algorithm comes from the signer name, where getDigest stored it.
        return verify(signature.getSignerName(), signature);
    }

    public String getSignDigest(IOESEquipment tool, String algorithm, Signature2 signature) throws Exception {
        if (algorithm == null) {
            // A null algorithm falls back to MD5 here, unlike digest, which asks the equipment for
            // its default.
            algorithm = "MD5";
        }
        String entryName = signature.getPath();
        InputStream in = this.getDataPackage()
                .readEntry(entryName);
        // When the signature entry is not in the package yet, it is serialized as UTF-8 XML,
        // written into the package, and the same bytes are digested.
        if (in == null) {
            SignatureElement res = new SignatureElement(signature, this);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            Writer w = new OutputStreamWriter(os, "UTF-8");
            res.writeIndent(w, 0);
            // Closing the writer flushes its buffered characters into os, and toByteArray must run
            // after that or the bytes would be incomplete.
            w.close();
            in = new ByteArrayInputStream(os.toByteArray());
            this.getDataPackage()
                    .writeEntry(in, entryName);
            // reset() rewinds the ByteArrayInputStream to its start, its default mark, so the
            // digest reads every byte no matter how much writeEntry consumed.
            in.reset();
        }
        return StringTool.bytesToBase64Str(tool.digest(in, algorithm));
    }

    /**
     * -1 marks a ratio that has not been computed yet; once computed it is kept for the life of
     * the object, since nothing in this class sets these fields back to -1.
     */
    private float pointScale = -1f;
    private float pixelScale = -1f;

    /**
     * 获取当前文档单位与点之间的换算倍数
     *
     * @return 换算倍数
     */
    public float getPointScale() {
        if (pointScale < 0) {
            // Ratio from the document unit to unit code 3, taken from the unit in effect on the
            // first call.
            pointScale = PageUnit.getTransformRatio(getEDFDocAttribute().getUnit(), 3);
        }
        return pointScale;
    }

    /**
     * 获取当前文档单位与像素之间的换算倍数
     *
     * @return 换算倍数
     */
    public float getPixelScale() {
        if (pixelScale < 0) {
            // Ratio from the document unit to unit code 2, cached on the first call in the same
            // way as pointScale.
            pixelScale = PageUnit.getTransformRatio(getEDFDocAttribute().getUnit(), 2);
        }
        return pixelScale;
    }

    public void refreshBookMark() {
        ItemList itemList = this.getBMarkContainer();
        if (itemList != null) {
            List marks = itemList.getItems();
            if (marks == null || marks.size() < 1) {
                return;
            }
            // Only bookmark items that are EdfFrame instances resolve their references against
            // this document; other items are left as they are.
            for (Iterator i = marks.iterator(); i.hasNext(); ) {
                Item mark = (Item) i.next();
                if (mark instanceof EdfFrame) {
                    ((EdfFrame) mark).resolveRef(this);
                }
            }
        }
    }

    @Override
    public String getDocInfo(String type) throws DocumentApi.DocumentException2 {
        // Returns null for every type value.
        return null;
    }

    @Override
    public int getDocInfo_PageCount() throws DocumentApi.DocumentException2 {
        return this.getChildrenCount();
    }

    @Override
    public DocumentApi.Page getPage(int index) throws DocumentApi.DocumentException2 {
        // Only negative indexes are rejected here; the upper bound is left to getChildAt.
        if (index < 0) {
            return null;
        }
        return (EDFPage) this.getChildAt(index);
    }

    @Override
    public DocumentApi.Page insertPage(int index, int pageTemplateIndex) throws DocumentApi.DocumentException2 {
        // The new page takes the template at pageTemplateIndex and is placed with insertChild, so
        // insert()'s entry naming and id assignment are not applied to it.
        EDFPage page = new EDFPage();
        page.addTemplate(this.getTemplateAt(pageTemplateIndex));
        this.insertChild(index, page, null);
        return page;
    }

    @Override
    public void deletePage(int index) throws DocumentApi.DocumentException2 {
        this.removeChild(index, null);
    }

    /**
     * 转换文件页面的度量单位
     *
     * @param unit 度量单位
     */
    public void switchMatrixUnit(byte unit) {
        DocSettings eda = this.getEDFDocAttribute();
        byte edaUnit = eda.getUnit();
        // Does nothing when the unit already matches; otherwise the ratio is taken from the old
        // unit before setUnit replaces it.
        if (edaUnit != unit) {
            double f = PageUnit.getTransformRatio(edaUnit, unit);
            eda.setUnit(unit);
            EDFPage page;
            for (int i = 0; i < this.getChildrenCount(); i++) {
                page = (EDFPage) this.getChildAt(i);
                // Pages, templates, annotation roots and form entries all receive the same factor
                // through setZoom, so every object that holds coordinates follows the new unit.
                page.setZoom(f);
            }
            Watermark pageTemplate;
            for (int i = 0; i < this.getTemplateCount(); i++) {
                pageTemplate = this.getTemplateAt(i);
                pageTemplate.setZoom(f);
            }
            if (this.getAnnotPageContainer() != null) {
                for (EdfRoot pageAnnot : this.getAnnotPageContainer()
                        .getItems()) {
                    pageAnnot.setZoom(f);
                }
            }
            if (this.getFormPageContainer() != null) {
                for (FieldLayer pageEntry : this.getFormPageContainer()
                        .getEntries()) {
                    pageEntry.setZoom(f);
                }
            }
        }
    }

    /**
     * 设置文档属性
     *
     * @param name
     * @param value
     */
    @Override
    public void setMetadata(String name, String value) throws DocumentApi.DocumentException2 {
        // Names are matched case-insensitively, and a null name is ignored.
        if (name == null) {
            return;
        }
        DocumentAttribute da = this.getDocumentAttribute();
        if ("Title".equalsIgnoreCase(name)) {
            da.setTitle(value);
        } else if ("Author".equalsIgnoreCase(name)) {
            da.setAuthor(value);
        } else if ("Subject".equalsIgnoreCase(name)) {
            da.setSubject(value);
        } else if ("Abstract".equalsIgnoreCase(name)) {
            da.setAbstract(value);
        } else if ("ModDate".equalsIgnoreCase(name)) {
            da.setModDate(value);
        } else if ("DocUsage".equalsIgnoreCase(name)) {
            da.setDocUsage(value);
        } else if ("Keywords".equalsIgnoreCase(name)) {
            if (value == null) {
                da.setKeywords((String[]) null);
            } else {
                // Splits on each single comma or space, so "a, b" gives ["a", "", "b"], with an
                // empty keyword between the comma and the space.
                da.setKeywords(value.split(",| "));
            }
        } else if ("Keyword".equalsIgnoreCase(name)) {
            // Appends one keyword by copying into an array one slot longer; ["a"] plus "b" gives
            // ["a", "b"].
            String[] keywords = da.getKeywords();
            if (keywords == null) {
                keywords = new String[]{value};
            } else {
                String[] tmp = new String[keywords.length + 1];
                System.arraycopy(keywords, 0, tmp, 0, keywords.length);
                tmp[tmp.length - 1] = value;
                keywords = tmp;
            }
            da.setKeywords(keywords);
        } else if ("DocID".equalsIgnoreCase(name)) {
            da.setDocId(value);
        } else if ("CreationDate".equalsIgnoreCase(name)) {
            da.setCreationDate(value);
        } else if ("Cover".equalsIgnoreCase(name)) {
            // Cover is accepted but never stored.
            return;
        } else if ("Creator".equalsIgnoreCase(name)) {
            da.setCreator(value);
        } else if ("CreatorVersion".equalsIgnoreCase(name)) {
            da.setCreatorVersion(value);
        } else {
            // Any other name adds a new string-typed NamedValue every time it is called, so
            // setting the same custom name twice leaves two entries.
            List<NamedValue> props = da.getCustomProperties();
            if (props == null) {
                props = new ArrayList<NamedValue>();
                da.setCustomProperties(props);
            }
            props.add(new NamedValue(name, "string", value));
        }
    }

    @Override
    public String getMetadata(String name) throws DocumentApi.DocumentException2 {
        // Unknown names, a null name and Cover return null; custom properties are not looked up
        // here.
        String result = null;
        if ("Author".equalsIgnoreCase(name)) {
            result = this.getDocumentAttribute()
                    .getAuthor();
        } else if ("Title".equalsIgnoreCase(name)) {
            result = this.getDocumentAttribute()
                    .getTitle();
        } else if ("Subject".equalsIgnoreCase(name)) {
            result = this.getDocumentAttribute()
                    .getSubject();
        } else if ("Abstract".equalsIgnoreCase(name)) {
            result = this.getDocumentAttribute()
                    .getAbstract();
        } else if ("ModDate".equalsIgnoreCase(name)) {
            result = this.getDocumentAttribute()
                    .getModDate();
        } else if ("DocUsage".equalsIgnoreCase(name)) {
            result = this.getDocumentAttribute()
                    .getDocUsage();
        } else if ("DocID".equalsIgnoreCase(name)) {
            result = this.getDocumentAttribute()
                    .getDocId();
        } else if ("CreationDate".equalsIgnoreCase(name)) {
            result = this.getDocumentAttribute()
                    .getCreationDate();
        } else if ("Cover".equalsIgnoreCase(name)) {
            result = null;
        } else if ("Creator".equalsIgnoreCase(name)) {
            result = this.getDocumentAttribute()
                    .getCreator();
        } else if ("CreatorVersion".equalsIgnoreCase(name)) {
            result = this.getDocumentAttribute()
                    .getCreatorVersion();
        } else if ("Keywords".equalsIgnoreCase(name)) {
            String[] keywords = this.getDocumentAttribute()
                    .getKeywords();
            if (keywords != null) {
                if (keywords.length > 0) {
                    // Keywords are concatenated with no separator, so ["a", "b"] comes back as
                    // "ab".
                    result = keywords[0];
                    for (int i = 1; i < keywords.length; i++) {
                        result += keywords[i];
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void deleteMetadata(String name) throws DocumentApi.DocumentException2 {
        if (name == null) {
            return;
        }
        String result = null;
        // Keywords and DocID are not checked in this chain, so they always take the putProperty
        // path, as does any known name whose value is already null.
        if ("Author".equalsIgnoreCase(name)) {
            result = this.getDocumentAttribute()
                    .getAuthor();
        } else if ("Title".equalsIgnoreCase(name)) {
            result = this.getDocumentAttribute()
                    .getTitle();
        } else if ("Subject".equalsIgnoreCase(name)) {
            result = this.getDocumentAttribute()
                    .getSubject();
        } else if ("Abstract".equalsIgnoreCase(name)) {
            result = this.getDocumentAttribute()
                    .getAbstract();
        } else if ("ModDate".equalsIgnoreCase(name)) {
            result = this.getDocumentAttribute()
                    .getModDate();
        } else if ("DocUsage".equalsIgnoreCase(name)) {
            result = this.getDocumentAttribute()
                    .getDocUsage();
        } else if ("CreationDate".equalsIgnoreCase(name)) {
            result = this.getDocumentAttribute()
                    .getCreationDate();
        } else if ("Cover".equalsIgnoreCase(name)) {
            result = null;
        } else if ("Creator".equalsIgnoreCase(name)) {
            result = this.getDocumentAttribute()
                    .getCreator();
        } else if ("CreatorVersion".equalsIgnoreCase(name)) {
            result = this.getDocumentAttribute()
                    .getCreatorVersion();
        }
        // A known name that holds a value is cleared through setMetadata; other names are
        // written with null through putProperty.
        if (result != null) {
            this.setMetadata(name, null);
        } else {
            this.getDocumentAttribute()
                    .putProperty(name, null);
        }
    }

    @Override
    public int getDocInfo_OutlineCount(DocumentApi.OutlineNode outline)
            throws DocumentApi.DocumentException2 {
        // A null outline stands for the top level and returns the number of top-level outlines.
        if (outline == null) {
            return this.getOutlineCount();
        }
        return outline.getChildCount();
    }

    @Override
    public DocumentApi.OutlineNode insertOutline(DocumentApi.OutlineNode outline, int index)
            throws DocumentApi.DocumentException2 {
        EdfNode3 newNode = null;
        // A null parent creates a new EdfRootNode as a top-level outline; otherwise a plain
        // EdfNode3 is added under the given node. index is not used in either case.
        if (outline == null) {
            newNode = new EdfRootNode(this.getDocument());
            this.addOutline(newNode);
        } else {
            newNode = new EdfNode3();
            ((EdfNode3) outline).addChild(newNode);
        }
        return newNode;
    }

    @Override
    public void deleteOutline(DocumentApi.OutlineNode outline) throws DocumentApi.DocumentException2 {
        if (outlineRoot == null) {
            return;
        }
        // Removes the node only from the root's direct children; a nested node is not searched
        // for.
        outlineRoot.removeChild((EdfNode3) outline);
    }

    @Override
    public DocumentApi.OutlineNode getOutline(DocumentApi.OutlineNode outline, int index)
            throws DocumentApi.DocumentException2 {
        if (outline == null) {
            return this.getOutline(index);
        }
        return outline.getChild(index);
    }

    private PartSet customTagContainer;

    /**
     * 获取自定义标签容器，如果为空返回null.
     *
     * @return 自定义标签容器
     */
    public PartSet getCustomTagContainer() {
        return customTagContainer;
    }

    /**
     * 创建新的自定义标签容器.
     *
     * @return 新的自定义标签容器
     */
    public PartSet createCustomTagContainer() {
        // Created once with entry "<dirName>/CustomTags.xml" and directory "<dirName>/Tags"; later
        // calls return the same container.
        if (customTagContainer == null) {
            customTagContainer = new PartSet();
            customTagContainer.setEntryName(this.getDirName() + "/CustomTags.xml");
            customTagContainer.setDirName(this.getDirName() + "/Tags");
            customTagContainer.setDocument((UofDocument) this);
        }
        return customTagContainer;
    }

    /**
     * Pages that are not loaded are only reported on standard error, and processing continues.
     */
    public boolean buildRef() throws IOException {
        for (int i = 0; i < this.getChildrenCount(); i++) {
            if (!((EDFPage) this.getChildAt(i)).isLoaded()) {
                System.err.println("page need load");
            }
        }
        PartSet customTagContainer = this.getCustomTagContainer();
        if (customTagContainer != null) {
            // Rebinds the custom-tag and bookmark containers, every top-level outline, and each GU
            // action destination that is an Item to this document, then returns true.
            customTagContainer.setDocument(this);
        }
        ItemList bMarkContainer = this.getBMarkContainer();
        if (bMarkContainer != null) {
            bMarkContainer.setDocument(this);
        }
        for (int i = 0; i < this.getOutlineCount(); i++) {
            EdfNode3 node = getOutline(i);
            node.bindDocument(this);
        }
        if (this.guActions != null) {
            for (Hyperlink action : this.guActions) {
                if (action.getDestination() instanceof Item) {
                    ((Item) action.getDestination())
                            .setDocument(this);
                }
            }
        }
        return true;
    }

    public int getPageindex(String pageid) {
        if (pageid == null) {
            return -1;
        }
        int pageNum = this.getChildrenCount();
        for (int i = 0; i < pageNum; i++) {
            EDFPage page = (EDFPage) this.getChildAt(i);
            if (pageid.equals(page.getIdentifier())) {
                // Returns the 0-based position of the first page with this identifier, or -1 when
                // the id is null or not found.
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getDocInfo_TemplateCount()
            throws DocumentApi.DocumentException2 {
        return this.getTemplateCount();
    }

    @Override
    public DocumentApi.Page insertTemplate(int pos) throws DocumentApi.DocumentException2 {
        Watermark template = this.getTemplateAt(pos);
        this.insertTemplatePage(pos, template);
        return template;
    }

    @Override
    public void deleteTemplate(DocumentApi.Page page) throws DocumentApi.DocumentException2 {
        this.removeTemplatePage((Watermark) page);
    }

    @Override
    public DocumentApi.Page getTemplate(int pos) throws DocumentApi.DocumentException2 {
        return this.getTemplateAt(pos);
    }

    @Override
    public String getUniqueId(Object o) {
        // Authors, drawing contexts, hyperlinks, items and signatures take their ids from the
        // superclass.
        if (o instanceof Author) {
            return super.getUniqueId(o);
        }
        if (o instanceof DrawingContext) {
            return super.getUniqueId(o);
        }
        if (o instanceof ralleza.office.dom.uof.Hyperlink) {
            return super.getUniqueId(o);
        }
        if(o instanceof Item){
            return super.getUniqueId(o);
        }
        if (o instanceof Signature2) {
            return super.getUniqueId(o);
        }
        // Every other object consumes the next counter value, returned as a decimal string such as
        // "2" and then "3", and each call also raises MaxUnitID.
        long objId = nextObjId();
        return objId + "";
    }

    /**
     * Set by callers; getDigest reads it when pages is "current".
     */
    private EDFPage currentPage = null;

    public void setCurrentPage(EDFPage editPage) {
        currentPage = editPage;
    }

    public EDFPage getCurrentPage() {
        return currentPage;
    }

    /**
     * Only stored and returned by this class; no other method here reads it.
     */
    private String ofdDictionary = null;

    public void setOfdDictionary(String ofdDict) {
        ofdDictionary = ofdDict;
    }

    public String getOfdDictionary() {
        return ofdDictionary;
    }

    /// <summary>
    /// 解析XML字符串，创建水印对象
    /// </summary>
    /// <param name="xmlWaterMark">创建水印的XML字符串</param>
    public void setBarcodeInfo(String xmlWaterMark) {
        if (xmlWaterMark == null || "".equals(xmlWaterMark)) {
            return;
        }
        try {
            String pages = null;
            String xpostype = null;
            String ypostype = null;
            float x = 0;
            float y = 0;
            float pageWidth = 0;
            float pageHeight = 0;
            float w = 0;
            float h = 0;
            String content = null;
            int rotate = 0;
            // The root element's children are read in document order, so pages, x, y, w, h,
            // xpostype and ypostype must come before the content or strcont parameter, which
            // applies the watermark as soon as it is reached.
            Element config = (Element) XmlUtils.parseXmlNode(xmlWaterMark);
            Node child = config.getFirstChild();
            while (child != null) {
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    Element elem = (Element) child;
                    if ("parameter".equalsIgnoreCase(elem.getNodeName()
                            .trim())) {
                        String val = elem.getAttribute("value");
                        // A parameter with an empty value attribute is skipped, including content
                        // and strcont, whose payload is their text rather than this attribute.
                        if (val == null || "".equals(val)) {
                            // The sibling must be advanced before continue, or the loop would look
                            // at the same node forever.
                            child = child.getNextSibling();
                            continue;
                        }
                        if (elem.getAttribute("name")
                                .equals("pages")) {
                            pages = val;
                        } else if (elem.getAttribute("name")
                                .equals("rotate")) {
                            rotate = Integer.parseInt(val);
                        } else if (elem.getAttribute("name")
                                .equals("xpostype")) {
                            xpostype = val;
                        } else if (elem.getAttribute("name")
                                .equals("ypostype")) {
                            ypostype = val;
                        } else if (elem.getAttribute("name")
                                .equals("x")) {
                            x = Float.parseFloat(val);
                        } else if (elem.getAttribute("name")
                                .equals("y")) {
                            y = Float.parseFloat(val);
                        } else if (elem.getAttribute("name")
                                .equals("w")) {
                            w = Float.parseFloat(val);
                        } else if (elem.getAttribute("name")
                                .equals("h")) {
                            h = Float.parseFloat(val);
                        }
                        // This check is a separate if rather than part of the chain above, so
                        // content and strcont are handled after any of the plain parameters.
                        if (elem.getAttribute("name")
                                .equals("content")) {
                            //图片水印
                            content = elem.getTextContent();
                            if (content == null || content.equals("")) {
                                log.error("内容为空，不能添加水印!");
                                return;
                            }
                            byte[] data = StringTool.base64StrToBytes(content);
                            RenderedImage srcImage;
                            try {
                                srcImage = ImageUtils.loadImageFromBytes(data);
                            } catch (Exception e) {
                                log.error("水印图片加载失败，不能添加!");
                                return;
                            }
                            // parsePageRange returns null for a malformed or out-of-range list,
                            // and a null pages value makes the matcher throw; either way the outer
                            // catch logs the exception and no watermark is added.
                            List pagesArray = parsePageRange(pages);
                            // Shapes are cached per page size under a "width,height" key, so every
                            // page of the same size reuses one shape. Example: two pages of 200.0
                            // by 300.0 share the key "200.0,300.0".
                            HashMap pagesHash = new HashMap();
                            for (Iterator it = pagesArray.iterator(); it.hasNext(); ) {
                                int pageindex = ((Integer) it.next()).intValue();
                                EDFPage page = (EDFPage) getChildAt(pageindex - 1);
                                pageWidth = page.getPageAttributes()
                                        .getWidth();
                                pageHeight = page.getPageAttributes()
                                        .getHeight();
                                EdfContainer2 paragrap = (EdfContainer2) pagesHash.get(pageWidth + "," + pageHeight);
                                if (paragrap == null) {
                                    // xpostype and ypostype must both be present, because equals
                                    // is called on them. "center" recomputes x for each new page
                                    // size: width 200 and w 50 give x 75.
                                    if (xpostype.equals("center")) {
                                        x = pageWidth / 2 - w / 2;
                                    }
                                    if (ypostype.equals("middle")) {
                                        y = pageHeight / 2 - h / 2;
                                    }
                                    float[] size = {w, h};
                                    float[] rangeBox = {x, y};
                                    try {
                                        UOFResourceCollection srcRes = this.getResourceContainer(EmbedImage.class);
                                        // The decoded image is written as a PNG under
                                        // RallezaPaths.edfDir with a random number in its file
                                        // name, then added to the image resource container, which
                                        // is marked modified.
                                        String fileName = ImageUtils.saveImage(srcImage, "png", RallezaPaths.edfDir + new Random().nextInt(10000) + ".png");
                                        EmbedImage mvRes = srcRes.addImageFile(new File(fileName));
                                        srcRes.setModified(true);
                                        paragrap = EDFPage.addImage(page, mvRes, size, 255, 0, 0, rangeBox, pageWidth, pageHeight, true);
                                        // Rotation is given in degrees and converted to radians;
                                        // AffineTransform.getRotateInstance rotates about the
                                        // origin.
                                        paragrap.getProperties()
                                                .setTransform(AffineTransform.getRotateInstance(Math.toRadians(rotate)));
                                    } catch (Exception ex) {
                                        log.error(ex.getMessage());
                                    }
                                    if (paragrap != null) {
                                        pagesHash.put(pageWidth + "," + pageHeight, paragrap);
                                    }
                                }
                                // The shape goes into the page's type-5 layer, the same layer that
                                // getAnnoAppearanceByRef and getAnnoAppearanceOf scan.
                                EDFPage.getOrCreateBlockOfType5(page).addShape((EdfShape) paragrap);
                            }
                            setEdited(true);
                        } else if (elem.getAttribute("name")
                                .equals("strcont")) {
                            //文字水印
                            String fontname = elem.getAttribute("font");
                            if (fontname == null || fontname.equals("")) {
                                fontname = "宋体";
                            }
                            // The size attribute is required; a missing or empty value makes
                            // parseFloat throw, which the outer catch logs.
                            float size = Float.parseFloat(elem.getAttribute("size"));
                            String colorsttr = elem.getAttribute("color");

                            Color2 color = Color2.BLACK;
                            if (colorsttr != null && !colorsttr.isEmpty()) {
                                // Reads the color as six hex digits RRGGBB with alpha 255.
                                // Example: "FF8000" gives red 255, green 128 and blue 0; a string
                                // shorter than six characters throws and is logged by the outer
                                // catch.
                                int red = hexDigitValue(colorsttr.charAt(0)) * 16 + hexDigitValue(colorsttr.charAt(1));
                                int green = hexDigitValue(colorsttr.charAt(2)) * 16 + hexDigitValue(colorsttr.charAt(3));
                                int blue = hexDigitValue(colorsttr.charAt(4)) * 16 + hexDigitValue(colorsttr.charAt(5));
                                color = new Color2(255, red, green, blue);
                            }

                            String textcontent = elem.getTextContent();
                            if (textcontent == null || textcontent.equals("")) {
                                log.error("要添加的水印内容为空，不能添加上!");
                                return;
                            }

                            List pagesArray = parsePageRange(pages);
                            HashMap pagesHash = new HashMap();
                            for (Iterator it = pagesArray.iterator(); it.hasNext(); ) {
                                int pageindex = ((Integer) it.next()).intValue();
                                EDFPage page = (EDFPage) getChildAt(pageindex - 1);
                                pageWidth = page.getPageAttributes()
                                        .getWidth();
                                pageHeight = page.getPageAttributes()
                                        .getHeight();
                                EdfContainer2 paragrap = (EdfContainer2) pagesHash.get(pageWidth + "," + pageHeight);
                                if (paragrap == null) {
                                    if (xpostype.equals("center")) {
                                        x = pageWidth / 2 - w / 2;
                                    }
                                    if (ypostype.equals("middle")) {
                                        y = pageHeight / 2 - h / 2;
                                    }
                                    // Text watermarks use the same per-size cache and centering as
                                    // the image branch, placed at {x, y}.
                                    paragrap = EDFPage.addText(page, textcontent, fontname, size, 0, color, 0, 0, 0, new float[]{x, y});
                                    paragrap.getProperties()
                                            .setTransform(AffineTransform.getRotateInstance(Math.toRadians(rotate)));
                                    pagesHash.put(pageWidth + "," + pageHeight, paragrap);
                                }
                                EDFPage.getOrCreateBlockOfType5(page).addShape((EdfShape) paragrap);
                            }
                            this.setEdited(true);
                        }
                    }
                }
                child = child.getNextSibling();
            }
        } catch (Exception ex) {
            log.error(ex.getMessage());
        }
    }

    /**
     * Returns the value of a hexadecimal digit in either case and 0 for any other character.
     * Example: 'c' gives 12 and 'G' gives 0.
     */
    private int hexDigitValue(Character ch) {
        int v = 0;
        if ((ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'F') || (ch >= 'a' && ch <= 'f')) {
            if (ch >= '0' && ch <= '9') {
                v = ch - '0';
            } else if (ch >= 'A' && ch <= 'F') {
                v = ch - 'A' + 10;
            } else {
                v = ch - 'a' + 10;
            }
        }
        return v;
    }

    /// <summary>
    /// 解析页码参数，解析出需要加入水印的页码
    /// </summary>
    /// <param name="pages">页码参数</param>
    /// <returns>解析出的页码，参数有误时返回null</returns>
    private List<Integer> parsePageRange(String pages) {
        List<Integer> retPages = new ArrayList<Integer>();
        // Accepts only comma-separated numbers or number-number ranges with no spaces, such as
        // "1,3-5".
        Pattern p = Pattern.compile("[0-9]+(-[0-9]+){0,1}(,[0-9]+(-[0-9]+){0,1})*");
        Matcher m = p.matcher(pages);
        if (!m.matches()) {
            log.error("页码：" + pages + "格式错误，默认添加到所有页面!");
            return null;
        }
        String[] pagesArray = pages.split(",");
        for (String s : pagesArray) {
            if (s.contains("-")) {
                String[] pstr = s.split("-");
                int pageStart = Integer.parseInt(pstr[0]);
                int pageEnd = Integer.parseInt(pstr[1]);
                // A reversed range such as "5-3" rejects the whole list.
                if (pageStart > pageEnd) {
                    log.error("起始页码不能小于结束页码,默认添加到所有页面!");
                    return null;
                }
                for (int pg = pageStart; pg <= pageEnd; pg++) {
                    int pagestr = pg;
                    // Numbers are 1-based and must lie between 1 and the page count; callers
                    // subtract 1 to get the child index.
                    if (pagestr <= 0 || pagestr > getChildrenCount()) {
                        log.error("页码：" + pages + "范围错误，默认添加到所有页面!");
                        return null;
                    }
                    // Duplicates are dropped while first-seen order is kept, so "1,3-5,3" gives
                    // [1, 3, 4, 5].
                    if (retPages.indexOf(pagestr) == -1) {
                        retPages.add(pagestr);
                    }
                }
            } else {
                int pageno = Integer.parseInt(s);
                int pagestr = pageno;
                if (pagestr <= 0 || pagestr > getChildrenCount()) {
                    log.error("页码：" + pages + "范围错误，默认添加到所有页面!");
                    return null;
                }
                if (retPages.indexOf(pagestr) == -1) {
                    retPages.add(pagestr);
                }
            }
        }
        int[] ips = new int[retPages.size()];
        for (int i = 0; i < retPages.size(); i++) {
            ips[i] = Integer.parseInt(retPages.get(i)
                    .toString());
            if (ips[i] > getChildrenCount()) {
                log.error("页码：" + pages + "范围错误，默认添加到所有页面!");
                return null;
            }
        }
        return retPages;
    }

    @Override
    public void setModified(boolean modified) {
        super.setModified(modified);
    }

    public Dimension getPageSize(int index) {
        EDFPage page = (EDFPage) this.getChildAt(index);
        if (page != null) {
            Dimension size = new Dimension();
            // Dimension stores whole numbers, and setSize(double, double) rounds each size up, so
            // a content width of 595.3 becomes 596.
            size.setSize(page.getContentWidth(), page.getContentHeight());
            return size;
        }
        // Returns null only when getChildAt gives null for the index.
        return null;
    }
}
