package ralleza.office.dom;

public class UnitConverter {
}
