package ralleza.office.dom;

/**
 * The names of document settings and their codes; see
 * ValueConverter.
 */
public class LineStyleConverter extends ValueConverter {
}
