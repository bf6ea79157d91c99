package ccit.pki.common.crypto;

/**
 * RSA密钥对：PKCS#1编码的公钥与私钥
 */
public class KeyPairHolder {

	public void setPublicKey(byte[] publicKey) {
	}

	public void setPrivateKey(byte[] privateKey) {
	}
}
