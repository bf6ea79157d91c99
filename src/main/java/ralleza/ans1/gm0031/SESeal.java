/*
 * Top-level seal structure that pairs seal info with signer info and converts them to and from a
 * two-element DER sequence by delegating to SES_SealInfo and then SES_SignInfo. parse() creates
 * fresh child objects and fills each from a consecutive nested sequence, so both elements must be
 * constructed SEQUENCEs or the cast fails.
 */
package ralleza.ans1.gm0031;

import java.io.IOException;
import java.text.ParseException;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1SequenceParser;
import org.bouncycastle.asn1.DERSequence;

@Deprecated
public class SESeal implements ISealObject {
	private SES_SealInfo sealInfo;
	private SES_SignInfo sigInfo;
	/**
	 * @return the sealInfo
	 */
	public SES_SealInfo getSealInfo() {
		return sealInfo;
	}
	/**
	 * @param sealInfo the sealInfo to set
	 */
	public void setSealInfo(SES_SealInfo sealInfo) {
		this.sealInfo = sealInfo;
	}
	/**
	 * @return the sigInfo
	 */
	public SES_SignInfo getSigInfo() {
		return sigInfo;
	}
	/**
	 * @param sigInfo the sigInfo to set
	 */
	public void setSigInfo(SES_SignInfo sigInfo) {
		this.sigInfo = sigInfo;
	}
	/**
	 * 构建签章根结构
	 */
	@Override
	public DERSequence build() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		// Both sealInfo and sigInfo must be set before build(), because neither is null-checked.
		v.add(sealInfo.build());
		v.add(sigInfo.build());
		return new DERSequence(v);
	}
	@Override
	public String toString() {
		return "SealRoot [sealInfo=" + sealInfo + ", sigInfo=" + sigInfo + "]";
	}
	@Override
	public void parse(ASN1SequenceParser sequence)
			throws IOException, ParseException {
		SES_SealInfo sealInfo = new SES_SealInfo();
		sealInfo.parse((ASN1SequenceParser) sequence.readObject());
		setSealInfo(sealInfo);
		SES_SignInfo sigInfo = new SES_SignInfo();
		sigInfo.parse((ASN1SequenceParser) sequence.readObject());
		setSigInfo(sigInfo);
	}
	
}
