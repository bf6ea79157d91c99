package ralleza.office.dom;

public class StyledElement {
}
