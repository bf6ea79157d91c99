/*
 * Encrypts every entry of a zip package through an equipment object and writes a new zip in which
 * each encrypted entry gets a random file name. The new zip also holds a generated plain notice
 * document and, last, an XML manifest under a fixed name that maps the random names back to the
 * original paths and carries the provider info and decrypt seed. decrypt reverses this: it reads
 * the manifest, hands the seed to the equipment, and writes back only the listed entries under
 * their original paths. Both directions share the writeEntry helpers, and toEvp copies envelope
 * metadata between two JAXB models.
 */
package ralleza.office.parser.util;

import ralleza.defs.ProviderInfo;
import ralleza.io.UnclosedInputStream;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.dom.fill.Shape3;
import office.dom.edf.EDFPage;
import office.dom.edf.EDFDocument;
import office.dom.edf.ObjectProperties;
import office.dom.edf.EdfShape;
import office.dom.edf.PathShape;
import office.dom.edf.Layer;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.graphics.Color2;
import ralleza.office.io.EmptyDataPackage;
import ralleza.office.io.OpcPackage;
import ralleza.office.io.edf.EDFOFDWriter;
import ralleza.office.parser.jaxb.FileRoot;
import ralleza.office.parser.jaxb.FileRoot.Decrypt;
import ralleza.office.parser.jaxb.FileRoot.Encrypt;
import ralleza.office.parser.jaxb.FileRoot.Encrypt.PredefineText;
import ralleza.office.parser.jaxb.enc.EncryptList;
import ralleza.office.parser.jaxb.enc.EncryptList.Entries;
import ralleza.office.parser.jaxb.enc.EncryptList.Entries.Entry;
import ralleza.office.parser.jaxb.enc.EncryptList.Provider;
import ralleza.office.parser.jaxb.evp.Envelope;
import ralleza.security.IOECEquipment;
import ralleza.util.IOUtils;
import ralleza.zip.archivers.zip.ZipArchiveEntry;
import ralleza.zip.archivers.zip.ZipArchiveInputStream;
import ralleza.zip.archivers.zip.ZipFile;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 版面文件加密工具类.
 */
public class CipherUtil {

	private static Log log = LogFactory.getLog(CipherUtil.class);
	/**
	 * 存在信封结构中的Entry名,重要,禁止随意改变 
	 */
	private static final String ENCRYPT_LIST_NAME = "EncryptList.xml";

