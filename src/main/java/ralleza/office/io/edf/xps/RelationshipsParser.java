/*
 * Walks a relationships part and starts child parsers for two relationship types. For a
 * Relationship whose Type is the fixed-representation URI, it starts a FixedDocumentSequenceParser
 * on the Target. For the document-structure URI, it first resets its base path to the folder that
 * holds the _rels directory, then starts an OutlineEntryParser on the Target. Other relationship
 * types are ignored. getDocument returns the document given to the constructor.
 */
package ralleza.office.io.edf.xps;

import office.dom.edf.EDFDocument;
import ralleza.office.io.OpcPackage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>
 * 实例化 Relationships 节点.<br>
 * </p>
 */
public class RelationshipsParser extends XpsElementHandler {

    /** 日志记录器 */
    private static Log log = LogFactory.getLog(RelationshipsParser.class);

    /** Relationships元素标签 */
    private static final String RELATIONSHIPS_TAG = "Relationships";

    /** Relationship元素标签 */
    private static final String RELATIONSHIP_TAG = "Relationship";

    /** Type属性标签 */
    private static final String TYPE_ATTR = "Type";

    /** 表达式属性命名空间 */  // XPS Document - Fixed representation
    private static final String FIXED_REPRESENTATION_NS = "http://schemas.microsoft.com/xps/2005/06/fixedrepresentation";
    
    /** 大纲属性命名空间 */  // XPS Document - Document structure
    private static final String DOCUMENT_STRUCTURE_NS = "http://schemas.microsoft.com/xps/2005/06/documentstructure";
    
    /** Target属性标签 */
    private static final String TARGET_ATTR = "Target";
    
    /** 文档实例 */
    private EDFDocument doc;
    
    /**
     * <p>
     * 创建一个新的{@link RelationshipsParser}对象.<br>
     * </p>
     * 
     * @param doc 文档实例
     * @param opc opc包实例
     */
    public RelationshipsParser(EDFDocument doc, OpcPackage opc) {
        // The package is stored on the handler before any element is parsed.
        this.doc = doc;
        
        // 设置opc包信息
        setOpcPackage(opc);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected EDFDocument getDocument() {
        // Returns the document passed to the constructor.
        return doc;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startElement(String uri, String localName, String name, Attributes attrs) throws SAXException {
        // 一发现子元素，就立即停止字符收集
        setCollecting(false);

        // 处理各种XPS元素
        if (RELATIONSHIPS_TAG.equals(name)) {
            // NOOP
            if (log.isDebugEnabled()) {
                log.debug(this.getClass().getSimpleName() + "开始解析");
            }
        } else if (RELATIONSHIP_TAG.equals(name)) {
            // 首先获取该关系对象的属性
            String relTypeName = attrs.getValue(TYPE_ATTR);
            // The Type is compared exactly, with no trimming or case folding.
            if (FIXED_REPRESENTATION_NS.equals(relTypeName)) {
                startChild(attrs.getValue(TARGET_ATTR), new FixedDocumentSequenceParser());
            } else if (DOCUMENT_STRUCTURE_NS.equals(relTypeName)) {
                // 注意：文档的大纲文件比较特殊，因为其与文档所在的目录层次关系有关。
                // 例如：其他OPC包，包中含有_rels/.rels和Documents/1/_rels/FixedDocSeq.fdseq.rels两个关系文件，
                // 如果不特殊处理的话，根本无法获取到其LogicalStructure.fsl这个大纲文件
                String target = attrs.getValue(TARGET_ATTR);

                // The base path is trimmed to the folder above _rels and ends with a slash:
                // "Documents/1/_rels/" becomes "Documents/1/_rels", then "Documents/1/". A path
                // without _rels only loses and regains its final slash.
                String basePath = this.getBasePath();
                if (basePath.endsWith("/")) {
                    basePath = basePath.substring(0, basePath.length() - 1);
                }
                if (basePath.endsWith("_rels")) {
                    basePath = basePath.substring(0, basePath.length() - "_rels".length()); 
                }
                if (!basePath.endsWith("/")) {
                    basePath += "/";
                }
                // The new base path stays on this handler, so it also applies to any later
                // Relationship it processes.
                this.setBasePath(basePath);
                this.startChild(target, new OutlineEntryParser());
            }
        }
    }
}
