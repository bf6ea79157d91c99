/*
 * Reads one Extension element into an ExtensionInfo and writes an ExtensionInfo back as an
 * Extension element. The start tag resolves the target node. RefId is looked up within the page
 * named by PageRef, or in the whole document when no page is found; without a RefId the document
 * itself is the target and its document id becomes the RefId. Property, Data and ExtendData
 * children collect text, which endElement stores as attributes of the ExtensionInfo, and some
 * Property names are also copied onto an image-shape or page target. writeIndent reverses this,
 * putting fixed header values on the start tag and every other stored key in a child element.
 */
package office.io.edf.ofd;

import ralleza.office.dom.uof.AbstractNode;
import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfValueConverter;
import office.dom.edf.EmbeddedImageShape;
import office.dom.edf.ExtensionInfo;
import office.dom.edf.StructNode;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses the contents of the Extension element.
 */
public class ExtensionHandler extends BaseOfdHandler {
    protected static final String EXTENSION_TAG = "Extension";
    private static final String APP_NAME_TAG = "AppName";
    private static final String COMPANY_TAG = "Company";
    private static final String APP_VERSION_TAG = "AppVersion";
    private static final String DATE_TAG = "Date";
    private static final String REF_ID_TAG = "RefId";
    private static final String PAGE_REF_TAG = "PageRef";
    private static final String PROPERTY_TAG = "Property";
    private static final String NAME_ATTR = "Name";
    private static final String TYPE_ATTR3 = "Type";
    private static final String DATA_TAG = "Data";
    private static final String EXTEND_DATA_TAG = "ExtendData";
    private static final String WEB_URL_TAG = "WebURL";
    private static final String WEB_TIMESTAMP_TAG = "WebTimeStamp";
    private static final String TIP_TAG = "Tip";

    private EDFDocument document;
    private ExtensionInfo extensionInfo = null;
    /**
     * Node found by RefId; it stays null when the tag has no RefId, and then the shape and page
     * copies in endElement do nothing.
     */
    private AbstractNode target;
    /**
     * Name and type of the Property being read; each is replaced only when a later Property
     * carries a non-empty value, so a Property without a Name reuses the previous name.
     */
    private String propertyName;
    private String propertyType;

    // Constructor
    public ExtensionHandler(ExtensionInfo e, EDFDocument document) {
        this.document = document;
        this.extensionInfo = e;
        setElementName(EXTENSION_TAG);
        setCurrentPrefix("http://www.ofdspec.org");
    }

