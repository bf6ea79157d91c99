/*
 * Pairs a TBS_Sign structure with signature bytes and converts them to and from a two-element DER
 * sequence: the nested TBS_Sign sequence followed by a BIT STRING. Both build() and parse()
 * delegate the first element to TBS_Sign.
 */
package ralleza.ans1.gm0031;

import java.io.IOException;
import java.text.ParseException;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1SequenceParser;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;

@Deprecated
public class SES_Signature implements ISealObject {
	private TBS_Sign toSign;
	private byte[] signature;
	/**
	 * @return the toSign
	 */
	public TBS_Sign getToSign() {
		return toSign;
	}
	/**
	 * @param toSign the toSign to set
	 */
	public void setToSign(TBS_Sign toSign) {
		this.toSign = toSign;
	}
	/**
	 * @return the signature
	 */
	public byte[] getSignature() {
		return signature;
	}
	/**
	 * @param signature the signature to set
	 */
	public void setSignature(byte[] signature) {
		this.signature = signature;
	}
	/**
	 * 构建签章根结构
	 */
	@Override
	public DERSequence build()  {
		ASN1EncodableVector v = new ASN1EncodableVector();
		// toSign must be set before build(), because it is dereferenced without a null check.
		v.add(toSign.build());
		v.add(new DERBitString(signature));
		return new DERSequence(v);
	}
	@Override
	public String toString() {
		return "SES_Signature [toSign=" + toSign + ", signature=" + signature
				+ "]";
	}
	@Override
	public void parse(ASN1SequenceParser sequence)
			throws IOException, ParseException {
		TBS_Sign toSign = new TBS_Sign();
		toSign.parse((ASN1SequenceParser) sequence.readObject());
		setToSign(toSign);
		// The second element must be a BIT STRING; getBytes returns its content bytes.
		setSignature(((DERBitString) sequence.readObject()).getBytes());
	}
	
}
