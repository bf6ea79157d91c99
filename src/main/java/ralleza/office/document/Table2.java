package ralleza.office.document;

public class Table2 {
}
