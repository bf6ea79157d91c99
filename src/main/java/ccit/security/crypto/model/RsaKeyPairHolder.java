/*
 * Mutable holder for an RSA key pair: the encoded public and private key bytes, plus the public
 * key as an RSAPublicKey object. The setters store what they are given without checking that the
 * parts match.
 */
package ccit.security.crypto.model;

import java.security.interfaces.RSAPublicKey;

/**
 * RSA密钥对：PKCS#1编码的公钥与私钥数据，以及公钥对象
 */
public class RsaKeyPairHolder {

	private byte[] publicKeyData;

	private RSAPublicKey publicKey;

	private byte[] privateKeyData;

	public void setPrivateKeyData(byte[] privateKeyData) {
		this.privateKeyData = privateKeyData;
	}

	public byte[] getPublicKeyData() {
		return publicKeyData;
	}

	public void setPublicKeyData(byte[] publicKeyData) {
		this.publicKeyData = publicKeyData;
	}

	public RSAPublicKey getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(RSAPublicKey publicKey) {
		this.publicKey = publicKey;
	}
}
