package ralleza.office.document;

public class DocParser {
}
