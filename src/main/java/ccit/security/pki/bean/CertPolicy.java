package ccit.security.pki.bean;

/**
 * 证书策略
 */
public class CertPolicy {

	public void setPolicyId(String policyId) {
	}

	public void setQualifiers(CertPolicyQualifier[] qualifiers) {
	}
}
