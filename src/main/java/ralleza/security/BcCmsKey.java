/*
 * Encrypts text into CMS enveloped data with the Bouncy Castle provider, using a fresh AES-128-CBC
 * content key wrapped to a certificate's public key. It decrypts such envelopes with the first
 * private key found in the Windows personal certificate store through SunMSCAPI. Plaintext is
 * encoded as UTF-16LE on both sides and envelopes travel as Base64, so decryptWithKey round-trips
 * what encryptWithCert produces. Certificate input may be a file path or Base64 text, and
 * parseCertificate reads either. The certificate and serial accessors return fixed values or
 * throw, and login always reports success.
 */
package ralleza.security;

import ralleza.util.Base64;
import ralleza.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSEnvelopedDataParser;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;


public class BcCmsKey implements IDecryptKey, IEncryptKey {

	/**
	 * One provider instance is shared by all objects and is passed to each JCE builder, so the
	 * choice of implementation does not depend on provider order.
	 */
	private static final Provider provider = new BouncyCastleProvider();
	
	public BcCmsKey() {
		// Security.addProvider does nothing and returns -1 when a provider with the same name is
		// already installed, so creating many instances registers it once.
		Security.addProvider(provider);
	}
	
	/**
	 * 不支持获取证书序列号，调用时抛出空指针异常
	 */
	@Override
	public String getKeySerial() throws Exception {
		throw new NullPointerException();
	}
	
	/**
	 * 不提供证书，始终返回空串
	 * 
	 * @return String 空串
	 */
	@Override
	public String getCert() throws Exception {
		return "";
	}
	

	/**
	 * 不提供交换证书，始终返回空串
	 * 
	 * @return String 空串
	 */
	@Override
	public String getWrapkeyCert() throws Exception {
		return "";
	}
	
	
	
