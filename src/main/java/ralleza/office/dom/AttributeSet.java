package ralleza.office.dom;

public class AttributeSet {
}
