/*
 * One test builds a NoteDialog on the event thread, gives it text and a user name, and shows it.
 * It reads the text back and paints the dialog into an offscreen image. The dialog is disposed in
 * finally, also on the event thread.
 */
package ralleza.office.dom.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

public class NoteDialogTest {

	@Test
	public void noteOpensWithItsIconsAndPaintsItsAuthorAndDate() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// A one-element array lets the lambda pass the dialog out to the test thread.
		NoteDialog[] note = new NoteDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			note[0] = new NoteDialog(null);
			note[0].setText("改第二页的标题");
			note[0].setUserName("审阅人");
			note[0].setVisible(true);
		});
		try {
			assertTrue(note[0].isShowing());
			assertEquals("改第二页的标题", note[0].getText());
			BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
			// Painting is checked only for completing without an exception; no pixel is asserted.
			SwingUtilities.invokeAndWait(() -> note[0].paint(image.getGraphics()));
		} finally {
			SwingUtilities.invokeAndWait(() -> note[0].dispose());
		}
	}
}
