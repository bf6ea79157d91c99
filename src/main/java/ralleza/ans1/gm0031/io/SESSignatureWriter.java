/*
 * Encodes the SES_Signature given at construction as ASN.1 through its build method and Bouncy
 * Castle's ASN1OutputStream. Unlike ESealWriter, this class lets I/O errors propagate to the
 * caller. The main method reads a signature file and writes it back out.
 */
package ralleza.ans1.gm0031.io;

import ralleza.ans1.gm0031.SES_Signature;
import ralleza.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;

import org.bouncycastle.asn1.ASN1OutputStream;

/**
 * 电子印章签名值写入器
 * 
 *
 */
@Deprecated
public class SESSignatureWriter {

	/**
	 * 签名值操作类对象
	 */
	private SES_Signature signature;
	
	/**
	 * 构建
	 * @param signature 必要参数
	 */
	public SESSignatureWriter(SES_Signature signature) {
		this.signature = signature;
	}

	/**
	 * 输出文件路径
	 */
	private String path;
	
	/**
	 * 写数据
	 * @param path
	 */
	public void write(String path) throws IOException {
		this.path = path;
		java.io.OutputStream out = FileUtils.openOutputStream(new File(this.path));
		write(out);
		// The path overload opens the file itself and closes it here, while the stream overload
		// leaves closing to its caller.
		out.close();
	}
	
	public void write(OutputStream out) throws IOException {
		ASN1OutputStream c = new ASN1OutputStream(out);
		c.writeObject(this.signature.build());
	}
	
	public static void main(String[] args) throws IOException, ParseException {
		SESSignatureReader r = new SESSignatureReader();
		SES_Signature signatureValue = r.read("D:/SignedValue.dat");
		System.out.println(signatureValue);
		
		SESSignatureWriter w = new SESSignatureWriter(signatureValue);
		w.write("D:/123.dat");
	}
}
