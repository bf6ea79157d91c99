/*
 * Builds the document outline from flat OutlineEntry elements, whose OutlineLevel attribute
 * defaults to 1. A map keeps the latest entry seen at each level so that a deeper entry can find
 * its parent. An entry with an OutlineTarget gets a hyperlink, created through XpsHelper, as an
 * item.
 */
package ralleza.office.io.edf.xps;

import office.dom.edf.EdfNode3;
import ralleza.office.dom.uof.Hyperlink;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class OutlineEntryParser extends XpsElementHandler {
    private static Log log = LogFactory.getLog(OutlineEntryParser.class);

    //root
    private static final String OUTLINE_ENTRY_TAG = "OutlineEntry";
    
    private static final String OUTLINE_LEVEL_ATTR = "OutlineLevel";
    private static final String DESCRIPTION_ATTR = "Description";
    private static final String OUTLINE_TARGET_ATTR = "OutlineTarget";
    
    /**
     * Maps a level to the latest entry seen at that level; the map is emptied at each level-1
     * entry, so a new top-level tree never attaches to the previous tree.
     */
    private Map<Integer, EdfNode3> entries = new HashMap<Integer, EdfNode3>();

    @Override
    public void startElement(String namespaceURI, String localName, String name, Attributes attributes) throws SAXException {
        if(OUTLINE_ENTRY_TAG.equals(name)) {
            if(log.isDebugEnabled()) {
                log.debug(getClass().getSimpleName() + "开始解析");
            }
            EdfNode3 entry = new EdfNode3();
            int level = XpsHelper.getIntAttr(attributes, OUTLINE_LEVEL_ATTR, 1);
            if (level == 1) {
                entries.clear();
                getDocument().addOutline(entry);
            } else {
                // This attaches to the nearest shallower entry seen earlier. If there is none, the
                // entry starts a new top-level tree.
                EdfNode3 parent = null;
                // The search walks down from level-1 to 1: after levels 1 and 3, the level-3 entry
                // finds nothing at level 2 and attaches to the level-1 entry. A level of 0 or
                // below skips the loop and becomes a root.
                for (int i = level - 1; i >= 1 && parent == null; i--) {
                    parent = entries.get(i);
                }
                if (parent == null) {
                    getDocument().addOutline(entry);
                } else {
                    parent.addChild(entry);
                }
            }

            // A later entry at the same level replaces the earlier one as the parent for deeper
            // entries that follow.
            entries.put(level, entry);

            entry.setText(attributes.getValue(DESCRIPTION_ATTR));

            String uri = attributes.getValue(OUTLINE_TARGET_ATTR);
            if(uri!=null) {
                Hyperlink link = (Hyperlink) XpsHelper.addSuperLink(getDocument(), uri);
                entry.addItem(link);
            }
        }
    }
}
