package ralleza.office.dom;

public class RefUpdater {
}
