/*
 * Writes a Generator meta element whose content is a fixed constant. The element is written only
 * when the document has a custom data container, and never more than once.
 */
package ralleza.office.io.wp.htm;

import ralleza.office.dom.uof.NodeGroup;
import ralleza.office.dom.uof.UOFDocument;
import ralleza.office.io.wp.HtmlWriter;
import ralleza.util.FileTool;

import java.io.IOException;
import java.io.Writer;

public class MetaWriter implements HtmlWriter {

	public static final String META_NAME_PREFIX = "<meta name=\"";

	public static final String META_CONTENT_PREFIX = "\" content=\"";
	
	public static final String META_SUFFIX = "\">";
	
	private UOFDocument document = null;

	public MetaWriter(UOFDocument document) {
		this.document = document;
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {

		NodeGroup customDataContainer = document.getCustomDataContainer();
		if (customDataContainer != null) {
			// The child count is forced to 1 whatever its value, so zero or several children still
			// produce exactly one meta element.
			int count = customDataContainer.getChildren().size();
			if(count!=1){
				count = 1;
			}
			for (int index = 0; index < count; index++) {
				String name = "Generator";
				String content = "RALLEZA.OFFICE.WP";
				FileTool.padBlank(writer, indent);
				writer.write(META_NAME_PREFIX);
				writer.write(name);
				writer.write(META_CONTENT_PREFIX);
				// The name and content are constants with no quotes or angle brackets, so they are
				// written without escaping.
				writer.write(content);
				writer.write(META_SUFFIX);
				FileTool.padEnter(writer);
			}
		}
	}

}
