/*
 * Parses a T element into a TextElement. The text content becomes one run and is also appended to
 * the page's plain text. lr sets the bounds and puts the run's start at 0,0, and a sets alpha.
 * Font settings come from the combined font attribute when present, otherwise from s, f, xscale
 * and fs; c sets the color. The doc argument is cast to EDFDocument, which DocReader supplies down
 * the chain.
 */
package ralleza.office.io.edf.parser;

import ralleza.office.dom.XmlSerializer;
import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfTextShape;
import office.dom.edf.TextElement;
import ralleza.office.dom.uof.FontAttributes;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.PageUnit;
import ralleza.office.util.XmlUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TextReader implements XmlSerializer {

    public static final String TEXT_TAG = EdfNames.TEXT;

    private TextElement paragraph;
    /**
     * Page that accumulates the decoded plain text of every text element.
     */
    private EDFPage pageObject;

    public TextReader(TextElement paragraph, EDFPage pageObject) {
        this.pageObject = pageObject;
        this.paragraph = paragraph;
    }

    /**
     * @see ralleza.office.dom.XmlSerializer#createElement(org.w3c.dom.Document)
     */
    @Override
    public Element createElement(Document doc) {
        return null;
    }

    @Override
    public void writeElement(Element dp, UofDocument doc) {
        if (!TEXT_TAG.equalsIgnoreCase(dp.getNodeName().trim())) {
            return;
        }
        // Any UofDocument other than an EDFDocument fails here with ClassCastException.
        EDFDocument edfDoc = (EDFDocument) doc;
        // The same decoded string goes both to the page text and to the new run.
        if (dp.getTextContent() != null) {
            String str = dp.getTextContent();
            this.pageObject.appendText(XmlUtils.decodeXmlChars(str));

            EdfTextShape run = new EdfTextShape();
            run.setText(XmlUtils.decodeXmlChars(str));
            paragraph.addRun(run);
            paragraph.setModified(true);
        }
        String length = null;
        String[] lengths = null;
        if (dp.hasAttribute(EdfNames.BOUNDS)) {
            length = dp.getAttribute(EdfNames.BOUNDS).trim();
            lengths = length.split(",");
            // getLastRun relies on the run added above from the text content.
            if (lengths.length == 4) {
                this.paragraph.setX(Float.valueOf(lengths[0].trim()));
                this.paragraph.setY(Float.valueOf(lengths[1].trim()));
                this.paragraph.setWidth(Float.valueOf(lengths[2].trim()));
                this.paragraph.setHeight(Float.valueOf(lengths[3].trim()));
                this.paragraph.getLastRun().setStartX(0.0F);
                this.paragraph.getLastRun().setStartY(0.0F);
            }
        }

        if (dp.hasAttribute(EdfNames.ALPHA)) {
            float alpha = Float.valueOf(dp.getAttribute(EdfNames.ALPHA)
                    .trim());
            // Alpha is truncated toward zero, so "127.8" becomes 127.
            paragraph.getProperties().setAlpha((int) alpha);
        }

        CharFormat textAttr = this.paragraph.getStyleAttr();
        FontAttributes descriptor = textAttr.createContext();

        if (dp.hasAttribute(EdfNames.FONT)) {
            // 格式为 字体名:字号:样式位
            String fontInfo = dp.getAttribute(EdfNames.FONT).trim();
            // "Name:12:3" gives size 12 with no unit conversion, bold (bit 1) and italic (bit 2).
            // Fewer than three parts throws ArrayIndexOutOfBoundsException.
            String[] fonts = fontInfo.split(":");
            descriptor.setAsianFont(edfDoc.getFontByName(fonts[0]));
            String fontsize = fonts[1];
            float size = Float.valueOf(fontsize).floatValue();
            descriptor.setFontSize(size);
            int styles = Integer.parseInt(fonts[2]);
            if ((styles & 1) > 0) {
                textAttr.setBold(true);
            }
            if ((styles & 2) > 0) {
                textAttr.setItalic(true);
            }
        } else {
            String fontsize = null;
            if (dp.hasAttribute(EdfNames.FONT_SIZE)) {
                fontsize = dp.getAttribute(EdfNames.FONT_SIZE).trim();
                // Unlike the combined form, s is scaled by the PageUnit ratio between codes 9 and
                // 3, the same 9 the readers store as the document unit.
                float transform = PageUnit.getTransformRatio(9, 3);
                descriptor.setFontSize(Float.valueOf(fontsize) * transform);
            }
            if (dp.hasAttribute(EdfNames.FONT_NAME)) {
                descriptor.setAsianFont(edfDoc.getFontByName(dp.getAttribute(EdfNames.FONT_NAME).trim()));
            } else {
                // Without f a fixed default font name is looked up; doc and edfDoc are the same
                // object here.
                descriptor.setAsianFont(doc.getFontByName("宋体"));
            }
            if (dp.hasAttribute(EdfNames.X_SCALE)) {
                float scaleRatio = Float.valueOf(dp.getAttribute(EdfNames.X_SCALE)
                                .trim());
                this.paragraph.getStyleAttr().setScale(scaleRatio);
            }
            // Needs exactly four comma parts; "1" in the first sets bold and "1" in the second
            // sets italic. "1,0,0,0" gives bold only, and "1,1" is ignored.
            if (dp.hasAttribute(EdfNames.FONT_STYLE)) {
                String fontStyle = dp.getAttribute(EdfNames.FONT_STYLE).trim();
                String[] styles = fontStyle.split(",");
                if (styles.length == 4) {
                    if ("1".equals(styles[0])) {
                        textAttr.setBold(true);
                    }
                    if ("1".equals(styles[1])) {
                        textAttr.setItalic(true);
                    }
                }
            }
        }

        // Text shapes are never filled.
        this.paragraph.getProperties().setFilled(false);
        if (dp.hasAttribute(EdfNames.COLOR)) {
            String colorInfo = dp.getAttribute(EdfNames.COLOR).trim();
            // A value of "auto" or a missing c gives Color2.AUTO; any other value goes through
            // Color2.decodeColor.
            if ("auto".equals(colorInfo)) {
                this.paragraph.getProperties().setForeColor(Color2.AUTO);
            } else {
                this.paragraph.getProperties().setForeColor(Color2.decodeColor(colorInfo));
            }
        } else {
            this.paragraph.getProperties().setForeColor(Color2.AUTO);
        }
    }

}
