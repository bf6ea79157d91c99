/*
 * Holds a seal's numeric type, name, list of certificate blobs and three timestamps, and converts
 * them to and from a six-element DER sequence: INTEGER, UTF8String, a nested SEQUENCE of OCTET
 * STRINGs, then three UTCTime values. build() and parse() walk the elements in the same order. The
 * certificate list is the one element whose shape differs between writing and reading, because
 * empty entries are added on output and dropped on input.
 */
package ralleza.ans1.gm0031;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1SequenceParser;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DEROctetStringParser;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTCTime;
import org.bouncycastle.asn1.DERUTF8String;

@Deprecated
public class SES_ESPropertyInfo implements ISealObject {
	private int type;
	private String name;
	private List<byte[]> certs;
	private Date createDate;
	private Date validStart;
	private Date validEnd;
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public List<byte[]> getCerts() {
		return certs;
	}
	
	public void setCerts(List<byte[]> certs) {
		this.certs = certs;
	}
	
	public Date getCreateDate() {
		return createDate;
	}
	
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	
	public Date getValidStart() {
		return validStart;
	}
	
	public void setValidStart(Date validStart) {
		this.validStart = validStart;
	}
	
	public Date getValidEnd() {
		return validEnd;
	}
	
	public void setValidEnd(Date validEnd) {
		this.validEnd = validEnd;
	}
	
	@Override
	public DERSequence build() {
		ASN1EncodableVector vector = new ASN1EncodableVector();
		vector.add(new ASN1Integer(type));
		vector.add(new DERUTF8String(name));
		ASN1EncodableVector subVector = new ASN1EncodableVector();
		// An empty or null list is still written as a sequence holding one zero-length OCTET
		// STRING, so the nested sequence always has at least one element.
		if (certs == null || certs.isEmpty()) {
			subVector.add(new DEROctetString(new byte[0]));
		} else {
			for (byte[] der: certs) {
				subVector.add(new DEROctetString(der));
			}
		}
		vector.add(new DERSequence(subVector));
		// Each date is written as UTCTime, which carries only a two-digit year; parse reads it
		// back with getAdjustedDate, which expands that year to a full one.
		vector.add(new DERUTCTime(createDate));
		vector.add(new DERUTCTime(validStart));
		vector.add(new DERUTCTime(validEnd));
		return new DERSequence(vector);
	}
	
	@Override
	public String toString() {
		return "SES_ESPropertyInfo [type=" + type + ", name=" + name + ", certs="
				+ certs + ", createDate=" + createDate + ", validStart="
				+ validStart + ", validEnd=" + validEnd + "]";
	}
	
	@Override
	public void parse(ASN1SequenceParser sequence) throws IOException, ParseException {
		setType(DERInteger.getInstance(sequence.readObject()).getValue().intValue());
		setName(DERUTF8String.getInstance(sequence.readObject()).toString());
		// The third element must be a constructed SEQUENCE; any other type makes this cast throw
		// ClassCastException.
		ASN1SequenceParser asn1certs = (ASN1SequenceParser) sequence.readObject();
		ASN1Encodable ae;
		List<byte[]> certs = new ArrayList<byte[]>();
		while ((ae = asn1certs.readObject()) != null) {
			// Non-octet-string entries are skipped, and zero-length ones are dropped below, so a
			// list built from null or an empty list parses back as an empty list, never null.
			if (ae instanceof DEROctetStringParser) {
				byte[] content = ASN1OctetString.getInstance((DEROctetString) ((DEROctetStringParser) ae).getLoadedObject()).getOctets();
				if (content != null && content.length > 0) {
					certs.add(content);
				}
			}
		}
		setCerts(certs);
		setCreateDate(DERUTCTime.getInstance(sequence.readObject()).getAdjustedDate());
		setValidStart(DERUTCTime.getInstance(sequence.readObject()).getAdjustedDate());
		setValidEnd(DERUTCTime.getInstance(sequence.readObject()).getAdjustedDate());
	}
}
