package ccit.pki.common.crypto;

import java.security.PrivateKey;
import java.security.PublicKey;

import com.app.exception.ServiceException;

/**
 * 密钥生成等接口
 */
public interface KeyProvider {
	
	/**
	 * In both implementations, any failure returns null instead of throwing. The holder carries
	 * the inner PKCS#1 key bytes, not the full X.509 or PKCS#8 encodings, so callers must check
	 * for null and must not parse the bytes as complete encodings.
	 */
	public KeyPairHolder generateKeyPair(int nKeyLength);
	
	/**
	 * 用公钥加密,返回byte[]
	 * @param pubkey 公钥
	 * @param key 密钥
	 */
	public byte[] encryptWithPublicKey(PublicKey pubkey,byte[] key)throws ServiceException,SecurityException;


	/**
	 * 用私钥解密,返回byte[]
	 * @param prikey 私钥
	 * @param key 密钥
	 */
	public byte[] decryptWithPrivateKey(PrivateKey prikey,byte[] key)throws ServiceException,SecurityException;
	
	/**
	 * 用对称密钥加密,返回byte[]
	 * @param key 密钥
	 */
	public byte[] encryptSymmetric(String strAlgType,int nKeySize,byte[] key);
	/**
	 * 用对称密钥解密,返回byte[]
	 * @param key 密钥
	 */
	public byte[] decryptSymmetric(String strAlgType,int nKeySize,byte[] key);

	/**
	 * 用私钥数字签名
	 * @param strSignAlgType 签名算法类型  "MD5withRSA", "SHA256withRSA", "SHA512withRSA"
	 * @param digest 摘要
	 */
	public byte[] signWithPrivateKey(String strSignAlgType,PrivateKey prikey, byte[] digest) throws SecurityException;
	
	/**
	 * 验证数字签名
	 * @param strSignAlgType 签名算法类型  "MD5withRSA", "SHA256withRSA", "SHA512withRSA"
	 * @param signdata 签名数据
	 * @param digest 摘要
	 */
	public boolean verifySignature(String strSignAlgType,PublicKey pubkey, byte[] signdata, byte[] digest) throws SecurityException;

	/**
	 * 用密码机内部密钥签名
	 * @param strSignAlgType 签名算法类型 "MD5withRSA", "SHA256withRSA", "SHA512withRSA"
	 * @param indexText 索引
	 * @param nKeyIndex 密钥长度
	 * @param digest 摘要
	 */
	public byte[] signData(String strSignAlgType, String indexText, int nKeyIndex, byte[] digest) throws SecurityException;
	
	/**
	 * 用密码机内部密钥验证签名
	 * @param strSignAlgType 签名算法类型 "MD5withRSA", "SHA256withRSA", "SHA512withRSA"
	 * @param indexText 索引
	 * @param nKeyIndex 密钥长度
	 * @param signData 签名数据 
	 * @param digest 摘要
	 */
	public boolean verifyData(String strSignAlgType, String indexText, int nKeyIndex, byte[] signData, byte[] digest) throws SecurityException;
	
	/**
	 * 获取密码机内部密钥对的公钥
	 * @param strAlgorithm 密钥算法类型 RSA
	 * @param indexText 索引
	 * @param nKeyIndex 密钥长度
	 */
	public PublicKey getPublicKey(String strAlgorithm, String indexText,int nKeyIndex) throws SecurityException;
}
