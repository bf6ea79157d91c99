package ccit.security.pki.bean;

/**
 * 证书策略限定符
 */
public class CertPolicyQualifier {

	public void setQualifierId(String qualifierId) {
	}

	public void setQualifier(byte[] qualifier) {
	}
}
