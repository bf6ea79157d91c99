package ccit.security.pki.bean;

/**
 * 私钥使用期限
 */
public class PrivateKeyPeriod {

	public void setNotBefore(java.sql.Timestamp notBefore) {
	}

	public void setNotAfter(java.sql.Timestamp notAfter) {
	}
}
