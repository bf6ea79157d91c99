/*
 * Checked exception that carries an integer error code alongside its message.
 */
package ccit.security;

/**
 * 加解密机运算异常，带错误代码
 */
public class CryptionException extends Exception {

	private static final long serialVersionUID = 1L;

	/** 错误代码 */
	private int errorCode;

	public CryptionException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
