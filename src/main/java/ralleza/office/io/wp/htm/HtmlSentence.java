/*
 * Writes one Run as HTML. A run whose single child is one of three marker element types writes
 * nothing. A run whose single child is an anchor to a Shape2 of drawing type 71 or 61 becomes an
 * hr tag, and one of type 11 holding an EmbedImage becomes an img tag. Any other run becomes a
 * span with an optional bookmark id, style class and inline text style, wrapped in a link when its
 * regions carry a hyperlink or its field is a RefField. Names, ids, classes, link targets and text
 * pass through escapeHtml.
 */
package ralleza.office.io.wp.htm;

import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.fill.Shape2;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.ElementContainer;
import ralleza.office.dom.uof.ItemList;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.dom.wordprocessing.ControlChar;
import ralleza.office.dom.wordprocessing.Element2;
import ralleza.office.dom.wordprocessing.RefField;
import ralleza.office.dom.wordprocessing.RegionList;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.graphics.PageUnit;
import ralleza.office.io.wp.HtmlWriter;
import ralleza.util.StringTool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Writer;

import javax.imageio.ImageIO;


public class HtmlSentence implements HtmlWriter
{
    public static final String SPAN_START = "<span ";

    public static final String SPAN_END = "</span>";

    /**
     * The Run whose children, character format and text write reads.
     */
    private Run paragraph;    

    /**
     * When set, images are referenced by a URL under this prefix; when null, they are embedded as
     * base64 data.
     */
    private String baseUrl = null;

    public void setBaseUrl(String placeholder)
  {
      this.baseUrl = placeholder;
  }

    public String getBaseUrl()
    {
        return baseUrl;
    } 
    
    public HtmlSentence(Run paragraph)
    {
        this.paragraph = paragraph;
    }

