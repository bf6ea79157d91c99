/*
 * Converts web pages to OFD one at a time, appends each result to the document being built, and
 * then rewrites links between those pages into jumps inside the document. appendHTML,
 * firstFileURL, setURIMap and the appendOFD override fill uriMap. It maps each page URL to a map
 * of time key to the index of the page where that URL's content starts. convertLinks must run
 * after those calls. It walks pages not yet visited, reads each page's timestamp, and passes pages
 * with overlays to newConvertLinks and the rest to oldConvertLinks. Links whose URL resolves in
 * uriMap become type-0 links to an EdfFrame target.
 */
package ralleza.office;

import ralleza.convert.Convertors;
import ralleza.convert.PoolNotFoundException;
import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfContainer;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfFrame;
import office.dom.edf.EdfRoot;
import office.dom.edf.EdfShape;
import office.dom.edf.EdfShape2;
import office.dom.edf.EdfValueConverter;
import office.dom.edf.Hyperlink;
import office.dom.edf.Layer;
import office.dom.edf.PageSetup;
import ralleza.office.dom.uof.ItemContainer;
import ralleza.office.dom.uof.ItemList;
import ralleza.office.dom.uof.MetaInfo;
import ralleza.office.dom.uof.UOFDocument;
import ralleza.office.parser.ParserException;
import ralleza.util.StringTool;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 维护HTML 到 OFD 的转换，以及链接的对应关系(单个HTML文档多次转换对应一个OFD文档)
 */
public class HTMLToOFDMaker extends EDFDocumentMaker{

	private static final Log logger = LogFactory.getLog(HTMLToOFDMaker.class);
	/**
	 * Keyed by URL, trimmed by addURIMap; adding a URL again replaces its earlier entry. It is
	 * created lazily, so convertLinks treats null as nothing to convert.
	 */
	private Map<String,Map<Long,Integer>> uriMap =null;
	
	/**
	 * Index of the next page convertLinks will visit. It is -1 until the first call, then left at
	 * the page count, so a later call only handles pages appended since.
	 */
	private int currentPage  = -1;

	/**
	 * 通过目标的HTML地址到HTML文档的转换结果，首先将HTML转换成OFD，并将转转换后的文档内容合入主生成文档中
	 * @throws Exception
	 */
	public boolean appendHTML(String htmlURI) throws Exception {
		boolean res = false;

		// Scratch files go under the system temp directory, in h2tmp and a subfolder named by the
		// current date string; createTempFile throws IOException if that folder is missing.
		File tempDir = new File(System.getProperty("java.io.tmpdir"),"h2tmp");
		tempDir = new File(tempDir, StringTool.getCurrentDateString());
		if(!tempDir.exists())
			tempDir.mkdirs();
		final  File tmpOFDFile = File.createTempFile("HTML_", ".ofd", tempDir);
		
		// 将HTML文件转换为OFD文件保存到本地
		try {
			res = convert(htmlURI,tmpOFDFile.getAbsolutePath());

			if (res) {
				if (logger.isDebugEnabled())
					logger.debug("Finish HTML -> OFD");
				// 将转换后的数据加载进本地缓存文档
				EDFDocument doc = getEDFDocument();
				// The offset is taken before appending, so it is the index the first new page will
				// get: with 4 pages already present, the URL maps to page 4. An absent document
				// counts as 0.
				addURIMap(htmlURI, doc==null ? 0 : doc.getChildrenCount());
				
				res = appendOFD(tmpOFDFile,htmlURI);
			}

		} finally {
			// Queued for later deletion whether conversion succeeded, returned false or threw; the
			// file is not removed here.
			cleanupFiles.add(tmpOFDFile);
		}


		return res;
	}

