/*
 * Models one page of a fixed-layout document as a node whose children are layers. Layers are
 * parsed from the page's package entry the first time getChildrenCount runs, so any method that
 * walks children can trigger that load. Around the layers the page keeps templates with parallel
 * position indexes, overlays, annotations, seals, hyperlinks and resource collections, each list
 * created on first add. Geometry is read through a PageSetup built over the node's attributes on
 * each call, falling back to an inherited setup set by addNamedNode. Static helpers build pages
 * from image files and build detached containers holding text or images that the caller must
 * attach.
 */
package office.dom.edf;

import ralleza.defs.IRectangle;
import ralleza.office.DocumentApi;
import ralleza.office.UOFFont;
import ralleza.office.callback.Invalidatable;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.Stamp;
import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.fill.ShapeGeometry;
import ralleza.office.dom.uof.ElementContainer;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.EmbedAudio;
import ralleza.office.dom.uof.EmbedFormula;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.FontAttributes;
import ralleza.office.dom.uof.OleObject;
import ralleza.office.dom.uof.SealStamp;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.GraphicsContext;
import ralleza.office.graphics.PageUnit;
import ralleza.office.io.DelegatingSaxHandler;
import office.io.edf.ofd.PageElement;
import ralleza.office.util.ImageUtils;
import ralleza.office.util.XmlUtils;
import ralleza.security.Equipments;
import ralleza.security.IOESEquipment;

import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * a specification of OFD Page
 * 
 */
public class EDFPage extends AttributedStructNode implements DocumentApi.Page {
	
	protected static final Log logger = LogFactory.getLog(EDFPage.class);
	
	/**
	 * Parallel to templateIndexes by position: addTemplate appends to both lists and
	 * removeTemplate drops the same position from both. A paired index of 0 paints the template
	 * beneath the layers, any other value paints it above them.
	 */
	private List<Watermark> templates = null;			//拥有的模版对象集合
	private List<Integer> templateIndexes = null;		//模版索引值集合
	/**
	 * Filled by addLink; updateRef copies every entry into the document's super link container.
	 */
	private List<Hyperlink> links;
	
	/**
	 * Owner set through setDocument; getEdfDocument prefers it over the lookup inherited from the
	 * parent class.
	 */
	private EDFDocument document = null;
	
	/**
	 * Stays "-1" until setIdentifier or setName runs; updateRef replaces it with the document's
	 * unique id for this page.
	 */
	private String pageId = "-1";
	
	private boolean sealed = false;

	/** A page whose content part is not written yet, or has changed since, is dirty. */
	private boolean dirty = true;
	
	/**
	 * Created by the first addResource call. The find methods walk it in insertion order and
	 * return the first hit.
	 */
	private List<UOFResourceCollection> resources = null;
	
	/**
	 * Painted after the layers and templates, before annotations and seals.
	 */
	private List<EdfRoot> overlays;
	
	/**
	 * Painted after overlays and before seals.
	 */
	private List<FieldLayer> annotations;
	/**
	 * 印章
	 */
	private List<SealStamp> seals;
	
	private boolean removed;

	public void setRemoved(boolean removed) {
		this.removed = removed;
	}

	private boolean retained;

	public void setRetained(boolean retained) {
		this.retained = retained;
	}

	private boolean overlap;

	public void setOverlap(boolean overlap) {
		this.overlap = overlap;
	}

	/**
	 * Each add method creates its list on first use, so the matching getter returns null until
	 * something has been added.
	 */
	public void addOverlay(EdfRoot overlay) {
		if(overlays == null)
			overlays = new ArrayList<>();
		overlays.add(overlay);
	}
	public void addAnnotation(FieldLayer annotation) {
		if(annotations == null)
			annotations = new ArrayList<>();
		annotations.add(annotation);
	}
	public void addSeal(SealStamp seal) {
		if(seals == null)
			seals = new ArrayList<>();
		seals.add(seal);
	}
	public List<EdfRoot> getOverlays() {
		return overlays;
	}
	public List<FieldLayer> getAnnotations() {
		return annotations;
	}
	public List<SealStamp> getSeals() {
		return seals;
	}
	
	public List<UOFResourceCollection> getResources() {
		return resources;
	}
	
	/**
	 * With a value set, the part after the last "/" is cut off, so
	 * "Doc_0/Pages/Page_3/Content.xml" yields "Doc_0/Pages/Page_3". Without a value the label is
	 * built from the document directory and the page index, e.g. "Doc_0/Pages/Page_3". addResource
	 * bases resource paths on this label.
	 */
	@Override
	public String getLabel() {
		if(getValue()!=null) {
			String value = getValue();
			return value.substring(0, value.lastIndexOf("/"));
		}
		return getEdfDocument().getDirName() + "/Pages/Page_" + getIndex();
	}

	/**
	 * The entry name is numbered by the list size before the add, so the first collection is
	 * "<label>/Resource_0.xml" and the second "<label>/Resource_1.xml". All of them share the
	 * "<label>/Res" directory.
	 */
	public UOFResourceCollection addResource() {
		if(resources==null)
			resources = new ArrayList<UOFResourceCollection>();
		UOFResourceCollection rc = new UOFResourceCollection();
		rc.setDirName(getLabel() + "/Res");
		rc.setEntryName(getLabel() + "/Resource_" + resources.size() + ".xml");
		rc.setDocument(getEdfDocument());
		resources.add(rc);
		return rc;
	}
	
	/**
	 * 在页面资源中查找所指定的图像
	 * @param id 图像编号
	 * @return 图像对象
	 */
	public EmbedImage findImage(String id) {
		// Collections are searched in the order addResource created them, and the first collection
		// holding the id wins.
		for(UOFResourceCollection rc : resources) {
			EmbedImage image = rc.findImageById(id);
			if(image!=null) {
				return image;
			}
		}
		return null;
	}
	
	/**
	 * Looks up an OleObject by id across the page's resource collections, returning the first
	 * match in insertion order.
	 */
	public OleObject findText(String id) {
		for(UOFResourceCollection rc : resources) {
			OleObject text = rc.findOleObject(id);
			if(text!=null) {
				return text;
			}
		}
		return null;
	}
	
	/**
	 * Returns the first EmbedFormula with the id, searching collections in insertion order.
	 */
	public EmbedFormula findFont(String id) {
		for(UOFResourceCollection rc : resources) {
			EmbedFormula font = rc.findFormula(id);
			if(font!=null) {
				return font;
			}
		}
		return null;
	}
	
