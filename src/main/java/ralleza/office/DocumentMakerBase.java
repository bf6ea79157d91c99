package ralleza.office;

import ralleza.util.StringTool;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the document makers: the temp files that a maker creates while it works, deleted when
 * it finishes its work.
 */
public abstract class DocumentMakerBase {

	/**
	 * Subclasses add each temp file they create, so it can be deleted when the work finishes.
	 */
	protected final List<File> cleanupFiles = new ArrayList<File>();

	/**
	 * Writes the bytes of Base64 content (such as a maker's UOF content) to a file.
	 */
	protected static void saveBase64ToRawFile(String base64, String path) throws IOException {
		// The decoded bytes replace any file already at path. The parent directory must already
		// exist.
		Files.write(new File(path).toPath(), StringTool.base64StrToBytes(base64));
	}
}