	/**
	 *  将HTML文件转换为OFD文件
	 * @param htmlUri
	 * @param tmpOFDFile
	 * @return
	 * @throws Exception 
	 */
	protected boolean convert(String htmlUri, String tmpOFDFile) throws Exception{
		// 两次都失败则跳出，直接抛出异常，来结束转换任务
		int count = 0;
		Exception ex = null;
		// Two attempts at most. A missing conversion pool aborts at once as a ParserException; any
		// other exception is kept and the next attempt is made. If the first attempt throws and
		// the second returns false, the stored exception is still thrown; only two plain false
		// returns give false.
		do{
			try {
				if(Convertors.toOFD("html", htmlUri, tmpOFDFile, null)){
					return true;
				}
			} catch (PoolNotFoundException e) {
				throw new ParserException(ParserException.Mask.CONVERT_POOL_NULL, e);
			} catch (Exception e) {
				ex = e;
			}
			count++;
		}while(count < 2);
		logger.warn("Retry more than 3, give up!");
		if(ex != null)
			throw ex;
		else
			return false;
		
	}

	
	/**
	 * Each call starts a fresh TreeMap holding only key 0, so any earlier times recorded for the
	 * same URL are dropped.
	 */
	private void addURIMap(String docPath, int offset) {
		if(uriMap == null)
			uriMap = new LinkedHashMap<String,Map<Long,Integer>>();
		docPath = docPath.trim();//去除最前的空白（包含换行），暂时只考虑命令行直接输入的情形
		Map<Long,Integer> uriInfo = new TreeMap<Long,Integer>();
		uriMap.put(docPath,uriInfo);
		uriInfo.put(0l, offset);
	}
	
	
	/**
	 * 从文档扩展信息中读取页面的WebUrl，记录URI与页码的对应关系
	 * @throws IOException
	 */
	public void firstFileURL() throws IOException {
		EDFDocument doc = getEDFDocument();
	    if(doc.getExtensionContainer() != null){
			ItemContainer container = doc.getExtensionContainer();
			if (container == null)
				return;
			
			if (container.getItems() == null)
				return;
			
			if (container.getItems().isEmpty())
				return;
			
			// Only entries whose node is an EDFPage count. The property is tried as WebUrl, then
			// WebURL, and the page's index in this document becomes the URL's offset.
			Iterator<MetaInfo> iterator = container.getItems().iterator();
			while(iterator.hasNext()){
				MetaInfo next = iterator.next();
				if (next.getNode() instanceof UOFDocument) {
					 
				}else if (next.getNode() instanceof EDFPage) {
					EDFPage page = (EDFPage) next.getNode();
					String pattern = (String) next.getProperty("WebUrl");
					if (pattern ==null) {
						pattern=(String) next.getProperty("WebURL");
					}
					if (pattern !=null) {
						addURIMap(pattern, doc.getPageindex(page.getIdentifier()));
					}
				}
			}
		}
	}

	/**
	 * 批量赋予uriMap
	 * @param uriMap 目标uriMap
	 */
	public void setURIMap(Map<String, Map<Long, Integer>> uriMap) {
		if(this.uriMap == null)
			this.uriMap = new LinkedHashMap<String, Map<Long,Integer>>();
		this.uriMap.putAll(uriMap);
	}
	
	/**
	 * 重写appendOFD方法，以维护URI和OFD页面之间的关系
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void appendOFD(EDFDocument doc, String rootUri, int id, boolean hyper, Set<Integer> secretPages) throws IOException {
		// The base append runs first, so the pages are in the main document before their indices
		// are looked up below.
		super.appendOFD(doc,rootUri,id,hyper,secretPages);
		
		// Page URLs are read from the appended document's extension metadata only when no root URI
		// is passed. The index comes from the main document, found by page identifier.
		if(rootUri==null && doc.getExtensionContainer()!=null){
			ItemContainer container = doc.getExtensionContainer();
			if (container == null)
				return;
			
		Iterator<MetaInfo> iterator = container.getItems().iterator();
			while(iterator.hasNext()){
			MetaInfo next = iterator.next();
			  if (next.getNode() instanceof UOFDocument) {
				 
			}else if (next.getNode() instanceof EDFPage) {
				EDFPage page = (EDFPage) next.getNode();
				String pattern = (String) next.getProperty("WebUrl");
						if (pattern ==null) {
							pattern=(String) next.getProperty("WebURL");
						}
				if (pattern !=null) {
				addURIMap(pattern, getEDFDocument().getPageindex(page.getIdentifier()));
				}
			  }
			}
		}
	}

	/**
	 * 处理相对、绝对链接使之转成GoToAction
	 * 
	 * @throws Exception
	 */
	public void convertLinks() throws Exception {
		if (this.uriMap == null)// 没有转换信息
			return;
		if(uriMap.size()<1)
			return;

		if (logger.isDebugEnabled())
			logger.debug("Process links, cached " + uriMap.size() + " relations");

		EDFDocument doc = getEDFDocument();
		// count is read once, so pages added while links are being converted are not visited in
		// this call.
		int count = doc.getChildrenCount();
		if (currentPage < 0)
			currentPage = 0;
		doc.setModified(true);
		// Without an annotation page container nothing is processed and currentPage stays where it
		// was.
		EdfContainer container = doc.getAnnotPageContainer();
		if (container != null) {
			container.setModified(true);
			for (; currentPage < count; ++currentPage) {

				EDFPage page = (EDFPage) doc.getChildAt(currentPage);

				if (logger.isDebugEnabled())
					logger.debug(" Process page " + currentPage + " URL to action");
				String timeStamp =null;
				String webURL =null;
				PageSetup pageAttrs = page.getPageAttributes();//获取页的timeStamp、webUrl信息
				
				// The page setup carries the extension data: paper source holds the capture
				// timestamp and paper name the web URL, which is only logged here.
				timeStamp = pageAttrs.getPaperSource();
				webURL = pageAttrs.getPaperName();
				if(logger.isDebugEnabled())
					logger.debug(" Ext attribute ： timestamp = "+timeStamp + ", weburl = "+webURL);
				
				// Pages with overlays use the overlay layout; null overlays fall back to the
				// layer-based scan.
				List<EdfRoot> overlays = page.getOverlays();
				if(overlays!=null){
					newConvertLinks(overlays, timeStamp, doc);
				}else{
					oldConvertLinks(timeStamp,page,doc);
				}
			}
		}
		
	}
	
