package ralleza.office.document;

public class Cell2 {
}
