package ralleza.office.dom;

public class UofConverter {
}