	/**
	 * timeStamp对应的页码
	 * @param timeStamp 时间戳
	 * @param webURL WebURL链接
	 * @return
	 */
	private Integer getPageIndex(String timeStamp,String webURL){
		// date stays 0 when the timestamp is missing or does not parse as yyyy-MM-dd HH:mm:ss. A
		// date of 0 is never greater than the key 0 that addURIMap stores.
		long date =0;
		if(timeStamp!=null){
			try {//2016-10-01 00:55:28 形式
				date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(timeStamp).getTime();
			} catch (Exception e) {
				logger.error("HtmlToOFDMaker.convertLinks()  timestamp format error = "+timeStamp, e);
			}
		}

		// webURL must not be null, because a miss leads to endsWith. A miss is retried with the
		// trailing slash removed or added, so a/b/ and a/b match each other.
		Map<Long, Integer> map = uriMap.get(webURL);// 二元组中第一个数据是时间，第二个数据是该链接对应的页码
		if (map == null) {
			// 地址末尾带或不带 / 时，这里可以处理
			String weburl = null;
			if (webURL.endsWith("/"))
				weburl = webURL.substring(0, webURL.lastIndexOf("/"));
			else
				weburl = webURL + "/";
			map = uriMap.get(weburl);
			if (map == null) {
				// 全局映射表中不存在这一项的信息
				return null;
			}
		}

		// 相对链接三种情形1：且时间戳指定、对应转换次数与时间戳条件均满足
		// 2：可能没有指定时间戳，则以map中的第一个情形作为条件，3：可能第一次请求的相对链接早于相应的绝对链接的时间戳，以绝对链接的第一次特转为条件
		// 现在采用真个处理逻辑
		Integer page = null;//根据时间戳找到最新的页
		long time = Long.MAX_VALUE;
		// Keys below date keep the page with the smallest gap; any key at or above date overwrites
		// page. With a TreeMap's ascending keys the last entry decides. For map {0:3, 1000:7} and
		// date 500, page goes 3 then 7. With date 2000 the gaps 2000 and 1000 also pick 3 then 7.
		for (Entry<Long, Integer> entry : map.entrySet()) {
			long key = entry.getKey();
			if (date > key) {// 目标时间比已缓存的时间要大表示是针对这个的链接
				if (Math.abs(date - key) < time) {
					time = Math.abs(date - key);
					page = entry.getValue();// target pageIdx
				}

			} else {
				// 网页访问的时间戳早于转换的时间时，直接取该页
				page = entry.getValue();
			}
		}

		if (page == null) { // 没有找到对应的页
			return null;
		}
		
		return page;
	}
	
