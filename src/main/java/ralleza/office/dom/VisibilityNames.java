package ralleza.office.dom;

public class VisibilityNames {
}
