package ralleza.office.dom.page;

import ralleza.office.history.ActionContext;
import ralleza.office.clipboard.TransferData;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.dom.uof.UOFDocument;
import ralleza.office.dom.wordprocessing.Element2;
import ralleza.office.dom.wordprocessing.NormalStyle;
import ralleza.office.io.ZipFileDataPackage;
import ralleza.office.util.RallezaPaths;
import ralleza.util.StringTool;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文档
 */
public class PGDocument extends UOFDocument implements DocumentMarker {
	/**
	 * 母版
	 */
	private List<BorderStyle> masters = new ArrayList<BorderStyle>();
	/**
	 * 幻灯页格式
	 */
	private List<PageTemplate> pageFormats = new ArrayList<PageTemplate>();
	/**
	 * 幻灯页设置
	 */
	private List<Page> pages = new ArrayList<Page>();
	/**
	 * 文本样式
	 */
	private List<NormalStyle> textStyles = new ArrayList<NormalStyle>();
	/**
	 * 主题颜色 - 颜色设置
	 */
	private List<ThemeColors> colorConfigs = new ArrayList<ThemeColors>();
	/**
	 * 幻灯页连续属性
	 */
	private List<PageLayoutOption> slideSequences = new ArrayList<PageLayoutOption>();
	/**
	 * 风格名称映射：<风格名称,风格名称列表>
	 */
	private Map<String,String[]> styleNames = new HashMap<String,String[]>();
	/**
	 * 是否修改
	 */
	private boolean modified = false;

	/**
	 * 构造函数
	 * @throws IOException
	 */
	public PGDocument() throws IOException {
		// Each new document gets its own package file named from a fresh GUID under the
		// presentation directory, so two open documents never share storage.
		super(new ZipFileDataPackage(RallezaPaths.pgDir+StringTool.getGuidStr()+".uop"));
		// The master list is always empty here, so a new document always starts with exactly one
		// default slide master.
		if(masters.size()==0){
			BorderStyle master = new BorderStyle();
			master.setId("masterId00000");
			master.setName("默认设计模板");
			master.setType("slide");
			masters.add(master);
		}
	}

	/**
	 * 设置文档名称
	 * @param name 名称
	 */
	public void setDocumentName(String name) {
		this.getDocumentAttribute().setDocumentName(name);
	}

	/**
	 * 获取文档名称
	 * @return 文档名称
	 */
	public String getDocumentName() {
		return this.getDocumentAttribute().getDocumentName();
	}

	/**
	 * 获取演示文稿属性对象
	 * @return 演示文稿属性对象
	 */
	public PageProperties getPGDocAttribute(){
		return new PageProperties(this.getAttributes());
	}

	/**
	 * 获取演示文稿度量单位
	 */
	public byte getMetricUnit() {
		return this.getPGDocAttribute().getMeasureUnit();
	}

	/**
	 * 删除页
	 * @param pages 要删除的页的列表
	 */
	public void deletePages(List<Page> pages){
		deletePages(pages,null);
	}
	/**
	 * 删除页
	 * @param pages 要删除的页的列表
	 * @param context 上下文
	 */
	public void deletePages(List<Page> pages,ActionContext context){
		for (int i = 0; i < pages.size(); i++) {
			removeChild(pages.get(i),context);
		}
	}
	/**
	 * 获取对象名称。
	 * @return 对象名称
	 */
	public String getName() {
		return "文档";
	}
	/**
	 * 获取文档节点类型
	 * @see PageElement
	 */
	public int getType() {
		return PageElement.TYPE_10000;
	}

	/**
	 * Returns the child position as reported by the node tree; a page that is not a child of this
	 * document gives whatever getChildIndex reports for absent nodes.
	 */
	public int indexOf(PageElement pg){
		return this.getChildIndex(pg);
	}

	@Override
	public boolean isLeaf() {
		return false;
	}
	/**
	 * 添加页。
	 * @param page 幻灯页。
	 */
	public void add(Page page){
		// The id is assigned before the page is attached, so the new page is not counted when the
		// highest existing id is found.
		assignSlideId(page);
		super.addChild(page, null);
	}

