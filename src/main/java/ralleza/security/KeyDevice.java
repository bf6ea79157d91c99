package ralleza.security;

import java.awt.image.BufferedImage;
import java.security.Key;

/**
 * 密钥设备接口
 *
 */
public interface KeyDevice extends ICrypto{
	
	/** 对应的容器类型1=个人容器 */
	public static final int CONTAINER_PERSON_FLAG = 0x1;
	/** 对应的容器类型2=部门容器 */
	public static final int CONTAINER_DEPART_FLAG = 0x2;
	
	/** 应用程序正常状态返回值 */
	public static final int STATUS_OK = 0;
	/** 签名密钥 */
	public static final int KEY_TYPE_SIGN = 0x1;
	/** 交换密钥 */
	public static final int KEY_TYPE_EXCHANGE = 0x2;
	
	/** 哈希算法SHA1 */
	public static final int ALGO_SHA1_CODE = 0x2;
	/** 哈希算法SM3 */
	public static final int ALGO_SM3_CODE = 0x3;
	/** 非对称算法SM2 */
	public static final int ALGO_SM2_CODE = 0x4;
	
	public final static int PIN_MIN_LENGTH = 0x5;
	
	public final static int PIN_MAX_LENGTH = 0x6;
	
	public final static int FILE_TYPE_CERT = 0x7;
	
	public final static int FILE_TYPE_KEY = 0x8;
	
	public final static int FILE_TYPE_SEAL = 0x9;
	
	public final static int CONTAINER_CAPACITY = 0x10;
	
	public final static int RSA_BITS_1024 = 0x11;
	
	public final static int RSA_BITS_2048 = 0x12;
	
	public final static int RSA_BITS_4096 = 0x13;
	
	/** 存放证书的文件名 */
	public final static String CERT_FILE_NAME = "~cert.cer";
	
	/** 存放签名印章的文件名*/
	public final static String SEAL_FILE_NAME = "~seal.png";
	
	
	public final static String WRAPKEY_FILE_NAME = "~wkey.key";
	
	/**个人容器*/
	public final static String CONTAINER_PERSON = "person";
	
	/**部门容器*/
	public final static String CONTAINER_DEPART = "depart";

	/**关联的USBKey密钥序列号*/
	public String getKeySerial();
	
	/** USBKEY设备公钥长度 */
	public int getKeyCapacity();
	
	/** 登录设备*/
	public int login(String password, int userType);
	
	/** 更改Key中的口令*/
	public int changePin(String oldPin,String newPin,int userType);
	
	/** 登录后才可以解锁设备*/
	public int unlockPin(String adminPin, String newPin);
	
	/**
	 *  登出后请不要使用其余密钥设备的接口
	 */
	public int logout();
	
	/** 选择密钥容器 */
	public int chooseContainer(String containerType);
	
	/** 设备中生成密钥对*/
	public int generateKeyPair();
	
	/** 返回base64编码后的公钥*/
	public String getPublicKey();
	
	/**
	 * 将部门证书存入到密钥设备
	 * @param certBase64 X.509格式PEM证书
	 */
	public int putCert(String certBase64) ;
	/**返回证书的base64编码*/
	public String getCert() ;
	
	/**向key中写入签名数据*/
	public int putSealImage(BufferedImage sealImage);
	
	/**获取签名印章图片*/
	public BufferedImage getSealImage() ;
	
	/**
	 * 向key中写入签名数据
	 * @param sealData base64格式
	 */
	public int putSealData(String sealData) ;
	
	/**获取签名印章图片*/
	public String getSealDataBase64() ;
	
	
	/** 从密钥设备中取得PFX证书 base64编码*/
	public String getWrapkeyCert() ;

	/** 部门容器、用于交换与加密的密钥*/
	public int putWrapkeyKey(Key pfxKey);
	
	/**读取PFX证书绑定的密钥*/
	public Key getWrapkeyKey();
	
	/**
	 * @param wrapkeyBase64 存入base64格式的交换密钥
	 */
	public int putWrapkeyCert(String wrapkeyBase64);
	
	/**
	 * 获取证书信息项
	 * @param certBase64 base64格式
	 * @param item 证书信息项编号
	 */
	public String getCertItem(String certBase64, int item);
	
	/**写入文件 **/
	public int writeFileBytes(String fileName, byte[] fileData) ;
	
	/**读取文件 **/
	public String readFileBase64(String fileName);
	
	/**读取文件 **/
	public byte[] readFileBytes(String fileName);
	
	/**写入文件 
	 * @param fileName 文件名
	 * @param fileBase64Data 文件内容base64
	 */
	public int writeFileBase64(String fileName, String fileBase64Data);
	
	/**
	 * @param fileName 删除指定文件名的文件
	 */
	public int removeFileNamed(String fileName);
	
	/**
	 * 使用指定算法签名
	 * @param algorithm 签名算法
	 * @param inData base64格式
	 * @return base64格式
	 */
	public String signature(String algorithm, String inData);
	
	/**
	 * 使用证书验签
	 * @param certPath 证书内容base64
	 * @param algorithm
	 * @param clearDataB64 签名内容base64
	 * @param signatureB64 签名值base64
	 */
	public int verifySignWithCert(String certPath,String algorithm,String clearDataB64, String signatureB64);
	
	
	/**
	 * 公钥加密
	 * @param publicKey base64格式
	 * @return base64格式
	 */
	public String encryptWithPublicKey(String publicKey, String inData);
	
	
	/**密钥设备解密*/
	public String decryptBase64(String inData);

	/**设备产生摘要并转base64*/
	public String hashToBase64(byte[] data);

	/**产生AES密钥并转base64*/
	public String generateAesKeyBase64();

	/**
	 * 使用AES密钥加密数据
	 * @param key base64格式的AES密钥
	 * @param data
	 */
	public byte[] encryptBytes(byte[] data, String key);
	
	/**
	 * 使用AES密钥解密数据
	 * @param key base64格式的AES密钥
	 * @param data
	 */
	public byte[] decryptBytes(byte[] data, String key);
}
