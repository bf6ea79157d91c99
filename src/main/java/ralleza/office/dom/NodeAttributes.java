package ralleza.office.dom;

public class NodeAttributes {
}
