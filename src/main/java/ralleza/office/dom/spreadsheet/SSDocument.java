/*
 * Spreadsheet document model built on the UOF document base and backed by a zip data package,
 * whose .uos file name comes from StringTool.getGuidStr() under the spreadsheet directory. The
 * document's children are its sheets. Adding a sheet keeps sheet names unique, installs a default
 * style before the first sheet and stamps sheet ids from a running counter. The document also
 * keeps lazily created caches and registries for styles, embedded images, data validations and
 * charts. Area copy and paste go through a helper that is built once on first use.
 */
package ralleza.office.dom.spreadsheet;

import ralleza.office.clipboard.ClipContent;
import ralleza.office.clipboard.TransferData;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.fill.Shape2;
import ralleza.office.dom.ss.chart.ChartModel;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.FloatObjectAttributes;
import ralleza.office.dom.uof.FontAttributes;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.dom.uof.Hyperlink;
import ralleza.office.dom.uof.UOFDocument;
import ralleza.office.history.ActionContext;
import ralleza.office.history.sheet.SheetRangeOperation;
import ralleza.office.io.ZipFileDataPackage;
import ralleza.office.util.RallezaPaths;
import ralleza.util.StringTool;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public class SSDocument extends UOFDocument implements SSModel {

    public static SheetDefaults sharedDefaults = new SheetDefaults();
    /**
     * Static, so when ensureDefaultStyle swaps in a new style name, every document from then on
     * resolves that new name.
     */
    public static String defaultStyleName = "DEFSTYLE";
    
    /**
     * Only addSheet raises this and removeSheet leaves it alone, so generated ids keep rising
     * after removals.
     */
    private volatile int sheetCounter = 0;
    private SheetRangeOperation undoManager;
    /**
     * Memo of resolved style references; only lookups that found a style are stored here.
     */
    private Map<String, NamedNode> styleCache;
    private boolean createDefaultSheet = true;
    /**
     * Shared by file and stream loading, so absolute paths and caller-supplied guids are keys in
     * the same map.
     */
    private Map<String, EmbedImage> imageCache;
    private List<DataValidation> dataValidities;
    private AreaPaster copyHelper;
    /**
     * Maps chart ids to models; being a TreeMap, listCharts returns charts ordered by id string.
     */
    private Map<String, ChartModel> chartMap;

    public SSDocument() throws IOException {
        this(true);
    }

    public SSDocument(boolean createDefaultSheet) throws IOException {
        super(new ZipFileDataPackage(RallezaPaths.ssDir + StringTool.getGuidStr() + ".uos"));
        this.createDefaultSheet = createDefaultSheet;
    }

    /**
     * Builds sheetNum sheets named with the fixed prefix plus a 1-based index. Each gets id
     * SHEET_i before addSheet runs, so the counter ends at sheetNum without replacing those ids.
     * Zero or a negative count creates no sheets.
     */
    public SSDocument(int sheetNum) throws IOException {
        super(new ZipFileDataPackage(RallezaPaths.ssDir + StringTool.getGuidStr() + ".uos"));
        for(int i = 1;i <= sheetNum;i++){
            SSSheet sheet = new SSSheet("工作表" + i, this);
            sheet.setId("SHEET_" + i);
            this.addSheet(sheet);
        }
    }

    /**
     * Created on the first call and reused afterwards, bound to this document.
     */
    public SheetRangeOperation getUndoManager(){
        if(undoManager == null){
            undoManager = new SheetRangeOperation(this);
        }
        return undoManager;
    }

    @Override
    public byte getModelType(){
        return 1;
    }

    /**
     * Builds a new list on every call by casting each child, so changing the returned list does
     * not change the document's children.
     */
    public List<SSSheet> getSheets() {
        List list = new ArrayList();
        for(int i = 0;i < this.getChildrenCount();i++){
            list.add(SSModelNode.castTo(getChildAt(i),SSSheet.class));
        }
        return list;
    }

    /**
     * Matches names case-insensitively and returns the first hit in child order; a null name gives
     * null.
     */
    public SSSheet getSheet(String name) {
        if(name == null){
            return null;
        }
        for (SSSheet sheet : this.getSheets()) {
            if (sheet.getName().equalsIgnoreCase(name)) {
                return sheet;
            }
        }
        return null;
    }

    public SSSheet getSheet(int index){
        return SSModelNode.castTo(getChildAt(index),SSSheet.class);
    }

    public boolean addSheet(SSSheet sheet){
        return addSheet(sheet,getChildrenCount());
    }

    public boolean addSheet(SSSheet sheet,int index) {
        // Duplicate names are rejected case-insensitively: adding "Sheet1" while "sheet1" exists
        // returns false and changes nothing.
        if (this.getSheet(sheet.getName()) != null) {
            return false;
        }
        // Runs only while the document has no sheets, which means on the first successful add.
        if(getChildrenCount() == 0){
            ensureDefaultStyle();
        }
        // A sheet with no parent properties inherits the document's default style.
        if(sheet.getSheetAttributes().getParentProps() == null){
            sheet.getSheetAttributes().setParentProps(this.getStyleByRef(SSDocument.defaultStyleName));
        }
        this.insertChild(index, sheet, null);
        // The counter rises before any id is derived, so the first generated id is SHEET_1. After
        // three adds and one removal, the next generated id is SHEET_4.
        sheetCounter++;
        if(sheet.getId() == null){
            sheet.setId("SHEET_" + sheetCounter);
        }
        return true;
    }

    private void ensureDefaultStyle(){
        if(this.getChildrenCount() > 0){
            return;
        }
        // With no default style, one is created under the current name.
        NamedNode defStyle = this.getStyleByRef(defaultStyleName);
        // 默认样式不存在
        if(defStyle == null){
            initDefaultStyle(new NamedObject(defaultStyleName));
        }
        else if(defStyle.getChildCount() != 1){
            NamedObject defaultStyle = new NamedObject(null);
            initDefaultStyle(defaultStyle);
            defaultStyleName = defaultStyle.getName();
        }
    }

    private void initDefaultStyle(NamedObject defaultStyle){
        // Rank, alignment codes, text direction, scope and category are fixed values. Latin and
        // Asian fonts are looked up by name at 12 points, and the style is then registered in the
        // resource container chosen for it.
        defaultStyle.setRank((byte) 2);
        FontAttributes fs = defaultStyle.getStyle().createContext();
        fs.setFont(this.getFontByName("Times New Roman"));
        fs.setAsianFont(this.getFontByName("宋体"));
        fs.setFontSize(12.0F);
        fs.setRelativeFontSize(12.0F);

        StyleProperties sp = defaultStyle.getLayout();
        sp.setHorizontalAlignment((byte) 6);
        sp.setVerticalAlignment((byte) 2);
        sp.setTextDirection(1);
        defaultStyle.setScope((byte) 0);
        defaultStyle.setCategory("general");
        this.getResourceContainer(defaultStyle).addElement((NamedNode) defaultStyle);
    }

    /**
     * Returns true for any non-null sheet; it does not check that the sheet belongs to this
     * document, and sheetCounter is left unchanged.
     */
    public boolean removeSheet(SSSheet e) {
        if (e == null) {
            return false;
        }
        this.removeChild(e, null);
        return true;
    }

    public List<SSCell> getRange(String area) {
        if(area == null){
            throw new NullPointerException();
        }
        if(!area.contains("!")){
            throw new IllegalArgumentException("没有sheet名称");
        }
        // The sheet name is all text before the first "!" and is matched case-insensitively. An
        // unknown sheet raises NullPointerException before the range is parsed.
        String shName = area.substring(0,area.indexOf("!"));
        SSSheet sheet = this.getSheet(shName);
        if(sheet == null){
            throw new NullPointerException();
        }
        CellRangeReference cf = new CellRangeReference(area);
        CellReference start = cf.getFirstCell();
        CellReference end = cf.getLastCell();
        List<SSCell> list = new LinkedList<SSCell>();
        // min and max normalize reversed corners. For example, a range from row 3, column 1 to row
        // 1, column 2 walks rows 1 to 3 and columns 1 to 2, giving six cells listed row by row.
        for(int i = min(start.getRow(),end.getRow());i <= max(start.getRow(),end.getRow());i++){
            for(int j = min(start.getColumn(),end.getColumn());j <= max(start.getColumn(),end.getColumn());j++){
                SSCell v = sheet.getCell(i, j);
                list.add(v);
            }
        }
        return list;
    }

    private static int max(int v1,int v2){
        return v1 >= v2 ? v1 : v2;
    }

    private static int min(int v1,int v2){
        return v1 <= v2 ? v1 : v2;
    }

    public SSSheet getActiveSheet(){
        for(SSSheet sheet : this.getSheets()){
            if(sheet.isSelected()){
                continue;
            }
            if(!sheet.getSheetAttributes().getViewSettings().isEnabled()){
                continue;
            }
            return sheet;
        }
        for(SSSheet sheet : this.getSheets()){
            if(!sheet.isSelected()){
                return sheet;
            }
        }
        return null;
    }

    public int getCounter(){
        return this.sheetCounter;
    }

    @Override
    public void registeFontGlyph() {
    }

    @Override
    public String toString(){
        return "SSDocument[sheets:" + this.getChildrenCount() + ";counter:" + this.sheetCounter + ";hash:" + this.hashCode() + "]";
    }

    /**
     * Created on the first copy or paste and then reused, so both operations share one helper
     * instance.
     */
    private AreaPaster getCopyHelper() {
        if (this.copyHelper == null) {
            this.copyHelper = new AreaPaster(this);
        }
        return this.copyHelper;
    }

    public void copy(long left, long top, TransferData data) {
        getCopyHelper().copyArea(left, top, data);
    }

    public void paste(long left, long top, ClipContent area, ActionContext ctx) {
        getCopyHelper().pasteArea(left, top, area, ctx);
    }

    @Override
    public SSDocument getDocument() {
        return this;
    }

    @Override
    public String getModelName() {
        return "电子表格";
    }

    @Override
    public List<? extends DocumentNode> list() {
        // A read-only view over a freshly built sheet list, so the document's children cannot be
        // changed through it.
        return Collections.unmodifiableList(getSheets());
    }

    /**
     * 视图，暂时是单元格
     */
    public GraphicObject addPicture(SSDocPosition pos, Shape2 shape, ActionContext action) {
        // Only positions in the data-cell area are accepted. Any other area, a null position or a
        // null shape returns null rather than throwing.
        if (pos == null || pos.getAreaIndex() != SSAreaIndex.SHEET_CELL || shape == null) {
            return null;
        }
        SSSheet sheet = this.getSheet(pos.getSheetIndex());
        if (sheet == null) {
            throw new IllegalStateException("选择了这个工作表但是它却是null,这怎么可能发生?");
        }
 
        GraphicObject p = new GraphicObject();
        // The frame is anchored to the selected cell with zero horizontal and vertical distance,
        // and its width and height come from the shape's bounds.
        FloatObjectAttributes fop = p.getFrameAttributes();
        // 添加图片大小
        fop.setWidth((float) shape.getBounds().getWidth());
        fop.setHeight((float) shape.getBounds().getHeight());
        // 添加锚点
        fop.setEmbedObject(new CellPoint(pos.getSheetIndex(), pos.getRowIndex(), pos.getCellIndex()));
        // 添加是否为粗体
        fop.setHorizontalAbsolute(false);
        // 添加是否为斜体
        fop.setVerticalAbsolute(false);
        fop.setHorizontalDistance(0.0F);
        fop.setVerticalDistance(0.0F);
        fop.setWrapMode((byte) 2);
        getEmbedGraphByObj(shape);
        p.setEmbedGraph(shape);
        // The z-index comes from the sheet's own id sequence, so each new drawing takes the
        // sheet's next id.
        p.setZIndex(sheet.nextId());
        sheet.addDrawing(p, action);
        return p;
    }

    @Override
    public NamedNode getStyleByRef(String ref) {
        // Checks the local cache first and falls back to the base lookup. A reference that is not
        // found is never cached, so it is looked up again on each call.
        if(ref == null){
            return null;
        }
        NamedNode node = null;
        if (styleCache != null) {
            node = styleCache.get(ref);
        }
        if (node != null) {
            return node;
        }

        node = super.getStyleByRef(ref);
        if (node == null) {
            return null;
        }

        if (styleCache == null) {
            styleCache = new HashMap<String, NamedNode>();
        }
        styleCache.put(ref, node);
        return node;
    }

    public SheetProperties getCommonDemand() {
        // Wraps the document attributes in a new SheetProperties on each call.
        return new SheetProperties(getAttributes());
    }

    protected boolean isCreateDefaultSheet() {
        return createDefaultSheet;
    }

    public EmbedImage getImageByFile(File img) throws IOException {
        // Keyed by absolute path, so one file reached through different relative paths is loaded
        // only once. A load failure propagates as IOException and nothing is cached.
        if (this.imageCache != null) {
            EmbedImage embed = this.imageCache.get(img.getAbsolutePath());
            if (embed != null) {
                return embed;
            }
        }
        EmbedImage result = this.getEmbedImageByPath(img);
        if (this.imageCache == null) {
            this.imageCache = new HashMap<String, EmbedImage>();
        }
        this.imageCache.put(img.getAbsolutePath(), result);
        return result;
    }

    // 通过反射加载的JPEG解码器读取图片
    private BufferedImage decodeJpegImage(File imgPath) {
        InputStream is = null;
        BufferedImage result = null;
        try {
            is = new FileInputStream(imgPath);
            Class codeClass = Class.forName("com.sun.image.codec.jpeg.JPEGCodec");
            Method m = codeClass.getMethod("createJPEGDecoder", InputStream.class);
            Object decoder = m.invoke(codeClass, is);
            m = decoder.getClass().getMethod("decodeAsBufferedImage");
            BufferedImage img = (BufferedImage) BufferedImage.class.cast(m.invoke(decoder));
            File f = File.createTempFile("temp_pic", ".jpg");
            ImageIO.write(img, "JPEG", f);
            result = ImageIO.read(f);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    public EmbedImage getImageByStream(InputStream is, String guid) throws IOException {
        // A cache hit returns without reading the stream at all. On a miss, the stream is consumed
        // and the result is stored under guid.
        if (this.imageCache != null) {
            EmbedImage embed = this.imageCache.get(guid);
            if (embed != null) {
                return embed;
            }
        }
        EmbedImage result = this.getEmbedImageByStream(is);
        if (this.imageCache == null) {
            this.imageCache = new HashMap<String, EmbedImage>();
        }
        this.imageCache.put(guid, result);
        return result;
    }

    public Hyperlink getHyperLink(String name) {
        // Matches link names case-insensitively and skips null entries. Returns null when there is
        // no link container or no name matches.
        if (this.getSuperLinkContainer() == null) {
            return null;
        }
        List<Hyperlink> links = this.getSuperLinkContainer().getElements();
        for (Hyperlink hl : links) {
            if (hl != null) {
                String temp = hl.getName();
                if (temp.equalsIgnoreCase(name)) {
                    return hl;
                }
            }
        }
        return null;
    }

    public List<DataValidation> getDataValiditys() {
        if (dataValidities == null) {
            dataValidities = new ArrayList<DataValidation>();
        }
        return dataValidities;
    }

    public void addDataValidity(DataValidation dv) {
        // Null is ignored; otherwise the validation is bound to this document before it is
        // appended.
        if (dv == null) {
            return;
        }
        dv.setDocument(this);
        this.getDataValiditys().add(dv);
    }

    public DataValidation getDataValidity(CellPoint cp) {
        if (cp == null) {
            return null;
        }
        // Returns the first validation, in insertion order, that has any non-null range containing
        // the point; validations with null range lists are skipped.
        for (DataValidation dv : this.getDataValiditys()) {
            List<SheetNode> ranges = dv.getRanges();
            if (ranges == null) {
                continue;
            }
            for (SheetNode sn : ranges) {
                if (sn != null && sn.contains(cp)) {
                    return dv;
                }
            }
        }
        return null;
    }

    /**
     * Ids are "chartId" plus a five-digit zero-padded number. The search starts at the map size
     * and steps up until the id is free. For example, with chartId00000 and chartId00002
     * registered, the size of 2 gives chartId00002, which is taken, so chartId00003 is returned.
     * With no map yet, chartId00000 is returned.
     */
    private synchronized String nextChartId() {
        final String BASE = "chartId";
        DecimalFormat df = new DecimalFormat("00000");
        if (this.chartMap == null) {
            String first = BASE + df.format(0L);
            return first;
        }
        int size = this.chartMap.size();
        String result = BASE + df.format(size);
        while (this.chartMap.containsKey(result)) {
            result = BASE + df.format(++size);
        }
        return result;
    }

    public String addChart(ChartModel cm) {
        if (cm == null) {
            return null;
        }
        String id = nextChartId();
        setChart(id, cm);
        return id;
    }

    /**
     * A non-null chart is inserted or replaces the chart stored under the id, and a null chart
     * removes that id. Either way, the previous model under the id is returned.
     */
    public ChartModel setChart(String id, ChartModel cm) {
        if (id == null) {
            throw new IllegalArgumentException();
        }
        if (this.chartMap == null) {
            // With no map yet, a removal returns null without creating the map, so the map is only
            // built for a real insert.
            if (cm == null) {
                return null;
            }
            this.chartMap = new TreeMap<String, ChartModel>();
        }
        if (cm != null) {
            // Every insert overwrites the chart's title with its id.
            cm.setTitle(id);
            return this.chartMap.put(id, cm);
        }
        return this.chartMap.remove(id);
    }

    public ChartModel getChart(String id) {
        // Returns null both when no chart was ever added and when the id is unknown.
        if (this.chartMap == null || this.chartMap.isEmpty()) {
            return null;
        }
        return this.chartMap.get(id);
    }

    public List<ChartModel> listCharts() {
        // Returns a fresh copy of the models in id order, so changing it leaves the registry
        // untouched.
        if (this.chartMap == null) {
            return Collections.emptyList();
        }
        return new ArrayList<ChartModel>(this.chartMap.values());
    }

}