	/**
	 * Returns the first EmbedAudio with the id from the resource collections, in insertion order.
	 */
	public EmbedAudio findPattern(String id) {
		for(UOFResourceCollection rc : resources) {
			EmbedAudio pattern = rc.findMedia(id);
			if(pattern!=null) {
				return pattern;
			}
		}
		return null;
	}
	/**
	 * Returns the first node with the id from any resource collection, in insertion order.
	 */
	public NamedNode findLink(String id) {
		for(UOFResourceCollection rc : resources) {
			NamedNode link = rc.findElementById(id);
			if(link!=null) {
				return link;
			}
		}
		return null;
	}
	/**
	 * Unlike the id lookups, this one matches a font by name; the first collection that knows the
	 * name wins.
	 */
	public UOFFont findFontByName(String name) {
		for(UOFResourceCollection rc : resources) {
			UOFFont font = rc.findFont(name);
			if(font!=null) {
				return font;
			}
		}
		return null;
	}
	
	protected void setDocument(EDFDocument document) {
		this.document = document;
	}

	/**
	 * creating EDFPages by loading an image file, one page per image frame.
	 */
	public static EDFPage[] loadPages(String reference, EDFDocument document, float[] imageSize) throws Exception {
		// Returns null when the file does not exist or the frame count is below 1.
		File file = new File(reference);
		if(!file.exists()) {
			return null;
		}
		
		int count = ImageUtils.getTiffPageCount(reference);
		if(count<1) {
			return null;
		}
		
		EDFPage[] pages = new EDFPage[count];
		
		// A single frame uses the path unchanged. With several frames each page gets the path plus
		// "~$" and the frame number, e.g. "scan.tif~$2", and loadSinglePage strips that suffix
		// again to find the file on disk.
		if(count==1) {
			EDFPage page = loadSinglePage(reference, document, imageSize);
			pages[0] = page;
		} else {
			for(int i=0; i<count; i++) {
				EDFPage page = loadSinglePage(reference + "~$" + i, document, imageSize);
				pages[i] = page;
			}
		}
		
		return pages;
	}
	
	/**
	 * creating an OFD Page with a image file.
	 */
	public static EDFPage loadSinglePage(String reference, EDFDocument document, float[] imageSize) throws IOException{
		// The extension is taken from the last ".", so for "scan.tif~$2" it is ".tif~$2". Finding
		// "~$" after its leading dot shows a frame suffix is present, and the real file path is
		// what precedes the last "~$".
		String ext = reference.substring(reference.lastIndexOf("."));
		File imageFile = null;
		if(ext.indexOf("~$")>0){
			imageFile = new File(reference.substring(0, reference.lastIndexOf("~$")));
		} else {
			imageFile = new File(reference);
		}
		if(!imageFile.exists()){
			return null;
		}
		EDFPage page = new EDFPage();
		EmbeddedImageShape eis = new EmbeddedImageShape();
		// The embedded image comes from the document by the file on disk.
		EmbedImage embedImage = document.getEmbedImageByPath(imageFile);
		
		eis.setImage(embedImage);
		eis.setX(0);
		eis.setY(0);
		
		byte unit = document.getEDFDocAttribute().getUnit();
		
		PageSetup ps = page.getPageAttributes();
		// An explicit size sets both the image shape and the page to that size. Without one, the
		// pixel width and height are multiplied by the ratio PageUnit gives for the document's
		// unit, and the page takes the resulting shape size.
		if(imageSize!=null){
			eis.setWidth(imageSize[0]);
			eis.setHeight(imageSize[1]);
			ps.setWidth(imageSize[0]);
			ps.setHeight(imageSize[1]);
		} else {
			float ratioUM = PageUnit.getTransformRatio(2, unit);
			int width = embedImage.getImageWidth();		//获取嵌入图片的真实宽度
			int height = embedImage.getImageHeight();		//获取嵌入图片的真实高度
			eis.setWidth(width*ratioUM);
			eis.setHeight(height*ratioUM);
			ps.setWidth(eis.getWidth());
			ps.setHeight(eis.getHeight());
		}
		// Maps the unit square onto the shape size, e.g. a 210 by 297 shape gives the matrix [210,
		// 0, 0, 297, 0, 0].
		AffineTransform at = new AffineTransform(eis.getWidth(), 0, 0, eis.getHeight(), 0, 0);
		eis.getProperties().setTransform(at);
		// The image shape goes into one new layer, which is appended as the page's only child.
		Layer layer0 = new Layer();
		layer0.addShape(eis);
		page.appendChild(layer0);
		return page;
	}
	
	/**
	 * get page height 获取页面高度
	 * @return
	 */
	public float getContentHeight() {
		PageSetup ps = null;
		float pageHeight = 0.0F;
		// Explicit page attributes win over the inherited page setup, which is used only when this
		// page lacks them. At 0 or 180 degrees the height accessors are used.
		if(getPageAttributes().hasAttribute(1074003971)) {
			ps = getPageAttributes();
		} else if(getInheritedAttributes()!=null) {
			ps = getInheritedAttributes().getPageSetup();
		} else {
			ps = getPageAttributes();
		}
		if(ps.getRotation() == 0 || ps.getRotation() == 180) {
			// Only a page carrying the explicit attribute reads the plain height; otherwise the
			// paper height alias of the chosen setup is used, and the top and bottom crops are
			// subtracted either way.
			if(getPageAttributes().hasAttribute(1074003971)) {
				pageHeight = ps.getHeight();
			} else {
				pageHeight = ps.getPaperHeightAlias();
			}
			pageHeight = pageHeight - ps.getCropTop() - ps.getCropBottom();
		} else {
			// At 90 or 270 degrees the visible height comes from the width minus the side crops,
			// e.g. width 210 with 5 cropped on each side gives 200.
			pageHeight = ps.getWidth() - ps.getCropLeft() - ps.getCropRight();
		}
		return pageHeight;
	}
	
	/**
	 * get page width 获取页面宽度
	 * @return
	 */
	public float getContentWidth(){
		PageSetup ps = null;
		// The setup is chosen as in getContentHeight, but keyed on a different attribute: the
		// page's own attributes when that attribute is present, otherwise the inherited setup if
		// one exists.
		if(getPageAttributes().hasAttribute(1074003970))
			ps = getPageAttributes();
		else if(getInheritedAttributes()!=null)
			ps = getInheritedAttributes().getPageSetup();
		else 
			ps = getPageAttributes();
		// Content width uses height minus the top and bottom crops only at 90 or 270 degrees.
		// Every other rotation uses the width minus the side crops.
		if(ps.getRotation() == 90 || ps.getRotation() == 270) {
			return ps.getHeight() - ps.getCropTop() - ps.getCropBottom();
		} else {
			return ps.getWidth() - ps.getCropLeft() - ps.getCropRight();
		}
	}

	public int getPageIndex() {
		return getIndex();
	}
	
