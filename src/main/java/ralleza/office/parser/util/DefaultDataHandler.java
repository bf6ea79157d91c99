/*
 * Supplies data values and one template for a conversion run. setRawData parses an XML data
 * document, and nextData fills the caller's map in one of two ways: from every leaf element keyed
 * by its XPath when the root is not DataRoot, or from DataRoot/DataInfo records, with ImageFile
 * values loaded as Base64. Image paths and template sources resolve first as URLs and then as zip
 * entries. Sources with the Template prefix are loaded through a shared cache of local files,
 * filled by load, and evicted files are deleted through Cleaner.
 */
package ralleza.office.parser.util;

import ralleza.convert.IDataHandler;
import ralleza.defs.DataValue;
import ralleza.defs.ProviderInfo;
import ralleza.io.RandomAccessFileInputStream;
import ralleza.office.util.ImageUtils;
import ralleza.util.Base64;
import ralleza.util.CacheManager;
import ralleza.util.FileUtils;
import ralleza.util.IOUtils;
import ralleza.util.XMLVisitor;
import ralleza.zip.archivers.zip.ZipArchiveEntry;
import ralleza.zip.archivers.zip.ZipFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 默认数据处理器.
 */
public class DefaultDataHandler implements IDataHandler, CacheManager.ItemLoader<File> {
	private static Log log = LogFactory.getLog(DefaultDataHandler.class);
	private static final String TEMPLATE_PREFIX = "Template://";
	private static final String TEMPLATE_DIR_NAME = "Template";
	private static final String DEFAULT_TEMPLATE = "default";
	/**
	 * Shared by all handlers and limited to 50 template files; an evicted file is deleted, or
	 * queued for retry if deletion fails.
	 */
	private static CacheManager<File> templateCache = CacheManager.newMgr(50, new CacheManager.ItemRejecter<File>() {

		@Override
		public void reject(File item) {
			Cleaner.delete(item);
		}
	});

	private ZipFile zipFile;
	private String templateSource;
	private int pageIndex;
	private Document rawDocument;
	/**
	 * True when the root element's local name is not DataRoot, which switches nextData to
	 * leaf-by-leaf extraction.
	 */
	private boolean flatData;
	/**
	 * zipFile serves image paths and templates without the prefix, and templateSource decides
	 * where getTemplate looks.
	 */
	public DefaultDataHandler(ZipFile zipFile, String templateSource) {

		this.zipFile = zipFile;
		this.templateSource = templateSource;
	}

	public ProviderInfo getProviderInfo() {
		ProviderInfo providerInfo = new ProviderInfo();
		providerInfo.setName("Default Data Handler");
		providerInfo.setCompany("Example Soft");
		providerInfo.setVersion("1.0");
		return providerInfo;
	}

	@Override
	public void setRawData(InputStream is) {
		try {
			// If parsing fails, rawDocument stays null for a new handler and nextData then returns
			// null; the stream is closed either way.
			Document document = XMLVisitor.parse(is, true);
			Element element = document.getDocumentElement();
			rawDocument = document;
			if(!"DataRoot".equals(element.getLocalName())){
				flatData = true;
			}
		} catch (Exception e) {
			log.error(e.getMessage(),e);
		}finally {
			IOUtils.closeQuietly(is);
		}
	}

	@Override
	public boolean hasNextPage() {

		// Reports exactly one page: the first call sees 0 and returns true, and every later call
		// returns false.
		return pageIndex++ == 0;
	}

