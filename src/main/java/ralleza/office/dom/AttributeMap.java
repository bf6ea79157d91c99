package ralleza.office.dom;

public class AttributeMap {
}