	/**
	 * 从证书中提取公钥，使用公钥加密值<br>
	 * 
	 * @param certPath 证书路径或Base64编码的证书
	 * @param inData  加密内容的原文
	 * 
	 * @return String 使用的Key秘钥加密后的数据Base64
	 * 
	 * @throws Exception
	 *             出错原因
	 */
	//加密
	@Override
	public String encryptWithCert(String certPath, String inData)
			throws Exception {
		
		File file = new File(certPath);
		
		X509Certificate x509cert = null;
		
		// An existing file is read as the certificate; any other string, including a path that
		// does not exist, is Base64-decoded and parsed as certificate data.
		if (file.exists()){
			x509cert = parseCertificate(new FileInputStream(file));
        }else{
			x509cert = parseCertificate(new ByteArrayInputStream(Base64.decodeFast(certPath)));
        }
		
		if(x509cert == null){
			throw  new NullPointerException("Not read x509 from "+certPath);
		}
		
		//创建 CMS 内容处理器，该类提供算法类型（OID字符串）和原始数据
		CMSProcessableByteArray msg = new CMSProcessableByteArray(inData.getBytes("UTF-16LE"));
		
		 // The plaintext has already been encoded as UTF-16LE, which decryptWithKey decodes with
		 // the same charset; for example "A" becomes the two bytes 0x41 0x00.
		 CMSEnvelopedDataGenerator edGen = new CMSEnvelopedDataGenerator();
		 //编生生成数字信封  
         edGen.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(x509cert).setProvider(provider));//证书  
		 // generate encrypts the content under a newly generated AES-128-CBC key and wraps that
		 // key with the recipient certificate's public key; getEncoded yields the DER encoding of
		 // the envelope.
		 byte[] encodedBytes = edGen.generate(msg, 
				 new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES128_CBC).setProvider(provider).build()) //加密算法 
				 .getEncoded();//生成的数字信封数据
		 
		 if (encodedBytes==null)return null;
		 
		return Base64.encodeToString(encodedBytes,true);
	}
	
	
	
	/**
	 * 从证书中提取公钥，使用公钥加密值<br>
	 * 
	 * @param certPath 证书路径或Base64编码的证书
	 * @param algorithm 非对称算法（未使用）
	 * @param inData  加密内容的原文
	 * 
	 * @return String 使用的Key秘钥加密后的数据Base64
	 * 
	 * @throws Exception
	 *             出错原因
	 */
	@Override
	public String encryptWithCert(String certPath,String algorithm,String inData)
			throws Exception {
		// The algorithm argument is ignored, so the content is always AES-128-CBC with key
		// transport to the certificate.
		return encryptWithCert(certPath, inData);
	}
	
	/**
	 * 登陆设备<br>
	 * 
	 * @param pwd  设备登录口令
	 * @return boolean 始终为true
	 * 
	 * @throws Exception
	 *             出错原因
	 */
	@Override
	public boolean login(String pwd, int alg) throws Exception {
		
		return true;
	}
	

	//从系统证书库取私钥
	private PrivateKey loadPrivateKey(String alias,String password)throws Exception{
		// Opens the current user's personal store through the JDK's Windows provider, so this
		// works only on a Windows JRE. load(null, null) must run before any alias or key is read.
		KeyStore keyStore = KeyStore.getInstance("Windows-MY", "SunMSCAPI");
		
		keyStore.load(null, null);
		
		//口令为空时使用空口令
		char[] chars = password==null?new char[0]:password.toCharArray();
		
		//缺省读取第一个私钥
		if (alias==null) {
			
			 // With no alias, aliases are scanned in store order and the first entry whose key is
			 // a PrivateKey is returned. Certificate-only entries give a null key and are skipped.
			 // An empty store gives null.
			 Enumeration<?> en = keyStore.aliases();
			 
			 
			 while (en.hasMoreElements()) {
		         String keyAlias = (String) en.nextElement();
		         Key key= keyStore.getKey(keyAlias, chars);
		         if (key instanceof PrivateKey){
		        	 return (PrivateKey) key;
		         }
			 }
			 return null;
		}
		
		// A missing alias gives null. An entry holding a non-private key makes the cast throw
		// ClassCastException.
		return (PrivateKey)keyStore.getKey(alias, chars);
	}
	
	/**
	 * 从证书库中自动定位私钥，使用Key的私钥解密值<br>
	 * 
	 * @param inEncodeData
	 *            加密后的原文,Base64编码
	 * 
	 * @return String 使用的Key秘钥解密后内容
	 * 
	 * @throws Exception
	 *             出错原因
	 */ 
	@Override
	public String decryptWithKey(String inEncodeData) throws Exception {
		
		// Always uses the first private key in the store, whichever recipient the envelope was
		// made for.
		PrivateKey privateKey = loadPrivateKey(null, null);
		

		if(privateKey == null){
			throw  new NullPointerException("Not get private key");
		}
		
		byte[] buff = Base64.decodeFast(inEncodeData);
		
		CMSEnvelopedDataParser edParser = new CMSEnvelopedDataParser(buff);
		
		// Each recipient is tried in turn with the same private key, and the first that yields
		// bytes is decoded as UTF-16LE. Nothing is caught here, so an exception from any recipient
		// ends the loop and propagates. An envelope with no recipients returns null.
		for(Object objRecipient:edParser.getRecipientInfos().getRecipients()){
			
			RecipientInformation recipient = (RecipientInformation) objRecipient;
			//解密
			byte[]  databytes = IOUtils.toByteArray(
					recipient.getContentStream(
							new JceKeyTransEnvelopedRecipient(privateKey).setProvider(provider)).getContentStream());
			
			if(databytes != null){
				return  new String(databytes,"UTF-16LE");
			}
		}
		return null;
	}
	
	/**
	 * 从证书库中自动定位私钥，使用Key的私钥解密值<br>
	 * 
	 * @param algorithm 非对称算法（未使用）
	 * @param inEncodeData
	 *            加密后的原文,Base64编码
	 * 
	 * @return String 使用的Key秘钥解密后内容
	 * 
	 * @throws Exception
	 *             出错原因
	 */ 
	@Override
	public String decryptWithKey(String algorithm,String inEncodeData)
			throws Exception {
		return decryptWithKey(inEncodeData);
	}
	
    /**
     * The stream is closed in finally whether parsing succeeds or throws, and errors from close
     * are ignored. The result is cast to X509Certificate.
     */
    private X509Certificate parseCertificate(InputStream ins) throws CertificateException{
        try {
            CertificateFactory certificatefactory = CertificateFactory.getInstance("X.509");
            return (X509Certificate) certificatefactory.generateCertificate(ins);
        } finally{
            try {
				ins.close();
			} catch (IOException e) {}
        }
    }
	
}