	/**
	 * 老的版本HTML转换成ofd文档的方法
	 * 
	 * @param timeStamp 时间戳
	 * @param page 页
	 * @param doc 文件
	 */
	@SuppressWarnings("unchecked")
	public void oldConvertLinks(String timeStamp,EDFPage page,EDFDocument doc){
		// Layer type 5 is searched first; if it is absent or empty, type 3 is used, and a page
		// with neither is skipped.
		Layer layer = page.findChildByType((byte) 5);

		if (layer == null || layer.getChildrenCount() < 1) {
			layer = page.findChildByType((byte) 3);
			if (layer == null || layer.getChildrenCount() < 1) {
				return;
			}
		}
		int count = layer.getChildrenCount();
		for (int idx = 0; idx < count; ++idx) {
			EdfShape shape = (EdfShape) layer.getChildAt(idx);
			List<Hyperlink> children = shape.getLinks();
			if (children == null)
				continue;
			for (Hyperlink l : children) {
				// Only links with type code 2 carry a URL to resolve; other links are left
				// unchanged.
				if (l.getTypeCode() != 2)
					continue;

				String rel = l.getUrl();
				if (rel == null)
					continue;

				// One trailing slash is dropped before lookup; getPageIndex can still match a key
				// stored with the slash by adding it back.
				if (rel.endsWith("/"))
					rel = rel.substring(0, rel.lastIndexOf("/"));

				Integer pageIdx = getPageIndex(timeStamp,rel);
				if (pageIdx == null) {// 跨文档不转出
					continue;
				}

				if (logger.isDebugEnabled())
					logger.debug(" Find link ‘" + rel + "’ with page ‘" + pageIdx + "’ rel, change to GoToAction");

				// The target opens page pageIdx in XYZ fit at left 10, top 10, zoom 1. It is also
				// added to the bookmark list when that list exists.
				EdfFrame frame = new EdfFrame(pageIdx);
				ItemList bm = doc.getBMarkContainer();
				if (bm != null) {
					bm.addItem(frame);
				}

				frame.setFitType(EdfValueConverter.parseDestinationFit("XYZ")); // fit type
				frame.setLeft(10.0f);
				frame.setTop(10.0f);
				frame.setZoom(1.0f);

				// The new type-0 link takes the old link's index, which keeps the link order
				// within the shape.
				int i = children.indexOf(l);
				children.remove(i);

				Hyperlink link = new Hyperlink();
				link.setTypeCode(0);
				link.setDestination(frame);
				children.add(i, link);

			}
		}
	}
	
	/**
	 * Gives a shape with no links a jump when its container's properties carry a non-blank web URL
	 * that resolves in uriMap; blank or unresolved URLs add nothing.
	 */
	private void addAction(String timeStamp,EdfContainer2 container,EdfShape2 shape,EDFDocument doc){
		if(container.getDocProperties()==null)//url
			return;
		
		String rel = container.getDocProperties().getWebURL();
		
		boolean hasRel = rel !=null &&!"".equals(rel.trim());
		if(!hasRel)
			return;

		Integer pageIdx =  getPageIndex(timeStamp,rel);
		if (pageIdx == null) {// 跨文档不转出
			return;
		}
		
		if (logger.isDebugEnabled())
			logger.debug(" Find link ‘" + rel + "’ with page ‘" + pageIdx + "’ rel, change to GoToAction");

		Hyperlink hl =new Hyperlink();
		EdfFrame frame = new EdfFrame(pageIdx);
		ItemList bm = doc.getBMarkContainer();
		if (bm != null) {
			bm.addItem(frame);
		}

		frame.setFitType(EdfValueConverter.parseDestinationFit("XYZ")); // fit type
		frame.setLeft(10.0f);
		frame.setTop(10.0f);
		frame.setZoom(1.0f);

		hl.setTypeCode(0);
		hl.setDestination(frame);
		shape.addLink(hl);
	}
	
