package ralleza.office.document;

public class DocumentParser {
}
