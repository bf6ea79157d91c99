package ralleza.office.dom;

/**
 * The attribute list of a node; see DomNodeList and its
 * implementation ralleza.office.dom.attribute.DefaultAttributeMap.
 */
public interface AttributeMap extends DomNodeList {
}
