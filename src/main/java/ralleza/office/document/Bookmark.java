package ralleza.office.document;

public class Bookmark {
}
