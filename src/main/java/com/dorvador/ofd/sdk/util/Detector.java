/*
 * Static utilities that open an OFD file through EDFOFDReader and then read its metadata, verify
 * its signatures, test that it loads, look for duplicate custom attribute values, extract visible
 * attachments, or add an electronic seal. Each InputStream overload copies the stream to a temp
 * file with store, calls the path overload, and deletes the copy in a finally block. Each path
 * overload opens the document with open and disposes it in a finally block, so no EDFDocument is
 * returned to callers. IOExceptions are rethrown wrapped in DetectException.
 */
package com.dorvador.ofd.sdk.util;

import ralleza.io.WisdomOutputStream;
import ralleza.office.EDFDocumentWrapper;
import office.dom.edf.EDFDocument;
import ralleza.office.dom.uof.AttachmentList;
import ralleza.office.dom.uof.DocumentAttribute;
import ralleza.office.dom.uof.NamedValue;
import ralleza.office.dom.uof.Signature2;
import ralleza.office.dom.uof.SignatureGroup;
import ralleza.office.io.edf.EDFOFDReader;
import ralleza.security.IOESEquipment;
import ralleza.util.FileUtils;
import ralleza.util.IOUtils;
import ralleza.util.StreamUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 1.获取信息
 * 2.校验是否损坏
 * 3.验签
 * 4.判断文档是否唯一
 * 5.抽取附件
 */
public class Detector {

	/**
	 * OFD信息
	 */
	public static class Info implements Serializable {

		private static final long serialVersionUID = -2105864202536711274L;

		/**
		 * Each constant pairs the Chinese and English attribute names that inform looks up; the
		 * constant's own name is tried before either.
		 */
		public static enum Meta {
			/** 公文标识 */
			GWBS("公文标识", "Document_Identifier"),
			/** 文种 */
			WZ("文种", "Document_Type"),
			/** 份号 */
			FH("份号", "Serial_Number_Of_Copies"),
			/** 密级和保密期限 */
			MJHBMQX("密级和保密期限", "Security_Classification_And_Duration"),
			/** 紧急程度 */
			JJCD("紧急程度", "Emergency_Degree"),
			/** 发文机关标志 */
			FWJGBZ("发文机关标志", "Identification_of_Document_Issuer"),
			/** 发文字号 */
			FWZH("发文字号", "Issued_Number_of_Document"),
			/** 签发人 */
			QFR("签发人", "Signer"),
			/** 标题 */
			BT("标题", "Document_Title"),
			/** 主送机关 */
			ZSJG("主送机关", "Main_Receiver_Department"),
			/** 附件说明 */
			FJSM("附件说明", "Attachment"),
			/** 发文机关署名 */
			FWJGSM("发文机关署名", "Signature_of_Document-Issuing_Agency"),
			/** 成文日期 */
			CWRQ("成文日期", "Issued_Date_of_Document"),
			/** 附注 */
			FZ("附注", "Annotation"),
			/** 抄送机关 */
			CSJG("抄送机关", "Copy-to_Department"),
			/** 印发机关 */
			YFJG("印发机关", "Printing_and_Sending_Department"),
			/** 印发日期 */
			YFRQ("印发日期", "Printing_Date"),
			/** 发布层次 */
			FBCC("发布层次", "Release_Level"),
			;

			private String zh;
			private String en;

			Meta(String zh, String en) {
				this.zh = zh;
				this.en = en;
			}
		}

		private int pageCount;
		/**
		 * Stays -1 until inform sets it from the file length in bytes.
		 */
		private long fileSize = -1;
		/**
		 * Keys are Meta constant names for standard fields, raw names for other custom attributes,
		 * and fixed names such as DocID, Title and Keywords.
		 */
		private Map<String, String> data;

		public int getPageCount() {
			return pageCount;
		}

		public long getFileSize() {
			return fileSize;
		}

		/**
		 * 取元数据值
		 * 
		 * @param key
		 * @return
		 */
		public String getMetaValue(String key) {
			// Returns null for any key not filled; e.g. a value stored under "标题" is read with
			// "BT".
			return data.get(key);
		}

	}

	/**
	 * Holds one attachment's bytes in its own stream, filled before the source document is
	 * disposed, so reading them later does not need the document; callers should close it.
	 */
	public static class Attachment implements Closeable {

