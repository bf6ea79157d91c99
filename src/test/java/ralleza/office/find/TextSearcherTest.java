/*
 * TextSearcher walks a PageSource page by page and reports each hit to FindListener.onMatch and
 * the end of a search to onFinished. A keyword split across the edge of two pages is still found.
 * The tests cover forward search, backward search, a search run again after reset, and a query
 * without a keyword.
 */
package ralleza.office.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TextSearcherTest {

	/** Pages of text; the searcher lower-cases the keyword, so the pages are given lower-cased too. */
	private static PageSource pages(final String... texts) {
		// A query that is not case sensitive gets each page lower-cased.
		return new PageSource() {
			public int getPageCount() {
				return texts.length;
			}

			public String getPage(SearchQuery q, int i) {
				return q.isCaseSensitive() ? texts[i] : texts[i].toLowerCase();
			}
		};
	}

	/**
	 * The Collector keeps every match in the order reported and records whether onFinished was
	 * called.
	 */
	private static class Collector implements FindListener {
		final List<SearchMatch> found = new ArrayList<SearchMatch>();
		boolean finished;

		public void onMatch(SearchMatch m) {
			found.add(m);
		}

		public void onFinished(List<SearchMatch> all) {
			finished = true;
		}

		public void onUpdate() {
		}
	}

	/**
	 * The listener and query are set before search, which does all the work in this call.
	 */
	private static Collector run(SearchQuery q, String... texts) {
		TextSearcher s = new TextSearcher(true);
		s.setPageSource(pages(texts));
		Collector c = new Collector();
		s.addListener(c);
		s.setQuery(q);
		s.search();
		return c;
	}

	@Test
	public void findsEveryHitAcrossPagesAndOneSplitAtThePageEdge() {
		SearchQuery q = new SearchQuery();
		q.setKeyword("World");
		// The pages are 13 characters each ("say hello wor", then "ld and hello "), so the second
		// "world" lies at 13 + 13 = 26 in the joined text.
		Collector c = run(q, "Say hello wor", "ld and hello WORLD");
		assertTrue(c.finished);
		assertEquals(2, c.found.size());
		SearchMatch split = c.found.get(0);
		// The split hit is reported with the second page as its start.
		assertEquals(1, split.getStart()); // found on the second page
		assertEquals(10, split.getOffset()); // "say hello world ..." position 10
		assertEquals("o world ", split.getContext());
		assertEquals(26, c.found.get(1).getOffset()); // "... and hello world"
	}

	@Test
	public void searchesBackwardFromTheLastPage() {
		SearchQuery q = new SearchQuery();
		q.setForward(false);
		q.setKeyword("hello");
		// Searching backward reports the hit on page 1 before the one on page 0.
		Collector c = run(q, "hello a", "b hello");
		assertEquals(2, c.found.size());
		assertEquals(1, c.found.get(0).getStart());
		assertEquals(0, c.found.get(1).getStart());
	}

	@Test
	public void searchesBackwardAgainFromTheLastPageAfterReset() {
		SearchQuery q = new SearchQuery();
		q.setForward(false);
		q.setKeyword("hello");
		TextSearcher s = new TextSearcher(true);
		s.setPageSource(pages("hello a", "b hello"));
		Collector c = new Collector();
		s.addListener(c);
		s.setQuery(q);
		s.search();
		// After reset the backward search starts again from the last page, so matches 2 and 3
		// repeat the order of matches 0 and 1.
		s.reset();
		s.search();
		assertEquals(4, c.found.size());
		assertEquals(1, c.found.get(2).getStart());
		assertEquals(0, c.found.get(3).getStart());
	}

	@Test
	public void aQueryWithoutKeywordFindsNothing() {
		// Without a keyword nothing is matched, and onFinished is never called.
		Collector c = run(new SearchQuery(), "hello");
		assertEquals(0, c.found.size());
		assertTrue(!c.finished);
	}
}
