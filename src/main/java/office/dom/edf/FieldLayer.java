/*
 * Keeps one page's field layer as a node whose children are containers (EdfContainer2) and element
 * nodes, and passes painting, position mapping, hit testing, reporting and scaling on to them. Add
 * and insert accept only those two kinds of child. The page set through setLayout supplies both
 * the reference and the identifier, so it must be set before either is read. The document set
 * through setDocument is returned by both document getters.
 */
package office.dom.edf;

import ralleza.defs.IRectangle;
import ralleza.office.history.ActionContext;
import ralleza.office.dom.Stamp;
import ralleza.office.dom.edf.v2.Element2;
import ralleza.office.dom.edf.v2.ElementNode;
import ralleza.office.dom.edf.v2.TextBlock;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.graphics.GraphicsContext;
import ralleza.office.callback.Invalidatable;

import java.util.ArrayList;
import java.util.List;

/**
 * EDF中的字段图层
 */
public class FieldLayer extends AttributedStructNode {

    @Override
    public EDFPage getReference() {
        // Null until setLayout has been called.
        return this.layout;
    }

    public List<TextBlock> getFields() {
        // The list is created on the first call and the same list is returned afterwards; it is
        // kept apart from the child nodes.
        if (fields == null) {
            fields = new ArrayList<TextBlock>();
        }
        return fields;
    }

    /**
     * 设置模板
     *
     * @param lay 模板
     */
    public void setLayout(EDFPage lay) {
        layout = lay;
    }

    @Override
    public EDFDocument getEdfDocument() {
        return this.document;
    }

    public void setDocument(EDFDocument document) {
        this.document = document;
    }

    @Override
    public int getLevel() {
        // A fixed level; paintWithOptions picks children by their own level instead.
        return 21;
    }

    @Override
    public void addChild(DocumentNode c, ActionContext context) {
        // Any other node type is dropped silently: it is not added, nothing is thrown and the
        // context is not used.
        if (c instanceof EdfContainer2) {
            super.addChild(c, context);
        } else if (c instanceof ElementNode) {
            super.addChild(c, context);
        }
    }

    @Override
    public void insertChild(int index, DocumentNode c, ActionContext context) {
        // The same type filter as addChild; the index is passed to the superclass unchanged.
        if (c instanceof EdfContainer2) {
            super.insertChild(index, c, context);
        } else if (c instanceof ElementNode) {
            super.insertChild(index, c, context);
        }
    }

    public void refreshChildren(){
        // Expects every child to be an EdfContainer2, because each one is cast before
        // updateChildren is called on it.
        for(int i = 0; i < getChildrenCount(); i++){
            EdfContainer2 el = (EdfContainer2) getChildAt(i);
            el.updateChildren();
        }
    }
    
    /**
     * 绘制节点上的内容
     *
     * @param g 图形环境
     * @param updateRect 更新区.x,y为领域相对坐标
     * @param invalidator 自动重绘接口
     */
    @Override
    public void paintWithOptions(GraphicsContext g, IRectangle updateRect, Invalidatable invalidator) {
        // Every child must be a StructNode for the cast; its level is checked before it is treated
        // as a container.
        for (int i = 0; i < getChildrenCount(); i++) {
            StructNode el = (StructNode) getChildAt(i);
            // Only level-10 children are painted. Each is drawn with its origin translated by
            // getX/getY, and the translation is undone afterwards so siblings are not
            // offset. The shared updateRect is overwritten for each child and is not restored.
            if (el.getLevel() == 10) {
                EdfContainer2 elem = (EdfContainer2) el;
                updateRect.setX(elem.getX());
                updateRect.setY(elem.getY());
                
                g.translate(elem.getX(), elem.getY());
                elem.paintWithOptions(g, updateRect, invalidator);
                g.translate(-elem.getX(), -elem.getY());

            }
        }
    }

    @Override
    public IRectangle toBounds(Stamp pos) {
        // Children are scanned in order and non-containers are skipped. The first container that
        // holds the position computes the bounds, and null means no container holds it.
        for (int i = 0; i < getChildrenCount(); i++) {
            if (!(getChildAt(i) instanceof EdfContainer2)) {
                continue;
            }
            EdfContainer2 e = (EdfContainer2) getChildAt(i);
            if (e.containsPosition(pos)) {
                return e.toBounds(pos);
            }
        }
        return null;
    }

    @Override
    public Stamp fromBounds(IRectangle bounds) {
        // Returns the first non-null stamp that a child produces, in child order. Every child is
        // cast to EdfContainer2 here.
        for (int i = 0; i < getChildrenCount(); i++) {
            EdfContainer2 element = (EdfContainer2) getChildAt(i);
            Stamp proportion = element.fromBounds(bounds);
            if (proportion != null) {
                return proportion;
            }
        }
        return null;
    }

    /**
     * 取得点所在段落的命中字符位置
     *
     * @param x 相对于段落容器原点的水平位置(单位：毫米)
     * @param y 相对于段落容器原点的垂直位置(单位：毫米)
     * @return 字符位置
     */
    @Override
    public int hitTestPoint(float x, float y) {
        // Of the children whose bounds contain the point, the largest hit position wins. For
        // example, overlapping children that return 4 and 9 give 9, and the result is 0 when no
        // child contains the point.
        int c = 0;
        for (int i = 0; i < getChildrenCount(); i++) {
            EdfContainer2 d = (EdfContainer2) getChildAt(i);

            if (d.getBounds().contains(x, y)) {
                int ct = d.hitTestPoint(x, y);
                c = Math.max(c, ct);
            }
        }
        return c;
    }

    @Override
    public String getReport(int t) {
        // Each depth level adds "--" of indent, so t = 2 starts the line with "----"; children are
        // reported at t + 1.
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < t; i++) {
            buff.append("--");
        }
        buff.append(this.getClass().getSimpleName() + this.hashCode() + "[" + getIdentifier() + "] [" + getValue() + "] loaded = " +
                    isLoaded() + " modified=" + isModified()).append("\r\n");

        // ElementNode children are skipped. Every other child must be a StructNode.
        for (int i = 0; i < this.getChildrenCount(); i++) {
            // Nodes that are not ElementNode children are cast to StructNode and reported one
            // level deeper.
            if (!(this.getChildAt(i) instanceof ElementNode)) {
                buff.append(((StructNode) this.getChildAt(i)).getReport(t + 1));
            }
        }
        return buff.toString();
    }

    @Override
    public String getIdentifier() {
        // Taken from the layout page, so setLayout must be called first.
        return layout.getIdentifier();
    }
    
    @Override
    public void applyScale(double dimScale) {//修改图层上ElementNode所在容器的缩放
       // Only ElementNode children are touched: the zoom of each element's content container is
       // set to dimScale itself rather than multiplied, and elements with no content container are
       // skipped. Container children are left unchanged.
       for(int i=0;i<this.getChildrenCount();i++){
           DocumentNode dn = getChildAt(i);
           if(dn instanceof ElementNode){
               ElementNode en = (ElementNode)dn;
               Element2 si = en.getElement();
               EdfContainer2 agent = si.getContent();
               if(agent != null){
                   agent.setZoom(dimScale);
               }
           }
       }
    }

    @Override
    public UofDocument getDocument() {
        // Returns the same object as getEdfDocument, which is whatever setDocument stored.
        return getEdfDocument();
    }

    /**
     * The page this layer belongs to; source of getReference and getIdentifier.
     */
    private EDFPage layout;

    /**
     * Created lazily by getFields.
     */
    private List<TextBlock> fields;

    private EDFDocument document;
}
