package ralleza.office.dom.fill;

public class GraphShape {
}
