/*
 * Decodes an electronic seal signature from a file path or an input stream. Bouncy Castle's
 * streaming parser reads the first ASN.1 object, and when it is a SEQUENCE a new SES_Signature
 * fills itself from it through parse. The main method reads one file and prints the result.
 */
package ralleza.ans1.gm0031.io;

import ralleza.ans1.gm0031.SES_Signature;
import ralleza.util.FileUtils;
import ralleza.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1SequenceParser;
import org.bouncycastle.asn1.ASN1StreamParser;

/**
 * 电子印章签名值读取器
 *
 */
@Deprecated
public class SESSignatureReader {
	
	public SES_Signature read(String path) throws IOException, ParseException {
		FileInputStream in = FileUtils.openInputStream(new File(path));
		SES_Signature o = read(in);
		IOUtils.closeQuietly(in);
		return o;
	}
	
	public SES_Signature read(InputStream is) throws IOException, ParseException {
		ASN1StreamParser p = new ASN1StreamParser(is);
		ASN1Encodable o = p.readObject();
		if (o instanceof ASN1SequenceParser) {
			ASN1SequenceParser seq = (ASN1SequenceParser)o;
			SES_Signature signatureValue = new SES_Signature();
			signatureValue.parse(seq);
			return signatureValue;
		}
		// A first object that is not a SEQUENCE, or an empty stream, yields null, so callers must
		// check before use.
		return null;
	}
	
	public static void main(String[] args) throws IOException, ParseException {
		SESSignatureReader r = new SESSignatureReader();
		SES_Signature signatureValue = r.read("D:/SignedValue.dat");
		System.out.println(signatureValue.toString());
	}
}
