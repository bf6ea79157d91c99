package ccit.security.key;

/**
 * 密钥容器：存放加解密机生成的密钥对
 */
public class KeyContainer implements CryptionKey {

	public void setPublicKey(byte[] publicKey) {
	}

	/**
	 * @param password 保护私钥的口令，可为null
	 */
	public void setPrivateKey(byte[] privateKey, byte[] password) {
	}
}
