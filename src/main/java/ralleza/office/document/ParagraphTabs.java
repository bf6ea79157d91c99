package ralleza.office.document;

public class ParagraphTabs extends Paragraph {
    /**
     * Both tabs are null until set, and getters return them as they are.
     */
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
}
