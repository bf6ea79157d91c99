package ccit.security.pki.bean;

/**
 * CRL发布点
 */
public class CrlDistributionPoint {

	public void setCrlIssuer(String[] crlIssuer) {
	}

	public void setFullNames(String[] fullNames) {
	}

	public void setRelativeName(byte[] relativeName) {
	}

	public void setReasons(String reasons) {
	}
}
