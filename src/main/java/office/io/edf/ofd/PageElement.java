/*
 * Parses one OFD page part from SAX events into an EDFPage, and serialises that page back into a
 * complete page part. On reading, Template tags attach a template looked up by ID, with a z-order.
 * Area, Layer and Action tags go to child handlers registered with the manager. PageRes text names
 * a resource part, which is read at once through a ResourceElementWriter. onChildEnd appends
 * finished layers and actions to the page. On writing, the area, templates, resource references,
 * content layers and actions are emitted in that order. Content also carries the form and
 * annotation layers that refer to this page when the document enables them. After the page is
 * flushed, each modified resource part is written out separately.
 */
package office.io.edf.ofd;

import office.dom.edf.CanvasElement;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfContainer;
import office.dom.edf.EdfRoot;
import office.dom.edf.EdfValueConverter;
import office.dom.edf.EmbeddedImageShape;
import office.dom.edf.EntryList;
import office.dom.edf.FieldLayer;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfShape2;
import office.dom.edf.Hyperlink;
import office.dom.edf.Layer;
import office.dom.edf.PathShape;
import office.dom.edf.SvgObjectRef;
import office.dom.edf.TextElement;
import ralleza.office.dom.edf.v2.ElementNode;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * XML Page
 */
public class PageElement extends BaseOfdHandler {
    /**
     * 常量 标签 Page
     */
    private final static String pageTag = "Page";
    /**
     * 标签 Template
     */
    private final static String templateTag = "Template";
    /**
     * 属性 TemplateID
     */
    private final static String templateIdAttr = "TemplateID";
    /**
     * 属性 ZOrder
     */
    private final static String zOrderAttr = "ZOrder";
    /**
     * 标签 Area
     */
    private final static String areaTag = "Area";
    /**
     * 标签 PageRes
     */
    private final static String pageResTag = "PageRes";
    /**
     * 标签 Content
     */
    private final static String contentTag = "Content";
    /**
     * EDFDocument
     */
    private EDFDocument document = null;
    /**
     * Page
     */
    private office.dom.edf.EDFPage page = null;

    /**
     * 创建页面解析类
     *
     * @param document
     *            EDFDocument
     * @param page
     *            Page
     */
    public PageElement(EDFDocument document, office.dom.edf.EDFPage page) {
        this.document = document;
        this.setDataPackage(document.getDataPackage());
        this.page = page;
        this.setElementName(pageTag);

        setCurrentPrefix("http://www.ofdspec.org");
    }