	/** 随机获取Entry名 */
	private static String randomEntryName() {
		// A UUID string is 36 characters with four hyphens, so each name is 32 hex characters and
		// distinct from the others with overwhelming probability.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 
	 * @param equipment
	 *            加密硬件
	 */
	public static void encrypt(ZipFile zip, Encrypt encrypt, IOECEquipment equipment, InputStream raw, OutputStream out)
			throws Exception {
		// Collects one manifest record per input entry, in the order the entries are read.
		Entries entries;
		if (null != null) {
			entries = null;
		} else {
			entries = new Entries();
			// The raw package is read sequentially as a zip stream, while everything produced goes
			// into one new zip wrapped around out.
			ZipArchiveInputStream zais = new ZipArchiveInputStream(raw);
			ZipArchiveEntry entry;
			ZipOutputStream zos = new ZipOutputStream(out);
			while (true) {
				entry = null;
				try {
					// Returns null after the last entry, which ends the loop; an I/O failure is
					// logged and rethrown, so no notice page or manifest is written.
					entry = zais.getNextZipEntry();
				} catch (IOException e) {
					log.error(e.getMessage(), e);
					throw e;
				}
				if (entry == null)
					break;
				Entry e = new Entry();
				entries.getEntry().add(e);
				String pathName = entry.getName();
				String epathName = null;
				e.setPath(pathName);
				// Only the file name is replaced and the folder is kept, e.g.
				// "Doc_0/Pages/Content.xml" becomes "Doc_0/Pages/" plus 32 hex characters, while a
				// root entry such as "a.xml" becomes just the random name.
				int index = pathName.lastIndexOf("/");
				if (index == -1) {
					// 这里表示从根目录开始
					epathName = randomEntryName();
				} else {
					String folder = pathName.substring(0, index + 1);
					epathName = folder + randomEntryName();
				}
				e.setEPath(epathName);
				// writeEntry closes the stream it copies from, but zais must stay readable for the
				// next getNextZipEntry call, so the equipment is given this wrapper rather than
				// zais itself.
				UnclosedInputStream is = new UnclosedInputStream(zais);
				InputStream eis = equipment.encrypt(is);
				// The original path survives only in the manifest record; without it decrypt
				// cannot restore the name.
				writeEntry(zos, epathName, eis);
			}
			IOUtils.closeQuietly(zais);
			// 生成加密提示页面
			OpcPackage pkg = placeDocument(encrypt.getPredefineText());
			for (String name : pkg.entries()) {
				writeEntry(zos, name, pkg.readEntry(name));
			}
			EncryptList encryptList = new EncryptList();
			Provider provider = new Provider();
			encryptList.setProvider(provider);
			// decrypt passes this seed back to the equipment before decrypting any entry, so it
			// must be recorded here.
			ProviderInfo pi = equipment.getProviderInfo();
			provider.setName(pi.getName());
			provider.setCompany(pi.getCompany());
			provider.setVersion(pi.getVersion());
			encryptList.setDecryptSeed(equipment.getDecryptSeed());

			encryptList.setEntries(entries);
			byte[] ENC_bytes = toXmlBytes(encryptList);
			// Written after all entries so the manifest lists every record; decrypt finds it only
			// by this exact name.
			writeEntry(zos, ENCRYPT_LIST_NAME, ENC_bytes);
			// Closing the zip stream writes its central directory and closes out as well; pkg is
			// closed only after its entries have been copied.
			IOUtils.closeQuietly(zos);
			IOUtils.closeQuietly(pkg);
		}
	}

	/**
	 * Marshals the manifest to indented UTF-8 XML in memory, building a new JAXB context on each
	 * call.
	 */
	private static byte[] toXmlBytes(EncryptList encryptList) throws JAXBException {
		JAXBContext context = JAXBContext.newInstance(EncryptList.class);
		Marshaller m = context.createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);// format the xml
																// output
		m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		m.marshal(encryptList, bo);
		return bo.toByteArray();
	}

	/**
	 * Reads a manifest back with a fresh JAXB context; the caller owns and closes the stream.
	 */
	private static EncryptList parseEncryptList(InputStream is) throws JAXBException {
		JAXBContext jc = JAXBContext.newInstance(EncryptList.class);
		Unmarshaller um = jc.createUnmarshaller();
		return (EncryptList) um.unmarshal(is);
	}

	/**
	 * A null name or null data writes nothing and raises no error; an empty array still writes an
	 * empty entry.
	 */
	public static void writeEntry(ZipOutputStream zos, String entryName, byte[] data) throws IOException {
		if (entryName == null || data == null)
			return;
		zos.putNextEntry(new ZipEntry(entryName));
		zos.write(data);
		zos.closeEntry();
	}

	/**
	 * The input stream is closed even when the copy fails, but the entry is then left open because
	 * closeEntry is not reached.
	 */
	public static void writeEntry(ZipOutputStream zos, String entryName, InputStream is) throws IOException {
		if (entryName == null || is == null)
			return;
		zos.putNextEntry(new ZipEntry(entryName));
		try {
			IOUtils.copy(is, zos);
		} finally {
			IOUtils.closeQuietly(is);
		}
		zos.closeEntry();
	}

