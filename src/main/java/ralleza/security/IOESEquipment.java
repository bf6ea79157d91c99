package ralleza.security;

import ralleza.defs.ProviderInfo;

import java.awt.image.BufferedImage;
import java.util.Date;

/**
 * OES（签章）设备
 */
public interface IOESEquipment extends IOESDigestKey, IOESSignKey, IOESVerifyKey {

	/** 提供者信息 */
	ProviderInfo getProviderInfo();

	/** 取得印章 */
	byte[] getSeal(String sealId) throws Exception;

	/** 印章（或签名值中印章）的图片 */
	BufferedImage getSealImage(byte[] seal, byte[] sign, int page) throws Exception;

	/** 签名时间 */
	Date getSignDateTime();

	/** 签名算法 */
	String getSignMethod();

	/** 摘要算法 */
	String getDigestMethod();
}
