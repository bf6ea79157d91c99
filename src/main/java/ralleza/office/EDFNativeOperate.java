package ralleza.office;

import ralleza.office.parser.jaxb.FileRoot.Operate.Clip;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Page operations applied to a saved OFD file rather than to the document being built: the file is
 * read when the first operation runs, and saveAs writes the result.
 */
public class EDFNativeOperate implements Closeable {

	private final EDFDocumentMaker maker = new EDFDocumentMaker();

	private EDFNativeOperate(File file) {
		// The file is handed over here; saveAs and clip both work on it through this maker.
		maker.resetDoc(file);
	}

	public static EDFNativeOperate create(File file) {
		return new EDFNativeOperate(file);
	}

	/**
	 * Clips are applied one at a time in list order, and an empty list changes nothing.
	 */
	public void clip(List<Clip> clips) throws IOException {
		for (Clip clip : clips)
			maker.clip(clip);
	}

	public boolean saveAs(File target) throws Exception {
		return maker.saveAsOFD(target);
	}

	@Override
	public void close() {
		// Closeable, so the object can sit in a try-with-resources block that ends the maker's
		// work.
		maker.finishWork();
	}
}
