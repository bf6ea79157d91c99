/*
 * Reads the standard X.509 v3 extensions out of a Bouncy Castle X509Extensions object and turns
 * each one into a ccit bean, string array or byte array. Every getter follows one pattern. It
 * looks the extension up by OID and returns null when it is absent. Otherwise it decodes the value
 * into an ASN.1 structure, copies the fields out and wraps any failure in a CryptoException. Key
 * identifiers and serial numbers come out as lowercase hex and OIDs as dotted strings. General
 * names go through getGeneralNameString, which uses CertReader.parseName for directory names. The
 * getters share only the extensions field, which nothing changes after construction, so they can
 * be called in any order and more than once.
 */
package ccit.security.cert;

import java.io.IOException;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.text.ParseException;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.x509.PolicyQualifierInfo;
import org.bouncycastle.asn1.x509.PrivateKeyUsagePeriod;
import org.bouncycastle.asn1.x509.ReasonFlags;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.asn1.x509.X509Extension;
import org.bouncycastle.asn1.x509.X509Extensions;

import ccit.security.pki.bean.AuthorityKeyId;
import ccit.security.pki.bean.CertBasicConstraints;
import ccit.security.pki.bean.CertPolicy;
import ccit.security.pki.bean.CertPolicyConstraints;
import ccit.security.pki.bean.CertPolicyMapping;
import ccit.security.pki.bean.CertPolicyQualifier;
import ccit.security.pki.bean.CrlDistributionPoint;
import ccit.security.pki.bean.PrivateKeyPeriod;
import ccit.security.crypto.exception.CryptoException;

public class CertExtensions {

	/**
	 * Assigned only in the constructor and read by every getter; getExtension returning null for
	 * an OID is what makes each getter return null.
	 */
	private X509Extensions extensions = null;

	/**
	 * Takes an Object but needs an X509Extensions instance, such as the value from
	 * CertReader.getExtensions; any other type fails the cast with a ClassCastException rather
	 * than a CryptoException, and null is rejected before the cast.
	 */
	public CertExtensions(Object input) throws CryptoException{
		if(input == null){
			throw new CryptoException("Parameter input can't be null!");
		}
		extensions = (X509Extensions) input;
	
	}

	/**
	 * 获取颁发机构关键扩展域
	 * @return		返回AuthorityKeyId
	 * @throws CryptoException
	 */
	public AuthorityKeyId getAuthorityKeyId() throws CryptoException{

		try{
			X509Extension authorityKeyIdentifier = this.extensions.getExtension(X509Extensions.AuthorityKeyIdentifier);	

			if(authorityKeyIdentifier == null){
				return null;
			}

			// The extension value is a SEQUENCE of optional tagged fields, so the cast holds for
			// well-formed input; anything else throws and is wrapped by the generic handler below.
			ASN1Sequence derValues = (ASN1Sequence)X509Extension.convertValueToObject(authorityKeyIdentifier);

			//get value from der object
			AuthorityKeyIdentifier akid = AuthorityKeyIdentifier.getInstance(derValues);
			AuthorityKeyId keyId = new AuthorityKeyId();

			// The key identifier bytes are read as an unsigned integer and printed in hex, so
			// leading zero bytes and a leading zero nibble vanish: bytes 0A FF give 0x0AFF = 2815,
			// printed as "aff". All three AKID fields are optional, so any bean field may stay
			// unset.
			byte[] akid_byte = akid.getKeyIdentifier();
			if (akid_byte != null){
				DERInteger keyI = new DERInteger(akid_byte);
				keyId.setKeyIdentifier(keyI.getPositiveValue().toString(16));
			}

			GeneralNames gn = akid.getAuthorityCertIssuer();
			if(gn != null){
				GeneralName[] g_ns = gn.getNames();
				// Names of a type getGeneralNameString does not handle become null elements, so
				// callers must expect nulls mixed with readable names.
				String[] issuer = new String[g_ns.length];
				for(int i = 0 ;i < issuer.length ; i++){
					issuer[i] = getGeneralNameString(g_ns[i]);
				}
				keyId.setCertIssuer(issuer);
			}

			// Printed the same way as the key identifier: serial 255 becomes "ff".
			BigInteger sn = akid.getAuthorityCertSerialNumber();
			if(sn != null){
				DERInteger serialNumber = new DERInteger(sn);
				keyId.setCertSerialNumber(serialNumber.getPositiveValue().toString(16));

			}

			return keyId;

		}catch(CryptoException ce){
			throw ce;
		}catch(Exception e) {
			throw new CryptoException("get Ext AuthorityKeyId error!",e);
		}

	}