		private String name;
		private String format;
		private WisdomOutputStream wos;

		private Attachment(String name, String format) {
			this.name = name;
			this.format = format;
			wos = new WisdomOutputStream(1048576L, true);
		}

		public String getName() {
			return name;
		}

		public String getFormat() {
			return format;
		}

		public InputStream toInputStream() throws IOException {
			return wos.toInputStream();
		}

		/*
		 * @see java.lang.Object#finalize()
		 */
		@Override
		protected void finalize() throws Throwable {
			super.finalize();
			// close swallows errors, so finalization does not fail because of it.
			close();
		}

		/*
		 * @see java.io.Closeable#close()
		 */
		@Override
		public void close() throws IOException {
			// Errors while closing are ignored, so a second close, such as the one from finalize,
			// does not throw.
			try {
				wos.close();
			} catch (Exception ignored) {
				// Do nothing
			}
		}

	}

	/**
	 * 获取OFD对象
	 * 
	 * @param path
	 *            文件路径
	 * @return OFD对象
	 * @throws DetectException
	 */
	private static EDFDocument open(String path) throws DetectException {
		File ofd = new File(path);
		// A missing path or a directory is rejected before any reader is created.
		if (!ofd.exists() || !ofd.isFile()) {
			throw new DetectException("OFD无法读取");
		}
		EDFDocument document;
		try {
			EDFOFDReader reader = new EDFOFDReader(ofd);
			// A read result of -1 counts as failure; any other value continues to getDocument.
			if (reader.read() == -1) {
				throw new DetectException("读取OFD失败");
			}
			document = reader.getDocument();
		} catch (IOException e) {
			throw new DetectException(e);
		}
		return document;
	}

	private static String store(InputStream input) throws IOException {
		// A null stream gives null, which the inform, verify, check, unique and attachments
		// overloads turn into null or false without opening anything.
		if (input == null) {
			return null;
		}
		// The copy is named like Detector_<random>.dat in the default temp folder; callers delete
		// it when done.
		File path = File.createTempFile(Detector.class.getSimpleName() + "_", ".dat");
		StreamUtils.store(input, path);
		return path.getAbsolutePath();
	}

	/**
	 * 获取信息
	 * 
	 * @param input
	 *            输入流
	 * @return 信息
	 * @throws DetectException
	 * @see Info#getMetaValue(String)
	 */
	public static Info inform(InputStream input) throws DetectException {
		String path = null;
		try {
			path = store(input);
			if (path == null) {
				return null;
			}
			return inform(path);
		} catch (IOException e) {
			throw new DetectException(e);
		} finally {
			// Deletion is attempted on return and on exception alike.
			if (path != null) {
				FileUtils.deleteQuietly(new File(path));
			}
		}
	}

