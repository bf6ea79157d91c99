/*
 * Form fields that hold a bounds rectangle, a name, a value and a container context, and turn a
 * new value into drawing nodes in that container. updateValue guards against reentry, stores a
 * non-null value and calls the subclass refreshContent: ImageField appends an image shape,
 * TextField lays the text out into positioned runs, and the other kinds only log. Font data comes
 * from text properties built on a lazily created attribute map, and the font size is converted by
 * the document's point scale. draw paints a placeholder label for each kind. Copies go through
 * copyField, which gives each copy its own attribute map and no context.
 */
package office.dom.edf;

import ralleza.core.BaseObject;
import ralleza.defs.IRectangle;
import ralleza.defs.NameValue;
import ralleza.defs.RectangleF;
import ralleza.office.UOFFont;
import ralleza.office.dom.SectionContainer;
import ralleza.office.dom.attribute.DefaultAttributeMap;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.FontAttributes;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.GraphicsContext;
import ralleza.office.graphics.GraphicsFont;
import ralleza.office.graphics.PageUnit;
import ralleza.office.callback.Invalidatable;
import ralleza.office.util.FontSpaceResolver;
import ralleza.util.Base64;
import ralleza.util.StringTool;

import java.awt.geom.AffineTransform;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 表单字段
 */
public abstract class FormField extends BaseObject implements Cloneable {

    /**
     * One logger shared by every nested field class.
     */
    protected static final Log log = LogFactory.getLog (EDFPage.class);

    @Override
    public int getClassType() {
        // The same class type for the base and for every nested subclass, since none of them
        // overrides it.
        return 20;
    }

    public float getBoundsX() {
        return bounds.getX();
    }

    public float getBoundsY() {
        return bounds.getY();
    }

    public void setBoundsX(float x) {
        bounds.setX(x);
    }

    public void setBoundsY(float y) {
        bounds.setY(y);
    }

    public float getBoundsWidth() {
        return bounds.getWidth();
    }

    public void setBoundsWidth(float width) {
        bounds.setWidth(width);
    }

    public float getBoundsHeight() {
        return bounds.getHeight();
    }

    public void setBoundsHeight(float height) {
        bounds.setHeight(height);
    }

    public void setBounds(IRectangle bds) {
        // Values are copied into the field's own rectangle, so later changes to bds do not move
        // the field.
        bounds.setX(bds.getX());
        bounds.setY(bds.getY());
        bounds.setWidth(bds.getWidth());
        bounds.setHeight(bds.getHeight());
    }

