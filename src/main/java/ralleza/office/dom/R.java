package ralleza.office.dom;

public class R {
}
