package ralleza.office.dom;

public class StyleValueConverter {
}
