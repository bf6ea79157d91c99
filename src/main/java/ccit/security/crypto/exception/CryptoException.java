/*
 * Checked exception for certificate and key handling failures. Unlike CipherException, it carries
 * no error code.
 */
package ccit.security.crypto.exception;

/**
 * 证书与密钥处理异常
 */
public class CryptoException extends Exception {

	private static final long serialVersionUID = 1L;

	public CryptoException(String message) {
		super(message);
	}

	public CryptoException(String message, Throwable cause) {
		super(message, cause);
	}
}
