/*
 * Abstract base for a node in a form document tree that holds an id, a name, a mutable bounds
 * rectangle, an optional item-code data field and a visibility flag. The property editor works
 * with four table models (basic, layout, extra and style). Each getter hands back the same cached
 * model emptied of rows, the add*Rows helpers fill it, and the set*Value methods write edits back.
 * Position and size edits go through the ActionContext overloads of setX, setY, setWidth and
 * setHeight, so the form document's undo manager records them. The document is found by walking up
 * the parent chain.
 */
package ralleza.office.dom.form;

import ralleza.defs.IRectangle;
import ralleza.defs.RectangleF;
import ralleza.office.dom.ConstantsJ;
import ralleza.office.dom.uof.AbstractNode;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.graphics.GraphicsContext;
import ralleza.office.history.ActionContext;
import ralleza.office.history.form.FormBoundsAction;
import ralleza.office.history.form.FormSessionContext;

import java.awt.geom.Point2D;

import javax.swing.table.DefaultTableModel;

public abstract class FormControl extends AbstractNode implements PropertyTableSource, ControlTypes, ConstantsJ {
	public static boolean dirty = false;
	public static final String idKey = "标识符";
	public static final String idDescription = "id：唯一标识";
	public static final String nameKey = "名称";
	public static final String nameDescription = "name：控件(组件)的名称";
	public static final String typeKey = "类型";
	public static final String typeDescription = "Type：控件(组件)的类型";
	public static final String xKey = "X坐标";
	public static final String xDescription = "X：控件(组件)左侧距离容器的尺寸，默认以磅为单位";
	public static final String yKey = "Y坐标";
	public static final String yDescription = "Y：控件(组件)顶部距离容器的尺寸，默认以磅为单位";
	public static final String widthKey = "宽度";
	public static final String widthDescription = "Width：控件(组件)的宽度，默认以磅为单位";
	public static final String heightKey = "高度";
	public static final String heightDescription = "Height：控件(组件)的高度，默认以磅为单位";
	public static final String itemCodeKey = "栏目代码";
	public static final String itemCodeDescription = "ItemCode：栏目代码";
	/**
	 * Both start empty rather than null; toString treats null and empty alike and falls back to
	 * the type name.
	 */
	private String id = "";
	private String name = "";
	/**
	 * Starts as a zero rectangle and is changed in place by every bounds setter, never replaced.
	 */
	private IRectangle bounds = new RectangleF(0.0, 0.0, 0.0, 0.0);
	private DataField itemCode = null;
	private boolean visible = true;
	/**
	 * Models are created lazily on first request and then reused by the same control for every
	 * later request.
	 */
	private DefaultTableModel basicModel = null;
	private DefaultTableModel layoutModel = null;
	private DefaultTableModel extraModel = null;
	private DefaultTableModel styleModel = null;

	@Override
	public String toString() {
		// The id wins when it is set. Otherwise the integer type code picks a ControlTypes name,
		// and codes without a case (for example 19 or 20) get the default unknown-type text.
		String rv = getId();
		if (rv == null || rv.equals("")) {
			switch (getType()) {
			case 1:
				rv = ControlTypes.TYPE_1.getName();break;
			case 2:
				rv = ControlTypes.TYPE_2.getName();break;
			case 3:
				rv = ControlTypes.TYPE_3.getName();break;
			case 4:
				rv = ControlTypes.TYPE_4.getName();break;
			case 5:
				rv = ControlTypes.TYPE_5.getName();break;
			case 6:
				rv = ControlTypes.TYPE_6.getName();break;
			case 7:
				rv = ControlTypes.TYPE_7.getName();break;
			case 8:
				rv = ControlTypes.TYPE_8.getName();break;
			case 9:
				rv = ControlTypes.TYPE_9.getName();break;
			case 10:
				rv = ControlTypes.TYPE_10.getName();break;
			case 11:
				rv = ControlTypes.TYPE_11.getName();break;
			case 12:
				rv = ControlTypes.TYPE_12.getName();break;
			case 13:
				rv = ControlTypes.TYPE_13.getName();break;
			case 14:
				rv = ControlTypes.TYPE_14.getName();break;
			case 15:
				rv = ControlTypes.TYPE_15.getName();break;
			case 16:
				rv = ControlTypes.TYPE_16.getName();break;
			case 17:
				rv = ControlTypes.TYPE_17.getName();break;
			case 18:
				rv = ControlTypes.TYPE_18.getName();break;
			case 21:
				rv = ControlTypes.TYPE_21.getName();break;
			case 25:
				rv = ControlTypes.TYPE_25.getName();break;
			case 26:
				rv = ControlTypes.TYPE_26.getName();break;
			case 29:
				rv = ControlTypes.TYPE_29.getName();break;
			case 31:
				rv = ControlTypes.TYPE_31.getName();break;
			case 32:
				rv = ControlTypes.TYPE_32.getName();break;
			case 20000:
				rv = ControlTypes.TYPE_20000.getName();break;
			default:
				rv = "未能识别的类型";break;
			}
		}
		return rv;
	}
	
