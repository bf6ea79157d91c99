/*
 * Reads a document's CommonData element into the EDFDocument's settings, resources and template
 * pages, and writes them back out. DefaultUnit, MaxUnitID, PublicRes, DocumentRes and DefaultCS
 * are collected as text and applied at their end tags. PageArea and TemplatePage go to child
 * handlers registered with the manager, and finished template pages come back through onChildEnd.
 * A resource name makes its part be read at once with a ResourceElementWriter, and the default
 * color space id is resolved only at the CommonData end tag. writeIndent emits the same elements
 * from the document's current state.
 */
package office.io.edf.ofd;

import office.dom.edf.DocSettings;
import office.dom.edf.EDFDocument;
import office.dom.edf.Watermark;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.graphics.ColorSpace;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 解析元素 &lt;CommonData&gt;
 */
public class CommonDataParser extends BaseOfdHandler {
    protected static final String COMMON_DATA_TAG = "CommonData";
    private static final String DEFAULT_UNIT_TAG = "DefaultUnit";
    private static final String MAX_UNIT_ID_TAG = "MaxUnitID";
    private static final String PAGE_AREA_TAG = "PageArea";
    private static final String PUBLIC_RES_TAG = "PublicRes";
    private static final String DOCUMENT_RES_TAG = "DocumentRes";
    private static final String DEFAULT_CS_TAG = "DefaultCS";

    /**
     * Supplies settings, page attributes, resource containers and template pages for both reading
     * and writing; the constructor dereferences it, so a null document fails there.
     */
    private EDFDocument document = null;
    private DocSettings docSettings = null;
    /**
     * Keeps the DefaultCS id until the CommonData end tag, so the lookup runs after every resource
     * part named inside the element has been read.
     */
    private String defaultColorSpace = null;

