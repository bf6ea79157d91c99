/*
 * Writes a fixed <meta name="Generator"> tag, but only when the document, its custom data
 * container and that container's child list are all non-null. Otherwise it writes nothing.
 */
package ralleza.office.io.wp.htm;

import ralleza.office.dom.uof.NodeGroup;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.wp.HtmlWriter;
import ralleza.util.FileTool;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

public class GeneratorMetaWriter implements HtmlWriter {
    public static final String META_NAME_OPEN = "<meta name=\"";
    public static final String META_CONTENT_ATTR = "\" content=\"";
    public static final String META_CLOSE = "\">";
    /**
	 * WP文档对象
	 */
	private WPDocument document = null;

	/**
	 * 构造函数
	 * 		
	 * @param document
	 *            WP文档对象
	 */
	public GeneratorMetaWriter(WPDocument document) {
		this.document = document;
	}

    /**
     * 写入Html
     */
	@Override
	public void write(Writer os, int level) throws IOException {
	      if(document == null){
	         return;
	      }
          
	      NodeGroup statistic = document.getCustomDataContainer();
	      if (statistic==null){
	        return;
	      }
	      
	      List childList = statistic.getChildren();
	      if(childList==null){
	        return;
	      }
	      
	      // The count is forced to 1 for any list size, an empty list included, so exactly one tag
	      // is written.
	      int staticSize = childList.size();
	      if (staticSize!=1){
	        staticSize = 1;
	      }
          
	      for (int i = 0; i < staticSize; i++) {
	          // The name and content are constants that do not depend on the children, so they are
	          // written without escaping.
	          String name = "Generator";
	          String content = "RALLEZA.OFFICE.WP";
	          FileTool.padBlank(os, level);
	          os.write(META_NAME_OPEN);
	          os.write(name);
	          os.write(META_CONTENT_ATTR);
	          os.write(content);
	          os.write(META_CLOSE);
	          FileTool.padEnter(os);
	      }
	}
}
