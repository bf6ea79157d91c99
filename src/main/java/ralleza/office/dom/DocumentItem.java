package ralleza.office.dom;

public interface DocumentItem {
}
