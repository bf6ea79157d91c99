/*
 * Keeps the field layers of an EDF document in a list created on first use, and stamps each layer
 * with this list's document when it is added. Layers are found by id, created per page on demand,
 * taken over from another list, and reported as an indented text tree. setEdfDocument should come
 * before layers are added, because addEntry and obtainEntry copy the reference at that moment and
 * later changes do not reach them.
 */
package office.dom.edf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ralleza.office.dom.uof.PackageEntry;
import ralleza.office.dom.uof.UofDocument;

public class EntryList extends PackageEntry {
	
	private static Log log = LogFactory.getLog(EntryList.class);
	
	private EDFDocument document = null;

	private List<FieldLayer> entries = null;

	public List<FieldLayer> getEntries() {
		return entries;
	}

	/**
	 * 返回与页面标识相同的条目,不存在时新建并加入
	 */
	public FieldLayer obtainEntry(EDFPage page) {
		// A layer whose id equals the page id is reused; otherwise a new layer gets this document
		// and the page as its layout and is appended.
		FieldLayer sentity = findEntry(page.getId());
		if (sentity != null) {
			return sentity;
		}

		if (entries == null) {
			entries = new ArrayList<FieldLayer>();
		}
		FieldLayer anoDoc = new FieldLayer();
		anoDoc.setDocument(document);
		anoDoc.setLayout(page);
		entries.add(anoDoc);

		return anoDoc;
	}
	
	public void addEntry(FieldLayer node) {
		if (entries == null) {
			entries = new ArrayList<FieldLayer>();
		}
		entries.add(node);
		node.setDocument(document);
	}

	public FieldLayer findEntry(String id) {
		if (entries == null) {
			return null;
		}

		for (FieldLayer so : entries) {
			// Linear scan with equals in which the first match wins; null comes back when the list
			// was never created or nothing matches.
			if (so.getId().equals(id)) {
				return so;
			}
		}
		return null;
	}

	public void setEdfDocument(EDFDocument doc) {
		document = doc;
	}

	public EDFDocument getEdfDocument() {
		return document;
	}

	@Override
	public String getReport(int level) {
		StringBuffer sb = new StringBuffer();
		// Each level adds two dashes of indent, and layers are reported one level deeper: at level
		// 1 this line starts with "--" and each layer's with "----".
		for (int i = 0; i < level; i++) {
			sb.append("--");
		}
		sb.append(this.getClass().getSimpleName() + this.hashCode() +
				"[" + getEntryName() + "] modified=" + isModified() + "\r\n");
		
		if (entries != null) {
			for (FieldLayer entry:getEntries()) {
				sb.append(entry.getReport(level+1));
			}
		}
		return sb.toString();
	}
	
	public void collectKeys(List<String> keys) {
		if (entries != null) {
			for (FieldLayer na:getEntries()) {
				keys.add(na.getEntryName());
			}
		}
	}

	public boolean isEmpty() {
		if (entries==null) {
			return true;
		}
		return (entries.size()<=0);
	}
	
	/**
	 * 加入另一个列表的全部条目,并更新其文档引用
	 */
	public void merge(EntryList el) {
		if (el==null) {
			return;
		}
		if (el.getEntries()==null) {
			return;
		}
		// The merged entries are new to this document's package, so the list is written again.
		setModified(true);
		for (FieldLayer fl:el.getEntries()) {
			addEntry(fl);
			
			try {
				// The layer joins this list first, then its references move to this document; an
				// IOException is logged and the loop goes on with the remaining layers.
				fl.updateRef(document);
			} catch (IOException e) {
				log.error(e.getMessage(), e);
			}
		}
	}
	
	@Override
	public UofDocument getDocument() {
		return getEdfDocument();
	}
}
