/*
 * Holds the private key usage period extension: the start and end timestamps of allowed private
 * key use.
 */
package ccit.security.pki.bean;

/**
 * 私钥使用期限
 */
public class PrivateKeyPeriod {

	private java.sql.Timestamp notBefore;

	public void setNotBefore(java.sql.Timestamp notBefore) {
		this.notBefore = notBefore;
	}

	private java.sql.Timestamp notAfter;

	public void setNotAfter(java.sql.Timestamp notAfter) {
		this.notAfter = notAfter;
	}
}
