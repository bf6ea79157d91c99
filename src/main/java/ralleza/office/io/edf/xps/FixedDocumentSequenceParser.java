/*
 * Handles the SAX events of a fixed document sequence part. The root element only writes a debug
 * message. Each DocumentReference element passes its Source attribute and a new
 * FixedDocumentParser to startChild, so the referenced document part is parsed next. Tag names are
 * compared without regard to case, and character collection is switched off at every start tag.
 */
package ralleza.office.io.edf.xps;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>
 * 解析XPS文件中的 /FixedDocumentSequence.fdseq.<br>
 * </p>
 */
public class FixedDocumentSequenceParser extends XpsElementHandler {
    
    /** 日志记录器 */
    private static Log log = LogFactory.getLog(FixedDocumentSequenceParser.class);
    
    /** FixedDocumentSequence元素标签 */
    private static final String FIXED_DOCUMENT_SEQUENCE_TAG = "FixedDocumentSequence";
    
    /** DocumentReference元素标签 */
    private static final String DOCUMENT_REFERENCE_TAG = "DocumentReference";
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void startElement(String uri, String localName, String name, Attributes attrs) throws SAXException {
        // 一发现子元素，就立即停止字符收集
        setCollecting(false);
        
        // 处理各种XPS元素
        if (FIXED_DOCUMENT_SEQUENCE_TAG.equalsIgnoreCase(name)) {
            if (log.isDebugEnabled()) {
                log.debug(this.getClass().getSimpleName() + "开始解析");
            }
        } else if (DOCUMENT_REFERENCE_TAG.equalsIgnoreCase(name)) {
            // 引用后续处理的文档
            startChild(attrs.getValue("Source"), new FixedDocumentParser());
        }
    }
}
