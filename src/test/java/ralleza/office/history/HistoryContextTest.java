package ralleza.office.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import ralleza.office.dom.ChangeInfo;
import ralleza.office.dom.uof.UofDocument;

public class HistoryContextTest {

	/** A text that edits append to; each edit remembers how to take itself back. */
	private static class Text {
		final StringBuilder s = new StringBuilder();
	}

	private static class Append implements HistoryAction {
		private final Text text;
		private final String part;

		Append(Text text, String part, ActionContext ctx) {
			this.text = text;
			this.part = part;
			text.s.append(part);
			ctx.record(this);
		}

		public void undo() {
			text.s.setLength(text.s.length() - part.length());
		}

		public void redo() {
			text.s.append(part);
		}
	}

	private static class Session extends SessionContext {
		public ChangeInfo getContent() {
			return null;
		}
	}

	private static class History extends HistoryContext {
		final List<String> sizes = new ArrayList<String>();

		History() {
			addChangeListener(new DocumentChangeListener() {
				public void changed(int undo, int redo) {
					sizes.add(undo + "/" + redo);
				}
			});
		}

		public UofDocument getDocument() {
			return null;
		}

		public ActionContext newSession() {
			return new Session();
		}
	}

	@Test
	public void undoesAndRedoesAnEditOfSeveralStepsAsOne() {
		Text t = new Text();
		History h = new History();
		ActionContext first = h.newSession();
		new Append(t, "Hello", first);
		h.record(first);
		ActionContext second = h.newSession();
		new Append(t, ", ", second);
		new Append(t, "world", second);
		h.record(second);
		assertEquals("Hello, world", t.s.toString());

		h.undo();
		assertEquals("Hello", t.s.toString());
		assertTrue(h.canRedo());
		h.undo();
		assertEquals("", t.s.toString());
		assertFalse(h.canUndo());
		h.redo();
		h.redo();
		assertEquals("Hello, world", t.s.toString());
		assertEquals("[1/0, 2/0, 1/1, 0/2, 1/1, 2/0]", h.sizes.toString());
	}

	@Test
	public void aNewEditDropsWhatCouldBeRedoneAndUndoOnEmptyHistoryDoesNothing() {
		Text t = new Text();
		History h = new History();
		h.undo(); // nothing to undo
		ActionContext a = h.newSession();
		new Append(t, "a", a);
		h.record(a);
		h.undo();
		ActionContext b = h.newSession();
		new Append(t, "b", b);
		h.record(b);
		assertFalse(h.canRedo());
		assertEquals("b", t.s.toString());
	}
}
