/*
 * Mutable holder for the encoded bytes of a PKCS#1 RSA public key, stored by reference.
 */
package ccit.security.crypto.key;

/**
 * RSA公钥结构：PKCS#1编码的公钥数据
 */
public class RsaPublicKeyStruct {

	private byte[] keyData;

	public byte[] getKeyData() {
		return keyData;
	}

	public void setKeyData(byte[] keyData) {
		this.keyData = keyData;
	}
}
