/*
 * Checks that FileTool.delete removes a folder without following a symbolic link inside it, and
 * that LineIntersections.pointInPath tells points inside rectangular paths from points outside
 * them.
 */
package ralleza.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileToolTest {
	/**
	 * The rule deletes the folders made by each test once that test ends.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void deletingAFolderRemovesALinkInItButNotWhatItPointsTo() throws Exception {
		File kept = tmp.newFolder("kept");
		File inside = new File(kept, "a.txt");
		FileTool.saveTo("text".getBytes("UTF-8"), inside);
		File folder = tmp.newFolder("folder");
		Files.createSymbolicLink(new File(folder, "link").toPath(), kept.toPath());
		// The link is removed with its folder, but the file in the folder it points to remains.
		assertTrue(FileTool.delete(folder));
		assertFalse(folder.exists());
		assertTrue(inside.exists());
	}

	@Test
	public void aPointIsInAPathOnlyWhereThePathIs() {
		GeneralPath square = new GeneralPath(new Rectangle(10, 10, 20, 20));
		// The square spans 10 to 30 on both axes, so its centre (20, 20) is inside and (0, 0) is
		// outside.
		assertTrue(LineIntersections.pointInPath(new Point2D.Double(20, 20), square));
		assertFalse(LineIntersections.pointInPath(new Point2D.Double(0, 0), square));
		// a point right of x = 180 on an A4 page in millimetres
		GeneralPath wide = new GeneralPath(new Rectangle(100, 0, 100, 100));
		assertTrue(LineIntersections.pointInPath(new Point2D.Double(190, 50), wide));
	}
}
