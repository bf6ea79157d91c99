package ralleza.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileToolTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void deletingAFolderRemovesALinkInItButNotWhatItPointsTo() throws Exception {
		File kept = tmp.newFolder("kept");
		File inside = new File(kept, "a.txt");
		FileTool.saveTo("text".getBytes("UTF-8"), inside);
		File folder = tmp.newFolder("folder");
		// The link points at a folder outside; delete must remove the link without following it,
		// so a.txt remains.
		Files.createSymbolicLink(new File(folder, "link").toPath(), kept.toPath());
		assertTrue(FileTool.delete(folder));
		assertFalse(folder.exists());
		assertTrue(inside.exists());
	}
}
