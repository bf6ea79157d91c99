/*
 * Wraps the ZRHCSmarkKey USB key API behind the signing, encryption and key-management interfaces.
 * It adds a gate: many device operations run only while loginStatus is 0 and otherwise throw an
 * Exception, so login must come first. A successful login also selects the personal container.
 * Device files are read and written as bytes, with Base64 wrappers and fixed file names for seal
 * data and a stored wrap key. Three-argument verification runs locally through JCA with
 * MD5withRSA, while the four-argument form goes through the device.
 */
package ralleza.security;

import ralleza.util.CipherTool;
import ralleza.util.StringTool;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.security.Signature;

import zrhc.ZRHCSmarkKey;

import com.security.pki.cert.reader.CertKeyReader;

/**
 * ZRHCSmarkKey加密USBKey对接
 *
 */
public class ZrhcKey implements IDecryptKey,IEncryptKey,IManageKey,ISignatureKey,IVerifySignKey {

	/**
	 * These alias the device's signature codes so that signature(algorithm, inData) can map JCA
	 * algorithm names onto them.
	 */
	public static final int ALG_MD5 = ZRHCSmarkKey.SIGN_ALG_MD5_RSA;
	public static final int ALG_SHA1 = ZRHCSmarkKey.SIGN_ALG_SHA1_RSA;
	
	/**
	 * The holder class creates INSTANCE on the first getInstance call, and JVM class
	 * initialization makes that thread-safe. The constructor is also public, and each object keeps
	 * its own loginStatus.
	 */
	private static class InstanceHolder{
		public static final ZrhcKey INSTANCE = new ZrhcKey();
	}
	
	public static ZrhcKey getInstance(){
		return InstanceHolder.INSTANCE;
	}
	
	
	/**
	 * Taken from ZRHCSmarkKey.getInstance in the constructor; the methods that test it for null
	 * throw their not-ready exception when it is null.
	 */
	private ZRHCSmarkKey smarkKey = null;
	/** ZRHCSmarkKey.ILogin(...)结果 */
	private int loginStatus = -1;
	
	public ZrhcKey(){
		smarkKey = ZRHCSmarkKey.getInstance();
	}
	
	
	public boolean login(String password, int userType) throws Exception{
		
		loginStatus = smarkKey.ILogin("rockey", 0); // 默认密码
		
		// The caller's password is tried only after a zero result from the first ILogin. Any
		// nonzero result ends in the exception below, so login never returns false. The result of
		// chooseContainer is not checked.
		if(loginStatus == 0){
			int ret = smarkKey.ILogin(password, userType); // 登录操作
			if(ret == 0){
				chooseContainer(KeyDevice.CONTAINER_PERSON);
				return true;
			}
		}
		throw new Exception(this.getClass().getSimpleName()+"没有准备好");
	}

	public String getKeySerial() throws Exception{
		if(smarkKey==null){
			throw new Exception(this.getClass().getSimpleName()+"没有准备好!");
		}
		return smarkKey.IGetKeySerial();
	}
	
	public int getKeyCapacity(){
		// Falls back to 4096 when there is no device object. The device's capacity string is
		// parsed with Integer.valueOf, which throws NumberFormatException on non-numeric text.
		if(smarkKey==null)return 4096;
		return Integer.valueOf(smarkKey.IGetKeyCapacity());
	}
	
	public int changePin(String oldPin, String newPin, int userType) throws Exception{
		if(smarkKey != null){
			return smarkKey.IChangePin(oldPin, newPin, userType); 
		}
		throw new Exception(this.getClass().getSimpleName()+"没有准备好!");
	}
	
	public  int unlockPin(String adminPin, String newPin) throws Exception {
		if(smarkKey != null){
			return smarkKey.IUnLockPin(adminPin, newPin);
		}
		throw new Exception(this.getClass().getSimpleName()+"没有准备好!");
	}
	
	public  int logout() throws Exception {
		if(smarkKey != null){
			return smarkKey.ILogOut();
		}
		throw new Exception(this.getClass().getSimpleName()+"没有准备好!");
	}
	
	/** 请在容器操作前调用, 也即其余容器方法前 */
	public int chooseContainer(String containerType)  throws Exception{
		// Container selection is gated on the same loginStatus as the other device operations.
		if(loginStatus == 0){
			return smarkKey.IChooseContainer(containerType);
		}
		throw new Exception(this.getClass().getSimpleName()+"没有准备好!");
	}
	
	/**
	 *  设备中生成RSA密钥对
	 * */
	public int generateKeyPair() throws Exception{
		if(loginStatus == 0){
			return smarkKey.IGenKeyPair();
		}
		throw new Exception(this.getClass().getSimpleName()+"没有准备好!");
	}
	
	/**返回base64格式 **/
	public String getPublicKey() throws Exception{
		if(loginStatus == 0){
			return smarkKey.IGetPubKey();
		}
		throw new Exception(this.getClass().getSimpleName()+"没有准备好!");
	}
	/** X.509格式，PKCS#7编码的证书 */
	public int putCert(String certBase64) throws Exception{
		if(loginStatus == 0){
			return smarkKey.IPutCert(certBase64);
		}
		throw new Exception(this.getClass().getSimpleName()+"没有准备好!");
	}
	
	/**
	 * 向key中写入签名数据
	 * @param sealData base64格式
	 * @return  = 0 :成功 <> 0 :失败
	 * @throws Exception
	 */
	public int putSealData(String sealData) throws Exception{
		// The Base64 seal data is decoded and written to the device file named by
		// KeyDevice.SEAL_FILE_NAME.
		return writeFileBase64(KeyDevice.SEAL_FILE_NAME, sealData);
	}
	