	/**
	 * Converts one GeneralName to text by its tag. Tag 4 (directoryName) is re-parsed through
	 * DerKeyParser into an X500Name and rendered as the comma-separated full name from
	 * CertReader.parseName. Tags 1, 2 and 6 (rfc822Name, dNSName, uniformResourceIdentifier) are
	 * IA5 strings returned directly. Every other tag yields null.
	 */
	private String getGeneralNameString(GeneralName gn) throws CryptoException, IOException{
		if(gn.getTagNo() == 4){
			return CertReader.parseName(
					X500Name.getInstance(
							DerKeyParser.parseDerSequence(gn.getName().toASN1Primitive().getEncoded()))).getFullName();
		}else if(gn.getTagNo() == 1 
				||gn.getTagNo() == 2
				||gn.getTagNo() == 6){
			return DERIA5String.getInstance(gn.getName()).getString();
		}
		return null;
	}

	/**
	 * 获取主题关键扩展域
	 * @return			返回String
	 * @throws CryptoException
	 */
	public String getSubjectKeyId()throws CryptoException{

		try{
			X509Extension subjectKeyIdentifier = this.extensions.getExtension(X509Extensions.SubjectKeyIdentifier);

			if (subjectKeyIdentifier == null) {
				return null;
			}
			ASN1Object derobject = X509Extension.convertValueToObject(subjectKeyIdentifier);
			SubjectKeyIdentifier info = SubjectKeyIdentifier.getInstance(derobject);

			byte[] keyId = info.getKeyIdentifier();

			// Same unsigned-hex rendering as in getAuthorityKeyId, so leading 00 bytes of the
			// identifier do not appear in the result.
			DERInteger keyI = new DERInteger(keyId);

			return keyI.getPositiveValue().toString(16);

		}catch(Exception e){
			throw new CryptoException("get Ext SubjectKeyId error!",e);
		}

	}

	/**
	 * 密钥用法扩展不作解析，始终返回null
	 * @throws CryptoException
	 */
	public byte[] getKeyUsage() throws CryptoException{
		try{
			X509Extension komponent = this.extensions.getExtension(X509Extensions.KeyUsage);
			if (komponent == null) {
				return null;
			}

			return null;

		}catch(Exception e){
			throw new CryptoException("get Ext KeyUsage error!",e);

		}
	}

	/**
	 * 获取私钥使用期限
	 * @return			返回 PrivateKeyPeriod
	 * @throws CryptoException
	 */
	public PrivateKeyPeriod getPrivateKeyUsagePeriod() throws CryptoException{

		try{
			X509Extension privateKeyUsagePeriod = this.extensions.
			getExtension(X509Extensions.PrivateKeyUsagePeriod);

			if (privateKeyUsagePeriod == null) {
				return null;
			}

			ASN1Object derObject = X509Extension.convertValueToObject(privateKeyUsagePeriod);
			PrivateKeyUsagePeriod priKeyUsageP = PrivateKeyUsagePeriod.getInstance(derObject);

			long value = 0;
			Timestamp notBefore = null;
			Timestamp notAfter = null;

			// getDate can throw ParseException on a malformed time; it is mapped to the same
			// message as the outer handler, and the resulting CryptoException passes through the
			// catch below unwrapped.
			try {
				value = priKeyUsageP.getNotBefore().getDate().getTime();
				notBefore = new Timestamp(value);

				value = priKeyUsageP.getNotAfter().getDate().getTime();
				notAfter = new java.sql.Timestamp(value);

			} catch (ParseException e){
				throw new CryptoException("get Ext PriKeyUsagePeriod error!",e);
			}

			PrivateKeyPeriod privateKeyUsagePeriod1 = new PrivateKeyPeriod();

			privateKeyUsagePeriod1.setNotBefore(notBefore);
			privateKeyUsagePeriod1.setNotAfter(notAfter);

			return privateKeyUsagePeriod1;

		}catch(CryptoException ce){
			throw ce;
		}catch(Exception e){
			throw new CryptoException("get Ext PriKeyUsagePeriod error!",e);
		}

	}

