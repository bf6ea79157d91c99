/*
 * Identifies a document's format from a stream, file or path by sniffing its leading bytes and,
 * for XML-like content, parsing the root XML with SAX. detect marks the stream and reads up to
 * 4048 bytes. It either settles on a fixed signature (PDF, CEB, DIA, or 0xFF 0xFE) or rewinds and
 * hands a stream to parseRootXml. That stream is the chosen entry of a ZIP package, an inflated
 * zlib stream, or the raw stream decoded with the encoding from its declaration. Text without tag
 * structure is classed as RTF or plain text. Results live in instance fields read afterwards
 * through getFormat, getFormatDescription and getErrorMessage; the zipPackage and deflated flags
 * are never cleared, so they carry over if one detector is reused.
 */
package ralleza.office.io;

import ralleza.zip.archivers.ArchiveEntry;
import ralleza.zip.archivers.zip.ZipArchiveInputStream;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.InflaterInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.InputSource;

public class DocFormatDetector {
	private static final Log LOG = LogFactory.getLog(DocFormatDetector.class);
	// PDF 文件的定义
	public static final String PDF_FORMAT = "pdf";
	// CEB 文件的定义
	public static final String CEB_FORMAT = "ceb";
	// 纯文本文档
	public static final String TXT_FORMAT = "txt";
	// RTF 格式
	public static final String RTF_FORMAT = "rtf";
	// UOF 1.0 根元素名
	public static final String UOF_ROOT = "UOF";
	// UOF 版式文档
	public static final String UOF_EDF = "uof_edf";
	/**
	 * The _c codes are what getFormat produces by appending "_c" to a base code for zipped or
	 * deflated input; getFormatDescription compares against them.
	 */
	public static final String UOF_EDF_ZIP = "uof_edf_c";
	/**
	 * Registered together with UOF_ROOT in parseRootXml, so the UOF 1.0 variants all share that
	 * root name and differ by this second name.
	 */
	public static final String UOF_EDF_NAME = "版式文档";
	// UOA
	public static final String UOF2_EDF = "uof2_edf";
	/**
	 * UOF 2.0 names are registered on their own, without UOF_ROOT.
	 */
	public static final String UOF2_EDF_NAME = "版式文档_FD01";

	// XML 版式文档
	public static final String XML_EDF = "xml_edf";
	public static final String XML_EDF_ZIP = "xml_edf_c";
	/**
	 * These three names are registered together for XML_EDF.
	 */
	public static final String DOC_ROOT = "Doc";
	public static final String PAGES_ROOT = "Pages";
	public static final String LAYERS_ROOT = "Layers";
	// DIA 版联格式
	public static final String DIA_EDF = "dia_edf";
	// OFD 版式格式
	public static final String OFD_EDF = "ofd_edf";
	public static final String OFD_ROOT = "OFD";
	public static final String ENV_EDF = "env_edf";
	public static final String ENVELOPE_ROOT = "Envelope";

	// UOF 文字处理文档
	public static final String UOF_WP = "uof_wp";
	public static final String UOF_WP_ZIP = "uof_wp_c";
	public static final String UOF_WP_NAME = "文字处理";

	// UOF 2.0
	public static final String UOF2_WP = "uof2_wp";
	public static final String UOF2_WP_NAME = "文字处理文档_4225";

	// xml 文字处理文档
	public static final String XML_WP = "xml_wp";
	public static final String XML_WP_ZIP = "xml_wp_c";
	/**
	 * Registered together for XML_WP.
	 */
	public static final String WP_DOC_ROOT = "doc";
	public static final String WP_BODY_ROOT = "body";
	public static final String WP_DCBDY_ROOT = "dcbdy";

	// UOF 电子表格文档
	public static final String UOF_SS = "uof_ss";
	public static final String UOF_SS_ZIP = "uof_ss_c";
	public static final String UOF_SS_NAME = "电子表格";

	// UOF 2.0
	public static final String UOF2_SS = "uof2_ss";
	public static final String UOF2_SS_NAME = "电子表格文档_E826";

	// UOF 演示文稿文档
	public static final String UOF_PG = "uof_pg";
	public static final String UOF_PG_ZIP = "uof_pg_c";
	public static final String UOF_PG_NAME = "演示文稿";

	// UOF 2.0
	public static final String UOF2_PG = "uof2_pg";
	public static final String UOF2_PG_NAME = "演示文稿文档_6C10";

