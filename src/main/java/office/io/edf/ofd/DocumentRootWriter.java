/*
 * Reads and writes a free-form XML file, such as a custom tag file, as a Part holding a tree of
 * nodes. While the Part has no name, the first start tag is taken as the root. Its xmlns:
 * declarations set the Part's prefix and schema, and its name is stored without the prefix. Every
 * later start tag goes to a new ObjectRefParser, whose node joins the Part when that child
 * finishes. Writing reverses this, giving the root its namespace declaration and writing each
 * stored node through an ObjectRefParser.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import office.dom.edf.EdfNode2;
import office.dom.edf.Node2;
import office.dom.edf.Part;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 用来读写自定义格式的文档，如自定义标签文件
 */
public class DocumentRootWriter extends BaseOfdHandler {
    private Part rootNode;

    private EDFDocument rootDocument;

    public DocumentRootWriter(EDFDocument document, Part rootNode) {
        this.rootDocument = document;
        this.rootNode = rootNode;
    }

    /**
     * Uses the Part's prefix rather than the handler's: prefix "ct" and name "Root" give
     * "ct:Root", and a null prefix leaves the bare name.
     */
    @Override
    public String qualifyLocal(String name) {
        String prefix = this.rootNode.getPrefix();
        String qualifyName = (prefix != null) ? prefix + ":" : "";
        return qualifyName + name;
    }

    /**
     * 解析元素
     */
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        if (this.rootNode == null) {
            this.rootNode = new Part();
        }
        // A Part that already has a name counts as having seen its root, so all its start tags
        // create child nodes.
        if (this.rootNode.getName() == null) {
            for (int i = 0; i < attributes.getLength(); i++) {
                String attrName = attributes.getQName(i);
                String value = attributes.getValue(i);
                // With several xmlns: declarations the last one sets both prefix and schema; a
                // plain xmlns without a colon is ignored.
                if (attrName.startsWith("xmlns:")) {
                    this.rootNode.setPrefix(attrName
                            .substring("xmlns:".length()));
                    this.rootNode.setSchema(value);
                }
            }
            String rootPrefix = this.rootNode.getPrefix();
            // The prefix is stripped only when the tag uses it: with prefix "ct", "ct:Root" is
            // stored as "Root", while "Root" stays as it is.
            this.rootNode.setName(rootPrefix != null && qName.startsWith(rootPrefix + ":")
                    ? qName.substring(rootPrefix.length() + 1) : qName);
        } else {
            // 生成子节点
            Node2 node2 = new EdfNode2();
            // The child's element name is set to this tag before the event is forwarded, so the
            // child treats the tag as its own element.
            ObjectRefParser childTagHandler = new ObjectRefParser(
                    this.rootNode, node2);
            childTagHandler.setParent(this);
            childTagHandler.setElementName(qName);
            this.getManager().addHandler(childTagHandler);
            childTagHandler.setBasePath(this.getBasePath());
            childTagHandler.startElement(uri, localName, qName, attributes);
        }
    }

    public void onChildEnd(XmlNodeHandler childHandler) {
        if (childHandler instanceof ObjectRefParser) {
            ObjectRefParser writer = (ObjectRefParser) childHandler;
            this.rootNode.addNode(writer.getObjectContainer());
        }
        super.onChildEnd(childHandler);
    }

    public void writeIndent(Writer writer, int indentLevel) throws IOException {
        // The XML declaration and the namespace declaration are written only at indent level 0,
        // where this element starts its own file.
        if (indentLevel == 0) {
            writeElementStart(writer, indentLevel, "?xml version=\"1.0\" encoding=\"UTF-8\"?");
            // 结束标签或换行
            this.closeOpenTagWithNewline(writer, indentLevel);
        }
        // 根元素开始标签
        writeElementStart(writer, indentLevel, qualifyLocal(this.rootNode.getName()));
        // 根元素的命名空间声明
        if (indentLevel == 0) {
            String prefix = this.rootNode.getPrefix();
            if (prefix != null) {
                writeRawAttribute(writer, "xmlns:" + prefix + "=\""
                        + this.rootNode.getSchema() + "\"");
            }
        }
        // 结束标签/结束标签或换行
        this.closeOpenTagWithNewline(writer, indentLevel);
        // 生成子节点
        List children = this.rootNode.getNodes();
        if (children != null)
            for (Iterator it = children.iterator(); it.hasNext(); ) {
                Node2 child = (Node2) it.next();
                ObjectRefParser objectRefParser = new ObjectRefParser(
                        this.rootNode, child);
                objectRefParser.writeIndent(writer, indentLevel + 1);
            }
        // 根元素结束标签
        writeElementEnd(writer, indentLevel);
    }
}
