/*
 * Carries the bytes of a key pair; each setter keeps the given array reference as it is, without
 * copying.
 */
package ccit.pki.common.crypto;

/**
 * RSA密钥对：PKCS#1编码的公钥与私钥
 */
public class KeyPairHolder {

	private byte[] publicKey;

	public void setPublicKey(byte[] publicKey) {
		this.publicKey = publicKey;
	}

	private byte[] privateKey;

	public void setPrivateKey(byte[] privateKey) {
		this.privateKey = privateKey;
	}
}
