/*
 * Routes RSA encryption, decryption, signing, verification, enveloping and key-pair generation to
 * a native library that is loaded when the class initializes. Every key-based operation accepts
 * only a Pkcs11Key and passes its integer handle to the library. Each method maps the algorithm
 * name to an integer code and calls a native procedure. When the status is zero, it reads the
 * result that the native side left in one of the static buffers. File signing hashes the file in
 * Java with Bouncy Castle MD5 or SHA-1 and hands only the digest to the native RSA call. File
 * verification recovers the digest from the signature natively and compares it byte by byte with a
 * freshly computed one.
 */
package ccit.security;

import ccit.security.cert.EncodingUtil;
import ccit.security.key.CryptionKey;
import ccit.security.key.KeyContainer;
import ccit.security.key.Pkcs11Key;

import java.io.File;
import java.io.FileInputStream;

import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.util.encoders.Base64;

public class MachineCryption extends CryptionEngine
{
	// Output buffers filled by the native library through the static setters below; they are
	// shared by all instances, so a native call and the read of its result hold the class lock
	private static byte[] cipherText;
	private static byte[] plainText;
	private static byte[] signature;
	private static byte[] sealedData;
	private static byte[] openedData;
	private static byte[] publicKey;
	private static byte[] privateKey;	
	/**
	 * Every native procedure's status is compared with this value. Any other status becomes a
	 * CryptionException, except in verify, where it becomes false.
	 */
	int successCode = 0;
	int defaultMode = 1;		
	/**
	 * encryptMode and decryptMode are the opcode values passed to CryptionProc to choose the
	 * direction of the RSA operation.
	 */
	int encryptMode = 1;		
	int decryptMode = 0;		

	Base64 base64 = new Base64();

	static
	{
		// System.loadLibrary maps the base name to the platform's file name. If the library cannot
		// be found, it throws UnsatisfiedLinkError, and the class fails to initialize.
		System.loadLibrary("MachineCryption");
	}

	protected native static int initEnvironment();

	protected native static int releaseEnvironment();

	/**
	 * Turns any nonzero status from the native environment setup into CryptionException 2007;
	 * releaseLibrary does the same for teardown.
	 */
	protected static void initLibrary() throws Exception
	{
		if(initEnvironment() != 0)
		{
			throw new CryptionException(2007, 
				        "init or release return error");
		}		
	}

	protected static void releaseLibrary() throws Exception
	{
		if(releaseEnvironment() != 0)
		{
			throw new CryptionException(2007, 
				        "init or release return error");
		}		
	}
	/**
	 * The code reads cipherText after a call with encryptMode and plainText after a call with
	 * decryptMode.
	 */
	private native int CryptionProc(int nAlgorithm, int hKey, int opcode, byte[] source);
	private native int SignProc(int nAlgorithm, int hKey, byte[] source);
	private native int VerifyProc(int nAlgorithm, int hKey, byte[] source, byte[] signData); 
	private native int EnvelopProc(int nAlgorithm, int hKey, int opcode, byte[] source);
	/**
	 * Produces a key pair; generateKeyPair then reads it from the publicKey and privateKey
	 * buffers.
	 */
	private native int CreatePariKey();

	@Override
	public byte[] encrypt(String algName, CryptionKey key, byte[] text) throws Exception
	{
		// Any key that is not a Pkcs11Key is rejected with code 2006 before the native library is
		// touched.
		if (key instanceof Pkcs11Key)
		{	
			int alg = 0;

			// The name selects the native code: "ATTRIB_RSA_PUBLIC_KEY" gives 17 and
			// "ATTRIB_RSA_PRIVATE_KEY" gives 18. Any other name throws before the native call.
			if (algName.equals("ATTRIB_RSA_PUBLIC_KEY"))
			{
				alg = 17;				
			}				
			else if (algName.equals("ATTRIB_RSA_PRIVATE_KEY"))
			{				
				alg = 18;		
			}				
			else
				throw new CryptionException(2006, 
						 "wrong alg or key type not adopt to the alg");

			// call the jni mthod.
			synchronized (MachineCryption.class) {
				if(CryptionProc(alg, ((Pkcs11Key)key).getKeyHandle(), encryptMode, text) != successCode)
					throw new CryptionException(2006, 
							 "JNI function return error");
				// The static array is returned directly. Each setter allocates a new array, so a
				// later call does not overwrite an array already handed to a caller.
				return cipherText;	
			}
		}
		else
		{
			throw new CryptionException(2006, 
						 "wrong alg or key type not adopt to the alg");
		}
	}

