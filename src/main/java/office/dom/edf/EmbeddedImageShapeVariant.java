package office.dom.edf;

/**
 * 编辑文档中的变体图片对象
 */
public class EmbeddedImageShapeVariant extends EmbeddedImageShape
{
    
}
