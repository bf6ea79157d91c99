package ralleza.office.document;

/** A table of a parsed binary document, whose children are TableRow2 rows; it is a BorderedFrame. */
public class Table2 extends BorderedFrame {
	/**
	 * Package-private, so only this package creates tables.
	 */
	Table2() {
	}
}
