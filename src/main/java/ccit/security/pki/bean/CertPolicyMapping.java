package ccit.security.pki.bean;

/**
 * 策略映射
 */
public class CertPolicyMapping {

	private String issuerDomainPolicy;

	private String subjectDomainPolicy;

	public void setIssuerDomainPolicy(String issuerDomainPolicy) {
		this.issuerDomainPolicy = issuerDomainPolicy;
	}

	public void setSubjectDomainPolicy(String subjectDomainPolicy) {
		this.subjectDomainPolicy = subjectDomainPolicy;
	}
}
