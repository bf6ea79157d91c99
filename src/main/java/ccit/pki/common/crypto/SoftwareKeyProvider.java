/*
 * Implements KeyProvider with the JDK's default RSA support and no named provider. generateKeyPair
 * returns the same raw PKCS#1 byte layout as DatechKeyProvider, but without a round-trip check.
 * Encryption and decryption apply RSA with PKCS#1 v1.5 padding directly to the given bytes.
 * Signing and verification use java.security.Signature with an algorithm the caller names.
 * Failures are logged and rethrown as SecurityException; the cipher methods keep the cause, while
 * the signature methods keep only the message.
 */
package ccit.pki.common.crypto;

import java.io.ByteArrayInputStream;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.ASN1Sequence;

import com.app.exception.ServiceException;

public class SoftwareKeyProvider implements KeyProvider {
	protected static final Log log = LogFactory
			.getLog(SoftwareKeyProvider.class);
	
	@Override
	public KeyPairHolder generateKeyPair(int nKeyLength) {
		KeyPair keyPair=null;
        RSAPublicKey pubKey;
        RSAPrivateKey priKey;
		try{
			// 生成RSA密钥对
	        KeyPairGenerator keyPairgen = KeyPairGenerator.getInstance("RSA");
	        // With no SecureRandom passed, the generator uses its default randomness. An
	        // nKeyLength it rejects raises an exception that ends in a null result below.
	        keyPairgen.initialize(nKeyLength);
	        keyPair = keyPairgen.generateKeyPair();
	        
	        pubKey = (RSAPublicKey) keyPair.getPublic();
	        priKey = (RSAPrivateKey) keyPair.getPrivate();
	        
	        byte[] pub = pubKey.getEncoded();
	        byte[] pri = priKey.getEncoded();
	        byte[] pubKeyExt = null;
	        byte[] priKeyExt = null;
	        {
	        	ByteArrayInputStream bais = new ByteArrayInputStream(pub);
	        	ASN1InputStream ais = new ASN1InputStream(bais);
		        ASN1Sequence derPub = (ASN1Sequence) ais.readObject();
		        bais.close();
		        bais = null;
		        // Element 1 of SubjectPublicKeyInfo is the BIT STRING holding the PKCS#1
		        // RSAPublicKey. Element 2 of PrivateKeyInfo, read below, is the OCTET STRING
		        // holding the PKCS#1 RSAPrivateKey, so this matches what DatechKeyProvider stores.
		        DERBitString bitStr = DERBitString.getInstance(derPub.getObjectAt(1));
		        pubKeyExt = bitStr.getBytes();
		        pubKey = null;
	        }
	        {
	        	ByteArrayInputStream bais = new ByteArrayInputStream(pri);
	        	ASN1InputStream ais = new ASN1InputStream(bais);
		        ASN1Sequence derPri = (ASN1Sequence) ais.readObject();
		        bais.close();
		        bais = null;
		        ASN1OctetString octStr = DEROctetString.getInstance(derPri.getObjectAt(2));
		        priKeyExt = octStr.getOctets();
		        priKey = null;
	        }
	        
	        KeyPairHolder kp = new KeyPairHolder();
	        kp.setPublicKey(pubKeyExt);
	        kp.setPrivateKey(priKeyExt);
	        return kp;
		} catch(Exception e) {
			// Every failure, including an ASN.1 structure other than the one expected, is printed
			// and turned into null, so callers must check the result.
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public byte[] encryptWithPublicKey(PublicKey pubkey, byte[] data)
			throws ServiceException ,SecurityException{
		byte[] decipherBytes = null;
		Cipher cI = null;
		// A null data is rejected with SecurityException here, whereas DatechKeyProvider throws
		// ServiceException for the same case.
		if(data==null){
			throw new SecurityException("No data input!");
		}
		try {  
			cI = Cipher.getInstance("RSA/ECB/PKCS1Padding");  
			cI.init(Cipher.ENCRYPT_MODE,pubkey);  
			// PKCS#1 v1.5 padding limits the input to the modulus length minus 11 bytes, for
			// example 245 bytes for a 2048-bit key. Longer data fails with
			// IllegalBlockSizeException, which becomes a SecurityException.
			decipherBytes = cI.doFinal(data);
		} catch (NoSuchAlgorithmException e) {  
			log.error("No Such Algorithm!",e);
			throw new SecurityException("No Such Algorithm!", e);
		} catch (NoSuchPaddingException e) {  
			log.error("No Such Padding!",e);
			throw new SecurityException("No Such Padding!", e); 
		} catch (InvalidKeyException e) {  
			log.error("Invalid Key!",e);
			throw new SecurityException("Invalid Key!", e); 
		} catch (IllegalBlockSizeException e) { 
			log.error("Illegal Block Size!",e);
			throw new SecurityException("Illegal Block Size!", e);
		} catch (BadPaddingException e) {  
			log.error("Bad Padding,input data error!",e);
			throw new SecurityException("Bad Padding,input data error!",e);
		}  
		
		return decipherBytes;
	}

	@Override
	public byte[] decryptWithPrivateKey(PrivateKey prikey, byte[] data)
			throws SecurityException, ServiceException {
		byte[] decipherBytes = null; 
		Cipher cI = null;
		if(data == null){
			throw new SecurityException("No data input!");
		}
		try {  
			cI = Cipher.getInstance("RSA/ECB/PKCS1Padding");  
			cI.init(Cipher.DECRYPT_MODE,prikey);  
			// Returns the original plaintext when data was encrypted under the matching public
			// key. A wrong key or altered input surfaces as a padding or block-size error and then
			// as SecurityException.
			decipherBytes = cI.doFinal(data);  
		} catch (NoSuchAlgorithmException e) {  
			log.error("No Such Algorithm!",e);
			throw new SecurityException("No Such Algorithm!", e);
		} catch (NoSuchPaddingException e) {  
			log.error("No Such Padding!",e);
			throw new SecurityException("No Such Padding!", e); 
		} catch (InvalidKeyException e) {  
			log.error("Invalid Key!",e);
			throw new SecurityException("Invalid Key!", e); 
		} catch (IllegalBlockSizeException e) { 
			log.error("Illegal Block Size!",e);
			throw new SecurityException("Illegal Block Size!", e);
		} catch (BadPaddingException e) {  
			log.error("Bad Padding,input data error!",e);
			throw new SecurityException("Bad Padding,input data error!",e);
		}  
		
		return decipherBytes;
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
	public byte[] signWithPrivateKey(String strSignAlgType,
			PrivateKey prikey, byte[] digest) throws SecurityException {
		Signature sig=null;
		
		try {
			// The named algorithm hashes its input, so digest is hashed again: SHA256withRSA, for
			// example, computes SHA-256 over the given bytes before signing. verifySignature must
			// then be given the same bytes.
			sig = Signature.getInstance(strSignAlgType);
			sig.initSign(prikey);
			sig.update(digest);
			return sig.sign();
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
	public boolean verifySignature(String strSignAlgType, PublicKey pubkey,
			byte[] signdata, byte[] digest)  throws SecurityException{
		Signature sig=null;
		try {
			// Verification repeats the same hashing over digest, so it returns true only when
			// signdata was made over identical bytes with the private key matching pubkey.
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
	public byte[] signData(String strSignAlgType, String indexText,
			int nKeyIndex, byte[] digest) {
		return null;
	}

	@Override
	public boolean verifyData(String strSignAlgType, String indexText,
			int nKeyIndex, byte[] signData, byte[] digest) {
		return false;
	}

	@Override
	public PublicKey getPublicKey(String strAlgorithm, String indexText,
			int nKeyIndex) {
		return null;
	}
}
