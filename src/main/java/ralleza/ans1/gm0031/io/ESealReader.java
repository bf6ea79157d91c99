/*
 * Decodes a seal from a file path or an input stream. Bouncy Castle's streaming parser reads one
 * top-level ASN.1 object, and if it is a SEQUENCE a new SESeal fills itself from it through parse.
 * The main method reads a seal file, prints it and re-encodes it through ESealWriter.
 */
package ralleza.ans1.gm0031.io;

import ralleza.ans1.gm0031.SESeal;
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
 * 公章读取器
 *
 */
@Deprecated
public class ESealReader {
	
	public SESeal read(String path) throws IOException, ParseException {
		FileInputStream in = FileUtils.openInputStream(new File(path));
		SESeal o = read(in);
		IOUtils.closeQuietly(in);
		return o;
	}
	
	public SESeal read(InputStream is) throws IOException, ParseException {
		ASN1StreamParser p = new ASN1StreamParser(is);
		ASN1Encodable o = p.readObject();
		if (o instanceof ASN1SequenceParser) {
			ASN1SequenceParser s = (ASN1SequenceParser)o;
			SESeal seal = new SESeal();
			seal.parse(s);
			return seal;
		}
		// Any other first object, or an empty stream, gives null.
		return null;
	}
	
	public static void main(String[] args) throws IOException, ParseException {
		ESealReader r = new ESealReader();
		SESeal seal = r.read("D:/seal/CompanySeal.esl");
		System.out.println(seal.toString());
		
		ESealWriter w = new ESealWriter(seal);
		w.write("D:/123.dat");
	}
	
}
