package ralleza.office.dom.wordprocessing;

import static org.junit.Assert.assertEquals;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.junit.Test;

/** The outline and TOC tree models of a document's headings, as a tree view shows them. */
public class OutlineTreeModelTest {

	/** A view attached to the model hears of each setDocument that replaces the nodes. */
	@Test
	public void setDocumentTellsTheViewTheTreeChanged() throws Exception {
		WPDocument doc = new WPDocument("");
		doc.insertString(0, "Heading");
		doc.getParagraphAt(0).getParagraphFormat().setOutlineLevel((byte) 1);
		for (OutlineTreeModel model : new OutlineTreeModel[] { new OutlineTreeModel((WPDocument) null), new TocTreeModel(null) }) {
			final int[] changes = { 0 };
			model.addTreeModelListener(new TreeModelListener() {
				public void treeStructureChanged(TreeModelEvent e) { changes[0]++; }
				public void treeNodesChanged(TreeModelEvent e) {}
				public void treeNodesInserted(TreeModelEvent e) {}
				public void treeNodesRemoved(TreeModelEvent e) {}
			});
			model.setDocument(doc);
			assertEquals(1, model.getChildCount(model.getRoot()));
			model.setDocument(null);
			assertEquals(2, changes[0]);
		}
	}
}
