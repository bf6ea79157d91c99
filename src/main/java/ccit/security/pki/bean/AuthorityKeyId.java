package ccit.security.pki.bean;

/**
 * 颁发机构密钥标识扩展
 */
public class AuthorityKeyId {

	public void setKeyIdentifier(String keyIdentifier) {
	}

	public void setCertIssuer(String[] certIssuer) {
	}

	public void setCertSerialNumber(String certSerialNumber) {
	}
}