	/**
	 * The integer code read by toString and by the type row in addBasicRows.
	 */
	public abstract int getType();

	public abstract FormControl copy();

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String str) {
		this.name = str;
	}

	/**
	 * Returns the live rectangle, not a copy, so a caller that changes it moves the control
	 * without an undo entry.
	 */
	public IRectangle getBounds() {
		return this.bounds;
	}

	public float getX() {
		return this.bounds.getX();
	}

	/**
	 * The plain setters record nothing for undo, and each one forces the control visible.
	 */
	public void setX(float x) {
		this.bounds.setX(x);
		setVisible(true);
	}

	public void setX(float x, ActionContext ac) {
		// The action is added before the value changes, so it is built while the bounds are still
		// the old ones. A null context just skips recording.
		if (ac != null)
			ac.addAction(new FormBoundsAction(this));
		this.bounds.setX(x);
		setVisible(true);
	}

	public float getY() {
		return this.bounds.getY();
	}

	public void setY(float y) {
		this.bounds.setY(y);
		setVisible(true);
	}

	/**
	 * Same order as setX: snapshot first, then change, so the action captures the previous Y.
	 */
	public void setY(float y, ActionContext ac) {
		if (ac != null)
			ac.addAction(new FormBoundsAction(this));
		this.bounds.setY(y);
		setVisible(true);
	}

	public float getLeft() {
		return getX();
	}

	public float getRight() {
		return this.bounds.getRight();
	}

	public float getTop() {
		return getY();
	}

	public float getBottom() {
		return this.bounds.getBottom();
	}

	public void setWidth(float width) {
		this.bounds.setWidth(width);
		setVisible(true);
	}

	public void setWidth(float width, ActionContext ac) {
		if (ac != null)
			ac.addAction(new FormBoundsAction(this));
		// Delegates to the plain setter, so the width change also makes the control visible.
		setWidth(width);
	}

	public float getWidth() {
		return this.bounds.getWidth();
	}

	public void setHeight(float height) {
		this.bounds.setHeight(height);
		setVisible(true);
	}

	public void setHeight(float height, ActionContext ac) {
		if (ac != null)
			ac.addAction(new FormBoundsAction(this));
		setHeight(height);
	}

	public float getHeight() {
		return this.bounds.getHeight();
	}

	public float getCenterX() {
		// Left plus half the width. For example, left 10 and width 30 give 25.
		return this.bounds.getLeft() + this.bounds.getWidth() / 2.0F;
	}

	public float getCenterY() {
		return this.bounds.getTop() + this.bounds.getHeight() / 2.0F;
	}

	public Point2D getCenter() {
		return new Point2D.Float(getCenterX(), getCenterY());
	}

	public void setBounds(IRectangle r) {
		// Uses getFormDocument without a null check, so the control must already sit under a form
		// document.
		FormSessionContext fsc = new FormSessionContext(getFormDocument());
		// Built before any setter runs, so a single action covers all four changes and they undo
		// together as one session.
		FormBoundsAction fba = new FormBoundsAction(this);
		setX(r.getX());
		setY(r.getY());
		setWidth(r.getWidth());
		setHeight(r.getHeight());
		fsc.addAction(fba);
		getFormDocument().getUndoManager().record(fsc);
		setVisible(true);
	}

	public void draw(GraphicsContext gc) {
		// Only narrows the clip to the control's rectangle; nothing is painted here.
		gc.clipRect(getX(), getY(), getWidth(), getHeight());
	}

	@Override
	public boolean isAllowsChildren() {
		return false;
	}

	public ControlProperties getProperties() {
		// Each call wraps the node's attributes in a new ControlProperties with this control as
		// owner, so edits through it reach the node's attributes.
		ControlProperties properties = new ControlProperties(super.getAttributes());
		properties.setOwner(this);
		return properties;
	}

	public ControlEvents getStyleProperties() {
		// Unlike getProperties, this wrapper gets no owner set.
		return new ControlEvents(super.getAttributes());
	}

	public DataField getItemCode() {
		return this.itemCode;
	}

	public void setItemCode(DataField itemCode) {
		this.itemCode = itemCode;
	}

	@Override
	public DefaultTableModel getBasicModel() {
		// Each call returns an empty two-column model, so callers must refill it through the
		// add*Rows helpers. Rows are removed from index 0 until none remain.
		if (this.basicModel == null) {
			this.basicModel = new DefaultTableModel();
			this.basicModel.addColumn("名称");
			this.basicModel.addColumn("值");
		} else {
			while (this.basicModel.getRowCount() > 0) {
				this.basicModel.removeRow(0);
			}
		}
		return this.basicModel;
	}

	public void setBasicValue(Object name, Object value) {
		// Every key goes to both handlers: setPositionValue acts only on the X and Y keys, and the
		// property wrapper receives the rest as well.
		setPositionValue(name, value);
		getProperties().applyStateRow(name, value);
	}

	@Override
	public DefaultTableModel getExtraModel() {
		if (this.extraModel == null) {
			this.extraModel = new DefaultTableModel();
			this.extraModel.addColumn("名称");
			this.extraModel.addColumn("值");
		} else {
			while (this.extraModel.getRowCount() > 0) {
				this.extraModel.removeRow(0);
			}
		}
		return this.extraModel;
	}

	public void setExtraValue(Object name, Object value) {
		// Name and item-code keys are applied here first; the text row handler then sees the same
		// key and value.
		setNameValue(name, value);
		getProperties().applyTextRow(name, value);
	}

	@Override
	public DefaultTableModel getLayoutModel() {
		if (this.layoutModel == null) {
			this.layoutModel = new DefaultTableModel();
			this.layoutModel.addColumn("名称");
			this.layoutModel.addColumn("值");
		} else {
			while (this.layoutModel.getRowCount() > 0) {
				this.layoutModel.removeRow(0);
			}
		}
		return this.layoutModel;
	}

	public void setStyleValue(Object name, Object value) {
		// The local hook does nothing in this class; the style wrapper still receives every row.
		applyStyleValue(name, value);
		getStyleProperties().applyRow(name, value);
	}

	@Override
	public DefaultTableModel getStyleModel() {
		if (this.styleModel == null) {
			this.styleModel = new DefaultTableModel();
			this.styleModel.addColumn("样式(Html)");
			this.styleModel.addColumn("值");
		} else {
			while (this.styleModel.getRowCount() > 0) {
				this.styleModel.removeRow(0);
			}
		}
		return this.styleModel;
	}

	public void setLayoutValue(Object name, Object value) {
		setSizeValue(name, value);
		getProperties().applyStyleRow(name, value);
	}

	public void setSizeValue(Object name, Object value) {
		// The value is parsed from its string form, so "12.5" sets 12.5. A non-numeric string
		// throws NumberFormatException before anything changes. Each edit is its own undo session.
		if ("宽度".equals(name)) {
			FormSessionContext fsc = new FormSessionContext(getFormDocument());
			setWidth(Float.valueOf(value.toString()).floatValue(), fsc);
			getFormDocument().getUndoManager().record(fsc);
		} else if ("高度".equals(name)) {
			FormSessionContext fsc = new FormSessionContext(getFormDocument());
			setHeight(Float.valueOf(value.toString()).floatValue(), fsc);
			getFormDocument().getUndoManager().record(fsc);
		}
	}

	public void addSizeRows(DefaultTableModel model) {
		// Numbers are stored as strings in the table, and setSizeValue parses them back.
		model.addRow(new Object[] { "宽度", getWidth() + "" });
		model.addRow(new Object[] { "高度", getHeight() + "" });
	}

	public String getSizeDescription(String key) {
		String description = null;
		if ("宽度".equals(key))
			description = "Width：控件(组件)的宽度，默认以磅为单位";
		else if ("高度".equals(key))
			description = "Height：控件(组件)的高度，默认以磅为单位";
		else
			description = getProperties().getStyleHint(key);
		return description;
	}

	/**
	 * Only the id and type rows are read-only; every other key, including unknown ones, counts as
	 * editable.
	 */
	public boolean isEditable(String key) {
		if ("标识符".equals(key))
			return false;
		if ("类型".equals(key))
			return false;
		return true;
	}

	protected void addBasicRows(DefaultTableModel model) {
		model.addRow(new Object[] { "标识符", getId() });
		model.addRow(new Object[] { "类型", ValueConverter.toTypeName(getType()) });
		model.addRow(new Object[] { "X坐标", getX() + "" });
		model.addRow(new Object[] { "Y坐标", getY() + "" });
	}

	protected void setPositionValue(Object name, Object value) {
		// Id and type edits are ignored here, matching isEditable.
		if ("标识符".equals(name))
			;
		else if ("类型".equals(name))
			;
		else if ("X坐标".equals(name)) {
			FormSessionContext fsc = new FormSessionContext(getFormDocument());
			// A float cell such as "40.0" round-trips through Float.valueOf; the action is
			// recorded in a fresh session per edit.
			setX(Float.valueOf(value.toString()).floatValue(), fsc);
			getFormDocument().getUndoManager().record(fsc);
		} else if ("Y坐标".equals(name)) {
			FormSessionContext fsc = new FormSessionContext(getFormDocument());
			setY(Float.valueOf(value.toString()).floatValue(), fsc);
			getFormDocument().getUndoManager().record(fsc);
		}
	}

	public String getPositionDescription(String key) {
		String description = null;
		if ("标识符".equals(key))
			description = "id：唯一标识";
		else if ("类型".equals(key))
			description = "Type：控件(组件)的类型";
		else if ("X坐标".equals(key))
			description = "X：控件(组件)左侧距离容器的尺寸，默认以磅为单位";
		else if ("Y坐标".equals(key))
			description = "Y：控件(组件)顶部距离容器的尺寸，默认以磅为单位";
		else
			description = getProperties().getStateHint(key);
		return description;
	}

	protected void addNameRows(DefaultTableModel model) {
		model.addRow(new Object[] { "名称", getName() });
		// An empty string stands in for a missing item code so the row always exists.
		if (getItemCode() != null)
			model.addRow(new Object[] { "栏目代码", getItemCode() });
		else
			model.addRow(new Object[] { "栏目代码", "" });
	}

	protected void setNameValue(Object name, Object value) {
		if ("名称".equals(name))
			setName(value.toString());
		else if ("栏目代码".equals(name)) {
			// A null value clears the item code. Any other value must be a DataField, or the cast
			// throws ClassCastException.
			if (value == null) {
				setItemCode(null);
				return;
			}
			DataField df0 = (DataField) value;
			// A new field is built instead of keeping the passed one. Type, format and display
			// name are copied over, and the table is swapped for the document's own table found by
			// the source table's schema, with the source remark written onto that document table.
			DataField df = new DataField();
			df.setTypeName(df0.getTypeName());
			df.setFormat(df0.getFormat());
			df.setDisplayName(df0.getDisplayName());
			String table = df0.getTable().getSchema();
			// The lookup result is used without a null check, so the schema must name a table the
			// document knows.
			DataTable dataTable = getFormDocument().getDataSetByTablename(
					table);
			dataTable.setRemark(df0.getTable().getRemark());
			df.setTable(dataTable);
			setItemCode(df);
		}
	}

	public String getNameDescription(String key) {
		String description = null;
		if ("名称".equals(key))
			description = "name：控件(组件)的名称";
		else if ("栏目代码".equals(key))
			description = "ItemCode：栏目代码";
		else
			description = getProperties().getTextHint(key);
		return description;
	}

	protected void addExtraRows(DefaultTableModel model) {
	}

	protected void applyStyleValue(Object name, Object value) {
	}

	/**
	 * Style descriptions come only from the style wrapper; there are no fixed keys here.
	 */
	public String getStyleDescription(String key) {
		String description = null;
		return getStyleProperties().getHint(key);
	}

	public void removeChild(FormControl jControl) {
		FormSessionContext fsc = new FormSessionContext(getFormDocument());
		// Both removals share one session, so a single undo restores the child in this node and in
		// the document.
		removeChild(jControl, fsc);
		getFormDocument().removeChild(jControl, fsc);
		getFormDocument().getUndoManager().record(fsc);
	}

	public void addChild(int idx, FormControl jControl) {
		FormSessionContext fsc = new FormSessionContext(getFormDocument());
		// The nearest FormRoot assigns the id, and the name is then set to that id.
		getContainer().assignUniqueId(jControl);
		jControl.setName(jControl.getId());
		// The hook runs before insertion; in this class it does nothing. Its actions go into the
		// same session as the insert.
		onChildAdded(jControl, fsc);
		insertChild(idx, jControl, fsc);
		if (jControl instanceof GraphShape) {
			GraphShape gshape = (GraphShape) jControl;
			// For a graph shape whose graph object has no embedded object yet, the document's
			// getEmbedGraphByObj is called with that object.
			if (gshape.getGraphObj().getEmbedObject() == null)
				getFormDocument().getEmbedGraphByObj(gshape.getGraphObj());
		}
		getFormDocument().getUndoManager().record(fsc);
	}

	protected void onChildAdded(FormControl jControl, ActionContext ac) {
	}

	public FormDocument getFormDocument() {
		// Returns null for a detached control. Any parent that is not a FormDocument is cast to
		// FormControl, so a different node type above throws ClassCastException.
		if (getParent() == null)
			return null;
		if (getParent() instanceof FormDocument)
			return (FormDocument) getParent();
		return ((FormControl) getParent()).getFormDocument();
	}

	public FormRoot getContainer() {
		// A FormRoot is its own container; otherwise the search climbs to the nearest FormRoot
		// ancestor, or returns null when the chain ends first.
		if ((this instanceof FormRoot))
			return (FormRoot) this;
		if (getParent() == null)
			return null;
		if ((getParent() instanceof FormRoot))
			return (FormRoot) getParent();
		return ((FormControl) getParent()).getContainer();
	}

	@Override
	public String getReport(int intent) {
		StringBuffer rev = new StringBuffer();
		// Four spaces per level, so intent 2 gives eight spaces. Children are printed one level
		// deeper and must all be FormControl instances.
		for (int i = 0; i < intent; i++) {
			rev.append("    ");
		}
		rev.append(getClass().getSimpleName() + "[" + getWidth() + ","
				+ getHeight() + "],子节点:" + getChildrenCount() + "\r\n");
		for (int i = 0; i < getChildrenCount(); i++) {
			FormControl jControl = (FormControl) getChildAt(i);
			rev.append(jControl.getReport(intent + 1));
		}
		return rev.toString();
	}

	public boolean isVisible() {
		return this.visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public TextStyle getAttributeTable() {
		// A new TextStyle view over the same attributes, owned by this control.
		TextStyle attributeTable = new TextStyle(getAttributes());
		attributeTable.setOwner(this);
		return attributeTable;
	}

	public ControlProperties getOwnProperties() {
		ControlProperties properties = new ControlProperties(getAttributes());
		properties.setOwner(this);
		return properties;
	}

	@Override
	public UofDocument getDocument() {
		// Null while the control has no form document above it.
		return getFormDocument();
	}

	// The layout and drawing code reads the size through the names below. Containers whose size
	// follows their page or children override getLayoutWidth and getLayoutHeight.

	public float getLayoutWidth() {
		return getWidth();
	}

	public float getLayoutHeight() {
		return getHeight();
	}

	public float getControlWidth() {
		// Goes through getLayoutWidth rather than getWidth, so a subclass override of the layout
		// size also changes this value.
		return getLayoutWidth();
	}

	public float getControlHeight() {
		return getLayoutHeight();
	}

	public void setLeft(float x) {
		// Like the plain setX, this records nothing for undo.
		setX(x);
	}

	public IRectangle getLayoutBounds() {
		return getBounds();
	}

	public int getControlType() {
		return getType();
	}

	public ControlEvents getLayoutAttributes() {
		return getStyleProperties();
	}
}
