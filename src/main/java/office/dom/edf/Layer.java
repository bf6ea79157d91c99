/*
 * Keeps a page layer's shapes as its children and exposes them through the DocumentApi
 * page-content interface. The layer's own settings (type, id, measure unit, description) live in
 * the node's attribute list and are read and written through LayerAttributes and ObjectProperties
 * wrappers built on each call. The layer type doubles as its z-order and, together with the
 * document's hidden-layer flags, decides whether paintWithOptions draws anything. When it does,
 * each child is painted in its own translated coordinates. Lookups, hit testing and text
 * extraction walk the children in index order.
 */
package office.dom.edf;

import ralleza.defs.IRectangle;
import ralleza.office.DocumentApi;
import ralleza.office.dom.Stamp;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.graphics.GraphicsContext;
import ralleza.office.callback.Invalidatable;

import java.io.IOException;

// 图层
public class Layer extends StructNode implements DocumentApi.PageContent{
    /**
     * The parent is cast to EDFPage, so a layer whose parent is another node type throws
     * ClassCastException here.
     */
    @Override
    public EDFPage getPage(){
        return (EDFPage) getParent();
    }
    /**
     * A new wrapper is built on every call around the node's attribute list; the layer caches
     * nothing.
     */
    public LayerAttributes getLayerAttributes(){
        return new LayerAttributes(getAttributes());
    }
    public ObjectProperties getObjectAttributes(){
        return new ObjectProperties(getAttributes());
    }
    /**
     * With no type stored this is 2, LAYER_TYPE_BODY, the default in LayerAttributes.
     */
    public byte getType() {
        return getLayerAttributes().getLayerType();
    }

    public int getPosition() {
        return getIndex();
    }

    /** A page's layer stands below its page (30) and the form and annotation layers (21, 22). */
    @Override
    public int getLevel() {
        return 20;
    }

    /** The description is kept with the layer's object properties. */
    public String getDescription() {
        return getObjectAttributes().getDescription();
    }

    public void setDescription(String value) {
        getObjectAttributes().setDescription(value);
    }

    @Override
    public int getNodeType(){
        return LayerConstants.NODE_TYPE_LAYER;
    }

    /**
     * A negative index means the shape is not yet a child, so adding the same shape twice leaves a
     * single entry.
     */
    public void addShape(EdfShape shape){
        int index = super.getChildIndex(shape);
        if(index <0)
        super.appendChild(shape);
    }
    public void removeShape(EdfShape shape){
        super.removeChildNode(shape);
    }
    public void removeShapeAt(int index){
        // The child at index must be an EdfShape2, or the cast throws before anything is removed.
        EdfShape2 shape = (EdfShape2)getChildAt(index);
        removeShape(shape);
    }
    public void clearChildren(){
        super.removeAllChildren();
    }
    public void refreshChildren(){
        // Text children reload their fonts and containers refresh their own children; other shapes
        // are left as they are. Every child must be an EdfShape.
        for (int i=0; i<getChildrenCount(); i++){
            EdfShape shape = (EdfShape)getChildAt(i);
            if (shape instanceof TextElement){
                ((TextElement)shape).loadFonts();
            }else if(shape instanceof EdfContainer2){
                ((EdfContainer2)shape).updateChildren();
            }
        }
    }

    public String getText() {
        // Only TextElement children contribute, joined with no separator: paragraphs "ab" and "cd"
        // give "abcd", and a layer with no text gives "".
        StringBuffer sb = new StringBuffer();
        for(int i=0; i<getChildrenCount(); i++){
            if (getChildAt(i) instanceof TextElement){
                sb.append(((TextElement)getChildAt(i)).getText());
            }
        }
        return sb.toString();
    }

    /**
     * Returns the first child in index order whose identifier equals id exactly; a null id, or no
     * match, gives null.
     */
    public EdfShape findChildById(String id){
        if (id == null){
            return null;
        }
        int num = getChildrenCount();
        for (int i=0; i<num; i++){
            EdfShape shape = (EdfShape)getChildAt(i);
            if(id.equals(shape.getIdentifier())){
                return shape;
            }
        }
        return null;
    }

    /**
     * Same walk as findChildById but compares case-insensitively, so "Shape1" matches "SHAPE1",
     * and every child is cast to EdfShape2.
     */
    public EdfShape2 findChildByIdIgnoreCase(String id) {
        if (id == null){
            return  null;
        }
        for (int i = 0; i < getChildrenCount(); i++){
            EdfShape2 shape = (EdfShape2)getChildAt(i);
            if (id.equalsIgnoreCase(shape.getIdentifier())){
                return shape;
            }
        }
        return null;
    }

