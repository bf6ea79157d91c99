package ralleza.office.dom;

public class DomValueConverter {
}
