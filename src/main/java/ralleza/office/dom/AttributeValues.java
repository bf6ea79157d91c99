package ralleza.office.dom;

public class AttributeValues {
}
