package ccit.security.pki.bean;

/**
 * 证书策略
 */
public class CertPolicy {

	private String policyId;

	private CertPolicyQualifier[] qualifiers;

	public String getPolicyId() {
		return policyId;
	}

	public void setPolicyId(String policyId) {
		this.policyId = policyId;
	}

	public CertPolicyQualifier[] getQualifiers() {
		return qualifiers;
	}

	public void setQualifiers(CertPolicyQualifier[] qualifiers) {
		this.qualifiers = qualifiers;
	}
}