	/**
	 * 获取证书策略标识符
	 * @return		返回CertPolicy[]
	 * @throws CryptoException
	 */
	public CertPolicy[] getCertificatePolicies() throws CryptoException{
		try{
			CertPolicy cp = null;
			CertPolicy[] cps = null;

			X509Extension certificatePolicies = this.extensions
			.getExtension(X509Extensions.CertificatePolicies);
			if (certificatePolicies == null) {
				return null;
			}
			ASN1Sequence nsequence = (ASN1Sequence) X509Extension
			.convertValueToObject(certificatePolicies);
			// One CertPolicy per PolicyInformation element, in encoding order; an empty sequence
			// gives an empty array, not null.
			cps = new CertPolicy[nsequence.size()];
			for (int i = 0; i < nsequence.size(); i++) {
				cp = new CertPolicy();

				// Each element is re-encoded and passed through DerKeyParser.parseDerSequence so
				// PolicyInformation.getInstance receives a standalone ASN1Sequence.
				PolicyInformation certificatePoliciesModel = PolicyInformation.getInstance(
						DerKeyParser.parseDerSequence(nsequence.getObjectAt(i).toASN1Primitive().getEncoded()));

				cp.setPolicyId(certificatePoliciesModel.getPolicyIdentifier().getId());

				ASN1Sequence qualifierArray = certificatePoliciesModel.
				getPolicyQualifiers();

				// Policies without qualifiers get an empty qualifier array instead of null, so
				// callers can iterate without a null check.
				CertPolicyQualifier[] lots = new CertPolicyQualifier[qualifierArray == null ? 0 : qualifierArray.size()];

				for (int j = 0; j < lots.length; j++) {
					CertPolicyQualifier q = new CertPolicyQualifier();

					ASN1Sequence lc = DerKeyParser.parseDerSequence(qualifierArray.getObjectAt(j).toASN1Primitive().getEncoded());
					PolicyQualifierInfo info = new PolicyQualifierInfo(lc);
				
					q.setQualifierId(info.getPolicyQualifierId().getId());
					// The qualifier is kept as its full DER encoding, tag and length included,
					// because its ASN.1 type depends on the qualifier OID.
					q.setQualifier(info.getQualifier().toASN1Primitive().getEncoded());

					lots[j] = q;
				}
				cp.setQualifiers(lots);

				cps[i] = cp;
			}
			return cps;
		}catch(Exception e){
			throw new CryptoException("get Ext CertPolicies error!",e);
		}

	}

	/**
	 * 获取策略映射
	 * @return		返回CertPolicyMapping[]
	 * @throws CryptoException
	 */
	public CertPolicyMapping[] getPolicyMappings() throws CryptoException{

		try{
			CertPolicyMapping ps  = null;
			CertPolicyMapping[] lot = null;

			X509Extension policyMappings = this.extensions.
				getExtension(X509Extensions.PolicyMappings);
			if (policyMappings == null) {
				return null;
			}

			ASN1Sequence nsequence = (ASN1Sequence) X509Extension
					.convertValueToObject(policyMappings);

			lot = new CertPolicyMapping[nsequence.size()];
			ASN1Sequence lots = null;

			for (int i = 0; i < lot.length; i++) {
				ps = new CertPolicyMapping();
				// Each mapping is a two-element SEQUENCE of OIDs read by position: index 0 is the
				// issuer domain policy and index 1 the subject domain policy.
				lots = (ASN1Sequence) nsequence.getObjectAt(i);
				int increase = 0;

				DERObjectIdentifier oid =
						(DERObjectIdentifier) lots.getObjectAt(increase++);
				ps.setIssuerDomainPolicy(oid.getId());

				oid = (DERObjectIdentifier) lots.getObjectAt(increase++);
				ps.setSubjectDomainPolicy(oid.getId());

				lot[i] = ps;

			}
			return lot;
		}catch(Exception e){
			throw new CryptoException("get Ext PolicyMappings error!",e);
		}

	}

