package ralleza.office.io.formxml;

/**
 * Marks the handlers of a table's parts (the table and its cells) in the form XML.
 */
public interface TablePart {
}
