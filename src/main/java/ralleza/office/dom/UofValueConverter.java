package ralleza.office.dom;

/**
 * The names of document settings and their codes, under the name its callers use; see
 * ValueConverter.
 */
public class UofValueConverter extends ValueConverter {
}
