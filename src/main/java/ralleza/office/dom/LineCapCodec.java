package ralleza.office.dom;

public class LineCapCodec {
}
