package ralleza.office.dom;

public class StyleConverter {
}
