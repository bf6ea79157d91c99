/*
 * Models a straight-line form control whose stroke settings live in its attribute list and are
 * reached through an AlignmentAttribute view built on demand. draw renders the line across the
 * control's width. The table methods merge the control's own rows with the view's rows and send
 * each edited name to both the control's setter and the view. Hint lookups try the view first and
 * fall back to FormControl when it returns null.
 */
package ralleza.office.dom.form;

import ralleza.office.graphics.GraphicsContext;
import ralleza.office.graphics.PageUnit;

import java.awt.geom.Point2D;

import javax.swing.table.DefaultTableModel;

public class LineElement extends FormControl {
	private Point2D start;
	private Point2D end;
	public Point2D getStart() {
		return start;
	}
	public void setStart(Point2D start) {
		this.start = start;
	}
	public Point2D getEnd() {
		return end;
	}
	public void setEnd(Point2D end) {
		this.end = end;
	}
	public AlignmentAttribute toAlignment() {
		// A new view is built over getAttributes() on every call, with this control as owner, and
		// nothing is cached between calls.
		AlignmentAttribute to = new AlignmentAttribute(super.getAttributes());
		to.setOwner(this);
		return to;
	}
	@Override
	public int getType() {
		return 11;
	}
	@Override
	public void draw(GraphicsContext gc) {
		LineAttributes rto = toAlignment();
		byte alignType = rto.getLineStyle();
		// A zero width is drawn as 1, and the result is then scaled by
		// PageUnit.getTransformRatio(3, 2).
		float outLine = rto.getLineWidth()==0f?1f:rto.getLineWidth();
		if(outLine == 0f) {
			return;
		}
		outLine = outLine*PageUnit.getTransformRatio(3, 2);
		gc.setForeground(rto.getForeground());
		// The context's current cap and width are saved here and restored after drawing, so later
		// drawing on the same context keeps its settings.
		int lineCap = gc.getLineCap();
		float lineWidth = gc.getLineWidth();
		// The line style byte is passed straight through as the line cap.
		gc.setLineCap(Integer.valueOf(alignType));
		gc.setLineWidth(outLine);
		// A zero-height rectangle from (0, 0) spanning the control's bounds width draws a single
		// horizontal stroke.
		gc.drawRectangle(0d, 0d, getBounds().getWidth(), 0d);
		gc.setLineCap(lineCap);
		gc.setLineWidth(lineWidth);
	}
	@Override
	public DefaultTableModel getBasicModel() {
		DefaultTableModel dtm = super.getBasicModel();
		this.addBasicRows(dtm);
		toAlignment().addStateRows(dtm);
		return dtm;
	}
	@Override
	public void setBasicValue(Object name, Object value) {
		setPositionValue(name, value);
		toAlignment().applyStateRow(name, value);
	}
	@Override
	public DefaultTableModel getLayoutModel() {
		DefaultTableModel dtm = super.getLayoutModel();
		this.addExtraRows(dtm);
		this.getStyleProperties().addStyleRows(dtm);
		return dtm;
	}
	@Override
	public DefaultTableModel getExtraModel() {
		DefaultTableModel dtm = super.getExtraModel();
		this.addNameRows(dtm);
		toAlignment().addTextRows(dtm);
		return dtm;
	}
	@Override
	public void setExtraValue(Object name, Object value) {
		setNameValue(name, value);
		toAlignment().applyTextRow(name, value);
	}
	@Override
	public String getPositionDescription(String key) {
		String pd = null;
		pd = toAlignment().getStateHint(key);
		if(pd==null)
			pd = super.getPositionDescription(key);
		return pd;
	}
	@Override
	public String getNameDescription(String key) {
		String pd = null;
		pd = toAlignment().getTextHint(key);
		if(pd==null) {
			pd = super.getNameDescription(key);
		}
		return pd;
	}
	@Override
	public boolean isEditable(String name)  {
		if(!toAlignment().isValidName(name)) {
			return false;
		}
		return super.isEditable(name);
	}
	@Override
	public FormControl copy() {
		return copyLine();
	}
	public LineElement copyLine() {
		LineElement cpl = new LineElement();
		cpl.setId(getId());
		cpl.setName(getName());
		cpl.setX(getX());
		cpl.setY(getY());
		cpl.setWidth(getWidth());
		cpl.setHeight(getHeight());
		cpl.setItemCode(getItemCode());
		// Start and end must both be set before copying, since each is cloned; the copy then holds
		// its own point objects.
		cpl.setStart((Point2D)getStart().clone());
		cpl.setEnd((Point2D)getEnd().clone());
		cpl.addAttr(getAttributes().copy(),null);
		return cpl;
	}
	@Override
	public DefaultTableModel getStyleModel() {
		DefaultTableModel dtm = super.getStyleModel();
		this.addSizeRows(dtm);
		toAlignment().addStyleRows(dtm);
		return dtm;
	}
	@Override
	public void setLayoutValue(Object name, Object value) {
		setSizeValue(name, value);
		toAlignment().applyStyleRow(name, value);
	}
	
}