	/**
	 * 最新的HTML转换成ofd文档的情况
	 * @param timeStamp 时间戳
	 * @param doc 文件
	 */
	@SuppressWarnings("unchecked")
	public void newConvertLinks(List<EdfRoot> overlays,String timeStamp,EDFDocument doc){
		
		// Each overlay holds EdfContainer2 children, and each of those holds EdfShape2 shapes; the
		// casts assume that layout.
		for (EdfRoot overlay : overlays) {//一张图片对应一个overlay容器
			int shapeCount = overlay.getChildrenCount();
			for (int idx = 0; idx < shapeCount; ++idx) {
				overlay.setModified(true);//保证调用isChanged为true
				EdfContainer2 container =(EdfContainer2) overlay.getChildAt(idx);
				int childrenCount = container.getChildrenCount();
				
				for (int i=0;i<childrenCount;i++){
					EdfShape2 shape = (EdfShape2) container.getChildAt(i);
					int linkNum = shape.getLinkCount();

					// linkNum is read before addAction runs, so a link added there is not visited
					// by the loop below.
					if(linkNum ==0){//简单的超链接不包含action时加上action
						addAction(timeStamp, container, shape, doc);
					}
					for (int j = 0; j < linkNum; j++) {
						DocumentApi.MetadataEditor linkInfo = shape.getLinkAt(j);

						if (linkInfo instanceof Hyperlink) {
							Hyperlink hyperInfo = (Hyperlink) linkInfo;
							// Only hyperlinks whose max count is 10 are rewritten.
							if (hyperInfo.getMaxCount() != 10)// 针对编写的超链接，但是不处理pdf或者ofd类型
								continue;
							// A container with no header reference gives no header URL here,
							// as in addAction.
							String rel = container.getDocProperties() == null ? null : container.getDocProperties().getWebURL();
							boolean hasRel = rel !=null &&!"".equals(rel.trim());

							// A non-blank container URL takes priority; without one, the link's
							// own URL is used only when its type code is 2.
							if (hasRel || hyperInfo.getTypeCode() == 2) {
							}else{
								continue;
							}

							String webURL = hasRel?rel:hyperInfo.getUrl(); 
							if (webURL == null)
								continue;

							long date =0;
							if(timeStamp!=null){
								try {//2016-10-01 00:55:28 形式
									date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(timeStamp).getTime();
								} catch (Exception e) {
									logger.error("HtmlToOFDMaker.convertLinks()  timestamp format error = "+timeStamp, e);
								}
							}


							Map<Long, Integer> map = uriMap.get(webURL);// 二元组中第一个数据是时间，第二个数据是该链接对应的页码
							// The chosen URL is written back to the container before any
							// trailing-slash change.
							if (container.getDocProperties() != null)
								container.getDocProperties().setWebURL(webURL);
							// This repeats the lookup in getPageIndex inline, because a miss here
							// also marks the container type 3 and removes the link rather than
							// just skipping it.
							if(map==null){
								// 地址末尾带或不带 / 时，这里可以处理
								if (webURL.endsWith("/"))
									webURL = webURL.substring(0, webURL.lastIndexOf("/"));
								else
									webURL = webURL + "/";
								map = uriMap.get(webURL);
								if (map == null) {
									// 全局映射表中不存在这一项的信息，则将该链接重新指向原位置
									if (container.getDocProperties() != null)
										container.getDocProperties().setType(3);
									// Removing a link here shifts the later links, so j and
									// linkNum are stepped back to match.
									shape.removeLink(linkInfo);
									j--;
									linkNum--;
									continue;
								}
							}
							
							/**
							 *  相对链接三种情形1：且时间戳指定、对应转换次数与时间戳条件均满足
							 *  2：可能没有指定时间戳，则以map中的第一个情形作为条件，3：可能第一次请求的相对链接早于相应的绝对链接的时间戳，以绝对链接的第一次特转为条件
							 *  现在采用真个处理逻辑
							 */
							Integer page = null;//根据时间戳找到最新的页
							long time = Long.MAX_VALUE;
							for (Entry<Long, Integer> entry : map.entrySet()) {
								long key = entry.getKey();
								if (date > key) {// 目标时间比已缓存的时间要大表示是针对这个的链接
									if (Math.abs(date - key) < time) {
										time = Math.abs(date - key);
										page = entry.getValue();// target pageIdx
									}

								} else {
									// 网页访问的时间戳早于转换的时间时，直接取该页
									page = entry.getValue();
								}
							}

							if (page == null) { // 没有找到对应的页
								continue;
							}

							if (logger.isDebugEnabled())
								logger.debug(" Find link ‘" + webURL + "’ with page ‘" + page
										+ "’ rel, change to GoToAction");

							EdfFrame frame = new EdfFrame(page);
							ItemList bm = doc.getBMarkContainer();
							if (bm != null) {
								bm.addItem(frame);
							}

							frame.setFitType(EdfValueConverter.parseDestinationFit("XYZ")); // fit type
							frame.setLeft(10.0f);
							frame.setTop(10.0f);
							frame.setZoom(1.0f);

							// The existing link object becomes a jump in place and keeps its
							// position; unlike oldConvertLinks, no new Hyperlink is created.
							hyperInfo.setTypeCode(0);
							hyperInfo.setDestination(frame);
						}
					}

				}
				
			}
		}

	}
	

}