    @Override
    public int getContentFlags() {
        return 0;
    }
    @Override
    public DocumentApi.PageNode getNode(int index) throws DocumentApi.DocumentException2 {
        return null;
    }
    @Override
    public void appendNode(DocumentApi.PageNode node) throws DocumentApi.DocumentException2 {

    }
    @Override
    public DocumentApi.PageNode insertNode(int index) throws DocumentApi.DocumentException2 {
        return null;
    }
    /**
     * Each content insert builds a new shape, places it at index among the children and returns it
     * as the requested interface: a TextElement for a paragraph, a PathShape for a content stream,
     * an EmbeddedImageShape for a page editor.
     */
    @Override
    public DocumentApi.Paragraph insertParagraph(int index) throws DocumentApi.DocumentException2 {
        TextElement paragraph = new TextElement();
        insertChildAt(index, paragraph);
        return paragraph;
    }
    @Override
    public DocumentApi.ContentStream insertContentStream(int index) throws DocumentApi.DocumentException2 {
        PathShape pathShape = new PathShape();
        insertChildAt(index, pathShape);
        return pathShape;
    }
    @Override
    public DocumentApi.PageEditor insertPageEditor(int index) throws DocumentApi.DocumentException2 {
        EmbeddedImageShape imageShape = new EmbeddedImageShape();
        insertChildAt(index, imageShape);
        return imageShape;
    }
    @Override
    public DocumentApi.AnnotationSet insertAnnotationSet(int index) throws DocumentApi.DocumentException2 {
        return null;
    }
    @Override
    public DocumentApi.PageList insertPageList(int index) throws DocumentApi.DocumentException2 {
        return null;
    }
    @Override
    public int getNodeCount() {
        return getChildrenCount();
    }
    @Override
    public DocumentApi.GraphicState getGraphicState(int index){
        return null;
    }
    @Override
    public void addGraphicState(DocumentApi.GraphicState state){};

    /**
     * The identifier is stored in the layer attributes; setting null stores DEFAULT_ID instead.
     */
    @Override
    public String getIdentifier(){
        return getLayerAttributes().getLayerId();
    }
    @Override
    public void setIdentifier(String id) {
        getLayerAttributes().setLayerId(id);
    }
    /**
     * Names match case-insensitively. zorder is returned as the layer type in decimal, so a body
     * layer gives "2"; any other name gives null.
     */
    @Override
    public String getProperty(String name) throws DocumentApi.DocumentException2 {
        if ("id".equalsIgnoreCase(name)) {
            return getIdentifier();
        }else if ("zorder".equalsIgnoreCase(name)){
            return getZOrder()+"";
        }else
            return null;
    }
    /**
     * Z-order and layer type are one stored attribute, so changing either changes both.
     */
    @Override
    public int getZOrder(){
        return getLayerAttributes().getLayerType();
    }
    @Override
    public void setProperty(String name, String value) throws DocumentApi.DocumentException2 {
        if ("zorder".equalsIgnoreCase(name)){
            try{
                setZOrder(Integer.valueOf(value).intValue());
            }catch (Exception e){
                if ("image".equalsIgnoreCase(value)){
                    getLayerAttributes().setLayerType(LayerConstants.LAYER_TYPE_BODY);
                }else{
                    if ("text".equalsIgnoreCase(value)){
                        getLayerAttributes().setLayerType(LayerConstants.LAYER_TYPE_BODY);
                    }
                }
            }
        }
        if ("id".equalsIgnoreCase(name))
            getLayerAttributes().setLayerId(value);
    }
    @Override
    public void setZOrder(int zOrder) {
        getLayerAttributes().setLayerType(zOrder);
    }

