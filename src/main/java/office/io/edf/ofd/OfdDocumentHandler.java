/*
 * Reads the Document part of an OFD package into an EDFDocument and writes it back out. While
 * parsing, startElement passes CommonData, outlines, permissions, actions, view preferences and
 * bookmarks to child handlers that it registers with the manager. It also records each Page's id
 * and locations in four parallel lists and collects the text of the location elements. When Pages
 * ends, every page and its own annotation and form parts are read. When Document ends, the
 * document-level parts named by the collected locations are read. onChildEnd takes results from
 * finished children. writeIndent writes the Document XML and then every modified resource,
 * template, page and side part.
 */
package office.io.edf.ofd;

import office.dom.edf.EdfContainer;
import office.dom.edf.PartSet;
import office.dom.edf.Part;
import office.dom.edf.Hyperlink;
import office.dom.edf.EdfFrame;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfNode3;
import office.dom.edf.EDFPage;
import office.dom.edf.Watermark;
import office.dom.edf.EntryList;
import office.dom.edf.EdfRoot;
import office.dom.edf.FieldLayer;
import ralleza.office.dom.uof.AttachmentList;
import ralleza.office.dom.uof.Bookmark;
import ralleza.office.dom.uof.BookmarkContainer;
import ralleza.office.dom.uof.ItemContainer;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.SuperLink;
import ralleza.office.dom.uof.SuperLinkContainer;
import ralleza.office.io.XmlNodeHandler;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 正文节点
 * 
 */
public class OfdDocumentHandler extends BaseOfdHandler
{
    /**
     * These tag names are matched against qName when reading and passed through qualifyLocal when
     * writing, so each constant serves both directions.
     */
    private static final String DOCUMENT_TAG = "Document";

    private static final String PAGES_TAG = "Pages";

    private static final String PAGE_TAG = "Page";

    private static final String OUTLINES_TAG = "Outlines";

    private static final String ACTIONS_TAG = "Actions";

    private static final String BOOKMARKS_TAG = "Bookmarks";

    private static final String ANNOTATIONS_TAG = "Annotations";

    private static final String EXTENSIONS_TAG = "Extensions";

    private static final String ATTACHMENTS_TAG = "Attachments";

    private static final String FORMS_TAG = "Forms";

    private static final String PAGE_FORM_TAG = "PageForm";

    /**
     * 需要捕捉的文档文件
     */
    private EDFDocument document = null;

    /**
     * BaseLoc of each Page, kept index-aligned with pageIds, annotationLocations and
     * formLocations. All four lists are cleared together when Pages starts, and each Page adds
     * exactly one entry to each, so index i refers to the same page in all four.
     */
    private List<String> baseLocations = new ArrayList<String>();

    /**
     * 需要捕捉每个页面的标识
     */
    private List<String> pageIds = new ArrayList<String>();

    /**
     * Document-level part locations, each set from the collected text when its element ends and
     * used only when Document ends. A null value means the element never appeared, so that part is
     * not read.
     */
    private String annotationsLocation = null;

    private String formsLocation = null;

    private String extensionsLocation = null;

    private String customTagsLocation = null;

    private String attachmentsLocation = null;

    /**
     * Schema attribute of the most recent CustomTag element; it is stamped on each Part created
     * when a following TagUrl ends.
     */
    private String customTagSchema = null;

    /**
     * AnnotLoc of each page; an entry is null when getAttribute gives null for a Page, and then no
     * annotation layer is built for that page.
     */
    private List<String> annotationLocations = new ArrayList<String>();

    /**
     * FormLoc of each page, handled the same way as annotationLocations: a null entry means no
     * form layer for that page.
     */
    private List<String> formLocations = new ArrayList<String>();

    /** Set once the parts beside the Document part are written; layers and objects take ids there. */
    private boolean partsWritten = false;

    /**
     * 构造函数
     * 
     * @param document 捕获数据的文档文件
     */
    public OfdDocumentHandler(EDFDocument document)
    {
        this.document = document;
        // Binds the handler to the document's data package, the same package whose contains() the
        // TagUrl and CustomTags branches consult before reading.
        setOpcPackage(document.getDataPackage());
        setElementName(DOCUMENT_TAG);
        setCurrentPrefix("http://www.ofdspec.org");
    }

