package ralleza.security;

import java.util.Date;

/**
 * OES 签名密钥
 */
public interface IOESSignKey {

	/**
	 * 对摘要签章
	 * @return 签名值（SES_Signature 编码）
	 */
	byte[] sign(String sealId, String cert, byte[] dataHash, String digestMethodName, Date date)
			throws Exception;
}
