package ralleza.office.document;

public class DocRow {
}
