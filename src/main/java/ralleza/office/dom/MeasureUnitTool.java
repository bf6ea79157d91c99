package ralleza.office.dom;

public class MeasureUnitTool {
}
