package ralleza.office.dom;

public class MeasureUnits {
}
