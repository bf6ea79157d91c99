package ralleza.office.io;

/**
 * XML 节点读写器的基类（{@link XmlNodeHandler} 的另一名称）。
 */
public abstract class NodeHandler extends XmlNodeHandler {
}
