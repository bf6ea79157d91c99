/*
 * Merges OFD inputs into one document and first indexes every page that carries a web URL.
 * prepareDocBody walks the inputs in output order and gives each page a running index, starting
 * after any pages already in the maker's document. It records, for each URL, its timestamps mapped
 * to page indexes. With no outline, the order follows the components. With an outline, it follows
 * outlined components depth-first, then any components the outline never references. appendFile
 * then appends only the inputs that resolve to an existing OFD file.
 */
package ralleza.office.parser.impl;

import ralleza.detect.Detectors;
import ralleza.office.EDFDocumentMaker;
import office.dom.edf.EDFDocument;
import office.dom.edf.OfdMetadataReader;
import ralleza.office.parser.jaxb.CTComponentType;
import ralleza.office.parser.jaxb.CTFileType;
import ralleza.office.parser.jaxb.CTOutlineNode;
import ralleza.office.parser.jaxb.FileRoot;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MergeParser extends HTMLParser {
	private static Log logger = LogFactory.getLog(MergeParser.class);

	@Override
	protected EDFDocumentMaker initMaker() {
		return super.initMaker();
	}

	@Override
	protected void prepareDocBody(FileRoot.DocBody docBody, FileRoot.Outline outline) throws Exception {
		if (logger.isDebugEnabled()) {
		    logger.debug("Check URL links ...");
		}
		EDFDocument doc = getMaker().getEDFDocument();
		// The running page index starts after the pages already present, so indexes match
		// positions in the final merged document.
		int count = doc == null ? 0 : doc.getChildrenCount();

		// 遍历所有可输出的 OFD , 汇总所有的 URL 和 TimeStamp
		Map<String, Map<Long, Integer>> uriMaps = new HashMap<String, Map<Long, Integer>>();
		if (outline == null) {
			List<CTComponentType> components = docBody.getComponent();
			if (components == null || components.isEmpty())
				return;
			for (CTComponentType component : components) {
				CTFileType file = component.getFile();
				if (file == null)
					continue;
				count = collectUrlTimestamps(count, file, uriMaps);
			}
		} else {
			List<CTOutlineNode> nodes = outline.getNode();
			if (nodes.isEmpty())
				return;
			// A LinkedHashMap keeps the components in body order for the pass that handles
			// unreferenced components.
			Map<String, CTFileType> id_map = new LinkedHashMap<String, CTFileType>();
			if (docBody != null) {
				for (CTComponentType component : docBody.getComponent()) {
					CTFileType fileType = component.getFile();
					if (fileType != null) {
						String id = component.getID();
						if (id != null)
							id_map.put(id, fileType);
					}
				}
			}
			// Components reached through the outline are recorded here so the later loop does not
			// index them twice.
			Set<CTFileType> childs = new HashSet<>();
			for (CTOutlineNode node : nodes)
				count = collectOutlineComponents(id_map, childs, node, count, uriMaps);

			for (CTFileType file : id_map.values()) {
				if (childs.contains(file))
					continue;
				count = collectUrlTimestamps(count, file, uriMaps);
			}
		}
		super.setURIMap(uriMaps);
	}

	/**
	 * Pre-order walk: a node's own component is counted before its children, and a missing or
	 * unknown ID adds nothing.
	 */
	private int collectOutlineComponents(final Map<String, CTFileType> id_map, final Set<CTFileType> childs,
										 final CTOutlineNode node, int count,
										 Map<String, Map<Long, Integer>> uriMaps) throws Exception {
		if (node == null)
			return count;

		String id = node.getComponentID();
		if (id != null && id_map.containsKey(id)) {
			CTFileType file = id_map.get(id);
			childs.add(file);
			count = collectUrlTimestamps(count, file, uriMaps);
		}

		for (CTOutlineNode n : node.getNode())
			count = collectOutlineComponents(id_map, childs, n, count, uriMaps);

		return count;
	}

	private int collectUrlTimestamps(int count, CTFileType file, Map<String, Map<Long, Integer>> uriMaps)
			throws IOException {
		File res_file = fetchResourceFile(file.getFileLoc(), file.getFormat());
		if (res_file == null || !Detectors.isOFD(res_file))
			return count;

		OfdMetadataReader reader = new OfdMetadataReader(res_file);
		try {
			final int page_count = reader.getPageCount();
			for (int i = 0; i < page_count; i++) {
				String url = (String) reader.getPageAttribute(i, "WebURL");
				if (url != null) {
					// Only one trailing slash is removed, because the cut happens at the last '/'.
					if (url.endsWith("/"))
						url = url.substring(0, url.lastIndexOf("/"));
					Map<Long, Integer> times = uriMaps.get(url);
					if (times == null) {
						// TreeMap keeps each URL's timestamps in ascending order; an equal
						// timestamp overwrites the earlier page index.
						times = new TreeMap<>();
						uriMaps.put(url, times);
					}

					String time_str = (String) reader.getPageAttribute(i, "WebTimeStamp");
					if (time_str != null) {
						try {
							Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time_str);
							times.put(date.getTime(), count);
						} catch (Exception e) {
							logger.warn("WebTimeStamp 格式不对", e);
							// An unparseable timestamp falls back to the current time, like a
							// missing one.
							times.put(System.currentTimeMillis(), count);
						}
					} else { // timestamps 为空, 使用当前时间戳
						times.put(System.currentTimeMillis(), count);
					}
					if (logger.isDebugEnabled()) {
						logger.debug("  " + url + " -> " + count);
					}
				}
				count++;
			}
		} finally {
			reader.close();
		}
		return count;
	}

	/**
	 * Returns true for inputs that cannot be fetched or are not OFD, so they are skipped without
	 * failing the merge.
	 */
	@Override
	protected boolean appendFile(CTFileType file) throws Exception {
		String format = file.getFormat();
		File res_file = fetchResourceFile(file.getFileLoc(), format);
		if (res_file == null || !Detectors.isOFD(res_file)) {
			logger.warn("Can't fetch input file ,skip...");
			return true;
		}
		if (logger.isInfoEnabled()) {
			logger.info("Append File   : " + file.getFileLoc());
		}
		links++;
		boolean status = getMaker().appendOFD(res_file);
		EDFDocument doc = getMaker().getEDFDocument();
		if (doc != null) {
			// After each append, the merged flag and the maker's resource-uniqueness setting are
			// applied to the document.
			doc.getDocumentAttribute().setKeepResUnique(getMaker().isKeepResUnique());
			doc.getEDFDocAttribute().setMerged(true);
		}
		return status;
	}

	/**
	 * Returns null when the location cannot be fetched, when the fetched path does not exist, or
	 * when an IOException occurs, which is logged.
	 */
	private File fetchResourceFile(String location, String format) {
		try {
			String res_file = fetchFile(location, format, true);
			if (res_file == null)
				return null;
			File f = new File(res_file);
			return f.exists() ? f : null;
		} catch (IOException e) {
			logger.warn("Fetch File Error:" + e.getMessage());
			return null;
		}
	}
}
