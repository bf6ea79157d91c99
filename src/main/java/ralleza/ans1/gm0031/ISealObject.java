package ralleza.ans1.gm0031;

import java.io.IOException;
import java.text.ParseException;

import org.bouncycastle.asn1.ASN1SequenceParser;
import org.bouncycastle.asn1.DERSequence;

/**
 * Built with an object(Which has deeper control then ASN1EncodableVector) 
 * 
 */
@Deprecated
public interface ISealObject {

	/**
	 * Encodes this object's fields as one DER sequence, in the same field order that parse reads
	 * them back.
	 */
	DERSequence build();
	
	/**
	 * Reads this object's fields from the given sequence.
	 * 
	 * @param sequence
	 * @throws IOException if reading from the sequence fails
	 * @throws ParseException if readObject return other unexpected type 
	 */
	void parse(ASN1SequenceParser sequence) throws IOException, ParseException;
	
}
