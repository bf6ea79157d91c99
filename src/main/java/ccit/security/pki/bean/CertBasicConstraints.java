package ccit.security.pki.bean;

/**
 * 基本约束扩展
 */
public class CertBasicConstraints {

	public void setCA(boolean ca) {
	}

	public void setPathLenConstraint(java.math.BigInteger pathLenConstraint) {
	}
}
