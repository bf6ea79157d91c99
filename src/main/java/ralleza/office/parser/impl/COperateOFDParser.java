/*
 * Merges several converted components into one OFD. As each component is appended, an Info record
 * with its ID, title and flag is kept; after the body is processed, a single component without
 * watermarks is passed through unchanged. Otherwise a new FileRoot is built that lists every
 * cached OFD file as a component, with titles taken from the outline or from the Info records.
 * Watermark image paths are localised, the root is marshalled to a temporary XML file, and that
 * template is converted into one OFD, which replaces the maker's document.
 */
package ralleza.office.parser.impl;

import ralleza.convert.Convertors;
import ralleza.office.COFDDocumentMaker;
import ralleza.office.EDFDocumentMaker;
import ralleza.office.parser.jaxb.CTComponentType;
import ralleza.office.parser.jaxb.CTFileType;
import ralleza.office.parser.jaxb.CTOutlineNode;
import ralleza.office.parser.jaxb.FileRoot;
import ralleza.office.parser.util.X2YWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 合并模式
 */
public class COperateOFDParser extends CommonParser {
	private static Log log = LogFactory.getLog(COperateOFDParser.class);
	
	/**
	 * Filled in appendComponent; appendDocBody reads infos.get(i) for each cache index i, so it
	 * relies on one record per cached file in the same order.
	 */
	private List<Info> infos = new ArrayList<Info>();

	/**
	 * Creates a COFDDocumentMaker on first use, which is the type the cast in appendDocBody
	 * expects.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public EDFDocumentMaker getMaker() {
		if (maker == null) {
			maker = new COFDDocumentMaker();
		}
		return maker;
	}
	
	@Override
	protected final void appendDocBody(FileRoot.DocBody body, FileRoot.Outline outline) throws Exception {
		// The parent processes the components first, which fills both the maker's cache and infos
		// before they are read below.
		super.appendDocBody(body, outline);
		
		@SuppressWarnings("deprecation")
		COFDDocumentMaker maker = (COFDDocumentMaker) getMaker();
		// A watermark counts only when the list exists and has at least one entry.
		boolean hasWatermark = super.main.getWatermarks() != null && super.main.getWatermarks().getWatermark() != null
				&& super.main.getWatermarks().getWatermark().size() > 0;
		
		
		// With one component and no watermark, the first cached file becomes the result and no
		// merge conversion runs.
		if (body.getComponent().size() < 2 && !hasWatermark){//如果只有一个component且没有水印，原样输出
			getMaker().resetDoc(maker.getCache().get(0));
			return;
		}
		
		body.getComponent();
		// A null map, rather than an empty one, switches title lookup to the Info records below.
		Map<String, CTOutlineNode> outlines = buildOutlineMap(outline);
		
		if (getMaker() instanceof COFDDocumentMaker) {
			FileRoot doc = new FileRoot();
			FileRoot.DocBody node = new FileRoot.DocBody();
			
			List<File> cache = maker.getCache();
			if (cache != null) {
				for (int i = 0; i < cache.size(); i++) {
					CTComponentType elem = new CTComponentType();
					
					// Component IDs in the merged template are the cache positions as text: "0",
					// "1", and so on.
					elem.setID(i+"");

					CTFileType fl = new CTFileType();
					fl.setFormat("ofd");
					String title = null;
					
				    
					// When an outline exists, a title comes only from the node whose component ID
					// matches; there is no fallback to the Info title.
					if(outlines != null){
						CTOutlineNode outNode = outlines.get(infos.get(i).getId());
						if (outNode != null) {
							title = outNode.getTitle();
						}
					} else {
						if(infos.get(i).getTitle() != null) {
							// Without an outline, the Info title is used only when its flag is
							// true, and that flag is the logicalBody value passed to
							// appendComponent.
							if(infos.get(i).isFromFile()) {//必须由原来的文件取属性
								title = infos.get(i).getTitle();
							}	
						}
					}
					if (title != null) {
						fl.setTitle(title);
					}
					fl.setFileLoc(cache.get(i).getAbsolutePath());
					elem.setFile(fl);
					
					node.getComponent().add(elem);
					doc.setDocBody(node);
					// The cached files are queued for deletion rather than removed now, because
					// the marshalled XML refers to them by absolute path until conversion has
					// finished.
					toBeDeleted.add(cache.get(i));
				}
			}
			
			if (hasWatermark) {
				log.debug("formbuilder add watermark....");
				// Image paths are rewritten to absolute local paths before marshalling, so the
				// converter reads local files.
				applyWatermarks(super.main.getWatermarks());//对水印图片路径进行变化
				doc.setWatermarks(super.main.getWatermarks());
			}
			
			JAXBContext content = JAXBContext.newInstance(doc.getClass());
			Marshaller mar = content.createMarshaller();
			mar.setProperty("jaxb.formatted.output", true);
			File cf = newTempFile("Main_", "xml");
			mar.marshal(doc, cf);//临时的文件
			log.debug("convert start...");
			File doctemp = newTempFile("out_", "ofd");

			// X2YWrapper is used when it is valid and supports template to ofd; otherwise a plugin
			// runs from the pool named by the config key templet2ofd.pool.name.
			if (X2YWrapper.isValid() && X2YWrapper.support("template", "ofd")) {
				log.debug("use X2YWrapper convert");
				X2YWrapper.shift("template", cf, "ofd", doctemp);
			} else {
				
				invokePlugin(Convertors.getPool(super.config.get("templet2ofd.pool.name")), cf, doctemp, null);
			}
			getMaker().resetDoc(doctemp);//将合成的和并文件设置到最外层的make中
		}
	}

	/**
	 * 构建大纲Map
	 */
	private Map<String, CTOutlineNode> buildOutlineMap(FileRoot.Outline outline) {
		// With duplicate component IDs, the later outline node replaces the earlier one in the
		// map.
		if(outline == null || outline.getNode() == null) {
			return null;
		}
		
		Map<String, CTOutlineNode> outlines = new HashMap<String, CTOutlineNode>();
		List<CTOutlineNode> lst = outline.getNode();
		for (CTOutlineNode node : lst) {
			outlines.put(node.getComponentID(), node);
		}
		
		return outlines;
	}
	
