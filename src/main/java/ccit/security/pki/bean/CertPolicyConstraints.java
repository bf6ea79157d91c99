/*
 * Holds the two skip counts of the policy constraints extension, requireExplicitPolicy and
 * inhibitPolicyMapping, as BigInteger values set through setters.
 */
package ccit.security.pki.bean;

/**
 * 策略约束
 */
public class CertPolicyConstraints {

	private java.math.BigInteger requireExplicitPolicy;

	public void setRequireExplicitPolicy(java.math.BigInteger requireExplicitPolicy) {
		this.requireExplicitPolicy = requireExplicitPolicy;
	}

	private java.math.BigInteger inhibitPolicyMapping;

	public void setInhibitPolicyMapping(java.math.BigInteger inhibitPolicyMapping) {
		this.inhibitPolicyMapping = inhibitPolicyMapping;
	}
}