	public int putWrapkeyCert(String wrapkeyBase64) throws Exception {
		// Written to ~wkey.cer, the same name readWrapkeyCert reads, so putWrapkeyKey and
		// loadWrapkeyKey round-trip through this file.
		return writeFileBase64("~wkey.cer", wrapkeyBase64);
	}
	
	/**写入文件 **/
	public int writeFileBytes(String fileName, byte[] fileData) throws Exception{
	    if(loginStatus == 0){
	    	return smarkKey.IWriteFile(fileName, fileData); 
	    }
	    throw new Exception(this.getClass().getSimpleName()+"没有准备好");
	}
	
	/**写入文件 **/
	public int writeFileBase64(String fileName, String fileBase64Data) throws Exception{
		return this.writeFileBytes(fileName, StringTool.base64StrToBytes(fileBase64Data));
	}
	
	/**
	 * Any error, including calling it before login, is printed and swallowed, and the null buffer
	 * is still passed on for encoding.
	 */
	public String readFileBase64(String fileName){
		
		byte[] fileBuffer = null;
		
		try{
			fileBuffer = readFileBytes(fileName);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		return StringTool.bytesToBase64Str(fileBuffer);
	}
	
	public int verifySignWithCert(String certPath, String inData, String signatureBase64)
			throws Exception {
		
		// Needs no device or login: the certificate comes from certPath, both inputs are
		// Base64-decoded, and the algorithm is fixed to MD5withRSA. Returns 0 when the signature
		// verifies and -1 otherwise.
		PublicKey publicKey = new CertKeyReader(certPath).getCertificate().getPublicKey();
		
		Signature signature = Signature.getInstance("MD5withRSA");
		signature.initVerify(publicKey);
		
		byte[] bData = StringTool.base64StrToBytes(inData);
		byte[] bSign = StringTool.base64StrToBytes(signatureBase64);
		
		signature.update(bData);
		
		return (signature.verify(bSign)?0:-1);
	}

	public String signature(String inData) throws Exception {
		if(loginStatus == 0){
			// The one-argument form always signs with the device's MD5 code.
			return smarkKey.ISignature(ALG_MD5, inData);
		}
		throw new Exception(this.getClass().getSimpleName()+"没有准备好!");
	}
	

	public String signature(String algorithm, String inData) throws Exception {
		if(loginStatus == 0){
			// Names are matched case-insensitively. Any other name falls through to the same
			// not-ready exception as a logged-out device, and a null algorithm throws
			// NullPointerException.
			if(algorithm.equalsIgnoreCase("MD5withRSA")){
				return smarkKey.ISignature(ALG_MD5, inData);
			}
			if(algorithm.equalsIgnoreCase("SHA1withRSA")){
				return smarkKey.ISignature(ALG_SHA1, inData);
			}
		}
		throw new Exception(this.getClass().getSimpleName()+"没有准备好!");
	}
	
	/**
	 * 获取Base64字符串格式的证书<br>
	 * X.509格式，PKCS#7编码的证书
	 * 
	 * @return String 成功返回Base64字符串，否则抛异常
	 */
	public String getCert() throws Exception {
		if(loginStatus == 0){
			return smarkKey.IGetCert();
		}
		throw new Exception(this.getClass().getSimpleName()+"没有准备好!");
	}

	/**
	 * 不支持获取交换证书
	 * 
	 * @return String 始终为null
	 */
	@Override
	public String getWrapkeyCert() throws Exception {
		return null;
	}
	
	public String encryptWithCert(String certPath, String inData)
			throws Exception {
		return encryptWithCert(certPath, "RSA", inData);
	}

	public String encryptWithCert(String certPath, String algorithm,
			String inData) throws Exception {
		return null;
	}


	public String decryptWithKey(String inData) throws Exception {
		if(loginStatus == 0){
			// The device performs RSA decryption with its private key on the given input.
			return smarkKey.IRSADecrypt(inData);
		}
		throw new Exception(this.getClass().getSimpleName()+"没有准备好");
	}
	
	public String decryptWithKey(String algorithm, String inData) {
		return null;
	}

	
	public int verifySignWithCert(String certPath,
			String algorithm,String src, String strSignResult) throws Exception {
		
		System.err.println(loginStatus);
		
		if(login("1234",1) == true){
			if(algorithm.equalsIgnoreCase("MD5withRSA")){
				
				return smarkKey.IVerifySignature(null,ALG_MD5, strSignResult, src);
			}
			if(algorithm.equalsIgnoreCase("SHA1withRSA")){
				
				return smarkKey.IVerifySignature(null,ALG_SHA1, strSignResult, src);
			}
		}
		throw new Exception(this.getClass().getSimpleName()+"没有准备好");
	}
	
	public byte[] readFileBytes(String fileName) throws Exception{
		if(loginStatus == 0){
			return smarkKey.IReadFile(fileName);
		}else{
			throw new Exception(this.getClass().getSimpleName()+"没有准备好"); 
		}
	}

	public int putWrapkeyKey(Key key) throws Exception {
		// The key is turned into Base64 text by CipherTool and stored as the wrap-key file;
		// loadWrapkeyKey reverses both steps.
		return putWrapkeyCert(CipherTool.keyToBase64(key));
	}

	/**
	 * Returns null after printing the stack trace when CipherTool throws IOException or
	 * ClassNotFoundException.
	 */
	public Key loadWrapkeyKey() {
		String keyBase64 = readWrapkeyCert();
		
		try {
			return CipherTool.keyFromBase64(keyBase64);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String readWrapkeyCert() {
		return readFileBase64("~wkey.cer");
	}

	@Override
	public String getSealData() throws Exception {
		return null;
	}
}
