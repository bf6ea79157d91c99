/*
 * Holds a picture's type string, raw bytes, width and height, and converts them to and from a
 * four-element DER sequence. build() writes IA5String, OCTET STRING, INTEGER, INTEGER in that
 * order, and parse() reads the same four elements back positionally, so the two methods must
 * change together.
 */
package ralleza.ans1.gm0031;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1SequenceParser;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DEROctetStringParser;
import org.bouncycastle.asn1.DERSequence;

@Deprecated
public class SES_ESPictrueInfo implements ISealObject {
	private String type;
	private byte[] data;
	private int width;
	private int height;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public byte[] getData() {
		return data;
	}
	public void setData(byte[] data) {
		this.data = data;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	
	
	@Override
	public DERSequence build() {
		ASN1EncodableVector vector = new ASN1EncodableVector();
		vector.add(new DERIA5String(type));
		vector.add(new DEROctetString(data));
		vector.add(new DERInteger(width));
		vector.add(new DERInteger(height));
		return new DERSequence(vector);
	}
	/**
	 * Only the byte count of data is shown, 0 when it is null, so large image blobs never end up
	 * in logs.
	 */
	@Override
	public String toString() {
		return "SES_ESPictrueInfo [type=" + type + ", data="
				+ (data == null ?  0 : data.length) + ", width=" + width + ", height="
				+ height + "]";
	}
	@Override
	public void parse(ASN1SequenceParser sequence) throws IOException {
		setType(DERIA5String.getInstance(sequence.readObject()).toString());
		// The streaming parser yields the octet string as a DEROctetStringParser; getLoadedObject
		// turns it into a full DEROctetString so getOctets can return all the picture bytes.
		DEROctetStringParser dsp = (DEROctetStringParser) sequence.readObject();		
		setData(ASN1OctetString.getInstance((DEROctetString) dsp.getLoadedObject()).getOctets());
		// intValue keeps only the low 32 bits of the INTEGER, so a width or height above
		// Integer.MAX_VALUE does not round-trip.
		setWidth(DERInteger.getInstance(sequence.readObject()).getValue().intValue());
		setHeight(DERInteger.getInstance(sequence.readObject()).getValue().intValue());
	}
}
