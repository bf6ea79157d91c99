package ralleza.convert;

/**
 * A pool gave no convertor to work with.
 */
public class NoConvertorException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Thrown by Convertors.toOFD when the pool's get returns null.
	 */
	public NoConvertorException(String message) {
		super(message);
	}
}