	@Override
	public String nextData(final Map<String, DataValue> values) {
		// A failed parse yields null, a null map yields the default name without reading data, and
		// every other path also returns "default".
		if(null==rawDocument){
			log.warn("Parse Data.xml error!");
			return null;
		}
		if (values == null) {
			return DEFAULT_TEMPLATE;
		}
		if(flatData){
			// flat data.
			XMLVisitor.each(rawDocument.getDocumentElement(), true, new XMLVisitor.Handler() {

				@Override
				public boolean handle(Element element) {
					// Returning true keeps the traversal going, so non-leaf elements are passed
					// over while their children are still visited.
					if(!XMLVisitor.isLeaf(element))
						return true;
					String dataValue = element.getTextContent();
					// Empty text becomes a null value, but whitespace-only text is kept as it is.
					if (dataValue != null && dataValue.length() == 0)
						dataValue = null;
					String key = XMLVisitor.toXPath(element);
					values.put(key, new DataValue(key, dataValue));
					return true;
				}
			});
		}else{
			// standard data.
			Map<String, String> imageFilePaths = new LinkedHashMap<String, String>();
			// The map is keyed by the Name attribute while the value keeps the element's XPath; if
			// several records share a Name, the last one wins in both maps.
			List<Element> elements = (List<Element>) (List) XMLVisitor.listByXPath(rawDocument.getDocumentElement(), "/DataRoot/DataInfo");
			for (Element element : elements) {
				String name = element.getAttribute("Name");
				String value = element.getAttribute("Value");
				String type = element.getAttribute("Type");
				// A blank Value attribute falls back to the trimmed text, e.g. a record with
				// Type="ImageFile" and text " a/b.jpg " yields "a/b.jpg" and is queued as an
				// image.
				if(value==null || "".equals(value.trim()))
					value = element.getTextContent()!=null?element.getTextContent().trim():"";
				if ("ImageFile".equalsIgnoreCase(type)) {
					imageFilePaths.put(name, value);
				}
				values.put(name, new DataValue(XMLVisitor.toXPath(element), value));
			}
			// -- 处理图片载入.
			if (!imageFilePaths.isEmpty()) {
				for (Map.Entry<String, String> entry : imageFilePaths.entrySet()) {
					String key = entry.getKey();
					String path = entry.getValue();
					// "Empty", "null" in any case, or an empty path replaces the value with a
					// blank JPEG in Base64; if encoding fails, the plain value stored above stays.
					if (null == path || "Empty".equalsIgnoreCase(path) ||"null".equalsIgnoreCase(path)|| path.length() < 1) {
						try {
							// -- 清空内容
							byte[] data = ImageUtils.encodeToBytes(ImageUtils.getBlankImage(), "jpg");
							String base64 = Base64.encodeToString(data, false);
							values.put(key, new DataValue(key, DataValue.VALUETYPE_BASE64, base64));
						} catch (IOException e) {
							// ignore
						}
						continue;
					}
					InputStream is = null;
					try {
						is = openEntry(path);
						byte[] data = IOUtils.toByteArray(is);
						String base64 = Base64.encodeToString(data, false);
						values.put(key, new DataValue(key, DataValue.VALUETYPE_BASE64, base64));
					} catch (Exception e) {
						log.error("将"+path+"转换为base64字符串时异常",e);
					} finally {
						IOUtils.closeQuietly(is);
					}
				}
			}
		}
		return DEFAULT_TEMPLATE;
	}

	/**
	 * A string with no known scheme throws MalformedURLException and falls through to the zip, and
	 * an I/O failure on a valid URL is logged and also falls through. The zip is tried with the
	 * path as given and then without a leading slash, e.g. "/Res/a.png" then "Res/a.png". Returns
	 * null when nothing is found, and the caller closes the stream.
	 */
	protected InputStream openEntry(String path) {
		if (path == null) {
			return null;
		}
		// -- 从url引入,如使用私有协议需通过其他方式解决.
		try {
			URL imageUrl = new URL(path);
			return imageUrl.openStream();
		} catch (MalformedURLException e) {
			// ignore, 1st:not a url path.
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}

		ZipArchiveEntry entry = zipFile.getEntry(path);
		if (entry == null && path.startsWith("/")) {
			entry = zipFile.getEntry(path.substring(1));
		}
		if (entry == null) {
			log.warn("无法得到Zip中的 " + path);
			return null;
		}
		try {
			return zipFile.getInputStream(entry);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
		return null;
	}

	@Override
	public InputStream getTemplate(String tpl) {
		// Only the name returned by nextData is served; any other name yields null.
		if (!DEFAULT_TEMPLATE.equals(tpl)) {
			return null;
		}
		try {
			if(log.isDebugEnabled())
				log.debug("Load template : "+templateSource);
			if (templateSource.startsWith(TEMPLATE_PREFIX)) {
				String name = templateSource.substring(TEMPLATE_PREFIX.length());
				File file = templateCache.get(name, this);
				if (file != null && file.exists()) {
					if(log.isDebugEnabled())
						log.debug("User cache file : "+file.getName());
					return new RandomAccessFileInputStream(file, false);
				} else {
					throw new IOException("Template " + name + " not found from server!");
				}
			} 
			// Sources without the prefix are resolved like image paths.
			return openEntry(templateSource);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
		}
		return null;
	}

	@Override
	public File load(String name) throws Exception {
		if(log.isDebugEnabled())
			log.debug("Remote template : "+templateSource);
		File dir = new File(System.getProperty("user.dir"), TEMPLATE_DIR_NAME);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File templateFile = new File(dir, UUID.randomUUID().toString() + ".tpl");
		File template = null;
		if(name.contains(":"))try {
			// -- 如果在当前系统,则复制
			URL file = new URL(name);
			if("file".equalsIgnoreCase(file.getProtocol())) {
				if(log.isDebugEnabled())
					log.debug("It's local file!");
				FileUtils.copyFile(new File(file.toURI()), templateFile);
			}else {
				FileUtils.copyURLToFile(file, templateFile);
			}
			template = templateFile;
		} catch (Exception e) {
			log.error(e.getMessage(),e);
		}
		if (template == null)
			template = WebClient.template(name, templateFile);
		if(log.isDebugEnabled())
			log.debug("Download template "+name+" "+(template != null));
		if(template==null)
			Cleaner.delete(templateFile);
		return template;
	}
}