	/**
	 * 获取信息
	 * 
	 * @param path
	 *            文件路径
	 * @return 信息
	 * @throws DetectException
	 * @see Info#getMetaValue(String)
	 */
	public static Info inform(String path) throws DetectException {
		Info tips = null;
		EDFDocument document = open(path);
		try {
			tips = new Info();
			// Page count is the number of the document's children.
			tips.pageCount = document.getChildrenCount();
			tips.fileSize = new File(path).length();
			tips.data = new HashMap<>();
			// 文档属性
			DocumentAttribute docInfoAtt = document.getDocumentAttribute();
			// Custom attributes are indexed by name; a later attribute with the same name replaces
			// an earlier one.
			Map<String, NamedValue> namedValues = new HashMap<String, NamedValue>();
			// 自定义属性
			List<NamedValue> nvs = docInfoAtt.getNamedValues();
			if (nvs != null) {
				for (NamedValue namedValue : nvs) {
					namedValues.put(namedValue.getName(), namedValue);
				}
			}
			/**
			 * 优先处理国标内定的属性字段
			 */
			for (Info.Meta item : Info.Meta.values()) {
				// Lookup order per field is constant name, then Chinese name, then English name;
				// found tracks which key matched so that exact entry can be removed.
				String key = item.name(), found = item.name();
				NamedValue nv = namedValues.get(key);
				if (nv == null) {
					nv = namedValues.get(item.zh);
					found = item.zh;
				}
				if (nv == null) {
					nv = namedValues.get(item.en);
					found = item.en;
				}
				if (nv != null) {
					// The value is stored under the constant name, e.g. an attribute named
					// "Document_Title" ends up under "BT".
					tips.data.put(key, nv.getValue());
					// Removing the match keeps it from being copied a second time under its raw
					// name below.
					namedValues.remove(found);
				}
			}
			// 遍历剩余的自定义属性，中文不做key替换
			for (Map.Entry<String, NamedValue> nmi2 : namedValues.entrySet()) {
				// Names not matched by any Meta constant keep their original key.
				tips.data.put(nmi2.getKey(), nmi2.getValue().getValue());
			}
			// 固定属性
			tips.data.put("DocID", docInfoAtt.getDocID());
			// DocID is put above even when null; the fields below are added only when non-blank
			// after trimming, and they replace any custom attribute with the same key.
			if (docInfoAtt.getTitle() != null && !"".equals(docInfoAtt.getTitle().trim())) {
				tips.data.put("Title", docInfoAtt.getTitle());
			}
			if (docInfoAtt.getAuthor() != null && !"".equals(docInfoAtt.getAuthor().trim())) {
				tips.data.put("Author", docInfoAtt.getAuthor());
			}
			if (docInfoAtt.getSubject() != null && !"".equals(docInfoAtt.getSubject().trim())) {
				tips.data.put("Subject", docInfoAtt.getSubject());
			}
			if (docInfoAtt.getAbstract() != null && !"".equals(docInfoAtt.getAbstract().trim())) {
				tips.data.put("Abstract", docInfoAtt.getAbstract());
			}
			if (docInfoAtt.getCreationDate() != null && !"".equals(docInfoAtt.getCreationDate().trim())) {
				tips.data.put("CreationDate", docInfoAtt.getCreationDate());
			}
			if (docInfoAtt.getModDate() != null && !"".equals(docInfoAtt.getModDate().trim())) {
				tips.data.put("ModDate", docInfoAtt.getModDate());
			}
			if (docInfoAtt.getDocUsage() != null && !"".equals(docInfoAtt.getDocUsage().trim())) {
				tips.data.put("DocUsage", docInfoAtt.getDocUsage());
			}
			if (docInfoAtt.getCreator() != null && !"".equals(docInfoAtt.getCreator().trim())) {
				tips.data.put("Creator", docInfoAtt.getCreator());
			}
			if (docInfoAtt.getCreatorVersion() != null && !"".equals(docInfoAtt.getCreatorVersion().trim())) {
				tips.data.put("CreatorVersion", docInfoAtt.getCreatorVersion());
			}
			String[] keywords = docInfoAtt.getKeywords();
			// Keywords are joined with commas, e.g. ["a","b"] gives "a,b"; no or an empty array adds
			// no entry.
			if (keywords != null && keywords.length > 0) {
				StringBuffer keywordsStr = new StringBuffer();
				for (int i = 0; i < keywords.length; i++) {
					if (i == 0) {
						keywordsStr.append(keywords[i]);
					} else {
						keywordsStr.append("," + keywords[i]);
					}
				}
				// Keywords are stored only if at least one is present.
				tips.data.put("Keywords", keywordsStr.toString());
			}
		} finally {
			if (document != null) {
				// Disposal runs even when reading attributes throws.
				document.dispose();
			}
		}
		return tips;
	}

	/**
	 * 校验签章
	 * 
	 * @param input
	 *            输入流
	 * @return 是否有效
	 * @throws DetectException
	 */
	public static boolean verify(InputStream input) throws DetectException {
		String path = null;
		try {
			path = store(input);
			if (path == null) {
				return false;
			}
			return verify(path);
		} catch (IOException e) {
			throw new DetectException(e);
		} finally {
			if (path != null) {
				FileUtils.deleteQuietly(new File(path));
			}
		}
	}