	/**
	 * 获取基本约束
	 * @return			返回CertBasicConstraints
	 * @throws CryptoException
	 */
	public CertBasicConstraints getBasicConstraints()throws CryptoException{

		try{
			 X509Extension komponent = this.extensions.getExtension(X509Extensions.BasicConstraints);

			 if (komponent == null) {
							return null;
				}
			BasicConstraints basicConstraints = BasicConstraints
				.getInstance((ASN1Sequence) X509Extension.convertValueToObject(komponent));

			CertBasicConstraints constraints = new CertBasicConstraints();

			constraints.setCA(basicConstraints.isCA());
			// isCA is false when the cA field is omitted, and getPathLenConstraint is null when no
			// path length is encoded, so the bean may receive null here.
			constraints.setPathLenConstraint(basicConstraints.getPathLenConstraint());
			return constraints;
		}catch(Exception e){
			throw new CryptoException("get Ext BasicConstraints error!",e);
		}

	}

	/**
	 * 获取策略约束
	 * @return		返回CertPolicyConstraints
	 * @throws CryptoException
	 */
	public CertPolicyConstraints getPolicyConstraints()throws CryptoException{
		try{
			X509Extension policyConstraints = this.extensions.
				getExtension(X509Extensions.PolicyConstraints);

			if (policyConstraints == null) {
				return null;
			}
			ASN1Sequence nsequence = (ASN1Sequence) X509Extension
				.convertValueToObject(policyConstraints);
			CertPolicyConstraints policyConstraints1 = new CertPolicyConstraints();
			// Both fields are optional and context-tagged: [0] is requireExplicitPolicy and [1]
			// inhibitPolicyMapping. Other tags are skipped, and a missing field leaves its bean
			// value unset.
			for (int i = 0; i < nsequence.size(); i++) {
				ASN1TaggedObject field = (ASN1TaggedObject) nsequence.getObjectAt(i);
				if (field.getTagNo() == 0) {
					// false selects implicit tagging, so the tagged object's content is read
					// directly as the INTEGER.
					policyConstraints1.setRequireExplicitPolicy(DERInteger.getInstance(field, false)
						.getValue());
				} else if (field.getTagNo() == 1) {
					policyConstraints1.setInhibitPolicyMapping(DERInteger.getInstance(field, false)
						.getValue());
				}
			}
			return policyConstraints1;
		}catch(Exception e){
			throw new CryptoException("get Ext Policy Constraints error!",e);
		}

	}

	/**
	 * 获取增强型密钥用法
	 * @return				返回String[]
	 * @throws CryptoException
	 */
	public String[] getExtendedKeyUsage() throws CryptoException{
		try{
			X509Extension komponent = this.extensions.
				getExtension(X509Extensions.ExtendedKeyUsage);
			if (komponent == null) {
				return null;
			}

			ExtendedKeyUsage extendedKeyUsage = ExtendedKeyUsage
				.getInstance((ASN1Sequence) X509Extension.convertValueToObject(komponent));

			// Usages keep the extension's order and are returned as dotted OID strings.
			KeyPurposeId[] keyPurposeId_s = extendedKeyUsage.getUsages();

			String[] strs = new String[keyPurposeId_s.length];

			for(int i = 0 ;i < keyPurposeId_s.length ; i++){
				strs[i] = keyPurposeId_s[i].getId();
			}

			return strs;
		}catch(Exception e){
			throw new CryptoException("get Ext ExtKeyUsage error!",e);
		}

	}

