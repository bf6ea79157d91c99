/*
 * Hook handed the seal and certificate bytes ahead of verification.
 */
package ralleza.security;

/**
 * 扩展验签：验签前先交给印章与证书
 */
public interface IOESVerifyExt {

	void beforeVerfiy(byte[] seal, byte[] certificate) throws Exception;
}