    @Override
    public void paintWithOptions(GraphicsContext graphics, IRectangle rect, Invalidatable invalidatable) {
        // A layer whose type has its hidden flag set in the document attributes paints nothing;
        // types outside 1 to 5 have no flag and always paint.
        byte zType = getType();
        if (zType==LayerConstants.LAYER_TYPE_ANNOTATION && getEdfDocument().getEDFDocAttribute().isAnnotationLayerHidden()){
            return;
        }
        if (zType==LayerConstants.LAYER_TYPE_FORM && getEdfDocument().getEDFDocAttribute().isFormLayerHidden()){
            return;
        }
        if (zType==LayerConstants.LAYER_TYPE_FOREGROUND && getEdfDocument().getEDFDocAttribute().isForegroundLayerHidden()){
            return;
        }
        if (zType==LayerConstants.LAYER_TYPE_BODY && getEdfDocument().getEDFDocAttribute().isBodyLayerHidden()){
            return;
        }
        if (zType==LayerConstants.LAYER_TYPE_BACKGROUND && getEdfDocument().getEDFDocAttribute().isBackgroundLayerHidden()){
            return;
        }

        // Children are dispatched on getLevel: 1 text, 2 path, 3 image, 4 canvas, 10 container;
        // other levels are skipped. The child's class must agree with its level, or the cast
        // throws.
        for (int i = 0; i < getChildrenCount(); i++) {
            StructNode node = (StructNode)getChildAt(i);
            if (node.getLevel() == 1) {
                TextElement text = (TextElement)node;

                // Each child paints in its own coordinates. For a child at (10, 5) the origin
                // moves by (10, 5) and then back by (-10, -5), so the next child starts from the
                // layer origin again.
                graphics.translate(text.getX(), text.getY());
                text.paintWithOptions(graphics, rect, invalidatable);
                graphics.translate(-text.getX(), -text.getY());
            } else if (node.getLevel() == 2) {
                PathShape path = (PathShape)node;

                graphics.translate(path.getX(), path.getY());
                path.paintWithOptions(graphics, rect, invalidatable);
                graphics.translate(-path.getX(), -path.getY());
            } else if (node.getLevel() == 3) {
                EmbeddedImageShape image = (EmbeddedImageShape)node;

                graphics.translate(image.getX(), image.getY());
                image.paintWithOptions(graphics, rect, invalidatable);
                graphics.translate(-image.getX(), -image.getY());
            } else if (node.getLevel() == 4) {
                CanvasElement canvas = (CanvasElement)node;
                graphics.translate(canvas.getX(), canvas.getY());
                canvas.paintWithOptions(graphics, rect, invalidatable);
                graphics.translate(-canvas.getX(), -canvas.getY());
            } else if (node.getLevel() == 10) {
                EdfContainer2 container = (EdfContainer2)node;
                // The rectangle's x and y are overwritten with the container's position and are
                // not put back, so children painted after it receive the changed rect.
                rect.setX(container.getX());
                rect.setY(container.getY());
                graphics.translate(container.getX(), container.getY());
                container.paintWithOptions(graphics, rect, invalidatable);
                graphics.translate(-container.getX(), -container.getY());
            }
        }
    }

    @Override
    public IRectangle toBounds(Stamp position) {
        for (int i = 0; i < getChildrenCount(); i++) {
            EdfShape2 shape = (EdfShape2)getChildAt(i);
            if (shape.containsPosition(position)) {
                return shape.toBounds(position);
            }
        }
        return null;
    }
    @Override
    public int hitTestPoint(float x, float y) {
        int i = 0;
        for (int j = 0; j < getChildrenCount(); j++) {
            StructNode node = (StructNode)getChildAt(j);
            if ((node instanceof EdfShape2)) {
                EdfShape2 shape = (EdfShape2)node;
                if (shape.getBounds().contains(x, y)) {
                    i = Math.max(i, shape.hitTestPoint(x, y));
                }
            } else {
                // Any child that is not an EdfShape2 is treated as an EdfContainer2.
                EdfContainer2 container = (EdfContainer2)node;
                if (container.getBounds().contains(x, y)) {
                    i = Math.max(i, container.hitTestPoint(x, y));
                }
            }
        }
        return i;
    }
    /**
     * A layer keeps no scale-dependent state of its own, like the other containers.
     */
    @Override
    public void applyScale(double scale) {
    }

    @Override
    public void setMeasureUnit(double unit) {
        // The double is narrowed to byte, dropping the fraction: 2.9 becomes 2.
        getLayerAttributes().setMeasureUnit((byte)unit);
    }

    @Override
    public boolean updateRef(UofDocument document) throws IOException {
        // A unique id from the document replaces the layer's id before the parent-style lookup and
        // before super.updateRef processes the node.
        setIdentifier(document.getUniqueId(this));

        // The style lookup's result is not kept here. The method returns true whenever no
        // IOException is thrown.
        if (getObjectAttributes().getParentProps()!=null){
            document.getStyleByObj(getObjectAttributes().getParentProps());
        }
        super.updateRef(document);
        return true;
    }
    @Override
    public String getReport(int depth)
    {
        // Each depth level adds "--", so depth 2 starts with "----". The line shows class name,
        // hash code, id, type and start~length and ends in CRLF. Each child's report follows one
        // level deeper; children must be EdfNodes.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < depth; i++) {
            buffer.append("--");
        }
        buffer.append(getClass().getSimpleName()+hashCode()+"["+getIdentifier()+"] type="+getType()+" ["+getStartPosition()+"~"+getLength()+"]");
        buffer.append("\r\n");
        for (int i = 0; i <this.getChildrenCount(); i++) {
            EdfNode child = (EdfNode)getChildAt(i);
            buffer.append(child.getReport(depth+1));
        }
        return buffer.toString();
    }

    @Override
    public int getChildCount() {
        return getNodeCount();
    }
}
