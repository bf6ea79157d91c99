package ralleza.office.dom;

public class DomNode {
}