    public IRectangle getBounds() {
        // Returns the internal rectangle itself, so changes made through it change this field.
        return bounds;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public EdfContainer2 getContext() {
        return context;
    }

    public void setContext(EdfContainer2 context) {
        this.context = context;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 获取文档属性
     * @return 文档属性
     */
    public SectionContainer getOrCreateDocument(){
        // Created once; later calls return the same map, which also backs the text properties.
        if(document == null){
            document = new DefaultAttributeMap();
        }
        return document;
    }

    /**
     * 获取文本属性
     * @return 文本属性
     */
    public TextProperties getFontContext(){
        if(fontContext == null){
            // Building the text properties forces the attribute map to exist, because it wraps
            // that map.
            fontContext = new TextProperties(getOrCreateDocument());
        }
        return fontContext;
    }

    /**
     * Returns null when no font is set. Otherwise the size is divided by the document point scale,
     * so 12 with a scale of 4 gives 3, and a scale of 1 leaves it as it is. Without a document a
     * fixed PageUnit ratio is used instead, and the context must be set because it is always read.
     */
    protected GraphicsFont createGraphicsContext() {
        UOFFont uoffont = getFontContext().getFont();
        if(uoffont == null){
            return null;
        } else {
            float size = getFontContext().getFontSize();
            if (context.getEdfDocument() != null) {
                float pscale = context.getEdfDocument().getPointScale();
                if (pscale != 1f) {
                    size /= pscale;   //通过点和英尺的倍数来换算
                }
            } else {
                //文档未初始化，使用默认换算比例
                size /= PageUnit.getTransformRatio(5, 2);
            }
            GraphicsFont font = new GraphicsFont(uoffont, size);
            font.setWeight(getFontContext().getWeight());
            font.setItalic(getFontContext().isItalic());

            return font;
        }
    }

    /**
     * 等比缩放
     * @param ratio 分率
     */
    public void scale(double ratio) {
        // Position and size are multiplied by the same ratio, so (10, 20, 30, 40) with ratio 0.5
        // becomes (5, 10, 15, 20).
        bounds.setX((float)(bounds.getX() * ratio));
        bounds.setY((float)(bounds.getY() * ratio));
        bounds.setWidth((float)(bounds.getWidth() * ratio));
        bounds.setHeight((float)(bounds.getHeight() * ratio));
    }

    /**
     * Paints nothing here; each nested field kind overrides it with its own label.
     */
    public void draw(GraphicsContext g, IRectangle updateRect, Invalidatable impl){
        
    }

    /**
     * 刷新字段的值
     * @param newValue 值
     * @return true 成功，否则-false
     * @throws IOException 操作异常
     */
    public boolean updateValue(Object newValue) throws IOException {
        // Returns false while a refresh is marked. The flag stays set after this method returns,
        // so later calls also return false until setRefreshing(false) is called or the field is
        // copied.
        if (isRefreshing()) {
            return false;
        }
        setRefreshing(true);
        // The flag is set and the context told to begin updating before the null check, so a null
        // value still leaves both changed while the stored value is kept.
        getContext().beginUpdate();
        if (newValue != null) {
            value = newValue;
            refreshContent();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 刷新内容
     * @throws IOException 操作异常
     */
    public abstract void refreshContent() throws IOException;

    @Override
    public String toString() {
        // For example, a TextField named "amount" prints "TextField Field[amount]".
        StringBuilder buff = new StringBuilder();
        buff.append(this.getClass().getSimpleName());
        buff.append(" Field[");
        buff.append(this.getName());
        buff.append("]");
        return buff.toString();
    }

    public FormField copyField() {
        // Starts from the BaseObject copy. The refresh flag and the context are reset, and name
        // and value are shared by reference with the original.
        FormField field = (FormField)super.copy();
        field.refreshing = false;
        field.name = name;
        field.value = value;
        field.document = null;
        field.context = null;
        
        // The copy gets a new attribute map filled from this one, so the two fields never share
        // one map.
        if (document != null) {
            field.getOrCreateDocument().copyFrom(document);
        }
        return field;
    }

    /**
     * copy and clone both go through copyField, so clone never throws its declared exception.
     */
    @Override
    public BaseObject copy() {
        return this.copyField();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copyField();
    }

    private String name;

    /**
     * Starts as an empty rectangle at the origin; the setters change this one instance.
     */
    private IRectangle bounds = new RectangleF(0,0,0,0);
    
    /**
     * 文本属性
     */
    private TextProperties fontContext;

    /**
     * 文档属性
     */
    private SectionContainer document = null;

    private Object value = null;

    private EdfContainer2 context = null;

    private String description;

    /**
     * Set by updateValue to block a second refresh.
     */
    private boolean refreshing;

    /**
     * 域组
     */
    public static class FieldGroup extends FormField {

        /**
         * Null until the first addField call, and getFields returns it as it is, so callers can
         * get null.
         */
        private List<FormField> fields = null;
        
        /**
         * Every typed overload ends here; they all share one list, which keeps insertion order and
         * allows the same field twice.
         */
        private void addField2(FormField field) {
            if (fields == null) {
                fields = new ArrayList<FormField>();
            }
            fields.add(field);
        }

        public void addField(ButtonField button) {
            addField2(button);
        }
        
        public void addField(TextField text) {
            addField2(text);
        }
        
        public void addField(RadioField radio) {
            addField2(radio);
        }
        
        public void addField(CheckBoxField check) {
            addField2(check);
        }
        
        public void addField(ComboBoxField combo) {
            addField2(combo);
        }
        
        public void addField(FieldGroup group) {
            addField2(group);
        }
        
        public void addField(FormField field) {
            addField2(field);
        }
        
        public List<FormField> getFields() {
            return fields;
        }
        
        @Override
        public void draw(GraphicsContext g, IRectangle updateRect, Invalidatable impl){
            // The group name is drawn as a plain label 12 units down, with no alpha check.
            g.drawString(this.getName(), 0, 12);
        }

        @Override
        public void refreshContent() {
            log.debug("刷新" + this.getClass().getSimpleName());
        }

        @Override
        public BaseObject copy() {
            return super.copyField();
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.copyField();
        }
        
    }
    
    /**
     * 图片
     */
    public static class ImageField extends FormField {

        @Override
        public void draw(GraphicsContext g, IRectangle updateRect, Invalidatable impl){
            // Draws only when the graphics alpha is 16; otherwise nothing is painted.
            if(g.getAlpha() != 16){
                return;
            }

            g.setFont(createGraphicsContext());
            g.setColor(Color2.FIELD_TEXT);

            String drawstr;
            String n = getName();
            // Keeps only the text after the last slash, so "/form/photo[1]" becomes "photo[1]".
            if(n.startsWith("/") || n.startsWith("/")){
                n = n.substring(n.lastIndexOf("/")+1);
            }

            // Cuts from the first "[1]", so "photo[1]" becomes "photo" and "a[1]b[1]" becomes "a".
            if(n.endsWith("[1]")){ //去掉[1]后缀
                n = n.substring(0,n.indexOf("[1]"));
            }

            drawstr = "I{"+n+"}";

            // The label is measured with a new font built the same way as the one set on g.
            float w = FontSpaceResolver.measureWidth(createGraphicsContext(), drawstr);

            // A label wider than the field is squeezed horizontally. With w = 40 and a width of
            // 20, the scale is 0.5, and the inverse scale of 2 afterwards restores g for later
            // drawing.
            if(w > this.getBounds().getWidth()){ //如果字符过长
                g.scaleBy(this.getBounds().getWidth()/w,1);
            }

            g.drawString(drawstr, 0, 0);

            if(w > this.getBounds().getWidth()){ //如果字符过长
                g.scaleBy(w/this.getBounds().getWidth(),1);
            }
        }
        
        @Override
        public void refreshContent() throws IOException {
            EdfContainer2 container = getContext();
            EmbeddedImageShape image = new EmbeddedImageShape();
            image.setX(getBoundsX());
            image.setY(getBoundsY());
            image.setWidth(getBoundsWidth());
            image.setHeight(getBoundsHeight());
            ObjectProperties instance = image.getProperties();
            // The transform scales by the field's width and height, and the shape also takes the
            // field's position and size.
            instance.setTransform(AffineTransform.getScaleInstance(getBoundsWidth(), getBoundsHeight()));
            // The shape is appended before the image is loaded, so it stays in the container even
            // when no image can be loaded.
            container.appendChild((DocumentNode) image); //将默认的图像添加到画布上
            Object o = this.getValue();
            // The loaded image is attached only when loading returns one.
            EmbedImage ei = this.loadImage(this.getValue(), container);
            if (ei != null) {
                image.setImage(ei);
            }
            if (log.isTraceEnabled()) {
                log.trace(this.getName() + " 刷新为 " + o);
            }
        }

        /**
         * Returns null for a null, non-string or blank value. A string containing a dot, such as
         * "img/a.png", is read as a file path through the document. Any other string is
         * Base64-decoded and read as an image stream. Decoding failures are logged and give null,
         * and an empty decode also gives null.
         */
        private EmbedImage loadImage(Object picFile, DocumentNode attachedNode) throws IOException {
            EmbedImage embedImage = null;

            if (picFile == null) {
                  return embedImage;
            } else {
                UofDocument document = attachedNode.getDocument();

                if (picFile instanceof String) {
                    String picstr = picFile.toString();
                    if (picstr.trim().length() == 0) {
                        return embedImage;
                    }

                    if(picstr.contains(".")){//是文件路径
                        File picture = new File(picstr);
                        return document.getEmbedImageByPath(picture);
                    }else{
                        //是图片base64编码
                        try {
                            byte[] data = Base64.decodeFast(picstr);
                            if (data != null && data.length > 0) {
                                return document.getEmbedImageByStream(new ByteArrayInputStream(data));
                            } else {
                                return embedImage;
                            }
                        }catch(Exception e){
                            log.error(e.getMessage(),e);
                            return embedImage;
                        }
                    }
                } else {
                    return embedImage;
                }
            }
        }

        @Override
        public BaseObject copy() {
            return super.copyField();
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.copyField();
        }
    }
    
    /**
     * 图片名称
     */
    public static class ImageNameField extends FormField {

        @Override
        public void draw(GraphicsContext g, IRectangle updateRect, Invalidatable impl){
            // Same label logic as ImageField, including the "I{" prefix.
            if(g.getAlpha() != 16){
                return;
            }

            g.setFont(createGraphicsContext());
            g.setColor(Color2.FIELD_TEXT);

            String drawstr;
            String n = getName();
            if(n.startsWith("/") || n.startsWith("/")){
                n = n.substring(n.lastIndexOf("/")+1);
            }

            if(n.endsWith("[1]")){ //去掉[1]后缀
                n = n.substring(0,n.indexOf("[1]"));
            }

            drawstr = "I{"+n+"}";

            float w = FontSpaceResolver.measureWidth(createGraphicsContext(), drawstr);

            if(w > this.getBounds().getWidth()){ //如果字符过长
                g.scaleBy(this.getBounds().getWidth()/w,1);
            }

            g.drawString(drawstr, 0, 0);

            if(w > this.getBounds().getWidth()){ //如果字符过长
                g.scaleBy(w/this.getBounds().getWidth(),1);
            }
        }
        
        /**
         * This field kind builds no content.
         */
        @Override
        public void refreshContent() {
            
        }

        @Override
        public BaseObject copy() {
            return super.copyField();
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.copyField();
        }
    }
    
    /**
     * 下拉列表框
     */
    public static class ComboBoxField extends FormField {
        
        /**
         * Null until addItem is first called; getItems returns it as it is.
         */
        private List<NameValue> comboItems;

        public void addItem(NameValue item) {
            if (comboItems == null) {
                comboItems = new ArrayList<NameValue>();
            }
            comboItems.add(item);
        }

        public List<NameValue> getItems() {
            return comboItems;
        }

        @Override
        public void draw(GraphicsContext g, IRectangle updateRect, Invalidatable impl){
            // A plain prefixed label with no alpha check and no font set.
            g.drawString("ComboBox:" + this.getName(), 1, 0);
        }

        /**
         * Logs only; no content is built for this field kind.
         */
        @Override
        public void refreshContent() {
            log.debug("刷新" + this.getClass().getSimpleName());
        }

        @Override
        public BaseObject copy() {
            return super.copyField();
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.copyField();
        }
    }
    
    /**
     * 文本域
     */
    public static class TextField extends FormField {

        @Override
        public void draw(GraphicsContext g, IRectangle updateRect, Invalidatable impl) {
            // Same alpha rule as ImageField, but an empty or null name also draws nothing.
            if (g.getAlpha() != 16) {
                return;
            }
            g.setFont(createGraphicsContext());
            g.setColor(Color2.FIELD_TEXT);

            String drawstr;
            String n = getName();
            if (n == null || n.length() < 1) {
                return;
            }
            
            // Unlike ImageField, "[1]" is removed only from names that start with a slash, so
            // "x[1]" is drawn as "T{x[1]}".
            if(n.startsWith("/") || n.startsWith("/")){
                int fi = n.lastIndexOf("/");
                n = n.substring(fi+1);
                
                if (n.endsWith("[1]")) { //去掉[1]后缀
                    n = n.substring(0, n.indexOf("[1]"));
                }
            }
            
            drawstr = "T{"+n+"}";

            float w = FontSpaceResolver.measureWidth(createGraphicsContext(), drawstr);

            // Same horizontal squeeze and restore as in ImageField.
            if(w > this.getBounds().getWidth()){ //如果字符过长
                g.scaleBy(this.getBounds().getWidth()/w,1);
            }

            g.drawString(drawstr, 0, 0);

            if(w > this.getBounds().getWidth()){ //如果字符过长
                g.scaleBy(w/this.getBounds().getWidth(),1);
            }
        }

        @Override
        public void refreshContent() {
            EdfContainer2 container = getContext();
            // Needs a context with a document and a non-null value, because both are used without
            // checks.
            float pscale = container.getEdfDocument().getPointScale();
            TextElement text = new TextElement();

            // The new text element takes the field's bounds together with the font, size, weight,
            // italic style and colour from the text properties.
            text.setX(getBoundsX());
            text.setY(getBoundsY());
            text.setWidth(getBoundsWidth());
            text.setHeight(getBoundsHeight());

            TextProperties fontCtxt = getFontContext();
            //设置字符属性
            UOFFont font = fontCtxt.getFont();
            int weight = fontCtxt.getWeight();
            float fontSize = fontCtxt.getFontSize();
            boolean italic = fontCtxt.isItalic();
            FontAttributes fontAttr = text.getFontAttr();
            fontAttr.setAsianFont(font);
            fontAttr.setFont(font);
            fontAttr.setFontSize(fontSize);
            CharFormat charFormat = text.getStyleAttr();
            charFormat.setWeight(weight);
            charFormat.setItalic(italic);

            //设置对象属性
            ObjectProperties properties = text.getProperties();
            properties.setForeColor(fontCtxt.getColor());
            properties.setFlagTwo(true);
            properties.setFlagOne(false);

            //只考虑 fontSize
            float fontpointSize = fontSize / pscale;

            // The font size is converted by the point scale for positioning, so 12 with a scale of
            // 4 places glyphs for a size of 3.
            String viewValue = getValue().toString();
            final float rotate = fontCtxt.getTextRotation();

            if (Math.abs(rotate) > 1) {
            }

            // Explicit line breaks take priority: CRLF and CR become LF, and each line gets its
            // own run with no width or height clipping.
            if (viewValue.indexOf("\r") > -1 || viewValue.indexOf("\n") > -1) {
                //有换行符按换行符走
                viewValue = viewValue.replace("\r\n", "\n").replace("\r", "\n");
                String arr[] = viewValue.split("\n");
                for (int i = 0; i < arr.length; i++) {
                    // Blank lines make no run, but the index still counts them, so they leave
                    // vertical gaps.
                    if(StringTool.isAllBlank(arr[i])){
                        continue; //如果是空字符，跳过
                    }
                    float pox[] = FontSpaceResolver.glyphPositions(font, weight, italic, arr[i], fontpointSize);
                    
                    EdfTextShape run = new EdfTextShape();
                    float startPosX = 0f;
                    // Baseline of line i. With size 3, "a\n\nb" puts "a" at 3.2 and "b" at 9.2.
                    float startPosY = fontpointSize * (i + 1) + SHIF_POSY;

                    // Run width is the last glyph's start plus one font size.
                    run.setWidth(pox[pox.length - 1] + fontpointSize);
                    run.setHeight(fontpointSize);

                    run.setContent(arr[i]);

                    float poy[] = new float[pox.length];
                    for (int j = 0; j < pox.length; j++) {
                        pox[j] = startPosX + pox[j];
                        poy[j] = startPosY;
                    }
                    
                    run.setXPositions(pox);
                    run.setYPositions(poy);
                    
                    text.addRun(run);
                }
            } else {
                layoutText(text, viewValue, fontpointSize);
            }

            //处理水平对齐方式
            if (fontCtxt.getTextAlignment() == 2) {
                // Alignment 2 adds half the spare width to each run, and 3 adds all of it. With an
                // element width of 50 and a run width of 20, the shift is 15 or 30.
                for (int i = 0; i < text.getRunCount(); i++) {
                    EdfTextShape shape = text.getRun(i);
                    
                    float pox[] = shape.getXPositions();

                    float deltaX = (text.getShapeWidth() - shape.getWidth()) / 2;

                    for (int j = 0; j < pox.length; j++) {
                        pox[j] = pox[j] + deltaX;
                    }
                }
            } else if (fontCtxt.getTextAlignment() == 3) {
                for (int i = 0; i < text.getRunCount(); i++) {
                    EdfTextShape shape = text.getRun(i);
                    
                    float pox[] = shape.getXPositions();

                    float deltaX = text.getShapeWidth() - shape.getWidth();
                    for (int j = 0; j < pox.length; j++) {
                        pox[j] = pox[j] + deltaX;
                    }
                }
            }
            
            float txheight = 0;
            // Every run built here has a height of one font size, so this total is the run count
            // times the size.
            for (int i = 0; i < text.getRunCount(); i++) {
                EdfTextShape shape = text.getRun(i);
                txheight += shape.getHeight();
            }
            
            //处理垂直对齐方式
            if (fontCtxt.getTextAlignment() == 2) {
                // Alignment 2 also centres vertically and 4 aligns to the bottom. With a height of
                // 30 and two runs of size 5, the shift is 10 or 20, and 3 moves runs only
                // horizontally.
                for (int i = 0; i < text.getRunCount(); i++) {
                    EdfTextShape shape = text.getRun(i);
                    
                    float poy[] = shape.getYPositions();
                    float deltaY = (text.getShapeHeight() - txheight) / 2;
                    
                    for (int j = 0; j < poy.length; j++) {
                        poy[j] = poy[j] + deltaY;
                    }
                }
            } else if (fontCtxt.getTextAlignment() == 4) {
                for (int i = 0; i < text.getRunCount(); i++) {
                    EdfTextShape shape = text.getRun(i);

                    float poy[] = shape.getYPositions();
                    float deltaY = text.getShapeHeight() - txheight;
                    for (int j = 0; j < poy.length; j++) {
                        poy[j] = poy[j] + deltaY;
                    }
                }
            }

            // Appended only after every run has been positioned.
            container.appendChild((DocumentNode) text); //插入新构建的文本tree节点
        }
        
        @Override
        public void scale(double ratio) {
            // The font size is scaled too, so 10 with ratio 1.5 becomes 15.
            super.scale(ratio); // 处理容器位置和大小

            // 处理字体
            float fontsize = getFontContext().getFontSize();
            getFontContext().setFontSize((float)(fontsize * ratio));

        }

        @Override
        public BaseObject copy() {
            return super.copyField();
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.copyField();
        }

        /**
         * Glyph index i is used as the char index into viewValue, so the positions line up one
         * entry per character. No glyph positions means no run.
         */
        private void layoutText(TextElement text, String viewValue, float fontpointSize) {
            TextProperties fontCtxt = getFontContext();

            float[] pox = FontSpaceResolver.glyphPositions(fontCtxt.getFont(), fontCtxt.getWeight(),
                                                           fontCtxt.isItalic(), viewValue, fontpointSize);

            if (pox == null || pox.length == 0) {
                return;
            }

            // The text fits when the last glyph's start plus one font size is within the bounds
            // width, and then it becomes a single run on the first baseline.
            if (pox[pox.length - 1] + fontpointSize <= getBoundsWidth()) {
                //直接在容器中输出文本
                EdfTextShape run = new EdfTextShape();
                float startPosX = 0f;
                float startPosY = fontpointSize + SHIF_POSY;
                run.setWidth(pox[pox.length - 1] + fontpointSize);
                run.setHeight(fontpointSize);

                run.setContent(viewValue);

                float poy[] = new float[pox.length];
                for (int i = 0; i < pox.length; i++) {
                    pox[i] = startPosX + pox[i];
                    poy[i] = startPosY;
                }
                run.setXPositions(pox);
                run.setYPositions(poy);
                text.addRun(run);

            } else {
                // Mode 0 wraps the text. Any other mode either stretches it (line layout 4) or
                // clips it at the right edge.
                if(fontCtxt.getMultiLineMode() == 0) { //如果文本需要换行显示
                    float startPosX = 0f;
                    int lineNum = 0;
                    int start = 0;
                    boolean overFlow = false;
                    // A line ends before glyph i + 1 when that glyph's right edge, measured from
                    // the line start, passes the width. With width 10, size 2 and positions {0, 2,
                    // 4, 6, 8, 10}, glyphs 0 to 4 form line one at y 2.2 and glyph 5 starts the
                    // next line.
                    for (int i = 0; i < pox.length - 1; i++) {
                        if (pox[i + 1] + fontpointSize - startPosX > getBoundsWidth()) {
                            float deltaPosx = 0f;
                            float deltaPosY = fontpointSize * (lineNum + 1) + SHIF_POSY;
                            // Wrapping stops once the next baseline would pass the bounds height;
                            // the remaining text is then dropped.
                            if(deltaPosY > getBoundsHeight()){
                                overFlow = true;
                                break;
                            }

                            float npox[] = new float[i - start + 1];
                            float npoy[] = new float[i - start + 1];
                            for (int j = 0; j < npox.length; j++) {
                                // Positions are rebased so each line starts at its first glyph's
                                // position.
                                npox[j] = deltaPosx + pox[start + j] - startPosX;
                                npoy[j] = deltaPosY;
                            }

                            EdfTextShape shape = new EdfTextShape();
                            shape.setContent(viewValue.substring(start, i + 1));
                            shape.setXPositions(npox);
                            shape.setYPositions(npoy);
                            shape.setWidth(npox[npox.length - 1] + fontpointSize);
                            shape.setHeight(fontpointSize);
                            text.addRun(shape);

                            // The next line starts at the glyph that did not fit.
                            startPosX = pox[i + 1];
                            start = i + 1;
                            lineNum = lineNum + 1;
                        }
                    }

                    if (!overFlow && start < pox.length) { //剩余的字符加入文本
                        float deltaPosx = 0f;

                        float deltaPosY = fontpointSize * (lineNum + 1) + SHIF_POSY;
                        // The last line is kept only when its baseline lies strictly below the
                        // height. In the example above it sits at 4.2, with x {0} and width 2.
                        if(deltaPosY < getBoundsHeight()) {
                            float npox[] = new float[pox.length - start];
                            float npoy[] = new float[pox.length - start];
                            for (int j = 0; j < npox.length; j++) {
                                npox[j] = deltaPosx + pox[start + j] - startPosX;
                                npoy[j] = deltaPosY;
                            }

                            EdfTextShape shape = new EdfTextShape();
                            shape.setXPositions(npox);
                            shape.setYPositions(npoy);
                            shape.setWidth(pox[pox.length - 1] - startPosX + fontpointSize);
                            shape.setHeight(fontpointSize);
                            shape.setContent(viewValue.substring(start));
                            text.addRun(shape);
                        }
                    }
                } else {
                    // Reached only when the text is wider than the bounds, so the scale below is
                    // below 1 and compresses the text.
                    if(fontCtxt.getLineLayoutMode() == 4){ //水平拉伸
                        EdfTextShape run = new EdfTextShape();
                        float startPosX = 0f;
                        float startPosY = fontpointSize + SHIF_POSY;
                        run.setWidth(getBoundsWidth());
                        run.setHeight(fontpointSize);

                        run.setContent(viewValue);
                    
                        float poy[] = new float[pox.length];
                        for(int i=0;i<pox.length;i++){
                            pox[i] = startPosX + pox[i];
                            poy[i] = startPosY;
                        }
                    
                        run.setXPositions(pox);
                        run.setYPositions(poy);
                        text.addRun(run);
                        
                        // The scale is the bounds width over the natural width, so a width of 20
                        // against 40 gives 0.5.
                        float sc = getBoundsWidth()/(pox[pox.length-1] + fontpointSize);
                        ObjectProperties properties = text.getProperties();
                        properties.setTransform(AffineTransform.getScaleInstance(sc, 1));
                        
                    } else { //字符单行输出，处理超出边框裁剪
                        // Keeps glyphs up to the last one whose right edge fits and stops at the
                        // first that does not.
                        int valueEnd = -1;
                        for (int i = 0; i < pox.length; i++) {
                            if (pox[i] + fontpointSize > getBoundsWidth()) { //到边界裁剪
                                break;
                            } else {
                                valueEnd = i;
                            }
                        }

                        // If even the first glyph does not fit, no run is added.
                        if(valueEnd != -1){
                            float[] npox1 = Arrays.copyOf(pox, valueEnd + 1);
                            float poy[] = new float[npox1.length];
                            Arrays.fill(poy, fontpointSize + SHIF_POSY);

                            EdfTextShape run = new EdfTextShape();
                            run.setXPositions(npox1);
                            run.setYPositions(poy);
                            run.setWidth(pox[valueEnd] + fontpointSize);
                            run.setHeight(fontpointSize);
                            run.setContent(viewValue.substring(0, valueEnd + 1));

                            text.addRun(run);
                        }
                    }
                }
            }
        }
        
        //字符垂直偏移量
        private static final float SHIF_POSY = 0.2f;
    }
    
    /**
     * 复选框域
     */
    public static class CheckBoxField extends FormField {

        @Override
        public void draw(GraphicsContext g, IRectangle updateRect, Invalidatable impl){
            // A plain prefixed label with no alpha check.
            g.drawString("CheckBox:" + this.getName(), 1, 0);
        }

        @Override
        public void refreshContent() {
            // Logs only; no content is built.
            log.debug("刷新" + this.getClass().getSimpleName());
        }

        @Override
        public BaseObject copy() {
            return super.copyField();
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.copyField();
        }
    }
    
    /**
     * 单选按钮域
     */
    public static class RadioField extends FormField {

        @Override
        public void draw(GraphicsContext g, IRectangle updateRect, Invalidatable impl){
            // A plain prefixed label with no alpha check.
            g.drawString("Radio:" + this.getName(), 1, 0);
        }

        @Override
        public void refreshContent() {
            // Logs only; no content is built.
            log.debug("刷新" + this.getClass().getSimpleName());
        }

        @Override
        public BaseObject copy() {
            return super.copyField();
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.copyField();
        }
    }
    
    /**
     * 按钮域
     */
    public static class ButtonField extends FormField {

        /**
         * Null until addButton is first called; getButtons returns it as it is.
         */
        private List<Hyperlink> buttons = null;

        public void addButton(Hyperlink button) {
            if (buttons == null) {
                buttons = new ArrayList<Hyperlink>();
            }
            buttons.add(button);
        }

        public List<Hyperlink> getButtons() {
            return buttons;
        }

        @Override
        public void draw(GraphicsContext g, IRectangle updateRect, Invalidatable impl){
            // A plain prefixed label with no alpha check.
            g.drawString("Button:" + this.getName(), 1, 0);
        }

        @Override
        public void refreshContent() {
            // Logs only; no content is built.
            log.debug("刷新" + this.getClass().getSimpleName());
        }

        @Override
        public BaseObject copy() {
            return super.copyField();
        }
        
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.copyField();
        }
        
    }
}
