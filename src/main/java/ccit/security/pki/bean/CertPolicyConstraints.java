package ccit.security.pki.bean;

/**
 * 策略约束
 */
public class CertPolicyConstraints {

	private java.math.BigInteger requireExplicitPolicy;

	private java.math.BigInteger inhibitPolicyMapping;

	public void setRequireExplicitPolicy(java.math.BigInteger requireExplicitPolicy) {
		this.requireExplicitPolicy = requireExplicitPolicy;
	}

	public void setInhibitPolicyMapping(java.math.BigInteger inhibitPolicyMapping) {
		this.inhibitPolicyMapping = inhibitPolicyMapping;
	}
}