    /**
     * 对开始节点进行处理
     * 
     * @param uri
     * @param localName
     * @param qName
     * @param attributes
     * @throws SAXException
     */
    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes)
        throws SAXException
    {
        // Collecting is switched off at the start of every element, so text is gathered only
        // inside the location elements further down that turn it back on.
        super.setCollecting(false);
        if (matchesElement(DOCUMENT_TAG, qName))
        {
            logger.trace("开始解析'" + getElementName() + "'");
        }
        else if (matchesName("CommonData", qName))
        {
            // A child handler is built, given this handler as parent, pushed onto the manager, and
            // then handed this same start event by hand, because the event has already reached
            // this handler. Outlines, permissions, actions, view preferences and bookmarks repeat
            // the same steps.
            CommonDataParser commonData = new CommonDataParser(document);
            commonData.setBasePath(getBasePath());
            commonData.setParent(this);
            commonData.setElementName(qName);
            getManager().addHandler(commonData);
            commonData.startElement(uri, localName, qName, attributes);
        }
        else if (matchesName(PAGES_TAG, qName))
        {
            // A new Pages element drops any earlier entries so the four per-page lists start empty
            // and stay aligned.
            pageIds.clear();
            baseLocations.clear();
            annotationLocations.clear();
            formLocations.clear();
        }
        else if (matchesName(PAGE_TAG, qName))
        {
            // Every attribute is added even when absent, which keeps the lists equal in length.
            // For example, two Pages where only the first has AnnotLoc "a.xml" leave
            // annotationLocations holding "a.xml" and then whatever getAttribute returns for the
            // missing one.
            String id = getAttribute(attributes, "ID");
            pageIds.add(id);
            String baseLoc = getAttribute(attributes, "BaseLoc");
            baseLocations.add(baseLoc);
            String annotLoc = getAttribute(attributes, "AnnotLoc");
            annotationLocations.add(annotLoc);
            String formLoc = getAttribute(attributes, "FormLoc");
            formLocations.add(formLoc);
        }
        else if (matchesElement(OUTLINES_TAG, qName))
        {// 处理大纲
        
        }
        else if (matchesElement("OutlineElem", qName))
        {
            // The outline handler starts with no node; when it finishes, onChildEnd adds the
            // outline it built to the document.
            OutlineElement hander = new OutlineElement(document, null);
            hander.setElementName(qName);
            hander.setParent(this);
            getManager().addHandler(hander);
            hander.startElement(uri, localName, qName, attributes);
        }
        else if (matchesElement("Permissions", qName))
        {// 权限控制信息
            PermissionsHandler hander = new PermissionsHandler(document);
            hander.setElementName(qName);
            hander.setParent(this);
            getManager().addHandler(hander);
            hander.startElement(uri, localName, qName, attributes);
        }
        else if (matchesElement(ACTIONS_TAG, qName))
        {// 处理文档操作
        
        }
        else if (matchesElement("Action", qName))
        {// 操作项
            // The action handler starts with no action; onChildEnd later reads getActionRef and,
            // when it is not null, stores it in the document's link container.
            ActionHandler hander = new ActionHandler(document, null);
            hander.setElementName(qName);
            hander.setParent(this);
            getManager().addHandler(hander);
            hander.startElement(uri, localName, qName, attributes);
        }
        else if (matchesElement("VPreferences", qName))
        {// 默认显示设置
            ViewPreferencesHandler hander =
                new ViewPreferencesHandler(document);
            hander.setElementName(qName);
            hander.setParent(this);
            getManager().addHandler(hander);
            hander.startElement(uri, localName, qName, attributes);
        }
        else if (matchesElement(BOOKMARKS_TAG, qName))
        {// 书签
        
        }
        else if (matchesElement("Bookmark", qName))
        {// 书签
            // No branch of onChildEnd handles bookmark handlers, so their end goes straight to
            // super.onChildEnd.
            BookmarkHandler hander = new BookmarkHandler(document, null);
            hander.setElementName(qName);
            hander.setParent(this);
            getManager().addHandler(hander);
            hander.startElement(uri, localName, qName, attributes);
        }
        else if (matchesElement("CustomTag", qName))
        {// 自定标引文档
            // The schema is only remembered here; it is applied to each Part built when a later
            // TagUrl ends.
            customTagSchema = getAttribute(attributes, "Schema");
        }
        else if (matchesElement("TagUrl", qName))
        {// 自定标引文件
            // TagUrl text is the location of one custom tag file, which is read as soon as TagUrl
            // ends rather than at Document end.
            super.setCollecting(true);
        }
        else if (matchesElement("CustomTags", qName))
        {
            super.setCollecting(true);
        }
        else if (matchesElement(EXTENSIONS_TAG, qName))
        {// 文档扩展信息
            // Extensions, Annotations, Forms, PageForm, Attachments and CustomTags hold a part
            // location as text; collecting is turned on so endElement can store it in the matching
            // location field.
            super.setCollecting(true);
        }
        else if (matchesElement(ANNOTATIONS_TAG, qName))
        {// 注释部分
            super.setCollecting(true);
        }
        else if (matchesElement(FORMS_TAG, qName)
            || matchesElement(PAGE_FORM_TAG, qName))
        {// 表单
            super.setCollecting(true);
        }
        else if (matchesElement(ATTACHMENTS_TAG, qName))
        {// 文档附件资源目录信息
            super.setCollecting(true);
        }
    }

    /**
     * 结束标签操作
     * 
     * @param uri
     * @param localName
     * @param qName
     * @throws SAXException
     */
    @Override
    public void endElement(String uri, String localName, String qName)
        throws SAXException
    {
        // When Document ends, every location field has been seen and Pages has already ended, so
        // the document-level parts are read here, after all page content.
        if (matchesElement(DOCUMENT_TAG, qName))
        {
            getManager().getProgress().tailBegin("开始附件和语义处理等");
            // Each side part follows the same steps: get or create its container, set the
            // container's entry name from the resolved location, read the raw location with a
            // dedicated handler, log any failure without stopping, and trace the elapsed time only
            // above 2 ms (a 3 ms read is traced, a 2 ms one is not).
            if (annotationsLocation != null)
            {
                long t1 = System.currentTimeMillis();
                EdfContainer container =
                    document.getAnnotPageContainer();
                if (container == null)
                {
                    // If the Pages branch already created this container under Annotations.xml, it
                    // is reused here and renamed to the location the document gives.
                    container = document.createAnnotPageContainer();
                }
                container.setEntryName(resolveEntryName(annotationsLocation));
                AnnotationsHandler reader =
                    new AnnotationsHandler(container, document);
                reader.setBasePath(getBasePath());
                reader.setParent(this);
                try
                {
                    // Any exception is caught and logged, so one unreadable part does not stop the
                    // rest of the document from loading.
                    readPart(annotationsLocation, reader);
                }
                catch (Exception e)
                {
                    logger.error("读取" + annotationsLocation + "时发生异常", e);
                }
                long t2 = System.currentTimeMillis();
                if ((t2 - t1) > 2L)
                {
                    logger.trace("解析" + annotationsLocation + "耗时："
                        + (t2 - t1) + "毫秒");
                }
            }
            if (formsLocation != null)
            {
                long t1 = System.currentTimeMillis();
                EntryList container =
                    document.getFormPageContainer();
                if (container == null)
                {
                    container = document.createFormPageContainer();
                }
                container.setEntryName(resolveEntryName(formsLocation));
                FormPagesHandler reader =
                    new FormPagesHandler(container, document);
                reader.setBasePath(getBasePath());
                reader.setParent(this);
                try
                {
                    readPart(formsLocation, reader);
                }
                catch (Exception e)
                {
                    logger.error("读取" + formsLocation + "时发生异常", e);
                }
                long t2 = System.currentTimeMillis();
                if ((t2 - t1) > 2L)
                {
                    logger.trace("解析" + formsLocation + "耗时：" + (t2 - t1)
                        + "毫秒");
                }
            }
            // Custom tags use isEmpty rather than a null test, so an empty CustomTags element is
            // skipped as well. The part is read only when the package holds the escaped entry
            // name.
            if (!StringTool.isEmpty(customTagsLocation))
            {
                long t1 = System.currentTimeMillis();
                // This container is named by the escaped location, whereas the other side parts
                // use resolveEntryName.
                String rallezaName = escapeXml(customTagsLocation);
                if (document.getDataPackage().contains(rallezaName))
                {
                    PartSet customTags =
                        document.getCustomTagContainer();
                    if (customTags == null)
                    {
                        customTags = document.createCustomTagContainer();
                    }
                    customTags.setEntryName(rallezaName);
                    CustomTagsParser customTagParser =
                        new CustomTagsParser(customTags, document);
                    customTagParser.setBasePath(getBasePath());
                    customTagParser.setParent(this);
                    try
                    {
                        readPart(customTagsLocation, customTagParser);
                        // setLoaded is reached only when readPart returns without throwing; on
                        // failure the container stays attached but not marked loaded.
                        customTags.setLoaded(true);
                    }
                    catch (Exception e)
                    {
                        logger.error("读取" + customTagsLocation + "时发生异常", e);
                    }
                }
                long t2 = System.currentTimeMillis();
                if ((t2 - t1) > 2L)
                {
                    logger.trace("解析" + customTagsLocation + "耗时："
                        + (t2 - t1) + "毫秒");
                }
            }
            if (extensionsLocation != null)
            {
                long t1 = System.currentTimeMillis();
                ItemContainer container =
                    document.getExtensionContainer();
                if (container == null)
                {
                    container = document.createExtensionContainer();
                }
                container.setEntryName(resolveEntryName(extensionsLocation));
                ExtensionsHandler reader =
                    new ExtensionsHandler(container, document);
                reader.setBasePath(getBasePath());
                reader.setParent(this);

                try
                {
                    readPart(extensionsLocation, reader);
                }
                catch (Exception e)
                {
                    logger.error("读取" + extensionsLocation + "时发生异常", e);
                }

                long t2 = System.currentTimeMillis();
                if ((t2 - t1) > 2L)
                {
                    logger.trace("解析扩展Extentions.xml耗时：" + (t2 - t1) + "毫秒");
                }
            }
            if (attachmentsLocation != null)
            {
                long t1 = System.currentTimeMillis();
                AttachmentList container =
                    document.getAttachInfoContainer();
                if (container == null)
                {
                    container = document.createAttachInfoContainer();
                }
                container.setEntryName(resolveEntryName(attachmentsLocation));
                AttachmentsHandler reader =
                    new AttachmentsHandler(container, document);
                reader.setBasePath(getBasePath());
                reader.setParent(this);
                try
                {
                    readPart(attachmentsLocation, reader);
                }
                catch (Exception e)
                {
                    logger.error("读取" + attachmentsLocation + "时发生异常", e);
                }
                long t2 = System.currentTimeMillis();
                if ((t2 - t1) > 2L)
                {
                    logger.trace("解析扩展Attachments.xml耗时：" + (t2 - t1) + "毫秒");
                }
            }
            // tailEnd closes the final progress phase opened by tailBegin above and is reached
            // even when some parts failed to read.
            getManager().getProgress().tailEnd("读写完成一个文件....", document);
        }
        else if (matchesName(PAGES_TAG, qName))
        {
            // An empty Pages element throws a SAXException, which stops the parse instead of being
            // logged like a failed part.
            if (pageIds.size() < 1)
            {
                throw new SAXException("Pages节点出现时,Page节点至少需要一个");
            }
            // The page count is set from the number of Page elements, and the loop builds one
            // EDFPage per entry, in that order.
            document.getDocumentAttribute().setPageCount((long) pageIds.size());
            for (int i = 0; i < pageIds.size(); i++)
            {
                // Every page starts with the document-wide width and height from getPageAttribute.
                EDFPage page =
                    new EDFPage();
                page.setName(pageIds.get(i));
                // 设置页面大小
                page.getPageAttributes()
                    .setWidth(document.getPageAttribute().getWidth());
                page.getPageAttributes()
                    .setHeight(document.getPageAttribute().getHeight());
                // The page is added to the document before its content is read, so the child order
                // follows the Page order; writeIndent writes Pages back in the same child order.
                document.addChild(page, null);
                // Its content is read right here, so the page does not load it again lazily.
                page.setLoaded(true);
                PageElement reader =
                    new PageElement(document, page);
                reader.setBasePath(getBasePath());

                // The page keeps its full package entry name (as new pages get), while readPart is
                // given the raw BaseLoc; the writer turns it back with resolveEntryName.
                page.setEntryName(escapeXml(baseLocations.get(i)));

                reader.setParent(this);
                try
                {
                    // Only IOException is caught here, so unchecked exceptions from reading a page
                    // propagate out of endElement.
                    readPart(baseLocations.get(i), reader);
                }
                catch (IOException ex)
                {
                    logger.error("读取页面内容" + baseLocations.get(i) + "时发生异常",
                        ex);
                }
                // stepEnd gets the zero-based index and the total, while the message counts from
                // one: for the third of five pages it gets 2, 5 and "读取第3页".
                getManager().getProgress().stepEnd(i, pageIds.size(),
                    "读取第" + (i + 1) + "页", document);

                // A page with an AnnotLoc gets its own EdfRoot. The root is added both to the
                // shared annotation container and to the page as an overlay, then filled from that
                // location.
                if (annotationLocations.get(i) != null)
                {
                    EdfRoot root =
                        new EdfRoot();
                    root.setEntryName(resolveEntryName(annotationLocations.get(i)));
                    EdfContainer container =
                        document.getAnnotPageContainer();
                    // With no document-level annotation container yet, one is created under
                    // Annotations.xml and marked modified so writeIndent writes it. If an
                    // Annotations element is also present, the Document-end branch later renames
                    // it.
                    if (container == null)
                    {
                        container = document.createAnnotPageContainer();
                        container.setEntryName(resolveEntryName("Annotations.xml"));// 没有就建立
                        container.setModified(true);
                    }
                    container.addItem(root);
                    page.addOverlay(root);
                    PageAnnotsWriter annotReader =
                        new PageAnnotsWriter(document, root);
                    annotReader.setBasePath(getBasePath());
                    annotReader.setParent(this);
                    try
                    {
                        readPart(annotationLocations.get(i), annotReader);
                        // Loaded and modified are set on the layer only after readPart returns
                        // normally.
                        root.setLoaded(true);
                        root.setModified(true);
                    }
                    catch (IOException e)
                    {
                        logger.error("读取" + annotationLocations.get(i) + "时发生异常",
                            e);
                    }

                    // The document is marked modified for any page that has an annotation part,
                    // even when reading that part failed.
                    document.setModified(true);
                }
                // Form layers go only into the form container; unlike annotation layers, they are
                // not attached to the page as overlays.
                if (formLocations.get(i) != null)
                {
                    FieldLayer root =
                        new FieldLayer();
                    root.setEntryName(resolveEntryName(formLocations.get(i)));
                    EntryList container =
                        document.getFormPageContainer();
                    if (container == null)
                    {
                        // As with annotations, a missing form container is created under Forms.xml
                        // and marked modified, and a later Forms or PageForm location renames it
                        // when Document ends.
                        container = document.createFormPageContainer();
                        container.setEntryName(resolveEntryName("Forms.xml"));// 没有就建立
                        container.setModified(true);
                    }
                    container.addEntry(root);
                    FormsDocument formReader =
                        new FormsDocument(document, root);
                    formReader.setBasePath(getBasePath());
                    formReader.setParent(this);
                    try
                    {
                        readPart(formLocations.get(i), formReader);
                        root.setLoaded(true);
                        root.setModified(true);
                    }
                    catch (IOException e)
                    {
                        logger.error("读取" + formLocations.get(i) + "时发生异常", e);
                    }
                    document.setModified(true);
                }
                // The page is sealed only after its content, annotation and form parts have all
                // been handled.
                page.setSealed(true);
            }

        }
        else if (matchesElement("CustomTags", qName))
        {
            // The collected text becomes the location; it is used only when Document ends.
            customTagsLocation = super.getCollectedText();
        }
        else if (matchesElement(EXTENSIONS_TAG, qName))
        {
            extensionsLocation = super.getCollectedText();
        }
        else if (matchesElement(ANNOTATIONS_TAG, qName))
        {
            annotationsLocation = super.getCollectedText();
        }
        else if (matchesElement(FORMS_TAG, qName)
            || matchesElement(PAGE_FORM_TAG, qName))
        {
            formsLocation = super.getCollectedText();
        }
        else if (matchesElement(ATTACHMENTS_TAG, qName))
        {
            attachmentsLocation = super.getCollectedText();
        }
        else if (matchesElement("TagUrl", qName))
        {
            // Unlike the other locations, a TagUrl is read at once. The document is marked
            // modified whether or not the named file exists in the package.
            document.setModified(true);
            String location = super.getCollectedText();
            // Presence is tested on the resolved entry name, while readPart receives the raw
            // location, as in the other branches.
            String rallezaName = resolveEntryName(location);
            if (document.getDataPackage().contains(rallezaName))
            {
                PartSet container =
                    document.getCustomTagContainer();
                if (container == null)
                {
                    // A container created here is named CustomTags.xml and marked modified and
                    // loaded. If a CustomTags location exists in the package, the Document-end
                    // branch renames this container and reads that part into it.
                    container = document.createCustomTagContainer();
                    container.setEntryName(resolveEntryName("CustomTags.xml"));
                    container.setModified(true);
                    container.setLoaded(true);
                }
                Part item =
                    new Part();
                item.setEntryName(rallezaName);
                item.setSchema(customTagSchema);
                container.addPart(item);
                DocumentRootWriter tagReader =
                    new DocumentRootWriter(document, item);
                tagReader.setBasePath(getBasePath());
                tagReader.setParent(this);
                try
                {
                    readPart(location, tagReader);
                    item.setLoaded(true);
                }
                catch (IOException ex)
                {
                    logger.error("读取自定义标引" + resolveEntryName(location)
                        + "时发生异常", ex);
                }
                // The part is tied to the document even when reading it failed.
                item.setDocument(document);
            }
            // Collecting is switched off here explicitly; the other location elements leave that
            // to the next startElement.
            super.setCollecting(false);
        }
        // super.endElement runs for every element, after the branch above has already taken the
        // collected text.
        super.endElement(uri, localName, qName);
    }

    /**
     * 获得子元素
     * 
     * @param handler
     */
    @Override
    public void onChildEnd(XmlNodeHandler handler)
    {
        // Outlines and actions come back through finished child handlers; CommonData ending
        // triggers reading of the templates.
        if (handler instanceof OutlineElement)
        {
            OutlineElement outline = (OutlineElement)handler;
            document.addOutline(outline.getOutline());
        }
        else if (handler instanceof CommonDataParser)
        {// 共享资源文件处理
            // Templates are known only once CommonData is parsed, so their content is read here
            // before any page. A failing template is logged and the loop moves on to the next one.
            for (int i = 0; i < document.getTemplateCount(); i++)
            {
                Watermark part =
                    document.getTemplateAt(i);
                // Read right here, as the pages are, so the template does not load it again lazily.
                part.setLoaded(true);
                PageElement reader =
                    new PageElement(document, part);
                reader.setBasePath(getBasePath());
                reader.setParent(this);
                try
                {
                    readPart(resolveEntryName(part.getEntryName()), reader);
                }
                catch (Exception e)
                {
                    logger.error("读取模板内容" + part.getEntryName() + "时发生异常", e);
                }
            }
            // 公共资源处理完毕
            getManager().getProgress().headEnd("加载文档资源", document);
        }
        else if (handler instanceof ActionHandler)
        {
            // A null action ref is skipped; otherwise the link container is created on first use
            // and the action is appended.
            Hyperlink action =
                ((ActionHandler)handler).getActionRef();
            if (action != null)
            {
                SuperLinkContainer container =
                    document.getSuperLinkContainer();
                if (container == null)
                {
                    container = document.createSuperLinkContainer();
                }
                container.addElement(action);
            }
        }

        // super.onChildEnd runs for every child handler, including those not matched above.
        super.onChildEnd(handler);
    }

    /**
     * 写出节点内容
     * 
     * @param writer 目的文件节点内容
     * @param indent 缩进字符数
     * @throws IOException 写入异常
     */
    @Override
    public void writeIndent(Writer writer, int indent)
        throws IOException
    {
        // The parts below give layers and objects their ids after MaxUnitID is written: a first
        // pass writes them (clearing their flags), so this one writes the final MaxUnitID.
        if (!partsWritten)
        {
            partsWritten = true;
            // The dry run writes to Writer.nullWriter, which discards all text, so only its
            // effects on the model and package remain. The flag is set before the recursive call
            // so that call writes directly, and since the flag is never cleared, only the first
            // call on an instance makes the dry run.
            writeIndent(Writer.nullWriter(), indent);
        }
        // The XML declaration is produced through writeElementStart by passing it as the element
        // name.
        writeElementStart(writer, indent, "?xml version=\"1.0\" encoding=\"UTF-8\"?");
        closeOpenTagWithNewline(writer, indent);
        writeElementStart(writer, indent, qualifyLocal(DOCUMENT_TAG));
        // The namespace declarations are written on the Document tag as they stand, and only when
        // they are not empty.
        String xmlns = getNamespaceDeclarations();
        if (xmlns.length() > 0)
        {
            writeRawAttribute(writer, xmlns);
        }
        closeOpenTagWithNewline(writer, indent);
        // CommonData is written by a fresh parser built from the document, one level deeper than
        // Document.
        CommonDataParser commonData = new CommonDataParser(document);
        commonData.setBasePath(getBasePath());
        commonData.writeIndent(writer, indent + 1);

        // The same count also drives the page-file loop after the Document part is written.
        int count = document.getChildrenCount();
        writeElementStart(writer, indent + 1, qualifyLocal(PAGES_TAG));
        for (int i = 0; i < count; i++)
        {
            EDFPage page =
                (EDFPage)document.getChildAt(i);
            writeElementStart(writer, indent + 2, qualifyLocal(PAGE_TAG));
            // ID is written from getIdentifier, not from the name the page was given when it was
            // read.
            String baseLoc = page.getEntryName();
            writeStringAttribute(writer,
                qualifyByMode("BaseLoc", 1),
                resolveEntryName(baseLoc));

            writeStringAttribute(writer,
                qualifyByMode("ID", 1), page.getIdentifier());
            closeEmptyElement(writer, indent + 2);
        }
        writeElementEnd(writer, indent + 1);

        // Outlines appear only when the document holds at least one, each written by its own
        // OutlineElement.
        int size = document.getOutlineCount();
        if (size > 0)
        {
            writeElementStart(writer, indent + 1, qualifyLocal(OUTLINES_TAG));
            closeOpenTagWithNewline(writer, indent + 1);
            for (int i = 0; i < size; i++)
            {
                EdfNode3 outline =
                    document.getOutline(i);
                OutlineElement hand = new OutlineElement(document, outline);
                hand.writeIndent(writer, indent + 2);
            }
            writeElementEnd(writer, indent + 1);
        }

        // Permissions and view preferences are always passed to their handlers; whether anything
        // is written is up to them.
        PermissionsHandler permission = new PermissionsHandler(document);
        permission.setParent(this);
        permission.writeIndent(writer, indent + 1);

        SuperLinkContainer container = document.getSuperLinkContainer();
        // The action list starts with the container's links and adds each open action that
        // contains() does not find. For example, a container holding A, B plus open actions B, C
        // gives A, B, C.
        List<SuperLink> actions = new ArrayList<SuperLink>();
        if (container != null)
            actions.addAll(container.getElements());
        // the document's open actions, those the link container doesn't hold already
        if (document.getDocOpenActions() != null)
            for (Hyperlink open : document.getDocOpenActions())
                if (!actions.contains(open))
                    actions.add(open);
        // Actions is written when a link container exists, even an empty one, or when any open
        // action was added.
        if (container != null || !actions.isEmpty())
        {
            writeElementStart(writer, indent + 1, qualifyLocal(ACTIONS_TAG));
            closeOpenTag(writer, indent + 1);
            for (SuperLink obj : actions)
            {
                ActionHandler actionHander =
                    new ActionHandler(document,
                        (Hyperlink)obj);
                actionHander.setParent(this);
                actionHander.writeIndent(writer, indent + 2);
            }
            writeElementEnd(writer, indent + 1);
        }

        ViewPreferencesHandler viewHandler =
            new ViewPreferencesHandler(document);
        viewHandler.setParent(this);
        viewHandler.writeIndent(writer, indent + 1);

        // A bookmark container, even an empty one, produces a Bookmarks element; each item is cast
        // to EdfFrame for its handler.
        BookmarkContainer bookmarkContainer = document.getBMarkContainer();
        if (bookmarkContainer != null)
        {
            writeElementStart(writer, indent + 1, qualifyLocal(BOOKMARKS_TAG));
            closeOpenTag(writer, indent + 1);
            for (Bookmark obj : bookmarkContainer.getItems())
            {
                EdfFrame bookmark =
                    (EdfFrame)obj;
                BookmarkHandler bookmarkHander =
                    new BookmarkHandler(document, bookmark);
                bookmarkHander.setParent(this);
                bookmarkHander.writeIndent(writer, indent + 2);
            }
            writeElementEnd(writer, indent + 1);
        }
        EdfContainer annotContainer =
            document.getAnnotPageContainer();
        // The Annotations reference is written only when the container has items and annotations
        // are not disabled.
        if (annotContainer != null && annotContainer.getItems() != null
            && !annotContainer.getItems().isEmpty()
            && !document.getEDFDocAttribute().isAnnotationsDisabled())
        {
            writeElementStart(writer, indent + 1, qualifyLocal(ANNOTATIONS_TAG));
            writeText(writer, resolveEntryName(annotContainer.getEntryName()));
            writeElementEnd(writer, indent + 1);
        }
        EntryList formContainer = document.getFormPageContainer();
        // The form reference is always written as PageForm, whichever of the two tags was read,
        // and is skipped when forms are disabled.
        if (formContainer != null && !document.getEDFDocAttribute().isFormsDisabled())
        {
            writeElementStart(writer, indent + 1, qualifyLocal(PAGE_FORM_TAG));
            writeText(writer, resolveEntryName(formContainer.getEntryName()));
            writeElementEnd(writer, indent + 1);
        }
        PartSet customTagContainer =
            document.getCustomTagContainer();
        if (customTagContainer != null)
        {
            writeElementStart(writer, indent + 1, qualifyLocal("CustomTags"));
            writeText(writer,
                resolveEntryName(customTagContainer.getEntryName()));
            writeElementEnd(writer, indent + 1);
        }
        ItemContainer extensionContainer =
            document.getExtensionContainer();
        if (extensionContainer != null)
        {
            writeElementStart(writer, indent + 1, qualifyLocal(EXTENSIONS_TAG));
            writeText(writer,
                resolveEntryName(extensionContainer.getEntryName()));
            writeElementEnd(writer, indent + 1);
        }
        AttachmentList infoContainer =
            document.getAttachInfoContainer();
        if (infoContainer != null)
        {
            writeElementStart(writer, indent + 1, qualifyLocal(ATTACHMENTS_TAG));
            writeText(writer,
                resolveEntryName(infoContainer.getEntryName()));
            writeElementEnd(writer, indent + 1);
        }
        // The Document element is closed and the writer flushed before the other parts are written
        // through writePart.
        writeElementEnd(writer, indent);
        writer.flush();
        // A resource collection is written only when modified, and its flag is cleared after the
        // write. A later pass, such as the real one after the dry run, therefore skips it unless
        // it was modified again.
        for (UOFResourceCollection collection : document.getResourceContainers())
        {
            if (!collection.isModified())
            {
                continue;
            }
            ResourceElementWriter resourceWriter =
                new ResourceElementWriter(collection, document);
            resourceWriter.setBaseDir(collection.getDirName());
            resourceWriter.setParent(this);
            writePart(resolveEntryName(collection.getEntryName()),
                resourceWriter);
            collection.setModified(false);
        }
        // Templates are rewritten only when dirty, each under its resolved entry name, and then
        // marked clean.
        int templateCount = document.getTemplateCount();
        for (int i = 0; i < templateCount; i++)
        {
            EDFPage page = document.getTemplateAt(i);
            if (page.isDirty())
            {// 存在已修改过的模板
                PageElement reader =
                    new PageElement(document, page);
                reader.setBasePath(getBasePath());
                reader.setParent(this);
                writePart(resolveEntryName(page.getEntryName()), reader);
                page.setDirty(false);
            }
        }
        // Page files follow the same rule as templates: a page is written only when dirty, then
        // marked clean.
        for (int i = 0; i < count; i++)
        {// 页面文件
            EDFPage page =
                (EDFPage)document.getChildAt(i);

            if (page.isDirty())
            {// 存在已修改过的页面
                PageElement reader =
                    new PageElement(document, page);
                reader.setBasePath(getBasePath());
                reader.setParent(this);
                writePart(resolveEntryName(page.getEntryName()), reader);
                page.setDirty(false);
            }
        }
        // The annotation list part obeys the same disabled switch as its reference in the Document
        // XML, so a disabled list is neither referenced nor written.
        if (annotContainer != null && annotContainer.isModified()
            && !document.getEDFDocAttribute().isAnnotationsDisabled())
        {
            AnnotationsHandler reader =
                new AnnotationsHandler(annotContainer, document);
            reader.setBasePath(getBasePath());
            reader.setParent(this);
            writePart(resolveEntryName(annotContainer.getEntryName()), reader);
            annotContainer.setModified(false);
        }
        if (formContainer != null && formContainer.isModified()
            && !document.getEDFDocAttribute().isFormsDisabled())
        {
            FormPagesHandler handler =
                new FormPagesHandler(formContainer, document);
            handler.setBasePath(getBasePath());
            handler.setParent(this);
            writePart(resolveEntryName(formContainer.getEntryName()), handler);
            formContainer.setModified(false);
        }
        // Custom tag, extension and attachment containers have no disabled switch and are written
        // whenever they are marked modified.
        if (customTagContainer != null && customTagContainer.isModified())
        {
            CustomTagsParser customTagParser =
                new CustomTagsParser(customTagContainer, document);
            customTagParser.setBasePath(getBasePath());
            customTagParser.setParent(this);
            writePart(resolveEntryName(customTagContainer.getEntryName()),
                customTagParser);
            customTagContainer.setModified(false);
        }
        if (extensionContainer != null && extensionContainer.isModified())
        {
            ExtensionsHandler extensionReader =
                new ExtensionsHandler(extensionContainer, document);
            extensionReader.setBasePath(getBasePath());
            extensionReader.setParent(this);
            writePart(resolveEntryName(extensionContainer.getEntryName()),
                extensionReader);
            extensionContainer.setModified(false);
        }
        if (infoContainer != null && infoContainer.isModified())
        {
            AttachmentsHandler attachmentsReader =
                new AttachmentsHandler(infoContainer, document);
            attachmentsReader.setBasePath(getBasePath());
            attachmentsReader.setParent(this);
            writePart(resolveEntryName(infoContainer.getEntryName()),
                attachmentsReader);
            infoContainer.setModified(false);
        }
    }

}
