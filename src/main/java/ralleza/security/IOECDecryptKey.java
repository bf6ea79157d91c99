package ralleza.security;

import java.io.InputStream;

/**
 * OEC 解密密钥
 */
public interface IOECDecryptKey {

	/** 设置加密时保存的种子 */
	boolean setDecryptSeed(byte[] seed);

	/** 解密数据流 */
	InputStream decrypt(InputStream stream) throws Exception;
}
