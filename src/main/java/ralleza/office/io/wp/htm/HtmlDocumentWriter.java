/*
 * Writes a WPDocument as HTML body content in a fixed order: the stylesheet, then the image
 * resource section, then the section returned by getSectElement(0L). With wrapped set, this
 * content sits inside a body element, a page div and a container div and is indented three levels
 * below spaces. Without it, no wrapper tags are written and the content is indented one level. The
 * base URL goes to the image resource writer as its placeholder and to the section writer as its
 * image prefix.
 */
package ralleza.office.io.wp.htm;

import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.wp.HtmlWriter;
import ralleza.util.FileTool;

import java.io.IOException;
import java.io.Writer;


public class HtmlDocumentWriter implements HtmlWriter
{

    public static final String BODY_START = "<body>";

    public static final String BODY_END = "</body>";

    public static final String PAGE_DIV_START = "<div id=\"page\" >";

	public static final String CONTAINER_DIV_START = "<div class=\"blkContainer\">";
    
    public static final String DIV_START = "<div>";
    public static final String DIV_END = "</div>";

    public static final String CENTER_START = "<center>";

    public static final String CENTER_END = "</center>";

    public static final String P_START = "<p>";

    public static final String P_END = "</p>";

    public static final String HR = "<hr>";

    private WPDocument document = null;

    private boolean wrapped = true;

    /**
     * Null unless setBaseUrl is called before write.
     */
    private String baseUrl = null;

    public void setBaseUrl(String kzUrl)
    {
        this.baseUrl = kzUrl;
    }

    public String getBaseUrl()
    {
        return baseUrl;
    }

    /**
     * wrapped decides whether write adds the body tag and the two div wrappers around the content.
     */
    public HtmlDocumentWriter(WPDocument document, boolean wrapped)
    {
        this.document = document;
        this.wrapped = wrapped;
    }


    @Override
    public void write(Writer writer, int spaces) throws IOException
    {

        if (wrapped)
        {
            FileTool.padBlank(writer, spaces);
            writer.write(BODY_START);
            FileTool.padEnter(writer);

            FileTool.padBlank(writer, spaces + 1);
            writer.write(PAGE_DIV_START);
            FileTool.padEnter(writer);

            FileTool.padBlank(writer, spaces + 2);
            writer.write(CONTAINER_DIV_START);
            FileTool.padEnter(writer);
        }

        StylesheetWriter sw = new StylesheetWriter(document);
        if (wrapped)
        {
            sw.write(writer, spaces + 3);
        }
        else
        {
            sw.write(writer, spaces + 1);
        }

        ImageResourceWriter iw = new ImageResourceWriter(document);
        iw.setPlaceholder(baseUrl);
        if (wrapped)
        {
            iw.writeResourceSection(writer, spaces + 3);
        }
        else
        {
            iw.writeResourceSection(writer, spaces + 1);
        }

        // This is the only section that this method writes.
        Section sect = document.getSectElement(0L);
        SectionWriter sw2 = new SectionWriter(sect);
        sw2.setImagePrefix(baseUrl);
        if (wrapped)
        {
            sw2.write(writer, spaces + 3);
        }
        else
        {
            sw2.write(writer, spaces + 1);
        }

        // The closing tags mirror the opening ones in reverse order and indentation, so the two
        // divs and the body nest correctly.
        if (wrapped)
        {
            FileTool.padBlank(writer, spaces + 2);
            writer.write(DIV_END);
            FileTool.padEnter(writer);

            FileTool.padBlank(writer, spaces + 1);
            writer.write(DIV_END);
            FileTool.padEnter(writer);

            FileTool.padBlank(writer, spaces);
            writer.write(BODY_END);
            FileTool.padEnter(writer);
        }
    }
}
