/*
 * Holds a generated key pair as encoded bytes, with an optional password stored alongside the
 * private key.
 */
package ccit.security.key;

/**
 * 密钥容器：存放加解密机生成的密钥对
 */
public class KeyContainer implements CryptionKey {

	private byte[] publicKey;

	public void setPublicKey(byte[] publicKey) {
		this.publicKey = publicKey;
	}

	private byte[] privateKey;
	private byte[] password;

	/**
	 * @param password 保护私钥的口令，可为null
	 */
	public void setPrivateKey(byte[] privateKey, byte[] password) {
		this.privateKey = privateKey;
		this.password = password;
	}
}