	/**
	 * 验证
	 * 
	 * @param path
	 *            文件路径
	 * @return 是否有效
	 * @throws DetectException
	 */
	public static boolean verify(String path) throws DetectException {
		EDFDocument document = open(path);
		try {
			SignatureGroup signatures = document.getSignInfoContainer();
			// A document without a signature container or list gives false, so an unsigned file
			// does not verify.
			if (signatures == null) {
				return false;
			}
			List<Signature2> signature2s = signatures.getSignatures();
			if (signature2s == null) {
				return false;
			}
			for (Signature2 signature2 : signature2s) {
				try {
					// The first failing signature ends the check with false; true needs every
					// signature to pass, and an empty list also gives true.
					if (!document.verify(signature2)) {
						return false;
					}
				} catch (Exception e) {
					// A library error during verification is thrown as DetectException rather than
					// reported as false.
					throw new DetectException(e);
				}
			}
			return true;
		} finally {
			if (document != null) {
				document.dispose();
			}
		}
	}

	/**
	 * 检查
	 * 
	 * @param input
	 *            输入流
	 * @return 是否完好
	 * @throws DetectException
	 */
	public static boolean check(InputStream input) throws DetectException {
		String path = null;
		try {
			path = store(input);
			if (path == null) {
				return false;
			}
			return check(path);
		} catch (IOException e) {
			throw new DetectException(e);
		} finally {
			if (path != null) {
				FileUtils.deleteQuietly(new File(path));
			}
		}
	}

	/**
	 * 检查
	 * 
	 * @param path
	 *            文件路径
	 * @return 是否完好
	 * @throws DetectException
	 */
	public static boolean check(String path) throws DetectException {
		EDFDocument document = open(path);
		try {
			// True when open produced a document; a missing file or a failed read makes open throw
			// DetectException instead of returning false.
			return (document != null);
		} finally {
			if (document != null) {
				document.dispose();
			}
		}
	}

	/**
	 * 唯一性校验
	 * 
	 * @param input
	 *            输入流
	 * @return 是否文档唯一
	 * @throws DetectException
	 */
	public static boolean unique(InputStream input) throws DetectException {
		String path = null;
		try {
			path = store(input);
			if (path == null) {
				return false;
			}
			return unique(path);
		} catch (IOException e) {
			throw new DetectException(e);
		} finally {
			if (path != null) {
				FileUtils.deleteQuietly(new File(path));
			}
		}
	}

	/**
	 * 唯一性校验
	 * 
	 * @param path
	 *            文件路径
	 * @return 是否文档唯一
	 * @throws DetectException
	 */
	public static boolean unique(String path) throws DetectException {
		EDFDocument document = open(path);
		try {
			DocumentAttribute docInfoAtt = document.getDocumentAttribute();
			// Collects custom attribute values; the first value seen twice gives false, e.g. two
			// attributes both valued "X".
			Set<String> signatures = new HashSet<>();
			List<NamedValue> nvs = docInfoAtt.getNamedValues();
			if (nvs != null) {
				for (NamedValue nv : nvs) {
					if (!signatures.add(nv.getValue())) {
						return false;
					}
				}
			}
			// No custom attributes, or all values distinct, gives true.
			return true;
		} finally {
			if (document != null) {
				document.dispose();
			}
		}
	}

	/**
	 * 取附件列表
	 * 
	 * @param input
	 *            输入流
	 * @return 附件列表
	 * @throws DetectException
	 */
	public static List<Attachment> attachments(InputStream input) throws DetectException {
		String path = null;
		try {
			path = store(input);
			if (path == null) {
				return null;
			}
			return attachments(path);
		} catch (IOException e) {
			throw new DetectException(e);
		} finally {
			if (path != null) {
				FileUtils.deleteQuietly(new File(path));
			}
		}
	}

