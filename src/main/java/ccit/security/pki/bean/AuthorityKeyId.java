package ccit.security.pki.bean;

/**
 * 颁发机构密钥标识扩展
 */
public class AuthorityKeyId {

	private String keyIdentifier;

	private String[] certIssuer;

	private String certSerialNumber;

	public void setKeyIdentifier(String keyIdentifier) {
		this.keyIdentifier = keyIdentifier;
	}

	public void setCertIssuer(String[] certIssuer) {
		this.certIssuer = certIssuer;
	}

	public void setCertSerialNumber(String certSerialNumber) {
		this.certSerialNumber = certSerialNumber;
	}
}