    /*
     * startElement
     * @param uri			String
     * @param localName		String
     * @param qName 		String
     * @param attributes 	Attributes
     * */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        setCollecting(false);
        if (matchesName(pageTag, qName)) {
            TraceLog.trace("开始解析'" + this.getElementName() + "'");
        } else if (matchesElement(templateTag, qName)) {
            // The z-order defaults to the template's own kind and is overridden only by a
            // non-empty ZOrder attribute, parsed by EdfValueConverter.parseStackLayer.
            String templateId = super.getAttribute(attributes, templateIdAttr);
            office.dom.edf.Watermark watermark = this.document.getTemplateByRef(templateId);
            int z = watermark.getKind();
            String layer = super.getAttribute(attributes, zOrderAttr);
            if (isNotEmpty(layer)) {
                z = EdfValueConverter.parseStackLayer(layer);
            }
            this.page.addTemplate(watermark, z);
        } else if (matchesElement(areaTag, qName)) {
            // The area handler is built over the page's attribute object, and onChildEnd has no
            // branch for it.
            PageAreaElement area = new PageAreaElement(this.page.getPageAttributes());
            area.setElementName(qName);
            area.setParent(this);
            area.setElementName(qName);
            getManager().addChild(area);
            area.startElement(uri, localName, qName, attributes);
        } else if (matchesName(pageResTag, qName)) {
            // Only PageRes turns collecting on. Every start tag first turns it off, so the
            // collected text is the resource name alone.
            setCollecting(true);
        } else if (matchesElement("Layer", qName)) {
            LayerHandler element = new LayerHandler(this.document, null);
            element.setElementName(qName);
            element.setParent(this);
            getManager().addChild(element);
            element.startElement(uri, localName, qName, attributes);
        } else if (matchesElement("Action", qName)) {
            ActionHandler handler = new ActionHandler(this.document, null);
            handler.setElementName(qName);
            handler.setParent(this);
            getManager().addChild(handler);
            handler.startElement(uri, localName, qName, attributes);
        }
    }

    /*
     * endElement
     * @param uri		String
     * @param localName	String
     * @param qName	String
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (matchesName(pageResTag, qName)) {
            String res = this.getCollectedText();
            String entryName = this.escapeXml(res);
            // A named resource that is absent from the package is ignored. A present one is added
            // to the page before its part is read, so the reference stays in the page even if
            // reading fails.
            if (document.getDataPackage().contains(entryName)) {
                ralleza.office.dom.uof.UOFResourceCollection ref = this.page.addResource();
                ref.setEntryName(entryName);
                ResourceElementWriter writer = new ResourceElementWriter(ref, this.document);
                writer.setBasePath(getBasePath());
                writer.setParent(this);
                getManager().addChild(writer);
                try {
                    // An IOException is only logged, leaving the reference in the page but not
                    // marked loaded.
                    this.readPart(res, writer);
                    ref.setLoaded(true);
                } catch (IOException e) {
                    TraceLog.error("加载页面资源" + entryName + "时出现异常");
                }
            }
        }
        super.endElement(uri, localName, qName);
    }

    /**
     * 处理子元素解析结束
     *
     * @param handler
     *            SaxHandler
     * */
    @Override
    public void onChildEnd(XmlNodeHandler handler) {
        // A child that produced nothing is skipped. Layers become page children and actions become
        // page links.
        if (handler instanceof LayerHandler) {
            office.dom.edf.Layer node = ((LayerHandler) handler).getLayerData();
            if (node != null && this.page != null) {
                this.page.appendChild(node);
            }
        } else if (handler instanceof ActionHandler) {
            office.dom.edf.Hyperlink action = ((ActionHandler) handler).getActionRef();
            if (action != null && this.page != null) {
                this.page.addLink(action);
            }
        }
        super.onChildEnd(handler);
    }

    /*
     * 写入页面
     * @param writer		Writer	写入的文档类
     * @param indentLevel	int		深度
     * */
    @Override
    public void writeIndent(Writer writer, int indentLevel) throws IOException {
        // The XML declaration is produced with the element helpers by passing its text as the tag
        // name.
        writeElementStart(writer, indentLevel, "?xml version=\"1.0\" encoding=\"UTF-8\"?");
        closeOpenTagWithNewline(writer, indentLevel);
        writeElementStart(writer, indentLevel, qualifyLocal(pageTag));
        // The namespace declarations are written verbatim inside the Page tag. An empty string adds
        // nothing.
        String head = this.getNamespaceDeclarations();
        if (head.length() > 0) {
            writeRawAttribute(writer, head);
        }
        closeOpenTagWithNewline(writer, indentLevel);

        // The Area element is always written, built from the page attributes, one level inside
        // Page.
        PageAreaElement area = new PageAreaElement(this.page.getPageAttributes());
        area.setElementName(areaTag);
        area.writeIndent(writer, indentLevel + 1);

        // Each template is written as a self-closed element carrying its identifier as TemplateID
        // and its z-order as ZOrder.
        if (this.page.getTemplateCount() > 0) {
            for (int i = 0; i < this.page.getTemplateCount(); i++) {
                office.dom.edf.EDFPage wm = this.page.getTemplate(i);
                // Template i and its z-order are read by the same index. toStackLayer turns the
                // number back into text, the counterpart of parseStackLayer in startElement.
                int z = this.page.getTemplateIndex(i);
                writeElementStart(writer, indentLevel + 1, qualifyLocal(templateTag));
                writeStringAttribute(writer, qualifyByMode(templateIdAttr, 1), wm.getIdentifier());
                String layer = EdfValueConverter.toStackLayer(z);
                writeStringAttribute(writer, qualifyByMode(zOrderAttr, 1), layer);
                writeSelfClose(writer, indentLevel + 1);
            }
        }

        List resources = this.page.getResources();
        if (resources != null) {
            Iterator it = resources.iterator();
            for (; it.hasNext(); ) {
                ralleza.office.dom.uof.UOFResourceCollection ref = (ralleza.office.dom.uof.UOFResourceCollection) it.next();
                writeElementStart(writer, indentLevel + 1, qualifyLocal(pageResTag));
                // Entry names are escaped on output, as they were when the name was read.
                String name = this.escapeXml(ref.getEntryName());
                writeText(writer, name);
                writeElementEnd(writer, indentLevel + 1);
            }
        }

        // Content always wraps the page's own layers first, then matching form layers, then
        // matching annotation layers.
        writeElementStart(writer, indentLevel + 1, qualifyLocal(contentTag));
        closeOpenTagWithNewline(writer, indentLevel + 1);
        for (int i = 0; i < this.page.getChildrenCount(); i++) {
            // Every page child is cast to Layer, and onChildEnd only appends layers, so a page
            // filled by parsing satisfies this.
            Layer node = (Layer) this.page.getChildAt(i);
            LayerHandler lh = new LayerHandler(this.document, node);
            lh.setParent(this);
            lh.writeIndent(writer, indentLevel + 2);
        }
        //处理填单容器中的图层数据
        //如果是填单
        if (document.getEDFDocAttribute().isFormEnabled()) {
            // Form layers live in a document-wide container. Only those whose reference equals
            // this page are written here, so each page picks out its own.
            EntryList formPageContainer = document.getFormPageContainer();
            if (formPageContainer != null && !formPageContainer.isEmpty()) {
                List nodes = formPageContainer.getEntries();
                FieldLayer layer = null;
                if (nodes != null) {
                    for (Iterator it = nodes.iterator(); it.hasNext(); ) {
                        // Entries must be FieldLayer objects for this cast.
                        layer = (FieldLayer) it.next();
                        //如果当前图层关联文档的页，则写
                        if (this.page.equals(layer.getReference())) {
                            writeLayer(layer, writer, indentLevel + 2);
                        }
                    }
                }
            }
        }
        //处理注释容器中的图层数据
        if (document.getEDFDocAttribute().isAnnotEnabled()) {
            // A disabled flag, or a missing or empty container, adds nothing to Content.
            EdfContainer annotPageContainer = document.getAnnotPageContainer();
            if (annotPageContainer != null && !annotPageContainer.isEmpty()) {
                List list = annotPageContainer.getItems();
                EdfRoot layer = null;
                if (list != null) {
                    for (Iterator it = list.iterator(); it.hasNext(); ) {
                        // Entries must be EdfRoot objects; only those referring to this page are
                        // written.
                        layer = (EdfRoot) it.next();
                        //如果当前图层关联文档的页，则写
                        if (this.page.equals(layer.getReference())) {
                            writeAnnotLayer(layer, writer, indentLevel + 2);
                        }
                    }
                }
            }
        }
        writeElementEnd(writer, indentLevel + 1);

        List links = this.page.getLinks();
        // Actions is written only for a non-empty link list, each link through its own
        // ActionHandler.
        if (links != null && !links.isEmpty()) {
            this.writeElementStart(writer, indentLevel + 1, qualifyLocal("Actions"));
            this.closeOpenTagWithNewline(writer, indentLevel + 1);
            for (Iterator it = links.iterator(); it.hasNext(); ) {
                Hyperlink link = (Hyperlink) it.next();
                ActionHandler handler = new ActionHandler(this.document, link);
                handler.setParent(this);
                handler.writeIndent(writer, indentLevel + 2);
            }

            writeElementEnd(writer, indentLevel + 1);
        }


        writeElementEnd(writer, indentLevel);
        // Flushing finishes the page text before the resource parts below are written through
        // writePart.
        writer.flush();

        //处理页面资源
        if (resources != null) {
            Iterator it = resources.iterator();
            for (; it.hasNext(); ) {
                ralleza.office.dom.uof.UOFResourceCollection res = (UOFResourceCollection) it.next();
                // Only resources marked modified are rewritten, and the flag is cleared
                // afterwards, so a second writeIndent skips them unless they change again.
                if (!res.isModified()) {
                    continue;
                }
                ResourceElementWriter rew = new ResourceElementWriter(res, this.document);
                rew.setBasePath(getBasePath());
                rew.setParent(this);
                // Each modified resource goes to its own part under the escaped entry name, using
                // this handler's base path.
                this.writePart(escapeXml(res.getEntryName()), rew);
                res.setModified(false);
            }
        }
    }

    /**
     * 写图层
     *
     * @param fieldLayer 填写图层
     * @param writer     写操作
     * @param index      索引
     * @throws IOException IO异常
     */
    private void writeLayer(FieldLayer fieldLayer, Writer writer, int index) throws IOException {
        // A form layer is written as a Layer element whose Type comes from
        // EdfValueConverter.toLayerKind with kind 3, the same kind used for annotation layers.
        writeElementStart(writer, index, qualifyLocal("Layer"));
        //生成图层ID
        // The layer's getIdentifier() is its page's ID (the PageID in Forms.xml), so the layer takes a fresh one.
        writeStringAttribute(writer, qualifyByMode("ID", 1), document.getUniqueId(office.dom.edf.Layer.class));

        writeStringAttribute(writer, qualifyByMode("Type", 1), EdfValueConverter.toLayerKind((byte) 3));
        closeOpenTagWithNewline(writer, index);

        // Container children are written one by one through writeFieldItem. An ElementNode
        // contributes its element's content container instead.
        for (int i = 0; i < fieldLayer.getChildrenCount(); i++) {
            DocumentNode doc = fieldLayer.getChildAt(i);
            if (doc instanceof EdfContainer2) {
                EdfContainer2 container = (EdfContainer2) doc;
                //筛选需要的值写进容器中
                for (int j = 0; j < container.getChildrenCount(); j++) {
                    DocumentNode temNote = container.getChildAt(j);
                    writeFieldItem(temNote, writer, index);
                }
            }
            //此处遍历判断元素类型
            if (doc instanceof ElementNode) {
                ElementNode elementNode = (ElementNode) doc;
                EdfContainer2 container2 = elementNode.getElement().getContent();
                if (container2 != null) {
                    // A content container with three children is written through writeFieldItem as
                    // one item. With exactly one child, that child is written by its own type
                    // without the container.
                    if (container2.getChildrenCount() > 1) {
                        writeFieldItem(container2, writer, index);
                    } else {
                        writeFieldItem(container2.getFirstChild(), writer, index);
                    }
                }
            }
        }
        writeElementEnd(writer, index);
    }

    /**
     * 写注释图层
     *
     * @param annotlayer 注释图层
     * @param writer     写操作
     * @param index      索引
     * @throws IOException IO
     */
    private void writeAnnotLayer(EdfRoot annotlayer, Writer writer, int index) throws IOException {
        // Annotation layers are written like form layers but only from EdfContainer2 children.
        // Their members are dispatched here directly by type, without writeFieldItem, so they are
        // written with their names unchanged.
        writeElementStart(writer, index, qualifyLocal("Layer"));
        //生成图层ID
        // The layer's getIdentifier() is its page's ID (the PageID in Annotations.xml), so the layer takes a fresh one.
        writeStringAttribute(writer, qualifyByMode("ID", 1), document.getUniqueId(office.dom.edf.Layer.class));
        writeStringAttribute(writer, qualifyByMode("Type", 1), EdfValueConverter.toLayerKind((byte) 3));
        closeOpenTagWithNewline(writer, index);
        for (int i = 0; i < annotlayer.getChildrenCount(); i++) {
            DocumentNode doc = annotlayer.getChildAt(i);
            if (doc instanceof EdfContainer2) {
                EdfContainer2 container = (EdfContainer2) doc;
                //筛选需要的值写进容器中
                for (int j = 0; j < container.getChildrenCount(); j++) {
                    DocumentNode temNote = container.getChildAt(j);
                    // Members of any type not listed below are skipped silently.
                    if (temNote instanceof CanvasElement) {
                        CanvasElement canvas = (CanvasElement) temNote;
                        CompositeObjectHandler coh = new CompositeObjectHandler(this.document, canvas);
                        coh.setParent(this);
                        coh.writeIndent(writer, index + 1);
                    } else if (temNote instanceof SvgObjectRef) {
                        SvgObjectRef svgObject = (SvgObjectRef) temNote;
                        OFDSVGObject soh = new OFDSVGObject(this.document, svgObject);
                        soh.setParent(this);
                        soh.writeIndent(writer, index + 1);
                    } else if (temNote instanceof TextElement) {
                        TextElement text = (TextElement) temNote;
                        TextObjectHandler textObjectHandler = new TextObjectHandler(this.document, text);
                        textObjectHandler.setParent(this);
                        textObjectHandler.writeIndent(writer, index + 1);
                    } else if (temNote instanceof PathShape) {
                        PathShape path = (PathShape) temNote;
                        PathObjectElement pathObjectElement = new PathObjectElement(this.document, path);
                        pathObjectElement.setParent(this);
                        pathObjectElement.writeIndent(writer, index + 1);
                    } else if (temNote instanceof EmbeddedImageShape) {
                        EmbeddedImageShape image = (EmbeddedImageShape) temNote;
                        ImageObjectHandler imageObjectHandler = new ImageObjectHandler(this.document, image);
                        imageObjectHandler.setParent(this);
                        imageObjectHandler.writeIndent(writer, index + 1);
                    } else if (temNote instanceof EdfContainer2) {
                        PageBlockElement pt = new PageBlockElement(this.document, (EdfContainer2) temNote);
                        pt.setParent(this);
                        pt.writeIndent(writer, index + 1);
                    }
                }
            }
        }
        writeElementEnd(writer, index);
    }

    /**
     * Writes a field's shape into the page content: there it takes an id of its own (the writers give
     * a shape without one a new id), the form keeps the field's.
     */
    private void writeFieldItem(DocumentNode node, Writer writer, int index) throws IOException {
        // Nodes that are not EdfShape2, including null, go straight to writeItem unchanged.
        if (!(node instanceof EdfShape2)) {
            writeItem(node, writer, index);
            return;
        }
        EdfShape2 shape = (EdfShape2) node;
        String id = shape.getIdentifier();
        // The name is cleared only for this write and restored afterwards, so the model keeps the
        // field's id.
        shape.setName(null);
        writeItem(shape, writer, index);
        shape.setName(id);
    }

    /**
     * 封装部件重复属性
     *
     * @param doc   (文档)
     * @param index (索引)
     * @param write (写操作)
     * @throws IOException IO异常
     */
    private void writeItem(DocumentNode doc, Writer write, int index) throws IOException {
        // The writer is chosen by the node's runtime type, and each writes one level deeper than
        // the layer. A node of none of these types, or null, writes nothing.
        if (doc instanceof CanvasElement) {
            CanvasElement canvas = (CanvasElement) doc;
            CompositeObjectHandler coh = new CompositeObjectHandler(this.document, canvas);
            coh.setParent(this);
            coh.writeIndent(write, index + 1);
        } else if (doc instanceof SvgObjectRef) {
            SvgObjectRef svgObject = (SvgObjectRef) doc;
            OFDSVGObject soh = new OFDSVGObject(this.document, svgObject);
            soh.setParent(this);
            soh.writeIndent(write, index + 1);
        } else if (doc instanceof TextElement) {
            TextElement text = (TextElement) doc;
            TextObjectHandler textObjectHandler = new TextObjectHandler(this.document, text);
            textObjectHandler.setParent(this);
            textObjectHandler.writeIndent(write, index + 1);
        } else if (doc instanceof PathShape) {
            PathShape path = (PathShape) doc;
            PathObjectElement pathObjectElement = new PathObjectElement(this.document, path);
            pathObjectElement.setParent(this);
            pathObjectElement.writeIndent(write, index + 1);
        } else if (doc instanceof EmbeddedImageShape) {
            EmbeddedImageShape image = (EmbeddedImageShape) doc;
            ImageObjectHandler imageObjectHandler = new ImageObjectHandler(this.document, image);
            imageObjectHandler.setParent(this);
            imageObjectHandler.writeIndent(write, index + 1);
        } else if (doc instanceof EdfContainer2) {
            PageBlockElement pt = new PageBlockElement(this.document, (EdfContainer2) doc);
            pt.setParent(this);
            pt.writeIndent(write, index + 1);
        }
    }
}
