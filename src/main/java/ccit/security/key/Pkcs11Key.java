/*
 * Refers to a key inside a PKCS#11 device by its integer handle only.
 */
package ccit.security.key;

/**
 * PKCS#11设备中的密钥，以设备句柄引用
 */
public class Pkcs11Key implements CryptionKey {

	private int keyHandle;

	public Pkcs11Key(int keyHandle) {
		this.keyHandle = keyHandle;
	}

	public int getKeyHandle() {
		return keyHandle;
	}
}
