/*
 * Carries the result of reading PKCS#7 signed data. It holds the content, whether its signature
 * verified, the digest algorithm code, the signer certificate bytes and the signature.
 */
package ccit.security.pki.bean;

/**
 * 解析后的PKCS#7签名数据
 */
public class SignedDataInfo {

	private byte[] content;

	private boolean verified;

	/**
	 * Numeric digest algorithm code, which is 0 until set.
	 */
	private int digestAlgorithm;

	private byte[] certificate;

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	public int getDigestAlgorithm() {
		return digestAlgorithm;
	}

	public void setDigestAlgorithm(int digestAlgorithm) {
		this.digestAlgorithm = digestAlgorithm;
	}

	public byte[] getCertificate() {
		return certificate;
	}

	public void setCertificate(byte[] certificate) {
		this.certificate = certificate;
	}

	private byte[] signature;

	public void setSignature(byte[] signature) {
		this.signature = signature;
	}
}
