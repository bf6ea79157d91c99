/*
 * Handles the signature list document. Parsing reads the highest signature index and loads every
 * listed Signature entry found in the package through a SignatureElement. Writing emits the list
 * and then stores each unsigned signature's own parts. The SignatureGroup passed in receives the
 * index when reading and supplies the signatures when writing, and signature files go through
 * readPart and writePart with the listed BaseLoc as the entry name.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import ralleza.office.dom.uof.SealStamp;
import ralleza.office.dom.uof.Signature2;
import ralleza.office.dom.uof.SignatureGroup;
import ralleza.util.StringTool;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 签名列表
 */
public class SignaturesElement extends BaseOfdHandler
{
	public static final String SIGNATURES = "Signatures";
	private static final String MAX_SIGN_ID = "MaxSignId";
	private static final String ID_ATTR2 = "ID";

	private EDFDocument document = null;
	private SignatureGroup signatureGroup = null;

	public SignaturesElement(SignatureGroup signatureGroup, EDFDocument document)
	{
		this.document = document;
		this.signatureGroup = signatureGroup;
		setDataPackage(this.document.getDataPackage());
		// 在此强制定义命名空间
		this.setCurrentPrefix("http://www.ofdspec.org");
		super.setElementName(SIGNATURES);
	}

	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		setCollecting(false);
		if (matchesName(SIGNATURES, qName))
			TraceLog.trace("开始解析'" + getElementName() + "'");
		else if (matchesName(MAX_SIGN_ID, qName))
		{
			setCollecting(true);
		}
		else if (matchesName("Signature", qName))
		{
			String signatureDesc = getAttribute(atts, "BaseLoc");
			String signatureFileName = super.escapeXml(signatureDesc);
			// Only entries present in the package are loaded; each becomes a SealStamp marked as
			// signed, carrying the listed ID and the escaped path, and its part is parsed by a
			// SignatureElement.
			if (getOpcPackage().contains(signatureFileName))
			{
				String certId = getAttribute(atts, ID_ATTR2);
				Signature2 signature = new SealStamp();
				signature.setId(certId);
				signature.setPath(signatureFileName);
				signature.setSigned(true);
				SignatureElement signatureElement = new SignatureElement(signature, this.document);
				signatureElement.setBasePath(getBasePath());
				signatureElement.setParent(this);
				try
				{
					readPart(signatureDesc, signatureElement);
				}
				catch (IOException e)
				{
					// A read failure is logged and parsing of the remaining list continues.
					TraceLog.error("读取签名" + signatureDesc + "时发生异常", e);
				}
			}
		}
	}

	public void endElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		if (matchesName(MAX_SIGN_ID, qName))
		{
			String maxId = this.getCollectedText();
			// A leading "s" is dropped before parsing, so "s3" sets the last index to 3; a value
			// that is still not an integer is only logged.
			if (maxId.startsWith("s"))
				maxId = maxId.substring(1);
			try
			{
				signatureGroup.setLastSignIndex(Integer.valueOf(maxId));
			}
			catch (NumberFormatException e)
			{
				TraceLog.warn(e.getMessage() + " : " + this.getCollectedText() + " format error!");
			}
		}
		super.endElement(namespaceURI, localName, qName);
	}

	@Override
	public void writeIndent(Writer writer, int level) throws IOException
	{
		// Nothing is written without a document.
		if (this.document == null)
			return;

		writeElementStart(writer, level, "?xml version=\"1.0\" encoding=\"UTF-8\"?");
		closeOpenTagWithNewline(writer, level);
		writeElementStart(writer, level, qualifyLocal(SIGNATURES));
		super.writeStringAttribute(writer, "xmlns:ofd", "http://www.ofdspec.org");
		closeOpenTagWithNewline(writer, level);

		if (signatureGroup != null)
		{
			writeElementStart(writer, level + 1, qualifyLocal(MAX_SIGN_ID));
			// The index is written as a plain integer, without an "s" prefix.
			writeInt(writer, signatureGroup.getLastSignIndex());
			writeElementEnd(writer, level + 1);

			List<Signature2> signatures = signatureGroup.getSignatures();
			if (signatures != null && signatures.size() > 0)
			{
				for (int i = 0; i < signatures.size(); i++)
				{
					Signature2 signature = signatures.get(i);
					writeElementStart(writer, level + 1, qualifyLocal("Signature"));
					super.writeStringAttribute(writer, ID_ATTR2, signature.getId()); // 签名图章ID

					// Each list entry gets its ID and the entry name resolved from the signature's
					// path, written as a self-closing tag.
					String name = resolveEntryName(signature.getPath());
					super.writeStringAttribute(writer, "BaseLoc", name);
					writeSelfClose(writer, level + 1);
				}
			}
		}
		writeElementEnd(writer, level);
		writer.flush();

		if (signatureGroup != null)
		{
			List<Signature2> signatures = signatureGroup.getSignatures();
			// 写入Signs文件下面的Signature数据
			if (signatures != null && signatures.size() > 0)
				for (int i = 0; i < signatures.size(); i++)
				{
					Signature2 signature = signatures.get(i);
					// Signatures already marked as signed, such as those loaded while parsing, are
					// not rewritten; only unsigned ones get their parts written.
					if (!signature.isSigned())
					{
						// 将签名图章数据写入签名文件
						SignatureElement signatureElement = new SignatureElement(signature, this.document);
						signatureElement.setBasePath(getBasePath());
						String name = resolveEntryName(signature.getPath());
						writePart(name, signatureElement);
						writer.flush();

						// 将图章数据写入到Signs/Sign_N/Seal.esl文件中
						if (signature instanceof SealStamp)
						{
							byte[] data = ((SealStamp)signature).getImageData();
							if (data != null)
							{
								ByteArrayInputStream byteInput = new ByteArrayInputStream(data);
								// Part names use the list position, so the seal of the third
								// signature (i = 2) goes to "Signs/Sign_2/Seal.esl".
								name = "Signs/Sign_" + i + "/" + "Seal.esl";
								writeStream(name, byteInput);
							}
						}

						// 将签名数据写入到Signs/Sign_N/下的签名值文件中
						writer.flush();
						String certId = signature.getCertificateId();
						if (certId != null && !"".equals(certId))
						{
							// The certificate id holds Base64 text; its decoded bytes are stored
							// under the signature's signed value file name in the same Sign_N
							// folder.
							byte[] cert = StringTool.base64StrToBytes(certId);
							ByteArrayInputStream input = new ByteArrayInputStream(cert);
							name = "Signs/Sign_" + i + "/" + signature.getSignedValueFileName();
							writeStream(name, input);
							input.close();
							writer.flush();
						}
					}
				}
		}
	}
}