	@Override
	public int getChildrenCount() {
		if(getEdfDocument()==null || getEdfDocument().isLoadCompleted()){
			if(!isLoaded()) {//按需解析
				logger.trace("Page["+this.getIndex()+"].getChildrenCount()被调用,加载内容");
				EDFDocument doc = getEdfDocument();
				try {
					PageElement page = new PageElement(doc, this);
					InputStream input = doc.getDataPackage().readEntry(getEntryName());
					DelegatingSaxHandler handler = new DelegatingSaxHandler(page);
					if(page.getCurrentPrefix()!=null)
						handler.getNamespacePrefix(page.getCurrentPrefix());
					if(input!=null)
						XmlUtils.parseWithHandler(input, handler);
					setLoaded(true);
				} catch(Exception e) {
					logger.error(e);
				}
			}
		}
		return super.getChildrenCount();
	}
	
	/**
	 * Each call builds a new PageSetup over getAttributes() with this page as its container. Every
	 * method here asks for one again wherever it needs geometry.
	 */
	public PageSetup getPageAttributes(){
		PageSetup ps = new PageSetup(getAttributes());
		ps.setContainer(this);
		return ps;
	}
	
	@Override
	public EDFPage getReference() {
		return this;
	}
	
	@Override
	public EDFDocument getEdfDocument(){
		if(document!=null)
			return document;
		return super.getEdfDocument();
	}
	
	/**
	 * An empty buffer yields null rather than an empty string.
	 */
	public String getText() {
		if(text.length()==0)
			return null;
		else
			return text.toString();
	}
	/**
	 * The slice wraps around the buffer. With text "abcdef", start 4 and length 5 give "ef"
	 * followed by getTextSlice(0, 3), which is "abc", so the result is "efabc". A start past the
	 * end is first reduced modulo the length: start 8 becomes 2, and length 3 then gives "cde".
	 */
	public String getTextSlice(int start, int length) {
		
		StringBuffer result = new StringBuffer();
		int totalLength = text.length();
		if(start > totalLength) {
			int remainder = start % totalLength;
			if(remainder + length > totalLength) {
				int diffLength = totalLength - remainder;
				result.append(text.toString().substring(remainder));
				result.append(getTextSlice(0, length - diffLength));
			}else {
				result.append(text.toString().substring(remainder, remainder + length));
			}
		} else{
			if(start + length > totalLength) {
				int diffLength = totalLength - start;
				result.append(text.toString().substring(start));
				result.append(getTextSlice(0, length - diffLength));
			} else {
				result.append(text.toString().substring(start, start + length));
			}
			
		}
		return result.toString();
	}
	public int getTextLength() {
		return text.length();
	}
	/**
	 * 检索文本，注意收集到的不是全部文字，如水印等不会被收集。
	 * @return
	 */
	public String collectText(){
		// The buffer is emptied and refilled with each layer's text in child order. The result
		// stays in the buffer for getText, getTextSlice and getTextLength.
		text.delete(0, text.length());
		for(int i=0; i<getChildrenCount(); i++){
			Layer block = (Layer) getChildAt(i);
			text.append(block.getText());
		}
		return text.toString();
	}
	public void appendText(String t){
		text.append(t);
	}
	public void clearText() {
		text.delete(0, text.length());
	}
	
	/**
	 * Shared text buffer, filled by collectText or appendText and emptied by clearText.
	 */
	private StringBuffer text = new StringBuffer();
	
	@Override
	public int getLevel() {
		return 30;
	}
	
	/**
	 * Every child is scanned and the last layer of the requested type is kept, so with duplicates
	 * the later one is returned. The result is null when no layer matches.
	 */
	public Layer findChildByType(byte t){
		Layer block = null;
		for(int i=0; i<getChildrenCount(); i++){
			Layer b = (Layer) getChildAt(i);
			if(b.getType() == t){
				block = b;
			}
		}
		return block;
	}
	
	public void addTemplate(Watermark template){
		// Index 0 places the template beneath the layers when painting.
		addTemplate(template, 0);
	}
	
	public void addTemplate(Watermark template, int index){
		if(templates==null)
			templates = new ArrayList<Watermark>();
		if(templateIndexes==null)
			templateIndexes = new ArrayList<Integer>();
		
		templates.add(template);
		templateIndexes.add(index);
	}
	public int getTemplateCount() {
		if(templates == null) {
			return 0;
		}
		return templates.size();
	}
	public Watermark getTemplate(int index){
		if(templates==null || templates.size()==0 || index > getTemplateCount()-1){
			return null;
		}
		return templates.get(index);
	}
	/**
	 * Returns 0 when no indexes exist or the position is past the template count, which makes such
	 * templates paint beneath the layers.
	 */
	public Integer getTemplateIndex(int index){
		if(templateIndexes==null || index > getTemplateCount()-1)
			return 0;
		return templateIndexes.get(index);
	}
	
	/**
	 * Linear search by identifier, returning the first template that matches; a null id or an
	 * empty list gives null.
	 */
	public Watermark findTemplate(String templateId){
		if(templateId==null)
			return null;
		if(templates==null)
			return null;
		for(int i=0; i<templates.size(); i++){
			Watermark page = templates.get(i);
			if(page.getIdentifier().equals(templateId))
				return page;
		}
		return null;
	}
	
	public void removeTemplate(Watermark template){
		if(template == null)
			return;
		if(templates==null)
			return;
		// The position of the template is found first, so that the same position can be dropped
		// from templateIndexes and the two lists stay paired.
		int index = templates.indexOf(template);
		if(index<0)
			return;
		templates.remove(template);
		templateIndexes.remove(index);
	}
		
	/**
	 * Stores the node as the parent properties of the page setup; getInheritedAttributes reads it
	 * back as a PageSetupElement, and the content size methods fall back to it.
	 */
	public void addNamedNode(NamedNode named) {
		getPageAttributes().setParentProps(named);
	}
	
	public PageSetupElement getInheritedAttributes(){
		return (PageSetupElement) getPageAttributes().getParentProps();
	}
	
	/**
	 * 释放
	 */
	public void releaseChildren() {
		// Walking the children through getChildrenCount may load the page content before each
		// layer is refreshed.
		for(int i=0; i<getChildrenCount(); i++) {
			Layer block = (Layer) getChildAt(i);
			block.refreshChildren();
		}
	}
	
	/**
	 * The first layer that finds an id match, compared without regard to case, supplies the
	 * result; a null id returns null at once.
	 */
	public EdfShape2 findElement(String id) {
		if(id==null) {
			return null;
		}
		for(int i=0; i<getChildrenCount(); i++) {
			Layer block = (Layer) getChildAt(i);
			EdfShape2 ele = block.findChildByIdIgnoreCase(id);
			if(ele!=null) {
				return ele;
			}
		}
		return null;
	}
	
