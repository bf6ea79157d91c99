package ralleza.office.dom;

public interface Style {
}