	@Override
	public byte[] decrypt(String algName, CryptionKey key, byte[] text) throws Exception
	{
		if (key instanceof Pkcs11Key)
		{
			int alg = 0;
			if (algName.equals("ATTRIB_RSA_PUBLIC_KEY"))
			{
				alg = 17;				
			}				
			else if (algName.equals("ATTRIB_RSA_PRIVATE_KEY"))
			{				
				alg = 18;
			}				
			// call the jni mthod.
			synchronized (MachineCryption.class) {
				if(CryptionProc(alg, ((Pkcs11Key)key).getKeyHandle(), decryptMode, text) != successCode)
					throw new CryptionException(2006, 
							 "JNI function return error");
				return plainText;	
			}
		}
		else
		{
			throw new CryptionException(2006, 
						 "wrong alg or key type not adopt to the alg");
		}
	}

	@Override
	public byte[] sign(String algName, CryptionKey key, byte[] text, boolean needEncode)
			    throws Exception
	{
		if (key instanceof Pkcs11Key)
		{
			int alg = 0;
			// "SHA1_WITH_RSA" maps to 0x103 and "MD5_WITH_RSA" to 0x102; any other name throws
			// 2006.
			if (algName.equals("SHA1_WITH_RSA"))
			{
				alg = 0x103;	
			}				
			else if (algName.equals("MD5_WITH_RSA"))
			{				
				alg = 0x102;
			}				
			else
			{
				throw new CryptionException(2006, 
							 "wrong alg or key type not adopt to the alg");
			}
	
			// call the jni mthod.
			synchronized (MachineCryption.class) {
				if(SignProc(alg, ((Pkcs11Key)key).getKeyHandle(), text) != successCode)
					throw new CryptionException(2006, 
							 "JNI function return error");
				// With needEncode set, the raw signature is Base64-encoded; for example, a
				// 128-byte signature becomes 172 bytes of text (43 groups of 4 characters).
				return ( (needEncode == false) ? signature : Base64.encode(signature) );
			}
		}
		else
		{
			throw new CryptionException(2006, 
						 "wrong alg or key type not adopt to the alg");
		}

	}

	@Override
	public boolean verify(String algName, CryptionKey key, byte[] text, byte[] sign)
			    throws Exception
	{
		// When extractBase64 returns non-null, its output is Base64-decoded and used as the
		// signature. When it returns null, the bytes are used as given.
		byte[] tmpSign = EncodingUtil.extractBase64(sign);
		if(tmpSign != null)
			sign = Base64.decode(tmpSign);
		if (key instanceof Pkcs11Key)
		{ 
			int alg = 0;
			if (algName.equals("SHA1_WITH_RSA"))
			{
				alg = 0x103;	
			}				
			else if (algName.equals("MD5_WITH_RSA"))
			{				
				alg = 0x102;
			}				
			else
			{
				throw new CryptionException(2006, 
							 "wrong alg or key type not adopt to the alg");
			}
			// call the jni mthod.
			return (VerifyProc(alg, ((Pkcs11Key)key).getKeyHandle(), text, sign) == successCode);
		}
		else
		{
			throw new CryptionException(2006, 
						 "wrong alg or key type not adopt to the alg");
		}
	}