	/**
	 * A null link is ignored.
	 */
	public void addLink(Hyperlink hyper) {
		if(hyper==null)
			return;
		if(links==null)
			links = new ArrayList<Hyperlink>();
		links.add(hyper);
	}
	
	public List<Hyperlink> getLinks() {
		return links;
	}
	
	@Override
	public long getEndPosition() {
		return super.getEndPosition()+1;
	}
	
	@Override
	public String getIdentifier() {
		return pageId;
	}

	public void setIdentifier(String pageId) {
		this.pageId = pageId;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	@Override
	public void setName(String pageId) {
		this.pageId = pageId;
	}

	@Override
	public boolean updateRef(UofDocument doc) throws IOException {
		// The page takes its unique id from the document before the parent class updates its
		// references.
		this.setIdentifier(doc.getUniqueId(this));
		
		super.updateRef(doc);
		
		// Each template is updated too, and when the document is an EDFDocument it is also
		// registered there as a template page.
		if(templates!=null){
			for(int i=0; i<templates.size(); i++){
				Watermark page = templates.get(i);
				page.updateRef(doc);
				if(doc instanceof EDFDocument){
					((EDFDocument)doc).addTemplatePage(page);
				}
			}
		}
		// Links go to the document's super link container, and are skipped when the document has
		// none.
		if(links!=null){
			for(int i=0; i<links.size(); i++){
				Hyperlink hyperlink = links.get(i);
				ElementContainer sup = doc.getSuperLinkContainer();
				if(sup!=null){
					sup.appendElement(hyperlink);
				}
			}
		}
		// The result is true whenever no exception escapes.
		return true;
	}
	@Override
	public String getAttribute(String key) throws DocumentApi.DocumentException {
		String att = null;
		if("width".equalsIgnoreCase(key))
			att = String.valueOf(getPageAttributes().getWidth());
		else if("height".equalsIgnoreCase(key))
			att = String.valueOf(getPageAttributes().getHeight());
		else if("id".equalsIgnoreCase(key))
			att = String.valueOf(getIdentifier());
		return att;
	}
	@Override
	public void setAttribute(String key, String value) throws DocumentApi.DocumentException {
		if("width".equalsIgnoreCase(key)){
			if(value!=null)
				getPageAttributes().setWidth(Float.valueOf(value));
		} else if("height".equalsIgnoreCase(key)){
			if(value!=null)
				getPageAttributes().setHeight(Float.valueOf(value));
		} else if("id".equalsIgnoreCase(key)){
			if(value!=null)
				setName(value);
		}
	}
	@Override
	public int getChildCount() throws DocumentApi.DocumentException {
		return getChildrenCount();
	}
	@Override
	public DocumentApi.NamedObject getNamedObject(int index)
			throws DocumentApi.DocumentException {
		return null;
	}
	@Override
	public int getChildTotal() {
		return 0;
	}
	@Override
	public DocumentApi.PageContent insertChild(int index) throws DocumentApi.DocumentException {
		Layer eb = new Layer();
		insertChildAt(index, eb);
		return eb;
	}
	@Override
	public void addNamedObject(DocumentApi.NamedObject obj)
			throws DocumentApi.DocumentException {
	}
	@Override
	public DocumentApi.NamedObject getNamedObject(
			int attachmentPage, int attachmentPostion)
			throws DocumentApi.DocumentException {
		return null;
	}
	
	@Override
	public List<DocumentApi.Page> getPages() throws DocumentApi.DocumentException {
		return null;
	}
	
	@Override
	public void removeChild(DocumentApi.PageContent pc) throws DocumentApi.DocumentException {
		removeChildNode((Layer) pc);
	}
	@Override
	public DocumentApi.PageContent getChild(int index) {
		return (Layer) getChildAt(index);
	}
	
	@Override
	public String getReport(int level) {
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<level; i++){
			sb.append("--");
		}
		sb.append(getClass().getSimpleName()
				+ hashCode() + "[" + getIdentifier()+"]"
				+ " [" + getStartPosition()
				+ "~" + getLength()
				+ "]" + "[" + getValue() + "]"
				+ "\r\n");
		
		for(int i=0; i<getTemplateCount(); i++){
			for(int c=0; c<level; c++){
				sb.append("  ");
			}
			Watermark page = getTemplate(i);
			sb.append("use template["+ page.getIdentifier() +"] at "+ templateIndexes.get(i) +"\r\n");
		}
		
		for(int i=0; i<getChildrenCount(); i++){
			sb.append(((EdfNode)getChildAt(i)).getReport(level+1));
		}
		
		return sb.toString();
	}

