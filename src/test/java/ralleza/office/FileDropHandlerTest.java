package ralleza.office;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;

import org.junit.Assume;
import org.junit.Test;

/**
 * A drop of files onto a frame opens each dropped regular file in it, and skips a folder.
 */
public class FileDropHandlerTest {

	@Test
	public void opensTheDroppedFiles() throws Exception {
		// JFrame throws HeadlessException without a display, so the test is skipped there.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		final List<File> opened = new ArrayList<File>();
		final File file = File.createTempFile("dropped", ".ofd");
		final File folder = Files.createTempDirectory("dropped").toFile();
		JFrame frame = new JFrame();
		try {
			FileDropHandler handler = new FileDropHandler(new IDragOpenFrame() {
				@Override
				public void openFile(File f) {
					opened.add(f);
				}
			});
			DropTarget target = new DropTarget(frame, handler);
			final Transferable t = new Transferable() {
				public DataFlavor[] getTransferDataFlavors() {
					return new DataFlavor[] { DataFlavor.javaFileListFlavor };
				}

				public boolean isDataFlavorSupported(DataFlavor flavor) {
					return DataFlavor.javaFileListFlavor.equals(flavor);
				}

				public Object getTransferData(DataFlavor flavor) {
					// The folder comes first, and only the file after it may be opened.
					return Arrays.asList(folder, file);
				}
			};
			// This event needs no native drag: it supplies the transferable itself, and acceptDrop
			// does nothing.
			handler.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(1, 1),
					DnDConstants.ACTION_LINK, DnDConstants.ACTION_LINK) {
				private static final long serialVersionUID = 1L;

				@Override
				public Transferable getTransferable() {
					return t;
				}

				@Override
				public boolean isDataFlavorSupported(DataFlavor flavor) {
					return t.isDataFlavorSupported(flavor);
				}

				@Override
				public void acceptDrop(int action) {
				}
			});
		} finally {
			// Disposed even when the drop throws.
			frame.dispose();
		}
		// Exactly the file was opened, once.
		assertEquals(Arrays.asList(file), opened);
	}
}
