/*
 * Records one hit: TextSearcher puts the page index in start, the hit position within that page's
 * search text in end, the position in its preview buffer in offset, and a short excerpt in
 * context.
 */
package ralleza.office.find;

public class SearchMatch {
    private SearchQuery query;

    private int start;
    private int end;
    private int offset;
    private String context;

    public SearchMatch(SearchQuery query) {
        this.query = query;
    }

    public String getKeyword() {
        return this.query.getKeyword();
    }

    /**
     * Writes through to the shared query, so every match built from that query sees the new
     * keyword.
     */
    public void setKeyword(String keyword) {
        this.query.setKeyword(keyword);
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
