package ralleza.office.dom;

public class CommonValueConverter {
}
