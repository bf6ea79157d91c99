/*
 * Keeps a list of attachments for one document and finds them by id, by name or by label prefix.
 * The list is null until the first add, so each reader treats null as empty, but getItems can
 * still return null. Adding an attachment with no id calls getUniqueId on the document, so
 * setDocument must come first.
 */
package ralleza.office.dom.uof;

import java.util.ArrayList;
import java.util.List;

public class AttachmentList extends PackageEntry {
	private UofDocument document = null;

	private List<Attachment> items = null;

	public AttachmentList() {

	}

	public List<Attachment> getItems() {
		return items;
	}

	/**
	 * A null or empty id gets a generated one. Either way the attachment is pointed at this list's
	 * document, which is null if none was set.
	 */
	public void add(Attachment att) {
		if (att.getId() == null || att.getId().length() < 1) {
			String uniqueId = getDocument().getUniqueId(att);
			att.setIdentifier(uniqueId);
		}

		att.setDocument(getDocument());

		if (items == null) {
			items = new ArrayList<Attachment>();
		}

		items.add(att);
		return;
	}

	public Attachment findById(String id) {
		if (items == null) {
			return null;
		}
		// Scans in insertion order and returns the first match, so duplicate ids resolve to the
		// earliest one added.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getId().equals(id))
				return items.get(i);
		}

		return null;
	}

	public Attachment findByName(String name) {
		if (items == null) {
			return null;
		}
		for (int i = 0; i < items.size(); i++) {
			if (name.equals(items.get(i).getAttachmentName()))
				return items.get(i);
		}
		return null;
	}

	public Attachment findByPrefix(String prefix) {
		if (items == null) {
			return null;
		}
		// Matches on the start of the label, so prefix "img" returns whichever of "img1" and
		// "img2" was added first.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getLabel().startsWith(prefix))
				return items.get(i);
		}
		return null;
	}

	public void remove(Attachment pict) {
		if (items == null) {
			return;
		}
		// The attachment loses its document even when it is not in the list.
		pict.setDocument(null);
		items.remove(pict);
	}

	public void setDocument(UofDocument doc) {
		document = doc;
	}

	@Override
	public UofDocument getDocument() {
		return document;
	}

	/**
	 * Returns "attach_" plus one more than the largest number found after "attach_" in existing ids,
	 * e.g. ids attach_3 and attach_7 give "attach_8". The argument is not read, and getItems must not be
	 * null here.
	 */
	public String nextAttachmentId(Attachment att) {
		int max = 0;
		List lst = this.getItems();
		for (int i = 0; i < lst.size(); i++) {
			Attachment t = (Attachment) lst.get(i);
			if (t == null) {
				continue;
			}
			String id = t.getId();
			int i2 = -1;
			if (id != null) {
				i2 = id.indexOf("attach_");
			}
			// For the id "x_attach_12", i2 is 2 and the text after the seven-character prefix is
			// "12", which then counts toward max.
			if (i2 > -1) {
				// numeric part follows the "attach_" prefix
				max = Math.max(max, Integer.valueOf(id.substring(i2 + 7))
						.intValue());
			}
		}
		return "attach_" + (max + 1);
	}

	public void collectNames(List<String> table) {
		if (this.items == null) {
			return;
		}
		for (Attachment item : getItems()) {
			String fn = item.getAttachmentName();
			table.add(fn);
		}
	}

	@Override
	public String getReport(int level) {
		StringBuffer ret = new StringBuffer();
		for (int i = 0; i < level; i++) {
			ret.append("--");
		}
		// The header gets one "--" per level, and each item gets two spaces per level plus one. So
		// at level 1 the header starts with "--" and each item with four spaces.
		ret.append(getClass().getSimpleName() + this.hashCode() + "["
				+ getEntryName() + "] modified=" + isModified()
				+ "\r\n");
		if (items != null) {
			for (Attachment item : getItems()) {
				for (int i = 0; i < level + 1; i++) {
					ret.append("  ");
				}
				ret.append(item.toString());
				ret.append("\r\n");
			}
		}

		return ret.toString();
	}

	public boolean isEmpty() {
		if (this.items == null) {
			return true;
		}
		return items.isEmpty();
	}

	public void addAll(AttachmentList list) {
		if (list == null)
			return;
		if (list.getItems() == null) {
			return;
		}
		// Each attachment goes through add, so it is moved onto this list's document and, if it
		// has no id, given one here. Both lists then hold the same objects.
		for (Attachment fd : list.getItems()) {
			add(fd);
		}
	}

	public List<Attachment> getAttachments() {
		return getItems();
	}

	public void addAttachment(Attachment att) {
		add(att);
	}

	public void removeAttachment(Attachment att) {
		remove(att);
	}
}
