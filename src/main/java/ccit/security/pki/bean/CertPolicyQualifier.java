/*
 * Holds a policy qualifier: its identifier and the qualifier's encoded bytes.
 */
package ccit.security.pki.bean;

/**
 * 证书策略限定符
 */
public class CertPolicyQualifier {

	private String qualifierId;

	public void setQualifierId(String qualifierId) {
		this.qualifierId = qualifierId;
	}

	private byte[] qualifier;

	public void setQualifier(byte[] qualifier) {
		this.qualifier = qualifier;
	}
}
