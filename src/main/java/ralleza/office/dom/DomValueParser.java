package ralleza.office.dom;

public class DomValueParser {
}
