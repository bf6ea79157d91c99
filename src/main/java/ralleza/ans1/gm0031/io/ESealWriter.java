/*
 * Encodes the SESeal given at construction as ASN.1 and writes it to a file or a stream. The path
 * overload stores the path and passes the opened file stream to the stream overload. That overload
 * asks the seal for its ASN.1 form through build and writes it with Bouncy Castle's
 * ASN1OutputStream. I/O failures in either step are logged, not thrown, so callers cannot tell
 * success from failure.
 */
package ralleza.ans1.gm0031.io;

import ralleza.ans1.gm0031.SES_ESPictrueInfo;
import ralleza.ans1.gm0031.SES_ESPropertyInfo;
import ralleza.ans1.gm0031.SES_ExtData;
import ralleza.ans1.gm0031.SES_Header;
import ralleza.ans1.gm0031.SES_SealInfo;
import ralleza.ans1.gm0031.SES_SignInfo;
import ralleza.ans1.gm0031.SESeal;
import ralleza.util.FileUtils;
import ralleza.util.IOUtils;
import ralleza.util.Securities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.bouncycastle.asn1.ASN1OutputStream;

/**
 * 公章 构建器
 * 
 *
 */
@Deprecated
public class ESealWriter {
	private static Log log = LogFactory.getLog(ESealWriter.class);
	
	/**
	 * 公章操作类对象
	 */
	private SESeal seal;
	
	/**
	 * 输出文件路径
	 */
	private String path;
	
	/**
	 * 构建
	 * @param seal 必要参数
	 */
	public ESealWriter(SESeal seal) {
		// The seal is only encoded when write runs, so changes made to it before then are
		// included.
		this.seal = seal;
	}
	
	/**
	 * 写数据
	 * @param path
	 */
	public void write(String path) {
		this.path = path;
		try {
			this.write(FileUtils.openOutputStream(new File(this.path)));
		} catch (IOException e) {
			// Only the open can fail here, because the stream overload catches its own I/O errors.
			log.error(e.getMessage(),e);
		}
	}
	
	public void write(OutputStream out) {
			ASN1OutputStream c = new ASN1OutputStream(out);
			try {
				c.writeObject(this.seal.build());
			} catch (IOException e) {
				log.error(e.getMessage(),e);
			} finally {
				try {
					// Closing in finally releases the wrapped stream even when encoding fails, and
					// an error while closing is dropped.
					c.close();
				} catch (IOException e) {
				}
			}
	}
	
	/**
	 * Demo that assembles a seal with a header, property, picture, extension and signature info,
	 * then writes it. The signature field holds the signature of the seal info made with the
	 * private key of the key store file.
	 */
	public static void main(String[] args) throws Exception {
		SESeal seal = new SESeal();
		SES_SealInfo si = new SES_SealInfo();
		seal.setSealInfo(si);
		
		SES_Header header = new SES_Header();
		header.setId("ES");
		header.setVersion(1);
		header.setVid("ralleza");
		si.setHeader(header);
		
		
		si.setEsID("ESID");
		
	
		// The certificate bytes read here become b1, which is used both as the property's
		// certificate list entry and as the signer certificate.
		FileInputStream fis = new FileInputStream("D:\\ExampleCo\\ROOTCA.cer");
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		IOUtils.copy(fis, baos);

		SES_ESPropertyInfo p = new SES_ESPropertyInfo();
		p.setType(1);
		p.setName("测试章");
		List<byte[]> certs = new ArrayList<byte[]>();
		byte[] b1 = baos.toByteArray();

		certs.add(b1);

		p.setCerts(certs);
		p.setCreateDate(new Date());
		p.setValidStart(new Date());
		p.setValidEnd(new SimpleDateFormat("yyyy-MM-dd").parse("2020-12-30"));

		si.setProperty(p);

		SES_ESPictrueInfo i = new SES_ESPictrueInfo();
		i.setType("png");
	
		i.setData(FileUtils.readFileToByteArray(new File("D://seal/seal1.png")));
		i.setWidth(40);
		i.setHeight(40);
		si.setPicture(i);

		SES_ExtData ed = new SES_ExtData();
		ed.setExtnID("1.0.0.1");
		ed.setCritaical(false);
		ed.setExtnValue("Hello".getBytes());
		si.addExtData(ed);

		SES_SignInfo s = new SES_SignInfo();

	
		// The signature is made over the encoded seal info as built at this moment, so every field
		// of si must be set before this step.
		final String fn = "D:/ExampleCo/ROOTCA.pfx";
		FileInputStream fisc = new FileInputStream(fn);
		System.out.println(fisc.available());
		ByteArrayOutputStream baosc = new ByteArrayOutputStream();
		IOUtils.copy(fisc, baosc);
		// Opened with the password of the root key store that BCOESEquipment signs seals with.
		byte[] sigData = Securities.signWithP12(new ByteArrayInputStream(baosc.toByteArray()), "123456",
				si.build().getEncoded());
		
		s.setCert(b1);
		s.setSignatureAlgorithm("1.3.14.3.2.29");
		s.setSigData(sigData);
		 
		seal.setSigInfo(s);

		fis.close();
		fisc.close();
		
		// The seal is written only after the signature info is attached, so the file carries both.
		ESealWriter w = new ESealWriter(seal);
		w.write("D://seal/示例单位/测试章2.esl");
		
		System.out.println(seal);
	}
}
