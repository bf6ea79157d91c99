/*
 * Declares drawing and text operations for pages, fonts, colours, shapes and signing equipment,
 * and each body ignores its arguments: the void methods return at once and each String method
 * returns the empty string. The class keeps no state between calls, so beginPage/endPage and
 * beginEquipment/endEquipment impose no call order.
 */
package ralleza.office;

import ralleza.convert.IDataHandler;
import ralleza.convert.IFileMetaHandler;
import ralleza.security.IOECEquipment;
import ralleza.security.IOESEquipment;

public class OfficeRenderer {
    /**
     * beginPage and endPage take the same page id, but neither records it, so unmatched calls have
     * no effect.
     */
    public void beginPage(String pageId)
    {
    }

    public void endPage(String pageId)
    {
    }

    /**
     * Returns an empty string for any text, null included, since the parameter is not read.
     */
    public String formatText(String text)
    {
        return "";
    }

    public String drawText(String text, String style)
    {
        return "";
    }

    public String drawTextWithFont(String text, String fontName, String style)
    {
        return "";
    }

    public String drawTextStyled(String text, String fontName, String style, String color)
    {
        return "";
    }

    public String drawIndexedText(String text, int index)
    {
        return "";
    }

    public String drawScaledText(String text, float scale)
    {
        return "";
    }

    public String drawIndexedLabel(String text, int index, String label)
    {
        return "";
    }

    public String drawScaledLabel(String text, float scale, String label)
    {
        return "";
    }

    /**
     * measureText and measureTextBox give their results as String; here that is the empty string,
     * whatever the text, font or style.
     */
    public String measureText(String text, String style)
    {
        return "";
    }

    /**
     * The IDataHandler is not called: drawDataText returns an empty string and drawDataBlock
     * returns nothing, whether or not the handler is null.
     */
    public String drawDataText(String text, String style, IDataHandler dataHandler)
    {
        return "";
    }

    public String measureTextBox(String text, String fontName, String style)
    {
        return "";
    }

    public void drawDataBlock(String text, String fontName, String style, IDataHandler dataHandler)
    {
    }

    public void setFontName(String key, String fontName)
    {
    }

    public void setFontSize(String value)
    {
    }

    public void setColorName(String key, String colorName)
    {
    }

    public void setStrokeName(String key, String strokeName)
    {
    }

    public void setLineStyle(String style)
    {
    }

    public void setClipName(String clipName)
    {
    }

    public void setFillName(String key, String fillName)
    {
    }

    public void setOpacityName(String key, String opacityName)
    {
    }

    /**
     * drawRect and drawFloatRect take an index plus x, y, width and height floats; the values are
     * not read, so zero or negative sizes raise no error.
     */
    public void drawRect(int index, String style, float x, float y, float width, float height)
    {
    }

    public void drawFloatRect(int index, float x, float y, float width, float height)
    {
    }

    public void drawFlaggedText(String text, String style, boolean flag, String label)
    {
    }

    public void setIndex(String key, int index)
    {
    }

    public void drawIndexedRange(String key, int index, int start, int end)
    {
    }

    public void drawPair(int x, int y)
    {
    }

    public void drawPathSegment(String path, float x, float y, int index)
    {
    }

    public void drawPathLabel(int index, float x, float y, float width, float height, String label)
    {
    }

    public void drawShape(String name, String style, float size, String color, String fill, float x, float y)
    {
    }

    public void drawComplexShape(String name, String style, float size, String color, String fill, String stroke, String label, float x, float y, float width, float height, float angle)
    {
    }

    public void drawComplexShapeFlags(String name, String style, float size, String color, String fill, String stroke, String label, float x, float y, float width, float height, float angle, boolean enabled, boolean visible)
    {
    }

    public void drawBox(String name, String style, float x, float y, float width, float height)
    {
    }

    public void drawBoxFlags(String name, String style, float x, float y, float width, float height, boolean enabled, boolean visible)
    {
    }

    /**
     * Equipment parameters are not dereferenced here, so a null IOESEquipment or IOECEquipment
     * raises no exception.
     */
    public void drawDevice(IOESEquipment equipment, String name, int index, float x, float y, float width, float height, String label)
    {
    }

    public void beginDevice(IOESEquipment equipment)
    {
    }

    /**
     * beginEquipment and endEquipment keep no record of the equipment, so nesting or leaving out
     * either call changes nothing.
     */
    public void beginEquipment(IOECEquipment equipment)
    {
    }

    public void drawEquipment(IOECEquipment equipment, String name)
    {
    }

    public void drawEquipmentFull(IOECEquipment equipment, String name, String style, String label, float size, String value)
    {
    }

    public void drawEquipmentLabel(IOECEquipment equipment, String name, String label, float size, String value)
    {
    }

    public void endEquipment(IOECEquipment equipment)
    {
    }

    /**
     * Neither the metadata handler nor the path is used, so a null for either passes without
     * error.
     */
    public void applyMetaHandler(IFileMetaHandler metaHandler, String path)
    {
    }
}
