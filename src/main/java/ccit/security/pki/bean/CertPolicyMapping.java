package ccit.security.pki.bean;

/**
 * 策略映射
 */
public class CertPolicyMapping {

	private String issuerDomainPolicy;

	private String subjectDomainPolicy;

	public String getIssuerDomainPolicy() {
		return issuerDomainPolicy;
	}

	public void setIssuerDomainPolicy(String issuerDomainPolicy) {
		this.issuerDomainPolicy = issuerDomainPolicy;
	}

	public String getSubjectDomainPolicy() {
		return subjectDomainPolicy;
	}

	public void setSubjectDomainPolicy(String subjectDomainPolicy) {
		this.subjectDomainPolicy = subjectDomainPolicy;
	}
}
