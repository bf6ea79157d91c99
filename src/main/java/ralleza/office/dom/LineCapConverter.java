package ralleza.office.dom;

public class LineCapConverter {
}
