package ralleza.security;

/**
 * 使用证书公钥加密的密钥
 */
public interface IEncryptKey extends ICrypto {

	/** 使用证书（路径或Base64）加密，返回Base64 */
	String encryptWithCert(String certPath, String inData) throws Exception;

	/** 使用证书（路径或Base64）及指定算法加密，返回Base64 */
	String encryptWithCert(String certPath, String algorithm, String inData) throws Exception;
}
