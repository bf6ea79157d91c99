/*
 * Implements KeyDevice either by delegating each call to a held ZRHCSmarkKey device or, when none
 * is held, by emulating a key with files under a "smartkey" directory inside the ralleza
 * directory. The containerType field, set by chooseContainer and defaulting to "person", picks the
 * subdirectory that holds the RSA key pair, certificate, seal image and wrap key. generateKeyPair
 * must run before signature or decryptBase64 in software mode, because those read the private key
 * file it writes. encryptWithPublicKey and decryptBase64 form a matching hybrid envelope: an
 * RSA-wrapped AES key followed by AES ciphertext. The Base64 helpers and seal methods all route
 * through readFileBytes and writeFileBytes, and getInstance hands out one shared object.
 */
package ralleza.security;

import ralleza.office.util.RallezaPaths;
import ralleza.office.util.ImageUtils;
import ralleza.util.CipherTool;
import ralleza.util.FileTool;
import ralleza.util.StringTool;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import zrhc.ZRHCSmarkKey;

public class SmartKey implements KeyDevice {
    /**
     * Device handle; each method that checks it delegates when it is non-null and falls back to
     * files when it is null. login drops it when the device answers 224.
     */
    private ZRHCSmarkKey hardwareKey = null;

    @Override
    public String getKeySerial() {
    	if(this.hardwareKey!=null){
    		
    		return this.hardwareKey.IGetKeySerial();
    	}
        	
        // The serial always lives in smartkey/person/serial.dat, whatever container is selected,
        // so it is shared by both containers.
        String path = RallezaPaths.normalizeDirPath("ralleza")+"smartkey"+File.separator+"person";
        String serialPath = path+File.separator+"serial.dat";
        	
        File file = new File(serialPath);
        	
        if(file.exists()){
        	// If reading fails, the error is only printed and control falls through to regenerate
        	// and rewrite the serial.
        	try {
    			return FileTool.readToString(serialPath); 
            } catch (IOException e) {
            	e.printStackTrace();
            }
        }
        		
        // Creates smartkey/person so the first write of serial.dat has a directory to land in.
        file.getParentFile().mkdirs();
        // The serial is the String hashCode of the directory path, so the same install path always
        // yields the same value, and it may be negative.
        String s = String.valueOf(path.hashCode());
        try {
			FileTool.writeTo(s, "UTF-8", serialPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
        return s; 
    }

    @Override
    public int getKeyCapacity() {
    	
    	if(this.hardwareKey!=null){
    		
    		return Integer.valueOf(this.hardwareKey.IGetKeyCapacity());
    	}else{
    		
    		// Without a device the capacity is a fixed 4096.
    		return 4096;
    	}
    }

    @Override
    public int login(String password, int usertype) {
    	int ret;
    	if(this.hardwareKey!=null){
    	    ret=this.hardwareKey.ILogin(password, usertype);
    		// A 224 answer makes this object forget the device, so every later call uses the file
    		// emulation instead.
    		if(ret==224){
    		    this.hardwareKey=null;
    	    }
    		return ret;
    	}else{
    		// Software mode reports the same 224 code a device would, so callers see one result
    		// either way.
    		return 224;
    	}
    	
    }

    @Override
    public int changePin(String oldpincode, String newpincode, int usertype) {
    	if(this.hardwareKey!=null){
    		
    		return this.hardwareKey.IChangePin(oldpincode, newpincode, usertype);
    	}else{
    		
    		// Software mode has no PIN, so PIN change, unlock and logout just report 0.
    		return 0;
    	}
    }

    @Override
    public int unlockPin(String unlockpin, String newpin) {
    	if(this.hardwareKey!=null){
    		
    		return this.hardwareKey.IUnLockPin(unlockpin, newpin);
    	}else{
    		
    		return 0;
    	}
    }

    @Override
    public int logout() {
    	if(this.hardwareKey!=null){
    		
    		return this.hardwareKey.ILogOut();
    	}else{
    		
    		return 0;
    	}
    }

    @Override
    public int chooseContainer(String key) {
    	
    	// Any value other than "person" (case-insensitive), null included, maps to "depart", so
    	// only these two containers ever exist.
    	if("person".equalsIgnoreCase(key)){
    		
    		key="person";
    	}else{
    		
    		key="depart";
    	}
    	// Stored before delegating, so the file paths used by later software operations follow
    	// this choice.
    	this.containerType=key;
    	if(this.hardwareKey!=null){
    		
    		return this.hardwareKey.IChooseContainer(key);
    	}else{
    		
    		// Builds smartkey/<container>/<container> and creates it if absent; 0 is returned
    		// whether it already existed or was just made.
    		String path = RallezaPaths.normalizeDirPath("ralleza")+"smartkey"+File.separator+this.containerType;
        	String p = path+File.separator+key;
        	
        	File file = new File(p);
        	
        	if(file.exists()){
        		
        		return 0;
        	}else{
        		file.mkdirs();
        	}
    	}
    	
        return 0;
    }

    /**
     * Default container, so file operations work even if chooseContainer is never called.
     */
    private String containerType="person";

    @Override
    public int generateKeyPair() {
    	System.out.println("123123123123");
    	if(this.hardwareKey!=null){
    		
    		return this.hardwareKey.IGenKeyPair();
    	}else{
    		
    		KeyPairGenerator kpg = null;
    		try {
				kpg = KeyPairGenerator.getInstance("RSA");
				SecureRandom secrand = new SecureRandom();
				// 2048-bit RSA pair; both halves are serialised with CipherTool.keyToBase64 and
				// written as publickey.key and privatekey.key in the current container.
				kpg.initialize(2048,secrand);
				KeyPair kp = kpg.generateKeyPair();
				String publicKey = CipherTool.keyToBase64(kp.getPublic());
				String secretKey = CipherTool.keyToBase64(kp.getPrivate());
				String path = RallezaPaths.normalizeDirPath("ralleza")+"smartkey"+File.separator+this.containerType+File.separator;
				System.out.println("aaaaaa"+path);
				try {
	                FileTool.writeTo(publicKey, "utf-8", path+ "publickey.key");
	                FileTool.writeTo(secretKey, "utf-8", path+ "privatekey.key");
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
				
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
        // Returns 0 even when generation or writing failed, since those exceptions are only
        // printed.
        return 0;
    }

    @Override
    public String getPublicKey() {
    	if(this.hardwareKey!=null){
    		
    		return this.hardwareKey.IGetPubKey();
    	}else{
    		String path = RallezaPaths.normalizeDirPath("ralleza");
    		System.out.println(path);
    		try {
            // Returns the stored text as written by generateKeyPair, or null if the file cannot be
            // read.
            return FileTool.readToString(path+"smartkey"+File.separator+this.containerType+File.separator+"publickey.key");
            
        } catch (IOException e) {
        	
        }
        return null;
    	}
        
    }

    @Override
    public int putCert(String certData) {
    	if(this.hardwareKey!=null){
    		
    		return this.hardwareKey.IPutCert(certData);
    	}else{
    		
    		// The certificate is stored as raw bytes decoded from Base64 in ~cert.cer; getCert
    		// re-encodes them.
    		return this.writeFileBytes("~cert.cer", StringTool.base64StrToBytes(certData));
    	}
    }

    @Override
    public String getCert() {
    	if(this.hardwareKey!=null){
    		
    		return this.hardwareKey.IGetCert();
    	}else{
    		return StringTool.bytesToBase64Str(readFileBytes("~cert.cer"));
    	}
        
    }

    @Override
    public int putSealImage(BufferedImage sealImage) {
    	try {
            // The seal is encoded as PNG into ~seal.png, the same file putSealData and
            // getSealDataBase64 use, so both views share one image; -1 only when encoding throws.
            int result = this.writeFileBytes("~seal.png",
                    ImageUtils.encodeToBytes(sealImage, "png"));
            return result;
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public BufferedImage getSealImage() {
    	try {
    		// A missing file gives null data, and that or any decoding failure ends in a null
    		// result.
    		byte[] data = readFileBytes("~seal.png");

            return ImageUtils.ensureBufferedImage(ImageUtils
                    .loadImageFromBytes(data));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getCertItem(String certBase64, int item) {
    	if(this.hardwareKey!=null){
    		
    		return this.hardwareKey.IGetCertItem(certBase64, item);
    	}else{
    		// In software mode the certBase64 argument is not used; the certificate parsed is the
    		// ~cert.cer stored in the current container.
    		String version=null;
    		String serial=null;
    		String notAfter=null;
    		String issuer=null;
    		String notBefore=null;
    		String subject=null;
    		String pk=null;
    		FileInputStream inputStream = null;
    		CertificateFactory cf;
    		try {
    			cf = CertificateFactory.getInstance("X.509");
    			inputStream = new FileInputStream(RallezaPaths.normalizeDirPath("ralleza")+"smartkey"+File.separator+this.containerType+File.separator+"~cert.cer");
    			X509Certificate cert = (X509Certificate)cf.generateCertificate(inputStream);
    			inputStream.close();
    			version = Integer.toString(cert.getVersion());
    			serial = cert.getSerialNumber().toString();
    			notAfter = cert.getNotAfter().toString();
    			issuer = cert.getIssuerDN().toString();
    			notBefore = cert.getNotBefore().toString();
    			subject = cert.getSubjectX500Principal().toString();
    			pk = CipherTool.keyToBase64(cert.getPublicKey());
    		} catch (CertificateException e) {
    			e.printStackTrace();
    		} catch (FileNotFoundException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    		// item numbers: 1 version, 2 serial, 3 issuer, 4 not after, 5 not before, 6 subject, 19 public key
    		switch(item){
                case 1:return version;
                case 2:return serial;
                case 3:return issuer;
                case 4:return notAfter;
                case 5:return notBefore;
                case 6:return subject;
                case 19:return pk;
    		}
    	}
        // Reached for item codes outside the switch, or after a device-less lookup with no match,
        // giving null.
        return null;
    }

    @Override
    public int removeFileNamed(String label) {
    	if(this.hardwareKey!=null){
    		
    		return this.hardwareKey.IDeleteFile(label);
    	}else{
    		String path = RallezaPaths.normalizeDirPath("ralleza")+"smartkey"+File.separator+this.containerType+File.separator;
        	// The label is appended unchanged to the container path; 0 is returned regardless of
        	// whether the delete succeeded.
        	String p = path+label;
        	
        	FileTool.delete(new File(p));
    	}
    	
        return 0;
    }

    @Override
    public byte[] readFileBytes(String name) {
    	if(this.hardwareKey!=null){
    		
    		return this.hardwareKey.IReadFile(name);
    	}else{
    		String path = RallezaPaths.normalizeDirPath("ralleza")+"smartkey"+File.separator+this.containerType+File.separator+name;
    		byte data[]=null;
    		try {
                // A missing or unreadable file leaves data null, which is returned.
                data = FileTool.readToByte(path);
            } catch (IOException e) {
            }
    		return data;
    	}
        
    }

    @Override
    public int writeFileBytes(String name, byte[] data) {
    	if(this.hardwareKey!=null){
    		
    		return this.hardwareKey.IWriteFile(name, data);
    	}else{
    		String path = RallezaPaths.normalizeDirPath("ralleza")+"smartkey"+File.separator+this.containerType+File.separator+name;
    	
    		try {
				// Returns 0 even when saving fails, since the exception is only printed.
				FileTool.saveTo(data, path);
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
        return 0;
    }

    @Override
    public String signature(String algo, String plainBase64) {
        if (this.hardwareKey != null) {
        	// The device takes a numeric algorithm code instead of the JCA name; 1 is what gets
        	// sent here.
        	int type=1;
        	if(algo.equalsIgnoreCase("MD5withRSA")){
            	
            	type=1;
            }
            return this.hardwareKey.ISignature(type, plainBase64);
        }

    	byte[] val = null;

        // Loads the container's private key and signs the Base64-decoded input with the JCA
        // algorithm named by algo; on any failure val stays null before encoding.
        try {
            PrivateKey privKey = (PrivateKey) CipherTool
                    .keyFromBase64(FileTool.readToString(RallezaPaths.normalizeDirPath("ralleza")+"smartkey"+File.separator+this.containerType+File.separator+"privatekey.key"));
            Signature signature = Signature.getInstance(algo);

            signature.initSign(privKey);
            signature.update(StringTool.base64StrToBytes(plainBase64));
            val = signature.sign();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return StringTool.bytesToBase64Str(val);
    }

    @Override
    public int verifySignWithCert(String pubkey, String algo,
            String plainBase64, String signbBase64) {
        if (this.hardwareKey != null) {
        	int type=1;
        	if(algo.equalsIgnoreCase("MD5withRSA")){
            	
            	type=1;
            }
            return this.hardwareKey.IVerifySignature(pubkey, type, plainBase64, signbBase64);
        }

    	// 0 means the signature verified; -1 covers both a mismatch and any error such as a bad
    	// key, unknown algorithm or malformed Base64.
    	boolean val = false;
        
        try {
            PublicKey pk = (PublicKey) CipherTool.keyFromBase64(pubkey);
            Signature signature = Signature.getInstance(algo);

            signature.initVerify(pk);

            byte[] plain = StringTool.base64StrToBytes(plainBase64);
            byte[] sign = StringTool.base64StrToBytes(signbBase64);

            signature.update(plain);
            val = signature.verify(sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    	if(!val){
    		
    		return -1;
    	}else{
    		return 0;
    	}

    }

    @Override
    public String encryptWithPublicKey(String key, String plainsource) {
    	InputStream is = null;

        byte[] ret = null;

        if (this.hardwareKey != null) {
            return this.hardwareKey.IRSAEncrypt(key, plainsource);
        } else {
            // Each call makes a fresh AES key and wraps it with the RSA public key; for a 2048-bit
            // key the wrapped key is 256 bytes, so the payload starts with the int 256 followed by
            // those bytes and then the ciphertext.
            try {
                SecretKey k = CipherTool.generateAesKey();
                Key pk = CipherTool.keyFromBase64(key);

                byte[] destination = null;
                // Uses the provider's default "RSA" and "AES" transformations; decryptBase64
                // requests the same names so padding and mode match.
                Cipher cc = Cipher.getInstance("RSA");

                cc.init(Cipher.WRAP_MODE, pk);
                destination = cc.wrap(k);

                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                DataOutputStream dos = new DataOutputStream(bos);

                // layout: wrapped key length, wrapped AES key, AES-encrypted text
                dos.writeInt(destination.length);
                dos.write(destination);

                byte[] source = plainsource.getBytes("utf-8");

                is = new ByteArrayInputStream(source);

                Cipher c = Cipher.getInstance("AES");
                c.init(Cipher.ENCRYPT_MODE, k);

                CipherTool.cipherStream(is, dos, c);

                is.close();
                // Closing the data stream flushes it before the buffer is read out.
                dos.close();

                ret = bos.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null signals that some step threw.
            if (ret == null) {
                return null;
            }
            return StringTool.bytesToBase64Str(ret);
        }
    }

    @Override
    public String decryptBase64(String plainBase64) {
    	if (this.hardwareKey != null) {
            return this.hardwareKey.IRSADecrypt(plainBase64);
        } else {

            byte[] ret = null;

            String strRet = null;
            try {
                byte[] source = StringTool.base64StrToBytes(plainBase64);
                DataInputStream dis = new DataInputStream(
                        new ByteArrayInputStream(source));

                // Reads the length prefix, then that many bytes as the wrapped AES key; what stays
                // in the stream is the ciphertext fed to cipherStream.
                int len = dis.readInt();
                byte[] dest = new byte[len];
                dis.read(dest, 0, len);

                // The private key comes from the current container, so decryption only matches a
                // payload made with that container's public key.
                Key pk = CipherTool.keyFromBase64(FileTool.readToString(RallezaPaths.normalizeDirPath("ralleza")+"smartkey"+File.separator+this.containerType+File.separator+"privatekey.key"));

                Cipher c = Cipher.getInstance("RSA");
                c.init(Cipher.UNWRAP_MODE, pk);
                Key k = c.unwrap(dest, "AES", Cipher.SECRET_KEY);

                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                c = Cipher.getInstance("AES");
                c.init(Cipher.DECRYPT_MODE, k);

                CipherTool.cipherStream(dis, bos, c);

                dis.close();
                bos.close();

                ret = bos.toByteArray();

                strRet = new String(ret, "utf-8");

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null when any step threw.
            return strRet;
        }
    }

    @Override
    public String hashToBase64(byte[] s) {
    	byte ret[] = null;
        try {
            // MD5 gives a 16-byte digest, which encodes to 24 Base64 characters.
            ret = CipherTool.digest(s, "MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return StringTool.bytesToBase64Str(ret);
    }

    @Override
    public String generateAesKeyBase64() {
		try {
		    // The key string uses CipherTool's Base64 key form, the same form encryptBytes and
		    // decryptBytes expect for their key argument.
		    return CipherTool.keyToBase64(CipherTool.generateAesKey());
		} catch (NoSuchAlgorithmException e) {
		    e.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		}
		
		return null;
		
    }

    @Override
    public byte[] encryptBytes(byte[] source, String key) {
    	byte[] ret = null;

        try {
            
        	Key pk = CipherTool.keyFromBase64(key);
            
            // No header is added here; decryptBytes with the same key string reverses the result,
            // and any failure silently returns null.
            String alg = "AES";

            InputStream is = new ByteArrayInputStream(source);

            Cipher c = Cipher.getInstance(alg);
            c.init(Cipher.ENCRYPT_MODE, pk);

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            CipherTool.cipherStream(is, os, c);

            is.close();
            os.close();

            ret = os.toByteArray();

        } catch (Exception e) {

        }
        return ret;
        
    }

    @Override
    public byte[] decryptBytes(byte[] encrypted, String key) {
    	byte[] ret = null;
        
        try {
            
        	Key pk = CipherTool.keyFromBase64(key);
            
            String alg = "AES";

            // Mirrors encryptBytes with DECRYPT_MODE; a wrong key or corrupt input returns null
            // without any message.
            InputStream is = new ByteArrayInputStream(encrypted);

            Cipher c = Cipher.getInstance(alg);
            c.init(Cipher.DECRYPT_MODE, pk);

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            CipherTool.cipherStream(is, os, c);

            is.close();
            os.close();

            ret = os.toByteArray();

        } catch (Exception e) {
        }
        return ret;
        
    }

    private static KeyDevice instance = null;

    public static KeyDevice getInstance() {
        // Created on first call and reused afterwards, so every caller shares one container
        // selection and one device handle.
        if (instance == null) {
            instance = new SmartKey();
        }

        return instance;
    }

    public static void main(String[] args) {
        // Only constructs an instance; nothing else runs.
        new SmartKey();
    }

	@Override
	public int putSealData(String sealData) {
		// Writes the same ~seal.png as putSealImage, from Base64 text.
		return this.writeFileBase64("~seal.png", sealData);
	}

	@Override
	public String getSealDataBase64() {
		return this.readFileBase64("~seal.png");
	}
	
	@Override
	public int putWrapkeyKey(Key wkey) {
		try {
			// The key is turned into CipherTool's Base64 form and stored through putWrapkeyCert as
			// decoded bytes in ~wkey.key; -1 when serialising throws.
			return this.putWrapkeyCert(CipherTool.keyToBase64(wkey));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public Key getWrapkeyKey() {
		try {
			// Reverses putWrapkeyKey; null when the stored bytes cannot be turned back into a key.
			return CipherTool.keyFromBase64(this.getWrapkeyCert());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public int putWrapkeyCert(String wkeyKey) {
		return this.writeFileBase64("~wkey.key", wkeyKey);
	}

	@Override
	public String getWrapkeyCert() {
		return this.readFileBase64("~wkey.key");
	}

	@Override
	public String readFileBase64(String fileName) {
		// Base64 adapter over readFileBytes, so it follows the same device-or-file choice and
		// current container.
		return StringTool.bytesToBase64Str(this.readFileBytes(fileName));
	}

	@Override
	public int writeFileBase64(String fileName, String fileBase64Data) {
		// Base64 adapter over writeFileBytes, returning its result unchanged.
		return this.writeFileBytes(fileName, StringTool.base64StrToBytes(fileBase64Data));
	}

}
