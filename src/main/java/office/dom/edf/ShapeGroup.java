/*
 * Holds an ordered list of text and path shapes, an owner node and a stored transform. toArea
 * merges the outlines of its shapes into one java.awt.geom.Area. The ElementIndex methods add,
 * read and remove shapes by list index.
 */
package office.dom.edf;

import ralleza.office.DocumentApi;
import ralleza.office.dom.NamedNode;

import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

/**
 * 形状图形组
 */
public class ShapeGroup implements DocumentApi.ElementIndex {

    private List<EdfShape2> shapes = new ArrayList<EdfShape2>(1);

    // 当前图形组所有者
    private NamedNode owner;

    /**
     * 坐标转换矩阵
     */
    private AffineTransform transform;

    /**
     * 由图形组中的图形路径生成区域对象
     * 
     * @param transform
     *            坐标转换矩阵，null表示不进行转换
     * @return 区域对象，图形组为空时返回null
     */
    public Area toArea(AffineTransform transform) {
        if ((this.shapes == null) || (this.shapes.size() < 1)) {
            return null;
        }

        // Null entries, and shapes that are neither TextElement nor PathShape, add nothing, so the
        // result may be an empty Area rather than null.
        Area area = new Area();
        for (int i = 0; i < this.shapes.size(); i++) {
            if (this.shapes.get(i) == null) {
                continue;
            }
            if (this.shapes.get(i) instanceof TextElement) {
                TextElement p = (TextElement) this.shapes.get(i);
                area.add(new Area(p.getPath()));
            }
            else if (this.shapes.get(i) instanceof PathShape) {
                List<GeneralPath> paths = ((PathShape) this.shapes.get(i)).getTransformedPaths();
                for (GeneralPath path : paths) {
                    area.add(new Area(path));
                }

            }
        }
        // The argument, not the transform field, is applied, and only after all outlines have been
        // joined.
        if (transform != null) {
            area.transform(transform);
        }
        return area;
    }

    public void addShape(EdfShape2 shape) {
        this.shapes.add(shape);
    }

    public List<EdfShape2> getShapes() {
        return shapes;
    }

    @Override
    public int getElementCount() {
        return this.shapes.size();
    }

    @Override
    public DocumentApi.GraphicState getElement(int index) {
        return this.shapes.get(index);
    }

    @Override
    public int addElement(DocumentApi.TextGraphic graphic) {
        // The returned index is the size before adding, which is the new element's position.
        // graphic must be a TextElement, and the stream in the next method a PathShape, or the
        // cast throws ClassCastException.
        int index = this.shapes.size();
        this.shapes.add((TextElement) graphic);
        return index;
    }

    @Override
    public int addElement(DocumentApi.ContentStream stream) {
        int index = this.shapes.size();
        this.shapes.add((PathShape) stream);
        return index;
    }

    @Override
    public void removeElement(DocumentApi.GraphicState state) {
        // Removes the first entry equal to state, and the indexes of later elements shift down by
        // one.
        this.shapes.remove(state);
    }

    public void setOwner(NamedNode owner) {
        this.owner = owner;
    }

    public NamedNode getOwner() {
        return owner;
    }

    public void setTransform(AffineTransform transform) {
        this.transform = transform;
    }

    public AffineTransform getTransform() {
        return transform;
    }
}
