/*
 * Static helpers for RSA or DSA key pairs, PKCS12 and X.509 loading, SHA1withRSA signing and
 * verifying, AES-CBC and raw RSA encryption, digests, certificate creation and hex conversion. The
 * stream-based methods load a key or certificate first and then call the key-based ones; for
 * example, signWithP12 goes through loadCertAndKey and then sign. The BouncyCastle provider is
 * registered once when the class loads and is passed explicitly for certificate creation.
 */
package ralleza.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Date;
import java.util.Enumeration;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

public class Securities {
	private static Log log = LogFactory.getLog(Securities.class);
	private static final Provider provider = new BouncyCastleProvider();
	static {
		// Registering at class load lets the JCA lookups below also find BouncyCastle algorithms,
		// and createCertificate passes this same instance directly.
		Security.addProvider(provider);
	}
	/**
	 * 产生RSA或者DSA公钥密钥
	 * @param keySize
	 * @param algorithm
	 * @return
	 */
	public static KeyPair generateKeyPair(int keySize,String algorithm){
		try{
			// An unknown algorithm name is logged and yields null, so callers must check the
			// result; a keySize the algorithm rejects is not caught here.
			KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(algorithm);
			keyPairGenerator.initialize(keySize, new SecureRandom());
			return keyPairGenerator.generateKeyPair();
		}catch(NoSuchAlgorithmException ex){
			log.error(ex.getMessage(),ex);			
			return null;
		}
	}
	/**
	 * 加载证书和私钥
	 * @param stream p12的输入流
	 * @param pfxPswd pfx密码
	 * @return 证书和私钥
	 */
	private static Object[] loadCertAndKey(InputStream stream, String pfxPswd) throws Exception {
		X509Certificate cert = null;
		PrivateKey privateKey = null;
		KeyStore ks = KeyStore.getInstance("PKCS12");
		char[] sign = null;
		// A null password is treated as an empty one, and the same characters unlock both the
		// store and each key entry.
		if(pfxPswd == null){
			sign = new char[0];
		}else{
			sign = pfxPswd.toCharArray();
		}
		ks.load(stream, sign);    //加载证书密码
		Enumeration<String> enumerations = ks.aliases();
		String alias = null;
		// Every alias is visited and later matches overwrite earlier ones. With several entries,
		// the result holds the last private key seen and the last X.509 certificate seen, taken
		// from a trusted entry or from the end of a key entry's chain.
		while (enumerations.hasMoreElements()) {
			alias = enumerations.nextElement();
			if(ks.isCertificateEntry(alias)){
				Certificate certificate = ks.getCertificate(alias);
				if(certificate instanceof X509Certificate){
					cert = (X509Certificate) certificate;
				}
			}
			if(ks.isKeyEntry(alias)){
				Key key = ks.getKey(alias, sign);
				if(key instanceof PrivateKey){
					privateKey = (PrivateKey)key;
				}
				Certificate[] chains = ks.getCertificateChain(alias);
				if(chains != null){
					for(Certificate certificate : chains){
						if(certificate instanceof X509Certificate){
							cert = (X509Certificate) certificate;
						}
					}
				}
			}
		}
		// Index 0 is the certificate and index 1 the private key; either is null if the store held
		// none.
		return new Object[]{cert, privateKey};
	}
	/**
	 * 加载私钥
	 * @param stream p12的输入流
	 * @param pfxPswd pfx密码
	 * @return 私钥
	 */
	public static PrivateKey loadPrivateKey(InputStream stream, String pfxPswd) throws Exception {
		Object[] objects = loadCertAndKey(stream, pfxPswd);
		// Returns null when the store has no private key entry.
		return (PrivateKey) objects[1];
	}
	/**
	 * 加载X509公钥证书
	 * @param stream cer证书流
	 * @return 证书对象
	 */
	public static X509Certificate loadCertificate(InputStream stream) throws Exception{
		CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
		return (X509Certificate) certificateFactory.generateCertificate(stream);			
	}
	/**
	 * 加载RSA或DSA公钥证书
	 * @param stream cer证书流
	 * @return 公钥 
	 */
	public static PublicKey loadPublicKey(InputStream stream) throws Exception{
		Certificate certificate = loadCertificate(stream);
		return certificate.getPublicKey();
	}
	

