/*
 * Steps through the pages of a PageSource looking for a keyword, one hit per step, and tells
 * registered FindListeners about every hit and about the end of the pages. The page source must be
 * set before setQuery, which loads the starting page and rewrites the query's keyword through
 * StringTool; search or run then scans. pageIndex, pageText, the searchFrom/searchEnd window and a
 * running offset carry the position between calls, so each non-cyclic search resumes after the
 * last hit. Forward offsets count from the start of the preview buffer; backward ones are negative
 * and count from its end.
 */
package ralleza.office.find;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Vector;

public class TextSearcher implements Runnable {
    private SearchQuery query;
    private PageSource pageSource;
    private int pageIndex;
    /**
     * The current page joined with any keyword fragment carried over from the previous page, so
     * indices here can be shifted by that fragment's length.
     */
    private String pageText;

    private int searchFrom;
    private int searchEnd;
    /**
     * Running count of characters passed across pages; each match's offset is derived from it.
     */
    private int offset;

    private boolean cyclic = false;
    private boolean finished = false;;

    private ArrayList<SearchMatch> matches = null;

    public TextSearcher(boolean cyclic) {
        this.cyclic = cyclic;
        matches = new ArrayList<SearchMatch>();
    }

    public void setPageSource(PageSource source) {
        this.pageSource = source;
    }

    /**
     * Does nothing until a page source and a query with a keyword are set. Cyclic mode loops until
     * notifyFinished sets finished, which a new query or reset clears again.
     */
    public void search() {
        if (this.pageSource == null) {
            return;
        }
        if (this.query == null) {
            return;
        }
        if (this.query.getKeyword() == null || this.query.getKeyword().length() == 0) {
            return;
        }
        if (this.cyclic) {
            while (!this.finished) {
                this.findNext();
            }
        } else {
            this.findNext();
        }
    }

    public void setQuery(SearchQuery query) {

        // An equal query leaves the page, window, offset and collected matches untouched.
        if (query.sameAs(this.query)) {
            return;
        }
        this.finished = false;

        // First query or reversed direction: restart at the first or last page with no matches and
        // a zero offset; pageSource must already be set here.
        if (this.query == null || this.query.isForwardSearch() != query.isForwardSearch()) {
            this.query = query;
            if (query.isForwardSearch()) {
                this.pageIndex = 0;
            } else {
                this.pageIndex = this.pageSource.getPageCount() - 1;
            }
            this.pageText = this.pageSource.getPage(query, pageIndex);

            this.matches.clear();
            this.offset = 0;

            this.searchFrom = -1;
            this.searchEnd = pageText.length();

        } else {
            // 起始位置变化
            this.query = query;
            // Same direction with a new keyword or new flags: page index, window and offset stay,
            // and only the page text is fetched again.
            this.pageText = this.pageSource.getPage(query, pageIndex);
        }

        // Every call appends to the preview buffer; neither this method nor reset empties it.
        text.append(pageText);

        String rawText = query.getKeyword();
        try {
            rawText = ralleza.util.StringTool.toRawText(rawText, query.isWholeWord(), query.isCaseSensitive());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }
        // The converted keyword replaces the caller's; if the conversion throws, the original
        // keyword stays. Matches read the keyword through this query, so they report the converted
        // form, and the next sameAs compares against it.
        query.setKeyword(rawText);
    }

    /**
     * Restarts at page 0, or at the last page for a backward query.
     */
    public void reset() {
        this.matches.clear();
        this.finished = false;
        if (query == null || query.isForwardSearch()) {
            this.pageIndex = 0;
        } else {
            this.pageIndex = this.pageSource.getPageCount() - 1;
        }
        // The query is still null here when reset runs before any setQuery.
        this.pageText = this.pageSource.getPage(query, pageIndex);

        this.searchFrom = -1;
        this.searchEnd = pageText.length();
        this.offset = 0;
    }

