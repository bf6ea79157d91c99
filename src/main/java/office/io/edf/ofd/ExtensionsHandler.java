/*
 * Reads an Extensions element by handing each Extension child to a new ExtensionHandler and adding
 * the ExtensionInfo it builds to a shared ItemContainer. It writes the container back as an
 * Extensions document. Reading relies on the manager to route the child's later events and to call
 * onChildEnd when the child finishes, while writing creates one ExtensionHandler per stored item.
 */
package office.io.edf.ofd;

import ralleza.office.dom.uof.ItemContainer;
import ralleza.office.dom.uof.MetaInfo;
import ralleza.office.io.XmlNodeHandler;
import office.dom.edf.EDFDocument;
import office.dom.edf.ExtensionInfo;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses the contents of the Extensions element.
 */
public class ExtensionsHandler extends BaseOfdHandler {
    private static final String EXTENSIONS_TAG = "Extensions";

    private EDFDocument document;
    /**
     * Shared with the caller: reading adds items to it, and writing lists them.
     */
    private ItemContainer extensionContainer = null;

    // Constructor
    public ExtensionsHandler(ItemContainer extensionContainer, EDFDocument document) {
        this.document = document;
        this.extensionContainer = extensionContainer;
        setElementName(EXTENSIONS_TAG);
        setCurrentPrefix("http://www.ofdspec.org");
    }

    @Override
    public void startElement(String uri, String localName, String qName, 
        Attributes attributes) throws SAXException {
        // Check for our local name
        if (matchesName(EXTENSIONS_TAG, qName)) {
            logger.trace("开始解析'" + getElementName() + "'");

        } else if (matchesName(ExtensionHandler.EXTENSION_TAG, qName)) {
            // Null info makes the child create its own ExtensionInfo from the tag's RefId or from
            // the document.
            ExtensionHandler extensionHandler = new ExtensionHandler(null, document);
            extensionHandler.setParent(this);
            extensionHandler.setElementName(qName);
            getManager().register(extensionHandler);
            // The child gets this handler's package before its start tag is processed.
            extensionHandler.setDataPackage(getOpcPackage());
            // Delegate to handler
            extensionHandler.startElement(uri, localName, qName, attributes);
        }
    }

    @Override
    public void onChildEnd(XmlNodeHandler childHandler) {
        if (childHandler instanceof ExtensionHandler) {
            ExtensionHandler extensionHandler = (ExtensionHandler) childHandler;
            // Each finished Extension adds one item, so repeated Extension elements become
            // separate items.
            this.extensionContainer.addItem(extensionHandler.getExtensionInfo());
        }
        super.onChildEnd(childHandler);
    }

    @Override
    public void writeIndent(Writer writer, int indent) throws IOException {
 
        // XML declaration
        writeElementStart(writer, indent, "?xml version=\"1.0\" encoding=\"UTF-8\"?");
        // The declaration text above is passed to writeElementStart as an element name and closed
        // here, before the root element.
        closeOpenTagWithNewline(writer, indent);

        writeElementStart(writer, indent, qualifyLocal(EXTENSIONS_TAG));
        // namespace declaration
        String namespaceDeclaration = getNamespaceDeclarations();
        // Namespace declarations are written raw on the root element, and only when there are any.
        if (namespaceDeclaration.length() > 0) {
            writeRawAttribute(writer, namespaceDeclaration);
        }
        closeOpenTagWithNewline(writer, indent);

        for (MetaInfo extensionInfo : this.extensionContainer.getItems()) {
            // Every item must be an ExtensionInfo; any other MetaInfo makes this cast throw
            // ClassCastException.
            ExtensionHandler extensionHandler = new ExtensionHandler((ExtensionInfo) extensionInfo, document);
            // Delegate to handler
            extensionHandler.setParent(this);
            extensionHandler.setDataPackage(getOpcPackage());
            extensionHandler.writeIndent(writer, indent + 1);
        }

        writeElementEnd(writer, indent);
    }

}
