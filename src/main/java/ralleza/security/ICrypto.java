package ralleza.security;

/**
 * 密钥设备的公共接口：设备序列号与证书
 */
public interface ICrypto {

	/** 设备（证书）序列号 */
	String getKeySerial() throws Exception;

	/** Base64编码的证书 */
	String getCert() throws Exception;

	/** Base64编码的交换证书 */
	String getWrapkeyCert() throws Exception;
}
