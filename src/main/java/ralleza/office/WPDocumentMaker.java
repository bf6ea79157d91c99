/*
 * Builds word-processing documents by loading one or more templates into a held WPDocument,
 * queuing named content (text, images, encoded records, whole documents) as settings in that
 * document's custom data container, then applying them with updateAll and writing the result out.
 * A template must be set first through setWPTemplete, setPredefineTemplete or setCurrDoc, because
 * each add method silently returns while the document is null. Loading a second template merges it
 * into the held document instead of replacing it. Static helpers convert a WPDocument to and from
 * Base64-encoded UOF bytes, load files by detected format, and render HTML.
 */
package ralleza.office;

import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.SectionContainer;
import office.dom.edf.EDFDocument;
import ralleza.office.dom.uof.UOFDocument;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.dom.uof.NodeGroup;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.FloatObjectAttributes;
import ralleza.office.dom.uof.SettingItem;
import ralleza.office.dom.fill.Shape2;
import ralleza.office.dom.data.LandCertificateData;
import ralleza.office.dom.wordprocessing.DocumentPartBase;
import ralleza.office.dom.wordprocessing.GongWenField;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.ControlChar;
import ralleza.office.dom.wordprocessing.Element2;
import ralleza.office.graphics.PageUnit;
import ralleza.office.io.DocFormatDetector;
import ralleza.office.io.edf.EDFUOF2Writer;
import ralleza.office.io.wp.WPUOF2Writer;
import ralleza.office.io.wp.WPUOFReader;
import ralleza.office.io.wp.AbstractWPReader;
import ralleza.office.io.wp.TextWPReader;
import ralleza.office.io.wp.XmlWPReader;
import ralleza.office.io.wp.WPBinaryReader;
import ralleza.office.io.wp.UofWPReader;
import ralleza.office.io.wp.XmlWPWriter;
import ralleza.office.io.wp.HtmlDocumentWriter;
import ralleza.office.util.DebugConfig;
import ralleza.office.util.RallezaPaths;
import ralleza.office.util.ImageUtils;
import ralleza.barcode.TelegramRecord;
import ralleza.util.FileTool;
import ralleza.util.StringTool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.InflaterInputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 文字处理的文档还原。
 */
public class WPDocumentMaker extends DocumentMakerBase {
	static private final Log LOG = LogFactory.getLog(WPDocumentMaker.class);
	/**
	 * Created lazily on the first getInstance call; the static test helpers and main also build
	 * separate makers with new, so not every maker is this one.
	 */
	private static WPDocumentMaker instance = null;

	public static WPDocumentMaker getInstance() {
		if (instance == null) {
			instance = new WPDocumentMaker();
		}
		return instance;
	}

	/**
	 * The working document: the target of template loads, the holder of queued content settings,
	 * and replaced by the part's output when updateAll uses a predefined template.
	 */
	private WPDocument document;

	private WPDocumentMaker() {
		document = null;
	}