	/**
	 * 添加页。
	 * @param page 幻灯页。
	 * @param index 要插入的位置
	 */
	public void insertPage(Page page,int index){
		assignSlideId(page);
		super.insertChild(index, page,null);
	}
	/**
	 * 指定页标识
	 * @param page 页
	 */
	private void assignSlideId(Page page){
		// Finds the highest numeric suffix among existing "slideId" identifiers and gives this
		// page that number plus one, padded to five digits. Example: existing slideId00003 and
		// slideId00007 give slideId00008.
		int intId = 0;
		for (int i = 0; i < this.getChildrenCount(); i++) {//查找最大id
			Page page2 = getPageAt(i);
			String id = page2.getPageFormat().getIdentifier();
			// An identifier that does not parse as a number is printed and skipped, so it never
			// raises the next id.
			NumberFormat nf = NumberFormat.getNumberInstance();
			try {
				Number number = nf.parse(id.replace("slideId",""));
				int value = number.intValue();
				if(value>intId){
					intId = value;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		intId = intId+1;
		String stId = "00000"+intId;
		// Keeps only the last five digits, so an id above 99999 wraps. For example, 100000 becomes
		// "00000".
		stId = stId.substring(stId.length()-5,stId.length());
		page.getPageFormat().setIdentifier("slideId"+stId);
	}
	/**
	 * 移除页
	 * @param page
	 */
	public void remove(Page page){
		super.removeChild(page, null);
	}
	/**
	 * 移除页
	 * @param index
	 */
	public void removeAt(int index){
		super.removeChild(index, null);
	}
	/**
	 * 文档内容是否有修改
	 * @return true 修改过，false 没修改过
	 */
	public boolean isModify() {
		return  modified;
	}
	/**
	 * 设置标记是否修改
	 * @param modified true 修改了，false 没修改
	 */
	public void setModify(boolean modified) {
		  this.modified = modified;
	}
	@Override
	public void registeFontGlyph() {
		for (int i = 0; i < this.getChildrenCount(); i++) {
			((Page) this.getChildAt(i)).clearLayout();
		}
	}
	@Override
	public PGDocument getDocument() {
		return this;
	}
	@Override
	public String getReport(int pageIndex) {
		return "演示文稿";
	}

	/**
	 * 通过名字取母板
	 * @param name 母版名
	 * @return
	 */
	public BorderStyle getMasterByName(String name){
		for (int i = 0; i < masters.size(); i++) {
			if(name.equals(masters.get(i).getName())){
				return masters.get(i);
			}
		}
		return null;
	}
	/**
	 * 获取所有母版
	 * @return 母版集合
	 */
	public List<BorderStyle> getMasters(){
		return this.masters;
	}
	/**
	 * 添加母板
	 * @param master
	 */
	public void addMasters(BorderStyle master){
		this.masters.add(master);
	}
	/**
	 * 获取默认母板
	 * @return 母板
	 */
	public BorderStyle getDefaultMaster(){
		for (int i = 0; i < masters.size(); i++) {
			// A master's title is its name, which the constructor sets for the default master.
			if("默认设计模板".equals(masters.get(i).getTitle())){
				return masters.get(i);
			}
		}
		return null;
	}
	/**
	 * 通过名字取页面格式
	 * @param name 页面格式名
	 * @return
	 */
	public PageTemplate getPageFormatByName(String name){
		for (int i = 0; i < this.pageFormats.size(); i++) {
			if(name.equals(pageFormats.get(i).getDescription())){
				return pageFormats.get(i);
			}
		}
		return null;
	}
	/**
	 * 获取页面格式集合
	 * @return 页面格式集合
	 */
	public List<PageTemplate> getPageFormat(){
		return this.pageFormats;
	}
	/**
	 * 添加页面格式
	 * @param pageFormat
	 */
	public void addPageFormat(PageTemplate pageFormat){
		// Descriptions are numbered by list size. For example, the third format added becomes "ID"
		// plus the five-character form of 3. Removing formats could therefore produce a repeated
		// description.
		pageFormat.setDescription("ID"+StringTool.get5StrValue(this.pageFormats.size()+1));
		this.pageFormats.add(pageFormat);
	}

	/**
	 * 获取幻灯页设置
	 * @return
	 */
	public List<Page> getPageSetings(){
		// Lazily creates one default slide setting the first time the list is read empty, so
		// callers never see an empty list.
		if(this.pages.size() == 0){
			Page slide = new Page();
			slide.getPageFormat().setIdentifier("ID00001");
			slide.getPageFormat().setPaperWidth(720.0f);
			slide.getPageFormat().setPaperHeight(540.0f);
			slide.getPageFormat().setVisible(true);
			this.pages.add(slide);
		}
		return this.pages;
	}

	public void addPageSeting(Page slide){
		this.pages.add(slide);
	}

	/**
	 * 获取演示文稿的文本风格
	 * @return
	 */
	public List<NormalStyle> getTextStyles(){
		return this.textStyles;
	}

	/**
	 * 通过引用标识获取风格
	 * @param ref
	 * @return
	 */
	public NamedNode getTextStylesByRef(String ref){
		for (int i = 0; i < this.textStyles.size(); i++) {
			if(ref.equals(textStyles.get(i).getIdentifier())){
				return textStyles.get(i);
			}
		}
		return null;
	}
	/**
	 * 添加文本风格字符属性
	 * @param attr
	 */
	public void addTextStyle(NormalStyle attr){
		textStyles.add(attr);
	}

	/**
	 * 通过风格属性，获取风格。
	 * @param txt
	 * @return
	 */
	public NormalStyle getTextStylesByObj(NormalStyle txt){
		for (int i = 0; i < this.textStyles.size(); i++) {
			// Reuses an existing style that matches; otherwise the passed object itself is named
			// by the next list position, stored, and returned.
			if(txt.matches(textStyles.get(i))){
				return textStyles.get(i);
			}
		}
		txt.setId("tyleAttrId"+StringTool.get5StrValue(this.textStyles.size()+1));
		textStyles.add(txt);
		return txt;
	}
	/**
	 * 添加风格名称
	 * @param styleName 风格名称
	 */
	public void addStyleName(String styleName,String[] styleNames){
		this.styleNames.put(styleName, styleNames);
	}

	/**
	 * 通过风格名称获取风格名称列表
	 * @param styleName
	 * @return
	 */
	public String[] getStyleName(String styleName){
		String[] value = this.styleNames.get(styleName);
		// An unknown style name is recorded with a default pair, so later lookups of the same name
		// return that same array.
		if(value == null){
			value = new String[]{"ID00002",null};
			this.styleNames.put(styleName, value);
		}
		return this.styleNames.get(styleName);
	}

	/**
	 * 添加幻灯页连续设置
	 * @param slideSeque
	 */
	public void addSlideSequence(PageLayoutOption slideSeque){
		this.slideSequences.add(slideSeque);
	}
	/**
	 * 获取幻灯页连续设置
	 * @return 所有的幻灯页连续设置
	 */
	public List<PageLayoutOption> getSlideSequence(){
		// Adds the "sequentListId" entry on the first read that finds at least one page. It is
		// disabled and spans the identifiers of the first and last pages.
		PageLayoutOption slideSequence = this.getSlideSequenceByRef("sequentListId");
		if(slideSequence == null && this.getChildrenCount() > 0){
			slideSequence = new PageLayoutOption();
			slideSequence.setName("sequentListId");
			slideSequence.setEnabled(false);
			// Relies on getPageAt falling back to the last child; this needs at least one page to
			// yield an identifier.
			String p1 = this.getPageAt(0).getPageFormat().getIdentifier();
			String p2 = this.getPageAt(this.getChildrenCount()-1).getPageFormat().getIdentifier();
			slideSequence.setOptions(new String[]{p1,p2});
			this.slideSequences.add(slideSequence);
		}
		return this.slideSequences;
	}
	/**
	 * 通过名字查找
	 * @param ref
	 * @return
	 */
	public PageLayoutOption getSlideSequenceByRef(String ref){
		for (PageLayoutOption entity : this.slideSequences) {
			if(entity.getName().equals(ref)){
				return entity;
			}
		}
		return null;
	}
	/**
	 * 添加主题颜色-颜色设置
	 * @param colorConfig
	 */
	public void addColorConfig(ThemeColors colorConfig){
		this.colorConfigs.add(colorConfig);
	}
	/**
	 * 获取主题颜色-颜色设置
	 * @return
	 */
	public List<ThemeColors> getColorConfigs(){
		return this.colorConfigs;
	}
	/**
	 * 移除
	 * @param colorConfig
	 */
	public void removeColorConfig(ThemeColors colorConfig){
		this.colorConfigs.remove(colorConfig);
	}
	public void appAllAttribute(long startIndex, long endIndex, DomNodeList df) {}
	public void appParagraphAttribute(long startIndex, long endIndex, DomNodeList df) {}
	public void appSentenceAttribute(long startIndex, long endIndex, DomNodeList df) {}
	public void beginChange(long startIndex, long endIndex) {}
	public void copy(long startIndex, long endIndex, TransferData transfer) {}
	public ActionContext cut(long startIndex, long endIndex,
			TransferData transfer, ActionContext acc) {
		return null;
	}
	public ActionContext delete(long startIndex, long endIndex, ActionContext acc) {
		return null;
	}
	public void endChange() {}
	public long getLength() {
		return 0;
	}
	public Element2 getParagraphElement(long index) {
		return null;
	}
	public Element2 getSentenceElement(long offset) {
		return null;
	}
	public String getText(long startIndex, long endIndex) {
		return null;
	}
	public long getUpdateClick() {
		return 0;
	}
	public ActionContext insertString(long offset, long length, String str, ActionContext acc) {
		return null;
	}
	public ActionContext paste(long startIndex, long endIndex, TransferData transfer, ActionContext acc) {
		return null;
	}

	private Page getPageAt(int index){
		// An index that finds no child falls back to the last page rather than returning null.
		Page page = (Page) this.getChildAt(index);
		if(page == null){
			page = (Page) this.getLastChild();
		}
		return page;
	}
	/**
	 * 通过标识获取页
	 * @param ref
	 * @return
	 */
	public Page getPageByRef(String ref){
		for (int i = 0; i < this.getChildrenCount(); i++) {
			Page page =  (Page) this.getChildAt(i);
			if(page.getPageFormat().getIdentifier().equalsIgnoreCase(ref)){
				return page;
			}
		}

		return null;
	}
	/**
	 * 往页上添加图形组件
	 * @param index 索引位置
	 * @param gs 图形
	 */
	public void insert(int index,GraphicObject gs) {
		// Wraps the graphic in a new BoundedShape on the page at that index; an index past the end
		// lands on the last page.
		this.getPageAt(index).addChild(new BoundedShape(gs), null);
	}
	/**
	 * 往页上添加图形组件
	 * @param index 索引位置
	 * @param bs 图形
	 */
	public void insert(int index,BoundedShape bs) {
		this.getPageAt(index).addChild(bs, null);
	}
}
