package ralleza.office.dom;

public class AttributeNames {
}
