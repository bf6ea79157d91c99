package ralleza.office.dom;

public class StyleParser {
}
