package ralleza.office.dom;

public class TypeValues {
}
