/*
 * Acts as the top-level container of a form. It sizes itself from its parent FormDocument's page,
 * widens each inserted child to the page's usable width, and regrows its own height to fit. Moves
 * and attribute changes run through a FormSessionContext that is recorded in the document's undo
 * manager. A separate, lazily created list of elements is used to look up controls by id, to
 * generate unique ids per control type, and to build a text report of the tree.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.history.ActionContext;
import ralleza.office.history.form.FormSessionContext;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class FormRoot extends AbstractContainer {

	/**
	 * Created lazily by getElements. findElement, getReport and assignUniqueId read the field
	 * directly and handle null themselves.
	 */
	private List<FormControl> elements = null;

	public FormRoot() {
		super();
		setName("新表单");
	}

	@Override
	public int getType() {
		return 20000;
	}

	public List<FormControl> getElements() {
		if (elements == null) {
			elements = new ArrayList<FormControl>();
		}
		return elements;
	}

	/**
	 * The id is trimmed before matching, and a null id, a blank id or an uncreated list all give
	 * null. Matching calls each element's getId().equals, so elements need non-null ids.
	 */
	public FormControl findElement(String id) {
		if (id == null) {
			return null;
		}
		id = id.trim();
		if (id.length() == 0) {
			return null;
		}
		if (elements == null) {
			return null;
		}
		for (FormControl fc : elements) {
			if (fc.getId().equals(id)) {
				return fc;
			}
		}
		return null;
	}

	/**
	 * With a parent, the width is always the page width, which requires that parent to be a
	 * FormDocument or the cast fails.
	 */
	@Override
	public float getLayoutWidth() {
		if (getParent() != null) {
			return ((FormDocument) getParent()).getFormDocumentAttribute().getPageWidth();
		} else {
			return super.getLayoutWidth();
		}
	}

	/**
	 * A height under 10 counts as unset. It falls back first to the only child's height and then
	 * to the page height. Example: an own height of 0 with a single child of 300 gives 300; with
	 * two children it goes straight to the page height when there is a parent.
	 */
	@Override
	public float getLayoutHeight() {
		float h = super.getLayoutHeight();
		if (h < 10 && this.getChildrenCount() == 1) {
			h = ((FormControl) this.getChildAt(0)).getLayoutHeight();
		}
		if (h < 10 && getParent() != null) {
			h = ((FormDocument) getParent()).getFormDocumentAttribute().getPageHeight();
		}
		return h;
	}

	/**
	 * Nothing happens when to is null. Otherwise from must be non-null, and the removal and the
	 * addition share one context that is recorded once.
	 */
	public void moveElement(FormControl fc, FormControl from, FormControl to) {
		if (to != null) {
			FormSessionContext fsc = new FormSessionContext(getFormDocument());
			from.removeChild(fc, fsc);
			to.addChild(fc, fsc);
			getFormDocument().getUndoManager().record(fsc);
		}
	}

	/*
	 * 插入对象，宽度自动设置为文档的有效宽度
	 */
	@Override
	public void insertChild(int index, DocumentNode child, ActionContext fsc) {
		// The base insertion runs first so that the height loop below includes the new child.
		super.insertChild(index, child, fsc);
		if (getFormDocument() != null) {
			// Example: a page width of 600 with margins of 50 and 50 gives a child width of 499,
			// the extra 1 coming from the right-margin term.
			float w = getLayoutWidth() - getFormDocument().getFormDocumentAttribute().getLeftMargin()
					- (getFormDocument().getFormDocumentAttribute().getRightMargin() + 1);
			((FormControl) child).setWidth(w);
		}
		// The root's height becomes the sum of all child heights plus the top and bottom margins
		// plus 5. Children of 100 and 40 with margins of 20 and 20 give 185. Every child must be a
		// FormControl for the cast below.
		float h = 0;
		FormControl fc = null;
		for (int i = 0; i < this.getChildrenCount(); i++) {
			fc = (FormControl) this.getChildAt(i);
			h += fc.getLayoutHeight();
		}
		if (getFormDocument() != null) {
			h = h + getFormDocument().getFormDocumentAttribute().getTopMargin()
					+ getFormDocument().getFormDocumentAttribute().getBottomMargin();
		}
		h += 5;
		this.setHeight(h, fsc);
	}

	/*
	 * 属性设置操作
	 */
	public void addAttributeWithUndo(FormControl fc, DomNodeList newAttribute) {
		FormSessionContext fsc = new FormSessionContext(getFormDocument());
		fc.addAttr(newAttribute, fsc);
		getFormDocument().getUndoManager().record(fsc);
	}

	/*
	 * 属性设置操作
	 */
	public void appendAttributeWithUndo(FormControl fc, DomNodeList newAttribute) {
		FormSessionContext fsc = new FormSessionContext(getFormDocument());
		fc.appAttr(newAttribute, fsc);
		getFormDocument().getUndoManager().record(fsc);
	}

	/**
	 * Each level adds four spaces of indent. The element list is indented one level deeper than
	 * the header, and each child builds its own report recursively at level + 1.
	 */
	@Override
	public String getReport(int level) {
		StringBuffer sb = new StringBuffer();
		// 位置层级
		for (int i = 0; i < level; i++) {
			sb.append("    ");
		}
		sb.append(getClass().getSimpleName() + "[" + getLayoutWidth() + "," + getLayoutHeight() + "],子节点:" + getChildrenCount() + "\r\n");
		for (int i = 0; i <= level; i++) {
			sb.append("    ");
		}
		if (this.elements == null) {
			sb.append("无节点");
		}
		if (this.elements != null) {
			sb.append("Objects[" + this.elements.size() + "]:");
			for (int i = 0; i < this.elements.size(); i++) {
				FormControl fc = this.elements.get(i);
				sb.append(fc.getClass().getSimpleName() + ":" + fc.getId() + ",");
			}
		}
		sb.append("\r\n");
		for (int i = 0; i <= level; i++) {
			sb.append("    ");
		}
		for (int i = 0; i < this.getChildrenCount(); i++) {
			sb.append(((FormControl) this.getChildAt(i)).getReport(level + 1));
		}
		return sb.toString();
	}

	/**
	 * Collects the ids of elements that share c's type code and maps that code to a name prefix,
	 * with unknown codes keeping "Label". It then tries this root's id plus the prefix plus 0, 1,
	 * 2 and so on. With n used ids there are n + 1 distinct candidates, so one is always free.
	 * Example: a root id F with existing ids FComboBox0 and FComboBox1 gives FComboBox2.
	 */
	public void assignUniqueId(FormControl c) {
		List<String> usedIds = new ArrayList<String>();
		if (this.elements != null) {
			for (int i = 0; i < this.elements.size(); i++) {
				FormControl fc = this.elements.get(i);
				if (fc.getType() == c.getType()) {
					usedIds.add(fc.getId());
				}
			}
		}
		String name = "Label";
		switch (c.getType()) {
		case 15:
			name = "Button";
			break;
		case 4:
			name = "CheckBox";
			break;
		case 7:
			name = "ComboBox";
			break;
		case 8:
			name = "Date";
			break;
		case 12:
		case 13:
		case 28:
			name = "Graph";
			break;
		case 1:
			name = "Label";
			break;
		case 11:
			name = "Line";
			break;
		case 17:
			name = "Link";
			break;
		case 6:
			name = "List";
			break;
		case 3:
			name = "MultText";
			break;
		case 21:
			name = "Panel";
			break;
		case 5:
			name = "RadioButton";
			break;
		case 25:
			name = "Row";
			break;
		case 24:
			name = "RTable";
			break;
		case 26:
			name = "Cell";
			break;
		case 30:
			name = "RBlock";
			break;
		case 10:
			name = "Pic";
			break;
		case 20:
			name = "Zujian";
			break;
		case 14:
			name = "Table";
			break;
		case 2:
			name = "Text";
			break;
		case 9:
			name = "Time";
			break;
		case 16:
			name = "Browse";
			break;
		case 22:
			name = "Sign";
			break;
		case 23:
			name = "Barcode";
			break;
		case 18:
			name = "Word";
			break;
		case 20000:
			name = "Doc";
			break;
		case 10000:
			name = "Document";
			break;
		case 32:
			name = "ss";
			break;
		case 31:
			name = "edf";
			break;
		case 29:
			name = "Frame";
			break;
		}
		for (int i = 0; i <= usedIds.size(); i++) {
			String id = this.getId() + name + i;
			if (!usedIds.contains(id)) {
				c.setId(id);
				return;
			}
		}
		System.err.println(this.getClass().getSimpleName() + "getOnlyId err happended.");
	}

	@Override
	public boolean isEditable(String name) {
		if (!getContainerAttributes().isValidName(name)) {
			return false;
		} else {
			return super.isEditable(name);
		}
	}

	/**
	 * Uses the same row order as ComboBox, but the state, text and style rows come from the
	 * container attributes.
	 */
	@Override
	public DefaultTableModel getBasicModel() {
		DefaultTableModel model = super.getBasicModel();
		addBasicRows(model);
		getContainerAttributes().addStateRows(model);
		return model;
	}

	@Override
	public DefaultTableModel getLayoutModel() {
		DefaultTableModel model = super.getLayoutModel();
		addExtraRows(model);
		getStyleProperties().addStyleRows(model);
		return model;
	}

	@Override
	public DefaultTableModel getExtraModel() {
		DefaultTableModel model = super.getExtraModel();
		addNameRows(model);
		getContainerAttributes().addTextRows(model);
		return model;
	}

	@Override
	protected void addBasicRows(DefaultTableModel model) {
		super.addBasicRows(model);
	}

	@Override
	protected void setPositionValue(Object name, Object value) {
		super.setPositionValue(name, value);
	}

	@Override
	public String getPositionDescription(String name) {
		String value = null;
		value = getContainerAttributes().getStateHint(name);
		if (value == null) {
			value = super.getPositionDescription(name);
		}
		return value;
	}

	@Override
	public String getNameDescription(String name) {
		String value = null;
		value = getContainerAttributes().getTextHint(name);
		if (value == null) {
			value = super.getNameDescription(name);
		}
		return value;
	}

	/*
	 * 复制容器，子节点逐个复制，不共享引用
	 */
	public AbstractContainer copyContainer() {
		// Each child is copied with its own copy() and added through addElement. Width and height
		// are taken from getLayoutWidth and getLayoutHeight, so page-derived values become
		// explicit sizes on the copy.
		FormRoot form = new FormRoot();
		form.setId(getId());
		form.setName(getName());
		form.setX(getX());
		form.setY(getY());
		form.setWidth(getLayoutWidth());
		form.setHeight(getLayoutHeight());
		form.setItemCode(getItemCode());
		form.addAttr(getAttributes().copy(), null);
		for (int i = 0; i < getChildrenCount(); i++) {
			form.addElement(((FormControl) getChildAt(i)).copy());
		}
		return form;
	}

	@Override
	public DefaultTableModel getStyleModel() {
		DefaultTableModel model = super.getStyleModel();
		addSizeRows(model);
		getContainerAttributes().addStyleRows(model);
		return model;
	}

	@Override
	public void setBasicValue(Object name, Object value) {
		setPositionValue(name, value);
		getContainerAttributes().applyStateRow(name, value);
	}

	@Override
	public void setStyleValue(Object name, Object value) {
		setSizeValue(name, value);
		getContainerAttributes().applyStyleRow(name, value);
	}

	@Override
	public String getSizeDescription(String name) {
		String value = null;
		value = getContainerAttributes().getStyleHint(name);
		if (value == null) {
			value = super.getSizeDescription(name);
		}
		return value;
	}

	@Override
	public FormControl copy() {
		return copyContainer();
	}

	/**
	 * An alias of getElements, so it also creates the list on the first call.
	 */
	public List<FormControl> getControls() {
		return getElements();
	}
}
