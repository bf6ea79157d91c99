/*
 * Holds a certificate name, either issuer or subject, as one full string.
 */
package ccit.security.pki.bean;

/**
 * 证书中的名字（颁发者或主题）
 */
public class CertName {

	private String fullName;

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
}
