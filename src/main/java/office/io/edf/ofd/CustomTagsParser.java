/*
 * Reads the CustomTags index and each custom tag file it names, and writes both back. A CustomTag
 * start tag creates a Part carrying its NameSpace attribute. The FileLoc text becomes the Part's
 * entry name, and that file is parsed at once into the Part with a DocumentRootWriter. The
 * CustomTag end tag adds the Part to the container. Writing emits the index first, then rewrites
 * each modified file, changing the namespace map installed through XmlNodeHandler.setNamespaces
 * around each one.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import office.dom.edf.Part;
import office.dom.edf.PartSet;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 读写&lt;CustomTags&gt;元素及其引用的自定义标签文件
 *
 */
public class CustomTagsParser extends BaseOfdHandler {
    public static final String CUSTOM_TAGS_TAG = "CustomTags";
    private static final String CUSTOM_TAG_TAG = "CustomTag";
    private static final String NAME_SPACE_ATTR = "NameSpace";
    private static final String FILE_LOC_TAG = "FileLoc";

    /**
     * 客户标记容器
     */
    private PartSet customTagContainer;

    /**
     * Not cleared at the CustomTag end tag; FileLoc and the CustomTag end both act on whichever
     * Part was created last.
     */
    private Part currentTag;

    /**
     * 当前所属文档，XML元素读写需要该对象
     */
    private EDFDocument document;

    public CustomTagsParser(PartSet customTagContainer, EDFDocument document) {
        this.setElementName(CUSTOM_TAGS_TAG);
        this.setCurrentPrefix("http://www.ofdspec.org");
        this.document = document;
        this.customTagContainer = customTagContainer;
        this.setDataPackage(document.getDataPackage());
    }

    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.setCollecting(false);
        if (isElement(CUSTOM_TAGS_TAG, qName)) {
            logger.trace("开始解析'" + qName + "'");
        } else if (isElement(CUSTOM_TAG_TAG, qName)) {
            String prefix = getAttribute(attributes, NAME_SPACE_ATTR);
            this.currentTag = new Part();
            currentTag.setSchema(prefix);
        } else if (isElement(FILE_LOC_TAG, qName)) {
            super.setCollecting(true);
        }
    }

    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        if (isElement(FILE_LOC_TAG, qName)) {
            String content = super.getCollectedText();
            if (this.currentTag != null) {
                // Before the file is read, the Part records this parser's base path as its
                // directory and the escaped FileLoc text as its entry name.
                this.currentTag.setDirName(this.getBasePath());
                this.currentTag.setEntryName(escapeXml(content));
                DocumentRootWriter tagParser = new DocumentRootWriter(document, currentTag);
                tagParser.setParent(this);
                tagParser.setElementName("CustomTagRoot");
                try {
                    this.readPart(content, tagParser);
                } catch (Throwable error) {
                    this.logger.warn(error.getMessage());
                }
            }
        } else if (isElement(CUSTOM_TAG_TAG, qName)) {
            if (this.customTagContainer != null && this.currentTag != null) {
                this.customTagContainer.addPart(currentTag);
            }
        }
        super.endElement(uri, localName, qName);
    }

    public void onChildEnd(XmlNodeHandler childHandler) {
        super.onChildEnd(childHandler);
    }

    public void writeIndent(Writer writer, int indentLevel) throws IOException {
        // The check is on the document's container, while the loops below iterate the container
        // given to the constructor.
        if (this.document.getCustomTagContainer() == null) {
            return;
        }

        // XML声明
        writeElementStart(writer, indentLevel, "?xml version=\"1.0\" encoding=\"UTF-8\"?");
        // 结束标签或换行
        this.closeOpenTagWithNewline(writer, indentLevel);
        // <CustomTags
        writeElementStart(writer, indentLevel, qualifyLocal(CUSTOM_TAGS_TAG));
        // Namespace declarations are written on the CustomTags tag only when there are any.
        String allPrefix = this.getNamespaceDeclarations();
        if (allPrefix.length() > 0) {
            writeRawAttribute(writer, allPrefix);
        }
        // 结束标签或换行
        this.closeOpenTagWithNewline(writer, indentLevel);
        // <CustomTag>
        for (Part customTagFile : this.customTagContainer.getParts()) {
            writeElementStart(writer, indentLevel + 1, qualifyLocal(CUSTOM_TAG_TAG));
            writeStringAttribute(writer, NAME_SPACE_ATTR, customTagFile
                    .getSchema());
            this.closeOpenTagWithNewline(writer, indentLevel + 1);
            // <FileLoc>
            writeElementStart(writer, indentLevel + 2, qualifyLocal(FILE_LOC_TAG));
            writeText(writer, super.resolveEntryName(customTagFile.getEntryName()));
            writeElementEnd(writer, indentLevel + 2);
            // </CustomTag>
            writeElementEnd(writer, indentLevel + 1);
        }
        // </CustomTags>
        writeElementEnd(writer, indentLevel);

        // 生成定制标记文件
        // <CustomTagRoot>
        writer.flush();
        // After the index is flushed, the map starts with only the ofd namespace. Each modified
        // file adds its own schema-to-prefix pair just for its write and removes it afterwards, so
        // one file never carries another's prefix. Unmodified files are skipped, and the map with
        // only ofd is installed again at the end.
        HashMap namespaceMap = new HashMap(1);
        namespaceMap.put("http://www.ofdspec.org", "ofd");
        for (Part customTagFile : this.customTagContainer.getParts()) {
            if (!customTagFile.isModified()) {
                continue;
            }
            // 设置命名空间
            namespaceMap.put(customTagFile.getSchema(), customTagFile
                    .getPrefix());
            XmlNodeHandler.setNamespaces(namespaceMap);
            DocumentRootWriter rootNodeHandler = new DocumentRootWriter(
                    document, customTagFile);
            // 重要，设置当前目录
            rootNodeHandler.setBasePath(this.getBasePath());
            rootNodeHandler.setParent(this);
            // Written under the same resolved entry name that FileLoc received above.
            this.writePart(this.resolveEntryName(customTagFile.getEntryName()),
                    rootNodeHandler);
            // 删除命名空间
            namespaceMap.remove(customTagFile.getSchema());
        }
        // 设置命名空间
        XmlNodeHandler.setNamespaces(namespaceMap);
    }
}
