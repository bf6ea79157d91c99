package ralleza.office.document;

public class ImageBounds {
}
