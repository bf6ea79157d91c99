package ralleza.office.dom.shape;

public class PathShape {
}
