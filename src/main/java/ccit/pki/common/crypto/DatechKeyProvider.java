/*
 * Implements KeyProvider with the DatechCrypto JCA provider. generateKeyPair makes an RSA pair and
 * strips the X.509 and PKCS#8 wrappers to keep the raw PKCS#1 key bytes; it returns them only
 * after verifyPasswordBlock shows the two halves fit together. encryptWithPublicKey and
 * decryptWithPrivateKey RSA-wrap and unwrap a DES key. signData, verifyData and getPublicKey each
 * get a key pair by asking the provider for a SecureRandom named by indexText and generating a
 * pair of nKeyIndex bits with it. Outside generateKeyPair, which returns null on any failure,
 * caught checked exceptions are logged and rethrown as SecurityException carrying only the
 * original message.
 */
package ccit.pki.common.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.ASN1Sequence;

import ccit.security.crypto.CryptoBase;
import ccit.security.crypto.exception.CipherException;

import com.app.exception.ServiceException;

public class DatechKeyProvider implements KeyProvider {
	protected static final Log log = LogFactory.getLog(DatechKeyProvider.class);

	/*
	 * RSA密钥对生成器，使用DatechCrypto提供者
	 */
	@Override
	public KeyPairHolder generateKeyPair(int nKeyLength){
		try{
			SecureRandom sr = null; 
			// The SecureRandom algorithm name is a provider-specific string passed as is. If
			// DatechCrypto is not registered or lacks that name, getInstance throws and the method
			// returns null through the catch below.
			sr = SecureRandom.getInstance("RsaKeyZero", "DatechCrypto"); 
			KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "DatechCrypto");
			// nKeyLength is the modulus size in bits; a size the provider rejects raises an
			// exception that also ends in a null result.
			kpg.initialize(nKeyLength, sr); 
			// 生成密钥对 
			KeyPair kp = kpg.genKeyPair(); 
			// 得到公钥
			RSAPublicKey pubKey = (RSAPublicKey) kp.getPublic();
			// 得到私钥
			RSAPrivateKey priKey = (RSAPrivateKey) kp.getPrivate();
			byte[] pub = pubKey.getEncoded();
			byte[] pri = priKey.getEncoded();
			byte[] pubKeyExt = null;
			byte[] priKeyExt = null;
			{
				ByteArrayInputStream bais = new ByteArrayInputStream(pub);
				ASN1InputStream ais = new ASN1InputStream(bais);
		        // An X.509 SubjectPublicKeyInfo is a SEQUENCE of an algorithm identifier and a BIT
		        // STRING. The bytes of element 1 are the PKCS#1 RSAPublicKey DER, which is what
		        // the holder stores.
		        ASN1Sequence derPub = (ASN1Sequence) ais.readObject();
		        bais.close();
		        bais = null;
		        DERBitString bitStr = DERBitString.getInstance(derPub.getObjectAt(1));
		        pubKeyExt = bitStr.getBytes();
		        pubKey = null;
			}
			{
				ByteArrayInputStream bais = new ByteArrayInputStream(pri);
				ASN1InputStream ais = new ASN1InputStream(bais);
		        // A PKCS#8 PrivateKeyInfo is a SEQUENCE of version, algorithm identifier and an
		        // OCTET STRING. The octets of element 2 are the PKCS#1 RSAPrivateKey DER.
		        ASN1Sequence derPri = (ASN1Sequence) ais.readObject();
		        bais.close();
		        bais = null;
		        ASN1OctetString octStr = DEROctetString.getInstance(derPri.getObjectAt(2));
		        priKeyExt = octStr.getOctets();
		        priKey = null;
		        
		        /**用测试口令校验公私钥是否匹配*/
		        {
	        		// A pair that fails the round trip yields null rather than an exception, so
	        		// callers must check for null.
	        		if (!verifyPasswordBlock(pubKeyExt, priKeyExt))
	        		{
	        			return null;
	        		}
		        }
			}
			
			// The holder gets the raw PKCS#1 bytes, not the encoded JCA keys, so whoever reads it
			// must parse PKCS#1 rather than X.509 or PKCS#8.
			KeyPairHolder kp1 = new KeyPairHolder();
			kp1.setPublicKey(pubKeyExt);
			kp1.setPrivateKey(priKeyExt);
			return kp1;
		} catch(Exception e) {
			// Any exception, including a ClassCastException if the provider returns non-RSA keys,
			// is printed to standard error instead of being sent to log, and the caller just gets
			// null.
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Checks a raw PKCS#1 key pair with a round trip. A fixed known string goes through
	 * CryptoBase.rsaCrypt with the public-key bytes, and the result goes back through rsaCrypt
	 * with the private-key bytes. Returns true only when the original string comes back, and false
	 * on a CipherException. Both conversions between string and bytes use the platform default
	 * charset, which leaves this digit-only string unchanged.
	 */
	public static boolean verifyPasswordBlock(byte[] publickey, byte[] prikey)
	{
		try {
			String strPin = "12345678";
			byte[] sign_privkey = CryptoBase.rsaCrypt(1, publickey, true, strPin.getBytes());
			byte[] testDig = CryptoBase.rsaCrypt(1, prikey, false, sign_privkey);

			return strPin.equals(new String(testDig));

		} catch (CipherException e) {
			e.printStackTrace();
			return false;
		}
		
	}

	@Override
	public byte[] encryptWithPublicKey(PublicKey pubkey, byte[] data)
			throws ServiceException ,SecurityException{
		Cipher cipher=null;

		// A null argument raises the checked ServiceException, while provider failures below
		// become the unchecked SecurityException.
		if(pubkey == null || data == null){
			log.error("Parameter is null!");
			throw new ServiceException("Parameter is null");
		}
		try {
			cipher = Cipher.getInstance("RSA", "DatechCrypto");
			// WRAP_MODE with a SecretKeySpec treats the bytes as a DES key and RSA-wraps them. An
			// empty array makes SecretKeySpec throw IllegalArgumentException, which is not caught
			// here.
			cipher.init(Cipher.WRAP_MODE, pubkey,SecureRandom.getInstance("DevRandom", "DatechCrypto"));
			return cipher.wrap(new SecretKeySpec(data,"DES"));
		} catch (InvalidKeyException e) {
			log.error(e,e);
			throw new SecurityException(e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			log.error(e,e);
			throw new SecurityException(e.getMessage());
		} catch (NoSuchProviderException e) {
			log.error(e,e);
			throw new SecurityException(e.getMessage());
		} catch (NoSuchPaddingException e) {
			log.error(e,e);
			throw new SecurityException(e.getMessage());
		} catch (IllegalBlockSizeException e) {
			log.error(e,e);
			throw new SecurityException(e.getMessage());
		}

	}

	// 用私钥解包DES密钥，返回密钥字节
	@Override
	public byte[] decryptWithPrivateKey(PrivateKey prikey, byte[] data)
			throws ServiceException,SecurityException {
		Cipher cipher=null;
		
		if(prikey == null || data == null){
			log.error("Parameter is null!");
			throw new ServiceException("Parameter is null");
		}
		try {
			cipher = Cipher.getInstance("RSA", "DatechCrypto");
			cipher.init(Cipher.UNWRAP_MODE, prikey,SecureRandom.getInstance("DevRandom", "DatechCrypto"));
			// unwrap rebuilds a DES SecretKey and getEncoded returns its bytes. When the pair
			// matches, a round trip through encryptWithPublicKey gives back the key bytes that
			// were wrapped.
			return cipher.unwrap(data, "DES", Cipher.SECRET_KEY).getEncoded();
		} catch (InvalidKeyException e) {
			log.error(e,e);
			throw new SecurityException(e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			log.error(e,e);
			throw new SecurityException(e.getMessage());
		} catch (NoSuchProviderException e) {
			log.error(e,e);
			throw new SecurityException(e.getMessage());
		} catch (NoSuchPaddingException e) {
			log.error(e,e);
			throw new SecurityException(e.getMessage());
		}
	}

	@Override
	public byte[] encryptSymmetric(String strAlgType, int nKeySize,
			byte[] key) {
		
		
		return null;
	}

	@Override
	public byte[] decryptSymmetric(String strAlgType, int nKeySize,
			byte[] key) {
		
		
		return null;
	}

	@Override
	public byte[] signWithPrivateKey(String strSignAlgType,PrivateKey prikey, byte[] data) {
		
		
		return null;
	}

	@Override
	public boolean verifySignature(String strSignAlgType,PublicKey pubkey, 
			byte[] signdata, byte[] digest) throws SecurityException {
		Signature sig;
		try {
			// No provider is named here, unlike the other methods, so the first installed provider
			// that supports strSignAlgType is used. The named algorithm hashes digest itself;
			// SHA256withRSA, for example, hashes whatever bytes are passed.
			sig = Signature.getInstance(strSignAlgType);
			sig.initVerify(pubkey);
			sig.update(digest);
			return sig.verify(signdata);
		} catch (InvalidKeyException e) {
			log.error(e,e);
			throw new SecurityException(e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			log.error(e,e);
			throw new SecurityException(e.getMessage());
		} catch (SignatureException e) {
			log.error(e,e);
			throw new SecurityException(e.getMessage());
		}
	}

	@Override
	public byte[] signData(String strSignAlgType, String indexText, int nKeyIndex, byte[] data) throws SecurityException {
		ByteArrayOutputStream signatureInBuf = null;
		PrivateKey privateKey = null;
		Signature signature = null;
		KeyPairGenerator kpg = null;
		
		try {
			log.info("get signdata from Datech algtype:[" + strSignAlgType + "],keyno:[" + indexText + "],keysize:[" + nKeyIndex + "]");
			// indexText is used as the algorithm name of a DatechCrypto SecureRandom. The pair
			// below is generated from it with nKeyIndex as the size in bits, so nKeyIndex is a bit
			// length, not a position.
			SecureRandom generator = SecureRandom.getInstance(indexText,"DatechCrypto");
			
            kpg = KeyPairGenerator.getInstance("RSA","DatechCrypto");
            kpg.initialize(nKeyIndex, generator);
            KeyPair pair = kpg.genKeyPair();
            privateKey = pair.getPrivate();
			// 准备数据
            signatureInBuf = new ByteArrayOutputStream();
            // Copying data through a ByteArrayOutputStream yields the same bytes, and
            // OutputStream.write is why IOException must be caught. A null data throws
            // NullPointerException, which is not caught.
            signatureInBuf.write(data);
            
            // Signing uses the DatechCrypto Signature with the private half of the pair just
            // generated.
            signature = Signature.getInstance(strSignAlgType,"DatechCrypto");
            signature.initSign(privateKey);			
            signature.update(signatureInBuf.toByteArray());
            return signature.sign();
		} catch (InvalidKeyException e) {
			log.error(e,e);
			throw new SecurityException(e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			log.error(e,e);
			throw new SecurityException(e.getMessage());
		} catch (NoSuchProviderException e) {
			log.error(e,e);
			throw new SecurityException(e.getMessage());
		} catch (SignatureException e) {
			log.error(e,e);
			throw new SecurityException(e.getMessage());
		} catch (IOException e) {
			log.error(e,e);
			throw new SecurityException(e.getMessage());
		}
	}

	@Override
	public boolean verifyData(String strSignAlgType, String indexText, int nKeyIndex,
			byte[] signData, byte[] data) throws SecurityException {
		ByteArrayOutputStream signatureInBuf = null;
		KeyPairGenerator kpg = null;
		PublicKey publicKey = null;

		try {
			SecureRandom generator = SecureRandom.getInstance(indexText,"DatechCrypto");
			
            // Repeats the key setup of signData but keeps the public half, so a signature from
            // signData is checked against a key built from the same indexText and nKeyIndex.
            kpg = KeyPairGenerator.getInstance("RSA","DatechCrypto");
            kpg.initialize(nKeyIndex, generator);
            KeyPair pair = kpg.genKeyPair();
            
            publicKey = pair.getPublic();
			// 准备数据
            signatureInBuf = new ByteArrayOutputStream();
            signatureInBuf.write(data);
            
            Signature signature = Signature.getInstance(strSignAlgType,"DatechCrypto");
            signature.initVerify(publicKey);			
            signature.update(signatureInBuf.toByteArray());
            return signature.verify(signData);
		} catch (InvalidKeyException e) {
			log.error(e,e);
			throw new SecurityException(e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			log.error(e,e);
			throw new SecurityException(e.getMessage());
		} catch (NoSuchProviderException e) {
			log.error(e,e);
			throw new SecurityException(e.getMessage());
		} catch (SignatureException e) {
			log.error(e,e);
			throw new SecurityException(e.getMessage());
		} catch (IOException e) {
			log.error(e,e);
			throw new SecurityException(e.getMessage());
		}
	}

	@Override
	public PublicKey getPublicKey(String strAlgorithm, String indexText,
			int nKeyIndex) throws SecurityException {
		PublicKey publicKey = null;
		KeyPairGenerator kpg = null;
		try {
			
			log.info("get publicKey from Datech type:[" + strAlgorithm + "],keyno:[" + indexText + "],size:[" + nKeyIndex + "]");
			SecureRandom generator = SecureRandom.getInstance(indexText,"DatechCrypto");
            // The key algorithm comes from strAlgorithm here, where signData and verifyData fix it
            // to RSA. Only the lookup exceptions are caught, since no key is used yet.
            kpg = KeyPairGenerator.getInstance(strAlgorithm,"DatechCrypto");
            kpg.initialize(nKeyIndex, generator);
            KeyPair pair = kpg.genKeyPair();
            publicKey = pair.getPublic();
            return publicKey;
		} catch (NoSuchAlgorithmException e) {
			log.error(e,e);
			throw new SecurityException(e.getMessage());
		} catch (NoSuchProviderException e) {
			log.error(e,e);
			throw new SecurityException(e.getMessage());
		}
	}
}