    private void findNext() {

        String key = query.getKeyword();

        if (!query.isForwardSearch()) {
            // 逆向查找

            while (searchFrom < searchEnd) {
                int at = this.pageText.lastIndexOf(key, searchEnd);
                if (at >= 0 && at < this.pageText.length()) {

                    // 命中
                    SearchMatch match = new SearchMatch(this.query);
                    match.setStart(this.pageIndex);
                    match.setEnd(at);
                    // offset为负数，表示是逆向查找
                    if (this.offset == 0) {
                        this.offset = -1;
                    }
                    // Example: page "abcab", key "ab", fresh window: at is 3, offset goes from 0
                    // to -1 to 2 and the match gets -2; notifyMatch adds the buffer length 5,
                    // giving 3.
                    this.offset += searchEnd - at + 1;
                    match.setOffset(0 - offset);
                    this.notifyMatch(match);

                    searchEnd = at - 1;

                    return;
                } else {
                    // No hit: add the whole page length if the window was never narrowed, else
                    // searchEnd; the equal bounds set below end the loop.
                    if (searchEnd == this.pageText.length()) {
                        this.offset += this.pageText.length();
                    } else {
                        this.offset += searchEnd;
                    }

                    searchFrom = searchEnd;
                    searchEnd = searchFrom;
                }
            }
        } else {

            // 正向查找

            while (searchFrom < searchEnd) {

                // 本页中查找
                int at = this.pageText.indexOf(key, this.searchFrom);
                if (at >= 0 && at < this.pageText.length()) {
                    // 命中记录
                    SearchMatch match = new SearchMatch(this.query);
                    match.setStart(this.pageIndex);
                    match.setEnd(at);

                    // Example: page "xabyab", key "ab": the first step finds 1, sets offset to 3
                    // and the match gets 1; the next step starts at 3, finds 4, offset becomes 6
                    // and the match gets 4.
                    if (searchFrom >= 0) {
                        this.offset += at - searchFrom + key.length();
                    } else {
                        this.offset += at + key.length();
                    }

                    match.setOffset(offset - key.length());
                    this.notifyMatch(match);

                    searchFrom = at + key.length();

                    return;

                } else {
                    if (searchFrom == -1) {
                        this.offset += this.pageText.length();
                    } else {
                        this.offset += this.pageText.length() - searchFrom;
                    }
                    searchFrom = searchEnd;
                }
            }
        }

        // 内容已到达边缘，检查是否有下一页
        if (searchFrom <= searchEnd && hasMorePages()) {
            // 被分割的关键字
            String left = "";
            // The fragment StringTool returns is joined to the next page's text below, so indices
            // in pageText then include it.
            if (query.isForwardSearch()) {
                left = ralleza.util.StringTool.getFrontPartOf(key, this.pageText);
            } else {
                left = ralleza.util.StringTool.getBackPartOf(key, this.pageText);
            }

            // 修正偏移量，重复累计了前部
            if (!left.equals("")) {
                this.offset -= left.length();
            }

            // 读取下一页文本
            if (query.isForwardSearch()) {
                this.pageIndex++;
            } else {
                this.pageIndex--;
            }

            String right = this.pageSource.getPage(query, pageIndex);
            if (query.isForwardSearch()) {
                pageText = left + right;
                text.append(right);
            } else {
                pageText = right + left;
                // Backward pages go to the front of the buffer, which leaves the end-relative
                // negative offsets of earlier matches valid.
                text.insert(0, right);
            }

            searchFrom = -1;
            searchEnd = pageText.length();

            // Each page crossed without a hit adds one recursion level.
            this.findNext(); // 递归查找下一页
        } else {
            this.notifyFinished();
        }
    }

    private boolean hasMorePages() {
        if (this.query.isForwardSearch()) {
            return this.pageIndex < this.pageSource.getPageCount() - 1;
        } else {
            return this.pageIndex > 0;
        }
    }

    /**
     * 预览命中时的上下文内容
     */
    StringBuffer text = new StringBuffer();

    private Vector<FindListener> listeners;

    /**
     * Adds a FindListener to this searcher.
     *
     * @param listener
     *            the FindListener object
     */
    public void addListener(FindListener listener) {
        if (listener == null) {
            throw new NullPointerException();
        }
        if (listeners == null) {
            listeners = new Vector<FindListener>(1);
        }
        if (listeners.contains(listener)) {
            return;
        }
        listeners.addElement(listener);
    }

    /**
     * Removes a FindListener from this searcher.
     *
     * @param listener
     *            the FindListener object
     */
    public void removeListener(FindListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.removeElement(listener);
    }

    private void notifyMatch(SearchMatch searchMatch) {
        // Recorded before the listener check, so matches collect even with no listeners; context
        // is filled only when listeners exist.
        matches.add(searchMatch);
        if (listeners == null) {
            return;
        }
        // 添加匹配内容的上下文
        String currentText = text.toString();
        int offset = searchMatch.getOffset();
        if (offset < 0) {
            // Backward offsets are negative and count from the buffer's end.
            offset += currentText.length();
        }
        int begin = offset - 2;
        if (begin < 0) {
            begin = 0;
        }
        int end = offset + 6;
        // The window runs from 2 before to 6 after the hit, clamped so end stops at length-1.
        // Example: offset 4 in "xabyab" gives substring(2, 5), "bya".
        if (end >= currentText.length()) {
            end = currentText.length() - 1;
        }
        searchMatch.setContext(currentText.substring(begin, end));

        // send event
        Object[] list;
        synchronized (this) {
            // Snapshot under the lock, then call listeners outside it, newest first, so a listener
            // can add or remove listeners without changing this dispatch.
            list = listeners.toArray();
        }
        for (int i = list.length - 1; i >= 0; i--) {
            ((FindListener) list[i]).onMatch(searchMatch);
        }
    }

    private void notifyFinished() {
        // Set before the listener check so the cyclic loop in search stops even with no listeners.
        this.finished = true;

        if (listeners == null) {
            return;
        }
        Object[] list;
        synchronized (this) {
            list = listeners.toArray();
        }
        // Listeners get the searcher's own list, which reset and a restarting setQuery clear.
        for (int i = list.length - 1; i >= 0; i--) {
            ((FindListener) list[i]).onFinished(matches);
        }
    }

    @Override
    public void run() {
        search();
    }
};
