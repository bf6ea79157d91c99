package ralleza.office.document;

/** A table row of a parsed binary document; it is a DocRow. */
public class TableRow2 extends DocRow {
	/**
	 * Package-private, so only this package creates rows.
	 */
	TableRow2() {
	}
}
