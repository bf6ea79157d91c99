package ralleza.office.dom;

public class StyleTypes {
}
