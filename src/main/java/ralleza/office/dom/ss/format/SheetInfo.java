/*
 * Serializable data holder describing one sheet: its name, index, title and remark, plus a list of
 * Item entries and a list of Ref entries, each a nested serializable bean. The setters keep the
 * given list references as they are and the getters return them, so changes made to a returned
 * list show through this object.
 */
package ralleza.office.dom.ss.format;

import java.io.Serializable;
import java.util.List;

public class SheetInfo implements Serializable {
	private static final long serialVersionUID = -701409417724310663L;


	/**
	 * Reference entry with an index, display text and a code. The index starts at 0 and the
	 * strings start null until set.
	 */
	public static class Ref implements Serializable {

		private static final long serialVersionUID = 2784771220547281794L;

		private int index;
		private String text;
		private String code;

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}
	}

	/**
	 * Item entry with a number, text, note and code. The number stays 0 and the strings stay null
	 * until their setters run.
	 */
	public static class Item implements Serializable {
		private static final long serialVersionUID = 1350128452415430774L;
		private int no;
		private String text;
		private String note;
		private String code;

		public int getNo() {
			return no;
		}

		public String getText() {
			return text;
		}

		public String getCode() {
			return code;
		}

		public void setNo(int no) {
			this.no = no;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getNote() {
			return note;
		}

		public void setNote(String note) {
			this.note = note;
		}

	}

	private String name;
	private int index;
	private String title;
	private String remark;
	/**
	 * Both lists are null until setItems or setRefs is called, so callers must check for null
	 * before iterating.
	 */
	private List<Item> items;
	private List<Ref> refs;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<Item> getItems() {
		return items;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}

	public List<Ref> getRefs() {
		return refs;
	}

	public void setRefs(List<Ref> refs) {
		this.refs = refs;
	}
}
