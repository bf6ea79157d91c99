/*
 * Keeps an ordered, lazily created list of MetaInfo items for a package entry, together with the
 * document they belong to. Items are looked up by id, removed singly or by the node they refer to,
 * and copied from another container. addUniqueItem asks the document for a unique id, so
 * setDocument must be called first. Page extension items carry the page id as both page and
 * reference id.
 */
package ralleza.office.dom.uof;

import office.dom.edf.EDFPage;

import java.util.ArrayList;
import java.util.List;

/**
 * A package entry holding a list of meta items.
 */
public class ItemContainer extends PackageEntry implements ItemContainer2 {
    /**
     * Stays null until the first add, and every reader treats null as an empty list.
     */
    private List<MetaInfo> items;
    private UofDocument document = null;

    public void addItem(MetaInfo item) {
        if (items == null) {
            items = new ArrayList<MetaInfo>(1);
        }
        items.add(item);
    }

    public List<MetaInfo> getItems() {
        return items;
    }

    public MetaInfo getItemByName(String name) {
        if (items == null) {
            return null;
        }
        for (MetaInfo m : items) {
            // Compares name with each item's getId and returns the first match.
            if (m.getId().equals(name)) {
                return m;
            }
        }
        return null;
    }

    public MetaInfo addUniqueItem(MetaInfo m) {
        if (items == null) {
            items = new ArrayList<MetaInfo>(1);
        }
        // An item not yet in the list is given a unique id and added to the list.
        if (!items.contains(m)) {
            // m is returned either way. When an equal item is already listed, m is neither renamed
            // nor added.
            m.setIdentifier(getDocument().getUniqueId(m));
            items.add(m);
        }

        return m;
    }

    public void removeItem(MetaInfo item) {
        if (items == null) {
            return;
        }
        items.remove(item);
    }

    public void setDocument(UofDocument u) {
        this.document = u;
    }


    @Override
    public UofDocument getDocument() {
        return this.document;
    }

    /**
     * Returns the report.
     *
     * @param startDepth The startDepth.
     * @return java.lang.String
     */
    @Override
    public String getReport(int startDepth) {
        StringBuffer buffer = new StringBuffer();

        // Two dashes per depth level go before the header, and two spaces per level plus one
        // before each item; depth 1 gives "--" and a four-space item indent.
        for (int i = 0; i < startDepth; i++) {
            buffer.append("--");
        }

        buffer.append((this.getClass().getSimpleName() + this.hashCode()) + "[" + this.getEntryName() + "] modified=" + this.isModified() + "\r\n");
        if (this.items != null) {
            for (MetaInfo item : this.items) {
                for (int j = 0; j < startDepth + 1; j++) {
                    buffer.append("  ");
                }
                buffer.append(item.toString());
            }
        }
        return (buffer.toString());
    }

    public void removeItemsOfNode(DocumentNode node) {
        if (items == null) {
            return;
        }
        // Matches are collected first and removed afterwards, because removing inside the for-each
        // would throw ConcurrentModificationException.
        List<MetaInfo> removeList = new ArrayList<MetaInfo>();
        for (MetaInfo m : items) {
            if (m.getNode() == node) {
                removeList.add(m);
            }
        }
        for (MetaInfo i : removeList) {
            items.remove(i);
        }
    }

    /** Adds an extension item for the page, keyed to the page id. */
    public void addPage(EDFPage page) {
        MetaInfo m = new office.dom.edf.ExtensionInfo(page);
        m.setPageRef(page.getId());
        m.setRefId(page.getId());
        addItem(m);
    }

    public void copyItemsFrom(ItemContainer c) {
        if (c == null) {
            return;
        }
        if (c.getItems() == null) {
            return;
        }
        for (MetaInfo i : c.getItems()) {
            // Items whose node is a UOFDocument are skipped. Items for an EDFPage have their page
            // and reference ids reset to the page id. The same MetaInfo objects are added, so both
            // containers share them.
            if (!(i.getNode() instanceof UOFDocument)) {
                if(i.getNode() instanceof EDFPage){
                    EDFPage p = (EDFPage)i.getNode();
                    i.setPageRef(p.getId());
                    i.setRefId(p.getId());
                }
                addItem(i);
            }
        }
    }

    public boolean isEmpty() {
        // A null list and an empty list both count as empty.
        if (items == null) {
            return true;
        } else {
            return items.isEmpty();
        }
    }
}
