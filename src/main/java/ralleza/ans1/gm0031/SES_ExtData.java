/*
 * Holds one extension entry, made of an OID string, a critical flag and a value blob, and encodes
 * it as a three-element DER sequence of OBJECT IDENTIFIER, BOOLEAN and OCTET STRING.
 * SES_SealInfo.parse decodes these entries itself and fills instances through the setters.
 */
package ralleza.ans1.gm0031;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1SequenceParser;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

@Deprecated
public class SES_ExtData implements ISealObject {
	private String extnID;
	private boolean critaical;
	private byte[] extnValue;
	public String getExtnID() {
		return extnID;
	}
	public void setExtnID(String extnID) {
		this.extnID = extnID;
	}
	public boolean isCritaical() {
		return critaical;
	}
	public void setCritaical(boolean critaical) {
		this.critaical = critaical;
	}
	public byte[] getExtnValue() {
		return extnValue;
	}
	public void setExtnValue(byte[] extnValue) {
		this.extnValue = extnValue;
	}
	
	@Override
	public DERSequence build() {
		ASN1EncodableVector vector = new ASN1EncodableVector();
		// extnID must be a dotted OID string such as 1.2.3, or the ASN1ObjectIdentifier
		// constructor throws.
		vector.add(new ASN1ObjectIdentifier(getExtnID()));
		vector.add(ASN1Boolean.getInstance(isCritaical()));
		vector.add(new DEROctetString(getExtnValue()));
		return new DERSequence(vector);
	}
	@Override
	public String toString() {
		// Only the length of extnValue is printed, 0 when it is null.
		return "SES_ExtData [extnID=" + extnID + ", critaical=" + critaical
				+ ", extnValue=" + (extnValue == null ? 0 : extnValue.length) + "]";
	}
	@Override
	public void parse(ASN1SequenceParser filed) {
	}
	
}
