/*
 * Parses a FixedDocument part. On the root element it first reads the part's relationships file,
 * if the package has one. Each PageContent element creates a sealed EDF page, gives it a unique id
 * and adds it to the document. It then parses the part named in the element's Source attribute
 * with a handler bound to that page. When the root element closes, every EDF hyperlink whose URL
 * has a fragment is pointed at the page and shape registered under that fragment. XpsHelper's
 * caches are cleared afterwards.
 */
package ralleza.office.io.edf.xps;

import office.dom.edf.EDFPage;
import office.dom.edf.EdfFrame;
import ralleza.office.dom.uof.ElementContainer;
import ralleza.office.dom.uof.Hyperlink;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FixedDocumentParser extends XpsElementHandler {
    private static Log log = LogFactory.getLog(FixedDocumentParser.class);

    private static final String FIXED_DOC_RELS_PATH = "_rels/FixedDoc.fdoc.rels";

    //root
    private static final String FIXED_DOCUMENT_TAG = "FixedDocument";
    private static final String PAGE_CONTENT_TAG = "PageContent";
    private static final String LINK_TARGETS_TAG = "PageContent.LinkTargets";
    private static final String LINK_TARGET_TAG = "LinkTarget";

    @Override
    public void startElement(String namespaceURI, String localName, String name, Attributes attributes) throws SAXException {
        setCollecting(false);

        if(FIXED_DOCUMENT_TAG.equalsIgnoreCase(name)) {
            if(log.isDebugEnabled()) {
                log.debug(getClass().getSimpleName() + "开始解析");
            }
            String relsPath = normalizePath(getBasePath(), FIXED_DOC_RELS_PATH);
            // The existence check uses the path resolved against the base path, so a document
            // without a relationships part parses without error.
            if(getOpcPackage().contains(relsPath)) {
                readPart(FIXED_DOC_RELS_PATH, new RelationshipsParser(getDocument(), getOpcPackage()));
            }
        } else if(PAGE_CONTENT_TAG.equalsIgnoreCase(name)) {
            String source=attributes.getValue(SOURCE_ATTR);

            String width=attributes.getValue(WIDTH_ATTR);
            String height=attributes.getValue(HEIGHT_ATTR);
            // The page-content Width and Height attributes are only logged and do not set the page
            // size.
            if(width!=null || height!=null) {
                if(log.isDebugEnabled()) {
                    log.debug(String.format("Unused width: %s and height: %s", width, height));
                }
            }

            // The page is named and added to the document before its content part is parsed, so it
            // is in place while that handler runs.
            EDFPage page = new EDFPage();
            assignUniqueId(page);
            getDocument().add(page);
            page.setSealed(true);

            startChild(source, new PageContentHandler(page));
        } else if(LINK_TARGETS_TAG.equalsIgnoreCase(name) ||
                LINK_TARGET_TAG.equalsIgnoreCase(name)) {
        }
    }

    @Override
    public void endElement(String namespaceURI, String localName, String name) throws SAXException {
        if(FIXED_DOCUMENT_TAG.equals(name)) {
            //辅助超级链接目标对象
            ElementContainer links = getDocument().getSuperLinkContainer();
            if(links != null && links.getElements() != null) {
                for (Hyperlink link: links.getElements()) {
                    // Only EDF hyperlinks are resolved; any other link in the container is left
                    // unchanged.
                    if (!(link instanceof office.dom.edf.Hyperlink)) {
                        continue;
                    }
                    office.dom.edf.Hyperlink edfLink = (office.dom.edf.Hyperlink)link;
                    String edfLinkUrl = edfLink.getUrl();
                    // The key is the text after the last '#', so "Page.fpage#Intro" looks up
                    // "Intro"; a URL without '#' is left as it is.
                    int at = edfLinkUrl.lastIndexOf("#");
                    if (at != -1) {
                        XpsHelper.Entry entry = XpsHelper.getEntry(edfLinkUrl.substring(at + 1));
                        if (entry == null) {
                            log.warn("Unsupport link to " + edfLinkUrl);
                            continue;
                        }
                        edfLink.setTypeCode(0);
                        // The destination frame combines the entry's resource with the shape's
                        // bounds.
                        edfLink.setDestination(new EdfFrame(entry.resource, entry.shape.getBounds()));
                    }
                }
            }
            // Cleared only after the lookups above, which read entries through XpsHelper.
            XpsHelper.clearCaches();
        }
        super.endElement(namespaceURI, localName, name);
    }

}