	@Override
	public byte[] envelop(String algName, CryptionKey srckey, byte[] text, boolean needEncode)
			    throws Exception
	{
		if(srckey instanceof Pkcs11Key)
		{
			// call the jni mthod.
			synchronized (MachineCryption.class) {
				// The envelope always uses native code 513 with opcode 0 to seal; algName is not
				// consulted.
				if(EnvelopProc(513, ((Pkcs11Key)srckey).getKeyHandle(), 0, text) != successCode)
					throw new CryptionException(2006, 
							 "JNI function return error");
				return ( (needEncode == false) ? sealedData : Base64.encode(sealedData) );
			}
		}
		else
		{
			throw new CryptionException(2006, 
						 "wrong alg or key type not adopt to the alg");
		}
	}

	@Override
	public byte[] openEnvelope(String algName, CryptionKey srckey, byte[] text) throws Exception
	{
		// The incoming envelope goes through the same Base64 detection as a signature in verify
		// before opcode 1 opens it.
		byte[] tmpSign = EncodingUtil.extractBase64(text);
		if(tmpSign != null)
			text = Base64.decode(tmpSign);
		if(srckey instanceof Pkcs11Key)
		{
			// call the jni mthod.
			synchronized (MachineCryption.class) {
				if(EnvelopProc(513, ((Pkcs11Key)srckey).getKeyHandle(), 1, text) != successCode)
					throw new CryptionException(2006, 
							 "JNI function return error");
				return openedData;
			}
		}
		else
		{
			throw new CryptionException(2006, 
						 "wrong alg or key type not adopt to the alg");
		}
	}

	@Override
	public void bigFileEncrypt(String algName, String fileToEncrypt, String fileAfterEncrypt,
			    CryptionKey key)throws Exception
	{
		throw new UnsupportedOperationException("Method BigFileEncrypt() not yet implemented.");
				
	}

    @Override
    public byte[] signFile(String algName, String fileFullName,
                            CryptionKey privateKey,
                            boolean needEncode) throws Exception 
    {
		try 
		{
			// The key type is checked before the file is opened.
			if (!(privateKey instanceof Pkcs11Key)) 
			{
				throw new CryptionException(4,
						"wrong sign algorithm or key type not match");
			}
			// 数据读到buffer
			byte[] buffer = new byte[4096];
			int keyID = ((Pkcs11Key) privateKey).getKeyHandle();

			File f = new File(fileFullName);
			FileInputStream inS = new FileInputStream(f);

			if (algName.equals("MD5_WITH_RSA")) 
			{
		        byte[] md5Res = new byte[16];
				MD5Digest md5 = new MD5Digest();
		        
		        md5.reset();
		        long fileLen = f.length(); // 文件字节长度
		        // Each pass requests at most 4096 bytes, and the last pass requests only the
		        // remainder. For a 10000-byte file, passes 0 and 1 request 4096 each, pass 2
		        // requests 1808, and the loop stops at i=3 because 12288 is not below 10000. An
		        // empty file yields no passes and hashes zero bytes.
		        for (int i = 0; (i * 4096 < fileLen); i++) 
		        {
		            int l;
		           if (fileLen - i * 4096 < 4096) 
		           {
		               l = inS.read(buffer, 0, (int) (fileLen - i * 4096));
		           }
		           else 
		           {
		                l = inS.read(buffer, 0, 4096);
		           }

		           //信息摘要阶段
		           byte b[] = new byte[l];
		           System.arraycopy(buffer, 0, b, 0, l);
		           md5.update(b, 0, l);
		    	}		        
		        inS.close();
		        // doFinal writes the 16-byte MD5 digest into md5Res.
		        md5.doFinal(md5Res, 0);
				synchronized (MachineCryption.class) {
					// Only the digest goes to the native side, with code 18 and encryptMode. The
					// result is read from cipherText.
					if(CryptionProc(18, keyID, encryptMode, md5Res) != successCode)
					{
						throw new CryptionException(2006, 
								 "JNI function return error");
					}
					return ( (needEncode == false) ? cipherText : Base64.encode(cipherText) );
				}
			}
			else if (algName.equals("SHA1_WITH_RSA")) 
			{
    			// SHA-1 produces a 20-byte digest; otherwise this branch mirrors the MD5 path.
    			byte[] sha1Res = new byte[20];
				SHA1Digest sha1 = new SHA1Digest();
		        sha1.reset();
		        
		        long fileLen = f.length(); // 文件字节长度
		        for (int i = 0; (i * 4096 < fileLen); i++) 
		        {
		           	int l;
		           	if (fileLen - i * 4096 < 4096) 
		           	{
		               l = inS.read(buffer, 0, (int) (fileLen - i * 4096));
		           	}
		           	else 
		           	{
		                l = inS.read(buffer, 0, 4096);
		           	}
		            
		            //信息摘要阶段
		            byte b[] = new byte[l];
		            System.arraycopy(buffer, 0, b, 0, l);
	                sha1.update(b, 0, l);
		    	}		        
		        inS.close();
			 	sha1.doFinal(sha1Res, 0);
				synchronized (MachineCryption.class) {
				 	if(CryptionProc(18, keyID, encryptMode, sha1Res) != successCode)
					{
						throw new CryptionException(2006, 
								 						 "JNI function return error");
					}

					return ( (needEncode == false) ? cipherText : Base64.encode(cipherText) );
				}
			}
			else 
			{
				throw new CryptionException(4,
						"wrong sign algorithm or key type not match");
			}
		} 
		catch (Exception e) 
		{
			// The exception is rethrown unchanged, so callers see the same CryptionException or
			// I/O exception.
			throw e;
		}
	}

