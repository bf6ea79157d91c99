package ralleza.office.dom;

public class DomConverter {
}
