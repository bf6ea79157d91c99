package ralleza.security;

/**
 * 使用私钥解密的密钥
 */
public interface IDecryptKey extends ICrypto {

	/** 登录设备 */
	boolean login(String pwd, int alg) throws Exception;

	/** 解密Base64数据 */
	String decryptWithKey(String inData) throws Exception;

	/** 使用指定算法解密Base64数据 */
	String decryptWithKey(String algorithm, String inData) throws Exception;
}