	@Override
	public boolean verifyFile(String algName, String fileFullName,
            CryptionKey publicKey, byte[] signature) throws Exception 
    {
		try 
		{
			// The signature goes through the same Base64 detection as in verify before the key
			// type is checked.
			byte[] tmpSig = EncodingUtil.extractBase64(signature);
			if(tmpSig != null)
			signature = Base64.decode(tmpSig);
			if (!(publicKey instanceof Pkcs11Key)) 
			{
				throw new CryptionException(4,
						"wrong sign algorithm or key type not match");
			}
			// 数据读到buffer
			int keyID = ((Pkcs11Key) publicKey).getKeyHandle();

			byte[] buffer = new byte[4096];
			File f = new File(fileFullName);
			FileInputStream inS = new FileInputStream(f);
			if (algName.equals("MD5_WITH_RSA")) 
			{
		        byte[] md5Res = new byte[16];
				MD5Digest md5 = new MD5Digest();
		        
		        md5.reset();
		        long fileLen = f.length(); // 文件字节长度
		        for (int i = 0; (i * 4096 < fileLen); i++) 
		        {
		           	int l;
		           	if (fileLen - i * 4096 < 4096) 
		           	{
		               l = inS.read(buffer, 0, (int) (fileLen - i * 4096));
		           	}
		           	else 
		           	{
		                l = inS.read(buffer, 0, 4096);
		           	}
	
		           	//信息摘要阶段
		           	byte b[] = new byte[l];
		           	System.arraycopy(buffer, 0, b, 0, l);
		           	md5.update(b, 0, l);
		    	}
		        inS.close();
		        md5.doFinal(md5Res, 0);
				
				synchronized (MachineCryption.class) {
					// The signature is run through code 17 with decryptMode, and the recovered
					// bytes are read from plainText while still holding the lock.
					if(CryptionProc(17, keyID, decryptMode, signature) != successCode)
					{
						throw new CryptionException(2006, 
								 						 "JNI function return error");
					}
		
					// A length mismatch fails at once; for example, a 20-byte recovered value
					// never matches a 16-byte MD5 digest.
					if(plainText.length != md5Res.length)
						return false;
					int i=0;
					// The loop breaks at the first differing byte, so i stays below the length
					// exactly when a mismatch was found.
					for(; i < md5Res.length; i++)
					{
						if(plainText[i] != md5Res[i])
						{
							break;
						}
					}
					if(i != md5Res.length)
						return false;
					return true;
				}
			}
			else if (algName.equals("SHA1_WITH_RSA")) 
			{
	    		byte[] sha1Res = new byte[20];
			 	SHA1Digest sha1 = new SHA1Digest();
			 	sha1.reset();
			 	long fileLen = f.length(); // 文件字节长度
			 	for (int i = 0; (i * 4096 < fileLen); i++) 
			 	{
					int l;
					if (fileLen - i * 4096 < 4096) 
						l = inS.read(buffer, 0, (int) (fileLen - i * 4096));
					else 
						l = inS.read(buffer, 0, 4096);

					// 信息摘要阶段
					byte b[] = new byte[l];
					System.arraycopy(buffer, 0, b, 0, l);
					sha1.update(b, 0, l);
				}
				inS.close();
			 	sha1.doFinal(sha1Res, 0);
	
				synchronized (MachineCryption.class) {
				 	// The SHA-1 path compares plainText against the 20-byte digest in the same
				 	// way.
				 	if(CryptionProc(17, keyID, decryptMode, signature) != successCode)
					{
						throw new CryptionException(2006, 
								 						 "JNI function return error");
					}
		
					if(plainText.length != sha1Res.length)
						return false;
					int i=0;
					for(; i < sha1Res.length; i++)
					{
						if(plainText[i] != sha1Res[i])
						{
							break;
						}
					}
					if(i != sha1Res.length)
						return false;
					return true;
				}
			}
			else {
				throw new CryptionException(4,
						"wrong sign algorithm or key type not match");
			}
		} 
		catch (Exception e) 
		{
			// Any failure is printed and reported as false rather than thrown, unlike signFile.
			// This covers an unknown name, a wrong key type, a missing file or a native error.
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void bigFileDecrypt(String algName, String inFile, String outFile, CryptionKey key)
			    throws Exception
	{
		throw new UnsupportedOperationException("Method BigFileDecrypt() not yet implemented.");
	}

	@Override
	public void generateKeyPair(CryptionKey key) throws Exception
	{
		// Only a KeyContainer is accepted. The generated public and private key bytes are stored
		// into it while the lock is held, with null as the second argument to setPrivateKey.
		if (key instanceof KeyContainer)
		{
			// call the jni method.
			synchronized (MachineCryption.class) {
				if(CreatePariKey() != successCode)
					throw new CryptionException(2006, 
								 "JNI function return error");							
				((KeyContainer)key).setPublicKey(publicKey);
				((KeyContainer)key).setPrivateKey(privateKey, null);
			}
		}
		else
		{
			throw new CryptionException(2006, 
						 "wrong alg or key type not adopt to the alg");
		}
	}
	/**
	 * Each setter allocates a fresh array of the incoming length and copies into it, so callers
	 * never share the native array. A null argument throws NullPointerException.
	 */
	private static void setCipherText(byte[] text)
	{
		cipherText = new byte[text.length];
		System.arraycopy(text, 0, cipherText, 0, text.length);
	}
	private static void setPlainText(byte[] text)
	{
		plainText = new byte[text.length];
		System.arraycopy(text, 0, plainText, 0, text.length);
	}
	private static void setSignature(byte[] text)	
	{
		signature = new byte[text.length];
		System.arraycopy(text, 0, signature, 0, text.length);
	}
	private static void setSealedData(byte[] text)
	{
		sealedData = new byte[text.length];
		System.arraycopy(text, 0, sealedData, 0, text.length);
	}
	private static void setOpenedData(byte[] text)
	{
		openedData = new byte[text.length];
		System.arraycopy(text, 0, openedData, 0, text.length);
	}
	private static void setPublicKey(byte[] text)
	{
		publicKey = new byte[text.length];
		System.arraycopy(text, 0, publicKey, 0, text.length);
	}	
	private static void setPrivateKey(byte[] text)
	{
		privateKey = new byte[text.length];
		System.arraycopy(text, 0, privateKey, 0, text.length);
	}	

	@Override
	public void bigFileEnvelop(String algName, String fileToEnvelop, String fileAfterEnvelop,
			    CryptionKey key) throws Exception
	{
		throw new UnsupportedOperationException("Method BigFileEnvelop() not yet implemented.");
	}

	@Override
	public void bigFileOpen(String algName, String fileToOpen, String fileAfterOpen,
			    CryptionKey key) throws Exception
	{
		throw new UnsupportedOperationException("Method BigFileOpen() not yet implemented.");
	}
}
