package ccit.security.pki.bean;

/**
 * 颁发机构密钥标识扩展
 */
public class AuthorityKeyId {

	private String keyIdentifier;

	private String[] certIssuer;

	private String certSerialNumber;

	public String getKeyIdentifier() {
		return keyIdentifier;
	}

	public void setKeyIdentifier(String keyIdentifier) {
		this.keyIdentifier = keyIdentifier;
	}

	public String[] getCertIssuer() {
		return certIssuer;
	}

	public void setCertIssuer(String[] certIssuer) {
		this.certIssuer = certIssuer;
	}

	public String getCertSerialNumber() {
		return certSerialNumber;
	}

	public void setCertSerialNumber(String certSerialNumber) {
		this.certSerialNumber = certSerialNumber;
	}
}
