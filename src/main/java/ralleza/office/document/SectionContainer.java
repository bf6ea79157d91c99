package ralleza.office.document;

public class SectionContainer {
}
