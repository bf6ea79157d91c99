package ralleza.office.dom;

public interface Drawable {
}