	// UOF 电子表单文档
	public static final String UOF_FORM = "uof_form";
	public static final String UOF_FORM_ZIP = "uof_form_c";
	public static final String UOF_FORM_NAME = "电子表单";

	// UOF 2.0
	public static final String UOF2_FORM = "uof2_fm";
	public static final String UOF2_FORM_NAME = "电子表单文档";

	// XML 表单格式
	public static final String XML_FORM = "xml_form";
	public static final String XML_FORM_ZIP = "xml_form_c";
	/**
	 * Registered together for XML_FORM.
	 */
	public static final String FORM_DOCUMENTS_ROOT = "documents";
	public static final String FORM_DOCUMENT_ROOT = "document";
	public static final String FORM_MODEL_ROOT = "formmodel";

	// 检测结果变量
	private String format = "";
	/**
	 * Set when the stream starts with "PK"; it also makes getFormat append "_c".
	 */
	private boolean zipPackage = false;
	/**
	 * Stays null until a failure path stores a message; success paths do not clear it.
	 */
	private String errorMessage = null;
	/**
	 * The mark-capable stream of the current detect call, shared with resetStream and
	 * getRootFileStream.
	 */
	private InputStream inputStream = null;

	/**
	 * Rewinds to the mark set in detect; returns false instead of throwing when there is no stream
	 * or reset fails, for example after the stream has been closed.
	 */
	private boolean resetStream() {
		if (inputStream == null)
			return false;
		try {
			inputStream.reset();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	// 获取root xml file in ZIP stream
	private InputStream getRootFileStream() {
		InputStream tmpStream = null;
		try {
			// Entries are scanned in order, stopping at the first whose lower-cased name is
			// content.xml, ofd.xml, __main.xml or envelope.xml; the zip stream is then positioned
			// inside that entry, so read() yields only its bytes.
			ZipArchiveInputStream zipInputStream = new ZipArchiveInputStream(inputStream);
			ArchiveEntry ae = zipInputStream.getNextEntry();
			ArchiveEntry rootEntry = ae;
			String entryName = null;
			while (ae != null) {
				entryName = ae.getName().toLowerCase();
				if (entryName.equals("content.xml")) {
					rootEntry = ae;
					break;
				} else if (entryName.equals("ofd.xml")) {
					rootEntry = ae;
					break;
				} else if (entryName.equals("__main.xml")) {
					rootEntry = ae;
					break;
				} else if (entryName.equals("envelope.xml")) {
					rootEntry = ae;
					break;
				}
				ae = zipInputStream.getNextEntry();
			}
			// An archive with no entries leaves rootEntry null and the zip stream itself is
			// returned; an IOException is printed and null is returned.
			if (rootEntry != null) {
				LOG.debug("get root file from zip package:" + rootEntry.getName());
				// Copies the entry into memory in 2048-byte chunks so the returned stream no
				// longer depends on the zip stream's position.
				ByteArrayOutputStream bOut = new ByteArrayOutputStream();
				int readlen = 0;
				byte[] buff = new byte[2048];
				while ((readlen = zipInputStream.read(buff)) > 0) {
					bOut.write(buff, 0, readlen);
				}
				bOut.flush();
				bOut.close();
				tmpStream = new ByteArrayInputStream(bOut.toByteArray());
			}
			if (tmpStream == null)
				tmpStream = zipInputStream;
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return tmpStream;
	}

	// 判断是否存在xml的顶级元素
	private boolean containsRootTag(String resultText) {
		// Any "<?xml" declaration counts at once as XML.
		if (resultText.startsWith("<?xml") || resultText.indexOf("<?xml") != -1)
			return true;
		// Otherwise the text is split on '<'. Each piece's text up to '>' is taken as a tag, and a
		// match is "/tag" anywhere in the text. Example: "<doc><p/></doc>" splits into "", "doc>",
		// "p/>", "/doc>"; "doc>" gives "doc", and "/doc" occurs, so the result is true.
		String[] tags = resultText.split("<");
		String partStr;
		int idx;
		String topTag = "";
		for (int i = 0; i < tags.length; i++) {
			partStr = tags[i];
			// Piece 0 is what precedes the first '<'; up to 10 characters, such as leading
			// whitespace, are tolerated, while a longer prefix means plain text.
			if (i == 0 && partStr.length() > 10) {
				return false;
			}
			idx = partStr.indexOf('>');
			if (idx != -1) {
				topTag = partStr.substring(0, idx);
				if (resultText.contains("/" + topTag)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 检测指定文件的格式
	 * 
	 * @param fileName
	 */
	public boolean detect(String fileName) {
		return detect(new File(fileName));
	}

	/**
	 * Any exception, including a missing file, yields false without setting errorMessage; the file
	 * stream is closed only when detect returns normally.
	 */
	public boolean detect(File file) {
		try {
			FileInputStream bin = new FileInputStream(file);
			boolean result = detect(bin);
			bin.close();
			return result;
		} catch (Exception e1) {
			return false;
		}
	}

	// test is deflate
	private boolean deflated = false;

	public boolean detect(InputStream ins) {
		// The BufferedInputStream supplies the mark/reset that the sniff-then-rewind sequence
		// below depends on.
		if (!ins.markSupported())
			inputStream = new BufferedInputStream(ins);
		else
			inputStream = ins;
		String resultText = null;
		int len;
		if (inputStream == null) {
			errorMessage = "文件在给定位置不存在，请检查";
			LOG.error("stream is null");
			return false;
		}
		// The mark limit exceeds the 4048-byte sniff buffer, so reset after the single read below
		// stays valid.
		inputStream.mark(4049);
		byte[] tmpBuff = new byte[4048];
		len = -1;
		try {
			// One read may return fewer than 4048 bytes; the buffer is zero-filled, so signature
			// checks past len compare against 0 instead of failing.
			len = inputStream.read(tmpBuff);
			if (len < 0) {
				// stream error
				LOG.error("can not read any byte from stream");
				errorMessage = "文件无法打开";
				return false;
			} else if (tmpBuff[0] == '%' && tmpBuff[1] == 'P'
					&& tmpBuff[2] == 'D' && tmpBuff[3] == 'F') {
				// PDF 文档
				inputStream.close();
				format = PDF_FORMAT;
				return true;
			} else if (tmpBuff[0] == (byte) 0xFF && tmpBuff[1] == (byte) 0xFE) {
				inputStream.close();
				format = XML_EDF;
				return true;
			} else if (tmpBuff[0] == 'F' && tmpBuff[1] == 'o'
					&& tmpBuff[2] == 'u' && tmpBuff[3] == 'n'
					&& tmpBuff[4] == 'd' && tmpBuff[5] == 'e'
					&& tmpBuff[6] == 'r' && tmpBuff[7] == ' '
					&& tmpBuff[8] == 'C' && tmpBuff[9] == 'E'
					&& tmpBuff[10] == 'B') {
				inputStream.close();
				format = CEB_FORMAT;
				return true;
			} else if (tmpBuff[0] == '@' && tmpBuff[1] == 'X' && tmpBuff[2] == 'D' && tmpBuff[3] == 'A') {
				inputStream.close();
				format = DIA_EDF;
				return true;
			} else if (tmpBuff[0] == 'P' && tmpBuff[1] == 'K') {
				// zip
				zipPackage = true;
			} else if (tmpBuff[0] == 120 && tmpBuff[1] == -100) {
				// zlib 压缩流头
				deflated = true;
			}
			// Every path that has not returned yet is rewound here, because the ZIP, zlib and XML
			// parsers all start from the first byte.
			if (!resetStream()) {
				errorMessage = "文件流不可被重置!";
				LOG.error("stream not support reset!" + inputStream.getClass().getName());
				return false;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (zipPackage) {
			// Only the selected root entry is parsed, always as UTF-8; parseRootXml closes the
			// stream it is given.
			boolean flag = parseRootXml(getRootFileStream(), "UTF-8");
			resetStream();
			return flag;
		} else if (deflated) {
			// The inflater reads the rewound stream, so the zlib header is consumed by the
			// decompressor rather than the XML parser.
			boolean flag = parseRootXml(
					new InflaterInputStream(inputStream),
					"UTF-8");
			resetStream();
			return flag;
		}
		try {
			// Decoding only len bytes keeps the zero padding out of the text used for the RTF, tag
			// and encoding checks.
			resultText = new String(tmpBuff, 0, len, "utf-8");
		} catch (UnsupportedEncodingException e) {
			LOG.error("can not wrapp " + len + " bytes into utf8 string");
		}
		// 解析文本，判断UOF,XML，RTF，TXT
		if (!detectRtfOrText(resultText)) {
			// 解析XML
			int quotChar = 0;
			int firstChar = 0;
			int versionQuot = 0;
			int versionPos = resultText.indexOf("version");
			if (versionPos > 0) {
				quotChar = resultText.indexOf("\"", versionPos + 7);
				int aposChar = resultText.indexOf("'", versionPos + 7);
				firstChar = Math.min(quotChar, aposChar);
				if (firstChar < 0)
					firstChar = Math.max(quotChar, aposChar);
				versionQuot = resultText.indexOf("\"", firstChar + 1);
				int tmpV = resultText.indexOf("'", firstChar + 1);
				if (Math.min(versionQuot, tmpV) < 0) {
					versionQuot = Math.max(versionQuot, tmpV);
				}
			}
			// The opening quote is the earlier of the next '"' or '\'' after "encoding", and the
			// closing quote is the next quote of either kind. Example: for encoding="GBK", the '"'
			// before GBK opens and the one after it closes, so encoding becomes GBK. With no
			// declaration, or "encoding" at index 0, UTF-8 is kept.
			int encodingPos = resultText.indexOf("encoding");
			String encoding = "UTF-8";
			if (encodingPos > 0) {
				quotChar = resultText.indexOf("\"", encodingPos + 7);
				int aposChar = resultText.indexOf("'", encodingPos + 7);
				firstChar = Math.min(quotChar, aposChar);
				if (firstChar < 0)
					firstChar = Math.max(quotChar, aposChar);
				quotChar = resultText.indexOf("\"", firstChar + 1);
				int tmpV = resultText.indexOf("'", firstChar + 1);
				int endPost = Math.min(quotChar, tmpV);
				if (endPost < 0)
					endPost = Math.max(quotChar, tmpV);
				if (endPost >= 0)
					encoding = resultText.substring(firstChar + 1, endPost);
			}
			// Rewinds past the sniffed bytes so the parser sees the whole document.
			resetStream();
			boolean flag = parseRootXml(inputStream, encoding);
			resetStream();
			return flag;
		} else
			return true;
	}

	/**
	 * Returns true when it has settled the format itself: RTF if "{\rtf" appears anywhere in the
	 * sniffed text, else TXT when no tag structure is found. False means the text looks like XML
	 * and must be parsed.
	 */
	private boolean detectRtfOrText(String resultText) {
		// 解析RTF
		if (resultText.indexOf("{" + "\\rtf") > -1) {
			format = RTF_FORMAT;
			return true;
		}

		// 是否存在XML Tag<>的结构
		if (containsRootTag(resultText)) {
			return false;
		}

		// 纯文本文档
		format = TXT_FORMAT;
		return true;
	}

	private boolean parseRootXml(InputStream in, String encoding) {
		boolean success = false;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// 禁止解析外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser = factory.newSAXParser();
			// Each registerTags call pairs a format code with the element names that identify it;
			// the handler's verdict is read back after the parse.
			XMLDetectorHandler dHandler = new XMLDetectorHandler();
			dHandler.registerTags(UOF_EDF, new String[] { UOF_ROOT, UOF_EDF_NAME });
			dHandler.registerTags(UOF_WP, new String[] { UOF_ROOT, UOF_WP_NAME });
			dHandler.registerTags(UOF_SS, new String[] { UOF_ROOT, UOF_SS_NAME });
			dHandler.registerTags(UOF_PG, new String[] { UOF_ROOT, UOF_PG_NAME });
			dHandler.registerTags(UOF_FORM, new String[] { UOF_ROOT, UOF_FORM_NAME });
			// UOF 2.0
			dHandler.registerTags(UOF2_EDF, new String[] { UOF2_EDF_NAME });
			dHandler.registerTags(UOF2_WP, new String[] { UOF2_WP_NAME });
			dHandler.registerTags(UOF2_SS, new String[] { UOF2_SS_NAME });
			dHandler.registerTags(UOF2_PG, new String[] { UOF2_PG_NAME });
			dHandler.registerTags(UOF2_FORM, new String[] { UOF2_FORM_NAME });
			// OFD
			dHandler.registerTags(OFD_EDF, new String[] { OFD_ROOT });
			// ENVELOPE
			dHandler.registerTags(ENV_EDF, new String[] { ENVELOPE_ROOT });
			dHandler.registerTags(XML_EDF, new String[] { DOC_ROOT, PAGES_ROOT, LAYERS_ROOT });
			dHandler.registerTags(XML_WP, new String[] { WP_DOC_ROOT, WP_BODY_ROOT,
					WP_DCBDY_ROOT });
			dHandler.registerTags(XML_FORM, new String[] { FORM_DOCUMENTS_ROOT,
					FORM_DOCUMENT_ROOT, FORM_MODEL_ROOT });
			InputSource source = new InputSource(in);
			source.setEncoding(encoding);
			saxParser.parse(source, dHandler);
			format = dHandler.getDetectedFormat();
			LOG.trace("parse root xml get the file format = " + format);
			// success only means parsing finished without exception; whatever the handler reported
			// has already become format.
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
			errorMessage = "该文档的主入口文件不是一个有效的XML：" + e.getMessage();
			LOG.error("can not parse root xml with sax. " + e.getMessage());
		} finally {
			// The stream is closed on every outcome, including success.
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}
		return success;
	}

	/**
	 * Zipped or deflated input gets "_c" appended, except for the UOF 2.0, OFD and Envelope codes.
	 * For example, xml_wp from a ZIP becomes xml_wp_c, matching XML_WP_ZIP, while ofd_edf stays
	 * unchanged.
	 */
	public String getFormat() {
		if (zipPackage || deflated) {
			if (UOF2_EDF.equals(format) || UOF2_WP.equals(format)
					|| UOF2_SS.equals(format) || UOF2_PG.equals(format)
					|| UOF2_FORM.equals(format) || OFD_EDF.equals(format)
					|| ENV_EDF.equals(format)) {
				// 这些格式不加 _c
			} else {
				return format + "_c";
			}
		}
		return format;
	}

	/**
	 * Descriptions are keyed on getFormat(), so _c variants map to their _ZIP text; codes with no
	 * branch, such as env_edf or the initial empty format, give null.
	 */
	public String getFormatDescription() {
		if (PDF_FORMAT.equals(getFormat())) {
			return "PDF 格式";
		} else if (CEB_FORMAT.equals(getFormat())) {
			return "CEB 格式";
		} else if (RTF_FORMAT.equals(getFormat())) {
			return "富文本格式";
		} else if (TXT_FORMAT.equals(getFormat())) {
			return "纯文本格式";
		} else if (UOF_EDF.equals(getFormat())) {
			return "UOF1.0扩展版式格式";
		} else if (UOF_EDF_ZIP.equals(getFormat())) {
			return "UOF1.0扩展版式格式_ZIP";
		} else if (XML_EDF.equals(getFormat())) {
			return "XML版式文档";
		} else if (XML_EDF_ZIP.equals(getFormat())) {
			return "XML版式文档_ZIP";
		} else if (DIA_EDF.equals(getFormat())) {
			return "DIA版联格式";
		} else if (OFD_EDF.equals(getFormat())) {
			return "ODF版式格式";
		} else if (UOF2_EDF.equals(getFormat())) {
			return "UOF2.0扩展版式格式(UOA)";
		} else if (UOF_WP.equals(getFormat())) {
			return "UOF1.0文字处理";
		} else if (UOF_WP_ZIP.equals(getFormat())) {
			return "UOF1.0文字处理_ZIP";
		} else if (UOF2_WP.equals(getFormat())) {
			return "UOF2.0文字处理(UOT)";
		} else if (XML_WP.equals(getFormat())) {
			return "XML文字处理";
		} else if (XML_WP_ZIP.equals(getFormat())) {
			return "XML文字处理_ZIP";
		} else if (UOF_SS.equals(getFormat())) {
			return "UOF1.0电子表格";
		} else if (UOF_SS_ZIP.equals(getFormat())) {
			return "UOF1.0电子表格_ZIP";
		} else if (UOF2_SS.equals(getFormat())) {
			return "UOF2.0电子表格(UOS)";
		} else if (UOF_PG.equals(getFormat())) {
			return "UOF1.0演示文稿";
		} else if (UOF_PG_ZIP.equals(getFormat())) {
			return "UOF1.0演示文稿_ZIP";
		} else if (UOF2_PG.equals(getFormat())) {
			return "UOF2.0演示文稿(UOP)";
		} else if (XML_FORM.equals(getFormat())) {
			return "XML表单格式";
		} else if (XML_FORM_ZIP.equals(getFormat())) {
			return "XML表单格式_ZIP";
		} else if (UOF_FORM.equals(getFormat())) {
			return "UOF1.0扩展表单格式";
		} else if (UOF_FORM_ZIP.equals(getFormat())) {
			return "UOF1.0扩展表单格式_ZIP";
		} else if (UOF2_FORM.equals(getFormat())) {
			return "UOF2.0扩展表单格式(UOM)";
		} else {
			return null;
		}
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public static void main(String[] args) {
		
	}

}