    public CommonDataParser(EDFDocument document) {
        this.document = document;
        this.docSettings = document.getEDFDocAttribute();
        setCurrentPrefix("http://www.ofdspec.org");
        this.setDataPackage(document.getDataPackage());
    }

    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // Collection is switched off at every start tag, so only text of the elements that
        // re-enable it below is gathered.
        super.setCollecting(false);
        if (matchesElement(COMMON_DATA_TAG, qName)) {
            logger.trace("开始解析'" + getElementName() + "'");
            // Defaults set when CommonData opens: unit code 5 and scale 1.0, which a DefaultUnit
            // child may later change.
            this.docSettings.setUnit((byte) 5);
            this.docSettings.setScale(1.0F);
        } else if (matchesElement(DEFAULT_UNIT_TAG, qName)) {
            super.setCollecting(true);
        } else if (matchesElement(MAX_UNIT_ID_TAG, qName)) {
            super.setCollecting(true);
        } else if (matchesElement(PAGE_AREA_TAG, qName)) {
            // The child is registered with the manager and then handed this start event directly,
            // so it also sees its own opening tag.
            PageAreaElement pageAreaAttr = new PageAreaElement(document.getPageAttribute());
            pageAreaAttr.setParent(this);
            pageAreaAttr.setElementName(qName);
            this.getManager().addHandler(pageAreaAttr);
            pageAreaAttr.startElement(uri, localName, qName, attributes);
        } else if (isElement(PUBLIC_RES_TAG, qName)) {
            super.setCollecting(true);
        } else if (isElement(DOCUMENT_RES_TAG, qName)) {
            super.setCollecting(true);
        } else if (matchesElement("TemplatePage", qName)) {
            // A new Watermark per TemplatePage; the child handler fills it and onChildEnd adds it
            // to the document.
            Watermark templatePage = new Watermark();

            TemplatePageHandler templatePageHandler = new TemplatePageHandler(templatePage, document);
            templatePageHandler.setParent(this);
            templatePageHandler.setElementName(qName);
            this.getManager().addHandler(templatePageHandler);
            templatePageHandler.setBasePath(this.getBasePath());
            templatePageHandler.startElement(uri, localName, qName, attributes);
        } else if (matchesElement(DEFAULT_CS_TAG, qName)) {
            super.setCollecting(true);
        }
    }

    public void onChildEnd(XmlNodeHandler childHandler) {
        if (childHandler instanceof TemplatePageHandler) {
            Watermark templatePage = ((TemplatePageHandler) childHandler)
                    .getTemplatePage();
            // Template pages are added in the order their handlers finish, which is the order
            // writeIndent later writes them.
            this.document.addTemplatePage(templatePage);
        }
        super.onChildEnd(childHandler);
    }

    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        UOFResourceCollection resourceCollection = null;
        if (matchesElement(DEFAULT_UNIT_TAG, qName)) {
            String unit = this.getCollectedText();
            if (isNotEmpty(unit)) {
                this.docSettings.setUnit((byte) 5);
                // Only the scale comes from DefaultUnit; the unit stays 5. For example "0.5" sets
                // scale 0.5, while non-numeric text makes Float.valueOf throw
                // NumberFormatException.
                this.docSettings.setScale(Float.valueOf(unit).floatValue());
            }
        } else if (matchesElement(MAX_UNIT_ID_TAG, qName)) {
            String maxUnitID = this.getCollectedText();
            if (isNotEmpty(maxUnitID)) {
                this.docSettings.setMaxUnitID(Long.valueOf(maxUnitID)
                        .longValue());
                // resetCurrentObjId runs right after the new maximum is stored, so it sees the
                // value just read.
                document.resetCurrentObjId();
            }
        } else if (isElement(PUBLIC_RES_TAG, qName)) {
            String publicResName = this.getCollectedText();
            if (isNotEmpty(publicResName)) {
                // Public resources use a container created with true. The part is parsed
                // immediately, and the container is marked loaded only when readPart returns; an
                // IOException is logged, not rethrown.
                resourceCollection = this.document
                        .createResourceContainer(true);
                resourceCollection.setEntryName(escapeXml(publicResName));

                ResourceElementWriter publicResAttr = new ResourceElementWriter(
                        resourceCollection, document);
                publicResAttr.setBasePath(this.getBasePath());
                publicResAttr.setParent(this);
                try {
                    this.readPart(publicResName, publicResAttr);
                    resourceCollection.setLoaded(true);
                } catch (IOException error) {
                    super.logger.error("读取公共资源" + publicResName + "时错误", error);
                }
            }
        } else if (isElement(DOCUMENT_RES_TAG, qName)) {
            String resName = this.getCollectedText();
            if (isNotEmpty(resName)) {
                // Document resources use a container created with false and are not marked loaded
                // here, even after a successful read.
                resourceCollection = this.document.createResourceContainer(
                        false);
                resourceCollection.setEntryName(escapeXml(resName));
                ResourceElementWriter documentResAttr = new ResourceElementWriter(
                        resourceCollection, document);
                documentResAttr.setBasePath(this.getBasePath());
                documentResAttr.setParent(this);
                try {
                    this.readPart(resName, documentResAttr);
                } catch (IOException error) {
                    super.logger.error("读取文档资源" + resName + "时错误", error);
                }
            }
        } else if (isElement(DEFAULT_CS_TAG, qName)) {
            this.defaultColorSpace = this.getCollectedText();
        } else if (isElement(COMMON_DATA_TAG, qName)
                && isNotEmpty(this.defaultColorSpace)) {
            // If no ColorSpace container exists, one is created before the lookup. When
            // findGraphic finds no color space with the id, the settings keep their current one.
            resourceCollection = this.document
                    .getResourceContainer(ColorSpace.class);
            if (resourceCollection == null) {
                resourceCollection = this.document.createResourceContainer();
            }
            ColorSpace colorSpace = resourceCollection.findGraphic(this.defaultColorSpace);
            if (colorSpace != null) {
                this.docSettings.setColorSpace(colorSpace);
            }
        }
        super.endElement(uri, localName, qName);
    }

    public void writeIndent(Writer writer, int indentLevel) throws IOException {
        if (this.document == null) {
            return;
        }
        // Settings are fetched again at write time, so changes made after construction are
        // written.
        this.docSettings = document.getEDFDocAttribute();
        if (this.docSettings == null) {
            return;
        }
        // <CommonData>
        writeElementStart(writer, indentLevel, qualifyLocal(COMMON_DATA_TAG));
        closeOpenTagWithNewline(writer, indentLevel);

        // <MaxUnitID>，没有读取到时根据对象id与子对象数量生成
        if (this.docSettings == null || this.docSettings.getMaxUnitID() == 0) {
            // With no MaxUnitID read (zero), a value is derived from the document's unique id plus
            // 2000 per child: id 10 with 3 children writes 6010. Both branches narrow the long to
            // int.
            long id = Long.valueOf(document.getUniqueId(document.getClass()));
            writeElementStart(writer, indentLevel + 1, qualifyLocal(MAX_UNIT_ID_TAG));
            writeInt(writer, (int) id + 2000 * document.getChildrenCount());
        } else {
            writeElementStart(writer, indentLevel + 1, qualifyLocal(MAX_UNIT_ID_TAG));
            writeInt(writer, (int) this.docSettings.getMaxUnitID());
        }
        // </MaxUnitID>
        writeElementEnd(writer, indentLevel);

        // <PageArea>
        PageAreaElement pageAreaAttr = new PageAreaElement(document.getPageAttribute());
        pageAreaAttr.setElementName(PAGE_AREA_TAG);
        pageAreaAttr.writeIndent(writer, indentLevel + 1);

        // The two loops split the containers. One whose isEmpty() is true is written as PublicRes,
        // and only if its entry is in the data package or it is modified. One whose isEmpty() is
        // false is always written as DocumentRes.
        List resourceCollectionList = document.getResourceContainers();
        // <PublicRes>
        for (Iterator it = resourceCollectionList.iterator(); it.hasNext(); ) {
            UOFResourceCollection collection = (UOFResourceCollection) it.next();
            if (!collection.isEmpty()) {
                continue;
            }
            String resourceName = collection.getEntryName();
            if (!document.getDataPackage().contains(resourceName) && !collection.isModified()) {
                continue;
            }

            // <PublicRes>
            writeElementStart(writer, indentLevel + 1, qualifyLocal(PUBLIC_RES_TAG));
            writeText(writer, this.resolveEntryName(resourceName));
            // </PublicRes>
            writeElementEnd(writer, indentLevel);
        }

        // <DocumentRes>
        for (Iterator it = resourceCollectionList.iterator(); it.hasNext(); ) {
            UOFResourceCollection collection = (UOFResourceCollection) it.next();
            // 是文档资源集
            if (!collection.isEmpty())
            {
                writeElementStart(writer, indentLevel + 1, qualifyLocal(DOCUMENT_RES_TAG));
                writeText(writer, this.resolveEntryName(collection.getEntryName()));
                // </DocumentRes>
                writeElementEnd(writer, indentLevel);
            }
        }

        // <TemplatePage>
        for (int i = 0, size = document.getTemplateCount(); i < size; i++) {
            // <TemplatePage>
            Watermark templatePage = document.getTemplateAt(i);
            // Each template page gets a fresh handler with this parser's base path, so relative
            // part names resolve the same way as when reading.
            TemplatePageHandler templatePageAttr = new TemplatePageHandler(
                    templatePage, document);
            templatePageAttr.setElementName("TemplatePage");
            templatePageAttr.setBasePath(this.getBasePath());
            templatePageAttr.writeIndent(writer, indentLevel + 1);
        }

        // <DefaultCS>,默认颜色空间
        if (docSettings.hasAttribute(Integer.valueOf(1073807368))) {
            // Written only when the settings report the attribute with the key above and hold a
            // color space; the id written is the one the reader passes to findGraphic.
            ColorSpace colorSpace = docSettings.getColorSpace();
            if (colorSpace != null) {
                writeElementStart(writer, indentLevel, qualifyLocal(DEFAULT_CS_TAG));
                writeText(writer, colorSpace.getId());
                closeOpenTagWithNewline(writer, indentLevel);
                writeElementEnd(writer, indentLevel);
            }
        }

        // </CommonData>
        writeElementEnd(writer, indentLevel);
    }
}