	/**
	 * 获取CRL发布点
	 * @throws CryptoException
	 */
	public CrlDistributionPoint[] getCrlDistributionPoints()throws CryptoException{

		try{

			X509Extension komponent = this.extensions.getExtension(X509Extensions.CRLDistributionPoints);
			if (komponent == null) {
				return null;		
				}

			ASN1Sequence nsequence = (ASN1Sequence) X509Extension
					.convertValueToObject(komponent);

			// One bean per DistributionPoint in encoding order; each of its three parts is
			// optional, so crlIssuer, the name and reasons may all remain unset.
			CrlDistributionPoint[] coms = new CrlDistributionPoint[nsequence.size()];
			CrlDistributionPoint crlDistributionPoints = null;

			for (int i = 0; i < nsequence.size(); i++) {				
				crlDistributionPoints = new CrlDistributionPoint();

				ASN1Sequence lc = DerKeyParser.parseDerSequence(nsequence.getObjectAt(i).toASN1Primitive().getEncoded());
				DistributionPoint dp = new DistributionPoint(lc);
				
				GeneralNames crlIssuer = dp.getCRLIssuer();
				
				if(crlIssuer != null){
					GeneralName[] g_ns = crlIssuer.getNames();
					
					String[] issuer = new String[g_ns.length];
					
					for(int j = 0; j < issuer.length ; j++){
						issuer[j] = getGeneralNameString(g_ns[j]);
					}
					
					crlDistributionPoints.setCrlIssuer(issuer);
					
				}
				
				DistributionPointName point = dp.getDistributionPoint();
				
				if(point != null) { 
					// A distribution point name is either a full GeneralNames list or a name
					// relative to the CRL issuer. Only the full form is converted to strings; the
					// relative form is stored as the DER encoding of the whole
					// DistributionPointName.
					if(point.getType() == DistributionPointName.FULL_NAME){
						
						GeneralName[] names = ((GeneralNames)point.getName()).getNames();
						
						String[] str = new String[names.length];
						
						for(int j = 0 ; j < names.length ; j++){
							str[j] = getGeneralNameString(names[j]);
						}
						crlDistributionPoints.setFullNames(str);
					}
					else if (point.getType() == DistributionPointName.NAME_RELATIVE_TO_CRL_ISSUER)
					{
						crlDistributionPoints.setRelativeName(point.getEncoded());
					}
				}
				ReasonFlags reasons = dp.getReasons();
				
				if(reasons != null){
					// Reasons are stored as the string form that ReasonFlags.getString gives for
					// the bit string, not split into individual flags.
					crlDistributionPoints.setReasons(reasons.getString());
				}
				
				coms[i] = crlDistributionPoints;
				}

			return coms;

		}catch(CryptoException e1){
			throw e1;
		}catch(Exception e){
			throw new CryptoException("get Ext Crl Distribution Point error!",e);
		}


	}
	/**
	 * 获取自定义扩展项
	 * @param oid		自定义扩展项对应的OID
	 * @return			返回 byte[]
	 * @throws CryptoException
	 */
	public byte[] getSelfDefinedExt(String oid) throws CryptoException{
		try{
			// The OID must be in dotted form; a malformed string makes this constructor throw, and
			// that is wrapped like any other failure.
			DERObjectIdentifier self_oid = new DERObjectIdentifier(oid);

			X509Extension komponent = this.extensions.
				getExtension(self_oid);
			if (komponent == null) {
				return null;
			}

			ASN1Object obj = X509Extension.convertValueToObject(komponent);
			
			byte[] temp = obj.getEncoded();
			
			// 去掉编码开头的标签和长度字节
			int header = 2 + ((temp[1] & 0x80) != 0 ? (temp[1] & 0x7f) : 0);
			// The header length covers short and long DER length forms after a one-byte tag:
			// length byte 0x05 gives header 2, 0x81 means one extra length byte so header 3, and
			// 0x82 gives 4. For example, 04 03 01 02 03 yields 01 02 03.
			byte[] selfExt = new byte[temp.length - header];
			System.arraycopy(temp, header, selfExt, 0, temp.length - header);

			return selfExt;

		}catch(Exception e){
			throw new CryptoException("get Ext SelfDefineExt error!",e);
		}

	}

}
