/*
 * Holds the content to be signed and converts it to and from a seven-element DER sequence: a
 * version, an embedded seal, time and data-hash bit strings, a property string, a certificate blob
 * and a signature algorithm. build() writes the elements in field order, and parse() reads them
 * back in the same order, delegating the embedded seal to SESeal. Only the last element is read
 * flexibly: parse() accepts it as either an OID or an octet string.
 */
package ralleza.ans1.gm0031;

import java.io.IOException;
import java.text.ParseException;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1SequenceParser;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DEROctetStringParser;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.util.Strings;

@Deprecated
public class TBS_Sign implements ISealObject {
	private int version;
	private SESeal eseal;
	private byte[] timeInfo;
	private byte[] dataHash;
	private String propertyInfo;
	private byte[] cert;
	private String signatureAlgorithm;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
	
	public SESeal getEseal() {
		return eseal;
	}

	public void setEseal(SESeal eseal) {
		this.eseal = eseal;
	}

	public byte[] getTimeInfo() {
		return timeInfo;
	}

	public void setTimeInfo(byte[] timeInfo) {
		this.timeInfo = timeInfo;
	}

	public byte[] getDataHash() {
		return dataHash;
	}

	public void setDataHash(byte[] dataHash) {
		this.dataHash = dataHash;
	}

	public String getPropertyInfo() {
		return propertyInfo;
	}

	public void setPropertyInfo(String propertyInfo) {
		this.propertyInfo = propertyInfo;
	}

	public byte[] getCert() {
		return cert;
	}

	public void setCert(byte[] cert) {
		this.cert = cert;
	}

	public String getSignatureAlgorithm() {
		return signatureAlgorithm;
	}

	public void setSignatureAlgorithm(String signatureAlgorithm) {
		this.signatureAlgorithm = signatureAlgorithm;
	}

	@Override
	public DERSequence build() {
		ASN1EncodableVector vector = new ASN1EncodableVector();
		vector.add(new ASN1Integer(version));
		// eseal must be set, and its whole sequence, including SES_SealInfo and SES_SignInfo, is
		// nested here as the second element, so those children must also be complete.
		vector.add(eseal.build());
		// timeInfo and dataHash are wrapped as BIT STRINGs with zero pad bits, and parse reads
		// them back with getBytes.
		vector.add(new DERBitString(timeInfo));
		vector.add(new DERBitString(dataHash));
		vector.add(new DERIA5String(propertyInfo));
		vector.add(new DEROctetString(cert));
		// The OID form is always written, so a value read through the octet-string branch must
		// still be a dotted OID string, such as 1.2.3, to be rebuilt.
		vector.add(new ASN1ObjectIdentifier(signatureAlgorithm));
		return new DERSequence(vector);
	}
	
	@Override
	public String toString() {
		return "TBS_Sign [version=" + version + ", eseal=" + eseal
				+ ", timeInfo=" + timeInfo + ", dataHash=" + dataHash
				+ ", propertyInfo=" + propertyInfo + ", cert=" + cert
				+ ", signatureAlgorithm=" + signatureAlgorithm + "]";
	}

	@Override
	public void parse(ASN1SequenceParser sequence) throws IOException, ParseException {
		// intValue keeps only the low 32 bits of the INTEGER.
		setVersion(ASN1Integer.getInstance(sequence.readObject()).getValue().intValue());
		SESeal seal = new SESeal();
		seal.parse((ASN1SequenceParser) sequence.readObject());
		setEseal(seal);
		setTimeInfo(((DERBitString) sequence.readObject()).getBytes());
		setDataHash(((DERBitString) sequence.readObject()).getBytes());
		setPropertyInfo(DERIA5String.getInstance(sequence.readObject()).toString());
		DEROctetStringParser dosp = (DEROctetStringParser) sequence.readObject();
		setCert(ASN1OctetString.getInstance((DEROctetString) dosp.getLoadedObject()).getOctets());
		// The algorithm may arrive as an OID, stored as its dotted string, or as an OCTET STRING
		// whose bytes Strings.fromByteArray maps one byte to one char; any other type raises
		// ParseException with error offset -1.
		ASN1Encodable ae = sequence.readObject();
		if (ae instanceof ASN1ObjectIdentifier) {
			setSignatureAlgorithm(((ASN1ObjectIdentifier) ae).getId());
		} else if (ae instanceof DEROctetStringParser) {
			setSignatureAlgorithm(Strings.fromByteArray(((DEROctetString) ((DEROctetStringParser) ae).getLoadedObject()).getOctets()));
		} else {
			throw new ParseException("signatureAlgorithm's type is " + ae.getClass(), -1);
		}
	}
}
