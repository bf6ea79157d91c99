package ralleza.office.dom;

public class ChartRef {
}
