package ralleza.office.document;

public class TableRow2 {
}
