package ralleza.security;

import java.util.Date;

/**
 * OES 验签密钥
 */
public interface IOESVerifyKey {

	/** 验证签名值 */
	boolean verify(byte[] data, String cert, byte[] dataHash, String signDigestMethod, Date date,
			byte[] signBytes, int position) throws Exception;
}
