/*
 * Holds one policy mapping pair: the issuer domain policy identifier and the subject domain policy
 * it maps to.
 */
package ccit.security.pki.bean;

/**
 * 策略映射
 */
public class CertPolicyMapping {

	private String issuerDomainPolicy;

	public void setIssuerDomainPolicy(String issuerDomainPolicy) {
		this.issuerDomainPolicy = issuerDomainPolicy;
	}

	private String subjectDomainPolicy;

	public void setSubjectDomainPolicy(String subjectDomainPolicy) {
		this.subjectDomainPolicy = subjectDomainPolicy;
	}
}
