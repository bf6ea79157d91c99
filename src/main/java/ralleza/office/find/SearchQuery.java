/*
 * Carries the search options a TextSearcher reads: keyword, direction, case and whole-word flags.
 * A new query searches forward, ignores case and whole words, starts at position 0 and has no
 * keyword. sameAs decides whether a new query lets the searcher keep its current position; anchor,
 * remainder and position play no part in that comparison.
 */
package ralleza.office.find;

public class SearchQuery {
    private String keyword;
    private boolean forward;
    private boolean caseSensitive;
    private boolean wholeWord;
    private int anchor;
    private String remainder;

    private int position = 0;

    public SearchQuery() {
        this.forward = true;
        this.caseSensitive = false;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean isForward() {
        return forward;
    }

    public void setForward(boolean forward) {
        this.forward = forward;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public boolean isWholeWord() {
        return wholeWord;
    }

    public void setWholeWord(boolean wholeWord) {
        this.wholeWord = wholeWord;
    }

    /**
     * Returns false when old is null or has a null keyword, so two keywordless queries never count
     * as the same; otherwise all three flags must match and the keywords must be equal.
     */
    public boolean sameAs(SearchQuery old) {
        if (old == null) {
            return false;
        }
        if (old.forward != this.forward) {
            return false;
        }
        if (old.caseSensitive != this.caseSensitive) {
            return false;
        }
        if (old.wholeWord != this.wholeWord) {
            return false;
        }
        if (old.keyword != null) {
            if (old.keyword.equals(this.keyword)) {
                return true;
            }
            return false;
        }
        return false;
    }

    public int getAnchor() {
        return anchor;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public boolean isForwardSearch() {
        return this.forward;
    }

    /**
     * Stores and returns the keyword's suffix from start, e.g. "report" with start 2 gives "port";
     * a null keyword or a start past its length throws.
     */
    public String cutFrom(int start) {
        this.remainder = this.keyword.substring(start);
        return this.remainder;
    }

    public String getRemainder() {
        return remainder;
    }

    public void setRemainder(String remainder) {
        this.remainder = remainder;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
