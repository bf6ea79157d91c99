package ralleza.office.display;

public class CellValueFormatter {
}