	@Override
	public void paintWithOptions(GraphicsContext g, IRectangle rect, Invalidatable options) {
		Shape oldClip = g.getClip();
		PageSetup pageSetup = getPageAttributes();
		float left = pageSetup.getContentOffsetLeft();
		float top = pageSetup.getContentOffsetTop();
		// The fill is clamped to the paper, e.g. left 10, width 200 and paper width 200 give a
		// filled width of 190. A negative offset starts the fill at 0. The fill uses whatever
		// paint the context already holds.
		float width = pageSetup.getContentWidth();
		float height = pageSetup.getContentHeight();
		float pageWidth = pageSetup.getPaperWidthAlias();
		float pageHeight = pageSetup.getPaperHeightAlias();
		// The filled area is clipped to the paper size.
		Rectangle2D area = new Rectangle2D.Float(left > 0 ? left : 0,
				top > 0 ? top : 0,
				left+width < pageWidth ? width : pageWidth-left,
				top+height < pageHeight ? height : pageHeight-top);
		g.fillRectFloat((float) area.getX(), (float) area.getY(), (float) area.getWidth(), (float) area.getHeight());
		
		int templateSize = getTemplateCount();
		// Templates paired with index 0 paint before any layer, unless the document attribute's
		// restrictA is set. Each is painted with null options.
		for(int i=0; i<templateSize; i++){
			EDFPage page = getTemplate(i);
			Integer index = getTemplateIndex(i);
			if(0 == index && !getEdfDocument().getEDFDocAttribute().restrictA()){
				page.paintWithOptions(g, rect, null);
			}
		}
		
		// layers are painted by type, in the order 1 to 5
		for(int i=0; i<getChildrenCount(); i++){
			// Layers of any type outside 1 to 5 are not painted here. Within one type, layers
			// paint in child order.
			Layer block = (Layer) getChildAt(i);
			if(block.getType() == 1)
				block.paintWithOptions(g, rect, options);
		}
		for(int i=0; i<getChildrenCount(); i++){
			Layer block = (Layer) getChildAt(i);
			if(block.getType() == 2)
				block.paintWithOptions(g, rect, options);
		}
		for(int i=0; i<getChildrenCount(); i++){
			Layer block = (Layer) getChildAt(i);
			if(block.getType() == 3)
				block.paintWithOptions(g, rect, options);
		}
		for(int i=0; i<getChildrenCount(); i++){
			Layer block = (Layer) getChildAt(i);
			if(block.getType() == 4)
				block.paintWithOptions(g, rect, options);
		}
		for(int i=0; i<getChildrenCount(); i++){
			Layer block = (Layer) getChildAt(i);
			if(block.getType() == 5)
				block.paintWithOptions(g, rect, options);
		}
		
		// Templates with a nonzero index paint over the layers unless restrictB is set.
		for(int i=0; i<templateSize; i++){
			EDFPage page = getTemplate(i);
			Integer index = getTemplateIndex(i);
			if(0 != index && !getEdfDocument().getEDFDocAttribute().restrictB()){
				page.paintWithOptions(g, rect, null);
			}
		}
		
		if(overlays != null) {
			for(EdfRoot t : overlays) {
				t.paint(g, rect);
			}
		}
		
		if(annotations != null) {
			for(FieldLayer a : annotations) {
				a.paint(g, rect);
			}
		}
		
		if(seals != null) {
			for(SealStamp s : seals) {
				// The seal's signature provider picks the equipment, and the default equipment is
				// used when the provider yields none.
				IOESEquipment oesEquipment = Equipments.getOesEquipment(s.getSignatureProvider(), null);
				if(oesEquipment == null){
					oesEquipment = Equipments.newDefaultOesEquipment();
				}
				BufferedImage img = s.getCachedImage();
				// The seal image is decoded once, converted to TYPE_INT_ARGB when it has another
				// type, and cached on the seal, so later paints reuse it. If decoding throws, the
				// stack trace is printed and no image is cached.
				if(img == null){
					try {
						img = oesEquipment.getSealImage(s.getImageData(), null, 1);
						if(img.getType() != BufferedImage.TYPE_INT_ARGB){
							BufferedImage bi = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
							Graphics2D g2 = bi.createGraphics();
							g2.drawImage(img, null, 0, 0);
							img = bi;
						}
						s.setCachedImage(img);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				for(SealStamp.Annotation anno : s.getAnnotations()) {
					// Only annotations whose value equals this page's identifier are drawn here.
					// The image is scaled into the annotation bounds, e.g. a 400-pixel-wide image
					// in 40-wide bounds gets an x scale of 0.1, and the composite is restored
					// after drawing.
					if(anno.getValue().equals(getIdentifier())) {
						IRectangle bounds = anno.getBounds();
						if(img!=null) {//draw real seal
							AffineTransform at = new AffineTransform();
							at.translate(bounds.getX(), bounds.getY());
							at.scale(bounds.getWidth()/img.getWidth(), bounds.getHeight()/img.getHeight());
							Composite oc = g.getComposite();
							g.drawRenderedImage(img, at);
							g.setComposite(oc);
						} else {
							g.clipRect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
						}
					}
				}
			}
		}

		// The clip in effect on entry is put back, since the seal branch can narrow it.
		g.setClip(oldClip);
	}
	@Override
	public int hitTestPoint(float x, float y) {
		// The result is the highest value any layer reports, with 1 as the floor when there are no
		// layers or all report less.
		int tag = 1;
		for(int i=0; i<getChildrenCount(); i++){
			Layer block = (Layer) getChildAt(i);
			tag = Math.max(tag, block.hitTestPoint(x, y));
		}
		return tag;
	}

	@Override
	public void applyScale(double postScale) {
		// Paper padding and size alias are scaled only when one of the two explicit size
		// attributes is present. Otherwise padding is set to 0 and the alias is derived from width
		// and height, e.g. 100 by 50 at scale 1.5 gives 150 by 75. The page's own width and height
		// are never written here.
		PageSetup ps = getPageAttributes();
		boolean refTable = false;
		if(ps.hasAttribute(1074003970) || ps.hasAttribute(1074003971)){
			ps.setPaddingX((float)(ps.getPaddingX()*postScale));
			ps.setPaddingY((float)(ps.getPaddingY()*postScale));
			
			ps.setPaperWidthAlias((float)(ps.getPaperWidthAlias()*postScale));
			ps.setPaperHeightAlias((float)(ps.getPaperHeightAlias()*postScale));
			refTable = true;
		} else {
			float width = ps.getWidth();
			float height = ps.getHeight();
			if(!refTable){
				ps.setPaddingX(0);
				ps.setPaddingY(0);
				ps.setPaperWidthAlias((float)(width*postScale));
				ps.setPaperHeightAlias((float)(height*postScale));
			} else {
				ps.setPaddingX(0);
				ps.setPaddingY(0);
				ps.setPaperWidthAlias(width);
				ps.setPaperHeightAlias(height);
			}
		}
		// The content box follows the same rule, keyed on its own pair of attributes: scale the
		// stored offsets and size, or reset the offsets to 0 and derive the size from width and
		// height times the scale.
		if(ps.hasAttribute(1074003995) || ps.hasAttribute(1074003994)){
			ps.setContentOffsetLeft((float)(ps.getContentOffsetLeft()*postScale));
			ps.setContentOffsetTop((float)(ps.getContentOffsetTop()*postScale));
			
			ps.setContentWidth((float)(ps.getContentWidth()*postScale));
			ps.setContentHeight((float)(ps.getContentHeight()*postScale));
		} else {
			float width = ps.getWidth();
			float height = ps.getHeight();
			if(!refTable){
				ps.setContentOffsetLeft(0);
				ps.setContentOffsetTop(0);
				ps.setContentWidth((float)(width*postScale));
				ps.setContentHeight((float)(height*postScale));
			} else {
				ps.setContentOffsetLeft(0);
				ps.setContentOffsetTop(0);
				ps.setContentWidth(width);
				ps.setContentHeight(height);
			}
		}
		
		// Print offsets and print size, and below them the four margins, are scaled only when at
		// least one of their attributes is already set.
		if(ps.hasAttribute(1074003999) || ps.hasAttribute(1074003998)
				|| ps.hasAttribute(1074003996) || ps.hasAttribute(1074003997)){
			ps.setOffsetBottom((float)(ps.getOffsetBottom()*postScale));
			ps.setOffsetRight((float)(ps.getOffsetRight()*postScale));
			ps.setPrintWidth((float)(ps.getPrintWidth()*postScale));
			ps.setPrintHeight((float)(ps.getPrintHeight()*postScale));
		}
		
		if(ps.hasAttribute(1074003978)
				|| ps.hasAttribute(1074003979)
				|| ps.hasAttribute(1074003977)
				|| ps.hasAttribute(1074003976)){
			ps.setBottomMargin((float)(ps.getBottomMargin()*postScale));
			ps.setTopMargin((float)(ps.getTopMargin()*postScale));
			ps.setRightMargin((float)(ps.getRightMargin()*postScale));
			ps.setLeftMargin((float)(ps.getLeftMargin()*postScale));
		}
	}
	
	/*
	 * creating elements wrapper helper methods
	 */
	
	@Deprecated
	public static Layer getOrCreateBlockOfType5(EDFPage page) {
		// Reuses the last layer of the type if one exists; otherwise a new layer of that type is
		// appended to the page.
		Layer block = page.findChildByType((byte) 5);
		if(block==null){
			block = new Layer();
			block.getLayerAttributes().setLayerType(5);
			page.appendChild(block);
		}
		return block;
	}
	
	/**
	 * Reuses the last layer of the type if one exists, otherwise appends a new one with the type
	 * set.
	 */
	public static Layer getOrCreateBlockOfType3(EDFPage page) {
		Layer block = page.findChildByType((byte) 3);
		if(block==null){
			block = new Layer();
			block.getLayerAttributes().setLayerType(3);
			page.appendChild(block);
		}
		return block;
	}
	
	/**
	 * Returns an existing layer of the type, or appends and returns a new one.
	 */
	public static Layer getOrCreateBlockOfType1(EDFPage page) {
		Layer block = page.findChildByType((byte) 1);
		if(block==null){
			block = new Layer();
			block.getLayerAttributes().setLayerType(1);
			page.appendChild(block);
		}
		return block;
	}
	
	@Deprecated
	public static Layer getOrCreateBlockOfType4(EDFPage page) {
		// Returns an existing layer of the type, or appends and returns a new one.
		Layer block = page.findChildByType((byte) 4);
		if(block==null){
			block = new Layer();
			block.getLayerAttributes().setLayerType(4);
			page.appendChild(block);
		}
		return block;
	}
	
	public static EdfContainer2 addText(EDFPage page, String content,
			String font, float fontSize, int style, Color2 color,
			int rotation, int xPosition, int yPosition, float[] posxy){
		// Delegates with alpha 255.
		return addText(page, content, font, fontSize, style, color, rotation, xPosition, yPosition, posxy, 255);
	}
	
	public static EdfContainer2 addText(EDFPage page, String content,
			String font, float fontSize, int style, Color2 color,
			int rotation, int xPosition, int yPosition, float[] posxy, int alpha){
		// Builds a filled, unstroked text element with one run, measures it with AWT, positions it
		// on the page and returns it inside a new container that is not attached to the page.
		EDFDocument doc = page.getEdfDocument();

		TextElement textElement = new TextElement();
		EdfTextShape textShape = new EdfTextShape();
		textElement.addRun(textShape);
		textShape.setContent(content);

		ObjectProperties op = textElement.getProperties();
		op.setAlpha(alpha);
		op.setFilled(true);
		op.setBackColor(color);
		op.setStroked(false);
		// Rotation is brought into 0 to 359 and rounded down to a multiple of 45, e.g. -100
		// becomes 260 and then 225, and 370 becomes 10 and then 0.
		if(rotation!=0){
			while(rotation>=360){
				rotation -= 360;
			}
			while(rotation<0){
				rotation += 360;
			}
			if(rotation%45 != 0){
				rotation = (rotation/45)*45;
			}
		}
		CharFormat cf = textElement.getStyleAttr();
		int uofStyle = Font.PLAIN;
		if(style==1){
			uofStyle = Font.BOLD;
			cf.setBold(true);
		} else if(style==2){
			uofStyle = Font.ITALIC;
			cf.setItalic(true);
		} else if(style==3){
			uofStyle = Font.BOLD | Font.ITALIC;
			cf.setBold(true);
			cf.setItalic(true);
		}
		// The font is built at fontSize times 1000, cut to an int, so measuring keeps its
		// precision; every measured length is later divided by 1000. For example 5.5 becomes 5500.
		java.awt.Font f = new java.awt.Font(font, uofStyle, (int) (fontSize*1000));
		BufferedImage bi = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = bi.createGraphics();
		FontMetrics fm = g2.getFontMetrics(f);
		GlyphVector v = f.createGlyphVector(g2.getFontRenderContext(), content);
		//获取逻辑边框
		Rectangle2D rect = v.getLogicalBounds();
		// Under rotation the logical bounds are rotated and the axis-aligned box around the result
		// is used as the text size.
		if(rotation!=0){
			AffineTransform rat = AffineTransform.getRotateInstance(Math.toRadians(rotation));
			op.setTransform(rat);
			Shape shape = rat.createTransformedShape(rect);
			rect = shape.getBounds2D();
		}
		
		float cos = (float) Math.cos(Math.toRadians(rotation));
		float sin = (float) Math.sin(Math.toRadians(rotation));
		
		float pageWidth = page.getPageAttributes().getWidth();
		float pageHeight = page.getPageAttributes().getHeight();
		
		float width = (float) (rect.getWidth()/1000);
		float height = (float) (rect.getHeight()/1000);
		
		// Signs carry direction: the width turns negative when the cosine is not positive, and the
		// height when the sine is negative. The default position centres the element using these
		// signed sizes.
		float realWidth = cos>0?width:-width;
		float realHeight = sin>=0?height:-height;
		
		float x = (pageWidth - realWidth)/2;
		float y = (pageHeight - realHeight)/2;
		
		// 1: left, 2: center, 3: right, otherwise posxy[0]
		switch(xPosition){
		case 1:
			x = realWidth>0?0:Math.abs(realWidth);
			break;
		case 2:
			break;
		case 3:
			x = realWidth>0?pageWidth-realWidth:pageWidth;
			break;
		default:
			x = posxy[0];
			break;
		}
		// 1: top, 2: center, 3: bottom, otherwise posxy[1]
		switch(yPosition){
		case 1:
			y = realHeight>0?0:Math.abs(realHeight);
			break;
		case 2:
			break;
		case 3:
			y = realHeight>0?pageHeight-realHeight:pageHeight;
			break;
		default:
			y = posxy[1];
			break;
		}
		//手动添加文字位置
		int length = content.length();
		float xOffset = 0;
		if((rotation==180 || rotation==360 || rotation==0) ){
			xOffset = 0;
		} else {
			xOffset = fm.getAscent()/1000f * Math.abs(cos);
		}
		float y_offset = fm.getAscent()/1000f * Math.abs(cos);
		if(rotation==180)
			y_offset = 0;
		float[] xPositions = new float[length];
		float[] yPositions = new float[length];
		Arrays.fill(yPositions, y_offset);
		for(int j=0; j<length; j++){
			xPositions[j] = (float) ((v.getGlyphLogicalBounds(j).getBounds2D().getX()/1000) + xOffset);
		}

		textShape.setXPositions(xPositions);
		textShape.setYPositions(yPositions);
		textElement.setX(x);
		textElement.setY(y);
		textElement.setWidth(realWidth);
		textElement.setHeight(realHeight);
		
		FontAttributes fa = textElement.getFontAttr();
		// The font size stored on the element goes through PageUnit.mill2point, while the layout
		// above used fontSize directly.
		fa.setAsianFont(doc.getFontByName(font));
		fa.setFontSize((float) PageUnit.mill2point(fontSize));
		fa.setColor(color);
		textElement.setName(doc.getUniqueId(textElement));
		EdfContainer2 container = new EdfContainer2();
		container.appendChild(textElement);
		
		return container;
	}
	
	public static EdfContainer2 addImage(EDFPage page, EmbedImage embedImage,
			float[] imageSize, int alpha, int xPosition, int yPosition,
			float[] posxy, float pageWidth, float pageHeight, boolean scaled) throws Exception{

		EDFDocument doc = page.getEdfDocument();

		EmbeddedImageShape eis = new EmbeddedImageShape();

		float width = 0f;
		float height = 0f;
		int imageWidth = embedImage.getImageWidth();
		int imageHeight = embedImage.getImageHeight();
				
		// Without a usable size array the image's pixel width and height are used as they are.
		// When scaled is set, any dimension under 0.001 or larger than the page becomes half the
		// page size.
		if(imageSize==null || imageSize.length < 2){
			width = imageWidth;
			height = imageHeight;
			if(scaled){
				if(width < 0.001f || width > pageWidth){
					width = pageWidth/2;
				}
				if(height < 0.001f || height > pageHeight){
					height = pageHeight/2;
				}
			}
		}else{
			width = imageSize[0];
			height = imageSize[1];
			if(scaled){
				if(width < 0.001f || width > pageWidth){
					width = pageWidth/2;
				}
				if(height < 0.001f || height > pageHeight){
					height = pageHeight/2;
				}
			}
		}
		eis.setName(String.valueOf(doc.getUniqueId(eis.getClass())));
		eis.setWidth(width);
		eis.setHeight(height);
		
		eis.getProperties().setAlpha(alpha);
		
		float x = 0;
		float y = 0;
		// 1: left, 2: center, 3: right, otherwise posxy[0]
		switch(xPosition){
		case 1:
			x = 0;
			break;
		case 2:
			x = (pageWidth - width)/2;
			if(x < 0.001f){
				x = 0;
			}
			break;
		case 3:
			x = pageWidth - width;
			break;
		default:
			if(posxy==null || posxy.length < 2){
				x = 0;
				break;
			}
			if(posxy[0] < 0.001f || posxy[0] > pageWidth){
				x = 0;
			}else{
				x = posxy[0];
			}
			break;
		}
		// 1: top, 2: center, 3: bottom, otherwise posxy[1]
		switch(yPosition){
		case 1:
			y = 0;
			break;
		case 2:
			y = (pageHeight - height)/2;
			if(y < 0.001f){
				y = 0;
			}
			break;
		case 3:
			y = pageHeight - height;
			break;
		default:
			if(posxy==null || posxy.length < 2){
				y = 0;
				break;
			}
			if(posxy[1] < 0.001f || posxy[1] > pageHeight){
				y = 0;
			}else{
				y = posxy[1];
			}
			break;
		}
		eis.setX(x);
		eis.setY(y);
		
		// Maps the unit square onto the final width and height; the result is a new container the
		// caller must attach.
		AffineTransform at = new AffineTransform(width, 0, 0, height, 0, 0);
		eis.getProperties().setTransform(at);
		
		eis.setImage(embedImage);
		
		EdfContainer2 container = new EdfContainer2();
		container.appendChild(eis);
		
		return container;
	}
	
	public static EdfContainer2 addImage(EDFPage page, EmbedImage embedImage,
			float[] imageSize, int alpha, int xPosition, int yPosition,
			float[] posxy, boolean scaled) throws Exception{
		// Uses the page's own width and height as the bounds for size and placement.
		return addImage(page, embedImage, imageSize, alpha,
				xPosition, yPosition, posxy, page.getPageAttributes().getWidth(),
				page.getPageAttributes().getHeight(), scaled);
	}
	
	public static EdfContainer2 addScaledImage(EDFPage page, EmbedImage embedImage, float[] imageSize, int alpha) throws Exception{
		// The image becomes the vector fill of a path shape that covers the page, or part of it.
		// The pixel size is converted with the ratio PageUnit gives for the two unit codes passed.
		float pageWidth = page.getPageAttributes().getWidth();
		float pageHeight = page.getPageAttributes().getHeight();
		
		RenderedImage ri = embedImage.getRenderedImage();
		
		float ratio = PageUnit.getTransformRatio(2, 5);
		// 图片原始长宽
		float imageWidth = ri.getWidth()*ratio;
		float imageHeight = ri.getHeight()*ratio;
		
		PathShape ps = new PathShape();
		ps.setX(0);
		ps.setY(0);
		ps.setWidth(pageWidth);
		ps.setHeight(pageHeight);
		
		// Without a two-value size, an image smaller than the page keeps its size, and a larger
		// one is fitted by the smaller ratio. For example, on a 210 by 297 page a 420 by 300 image
		// has ratios 0.5 and 0.99 and becomes 210 by 150.
		if(imageSize==null||imageSize.length!=2){
			if(imageWidth < pageWidth && imageHeight < pageHeight){
				imageSize = new float[]{imageWidth, imageHeight};	// 图片原始尺寸
			}else{
				float widthRatio = pageWidth/imageWidth;
				float heightRatio = pageHeight/imageHeight;
				
				if(widthRatio > heightRatio){
					imageSize = new float[]{imageWidth * heightRatio, pageHeight};
				}else if(widthRatio == heightRatio){
					imageSize = new float[]{pageWidth, pageHeight};
				}else{
					imageSize = new float[]{pageWidth, imageHeight * widthRatio};
				}
			}
		}else{
			// Size codes: -1,-1 stretches to the page. -2,-2 fits keeping the aspect ratio,
			// shrinks the path shape to that size and centres it on the other axis, e.g. 210 by
			// 150 at y 73.5. -3,-3 keeps the converted size and centres it. -4 with a positive
			// second value multiplies the size by that factor. Other pairs are used as given.
			if(imageSize[0] == -1 && imageSize[1] == -1){
				imageSize = new float[]{pageWidth, pageHeight};				
			} else if(imageSize[0] == -2 && imageSize[1] == -2) {
				float widthRatio = pageWidth/imageWidth;
				float heightRatio = pageHeight/imageHeight;
				
				if(widthRatio > heightRatio){
					float[] tmpRatio = {imageWidth * heightRatio, pageHeight};
					imageSize = tmpRatio;
					ps.setX((pageWidth - tmpRatio[0]) / 2);
					ps.setWidth(tmpRatio[0]);
				}else if(widthRatio == heightRatio){
					imageSize = new float[]{pageWidth, pageHeight};
				}else{
					float[] tmpRatio = {pageWidth, imageHeight * widthRatio};
					imageSize = tmpRatio;
					ps.setY((pageHeight - tmpRatio[1]) / 2);
					ps.setHeight(tmpRatio[1]);
				}
			} else if(imageSize[0] == -3 && imageSize[1] == -3){
				imageSize = new float[]{imageWidth, imageHeight};
				ps.setX((pageWidth - imageWidth) / 2);
				ps.setY((pageHeight - imageHeight) / 2);
				ps.setWidth(imageWidth);
				ps.setHeight(imageHeight);
			} else if(imageSize[0] == -4 && imageSize[1] > 0){
				imageSize = new float [] {imageWidth * imageSize[1], imageHeight * imageSize[1]};
			}
		}
		
		EDFDocument doc = page.getEdfDocument();
		
		ps.getProperties().setStroked(false);
		
		// 创建vectorFill
		float width = imageSize[0];
		float height = imageSize[1];
		Fill.VectorFill vf = new Fill.VectorFill();
		vf.setWidth(imageSize[0]);// 填充区域的图像宽度
		vf.setHeight(imageSize[1]);// 填充区域的图像高度

		EmbeddedImageShape eis = new EmbeddedImageShape();
		eis.getProperties().setAlpha(alpha);
		
		eis.setName(String.valueOf(doc.getUniqueId(eis.getClass())));
		eis.setWidth(width);
		eis.setHeight(height);
		eis.setX(0);
		eis.setY(0);
		
		AffineTransform at = new AffineTransform(width, 0, 0, height, 0, 0);
		eis.getProperties().setTransform(at);
		eis.setImage(embedImage);
		
		EdfContainer2 container = new EdfContainer2();
		container.appendChild(eis);
		
		vf.setVectorSource(container);
		
		ps.setFillStyle(vf);
		
		// set stroke
		EmbedGraph eg = new EmbedGraph();
		ShapeGeometry.RoundRectShape round = new ShapeGeometry.RoundRectShape(0, 0, pageWidth, pageHeight);
		eg.setShape(round);
		ps.setPath(eg);

		EdfContainer2 epsContainer = new EdfContainer2();
		epsContainer.appendChild(ps);
		
		// The container is returned detached; the caller adds it to a layer.
		return epsContainer;
	}

	@Override
	public Stamp fromBounds(IRectangle bounds) {
		// Layers of type 1 are skipped. The first child of any other layer that yields a stamp for
		// the bounds supplies the result.
		for(int i=0; i<getChildrenCount(); i++) {
			Layer block = (Layer) getChildAt(i);
			if(block.getType()!=1) {
				for(int j=0; j<block.getChildrenCount(); j++) {
					StructNode s = (StructNode) block.getChildAt(j);
					Stamp stamp = s.fromBounds(bounds);
					if(stamp!=null)
						return stamp;
				}
			}
		}
		return null;
	}

	public EdfShape findObjectByKey(Stamp stamp) {
		// The key packs two values: the low 32 bits are an element start position and bits 32 to
		// 47 are a layer index. For example, (2L << 32) | 64 names layer 2 and start 64. Only the
		// first layer whose index matches is searched.
		long key = stamp.getValue();
		long eleH = key & 0xFFFFFFFFL;
		long blockH = (key >> 32) & 0xFFFF;
		for(int i=0; i<getChildrenCount(); i++) {
			Layer block = (Layer) getChildAt(i);
			if(blockH==block.getIndex()) {
				return findShape(eleH, block);
			}
		}
		return null;
	}
	private EdfShape2 findShape(long eleH, StructNode container) {
		for(int i=0; i<container.getChildrenCount(); i++) {
			DocumentNode ele = container.getChildAt(i);
			// Only nodes that are GraphicsContext are matched by start position. An EdfContainer2
			// is searched recursively, and the search goes on past a group that does not hold
			// the match.
			if(ele instanceof GraphicsContext) {
				EdfShape2 shape = (EdfShape2) ele;
				if(eleH==shape.getStartPosition()) {
					return shape;
				}
			} else if(ele instanceof EdfContainer2) {
				EdfShape2 found = findShape(eleH, (EdfContainer2) ele);
				if(found!=null)
					return found;
			}
		}
		return null;
	}

	public IRectangle findRectangle(Stamp stamp) {
		// Uses the same key split as findObjectByKey, but only direct children of the layer are
		// compared, so shapes inside nested containers are not found.
		long key = stamp.getValue();
		long eleH = key & 0xFFFFFFFFL;
		long blockH = (key >> 32) & 0xFFFF;
		for(int i=0; i<getChildrenCount(); i++) {
			Layer block = (Layer) getChildAt(i);
			if(blockH==block.getIndex()) {
				for(int j=0; j<block.getChildrenCount(); j++) {
					EdfShape2 gc = (EdfShape2) block.getChildAt(j);
					if(eleH==gc.getStartPosition()) {
						return gc.toBounds(stamp);
					}
				}
			}
		}
		return null;
	}

	public void collectInRange(long textStart, long textEnd, ArrayList<IRectangle> bounds) {
		for(int i=0; i<getChildrenCount(); i++) {
			Layer block = (Layer) getChildAt(i);
			for(int j=0; j<block.getChildrenCount(); j++) {
				EdfShape2 shape = (EdfShape2) block.getChildAt(j);
				// Children are visited in order; once a child starts at or after textEnd the rest
				// of that layer is skipped, which relies on children being ordered by start
				// position.
				if(shape.getLength()>textStart) {
					if(shape.getStartPosition()<textEnd) {
						shape.collectBounds(textStart, textEnd, bounds);
					} else {
						break;
					}
				}
			}
		}
	}

	@Override
	public long getLength() {
		long len = 0L;
		for(int i=0; i<getChildrenCount(); i++) {
			Layer block = (Layer) getChildAt(i);
			for(int j=0; j<block.getChildrenCount(); j++) {
				DocumentNode dn = block.getChildAt(j);
				if(dn instanceof EdfShape2)
					len = ((EdfShape2) dn).getLength();
				else
					len = ((EdfContainer2) dn).getLength();
			}
		}
		return len;
	}

	public boolean isSealed() {
		return sealed;
	}

	public void setSealed(boolean sealed) {
		this.sealed = sealed;
	}

	@Override
	public UofDocument getDocument() {
		return getEdfDocument();
	}

    private String description = null;

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String value) {
        this.description = value;
    }
}