	/**
	 * RSA签名-加载私钥
	 * @param stream p12的输入流
	 * @param pfxPswd pfx密码
	 * @param bytes 明文
	 * @return 数字签名
	 */
	public static byte[] signWithP12(InputStream stream, String pfxPswd, byte[] bytes) throws Exception {
		PrivateKey privateKey = loadPrivateKey(stream, pfxPswd);
		return Securities.sign(privateKey, bytes);
	}
	/**
	 * RSA签名
	 * @param key 私钥
	 * @param bytes 明文
	 * @return 数字签名
	 */
	public static byte[] sign(PrivateKey key, byte[] bytes) throws Exception {
		// A signature made here checks out only through verify, with the same SHA1withRSA
		// algorithm and the matching public key.
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(key);
		signature.update(bytes);
		return signature.sign();
	}	
	/**
	 * RSA 验签
	 * @param stream 公钥证书输入流
	 * @param bytes 明文
	 * @return 验证结果
	 */
	public static boolean verifyWithCertificate(InputStream stream, byte[] bytes, byte[] signatureBytes) throws Exception {
		PublicKey publicKey = loadPublicKey(stream);
		return verify(publicKey, bytes, signatureBytes);
	}
	public static boolean verify(PublicKey publicKey, byte[] bytes, byte[] signatureBytes) throws Exception {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initVerify(publicKey);
		signature.update(bytes);
		return signature.verify(signatureBytes);
	}
	/**
	 * 对称加密-AES
	 * @param keys 密钥
	 * @param bytes 明文
	 * @param byteIV
	 * @return 密文
	 */
	public static byte[] encryptAes(byte[] keys, byte[] bytes, byte[] byteIV) throws Exception {
		// The key must be 16, 24 or 32 bytes and the IV 16 bytes. PKCS5 padding rounds the output
		// up to the next 16-byte block, so 6 bytes of plaintext give 16 of ciphertext and 16 give
		// 32.
		SecretKey secretKey = new SecretKeySpec(keys, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		AlgorithmParameterSpec parameterSpec = new IvParameterSpec(byteIV);
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, parameterSpec);
		return cipher.doFinal(bytes);
	}	
	/**
	 * 对称解密-AES
	 * @param keys 密钥
	 * @param bytes 密文
	 * @param byteIV
	 * @return 明文
	 */
	public static byte[] decryptAes(byte[] keys, byte[] bytes, byte[] byteIV) throws Exception {
		SecretKey secretKey = new SecretKeySpec(keys, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		AlgorithmParameterSpec parameterSpec = new IvParameterSpec(byteIV);
		// Decryption needs the same key and IV that encryptAes used; otherwise doFinal fails on
		// the padding or returns wrong bytes.
		cipher.init(Cipher.DECRYPT_MODE, secretKey, parameterSpec);
		return cipher.doFinal(bytes);
	}	
	/**
	 * RSA私钥加密
	 * @param stream p12的输入流
	 * @param pfxPswd pfx密码
	 * @param bytes
	 * @return 密文
	 */
	public static byte[] encryptWithPrivateKey(InputStream stream, String pfxPswd, byte[] bytes) throws Exception{
		Object[] objects = loadCertAndKey(stream, pfxPswd);
		PrivateKey privateKey = (PrivateKey) objects[1];
		// 'RSA' alone leaves mode and padding to the provider's defaults. decryptWithCertificate
		// reverses this with the matching certificate's public key, and the input must fit in one
		// RSA block.
		Cipher cipher = Cipher.getInstance("RSA");			
		cipher.init(Cipher.ENCRYPT_MODE, privateKey);
		return cipher.doFinal(bytes);
	}
	/**
	 * RSA公钥解密
	 * @param stream cer证书流
	 * @param bytes 密文
	 * @return 明文
	 */
	public static byte[] decryptWithCertificate(InputStream stream, byte[] bytes) throws Exception{
		CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
		// Parses the certificate inline, in the same way loadCertificate does.
		X509Certificate x509Certificate = (X509Certificate)certificateFactory.generateCertificate(stream);			
		PublicKey publicKey = x509Certificate.getPublicKey();
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.DECRYPT_MODE, publicKey);
		return cipher.doFinal(bytes);	
	}
	/**
	 * 摘要算法
	 * @param message 数据
	 * @param algorithm 摘要算法
	 * @return 摘要值
	 */
	public static byte[] digest(byte[] message, String algorithm) throws Exception {
		MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
		messageDigest.update(message);
		return messageDigest.digest();
	}
	/**
	 * 产生RSA公钥证书
	 * @param publicKey 用户的公钥
	 * @param privateKey 发证人的私钥
	 * @param issuerOu 发证人的测试检验机构
	 * @param issuerCn 发证人的名字
	 * @param subjectOu 用户的测试检验机构
	 * @param subjectCn 用户的名字
	 * @return 产生RSA公钥证书
	 */
	public static X509Certificate createCertificate(PublicKey publicKey,PrivateKey privateKey,
			String issuerOu,String issuerCn,String subjectOu,String subjectCn){
		X509Certificate certificate = null;
		try{
			String aglo = "SHA1withRSA";
			// Validity spans 3650 days on either side of now, twenty years in all.
			Date bc = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(10 * 365));// 起始时间
			Date ed = new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(10 * 365));// 结束时间
			// The serial number is the current time in milliseconds.
			BigInteger bigInteger = BigInteger.valueOf(System.currentTimeMillis());// 产生序列号
			
