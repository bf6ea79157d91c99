package ccit.security.pki.bean;

/**
 * 策略映射
 */
public class CertPolicyMapping {

	public void setIssuerDomainPolicy(String issuerDomainPolicy) {
	}

	public void setSubjectDomainPolicy(String subjectDomainPolicy) {
	}
}
