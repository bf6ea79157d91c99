package ralleza.office.document;

public class DocumentSettings {
}
