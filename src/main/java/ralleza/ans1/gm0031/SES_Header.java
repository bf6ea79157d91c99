/*
 * Holds a header made of a fixed id, a version number and a vid string, and converts them to and
 * from a three-element DER sequence of IA5String, INTEGER, IA5String. build() writes id as "ES"
 * because no code path assigns it, and parse() reads all three elements in order but keeps only
 * version and vid.
 */
package ralleza.ans1.gm0031;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1SequenceParser;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERSequence;

@Deprecated
public class SES_Header implements ISealObject {
	private String id = "ES";// FIXME 如果这里是继承类尝试继承后重新赋值?那该怎么办?
	private int version;
	private String vid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		// id is fixed to "ES"; the given value is ignored
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	@Override
	public DERSequence build() {
		ASN1EncodableVector vector = new ASN1EncodableVector();
		vector.add(new DERIA5String(id));
		vector.add(new DERInteger(version));
		vector.add(new DERIA5String(vid));
		return new DERSequence(vector);
	}

	@Override
	public String toString() {
		return "SES_Header [id=" + id + ", version=" + version + ", vid=" + vid
				+ "]";
	}

	@Override
	public void parse(ASN1SequenceParser sequence)
			throws IOException {
		// The first element is still read and must be an IA5String, which keeps the parser
		// positioned on the version; setId discards the value, so id stays "ES" whatever was
		// encoded.
		setId(DERIA5String.getInstance(sequence.readObject()).toString());
		setVersion(DERInteger.getInstance(sequence.readObject())
				.getValue().intValue());
		setVid(DERIA5String.getInstance(sequence.readObject()).toString());
	}
}