	@Override
	protected final void appendComponent(CTComponentType component, boolean logicalBody) throws Exception {
		super.appendComponent(component, logicalBody);
		
		// A file component records its file title; any other component records the title of its
		// data.
		if(component.getFile() != null){
			infos.add(new Info(component.getID(), component.getFile().getTitle(), logicalBody));//添加进没有数据的type
		} else {
			infos.add(new Info(component.getID(), component.getData().getTitle(), logicalBody));//添加进有数据的type中
		}
		
	}
	
	/*
	 * OFD，对附属文件路径进行修改
	 */
	private void applyWatermarks(FileRoot.Watermarks watermarks) throws Exception {
		// Each image mark whose value is set gets a file fetched under the suffix of that value,
		// and the value becomes the file's absolute path; null values are logged and skipped.
		List<FileRoot.Watermarks.Watermark> lst = watermarks.getWatermark();
		if (lst == null)
			return;

		for (FileRoot.Watermarks.Watermark i : lst) {
			if (i.getImageMark() != null) {
				FileRoot.Watermarks.Watermark.ImageMark mark = i.getImageMark();
				if (mark.getValue() == null){
					log.error("ImageWatermark value = null");
					continue;
				}
				String ext = findSuffix(mark.getValue());
				File imgf = fetchFileExtend(mark.getValue(), ext, false);
				mark.setValue(imgf.getAbsolutePath());
			}
		}
	}
	
	/**
	 * Per-document insertion is suppressed here; watermarks reach the output only through the
	 * merged template built in appendDocBody.
	 */
	@Override
	protected void appendWatermark(FileRoot.Watermarks.Watermark w) throws Exception {
		// OFD不原样插入水印
		log.debug("formbuilder added!");
	}
	
	static class Info{
		private String id;
		private String title;
		private boolean fromFile;
		
		Info(String id, String title, boolean fromFile){
			this.id = id;
			this.title = title;
			this.fromFile = fromFile;
			
		}
		boolean isFromFile(){
			return fromFile;
		}
		String getTitle(){
			return title;
		}
		String getId(){
			return id;
		}
	}
}
