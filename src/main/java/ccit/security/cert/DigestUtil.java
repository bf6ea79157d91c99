/*
 * Computes MD2, MD5 or SHA-1 digests through the BouncyCastle provider, which is registered when
 * the class loads. Every public method funnels into computeDigest, which returns null on any
 * failure instead of throwing, so callers must check the result.
 */
package ccit.security.cert;

import java.security.MessageDigest;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Title: 摘要运算类
 * Description: 该类采用BouncyCastle提供者
 * */
public class DigestUtil {
	static {
		// Class initialisation runs this before any method, so the "BC" lookup in computeDigest
		// can find the provider.
		Security.addProvider(new BouncyCastleProvider());
	}

	/**
	 * 采用指定摘要算法进行摘要运算
	 * */
	public static byte[] digestByAlgorithmId(byte[] data, int algorithmId) {
		// Ids map 1 to MD2, 2 to MD5 and 3 to SHA-1. Any other id, such as 0 or 4, returns null
		// without digesting.
		if(algorithmId == 1){
			return DigestUtil.md2(data);
		}
		
		if(algorithmId == 2){
			return DigestUtil.md5(data);
		}
		
		if(algorithmId == 3){
			return DigestUtil.sha1(data);
		}else{
			return null;
		}
	}
	

	/** 采用SHA-1算法进行摘要运算 */
	public static byte[] sha1(byte[] data) {
		return DigestUtil.computeDigest("SHA-1", data);

	}

	/** 采用SHA-1算法进行摘要运算 */
	public static byte[] sha1OfString(String data) {
		// getBytes uses the platform default charset, so a non-ASCII string can digest differently
		// on different machines.
		return DigestUtil.computeDigest("SHA-1", data.getBytes());
	}

	/** 采用MD2算法进行摘要运算 */
	public static byte[] md2(byte[] data) {
		return DigestUtil.computeDigest("MD2", data);
	}

	/** 采用MD2算法进行摘要运算 */
	public static byte[] md2OfString(String data) {
		return DigestUtil.computeDigest("MD2", data.getBytes());
	}

	/** 采用MD5算法进行摘要运算 */
	public static byte[] md5(byte[] data) {
		return DigestUtil.computeDigest("MD5", data);
	}

	/** 采用MD5算法进行摘要运算 */
	public static byte[] md5OfString(String data) {
		return DigestUtil.computeDigest("MD5", data.getBytes());
	}

	private static byte[] computeDigest(String algorithm, byte[] data) {
		MessageDigest messageDigest;
		byte[] digestData;

		try {
			messageDigest = MessageDigest.getInstance(algorithm, "BC");
			digestData = messageDigest.digest(data);
		} catch (Exception e) {
			// An unknown algorithm name, a missing "BC" provider or a digest error all yield null.
			digestData = null;
		}

		return digestData;
	}
	
}