	/**
	 * 生成加密提示页面
	 */
	public static OpcPackage placeDocument(PredefineText predefineText) throws Exception {
		// Builds a one-page document whose single layer holds one path shape drawing the notice
		// text, persists it into an in-memory package and returns that package; the caller must
		// close it.
		EmptyDataPackage sdp = new EmptyDataPackage();
		EDFDocument document = new EDFDocument(sdp);
		document.setEntryName("Doc_0/Document.xml");
		document.setModified(true);
		
		EDFPage page = new EDFPage();
		page.setModified(true);
		document.add(page);

		Layer layer = new Layer();
		page.appendChild(layer);

		PathShape pathShape = new PathShape();
		layer.addShape((EdfShape) pathShape);

		// The page content size is used below to center the text shape.
		float pageWidth = page.getContentWidth();
		float pageHeight = page.getContentHeight();

		String fontName = "宋体";
		float fontSize = 72;
		Color2 fontColor = Color2.DEFAULT;
		String defaultText = "文档已加密";
		// When predefineText is present all four values replace the defaults at once, with no
		// per-value fallback if one of them is missing.
		if (predefineText != null) {
			fontName = predefineText.getTextFont();
			fontSize = predefineText.getTextSize();
			fontColor = Color2.parse(predefineText.getTextColor());

			defaultText = predefineText.getValue();
		}

		ObjectProperties properties = pathShape.getProperties();
		properties.setOutlineStyle(fontColor);
		properties.setFillStyle(Fill.createSolid(fontColor));
		properties.setFilled(true);
		properties.setStroked(false); // 是否渲染轮廓
		// -- 加密文字
		document.getPointScale();
		// The size is truncated to an integer, e.g. 10.5 becomes 10.
		Font font = new Font(fontName, Font.PLAIN, (int) fontSize);
		// The outline comes from an identity transform without anti-aliasing or fractional
		// metrics, so its coordinates are relative to the text baseline and the top of the bounds
		// has a negative y.
		Shape shape = font.createGlyphVector(new FontRenderContext(new AffineTransform(), false, false), defaultText).getOutline();
		Rectangle2D bounds = shape.getBounds2D();

		// Centers the box: a page 210 wide with text 150 wide gives x = (210 - 150) / 2 = 30, and
		// y is found the same way from the heights.
		pathShape.setX((float) ((pageWidth - bounds.getWidth()) / 2));
		pathShape.setY((float) ((pageHeight - bounds.getHeight()) / 2));
		pathShape.setWidth((float) bounds.getWidth());
		pathShape.setHeight((float) bounds.getHeight());

		// Moves the top-left corner of the outline bounds to the origin, e.g. bounds at (2, -60)
		// shift by (-2, 60), so the path coordinates start at the shape's own x and y.
		AffineTransform translate = AffineTransform.getTranslateInstance(-bounds.getX(), -bounds.getY());

		EmbedGraph graph = new EmbedGraph();
		GeneralPath rPath = new GeneralPath(translate.createTransformedShape(shape));
		graph.setShape(new Shape3.PathData(rPath));
		document.getEmbedGraphByObj(graph); // 获取或生成嵌入资源
		pathShape.setPath(graph);
		// 持久化到数据包中
		EDFOFDWriter.persist(document);
		return sdp;
	}

	public static void decrypt(ZipFile zip, Decrypt decrypt, IOECEquipment equipment, File file, OutputStream decryptedOut) throws Exception {
		// The archive is opened from the file for random access by entry name; the manifest must
		// be present or an IOException is raised.
		ZipFile zf = new ZipFile(file);
		try {
			ZipArchiveEntry encE = zf.getEntry(ENCRYPT_LIST_NAME);
			if (encE == null) {
				throw new IOException("Not found " + ENCRYPT_LIST_NAME);
			}
			InputStream is = zf.getInputStream(encE);
			EncryptList encrypt = parseEncryptList(is);
			// The seed must be on the equipment before the first decrypt call below.
			equipment.setDecryptSeed(encrypt.getDecryptSeed());
			Entries entries = encrypt.getEntries();
			// Maps each random entry name to its original path; if two records share a random
			// name, the later one wins.
			Map<String, String> cache = new HashMap<String, String>();
			if (entries != null) {
				List<Entry> entryList = entries.getEntry();
				for (Entry entry : entryList) {
					cache.put(entry.getEPath(), entry.getPath());
				}
			}
			Enumeration<ZipArchiveEntry> entrys = zf.getEntries();
			ZipOutputStream zos = new ZipOutputStream(decryptedOut);
			while (entrys.hasMoreElements()) {
				ZipArchiveEntry entry = entrys.nextElement();
				String name = entry.getName();
				String node = cache.get(name);
				// Entries without a manifest record, such as the notice document and the manifest
				// itself, are skipped, so the output holds only restored entries.
				if (null == node) {
					continue;
				}
				InputStream eis = zf.getInputStream(entry);
				InputStream dis = equipment.decrypt(eis);
				// writeEntry closes the decrypting stream after copying it.
				writeEntry(zos, node, dis);
			}
			IOUtils.closeQuietly(zos);
		} finally {
			// The zip file is closed even when parsing or copying fails; the output zip is closed
			// only after a successful pass.
			ZipFile.closeQuietly(zf);
		}
	}
	
