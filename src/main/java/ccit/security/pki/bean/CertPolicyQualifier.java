package ccit.security.pki.bean;

/**
 * 证书策略限定符
 */
public class CertPolicyQualifier {

	private String qualifierId;

	private byte[] qualifier;

	public void setQualifierId(String qualifierId) {
		this.qualifierId = qualifierId;
	}

	public void setQualifier(byte[] qualifier) {
		this.qualifier = qualifier;
	}
}
