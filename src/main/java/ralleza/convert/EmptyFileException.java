package ralleza.convert;

/**
 * A convertor finished without writing its result.
 */
public class EmptyFileException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Thrown by Convertors.toOFD when a convertor returns true but the target file is empty.
	 */
	public EmptyFileException(String message) {
		super(message);
	}
}
