package ralleza.security;

import java.io.InputStream;

/**
 * OES 摘要密钥
 */
public interface IOESDigestKey {

	/** 计算输入流的摘要 */
	byte[] digest(InputStream input, String digestMethodName) throws Exception;
}
