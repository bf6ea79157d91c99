/*
 * Turns DER-encoded bytes into JCA certificate, CRL and RSA key objects, and pulls raw key
 * material back out of encoded keys. Certificates and CRLs go through the JCA X.509
 * CertificateFactory. Most key methods and parseCertificateStructure first read the bytes into a
 * BouncyCastle ASN1Sequence through parseDerSequence, then pick elements by position. Null input
 * is rejected up front, and parse or key-factory failures are rethrown as CryptoException with the
 * original cause attached. No state is kept between calls.
 */
package ccit.security.cert;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.X509CertificateStructure;

import ccit.security.crypto.exception.CryptoException;

/**
 * Description: 密钥解析类(基于 BouncyCastle)
 */
public class DerKeyParser{
	
	public static X509Certificate parseCertificate(byte[] derEncoded) throws CryptoException{
		if(derEncoded == null){
			throw new CryptoException("DER certificate can not be null!");
		}
		
		InputStream inStream = new ByteArrayInputStream(derEncoded);
		CertificateFactory cf;
		try {
			cf = CertificateFactory.getInstance("X.509");
			// generateCertificate reads one certificate from the start of the stream, and the
			// X.509 factory yields X509Certificate, so the cast holds.
			X509Certificate cert = (X509Certificate)cf.generateCertificate(inStream);
			return cert;
		} catch (CertificateException e) {
			throw new CryptoException("Parse certificate failed!",e);
		}

	}
	
	public static X509CertificateStructure parseCertificateStructure(byte[] derCert) throws CryptoException{
		if(derCert == null){
			throw new CryptoException("DER certificate can not be null!");
		}
		
		try {
			ASN1Sequence tempAsn = parseDerSequence(derCert);
			// The constructor expects the certificate's top-level sequence; any other sequence
			// throws and ends in the generic catch below.
			X509CertificateStructure x509CertStruct = new X509CertificateStructure(tempAsn);
			return x509CertStruct;
			
		}catch(CryptoException e){
			throw new CryptoException("Parse certificate failed!",e);
		}catch (Exception e) {
			throw new CryptoException("Parse certificate failed!",e);
		}

	}
	
	public static X509CRL parseCrl(byte[] derEncoded) throws CryptoException{
		if(derEncoded == null){
			throw new CryptoException("DER crl can not be null!");
		}
		
		X509CRL x509crl = null;
		InputStream inStream = new ByteArrayInputStream(derEncoded);
		CertificateFactory cf;
		
		try {
			cf = CertificateFactory.getInstance("X.509");
			// Only the first CRL in the bytes is read; checked and unchecked failures alike become
			// CryptoException.
			x509crl = (X509CRL)cf.generateCRL(inStream);
			return x509crl;
		} catch (CertificateException e) {
			throw new CryptoException("Parse crl failed!",e);
		} catch (CRLException e) {
			throw new CryptoException("Parse crl failed!",e);
		} catch (Exception e) {
			throw new CryptoException("Parse crl failed!",e);
		}

		
	}
	
	public static byte[] getPrivateKeyOctets(PrivateKey privateKey) throws CryptoException{
		if(privateKey == null){
			throw new CryptoException("PrivateKey can not be null!");
		}
		ASN1Sequence derSeq;
		
		try {
			// getEncoded of a PKCS#8 key is a PrivateKeyInfo sequence (version, algorithm,
			// privateKey OCTET STRING).
			derSeq = parseDerSequence(privateKey.getEncoded());
			// Index 2 is the privateKey OCTET STRING, returned as its content bytes only. For an
			// RSA key these are the PKCS#1 RSAPrivateKey encoding.
			return DEROctetString.getInstance(derSeq.getObjectAt(2)).getOctets();
			
		} catch(CryptoException e){
			throw new CryptoException("Parse key failed!",e);
		}catch (Exception e) {
			throw new CryptoException("Parse key failed!",e);
		}

	}
	
