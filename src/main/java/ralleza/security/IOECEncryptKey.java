package ralleza.security;

import java.io.InputStream;

/**
 * OEC 加密密钥
 */
public interface IOECEncryptKey {

	/** 加密数据流 */
	InputStream encrypt(InputStream stream) throws Exception;

	/** 解密所需的种子（随密文保存） */
	byte[] getDecryptSeed();
}