	/**
	 * Serializes doc with WPUOF2Writer into memory and Base64-encodes the bytes; a null doc or any
	 * writer exception yields the marker text "empty! error occur!" rather than null.
	 */
	public static String getUOFContent(WPDocument doc) {
		if (doc == null)
			return "empty! error occur!";
		if (DebugConfig.DEBUG) {
			if (DebugConfig.MODEL_REPORT) {
				System.err.println("WPDocumentMaker.getUOFContent 文档模型结构信息:");
				doc.reportSelf();
			}
		}
		WPUOF2Writer writer = null;
		byte[] bts = null;
		try {
			writer = new WPUOF2Writer(doc);

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			writer.writeToStream(bos);
			bos.close();
			bts = bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// bts stays null only when the writer threw, since the catch above logs the stack trace
		// and carries on.
		if (bts == null)
			return "empty! error occur!";
		String b64 = StringTool.bytesToBase64Str(bts);
		if (DebugConfig.DEBUG) {
			System.out.println("=====>根据文档对象取得的Base64字符串为：");
			System.out.println(b64);
		}
		return b64;
	}

	/**
	 * Picks the writer from the extension: ".uot" uses WPUOF2Writer and ".uof" uses XmlWPWriter.
	 * Any other extension writes nothing and still returns true. False comes back for a null
	 * document, a null path, or any exception while writing.
	 */
	public boolean saveAsUOF(String filepath) {
		WPDocument doc = getDocument();
		if (doc == null) {
			return false;
		}
		if (filepath == null)
			return false;
		if (filepath.endsWith(".uot")) {
			try {
				OutputStream out = new FileOutputStream(filepath);
				new WPUOF2Writer(doc).writeToStream(out);
				out.close();
			} catch (final Exception e) {
				return false;
			}
		}
		if (filepath.endsWith(".uof")) {
			try {
				OutputStream out = new FileOutputStream(filepath);
				(new XmlWPWriter(doc)).writeToStream(out);
				out.close();
			} catch (final Exception e) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 输出EDFDocument结构的字符串
	 */
	public static String getEDFUOFContent(EDFDocument doc) {
		// Same in-memory, Base64 and marker-string pattern as getUOFContent, but for an
		// EDFDocument written through EDFUOF2Writer.save.
		if (doc == null)
			return "empty! error occur!";
		EDFUOF2Writer writer = null;
		byte[] bts = null;
		try {
			writer = new EDFUOF2Writer(doc);

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			writer.save(bos);
			bos.close();
			bts = bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (bts == null)
			return "empty! error occur!";
		return StringTool.bytesToBase64Str(bts);
	}

	/**
	 * Decodes Base64 text into a new WPDocument. Only a detected "uof2_wp" format is read with
	 * UofWPReader; everything else, including data the detector cannot identify, is inflated as
	 * zlib data and read with WPUOFReader. Any exception is logged and gives null.
	 */
	public static WPDocument setUOFContent(String content) {
		if (DebugConfig.UOF_CONTENT_TRACE) {
			System.out.println("WP_DocumentMaker => 设置经过base64编码的字符串为：");
			System.out.println(content);
		}
		try {
			byte[] cu = StringTool.base64StrToBytes(content);
			InputStream in = new ByteArrayInputStream(cu);
			WPDocument doc = null;
			DocFormatDetector detector = new DocFormatDetector();
			// Default branch: unless detection succeeds with "uof2_wp", the bytes go through the
			// inflater path.
			String format = "zip";
			if (detector.detect(in)) {
				if ("uof2_wp".equals(detector.getFormat())) {
					format = "uot";
				}
			}
			try {
				// The detector has read bytes from the stream; ByteArrayInputStream.reset returns
				// to its mark, which is position 0 when no mark was set, so the reader sees the
				// full data.
				in.reset();
			} catch (IOException e) {
				e.printStackTrace();
			}
			doc = new WPDocument("新建UOF文档");
			doc.setFilePath(RallezaPaths.rootDir + "新建UOF文档.uof");
			if ("uot".equals(format)) {
				AbstractWPReader _pr = new UofWPReader(in, doc);
				_pr.read();
				_pr.close();
			} else {
				InflaterInputStream ifis = new InflaterInputStream(in);
				if (DebugConfig.READ_PROGRESS) {
					System.out.println("=>完成zip解压...");
				}
				if (DebugConfig.READ_PROGRESS) {
					System.out.println("=>开始读取文档内容...");
				}
				WPUOFReader _pr = new WPUOFReader(ifis, "", doc);
				// A non-zero result is treated as an error, but it is only printed and the partly
				// read document is still returned.
				if (_pr.read() != 0) {
					System.err.println(_pr.getLastError());
				}
				_pr.close();
			}
			if (DebugConfig.UOF_CONTENT_TRACE) {
				System.out.println(
						"=>文档读取已完成(若要查看读取的文档内容，请将DebugComm.WP_Model_Report设置为true)...");
			}
			return doc;
		} catch (Exception e) {
			LOG.error("读取UOF内容失败", e);
			return null;
		}
	}

	/**
	 * 取得文档的 Html 内容.
	 * 
	 * @param doc
	 *            文档 DOM 模型.
	 * @return 文档的 Html 内容.
	 */
	public static String getHtmlContent(WPDocument doc, boolean compress) {
		// compress is passed to setEnabled on the writer; the bytes are turned into a String with
		// the platform default charset.
		HtmlDocumentWriter ww = new HtmlDocumentWriter(doc);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ww.setEnabled(compress);
		ww.writeToStream(bos);
		return new String(bos.toByteArray());
	}

	/**
	 * Demonstrates the fill flow: load a template file, queue one text setting per certificate
	 * field, then update and save. reportSelf runs before and after updateAll so the model can be
	 * compared.
	 */
	private static void testLandCertificate() throws IOException {
		// 1.载入模板
		WPDocumentMaker p = new WPDocumentMaker();
		p.loadWPTemplete("c:/template.uot");
		// 2.填入数据
		LandCertificateData d = new LandCertificateData();
		p.addString("suoshudiqu", d.getRegion());
		p.addString("nianhao", d.getYearNumber());
		p.addString("xuhao", d.getSerialNumber());
		p.addString("tudishiyongquanren", d.getLandUser());
		p.addString("zuoluoweizhi", d.getLocation());
		p.addString("tuhao", d.getMapNumber());
		p.addString("dihao", d.getLotNumber());
		p.addString("yongtu", d.getPurpose());
		p.addString("qudejiage", d.getPrice());
		p.addString("shiyongquanleixing", d.getRightType());
		p.addString("zhongzhiriqi", d.getEndDate());
		p.addString("shiyongmianji", d.getUseArea());
		p.addString("duyongmianji", d.getExclusiveArea());
		p.addString("fentanmianji", d.getSharedArea());
		p.addString("banfazhengfu", d.getIssuer());
		p.addString("jishi", d.getNotes());
		p.addString("dengjiriqi", d.getRegistrationDate());
		p.addString("jianzhibianhao", d.getSupervisionNumber());
		// 3.生成uot2数据
		p.getDocument().reportSelf();
		p.updateAll();
		p.getDocument().reportSelf();
		p.saveAsUOF("c:/content.uot");
	}

	/**
	 * 读取本地文件并添加到内存,如果添加多个模板，就将多个模板合并为一个模板
	 */
	private void loadWPTemplete(String templateFile) {

		// Detects the format from the file stream and picks a reader. The uof2_wp reader is given
		// the path, while the other readers are given the same stream the detector examined.
		try {
			FileInputStream fis = new FileInputStream(templateFile);
			// 流方式读取
			WPDocument t_doc = null;
			DocFormatDetector detector = new DocFormatDetector();
			if (detector.detect(fis)) {
				String format = detector.getFormat();
				t_doc = new WPDocument(null);
				AbstractWPReader _pr = null;
				if ("uof2_wp".equals(format)) {
					_pr = new UofWPReader(templateFile, t_doc);
				} else if ("uof_wp".equals(format) || "uof_wp_c".equals(format)) {
					_pr = new WPUOFReader(fis, format, t_doc);
				} else if ("xml_wp".equals(format) || "xml_wp_c".equals(format)) {
					_pr = new XmlWPReader(fis, format, t_doc);
				} else if ("rtf".equals(format)) {
					_pr = new WPBinaryReader(fis, t_doc);
				} else if ("txt".equals(format)) {
					_pr = new TextWPReader(fis, t_doc);
				} else {
					System.out.println("您选择的不是文字处理文件![" + detector.getFormatDescription()
							+ "]");
				}
				if (_pr != null) {
					_pr.read();
					_pr.close();
				}
			} else {
				System.out.println("无法识别的文件![" + detector.getErrorMessage() + "]");
			}
			//将多个模板合并为一个模板
			if (document == null)
				document = t_doc;
			else
				document.merge(t_doc);
		} catch (Exception e) {
			// Errors are logged and swallowed, so callers cannot tell a failed load from a
			// successful one except by inspecting the document.
			LOG.error("载入模板失败", e);
		}

	}

	/**
	 * Uses the shared instance with predefined template 1. Repeated addString calls with the same
	 * area each append a separate setting rather than replacing the earlier one, so an area such
	 * as "qianfaren" receives seven entries.
	 */
	private static void test() throws IOException {
		WPDocumentMaker p = getInstance();
		p.setPredefineTemplete(1);
		p.addString("fenshuxuhao", "000001");
		p.addString("miji", "秘密");
		p.addString("jinjichengdu", "紧急");
		p.addString("fawenjiguan", "中共对外联络部");
		p.addString("fawenjiguan", "中华人民");
		p.addString("fawenjiguan", "民人国");
		p.addString("qianfaren", "王明");
		p.addString("qianfaren", "张三");
		p.addString("qianfaren", "赵丽");
		p.addString("qianfaren", "赵丽");
		p.addString("qianfaren", "王明");
		p.addString("qianfaren", "王明");
		p.addString("qianfaren", "王明");
		p.addString("fawenzihao", "市委办公厅﹝2011﹞81号");
		p.addString("fawenzihao", "市委办公厅﹝2011﹞81号");
		p.addString("fawenbiaoji", "文件");
		p.addString("biaoti", "某某部关于城市水务综合治理的资料汇");
		p.addString("zhusongjiguan", "中华人民共和国发展和研究委员会件");
		p.addString("zhusongjiguan", "水利水电和工程部件");
		p.addString("zhusongjiguan", "中国联通");
		p.addString("zhusongjiguan", "中国移动");
		p.addString("zhusongjiguan", "中国电信");
		p.addString("zhusongjiguan", "中国铁通");
		p.addString("zhusongjiguan", "中国网通");

		p.addString(
				"zhengwen",
				"2010年是“十一五”规划的最后一年，是全省“城乡环境综合治理全面提升年”，也是我市全面提升城乡环境综合治理工作、迎接国家卫生城市复审的决战之年，市委、市政府对城乡环境综合治理工作提出了更高的要求。围绕省委、省政府关于城乡环境综合治理的总体部署以及市城乡环境综合整治工作安排，我局制定了以“五大”工作目标、“六大”工作重点为核心的2010年城乡环境综合治理工作要点，进一步强化组织领导，积极争取上级资金，认真组织实施水利项目工程建设，各项工作进展顺利。\n"
						+ "三、下一步工作打算\n"
						+ "（一）根据全市2010年六大工作任务，按照我市水务系统2010年城乡环境综合治理工作安排，进一步强化保障措施，认真组织实施水利项目工程建设。\n"
						+ "（二）加强督查督办，严格责任追究，确保城乡环境综合治理持续深入开展，确保全面完成今年的各项工作目标任务。\n"
						+ "（三）按照全市统一安排，结合水务工作实际，认真组织开展“持续治‘五乱’、整洁迎五一”攻坚月活动及“除陋习、树新风”专项行动。\n"
						+ "（四）认真做好第五次国卫迎复审工作的各项准备工作，按照已明确的责任分工，抓好督促落实。\n"
						+ "（五）按照沱江滨江路沿线河滩地2010-2011年城乡环境综合治理城镇风貌整治工作实施方案》要求，督促江阳区、龙马潭区水务局积极具体实施工作。");

		p.addString("fawenjiguanshuming", "中国电信");
		p.addString("fawenjiguanshuming", "中国铁通");
		p.addString("fawenjiguanshuming", "中国网国网通");
		p.addString("fawenjiguanshuming", "中国电信");
		p.addString("fawenjiguanshuming", "中国铁通");
		p.addString("fawenjiguanshuming", "中国网通");

		p.addImage("fawenjiguanshumingimg1", "c:/3.5.png");
		p.addImage("fawenjiguanshumingimg1", "c:/3.5.png");
		p.addImage("fawenjiguanshumingimg1", "c:/3.5.png");
		p.addImage("fawenjiguanshumingimg1", "c:/3.5.png");
		p.addImage("fawenjiguanshumingimg1", "c:/3.5.png");
		p.addImage("fawenjiguanshumingimg1", "c:/3.5.png");
		p.updateAll();
		WPDocument wndoc = p.getDocument();
		wndoc.reportSelf();
		WPUOF2Writer wr = new WPUOF2Writer(wndoc);
		try {
			wr.writeToFile("c:/111.uot");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a Run holding one floating picture. It reads the image size in pixels (index 0 width,
	 * 1 height), converts it to points, registers the image by path and a drawing context for a
	 * new Shape2 on the held document, and anchors a GraphicObject sized to the picture through an
	 * AnchorChar. It needs a non-null document, which addImage checks first.
	 */
	private Run getPicSentence(String picurl) throws IOException {
		Run sentence = new Run();
		float[] wh = null;
		try {
			wh = ImageUtils.getImageSize(picurl);
		} catch (Exception e) {
			// Any failure reading the size, not only an IOException, is rethrown as IOException
			// carrying the path.
			throw new IOException("无法读取图片尺寸: " + picurl, e);
		}
		float tmpw = (float) PageUnit.pixel2point(wh[0]);
		float tmph = (float) PageUnit.pixel2point(wh[1]);

		EmbedImage embedimg = document.getEmbedImageByPath(new File(picurl));
		Shape2 eshape = new Shape2();
		DrawingContext embedgraph = document.getEmbedGraphByObj(eshape);

		eshape.setEmbedImage(embedimg);
		eshape.setDocument(document);
		eshape.getGeometry().setWidth(tmpw);
		eshape.getGeometry().setHeight(tmph);
		eshape.setShapeType(11);
		eshape.setShapeName("Rectangle");

		GraphicObject g = new GraphicObject();
		FloatObjectAttributes attrs = g.getFloatAttributes();
		attrs.setHorizontalRelativeTo((byte) 4);
		attrs.setHorizontalAbsolute(true);
		// Horizontal offset is minus half the width, for example a 200-point-wide picture is
		// shifted by -100.
		attrs.setHorizontalDistance(-tmpw / 2);
		attrs.setHorizontalReference((byte) 2);
		attrs.setVerticalRelativeTo((byte) 6);
		attrs.setVerticalAbsolute(true);
		// Division is in float, so a 100-point-high picture gives 100/4*3 = 75 and a distance of
		// -75; a 10-point height gives -7.5.
		attrs.setVerticalDistance(-tmph / 4 * 3);
		attrs.setVerticalReference((byte) 4);
		attrs.setWrapType(7);
		attrs.setWidth(tmpw);
		attrs.setHeight(tmph);
		g.setEmbedGraph(embedgraph);

		ControlChar.AnchorChar achar = new ControlChar.AnchorChar();
		achar.setAnchor(g);
		sentence.addElement(achar);
		return sentence;
	}

	/**
	 * 对外接口函数
	 * 
	 * @throws IOException
	 */
	public static void main(String args[]) throws IOException {

		// 专门测试土地证
		testLandCertificate();

		// Runs both test flows and then a sequence that loads templates from named resources,
		// fills them, and converts a stored Base64 document to HTML.
		test();
		try {
			String Key = null;
			StringBuffer buffer = new StringBuffer();
			char[] cBuffer = new char[1024];
			int read = -1;
			// 1.载入模板
			WPDocumentMaker maker = new WPDocumentMaker();
			FileReader reader = FileTool.getFileReader("TEMPLATE_1");
			while ((read = reader.read(cBuffer)) > 0) {
				buffer.append(cBuffer, 0, read);
			}
			reader.close();
			maker.setWPTemplete(buffer.toString());
			// 2.采用预定义的模板
			maker.setPredefineTemplete(1);
			saveBase64ToRawFile(maker.getUOFContent(), "c:/template.uot");
			// 3.填入数据
			buffer.delete(0, buffer.length());
			maker.addString("title", "商务部请示");
			// 带审批意见的部分
			reader = FileTool.getFileReader("TRACE1");
			while ((read = reader.read(cBuffer)) > 0) {
				buffer.append(cBuffer, 0, read);
			}
			reader.close();

			maker.addUOF("content", buffer.toString());
			buffer.delete(0, buffer.length());
			maker.addString("author", "刘强");
			// 4.更新日期
			maker.updateAll();
			// These tags are queued after updateAll, so they take effect only at the next
			// updateAll call.
			String[] others = maker.getAllAreaCode();
			if (others.length != 0) {
				for (int i = 0; i < others.length; i++) {
					maker.addString(others[i], "1900-1-1");
				}
			}

			reader = FileTool.getFileReader("TEMPLATE_2");
			while ((read = reader.read(cBuffer)) > 0) {
				buffer.append(cBuffer, 0, read);
			}
			reader.close();
			// document is non-null here, so the second template is merged into the current
			// document.
			maker.setWPTemplete(buffer.toString());
			// 3.填入数据
			buffer.delete(0, buffer.length());
			maker.addString("author", "孙伟");
			// 4.更新日期
			maker.updateAll();
			String c = maker.getUOFContent();
			System.out.println("I got wp content:" + c);

			reader = FileTool.getFileReader("WEB1");
			while ((read = reader.read(cBuffer)) > 0) {
				buffer.append(cBuffer, 0, read);
			}
			reader.close();
			WPDocument d = setUOFContent(buffer.toString());
			buffer.delete(0, buffer.length());
			String html = getHtmlContent(d, false);
			FileWriter writer = new FileWriter("../web1.html");
			writer.write(html);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置内部的游standardUOT模板
	 */
	public void setWPTemplete(String standardUOT) {
		// Same format dispatch as loadWPTemplete, but the template arrives as Base64 text and
		// every reader, uof2_wp included, reads the in-memory stream.
		try {
			if (DebugConfig.CONVERT_TRACE) {
				DebugConfig.trace("base64StrToBytes之前：");
			}
			byte[] cu = StringTool.base64StrToBytes(standardUOT);
			if (DebugConfig.CONVERT_TRACE) {
				DebugConfig.trace("base64StrToBytes之后：");
			}
			InputStream fis = new ByteArrayInputStream(cu);

			WPDocument t_doc = null;
			DocFormatDetector detector = new DocFormatDetector();
			if (detector.detect(fis)) {
				String format = detector.getFormat();
				t_doc = new WPDocument(null);
				AbstractWPReader _pr = null;
				if ("uof2_wp".equals(format)) {
					_pr = new UofWPReader(fis, t_doc);
				} else if ("uof_wp".equals(format) || "uof_wp_c".equals(format)) {
					_pr = new WPUOFReader(fis, format, t_doc);
				} else if ("xml_wp".equals(format) || "xml_wp_c".equals(format)) {
					_pr = new XmlWPReader(fis, format, t_doc);
				} else if ("rtf".equals(format)) {
					_pr = new WPBinaryReader(fis, t_doc);
				} else if ("txt".equals(format)) {
					_pr = new TextWPReader(fis, t_doc);
				} else {
					System.out.println("您选择的不是文字处理文件![" + detector.getFormatDescription()
							+ "]");
				}
				if (_pr != null) {
					_pr.read();
					_pr.close();
				}
			} else {
				System.out.println("无法识别的文件![" + detector.getErrorMessage() + "]");
			}
			if (document == null)
				document = t_doc;
			else
				document.merge(t_doc);
		} catch (Exception e) {
			LOG.error("载入模板失败", e);
		}
	}

	/**
	 * -1 until setPredefineTemplete is called; updateAll passes it to DocumentPartBase.create to
	 * decide whether a predefined part rebuilds the document.
	 */
	private int predefineTemplete = -1;

	/**
	 * 设置预定义的模板到内存
	 */
	public void setPredefineTemplete(int temp) {
		// Also replaces document with a new empty WPDocument, dropping any loaded templates and
		// queued content. If that constructor throws, the old document stays.
		predefineTemplete = temp;
		try {
			document = new WPDocument(null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 给word文档对象赋值
	 */
	public void setCurrDoc(WPDocument doc) {
		// Replaces the working document without merging; passing null makes every add method a
		// no-op.
		this.document = doc;
	}

	/**
	 * 返回模板中所有的其他区域
	 */
	public String[] getAllAreaCode() {
		// Returns one tag per field in the document's field list, in list order; the array is
		// empty when there are no fields.
		List<GongWenField> area = document.getGongWenAreaList();
		String[] codes = new String[area.size()];
		for (int i = 0; i < area.size(); i++) {
			GongWenField a = area.get(i);
			codes[i] = a.getTag();
		}
		return codes;
	}

	/**
	 * 添加内容
	 */
	public void addString(String area, String content) {
		// Null content becomes an empty string, so the area still receives a setting. The text is
		// split into words with no section container. The custom data container is created on
		// first use, and each call appends a new setting.
		if (document == null)
			return;
		if (content == null)
			content = "";
		// 1.创建自定义组
		SettingItem.ContentSetting item = new SettingItem.ContentSetting();
		item.setName(area);
		item.setWords(AlignmentTool.toWords(content, (SectionContainer) null));
		// 2.挂载自定义组
		NodeGroup group = document.getCustomDataContainer();
		if (group == null) {
			group = document.createCustomDataContainer();
		}
		group.getChildren().add(item);
	}

	/**
	 * 添加图片
	 * 
	 * @throws IOException
	 */
	public void addImage(String area, String picUrl) throws IOException {
		// A null path is ignored. Errors from getPicSentence propagate before any setting is
		// queued.
		if (document == null)
			return;
		if (picUrl == null) {
			return;
		}
		// 1.创建自定义组
		SettingItem.ContentSetting item = new SettingItem.ContentSetting();
		item.setName(area);
		Run e = getPicSentence(picUrl);
		item.setWords(new Element2[] { e });
		// 2.挂载自定义组
		NodeGroup group = document.getCustomDataContainer();
		if (group == null) {
			group = document.createCustomDataContainer();
		}
		group.getChildren().add(item);
	}

	/**
	 * 添加数据实体
	 */
	public void addBean(String area, TelegramRecord bean) {
		// The queued text is the record's encode() output, split into words like addString.
		if (document == null)
			return;
		// 1.创建自定义组
		SettingItem.ContentSetting item = new SettingItem.ContentSetting();
		item.setName(area);
		item.setWords(AlignmentTool.toWords(bean.encode(), (SectionContainer) null));
		// 2.挂载自定义组
		NodeGroup group = document.getCustomDataContainer();
		if (group == null) {
			group = document.createCustomDataContainer();
		}
		group.getChildren().add(item);
	}

	/**
	 * 添加整个uot模型
	 */
	public void addUOF(String area, String word) {
		// word is Base64 UOF content decoded through getSects. If decoding fails the list stays
		// empty and nothing is queued. Otherwise the decoded document becomes the setting's owner.
		if (document == null)
			return;
		// 1.创建自定义组
		SettingItem.ContentSetting item = new SettingItem.ContentSetting();
		item.setName(area);
		List<UOFDocument> list = new ArrayList<UOFDocument>();
		item.setWords(getSects(word, list));
		if (list.isEmpty())
			return;
		item.setOwner((UOFDocument) list.get(0));
		// 2.挂载自定义组
		NodeGroup group = document.getCustomDataContainer();
		if (group == null) {
			group = document.createCustomDataContainer();
		}
		group.getChildren().add(item);
	}

	/**
	 * Accepts the revisions of the caller's document in place, then queues the content of each of
	 * its sections in order, with doc as owner. getSects keeps the section elements themselves
	 * instead.
	 */
	public void addUOF(String area, WPDocument doc) {
		if (document == null)
			return;
		// 1.执行接受修订
		doc.acceptRevised();
		// 2.创建自定义组
		SettingItem.ContentSetting item = new SettingItem.ContentSetting();
		item.setName(area);
		Element2[] sub = new Element2[doc.getChildrenCount()];
		for (int i = 0; i < sub.length; i++) {
			sub[i] = doc.getSectElementAt(i).getContent();
		}
		item.setWords(sub);
		item.setOwner(doc);
		// 3.挂载自定义组
		NodeGroup group = document.getCustomDataContainer();
		if (group == null) {
			group = document.createCustomDataContainer();
		}
		group.getChildren().add(item);
	}

	/**
	 * 执行所有的操作操作
	 * 
	 * @throws IOException
	 */
	public void updateAll() throws IOException {
		// Runs the update with image processing enabled.
		this.updateAll(true);
	}

	/**
	 * 执行所有的更新操作
	 * 
	 * @param isProcessImg
	 *            是否需要处理文档图片
	 * @throws IOException
	 */
	public void updateAll(boolean isProcessImg) throws IOException {
		// When create returns a part for predefineTemplete, the part loads the current document
		// with its queued settings and its output replaces document. Otherwise the held document
		// updates itself, and a null document makes this a no-op.
		DocumentPartBase m = DocumentPartBase.create(predefineTemplete);
		if (m != null) {
			m.load(document);
			document = m.toDocument();
		} else if (document == null) {
			return;
		} else {
			// 进行文档的更新输出
			document.updateAll(isProcessImg);
		}
	}

	/**
	 * 取得输出的Base64字符串
	 */
	public String getUOFContent() {
		return getUOFContent(document);
	}

	/**
	 * Decodes word with setUOFContent, accepts its revisions and returns its section elements in
	 * order. It adds the decoded document to docs only on success, so an empty docs list tells the
	 * caller that decoding failed.
	 */
	private Element2[] getSects(String word, List<UOFDocument> docs) {
		WPDocument doc = setUOFContent(word);
		if (doc == null)
			return new Element2[0];
		doc.acceptRevised();
		Element2[] sub = new Element2[doc.getChildrenCount()];
		for (int i = 0; i < sub.length; i++) {
			sub[i] = doc.getSectElementAt(i);
		}
		docs.add(doc);
		return sub;
	}

	/**
	 * 得到文档领域对象
	 */
	public WPDocument getDocument() {
		return document;
	}

	public static WPDocument load(String docfile) throws IOException {
		return load(new File(docfile));
	}

	/**
	 * Reads a file into a new document by detected format without touching any maker state. It
	 * returns null when the format is not recognized, which is logged, and also when it is
	 * recognized but is not one of the listed word-processing formats, which is not logged.
	 */
	public static WPDocument load(File file) throws IOException {
		WPDocument t_doc = null;
		AbstractWPReader _pr = null;
		DocFormatDetector detector = new DocFormatDetector();
		if (detector.detect(file)) {
			String format = detector.getFormat();
			t_doc = new WPDocument(null);
			if ("uof2_wp".equals(format)) {
				_pr = new UofWPReader(file, t_doc);
			} else if ("uof_wp".equals(format) || "uof_wp_c".equals(format)) {
				_pr = new WPUOFReader(file, format, t_doc);
			} else if ("xml_wp".equals(format) || "xml_wp_c".equals(format)) {
				_pr = new XmlWPReader(file, format, t_doc);
			} else if ("rtf".equals(format)) {
				_pr = new WPBinaryReader(file, t_doc);
			} else if ("txt".equals(format)) {
				_pr = new TextWPReader(file, t_doc);
			}
			if (_pr != null) {
				_pr.read();
				_pr.close();
			} else {
				// 不是文字处理格式时没有读取器，返回 null
				t_doc = null;
			}
		} else {
			LOG.info("无法识别的文件![" + detector.getErrorMessage() + "]");
		}
		return t_doc;
	}
}
