/*
 * Reads the Matrix attribute of a MatrixTransform element into an AffineTransform through
 * XpsHelper.parseTransform. It keeps the result for the handler that started it, which reads it
 * with getTransform. The tag match is case-sensitive. If a second MatrixTransform reaches this
 * handler, it replaces the first.
 */
package ralleza.office.io.edf.xps;

import java.awt.geom.AffineTransform;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>
 * 仿射变换矩阵解析器,可参见{@link AffineTransform}<br>
 * 完整格式如下：<br>
 * &lt;MatrixTransform Matrix=&quot;1,0,0,1,0,641.357788086&quot;&gt;<br>
 * </p>
 */
public class MatrixTransformParser extends XpsElementHandler {
	
	/** 日志记录器 */
    private static Log log = LogFactory.getLog(BrushParser.class);
    
    /** MatrixTransform元素标签 */
    private static final String MATRIX_TRANSFORM_TAG = "MatrixTransform";
    
    /** Matrix元素标签 */
    private static final String MATRIX_TAG = "Matrix";
    
    /** XPS文档仿射变换 */
    private AffineTransform transform;
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void startElement(String uri, String localName, String name, Attributes attrs) throws SAXException {
        // Every start tag is logged at debug level, not only MatrixTransform.
        if (log.isDebugEnabled()) {
            log.debug(this.getClass().getSimpleName() + "开始解析" + name);
        }
        
        // 解析MatrixTransform元素
        if (MATRIX_TRANSFORM_TAG.equals(name)) {
        	// The matrix is parsed by XpsHelper.parseTransform, which may give null.
        	this.transform = XpsHelper.parseTransform(attrs.getValue(MATRIX_TAG));
        }
    }
	
	/**
     * <p>
     * 获取XPS文档仿射变换.<br>
     * </p>
     * 
     * @return 返回XPS文档仿射变换transform(可参见{@link AffineTransform})
     */
    public AffineTransform getTransform() {
		// Gives null until a MatrixTransform start tag has been handled.
		return transform;
	}
}
