package ralleza.security;

import ralleza.defs.ProviderInfo;

/**
 * OEC（加解密）设备
 */
public interface IOECEquipment extends IOECEncryptKey, IOECDecryptKey {

	/** 提供者信息 */
	ProviderInfo getProviderInfo();

	/** 设置参数 */
	void setParameter(String name, String value);
}
