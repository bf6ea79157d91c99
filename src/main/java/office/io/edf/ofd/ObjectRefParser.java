/*
 * Builds and writes a tree of Node2 objects from arbitrary nested XML, recording ObjectRef
 * elements as references. A tag matching this parser's element name names the node. A tag whose
 * name contains "ObjectRef" starts a reference, named by its PageRef attribute and filled with ids
 * from its text. Any other tag gets a nested ObjectRefParser, whose node becomes a child when it
 * ends. The owning Part supplies the namespace prefix for writing.
 */
package office.io.edf.ofd;

import office.dom.edf.EdfNode2;
import office.dom.edf.Node2;
import office.dom.edf.Part;
import ralleza.office.io.XmlNodeHandler;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 表示一个文档对象，该类的实例中可嵌套包含其它的文档实例
 *
 */
public class ObjectRefParser extends BaseOfdHandler {
    private static final String OBJECT_REF_TAG = "ObjectRef";
    private static final String PAGE_REF_ATTR = "PageRef";

    private Node2 objectContainer;
    /**
     * Only its prefix is read here, to qualify written names; it is handed unchanged to nested
     * parsers.
     */
    private Part owner;
    /**
     * 临时成员变量
     */
    private Node2.Reference2 pageRef;

    public ObjectRefParser(Part owner, Node2 objectContainer) {
        this.owner = owner;
        this.objectContainer = objectContainer;
    }

    public Node2 getObjectContainer() {
        return this.objectContainer;
    }

    @Override
    public String qualifyLocal(String name) {
        String prefix = this.owner.getPrefix();
        String qualifyName = (prefix != null) ? prefix + ":" : "";
        return qualifyName + name;
    }

    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // DocumentRootWriter and parent parsers set the element name to the incoming tag before
        // forwarding it, so their first event takes this branch and names the node with the full
        // tag name.
        if (this.getElementName().equalsIgnoreCase(qName)) {
            if (this.objectContainer == null) {
                this.objectContainer = new EdfNode2();
            }
            objectContainer.setName(qName);
            this.setCollecting(true);
        } else if (qName.indexOf(OBJECT_REF_TAG) > -1) {
            this.setCollecting(false);
            // PageRef属性表示被引用对象在文件系统中的目录名
            String pageRefName = attributes.getValue(PAGE_REF_ATTR);
            // A fresh Reference2 per ObjectRef; the pageRef field carries it to the matching end
            // tag.
            this.pageRef = new Node2.Reference2();
            this.pageRef.setName(pageRefName);
            this.setCollecting(true);
        } else {
            this.setCollecting(false);
            Node2 childNode2 = new EdfNode2();
            ObjectRefParser childNode2Handler = new ObjectRefParser(owner,
                    childNode2);
            childNode2Handler.setParent(this);
            childNode2Handler.setElementName(qName);
            this.getManager().addHandler(childNode2Handler);
            childNode2Handler.setBasePath(this.getBasePath());
            childNode2Handler.startElement(uri, localName, qName, attributes);
        }
    }

    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        if (qName.indexOf(OBJECT_REF_TAG) > -1) {
            String reference = super.getCollectedText();
            // Empty ObjectRef text adds no reference; otherwise parseIds reads the ids from the
            // text and the reference is stored on this node.
            if (!StringTool.isEmpty(reference)) {
                this.pageRef.parseIds(reference);
                this.objectContainer.addReference(this.pageRef);
            }
        }
        super.endElement(uri, localName, qName);
    }

    @Override
    public void onChildEnd(XmlNodeHandler childHandler) {
        if (childHandler instanceof ObjectRefParser) {
            Node2 node = ((ObjectRefParser) childHandler).getObjectContainer();
            this.objectContainer.addChild(node);
        }
        super.onChildEnd(childHandler);
    }

    public void writeIndent(Writer writer, int indentLevel) throws IOException {
        writeElementStart(writer, indentLevel, qualifyLocal(this.objectContainer.getName()));

        // 结束标签或换行
        this.closeOpenTagWithNewline(writer, indentLevel);
        List children = this.objectContainer.getChildren();
        // A node with children writes only its children; references or the key are written only
        // for a leaf.
        if (children == null || children.isEmpty()) {
            List references = this.objectContainer.getReferences();
            if (references != null) {

                for (Iterator it = references.iterator(); it.hasNext(); ) {
                    Node2.Reference2 ref = (Node2.Reference2) it.next();
                    // Each id gets its own ObjectRef element carrying the reference name as
                    // PageRef, so a reference with ids a and b writes two elements with the same
                    // PageRef.
                    for (String id : ref.getIds()) {
                        writeElementStart(writer, indentLevel + 1, qualifyLocal(OBJECT_REF_TAG));
                        // 生成属性
                        writeStringAttribute(writer, PAGE_REF_ATTR, ref.getName());
                        // 结束开始标签，没有换行符
                        this.closeOpenTag(writer, indentLevel + 1);
                        // The start tag was closed without a newline, so the id sits inline
                        // between the tags.
                        writeText(writer, id);
                        writeElementEnd(writer, indentLevel + 1);
                    }
                }
            } else {
                // With no reference list the node's key is written as text; a non-null but empty
                // list writes nothing.
                writeText(writer, this.objectContainer.getKey());
            }
        } else {
            // 生成子节点
            for (Iterator it = children.iterator(); it.hasNext(); ) {
                Node2 child = (Node2) it.next();
                ObjectRefParser objectRefParser = new ObjectRefParser(owner,
                        child);
                objectRefParser.writeIndent(writer, indentLevel + 1);
            }
        }
        writeElementEnd(writer, indentLevel);
    }

}
