package ralleza.security;

/**
 * 按设备类别取得验签密钥
 */
public class UKeyFactory {

	/**
	 * @param deviceNo 设备类别：CAPI 为 Windows 证书库，ZRHC 为智能密钥
	 * @return 验签密钥，未知类别为 null
	 */
	public static IVerifySignKey getValidSignKey(String deviceNo) {
		// Matching ignores case. Null or any other value falls through to null.
		if ("CAPI".equalsIgnoreCase(deviceNo)) {
			// A new CapiKey is created on every call.
			return new CapiKey();
		}
		if ("ZRHC".equalsIgnoreCase(deviceNo)) {
			return ZrhcKey.getInstance();
		}
		return null;
	}
}
