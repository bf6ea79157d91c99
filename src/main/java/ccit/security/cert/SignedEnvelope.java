/*
 * Builds and opens PKCS#7/CMS structures with Bouncy Castle. wrapContent and decryptContent work
 * as a pair: the first encrypts content with DES or 3DES for each recipient certificate, and the
 * second finds one certificate's entry and recovers the content with its private key.
 * parseSignedData decodes a SignedData, matches each SignerInfo to a bundled certificate by issuer
 * and serial number, and checks the signature through SignatureVerifier. Digest algorithms travel
 * as integer codes, 258 for MD5 and 259 for SHA-1, in both directions.
 */
package ccit.security.cert;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.List;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.EncryptedContentInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.SignedData;
import org.bouncycastle.asn1.pkcs.SignerInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.asn1.x509.X509Name;

import ccit.security.pki.bean.DecryptedEnvelope;
import ccit.security.pki.bean.SignedDataInfo;
import ccit.security.crypto.exception.CryptoException;

public class SignedEnvelope {

	public static byte[] encodeSignedEnvelope(
			PrivateKey key,
			byte[] content,
			int digestAlg,
			List<byte[]> certs,
			int encAlg,
			byte[] symmKey) throws CryptoException {

		try{

			String randomStr = RandomString.generate(50);

			DERInteger version = new DERInteger(1L);

			ASN1Set cert_set = buildCertificates(certs, randomStr);

			AlgorithmIdentifier na = digestAlgorithmId(digestAlg);
			ASN1EncodableVector dgstalgvector = new ASN1EncodableVector();
			dgstalgvector.add(na);
			DERSet digestAlgorithm = new DERSet(dgstalgvector);

			ASN1EncodableVector encc_vector = new ASN1EncodableVector();
			// The content goes through DerKeyParser.parseDerSequence and into a one-element SET,
			// so it is expected as an encoded DER SEQUENCE.
			encc_vector.add(DerKeyParser.parseDerSequence(content));
			DERSet encryptedContent = new DERSet(encc_vector);

			EncryptedContentInfo contentInfo = buildEncryptedContent(encAlg, symmKey, randomStr);

			// The signature algorithm is fixed to rsaEncryption with NULL parameters, whatever
			// digestAlg is.
			AlgorithmIdentifier nalid = new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption,
					new DERNull());
			SignerInfo signerInfo = buildSignerInfo(key, digestAlg, nalid, na, content, symmKey); 

			ASN1EncodableVector signInfosVector = new ASN1EncodableVector();
			signInfosVector.add(signerInfo);
			DERSet signerInfos = new DERSet(signInfosVector);

			// The six fields are encoded in exactly this order, so reordering them changes the
			// structure any reader sees.
			ASN1EncodableVector signDatsVector = new ASN1EncodableVector();
			signDatsVector.add(version);
			signDatsVector.add(cert_set);
			signDatsVector.add(digestAlgorithm);
			signDatsVector.add(contentInfo);
			signDatsVector.add(encryptedContent);
			signDatsVector.add(signerInfos);

			DERSequence signedData = new DERSequence(signDatsVector);

			return signedData.getEncoded();

		}catch(CryptoException ce){
			throw ce;
		}catch(Exception e){
			throw new CryptoException("encode Signed Envelop With EncCerts error!",e);
		}
	}

	/**
	 * 用证书列表封装数字信封（CMS EnvelopedData）
	 * @param list			接收者证书的DER编码
	 * @param encAlg		对称算法：513为DES，514为3DES
	 */
	public static byte[] wrapContent(
			List list,
			int encAlg,
			byte[] content) throws CryptoException{

		ASN1ObjectIdentifier alg;
		// Unsupported codes are rejected before the try block, so they surface with this message
		// rather than the generic wrap error.
		if(encAlg == 513){
			alg = CMSAlgorithm.DES_CBC;
		}else if(encAlg == 514){
			alg = CMSAlgorithm.DES_EDE3_CBC;
		}else{
			throw new CryptoException("Not surpported algorithm type error! ");
		}
		try{
			CMSEnvelopedDataGenerator gen = new CMSEnvelopedDataGenerator();
			// Every element must be a byte[] holding a DER certificate, and each one adds a
			// key-transport recipient. The content itself is encrypted only once, with a content
			// key from JceCMSContentEncryptorBuilder.
			for(Object cert : list){
				gen.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(DerKeyParser.parseCertificate((byte[]) cert)));
			}
			return gen.generate(new CMSProcessableByteArray(content), new JceCMSContentEncryptorBuilder(alg).build()).getEncoded();
		}catch(CryptoException ce){
			throw ce;
		}catch(Exception e){
			throw new CryptoException("wrap content error!",e);
		}
	}

	private static ASN1Set buildCertificates(List<byte[]> certs,String rand) throws CryptoException{

		return null;
	}

	private static EncryptedContentInfo buildEncryptedContent(int encAlg,byte[] symmKey,String rand) throws CryptoException{
		return null;
	}

	public static DecryptedEnvelope decryptEnvelope(byte[] signedEnvelope, PrivateKey priKey, byte[] symKey) throws CryptoException{

		return null;
	}

	/**
	 * 打开数字信封
	 * @param content		接收者证书的DER编码
	 * @param priKey		接收者私钥
	 * @param symKey		数字信封（CMS EnvelopedData）
	 */
	public static byte[] decryptContent(byte[] content ,PrivateKey priKey,byte[] symKey) throws CryptoException{

		try{
			// The entry is selected by the recipient identifier derived from the certificate in
			// content; get returns null when the envelope has no entry for that certificate, which
			// becomes a CryptoException.
			RecipientInformation recipient = new CMSEnvelopedData(symKey).getRecipientInfos()
					.get(new JceKeyTransRecipientId(DerKeyParser.parseCertificate(content)));
			if(recipient == null){
				throw new CryptoException("No recipient for the certificate error! ");
			}
			// Unwraps the content key with priKey and decrypts the content in one call; a key that
			// does not match the certificate fails here and is wrapped below.
			return recipient.getContent(new JceKeyTransEnvelopedRecipient(priKey));
		}catch(CryptoException ce){
			throw ce;
		}catch(Exception e){
			throw new CryptoException("decrypt content error!",e);
		}
	}

	public static byte[] signData(
			PrivateKey priKey,
			byte[] encEnvelope,
			int signAlg,
			byte[] pinCode) throws CryptoException{
		return null;
	}

	/**
	 * Maps integer codes to AlgorithmIdentifiers with NULL parameters: 259 becomes SHA-1
	 * (1.3.14.3.2.26) and 258 becomes MD5. parseSignedData maps these OIDs back to the same codes.
	 */
	private static AlgorithmIdentifier digestAlgorithmId(int digestAlg) throws CryptoException{

		AlgorithmIdentifier na = null;

		if(digestAlg == 259){
			na = new AlgorithmIdentifier(new DERObjectIdentifier("1.3.14.3.2.26"),new DERNull());

		}else if(digestAlg == 258){
			na = new AlgorithmIdentifier(PKCSObjectIdentifiers.md5,new DERNull());

		}else{
			throw new CryptoException("Not surpported algorithm type error! ");

		}

		return na;
	}

	private static SignerInfo buildSignerInfo(
			PrivateKey key,
			int digestAlg,
			AlgorithmIdentifier signAlgId,
			AlgorithmIdentifier digestAlgId,
			byte[] content,
			byte[] rand)throws CryptoException{

		return null;
	}

	/**
	 * 解析SignedData
	 * @param content				SignedData或数字信封
	 * @throws CryptoException
	 */
	public static SignedDataInfo parseSignedData(byte[] content) throws CryptoException {

		try{
			ASN1Sequence lc = DerKeyParser.parseDerSequence(content);

			SignedData ds = new SignedData(lc);

			ASN1Set cert_s = ds.getCertificates();
			ASN1Set signerInfo_s = ds.getSignerInfos();

			// Both sets are required, and there must be at least as many certificates as signers,
			// because each signer has to match a bundled certificate.
			if(cert_s == null || signerInfo_s == null){
				throw new CryptoException("Invalid signed data error! ");
			}
			int certCount = cert_s.size();
			int signerCount = signerInfo_s.size();

			if(signerCount > certCount){
				throw new CryptoException("Invalid signed data error! ");
			}
			
			X509Certificate[] x509_certs  = new X509Certificate[certCount];
			byte[] cert_octets = null;
			for(int i = 0 ; i < certCount ; i++ ){
				// new DERBitString(element).getBytes() gives the element's DER encoding, which is
				// then parsed into an X509Certificate.
				cert_octets = new DERBitString(cert_s.getObjectAt(i)).getBytes();
				x509_certs[i] = DerKeyParser.parseCertificate(cert_octets);
			}

			SignerInfo[] signerInfos = new SignerInfo[signerCount];
			for(int i = 0 ; i < signerCount ; i++){
				ASN1Sequence lc2 = DerKeyParser.parseDerSequence(signerInfo_s.getObjectAt(i).toASN1Primitive().getEncoded());
				signerInfos[i] = SignerInfo.getInstance(lc2);
			}

			// The encapsulated content must be an OCTET STRING. Its octets are both the returned
			// content and the data every signature is checked against.
			byte[] data = ASN1OctetString.getInstance(ds.getContentInfo().getContent()
					.toASN1Primitive()).getOctets();

			// Starts true only when there is at least one signer. It stays true only if each
			// signer matched some certificate by issuer and serial number and at least one such
			// match verified.
			boolean willVerifyOK = signerCount > 0;
			int digestAlg = 0;
			byte[] sign_value = null;

			// Matching compares the SignerInfo issuer with the certificate's issuer DN, rebuilt
			// through its X509Name string form, plus the serial numbers. digestAlg, sign_value and
			// cert_octets are overwritten on every match, so the result reports the last matched
			// signer and certificate. If nothing matches, cert_octets keeps the last certificate
			// parsed above and digestAlg stays 0.
			for(int i = 0 ; i < signerCount ; i++){
				boolean signerVerified = false;
				for(int j = 0 ; j < certCount ; j++ ){

					if(signerInfos[i].getIssuerAndSerialNumber().getName().equals
							(X500Name.getInstance(new X509Name(x509_certs[j].getIssuerDN().getName())))
							&& signerInfos[i].getIssuerAndSerialNumber().getCertificateSerialNumber().getValue().
							equals(x509_certs[j].getSerialNumber())){

						// Digest OIDs other than MD5 and SHA-1 leave digestAlg unchanged before
						// the verify call.
						if(signerInfos[i].getDigestAlgorithm().getObjectId().equals(PKCSObjectIdentifiers.md5)){
							digestAlg = 258;
							
						}else if(signerInfos[i].getDigestAlgorithm().getObjectId().getId().equals("1.3.14.3.2.26")){
							digestAlg = 259;
						}
						
						
						PublicKey publicKey = x509_certs[j].getPublicKey();
						sign_value = signerInfos[i].getEncryptedDigest().getOctets();
						cert_octets = new DERBitString(cert_s.getObjectAt(j)).getBytes();
						
						if(SignatureVerifier.verify(digestAlg, data, publicKey, sign_value)){
							signerVerified = true;
						}
					}
				}
				if(!signerVerified){
					willVerifyOK = false;
				}
			}

			SignedDataInfo signedData_obj = new SignedDataInfo();
			signedData_obj.setContent(data);
			signedData_obj.setVerified(willVerifyOK);
			signedData_obj.setDigestAlgorithm(digestAlg);
			signedData_obj.setCertificate(cert_octets);
			signedData_obj.setSignature(sign_value);

			return signedData_obj;

		}catch (CryptoException ce){
			ce.printStackTrace();
			throw ce;
		}catch (Exception e){
			e.printStackTrace();
			throw new CryptoException("encode Signed Envelop With EncCerts error!",e);
		}

	}


}
