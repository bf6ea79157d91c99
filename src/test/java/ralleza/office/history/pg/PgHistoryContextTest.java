/*
 * Each test starts from one slide whose layer holds a title TextShape and then a Drawing. The
 * tests check undo and redo of taking the shape off the layer, both through PgHistoryContext
 * sessions and directly on PgModeAction. They also check a PgReparentAction that moves the shape
 * to another layer and changes its size.
 */
package ralleza.office.history.pg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import ralleza.office.dom.page.Drawing;
import ralleza.office.dom.page.PGDocument;
import ralleza.office.dom.page.Page;
import ralleza.office.dom.page.PageItem;
import ralleza.office.dom.page.TextShape;
import ralleza.office.history.ActionContext;

public class PgHistoryContextTest {
	private PGDocument document;
	private PageItem layer;
	private TextShape title;
	private Drawing shape;

	/**
	 * The layer is obtained by findOrCreateChild and added to the slide; title is at index 0 and
	 * shape at index 1.
	 */
	@Before
	public void slideWithTextAndShape() throws Exception {
		document = new PGDocument();
		Page slide = new Page();
		document.add(slide);
		layer = slide.findOrCreateChild((byte) 3);
		slide.addChild(layer, null);
		title = new TextShape();
		title.setText("标题");
		layer.addItem(title);
		shape = new Drawing();
		layer.addItem(shape);
	}

	@Test
	public void undoBringsBackTheShapeTakenOffTheSlideAndRedoTakesItAgain() {
		PgHistoryContext history = new PgHistoryContext(document);
		ActionContext session = history.newSession();
		assertSame(document, ((PgSessionContext) session).getDocument());

		// The removal is done directly and the action recorded afterwards, so record does not take
		// the shape off a second time; the count stays 1.
		layer.removeItem(shape);
		session.addAction(new PgModeAction(layer, shape, PgModeAction.INSERT_MODE));
		history.record(session);
		assertEquals(1, layer.getChildrenCount());

		// Undo puts the shape back on the layer, so the count rises from 1 to 2 and the layer is
		// its parent again.
		history.undo();
		assertEquals(2, layer.getChildrenCount());
		assertSame(layer, shape.getParent());
		assertTrue(history.canRedo());

		history.redo();
		// Redo takes it off again, leaving the title alone at index 0.
		assertEquals(1, layer.getChildrenCount());
		assertSame(title, layer.getChildAt(0));
	}

	@Test
	public void deleteModeUndoTakesTheInsertedShapeOffAgain() {
		PgModeAction action = new PgModeAction(layer, shape, PgModeAction.DELETE_MODE);
		// Executing a DELETE_MODE action takes the shape off (2 to 1), and revert puts it back.
		action.execute();
		assertEquals(1, layer.getChildrenCount());
		action.revert();
		assertEquals(2, layer.getChildrenCount());
	}

	@Test
	public void moveBetweenLayersIsUndoneOnlyOnceTheOldLayerIsKnown() {
		PageItem other = new PageItem();
		PgReparentAction move = new PgReparentAction(shape);
		move.setOldPosition(10, 20);
		move.setNewPosition(30, 40);
		move.setNewParent(other);
		// The mistake: no old layer given, so undo changes nothing.
		move.execute();
		// With no old parent set, execute changes neither the size nor the layer.
		assertEquals(0f, shape.getWidth(), 0f);
		assertEquals(2, layer.getChildrenCount());

		move.setOldParent(layer);
		move.execute();
		// The values given to setNewPosition read back as the width and height (30 and 40), and
		// the shape moves to the other layer.
		assertEquals(30f, shape.getWidth(), 0f);
		assertEquals(40f, shape.getHeight(), 0f);
		assertEquals(1, layer.getChildrenCount());
		assertSame(other, shape.getParent());
		move.revert();
		// Revert restores the old values (width 10) and the old layer, and leaves the other layer
		// empty.
		assertEquals(10f, shape.getWidth(), 0f);
		assertSame(layer, shape.getParent());
		assertFalse(other.getChildrenCount() > 0);
	}
}
