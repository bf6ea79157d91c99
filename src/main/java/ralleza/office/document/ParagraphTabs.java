/*
 * A paragraph node carrying a start tab stop, an end tab stop and an ordered list of tab stops.
 */
package ralleza.office.document;

import java.util.ArrayList;
import java.util.List;

public class ParagraphTabs extends Paragraph {
    private TabStop startTab = null;
    private TabStop endTab = null;

    ParagraphTabs () {
    }

    void setStartTab (TabStop start) {
        startTab = start;
    }

    public TabStop getStartTab () {
        return startTab;
    }

    void setEndTab (TabStop end) {
        endTab = end;
    }

    public TabStop getEndTab () {
        return endTab;
    }

    /** The paragraph's tab stops in order. */
    private final List<TabStop> tabList = new ArrayList<TabStop>();

    public int getTabCount() {
        return tabList.size();
    }

    /**
     * getTabList and getTabs return the same live list, so callers fill and read the stops through
     * the returned reference.
     */
    public List<TabStop> getTabList() {
        return tabList;
    }

    public List<TabStop> getTabs() {
        return tabList;
    }
}
