/*
 * Setter-only holder for an authority key identifier extension: the key identifier, the issuer
 * names and the serial number, all as strings.
 */
package ccit.security.pki.bean;

/**
 * 颁发机构密钥标识扩展
 */
public class AuthorityKeyId {

	private String keyIdentifier;

	public void setKeyIdentifier(String keyIdentifier) {
		this.keyIdentifier = keyIdentifier;
	}

	private String[] certIssuer;

	public void setCertIssuer(String[] certIssuer) {
		this.certIssuer = certIssuer;
	}

	private String certSerialNumber;

	public void setCertSerialNumber(String certSerialNumber) {
		this.certSerialNumber = certSerialNumber;
	}
}
