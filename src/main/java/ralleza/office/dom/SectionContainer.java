package ralleza.office.dom;

public class SectionContainer {
}
