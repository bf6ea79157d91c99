package ralleza.security;

/**
 * 使用证书验证签名的密钥
 */
public interface IVerifySignKey extends ICrypto {

	/** 验签，成功返回0，失败返回-1 */
	int verifySignWithCert(String certPath, String inData, String signatureBase64) throws Exception;

	/** 使用指定算法验签，成功返回0，失败返回-1 */
	int verifySignWithCert(String certPath, String algorithm, String inData, String signatureBase64)
			throws Exception;
}
