/*
 * Drives the Windows CAPICOM COM objects through JACOB to sign, verify, envelope-encrypt and
 * decrypt with certificates in the personal store. A static initializer copies the JACOB native
 * library out of the classpath before any instance can create a COM object. If creating a COM
 * object fails, createActiveX registers capicom.dll with regsvr32 and retries once.
 * listPrivateKeyCerts gathers the store certificates that hold private keys. signature signs with
 * the first of these and stores its exported certificate in certText for getCert, while
 * decryptWithKey adds all of them as recipients. Verification checks the CAPICOM signature, then
 * requires that the signed content and one signer certificate match the caller's inputs.
 */
package ralleza.security;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComFailException;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import ralleza.office.util.RallezaPaths;
import ralleza.util.FileTool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CapiKey implements IDecryptKey,IEncryptKey,ISignatureKey,IVerifySignKey {
	
	private static Log log = LogFactory.getLog(CapiKey.class);
	
	static{
		// JACOB reads jacob.dll.path when it loads its native library, so this must be set before
		// the first ActiveXComponent. If extracting the library returns null, System.setProperty
		// throws NullPointerException and class initialization fails.
		System.setProperty("jacob.dll.path", extractResource("jacob-1.17-M2-x86.dll"));
	}
	
	private static final int storeLocation = 2;
	
	private static final int encodingType = 0;
	
	private static final int signOptions = 0;
	
	private static final int encryptAlgorithm = 0;
	
    /**
     * Set only by signature after a successful sign and overwritten on each call; null until then.
     */
    private String certText;
	
	/**
	 * Copies a classpath resource from /resources/ into a jni subdirectory of the directory
	 * RallezaPaths gives, creating that directory if needed. It returns the absolute path, or null
	 * when the copy throws IOException.
	 */
	private static String extractResource(String resName) {
		InputStream ins = CapiKey.class.getResourceAsStream("/resources/" + resName);
		
		String dir = RallezaPaths.normalizeDirPath("ralleza");
		File jpath = new File(dir,"jni");
		if(!jpath.exists()){
			jpath.mkdirs();
		}
		
		File file = new File(jpath,resName);
		
		String location = null;
		// An existing file is reused as is and its content is not compared with the resource.
		if(file.exists()) {
			location = file.getAbsolutePath();
			return location;
		}
		try {
			FileTool.saveTo(ins, file);
			location = file.getAbsolutePath();
		} catch (IOException e) {
			log.error("无法复制本地库!", e);
		}
		return location;
	}
	
	private boolean registerCapicom(){
		String location = extractResource("capicom.dll");
		
		if(location != null) {
			try {
				// 注册本地库
				int retVal = Runtime
						.getRuntime()
						.exec("regsvr32.exe /s \"" + location + "\"")
						.waitFor();
				if(0 == retVal){
					log.info("注册capicom.dll成功!");
					return true;
				} else {
					log.info("注册capicom.dll失败!");
					return false;
				}
			} catch (IOException ex) {
				log.error(ex.getMessage(), ex);
				return false;
			} catch (InterruptedException ex) {
				log.error(ex.getMessage(), ex);
				return false;
			}
		}else{
			log.error("无法拷贝capicom.dll!");
		}

		return false;
	}
	
	/**
	 * On ComFailException it registers CAPICOM and retries once, and a failure in that retry
	 * propagates. If registration fails, the error is logged and null is returned.
	 */
	private ActiveXComponent createActiveX(String progId){
		try{
			return new ActiveXComponent(progId);
		}catch(ComFailException ex){
			if(this.registerCapicom()){
				return new ActiveXComponent(progId);
			}else{
				log.error(ex.getMessage(),ex);
			}
		}
		return null;
	}
	
	/**
	 * Load reads the certificate from the given path, and any failure surfaces as a COM exception.
	 * SerialNumber is read only for the debug message, but it is read even when debug logging is
	 * off.
	 */
	private Dispatch loadCertificate(String certPath){
		ActiveXComponent capicomCertificate = createActiveX("CAPICOM.Certificate");
		Dispatch.call(capicomCertificate, "Load", certPath);
		Variant serialNumber = Dispatch.get(capicomCertificate, "SerialNumber");
		String sn = serialNumber.getString();
		if(log.isDebugEnabled())log.debug("加载证书" + sn + "成功");
		return capicomCertificate;
	}
	
	private List<Dispatch> listPrivateKeyCerts(){
		List<Dispatch> ret = new ArrayList<Dispatch>();
		// Splitting "My" yields the single store name "My", so the loop body runs once.
		for(String storeName:"My".split(",")){
			ActiveXComponent capicomStore = createActiveX("CAPICOM.Store");
			
			//打开证书库存储MY

			Dispatch.call(capicomStore, "Open", Integer.valueOf(storeLocation), storeName, 0);
			
			// CAPICOM collections are 1-based, hence the index runs from 1 to Count inclusive.
			Dispatch capicomCertificates = Dispatch.get(capicomStore, "Certificates").toDispatch();
			int cnt = Dispatch.get(capicomCertificates, "Count").getInt();
			
			for (int i = 1; i <= cnt; i++) {
				Dispatch capicomCertificate = Dispatch.call(capicomCertificates, "Item",
						Integer.valueOf(i)).toDispatch();
				// Only certificates that report HasPrivateKey are kept, in the order of the
				// store's collection.
				if(Dispatch.call(capicomCertificate, "HasPrivateKey").getBoolean()) {
					String serialNumber = Dispatch.get(capicomCertificate, "SerialNumber").getString();

					log.debug("找到包含私钥的证书:" + serialNumber);

					ret.add(capicomCertificate);
				}
			}
		}
		return ret;
	}
	
	//验签
	@Override
	public int verifySignWithCert(String certPath, String inData, String signatureBase64)
				throws Exception {
		
		ActiveXComponent capicomSignedData = createActiveX("CAPICOM.SignedData");
		Dispatch.put(capicomSignedData, "Content", inData);
		int ret = -1;
		// With detached set to false the signature carries its own content, which Verify loads
		// into Content. A failed cryptographic check throws out of this method instead of
		// returning -1.
		Dispatch.call(capicomSignedData, "Verify", signatureBase64,false,0);
		
		//签名中的原文须与传入原文一致
		String signedContent = Dispatch.get(capicomSignedData, "Content").getString();
		// The null-safe comparison returns -1 for a valid signature over different text; for
		// example, a signature over "abc" checked against "abd" fails here.
		if (signedContent == null ? inData != null : !signedContent.equals(inData)) {
			return ret;
		}
		
		//签名者证书须与指定证书一致
		String expectedCert = exportCertBase64(loadCertificate(certPath));
		// The certificate at certPath and each signer certificate are exported the same way, and
		// their texts are compared. The first match returns 0; no match returns -1.
		Dispatch signers = Dispatch.get(capicomSignedData, "Signers").toDispatch();
		int cnt = Dispatch.get(signers, "Count").getInt();
		for (int i = 1; i <= cnt; i++) {
			Dispatch signer = Dispatch.call(signers, "Item", Integer.valueOf(i)).toDispatch();
			Dispatch signerCert = Dispatch.get(signer, "Certificate").toDispatch();
			if (expectedCert != null && expectedCert.equals(exportCertBase64(signerCert))) {
				ret = 0;
				break;
			}
		}
		return ret;
	}

	@Override
	public int verifySignWithCert(String certPath, String algorithm, String inData, String signatureBase64)
			throws Exception {
		// The algorithm argument is ignored.
		return verifySignWithCert(certPath, inData, signatureBase64);
	}
	
	/**
	 * 获取最近一次签名所用证书的Base64字符串<br>
	 * 
	 * @return String 未签名前为null
	 */
	@Override
	public String getCert() throws Exception {
		return certText;
	}

	@Override
	public String encryptWithCert(String certPath, String inData) throws Exception {
		
		//加密
		ActiveXComponent capicomEnvelopedData = createActiveX("CAPICOM.EnvelopedData");
		// The certificate loaded from certPath is the only recipient. Content is set after the
		// recipient is added, and both steps come before Encrypt.
		Dispatch.call(Dispatch.get(capicomEnvelopedData, "Recipients").toDispatch(), "Add", loadCertificate(certPath));
		Dispatch.put(capicomEnvelopedData, "Content", inData);
		
        // The encrypted message is returned as the string CAPICOM produces for encodingType, and
        // decryptWithKey accepts that string unchanged.
        return Dispatch.call(capicomEnvelopedData, "Encrypt", encodingType).getString();
	}
	
	


	
	/**
	 * 从证书中提取公钥，使用公钥加密值<br>
	 * 
	 * @param certPath 证书路径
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
		return encryptWithCert(certPath, inData);
	}
	

	/**
	 * 使用证书库中含私钥的证书解密<br>
	 * 
	 * @param inData
	 *            加密后的原文,Base64编码
	 * 
	 * @return String 使用的Key秘钥解密后内容，失败时为null
	 * 
	 * @throws Exception
	 *             出错原因
	 */
	@Override
	public String decryptWithKey(String inData) throws Exception {
		
	 	ActiveXComponent activeXComponent = createActiveX("CAPICOM.EnvelopedData");

        List<Dispatch> ret = listPrivateKeyCerts();
    
        if (ret.isEmpty()){
        	log.error("无法获取含有私钥的证书");
        	return null;
        }
        
        // Every private-key certificate in the store is added as a recipient before Decrypt.
        Dispatch recipientsDispatch = Dispatch.get(activeXComponent, "Recipients").toDispatch();   
        
        for(Dispatch capicomCertificate:ret) {
    	    Dispatch.call(recipientsDispatch, "Add",capicomCertificate);   
        }
 
        //解密
        try {
        	// Any failure in Decrypt or in reading Content is caught and logged, and null is
        	// returned, so callers cannot tell a missing key from malformed input.
        	Dispatch.call(activeXComponent, "Decrypt", inData);   
        	
        	//获取解密后的数据  
        	Variant content = Dispatch.get(activeXComponent, "Content");
        	
        	return content.getString();
		} catch (Exception e) {
			log.error("使用的USBKey无法解密");
			return null;
		}
	}

	/**
	 * 使用证书库中含私钥的证书解密<br>
	 * 
	 * @param algorithm 非对称算法（未使用）
	 * @param inData
	 *            加密后的原文,Base64编码
	 * 
	 * @return String 使用的Key秘钥解密后内容，失败时为null
	 * 
	 * @throws Exception
	 *             出错原因
	 */
	@Override
	public String decryptWithKey(String algorithm,String inData)
			throws Exception {
		return decryptWithKey(inData);
	}

	/**
	 * 不支持获取证书序列号
	 * 
	 * @return String 始终为null
	 */
	@Override
	public String getKeySerial() throws Exception {
		return null;
	}
	
	/**
	 * Signs with detached set to false, so the signature embeds the content; verifySignWithCert
	 * relies on this when it compares Content with the caller's text.
	 */
	private String signData(Dispatch capicomCertificate ,String inData ) throws Exception{
		
		ActiveXComponent capicomSignedData = createActiveX("CAPICOM.SignedData");
		ActiveXComponent capicomSigner = createActiveX("CAPICOM.Signer");

		//要签名的原文（原文一般采用BASE64编码，以防转义）
		Dispatch.put(capicomSignedData, "Content", inData);
		
		Dispatch.put(capicomSigner, "Certificate", capicomCertificate);
		
		Variant signBlob = Dispatch.call(capicomSignedData, "Sign", capicomSigner, false, signOptions);
		
		return signBlob.getString();
	}
	/**
	 * 从证书库中自动定位含私钥的证书，使用其私钥签名<br>
	 * 
	 * @param inData  签名内容的原文
	 * 
	 * @return String 签名结果，无可用证书时为null
	 * 
	 * @throws Exception
	 *             出错原因
	 */
	@Override
	public String signature(String inData) throws Exception {
		//签名:
        List<Dispatch> ret = listPrivateKeyCerts();
    
        if (ret.isEmpty()){
        	log.error("无法获取含有私钥的证书");
        	return null;
        }
        
		//不使用证书对话框，直接使用第一张含私钥的证书签名，并记录该证书
        for(Dispatch capicomCertificate:ret) {
        	
        	// The loop returns on its first pass, so only the first private-key certificate is
        	// ever used. certText is updated only after signData succeeds, so a failed sign leaves
        	// the previous value.
        	String esmime = signData(capicomCertificate, inData);
        	
        	certText = exportCertBase64(capicomCertificate);
        	
        	return esmime;
        }
		return null;
	}
	
	private String exportCertBase64(Dispatch capicomCertificate){
		// Used both to record the signing certificate and to compare certificates during
		// verification, so both sides of a comparison use the same export form.
		Variant certEncoded = Dispatch.call(capicomCertificate, "Export", 0);
		return certEncoded.getString();
	}
	
	/**
	 * 从证书库中自动定位含私钥的证书，使用其私钥签名<br>
	 * 
	 * @param algorithm 非对称算法（未使用）
	 * @param inData  签名内容的原文
	 * 
	 * @return String 签名结果，无可用证书时为null
	 * 
	 * @throws Exception
	 *             出错原因
	 */
	@Override
	public String signature(String algorithm,String inData) throws Exception {
		return signature(inData);
	}
	
	/**
	 * 登陆设备<br>
	 * 
	 * @param pwd  设备登录口令（未使用）
	 * @return boolean 证书库MY中存在证书时为true
	 * 
	 * @throws Exception
	 *             出错原因
	 */
	
	@Override
	public boolean login(String pwd, int alg) throws Exception {
		
		// Ignores pwd and alg; returns true when the My store holds any certificate, with or
		// without a private key.
		ActiveXComponent capicomStore = createActiveX("CAPICOM.Store");

		//打开证书库存储MY
		Dispatch.call(capicomStore, "Open", Integer.valueOf(storeLocation), "My", 0);
		
		Dispatch capicomCertificates = Dispatch.get(capicomStore, "Certificates").toDispatch();  
		
		 int certificatesCount =  Dispatch.get(capicomCertificates, "Count").getInt();
		 
		 
		return certificatesCount !=0;
	}
	
	
	/**
	 * 不支持获取交换证书，调用时抛异常
	 */
	@Override
	public String getWrapkeyCert() throws Exception {
		throw new Exception(this.getClass().getSimpleName()+"不支持getWrapkeyCert功能");
	}

	@Override
	public String getSealData() throws Exception {
		throw new Exception(this.getClass().getSimpleName()+"不支持getSealImage功能");
	}
	
	
}
