package ralleza.office.document;

public class ContentNode {
}
