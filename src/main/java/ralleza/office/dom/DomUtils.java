package ralleza.office.dom;

public class DomUtils {
}
