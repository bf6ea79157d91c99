/*
 * Keeps the EdfRoot entries of one package entry in a list that is created on first use and ties
 * each entry to the EDFDocument given to setDocument. Entries can be found by identifier, created
 * on demand for an EDFPage, or moved in from another container. Moved entries are registered again
 * against the target document before they are added. Every reader guards against the list still
 * being null. Call setDocument before adding entries, because each entry is handed the document
 * held at the moment it is added.
 */
package office.dom.edf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ralleza.office.dom.uof.PackageEntry;
import ralleza.office.dom.uof.UofDocument;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 管理文档中各页对应的EdfRoot条目
 */
public class EdfContainer extends PackageEntry{
    private static Log log = LogFactory.getLog(EdfContainer.class);
    private List<EdfRoot> items = null;

    private EDFDocument document = null;

    /**
     * Returns null until the first entry has been added.
     */
    public List<EdfRoot> getItems(){
        return items;
    }

    /**
     * Returns the first entry whose identifier equals the page's identifier. Otherwise it builds a
     * new EdfRoot, binds it to this container's document and the page, appends it and returns it.
     */
    public EdfRoot getOrCreateItem(EDFPage body){
        EdfRoot item = findItem(body.getIdentifier());
        if(item != null){
            return item;
        }
        if(items == null){
            items = new java.util.ArrayList<EdfRoot>();
        }
        item = new EdfRoot();
        item.setDocument(document);
        item.setBody(body);
        items.add(item);
        return item;
    }

    public void addItem(EdfRoot item){
        if(items == null){
            items = new ArrayList<EdfRoot>();
        }
        items.add(item);
        item.setDocument(document);
    }

    /**
     * Scans the entries in order and returns the first one whose identifier equals refId. A null
     * refId finds nothing.
     */
    public EdfRoot findItem(String refId){
        if(items == null){
            return null;
        }

        for(EdfRoot item:items){
            if(item.getIdentifier().equals(refId)){
                return item;
            }
        }
        return null;
    }

    public void setDocument(EDFDocument document){
        this.document = document;
    }

    public EDFDocument getEdfDocument(){
        return document;
    }

    @Override
    public String getReport(int level){
        StringBuffer buffer = new StringBuffer();
        for(int indent = 0; indent < level; indent++){
            buffer.append("--");
        }
        // Writes two dashes per level, then the class name, hash code, entry name and modified
        // flag. Each root is reported at level + 1, so with level 1 this line starts with "--" and
        // each root line with "----".
        buffer.append(this.getClass().getSimpleName() + this.hashCode() + "[" + getEntryName() + "] modified=" + isModified() + "\r\n");
        if(items != null){
            for(EdfRoot r: getItems()){
                buffer.append(r.getReport(level + 1));
            }
        }
        return buffer.toString();
    }

    public void collectNames(List<String> names){
        if(items != null){
            for(EdfRoot r: getItems()){
                names.add(r.getName());
            }
        }
    }

    public boolean isEmpty(){
        if(items == null){
            return true;
        }
        return items.size() <= 0;
    }

    /**
     * The source is flagged modified, each of its entries has updateRef run against doc, and each
     * entry is added here. An entry is added even when updateRef throws; the IOException is only
     * logged. The entries are not taken out of the source list.
     */
    public void importFrom(EdfContainer anotherContainer, EDFDocument doc){
        if(anotherContainer == null){
        	return;
        }
        if(anotherContainer.getItems() == null){
            return;
        }
        anotherContainer.setModified(true);
        for(EdfRoot item:anotherContainer.getItems()){
            try{
                item.updateRef(doc);
            }catch(IOException e){
                log.error(e.getMessage(), e);
            }
            addItem(item);
        }
    }

    public void removeItem(EdfRoot root){
        items.remove(root);
    }

    public void scale(double scale){
        if(items == null){
            return;
        }
        for(EdfRoot root:getItems()){
            root.setZoom(scale);
        }
    }

	@Override
	public UofDocument getDocument() {
		return this.getEdfDocument();
	}
}
