/*
 * Acts as the root node of an EDF page tree. It links a page body and its document, accepts only
 * EdfContainer2 children, and forwards painting, bounds lookup and hit testing to those children.
 * Painting shifts the graphics origin to each drawn child, so children draw in their own
 * coordinates.
 */
package office.dom.edf;

import ralleza.defs.IRectangle;
import ralleza.office.history.ActionContext;
import ralleza.office.dom.Stamp;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.graphics.GraphicsContext;
import ralleza.office.callback.Invalidatable;

public class EdfRoot extends AttributedStructNode {

    private EDFPage body;

    private EDFDocument document;

    @Override
    public EDFPage getReference() {
        return body;
    }
    
    /**
     * 设置引用对象
     * @param ref 引用对象
     */
    public void setBody(EDFPage ref) {
        this.body = ref;
    }
    
   
    @Override
    public EDFDocument getEdfDocument() {
        return document;
    }

    /**
     * 设置文档对象
     * @param document 文档对象
     */
    public void setDocument(EDFDocument document) {
        this.document = document;
    }

    @Override
    public int getLevel() {
        return 22;
    }

    @Override
    public void appendChild(DocumentNode child) {
        // Children of any other type are dropped without notice in appendChild, addChild and
        // insertChild. The EdfContainer2 casts in the methods below rely on this.
        if (child instanceof EdfContainer2) {
            super.appendChild(child);
        }
    }

    @Override
    public void addChild(DocumentNode child, ActionContext a) {
        if (child instanceof EdfContainer2) {
            super.addChild(child, a);
        }
    }

    @Override
    public void insertChild(int i, DocumentNode child, ActionContext a) {
        if (child instanceof EdfContainer2) {
            super.insertChild(i, child, a);
        }
    }

    public void removeShape(EdfShape child) {
        super.removeChildNode(child);
    }

    public void refreshChildren() {
        for (int i = 0; i < getChildrenCount(); i++) {
            EdfContainer2 c = (EdfContainer2) getChildAt(i);
            c.updateChildren();
        }
    }

    @Override
    public void paintWithOptions(GraphicsContext g, IRectangle paintRect, Invalidatable observer) {
        for (int i = 0; i < getChildrenCount(); i++) {
            StructNode n = (StructNode) getChildAt(i);
            // 只绘制层级为10的子节点
            if (n.getLevel() == 10) {
                EdfContainer2 input = (EdfContainer2) n;
                // paintRect is moved to the child's origin and the graphics are translated by the
                // same amount. After painting they are translated back, so the next child starts
                // from the root's origin. For example, a child at (40, 20) paints at its own (0,
                // 0), placed at (40, 20).
                paintRect.setX(input.getX());
                paintRect.setY(input.getY());
                g.translate(input.getX(), input.getY());
                input.paintWithOptions(g, paintRect, observer);
                g.translate(-(input.getX()), -(input.getY()));
            }
        }
    }

    @Override
    public IRectangle toBounds(Stamp stamp) {
        EdfContainer2 input;
        for (int i = 0; i < getChildrenCount(); i++) {
            input = (EdfContainer2) getChildAt(i);
            // The first child, in child order, that contains the stamp supplies the bounds. If no
            // child contains it, null is returned.
            if (input.containsPosition(stamp)) {
                return input.toBounds(stamp);
            }
        }
        return null;
    }

    @Override
    public int hitTestPoint(float x, float y) {
        EdfContainer2 input;
        int result = 0;
        for (int i = 0; i < getChildrenCount(); i++) {
            input = (EdfContainer2) getChildAt(i);
            // Only children whose bounds hold the point are asked, and the largest answer wins.
            // With no hit the result is 0.
            if (input.getBounds().contains(x, y)) {
                result = Math.max(result, input.hitTestPoint(x, y));
            }
        }
        return result;

    }

    @Override
    public String getReport(int indent) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < indent; i++) {
            b.append("--");
        }
        // Each level adds "--" to the indent, and children are reported one level deeper. Every
        // child must be an EdfNode for the cast below.
        b.append(this.getClass().getSimpleName() + this.hashCode() + "[" + this.getIdentifier() + "] [" + this.getValue() + "] loaded = " + this.isVisible() + " modified=" + this.isSelected() + "\r\n");
        for (int i = 0; i < this.getChildrenCount(); i++) {
            b.append(((EdfNode) this.getChildAt(i)).getReport(indent + 1));
        }
        return b.toString();
    }

    @Override
    public String getIdentifier() {
        // The identifier comes from the body page, so setBody must be called before this.
        return body.getIdentifier();
    }

    @Override
    public UofDocument getDocument() {
        return this.getEdfDocument();
    }
}