    @Override
    public void startElement(String uri, String localName, String qName, 
        Attributes attributes) throws SAXException {
        // Check for our local name
        if (matchesName(EXTENSION_TAG, qName)) {
            logger.trace("开始解析'" + getElementName() + "'");

            EDFPage page = null;

            String pageRef = super.getAttribute(attributes, PAGE_REF_TAG);
            String refId = super.getAttribute(attributes, REF_ID_TAG);

            // When getPageByRef gives null, page stays null and the RefId search below covers the
            // whole document.
            if (isNotEmpty(pageRef)) {
                page = document.getPageByRef(pageRef);
            } 

            if (isNotEmpty(refId)) {
                if (page != null) {
                    // Get the struct node by document, page and identifier.
                    this.target = (StructNode) EdfValueConverter.findNodeById(page, refId);
                } else {
                    this.target = (StructNode) EdfValueConverter.findNodeById(document, refId);
                }
                
                // An ExtensionInfo passed to the constructor is reused; otherwise one is created
                // around the node that was found.
                if (extensionInfo == null) {
                    this.extensionInfo = new ExtensionInfo(this.target);
                }

                extensionInfo.setPageRef(pageRef);               
                this.extensionInfo.setRefId(refId);
            } else {
                // Without a RefId the document is the target, and its document id is stored as the
                // RefId.
                if (extensionInfo == null) {
                    // EDFDocument is the default extension target
                    extensionInfo = new ExtensionInfo(document);
                }
                extensionInfo.setPageRef(pageRef); 
                extensionInfo.setRefId(document.getDocumentAttribute().getDocId());
            }

            // Header attributes are copied only when non-empty, so a reused ExtensionInfo keeps
            // its earlier values for any that are missing.
            String appName = super.getAttribute(attributes, APP_NAME_TAG);
            if (isNotEmpty(appName)) {
                this.extensionInfo.setSoftName(appName);
            }
            String company = super.getAttribute(attributes, COMPANY_TAG);
            if (isNotEmpty(company)) {
                this.extensionInfo.setCompany(company);
            }
            String appVersion = super.getAttribute(attributes, APP_VERSION_TAG);
            if (isNotEmpty(appVersion)) {
                this.extensionInfo.setSoftVersion(appVersion);
            }
            String date = super.getAttribute(attributes, DATE_TAG);
            if (isNotEmpty(date)) {
                this.extensionInfo.setDate(date);
            }

        } else if (matchesName(PROPERTY_TAG, qName)) {
            // Property text is gathered until endElement, while Name and Type come from this start
            // tag.
            setCollecting(true);
            String name = super.getAttribute(attributes, NAME_ATTR);
            if (isNotEmpty(name)) {
                this.propertyName = name;
            }
            String type = super.getAttribute(attributes, TYPE_ATTR3);
            if (isNotEmpty(type)) {
                this.propertyType = type;
            }

        } else if (matchesName(DATA_TAG, qName)) {
            setCollecting(true);
        } else if (matchesName(EXTEND_DATA_TAG, qName)) {
            setCollecting(true);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (matchesName(PROPERTY_TAG, qName)) {
            String value = getCollectedText();
            // Empty text falls back to the Type attribute, so <Property Name="X" Type="T"/> stores
            // X=T.
            if (value == null || value.length() < 1) {
                value = this.propertyType;
            }

            extensionInfo.setAttribute(this.propertyName, value);
            // Values are copied onto the target only when non-null.
            if (value != null) {
                if (target instanceof EmbeddedImageShape) {
                    // 'Tip' becomes the image description
                    EmbeddedImageShape embeddedImage = (EmbeddedImageShape) target;

                    // The name is matched ignoring case, so "tip" or "TIP" also sets the image
                    // description.
                    if (this.propertyName != null && TIP_TAG.equalsIgnoreCase(this.propertyName)) {
                        embeddedImage.getProperties().setDescription(value);
                    }

                } else if (target instanceof EDFPage) {
                    // Set the web properties of EDFPage.
                    EDFPage page = (EDFPage)target;
                    // WebURL and WebTimeStamp, matched ignoring case, go to the page attributes;
                    // other names stay only in the ExtensionInfo.
                    if (this.propertyName != null) {
                        if (WEB_URL_TAG.equalsIgnoreCase(this.propertyName)) {
                            page.getPageAttributes().setWebUrl(value);

                        } else if (WEB_TIMESTAMP_TAG.equalsIgnoreCase(this.propertyName)) {
                            page.getPageAttributes().setWebTimeStamp(value);
                        }
                    }
                }
            }

        } else if (matchesName(DATA_TAG, qName)) {
            // Data and ExtendData are stored under their tag names, which writeIndent recognises
            // so it can write them back as elements.
            String data = getCollectedText();
            extensionInfo.setAttribute(DATA_TAG, data);

        } else if (matchesName(EXTEND_DATA_TAG, qName)) {
            String extendData = getCollectedText();
            extensionInfo.setAttribute(EXTEND_DATA_TAG, extendData);
        }

        // The superclass runs only after the collected text has been read above.
        super.endElement(uri, localName, qName);
    }

    @Override
    public void writeIndent(Writer writer, int indent) throws IOException {
        writeElementStart(writer, indent, qualifyLocal(EXTENSION_TAG));

        // AppName is written without a null check, unlike the optional attributes below.
        writeStringAttribute(writer, qualifyByMode(APP_NAME_TAG, 1), extensionInfo.getSoftName());

        if (extensionInfo.getCompany() != null) {
            writeStringAttribute(writer, qualifyByMode(COMPANY_TAG, 1), extensionInfo.getCompany());
        }

        if (extensionInfo.getSoftVersion() != null) {
            writeStringAttribute(writer, qualifyByMode(APP_VERSION_TAG, 1), extensionInfo.getSoftVersion());
        }

        if (extensionInfo.getDate() != null) {
            writeStringAttribute(writer, qualifyByMode(DATE_TAG, 1), extensionInfo.getDate());
        }

        // An ExtensionInfo backed by a node writes its stored PageRef and the value of
        // getExtension as RefId; otherwise RefId is the document id.
        if (extensionInfo.getNode() != null) {
            // write PageRef, if any
            writeStringAttribute(writer, qualifyByMode(PAGE_REF_TAG, 1), extensionInfo.getAttribute(PAGE_REF_TAG));
            writeStringAttribute(writer, qualifyByMode(REF_ID_TAG, 1), extensionInfo.getExtension());
        } else {
            writeStringAttribute(writer, qualifyByMode(REF_ID_TAG, 1), document.getDocumentAttribute().getDocId());
        }

        closeOpenTagWithNewline(writer, indent);

        // Keys are written in the order propertyNames returns them, and keys matching the header
        // names listed below are skipped.
        Enumeration keys = extensionInfo.propertyNames();
        if (keys != null) {
            while(keys.hasMoreElements()) {
                String key = keys.nextElement().toString();

                if ("SoftName".equals(key) || "SoftVersion".equals(key) 
                    || "Company".equals(key) || "Date".equals(key)
                    || "RefId".equals(key) || "PageRef".equals(key) ) {
                    // Ignored
                } else {
                    if (EXTEND_DATA_TAG.equals(key)) {
                        writeElementStart(writer, indent + 1, qualifyLocal(EXTEND_DATA_TAG));
                        closeOpenTagWithNewline(writer, indent + 1);
                        writeText(writer, extensionInfo.getAttribute(key));
                        writeElementEnd(writer, indent + 1);
                    
                    } else if (DATA_TAG.equals(key)) {
                        writeElementStart(writer, indent + 1, qualifyLocal(DATA_TAG));
                        closeOpenTagWithNewline(writer, indent + 1);
                        writeText(writer, extensionInfo.getAttribute(key));
                        writeElementEnd(writer, indent + 1);

                    } else {
                        // Normal Properties
                        writeElementStart(writer, indent + 1, qualifyLocal(PROPERTY_TAG));

                        // Only Name is written, so a value that came from the Type fallback comes
                        // back as text with no Type attribute.
                        writeStringAttribute(writer, qualifyByMode(NAME_ATTR, 1), key);
                        closeOpenTagWithNewline(writer, indent + 1);
                        writeText(writer, extensionInfo.getAttribute(key));
                        writeElementEnd(writer, indent + 1);
                    }
                }
            }
        }
        writeElementEnd(writer, indent);
    }

    /**
     * Returns the instance filled by reading, which startElement may have created.
     */
    public ExtensionInfo getExtensionInfo() {
        return extensionInfo;
    }
}