			// The issuer name carries OU, a fixed O, country CN and the given CN, while the
			// subject built next has only OU and CN.
			X500NameBuilder nameBuilder = new X500NameBuilder(BCStyle.INSTANCE);// 发证人名称
			nameBuilder.addRDN(BCStyle.OU, issuerOu);
			nameBuilder.addRDN(BCStyle.O, "CSSCA"); 
			nameBuilder.addRDN(BCStyle.C, "CN");    //CN
			nameBuilder.addRDN(BCStyle.CN, issuerCn);
			X500Name issuer = nameBuilder.build();
			
			nameBuilder = new X500NameBuilder(BCStyle.INSTANCE);
			nameBuilder.addRDN(BCStyle.OU, subjectOu);
			nameBuilder.addRDN(BCStyle.CN, subjectCn);
			X500Name subject = nameBuilder.build();
			
			// Signs with the given private key through BouncyCastle; any failure here or above is
			// logged and the method returns null.
			ContentSigner contentSigner = new JcaContentSignerBuilder(aglo).setProvider(provider).build(privateKey);
			X509v3CertificateBuilder v3CertificateBuilder = new JcaX509v3CertificateBuilder(issuer, bigInteger, bc, ed,subject, publicKey);// 签名对象,生成证书
			certificate = new JcaX509CertificateConverter().setProvider(provider).getCertificate(v3CertificateBuilder.build(contentSigner));
		}catch(Exception ex){
			log.error(ex.getMessage(),ex);
		}
		return certificate;
	}
	/**
	 * 字节数组到HEX转化
	 * @param bytes
	 * @return hex值
	 */
	public static String toHex(byte[] bytes) {
	    // Null and empty input both return null rather than an empty string; otherwise bytes 0x0F,
	    // 0xA0 give '0fa0'.
	    if (bytes == null || bytes.length == 0)
	    {
	        return null;
	    }
	    return org.bouncycastle.util.encoders.Hex.toHexString(bytes);
	}
	/**
	 * HEX到字节数组转化
	 * @param hex hex值
	 * @return
	 */
	public static byte[] fromHex(String hex) {
	    // Only null is checked; an odd-length or non-hex string is left to the decoder.
	    if (hex == null)
	    {
	        return null;
	    }
	    return org.bouncycastle.util.encoders.Hex.decode(hex);
	}
	
	/**
	 * Demo: signs a fixed message with a PKCS12 file and verifies it with the matching
	 * certificate, then encrypts it with the private key and prints the result in Base64.
	 */
	public static void main(String[] argsw)throws Exception
	{
		byte[] bytes = "111111".getBytes();
		
		FileInputStream fs =null;
		try{
			fs =new FileInputStream("D:/p12/my.p12");
			byte[] bv = signWithP12(fs, "123456", bytes);
			System.out.println(bv.length);
			
			FileUtils.writeByteArrayToFile(new File("D:/sign.dat"),bv);
			System.out.println(verifyWithCertificate(new FileInputStream("D:/p12/my.cer"), bytes, bv));		
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try{
			 bytes = "111111".getBytes();
			byte[] byteIV = new byte[16];
			fs =new FileInputStream("D:/p12/my.p12");
			byte[] result = encryptWithPrivateKey(fs,"123456", bytes);
			System.out.println(Base64.encodeToString(result, true));			
		}catch(Exception e){
			e.printStackTrace();
		}		
		
	}
	
}
