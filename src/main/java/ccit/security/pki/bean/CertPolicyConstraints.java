package ccit.security.pki.bean;

/**
 * 策略约束
 */
public class CertPolicyConstraints {

	public void setRequireExplicitPolicy(java.math.BigInteger requireExplicitPolicy) {
	}

	public void setInhibitPolicyMapping(java.math.BigInteger inhibitPolicyMapping) {
	}
}
