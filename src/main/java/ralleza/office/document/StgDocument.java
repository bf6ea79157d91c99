package ralleza.office.document;

public class StgDocument {
}
