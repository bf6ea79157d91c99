/*
 * Digests a stream by a named method, also taking seed bytes.
 */
package ralleza.security;

import java.io.InputStream;

/**
 * 扩展摘要：以已保存的摘要值为种子计算摘要
 */
public interface IOESDigestExt {

	byte[] digest(InputStream input, String digestMethodName, byte[] seed) throws Exception;
}
