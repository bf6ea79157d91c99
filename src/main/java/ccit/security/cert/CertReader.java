/*
 * Wraps one DER-encoded certificate, parsed once in the constructor through DerKeyParser, and
 * exposes its version, serial number, names, validity times, public key bits and extensions.
 * CertExtensions also uses parseName to render directory names, so changing its output format
 * affects both classes.
 */
package ccit.security.cert;

import java.sql.Timestamp;

import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.asn1.x509.X509Extensions;

import ccit.security.pki.bean.CertName;
import ccit.security.crypto.exception.CryptoException;

public class CertReader {

	private X509CertificateStructure certificate = null;

	/** Creates a new instance of CertReader */
	public CertReader(byte[] cert) throws CryptoException {

		certificate = DerKeyParser.parseCertificateStructure(cert);

	}
	
	public String getVersion(){
		// X509CertificateStructure reports the version as a 1-based number, so a v3 certificate
		// gives "3".
		return String.valueOf(certificate.getVersion());
	}
	
	public String getSerialNumber(){
		// Unsigned value in lowercase hex without padding: serial 4096 gives "1000".
		return certificate.getSerialNumber().getPositiveValue().toString(16);
	}

	/** 
	 * 获取颁发者名字
	 */
	public CertName getIssuerName(){
		return parseName(certificate.getIssuer());
	}
	


	/**
	 * Uses only the first attribute of each RDN, so extra values in a multi-valued RDN are
	 * dropped. RDNs keep encoding order and are joined by commas without spaces, e.g.
	 * "C=CN,O=Test,CN=User".
	 */
	static CertName parseName(X500Name name) {

		CertName dn = new CertName();
		RDN[] rns = name.getRDNs();
		StringBuffer fullName = new StringBuffer();
		for (RDN rn : rns) {
			if (fullName.length() > 0) {
				fullName.append(',');
			}
			fullName.append(BCStyle.INSTANCE.oidToDisplayName(rn.getFirst().getType())).append('=')
					.append(IETFUtils.valueToString(rn.getFirst().getValue()));
		}
		dn.setFullName(fullName.toString());
		return dn;
	}

	/**
	 * 获取合法起始时间
	 * @return Timestamp
	 */
	public Timestamp getNotBefore(){

		long value = certificate.getStartDate().getDate().getTime();
		return new Timestamp(value);
	}

	/**
	 * 获取合法终止时间
	 * @return Timestamp
	 */

	public Timestamp getNotAfter(){

		long value = certificate.getEndDate().getDate().getTime();
		return new Timestamp(value);

	}

	/**
	 * 获取证书主题名
	 */
	public CertName getSubjectName(){
		return parseName(this.certificate.getSubject());
	}


	/**
	 * 获取证书主题公钥
	 * @return byte[]
	 */	
	public byte[] getSubjectPublicKeyBytes(){
		// Returns the contents of the subjectPublicKey BIT STRING only, not the whole
		// SubjectPublicKeyInfo with its algorithm identifier.
		return this.certificate.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
	}
	
	/**
	 * 获取扩展项
	 * @return			返回证书扩展项，使用getExtension(new DERObjectIdentifier(oid))来获取X509Extension
	 */
	public X509Extensions getExtensions(){
		 // Null when the certificate carries no extensions, as in a v1 certificate; CertExtensions
		 // rejects null, so check before wrapping it.
		 return this.certificate.getTBSCertificate().getExtensions();
	}
}
