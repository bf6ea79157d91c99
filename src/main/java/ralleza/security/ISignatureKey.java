package ralleza.security;

/**
 * 使用私钥签名的密钥
 */
public interface ISignatureKey extends ICrypto {

	/** 登录设备 */
	boolean login(String pwd, int alg) throws Exception;

	/** 签名，返回Base64 */
	String signature(String inData) throws Exception;

	/** 使用指定算法签名，返回Base64 */
	String signature(String algorithm, String inData) throws Exception;

	/** 设备中的签章数据（Base64） */
	String getSealData() throws Exception;
}
