package ralleza.office.dom;

/**
 * The attribute list of a node, under the name its callers use; see DomNodeList and its
 * implementation ralleza.office.dom.attribute.DefaultAttributeMap.
 */
public interface SectionContainer extends DomNodeList {
}
