/*
 * Checked exception whose only content is the message passed to its constructor.
 */
package xda.archive;

/**
 * 归档文件格式错误
 */
public class ArchiveException extends Exception {
	private static final long serialVersionUID = 1L;

	public ArchiveException(String message) {
		super(message);
	}
}