    @Override
    public void write(Writer writer, int spaces) throws IOException
    {
        // runs holding only a bookmark, edit-locate or section mark produce no output
        if (paragraph.getChildrenCount() == 1)
        {
            Element2 e = (Element2) paragraph.getChildAt(0);
            if (e.getType() == 45)
            {
                return;
            }
            else if (e.getType() == 44)
            {
                return;
            }
            else if (e.getType() == 47)
            {
                return;
            }
        }

        CharFormat tf = paragraph.getCharFormat();
        // shp records that the anchor branch wrote an hr or img tag, which suppresses the span
        // output below; an anchor that matches neither branch falls through to ordinary text
        // output.
        boolean shp = false;
        if (paragraph.getChildrenCount() == 1 && paragraph.getChildAt(0) instanceof ControlChar.AnchorChar)
        {
            ControlChar.AnchorChar ac = (ControlChar.AnchorChar) paragraph.getChildAt(0);
            DrawingContext drawing = ac.getAnchor().getEmbedGraph();

            if (drawing instanceof Shape2)
            {
                Shape2 shps = (Shape2) drawing;

                if (shps.getDrawingType() == 71 || shps.getDrawingType() == 61)
                {
                    writer.write("<hr");
                    // The shape's format properties, if there are any, become an inline style
                    // written by RowStyleWriter; with none, the tag is a bare hr.
                    if (shps.getFormat().getProperties().size() > 0)
                    {
                        writer.write(" style='");
                        RowStyleWriter ss = new RowStyleWriter(shps.getFormat());
                        ss.write(writer, spaces);
                        writer.write("'");
                    }
                    writer.write(">");
                    shp = true;
                }
                else if (shps.getDrawingType() == 11)
                {
                    if (shps.getContent() != null && shps.getContent() instanceof EmbedImage)
                    {
                        EmbedImage ei = (EmbedImage) shps.getContent();
                        writer.write("<img");
                        writer.write(" id='");
                        writer.write(escapeHtml(ei.getName()));
                        writer.write("'");                        
                        writer.write(" width='");
                        // The frame width and height are scaled by PageUnit.point2pixelRatio and
                        // cut to whole numbers by the int cast, so a scaled width of 10.9 is
                        // written as 10.
                        writer.write((int) (ac.getAnchor().getFrameAttributes().getWidth() * PageUnit.point2pixelRatio) + "");
                        writer.write("'");
                        writer.write(" height='");
                        writer.write((int) (ac.getAnchor().getFrameAttributes().getHeight() * PageUnit.point2pixelRatio) + "");
                        writer.write("'");
                        if(baseUrl != null)
                        {
                            // Backslashes in the base URL become forward slashes, and the image
                            // name and its format are then appended: base "img\a\", name "p1" and
                            // format "jpg" give "img/a/p1.jpg".
                            writer.write(" src='"+ (baseUrl.replace('\\', '/')) +escapeHtml(ei.getName()) +"."+ ei.getFormat()+ "'/>");
                        }
                        else
                        {
                            // Without a base URL, the image is re-encoded as PNG through ImageIO
                            // whatever its stored format, and written inline as a base64 data URI.
                            writer.write(" src='data:image/png;base64,");
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            try
                            {
                                ImageIO.write(ei.getImage(), "png", bos);
                            }
                            catch (IOException e)
                            {
                            }
                            bos.close();
                            writer.write(StringTool.bytesToBase64Str(bos.toByteArray()));
                            writer.write("' onerror='src='mhtml:' + document.location.href + '!" + escapeHtml(ei.getName())+".png';/>");
                        }
                        shp = true;
                    }
                }
            }
        }
        if (!shp)
        {
            // A hyperlink region and a RefField can each set superlink; when both are present, the
            // RefField target, which is assigned later, replaces the region's target.
            boolean superlink = false;
            String data = null;
            if (tf.getRegions() != null)
            {
                RegionList rl = tf.getRegions();
                if (tf.getRegions().hasHyperlink() == true)
                {

                    superlink = true;

                    // Every region of type 1 is visited, so the last one decides data; when the
                    // document has a link container, the region value is a name that is looked up
                    // there for its URL.
                    for (int i = 0; i < rl.size(); i++)
                    {
                        if (rl.getRegion(i).getType() == 1)
                        {
                            data = rl.getRegion(i).getValue();
                            ElementContainer slc = paragraph.getDocument().getSuperLinkContainer();
                            if (slc != null)
                            {
                                data = slc.findByName(data).getUrl();
                            }
                        }
                    }
                }
                
            }
            if (tf.getField() != null && (tf.getField() instanceof RefField))
            {
                superlink = true;
                RefField rf = (RefField) tf.getField();
                data = "#" + rf.getReference();

            }
            if (superlink == true)
            {
                writer.write("<a href='");
                writer.write(escapeHtml(data));
                writer.write("'>");
            }

            // Inside the span tag, the attributes are written in the order id, class, style.
            writer.write(SPAN_START);

            if (tf.getRegions() != null)
            {
                RegionList rl = tf.getRegions();
                if (tf.getRegions().hasSignature() == true)
                {
                    for (int i = 0; i < rl.size(); i++)
                    {
                        if (rl.getRegion(i).getType() == 2)
                        {

                            String id = rl.getRegion(i).getValue();

                            // The region value names a bookmark, and that bookmark's name from the
                            // document's bookmark container becomes the span id; nothing is
                            // written when the container is null.
                            ItemList bmList = paragraph.getDocument().getBMarkContainer();
                            if (bmList != null)
                            {
                                writer.write("id = '");
                                writer.write(escapeHtml(bmList.findByName(id).getName()));
                                writer.write("' ");
                            }
                        }
                    }
                }
            }
            if (tf.getStyle() != null)
            {
                writer.write("class = '");
                writer.write(escapeHtml(tf.getStyle().getId()));
                writer.write("' ");
            }
            // A format that carries a style needs more than one property before an inline style is
            // written, while a format without a style needs only one.
            if((tf.getStyle() == null && tf.getProperties().size() > 0) || (tf.getStyle() != null && tf.getProperties().size() > 1))
            {
                writer.write("style='");
                TextStyleWriter textStyle = new TextStyleWriter(tf);
                textStyle.write(writer, spaces);
                writer.write("'");
            }
            writer.write(">");
            
            // Escaping runs before the carriage-return replacement, so the inserted br tags are
            // not themselves escaped.
            String text = escapeHtml(paragraph.getText()).replaceAll("\r", "<br>");
            writer.write(text);         
            writer.write(SPAN_END);
            if (superlink == true)
                writer.write("</a>");
        }
    }

    /**
     * Maps & < > " and ' to entities, so the text can sit in element content or a quoted
     * attribute: "a<b & 'c'" gives "a&lt;b &amp; &#39;c&#39;". A null input is returned as null.
     */
    private static String escapeHtml(String s)
    {
        if (s == null)
        {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public static void main(String[] args)
    {
        System.out.println("\\HelpSample0327_ZaiXianBangZhu\\images/bangZhu\\1791\\1895\\1791_1895_1895\\OBJ00016.jpg".replace('\\', '/'));
    }

}
