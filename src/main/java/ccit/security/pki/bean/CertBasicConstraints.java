/*
 * Holds the basic constraints extension: whether the subject is a CA, and its path length limit.
 */
package ccit.security.pki.bean;

/**
 * 基本约束扩展
 */
public class CertBasicConstraints {

	private boolean ca;

	public void setCA(boolean ca) {
		this.ca = ca;
	}

	private java.math.BigInteger pathLenConstraint;

	public void setPathLenConstraint(java.math.BigInteger pathLenConstraint) {
		this.pathLenConstraint = pathLenConstraint;
	}
}
