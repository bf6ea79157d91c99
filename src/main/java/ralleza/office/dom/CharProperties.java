package ralleza.office.dom;

public class CharProperties {
}
