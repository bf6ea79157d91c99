package ralleza.office.document;

public class ImageRun {
}