	/**
	 * 取附件列表
	 * 
	 * @param path
	 *            文件路径
	 * @return 附件列表
	 * @throws DetectException
	 */
	public static List<Attachment> attachments(String path) throws DetectException {
		EDFDocument document = open(path);
		try {
			AttachmentList attachInfoContainer = document.getAttachInfoContainer();
			if (attachInfoContainer == null || attachInfoContainer.isEmpty()) {
				// A missing or empty container gives an empty immutable list rather than null.
				return Collections.emptyList();
			}
			List<Attachment> attachments = new ArrayList<Attachment>();
			for (ralleza.office.dom.uof.Attachment item : attachInfoContainer.getItems()) {
				// Hidden attachments are skipped and not returned.
				if (!item.isVisible()) {
					continue;
				}
				// 取附件名
				String name = item.getAttachmentName();
				// 取附件格式
				String format = item.getFormat();
				// The bytes are copied into the Attachment's own stream here because the document
				// is disposed in the finally block below.
				Attachment attachment = new Attachment(name, format);
				String entryName = item.getEntryName();
				// The entry is named from the document's folder, e.g. "Attachs/a.doc" in "Doc_0".
				if (!entryName.startsWith(document.getDirName()))
					entryName = document.getDirName() + "/" + entryName;
				// A null entry aborts the whole extraction, and attachments already built are not
				// returned.
				InputStream attachmentIS = document.getDataPackage().readEntry(entryName);
				if (attachmentIS == null) {
					throw new DetectException("Attachment " + name + " is not readable");
				}
				try {
					IOUtils.copy(attachmentIS, attachment.wos);
				} finally {
					// The entry stream is closed even if copying fails.
					IOUtils.closeQuietly(attachmentIS);
				}
				attachments.add(attachment);
			}
			return attachments;
		} catch (IOException e) {
			throw new DetectException(e);
		} finally {
			if (document != null) {
				document.dispose();
			}
		}
	}

	/**
	 * 文件加章
	 * 
	 * @param sourcePath
	 *            文件路径
	 * @param outputStream
	 *            加章后的输出流
	 * @param sealImageStorage
	 *            印章图片存储
	 * @param info
	 *            印章信息
	 * @throws DetectException
	 */
	public static void addSeal(String sourcePath, OutputStream outputStream, IOESEquipment sealImageStorage, SealInfo info) throws DetectException {
		EDFDocument document = open(sourcePath);
		try {
			EDFDocumentWrapper wrapper = new EDFDocumentWrapper(document);
			// Bounds come from SealInfo as {x, y, width, height}; type picks the pages according
			// to the TYPE_ constants.
			wrapper.addEleSeal(sealImageStorage, info.getSealID(), info.getType(), info.getSealBounds());
			wrapper.saveAsOFD(outputStream);
		} catch (Exception e) {
			// Any failure, library errors included, is wrapped; the document is still disposed.
			throw new DetectException(e);
		} finally {
			if (document != null) {
				document.dispose();
			}
		}
	}

	/**
	 * 文件加章
	 *
	 * @param inputStream
	 *            输入流
	 * @param outputStream
	 *            加章后的输出流
	 * @param sealImageStorage
	 *            印章图片存储
	 * @param info
	 *            印章信息
	 * @throws DetectException
	 */
	public static void addSeal(InputStream inputStream, OutputStream outputStream, IOESEquipment sealImageStorage,
			SealInfo info) throws DetectException {
		String sourcePath = null;
		try {
			sourcePath = store(inputStream);
			addSeal(sourcePath, outputStream, sealImageStorage, info);
		} catch (IOException e) {
			throw new DetectException(e);
		} finally {
			// The temp copy is deleted whether sealing succeeds or fails; the sealed result exists
			// only in outputStream.
			if (sourcePath != null) {
				FileUtils.deleteQuietly(new File(sourcePath));
			}
		}
	}

	/**
	 * 印章信息
	 */
	public static class SealInfo {

		/**
		 * Page selectors for type: first page, last page, all pages.
		 */
		public static final int TYPE_FIRST = 0;// -0	首页
		public static final int TYPE_LAST = -1;// -1	末页
		public static final int TYPE_ALL = -2;// -2	所有页
		private int type;
		private float x;
		private float y;
		private float width;
		private float height;
		private String sealID;

		public SealInfo(int type, String sealID, float x, float y, float width, float height) {
			this.type = type;
			this.sealID = sealID;
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}

		public int getType() {
			return type;
		}

		public float[] getSealBounds() {
			// A new array is built on each call, so changing it does not affect this SealInfo.
			return new float[] { x, y, width, height };
		}

		public String getSealID() {
			return sealID;
		}
	}

	/**
	 * Prints whether the signatures of a fixed local file verify; DetectException is printed,
	 * while an IOException such as a missing file is thrown out of main.
	 */
	public static void main(String[] args) throws IOException {
			try {
				FileInputStream fileInputStream = new FileInputStream("D:/3.ofd");
				System.out.println(verify(fileInputStream));
			} catch (DetectException e) {
				e.printStackTrace();
			}

	}
}
