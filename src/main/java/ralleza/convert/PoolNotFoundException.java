package ralleza.convert;

/**
 * No convertor pool is registered under the name asked for.
 */
public class PoolNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Thrown by Convertors.toOFD when no pool is registered under type + "2ofd".
	 */
	public PoolNotFoundException(String message) {
		super(message);
	}
}
