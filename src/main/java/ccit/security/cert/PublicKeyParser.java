/*
 * Builds JCA RSA keys from DER that is either raw PKCS#1 or wrapped, telling the forms apart by
 * the ASN.1 type of one element of the outer sequence. Every failure becomes a CipherException
 * carrying the parse message.
 */
package ccit.security.cert;

import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.DERNull;

import ccit.security.crypto.exception.CipherException;

/**
 * Description: RSA密钥解析类：接受PKCS#1原始编码，或X.509/PKCS#8封装的编码
 */
public class PublicKeyParser {

	/** 解析RSA公钥（RSAPublicKey 或 SubjectPublicKeyInfo 的DER编码） */
	public static RSAPublicKey parsePublicKey(byte[] der) throws CipherException {
		try {
			ASN1Sequence seq = ASN1Sequence.getInstance(der);
			KeyFactory kf = KeyFactory.getInstance("RSA");
			// SubjectPublicKeyInfo starts with an AlgorithmIdentifier sequence, while a PKCS#1
			// RSAPublicKey starts with the modulus INTEGER.
			if (seq.getObjectAt(0) instanceof ASN1Sequence) {
				return (RSAPublicKey) kf.generatePublic(new X509EncodedKeySpec(der));
			}
			org.bouncycastle.asn1.pkcs.RSAPublicKey k = org.bouncycastle.asn1.pkcs.RSAPublicKey.getInstance(seq);
			return (RSAPublicKey) kf.generatePublic(new RSAPublicKeySpec(k.getModulus(), k.getPublicExponent()));
		} catch (Exception e) {
			throw new CipherException(-2147483640, "Parse public key failed! " + e.getMessage());
		}
	}

	/** 解析RSA私钥（RSAPrivateKey 或 PKCS#8 PrivateKeyInfo 的DER编码） */
	public static RSAPrivateKey parsePrivateKey(byte[] der) throws CipherException {
		try {
			ASN1Sequence seq = ASN1Sequence.getInstance(der);
			byte[] pkcs8 = der;
			// In PKCS#8 the second element is the AlgorithmIdentifier sequence; in PKCS#1 it is
			// the modulus INTEGER. So bare keys are wrapped with rsaEncryption and NULL parameters
			// to fit PKCS8EncodedKeySpec.
			if (!(seq.getObjectAt(1) instanceof ASN1Sequence)) {
				pkcs8 = new PrivateKeyInfo(new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE),
						seq).getEncoded();
			}
			return (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
		} catch (Exception e) {
			throw new CipherException(-2147483640, "Parse private key failed! " + e.getMessage());
		}
	}
}
