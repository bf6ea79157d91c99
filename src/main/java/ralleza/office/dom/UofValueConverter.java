package ralleza.office.dom;

public class UofValueConverter {
}