	public static PrivateKey parsePrivateKey(byte[] PKCS8Encoded) throws CryptoException{
		if(PKCS8Encoded == null){
			throw new CryptoException("DER private key can not be null!");
		}

		ASN1Sequence tmp  = null;
		PrivateKey priKey = null;
		
		try {
			// The bytes are read as a PKCS#1 RSAPrivateKey sequence (version, modulus,
			// publicExponent, privateExponent, prime1, prime2, exponent1, exponent2, coefficient).
			// So index 0 and index 3 are never read.
			tmp= parseDerSequence(PKCS8Encoded);
			
			DERInteger modulus = DERInteger.getInstance(tmp.getObjectAt(1));
			DERInteger publicExponent = DERInteger.getInstance(tmp.getObjectAt(2));
			DERInteger prime1 = DERInteger.getInstance(tmp.getObjectAt(4));
			DERInteger prime2 = DERInteger.getInstance(tmp.getObjectAt(5));
			DERInteger exponent1 = DERInteger.getInstance(tmp.getObjectAt(6));
			DERInteger exponent2 = DERInteger.getInstance(tmp.getObjectAt(7));
			DERInteger coefficient = DERInteger.getInstance(tmp.getObjectAt(8));
			
			// the private exponent is recomputed as e^-1 mod (p-1)(q-1) instead of being read from the key
			BigInteger one = new BigInteger("1", 16);
			// Example: e=3, p=5, q=11 gives (4)(10)=40, and 3·27=81=2·40+1, so the exponent is 27.
			// If e shares a factor with the product, modInverse throws ArithmeticException, which
			// the generic catch wraps.
			BigInteger privateExponent = publicExponent.getValue().modInverse(
					prime1.getValue().subtract(one).multiply(prime2.getValue().subtract(one)));
			
			RSAPrivateCrtKeySpec keySpec = new RSAPrivateCrtKeySpec(modulus.getValue(),publicExponent.getValue(),privateExponent,prime1.getValue(),prime2.getValue(),
					exponent1.getValue(),exponent2.getValue(),coefficient.getValue());

			KeyFactory kf = KeyFactory.getInstance("RSA");
			priKey = kf.generatePrivate(keySpec);
			return priKey;		
			
		} catch(CryptoException e){
			throw new CryptoException("Parse key failed!",e);
		}catch (Exception e) {
			throw new CryptoException("Parse key failed!",e);
		}
	}
	
	public static PublicKey parsePublicKeyDer(byte[] keyder) throws CryptoException{
		if(keyder == null){
			throw new CryptoException("DER keyder can not be null!");
		}
		
		PublicKey pbKey = null;
		try {
			// Expects an X.509 SubjectPublicKeyInfo, not a bare PKCS#1 key.
			ASN1Sequence derSeq = parseDerSequence(keyder);
			SubjectPublicKeyInfo decX = SubjectPublicKeyInfo.getInstance(derSeq);
			// getPublicKey parses the BIT STRING contents as ASN.1. For RSA these contents are a
			// sequence of modulus and public exponent. Key bits that are not a SEQUENCE fail here
			// and surface as CryptoException.
			ASN1Sequence s = (ASN1Sequence)decX.getPublicKey();
			
			DERInteger p = DERInteger.getInstance(s.getObjectAt(0));
			DERInteger q = DERInteger.getInstance(s.getObjectAt(1));
			
			// RSAPublicKeySpec takes (modulus, publicExponent), so p at index 0 is used as the
			// modulus and q at index 1 as the exponent.
			RSAPublicKeySpec keySpec = new RSAPublicKeySpec(p.getValue(), q.getValue());
			KeyFactory kf = KeyFactory.getInstance("RSA");
			pbKey = kf.generatePublic(keySpec);			
		} catch(CryptoException e){
			throw new CryptoException("Parse key failed!",e);
		}catch (Exception e) {
			throw new CryptoException("Parse key failed!",e);
		}
		return pbKey;		
	}
	
