package ralleza.office.dom.fill.shape;

public class RectShape {
}
