package ccit.security.pki.bean;

/**
 * 基本约束扩展
 */
public class CertBasicConstraints {

	private boolean ca;

	private java.math.BigInteger pathLenConstraint;

	public boolean isCA() {
		return ca;
	}

	public void setCA(boolean ca) {
		this.ca = ca;
	}

	public java.math.BigInteger getPathLenConstraint() {
		return pathLenConstraint;
	}

	public void setPathLenConstraint(java.math.BigInteger pathLenConstraint) {
		this.pathLenConstraint = pathLenConstraint;
	}
}
