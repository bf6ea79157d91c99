/*
 * Holds a signer certificate blob, a signature algorithm OID string and signature bytes, and
 * converts them to and from a three-element DER sequence of OCTET STRING, OBJECT IDENTIFIER, BIT
 * STRING. parse() reads the elements in the order build() writes them and casts each one directly
 * to the expected type, so a mismatch surfaces as ClassCastException rather than ParseException.
 */
package ralleza.ans1.gm0031;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1SequenceParser;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DEROctetStringParser;
import org.bouncycastle.asn1.DERSequence;

@Deprecated
public class SES_SignInfo implements ISealObject {
	private byte[] cert;
	private String signatureAlgorithm;
	private byte[] sigData;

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

	public byte[] getSigData() {
		return sigData;
	}

	public void setSigData(byte[] sigData) {
		this.sigData = sigData;
	}

	@Override
	public DERSequence build() {
		ASN1EncodableVector vector = new ASN1EncodableVector();
		vector.add(new DEROctetString(cert));
		vector.add(new ASN1ObjectIdentifier(signatureAlgorithm));
		// The BIT STRING is built with zero pad bits and parse reads it back with getBytes, so
		// sigData round-trips byte for byte.
		vector.add(new DERBitString(sigData));
		return new DERSequence(vector);
	}

	@Override
	public String toString() {
		return "SES_SignInfo [cert=" + (cert == null ? 0 : cert.length)
				+ ", signatureAlgorithm=" + signatureAlgorithm + ", sigData="
				+ (sigData == null ? 0 : sigData.length) + "]";
	}

	@Override
	public void parse(ASN1SequenceParser sequence) throws IOException {
		// getLoadedObject turns the streaming octet-string parser into a full DEROctetString so
		// getOctets can return the whole certificate.
		DEROctetStringParser dosp = (DEROctetStringParser) sequence
				.readObject();
		byte[] cert = ASN1OctetString.getInstance(
				(DEROctetString) dosp.getLoadedObject()).getOctets();
		setCert(cert);

		// Unlike TBS_Sign, only the OID form of the algorithm is accepted here.
		ASN1ObjectIdentifier asn1oi = (ASN1ObjectIdentifier) sequence
				.readObject();
		setSignatureAlgorithm(asn1oi.getId());

		DERBitString bs = (DERBitString) sequence.readObject();
		setSigData(bs.getBytes());
	}

}
