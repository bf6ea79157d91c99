/*
 * Writes inline CSS for character formatting from a FontAttributes map, emitting a declaration
 * group only when its attribute key is present. The groups are font size with a matching
 * line-height, text color, the Asian font as font-family plus mso-fareast-font-family, and the
 * Western font as mso-ascii-font-family. They always appear in that order. With pretty set, each
 * group ends with a newline and an indent at the given level; otherwise all declarations run
 * together on one line.
 */
package ralleza.office.io.wp.htm;

import ralleza.office.dom.uof.FontAttributes;
import ralleza.office.graphics.PageUnit;
import ralleza.office.io.wp.HtmlWriter;
import ralleza.util.FileTool;

import java.io.IOException;
import java.io.Writer;

public class FontStyleWriter implements HtmlWriter {
    /**
     * Color
     */
    public static final String COLOR = "color";
    /**
     * 字号大小
     */
    public static final String FONT_SIZE = "font-size";
    /**
     * font-family
     */
    public static final String FONT_FAMILY = "font-family";
    /**
     * 西文字体
     */
    public static final String ASCII_FONT_FAMILY = "mso-ascii-font-family";
    /**
     * 中文字体
     */
    public static final String FAREAST_FONT_FAMILY = "mso-fareast-font-family";

    /**
     * This map is read on every write call; a null map makes write throw NullPointerException.
     */
    private FontAttributes props;
    private boolean pretty = false;

    public FontStyleWriter(FontAttributes props) {
        this.props = props;
    }

    public FontStyleWriter(FontAttributes props, boolean pretty) {
        this.props = props;
        this.pretty = pretty;
    }

    @Override
	public void write(Writer os, int level) throws IOException {
        // size
    	if(props.containsKey(536936453)){
	      // The size group is written whenever key 536936453 is present. Key 268501007, when
	      // present, decides whether the stored size is halved.
	      if(props.containsKey(268501007)){
	          // The attribute is cast to Byte, so any other stored type throws ClassCastException.
	          // Values 1 and 2 both halve the size: a stored size of 24 writes font-size 12.0pt
	          // and a line-height of 24 × PageUnit.getTransformRatio(3, 2) / 2.
	          if(((Byte) props.getAttribute(268501007)).byteValue()==1)
	          {
	        	  os.write(FONT_SIZE);
	              os.write(":");
	              os.write(props.getFontSize() / 2.0F + "pt;");
	              os.write("line-height");
	              os.write(":");
	              os.write(props.getFontSize() * PageUnit.getTransformRatio(3, 2) / 2 + "pt;");
	              if (pretty) {
	                  FileTool.padEnter(os);
	                  FileTool.padBlank(os, level);
	              }
	
	          } else if (((Byte) props.getAttribute(268501007)).byteValue() == 2){
	        	  os.write(FONT_SIZE);
	              os.write(":");
	              os.write(props.getFontSize() / 2.0F + "pt;");
	              os.write("line-height");
	              os.write(":");
	              os.write(props.getFontSize() * PageUnit.getTransformRatio(3, 2) / 2 + "pt;");
	              if (pretty) {
	                  FileTool.padEnter(os);
	                  FileTool.padBlank(os, level);
	              }
	          }
	          else{
	        	  // Any other byte value writes the stored size as is. The line-height is scaled
	        	  // by the same ratio but is not halved.
	        	  os.write(FONT_SIZE);
	              os.write(":");
	              os.write(props.getFontSize() + "pt;");
	              os.write("line-height");
	              os.write(":");
	              os.write(props.getFontSize() * PageUnit.getTransformRatio(3, 2) + "pt;");
	              if (pretty) {
	                  FileTool.padEnter(os);
	                  FileTool.padBlank(os, level);
	              }
	          }
	      }else{
	    	  // Without key 268501007, the size is likewise written unhalved.
	    	  os.write(FONT_SIZE);
	          os.write(":");
	          os.write(props.getFontSize() + "pt;");
	          os.write("line-height");
	          os.write(":");
	          os.write(props.getFontSize() * PageUnit.getTransformRatio(3, 2) + "pt;");
	          if (pretty) {
	              FileTool.padEnter(os);
	              FileTool.padBlank(os, level);
	          }
	      }
	  }

        // color
        if (props.containsKey(536936455))
        {
            os.write(COLOR);
            os.write(":");
            // The color's toString loses its first two characters before '#' is prepended.
            String  str = props.getColor().toString();
            os.write("#"  +str.substring(2)+";");
            if (pretty) {
                FileTool.padEnter(os);
                FileTool.padBlank(os, level);
            }
        }

        // font
        if (props.containsKey(536936450))
        {
            os.write(FONT_FAMILY);
            os.write(":");
            // font-family takes the Asian font's getName, while mso-fareast-font-family takes its
            // getFontName.
            os.write(props.getAsianFont().getName()+ ";");
            if (pretty) {
                FileTool.padEnter(os);
                FileTool.padBlank(os, level);
            }
            os.write(FAREAST_FONT_FAMILY);
            os.write(":");
            os.write(props.getAsianFont().getFontName()+ ";");
            if (pretty) {
                FileTool.padEnter(os);
                FileTool.padBlank(os, level);
            }
        }
        if (props.containsKey(536936449))
        {
            os.write(ASCII_FONT_FAMILY);
            os.write(":");
            // The Western font is written only under the mso-ascii property, never as font-family.
            os.write(props.getFont().getFontName()+ ";");
            if (pretty) {
                FileTool.padEnter(os);
                FileTool.padBlank(os, level);
            }
        }


    }
}