	/**
	 * The structure is always "ZIP" and env's meta must be non-null, since its fields are read
	 * unconditionally; permission and password are copied only when present, only the password
	 * type is carried over, and a present key yields an empty Key.
	 */
	public static Envelope toEvp(FileRoot.Envelope env){
		Envelope evp = new Envelope();
		evp.setStructure("ZIP");
		
		Envelope.Meta meta = new Envelope.Meta();
		evp.setMeta(meta);
		FileRoot.Envelope.Meta oldMeta = env.getMeta();
		meta.setDocId(oldMeta.getDocId());
		meta.setDocTitle(oldMeta.getDocTitle());
		meta.setEndDate(cloneCalendar(oldMeta.getEndDate()));
		meta.setMiJi(oldMeta.getMiJi());
		meta.setReceiver(oldMeta.getReceiver());
		meta.setSender(oldMeta.getSender());
		meta.setStartDate(cloneCalendar(oldMeta.getStartDate()));
		meta.setTimeStamp(cloneCalendar(oldMeta.getTimeStamp()));
		
		FileRoot.Envelope.Permission oldPer = env.getPermission();
		if(oldPer!=null){
			Envelope.Permission per = new Envelope.Permission();
			evp.setPermission(per);
			per.setCopy(oldPer.isCopy());
			per.setPrint(oldPer.isPrint());
			per.setSaveAs(oldPer.isSaveAs());
		}
		
		FileRoot.Envelope.Password oldPwd = env.getPassword();
		if(oldPwd!=null){
			Envelope.Password pwd = new Envelope.Password();
			evp.setPassword(pwd);
			pwd.setType(oldPwd.getType());
		}
		
		if(env.getKey()!=null){
			evp.setKey(new Envelope.Key());
		}
		
		
		return evp;
	}

	/**
	 * Makes an independent copy through a GregorianCalendar round trip; if no DatatypeFactory can
	 * be created, the error is logged and null is returned, so that date is dropped instead of
	 * failing the whole copy.
	 */
	private static XMLGregorianCalendar cloneCalendar(XMLGregorianCalendar cal) {
		if (cal == null) {
			return null;
		} else {
			GregorianCalendar gcal = cal.toGregorianCalendar();
			try {
				return DatatypeFactory.newInstance().newXMLGregorianCalendar(gcal);
			} catch (DatatypeConfigurationException e) {
				log.error(e.getMessage(), e);
			}
		}
		return null;
	}

	/**
	 * Builds an envelope holding only a structure and a start date and prints it as XML to
	 * standard output, with an adapter that prints each calendar it is handed.
	 */
	public static void main(String[] args) {
		Envelope evp = new Envelope();
		evp.setStructure("ZIP");

		Envelope.Meta meta = new Envelope.Meta();
		evp.setMeta(meta);

		try {
			DatatypeFactory instance = DatatypeFactory.newInstance();
			XMLGregorianCalendar time = instance.newXMLGregorianCalendar(new GregorianCalendar(2016, 5, 1));
			meta.setStartDate(time);

			// 将对象输出成xml
			JAXBContext jc = JAXBContext.newInstance(Envelope.class);
			Marshaller enc = jc.createMarshaller();
			enc.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);// format the
																	// xml output
			enc.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
			enc.setAdapter(new XmlAdapter<String, XMLGregorianCalendar>() {

				@Override
				public XMLGregorianCalendar unmarshal(String v) throws Exception {
					System.out.println(v);
					return null;
				}

				@Override
				public String marshal(XMLGregorianCalendar v) throws Exception {
					System.out.println(v);
					return null;
				}
			});
			enc.marshal(evp, new OutputStreamWriter(System.out));

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
