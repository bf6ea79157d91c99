package ralleza.office.dom;

public class LineStyleConverter {
}
