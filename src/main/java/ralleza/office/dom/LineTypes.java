package ralleza.office.dom;

public class LineTypes {
}
