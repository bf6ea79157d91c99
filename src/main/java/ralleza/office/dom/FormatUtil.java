package ralleza.office.dom;

public class FormatUtil {
}
