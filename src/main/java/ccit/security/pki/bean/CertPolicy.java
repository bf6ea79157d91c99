/*
 * Holds one certificate policy: its identifier string and the qualifiers attached to it.
 */
package ccit.security.pki.bean;

/**
 * 证书策略
 */
public class CertPolicy {

	private String policyId;

	public void setPolicyId(String policyId) {
		this.policyId = policyId;
	}

	private CertPolicyQualifier[] qualifiers;

	public void setQualifiers(CertPolicyQualifier[] qualifiers) {
		this.qualifiers = qualifiers;
	}
}