	public static PublicKey createPublicKey(SubjectPublicKeyInfo publicKeyInfo) throws CryptoException{
		if(publicKeyInfo == null){
			throw new CryptoException("DER SubjectPublicKeyInfo can not be null!");
		}
		
		ASN1Sequence asn1Seq = null;
		RSAPublicKeySpec keySpec = null;
		KeyFactory kf = null;
		PublicKey pbKey = null;

		try {
			// Same extraction as parseDerSequence's caller above, but starting from an already
			// parsed SubjectPublicKeyInfo. Every failure, including the cast, is caught once
			// below.
			asn1Seq = 	(ASN1Sequence)publicKeyInfo.getPublicKey();
			
			DERInteger p = DERInteger.getInstance(asn1Seq.getObjectAt(0));
			DERInteger q = DERInteger.getInstance(asn1Seq.getObjectAt(1));
			
			keySpec = new RSAPublicKeySpec(p.getValue(), q.getValue());
			kf = KeyFactory.getInstance("RSA");
			pbKey = kf.generatePublic(keySpec);
		} catch (Exception e) {
			throw new CryptoException("Parse key failed!",e);
		}
		return pbKey;
	}
	
	/**
	 * 获取公钥DER编码中的bit串,本方法使用BouncyCastle实现：
	 * @param publicKey java.security.PublicKey        the public key object
	 * @return byte[] the contents of the public key encoding DER bit string.
	 */
	public static byte[] getPublicKeyBits(PublicKey publicKey) throws CryptoException{
		if(publicKey == null){
			throw new CryptoException("PublicKey can not be null!");
		}
		
		try {
			// An X.509-format public key encodes as SubjectPublicKeyInfo, whose index 1 is the
			// subjectPublicKey BIT STRING.
			ASN1Sequence mySeq = DerKeyParser.parseDerSequence(publicKey.getEncoded());
			DERBitString tempBit = DERBitString.getInstance(mySeq.getObjectAt(1));
			// getBytes returns the bit string contents without the unused-bits byte. For RSA these
			// bytes are exactly what parseRsaPublicKey accepts.
			return tempBit.getBytes();
		} catch (Exception e) {
			throw new CryptoException("Parse key failed!",e);
		}
	}
	
	public static PublicKey parseRsaPublicKey(byte[] derEncoded) throws CryptoException{
		if(derEncoded == null){
			throw new CryptoException("PublicKey can not be null!");
		}

		ASN1Sequence derSeq;
		
		try {
			// Input is a bare PKCS#1 RSAPublicKey sequence (modulus, exponent), the inverse of
			// getPublicKeyBits for RSA keys.
			derSeq = parseDerSequence(derEncoded);
			
			DERInteger p = DERInteger.getInstance(derSeq.getObjectAt(0));
			DERInteger q = DERInteger.getInstance(derSeq.getObjectAt(1));
			
			RSAPublicKeySpec keySpec = new RSAPublicKeySpec(p.getValue(), q.getValue());
			KeyFactory kf = KeyFactory.getInstance("RSA");
			PublicKey pbKey = kf.generatePublic(keySpec);
			return pbKey;
		} catch (Exception e) {
			throw new CryptoException("Parse key failed!",e);
		}

	}
	
	public static ASN1Sequence parseDerSequence(byte[] derData) throws CryptoException{
	    if (derData == null) {
	    	throw new CryptoException("DER data can not be null!");
		}
		try {
			InputStream inStream = new ByteArrayInputStream(derData);
			ASN1InputStream aIn = new ASN1InputStream(inStream);
			// Only the first object is read and any trailing bytes are ignored. A top-level value
			// that is not a sequence fails the cast, and that failure reaches the second catch.
			ASN1Sequence derSeq = (ASN1Sequence)aIn.readObject();
			return derSeq;
		} catch (IOException e) {
			e.printStackTrace();
			throw new CryptoException(e.getMessage(), e);
		} catch (Exception e) {
			throw new CryptoException(e.getMessage(), e);
		}

	}
	
}
