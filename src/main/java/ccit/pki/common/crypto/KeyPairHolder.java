package ccit.pki.common.crypto;

/**
 * RSA密钥对：PKCS#1编码的公钥与私钥
 */
public class KeyPairHolder {

	private byte[] publicKey;

	private byte[] privateKey;

	public void setPublicKey(byte[] publicKey) {
		this.publicKey = publicKey;
	}

	public void setPrivateKey(byte[] privateKey) {
		this.privateKey = privateKey;
	}
}
