package ralleza.office.dom;

public class ValueConverter {
}
