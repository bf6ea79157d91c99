/*
 * Checked exception for crypto failures that carries a numeric error code alongside its message.
 */
package ccit.security.crypto.exception;

/**
 * 密码运算异常，带错误代码
 */
public class CipherException extends Exception {

	private static final long serialVersionUID = 1L;

	/** 错误代码 */
	private int errorCode;

	public CipherException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	/**
	 * Sets no code, so getErrorCode returns 0.
	 */
	public CipherException(String message, Throwable cause) {
		super(message, cause);
	}

	public int getErrorCode() {
		return errorCode;
	}
}
