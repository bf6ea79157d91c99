/*
 * Gives typed access to a page's layout settings stored in an attribute list, with each setting
 * under its own Integer key from 1074003968 to 1074003991. Each getter reads its key and falls
 * back to a fixed default when the key is absent, casting the stored value to the expected type.
 * Most setters pass a value equal to that default to updateValue and any other value to putValue.
 * validateValue uses the same defaults to tell whether a value is the default, and hasAttribute
 * claims the whole key range. Page builds one of these on each getPageFormat call.
 */
package ralleza.office.dom.page;

import ralleza.office.dom.Dimensions;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.PageLayout;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.AttributeSet;

/**
 * 出版对象之主要用于版式、版心信息的描述.
 */
public class PageFormat2 extends AttributeSet implements PageLayout, Dimensions
{
    public PageFormat2(DomNodeList attributes)
    {
        super(attributes);
    }

    /**
     * The new view wraps the same attribute list that getAttributes returns.
     */
    @Override
    public AttributeSet duplicate()
    {
        // Sharing the attribute list means a setter called on the duplicate changes the same data
        // as the original.
        PageFormat2 format = new PageFormat2(getAttributes());

        return format;
    }

    @Override
    public String getTagName()
    {
        // Returns null for every instance, so this set has no tag name of its own.
        return null;
    }

    @Override
    public Object getDefaultValue(Object name)
    {
        // Returns null for every name. The real defaults are written into the getters and into
        // validateValue.
        return null;
    }

    /**
     * Check whether the value of an attribute is its default value.
     *
     * @param name The name of the attribute.
     * @param value The value of the attribute.
     * @return boolean True if the value equals the default value of the named
     * attribute, or false
     */
    @Override
    public boolean validateValue(Object name, Object value)
    {
        // The name may be any object whose text parses as an int, so both Integer 1074003976 and
        // the String "1074003976" select the same case. Text that does not parse throws
        // NumberFormatException, and a null value throws NullPointerException.
        switch (Integer.parseInt(name.toString()))
        {
        case 1074003968:
            return value.equals("");

        case 1074003969:
            return value.equals("");

        case 1074003970:
            return value.equals(DEFAULT_BORDER_STYLE);

        case 1074003971:
            return value.equals(DEFAULT_TEMPLATE);

        case 1074003972:
            return value.equals(Boolean.TRUE);

        case 1074003973:
            return value.equals(Boolean.TRUE);

        case 1074003974:
            return value.equals(Boolean.TRUE);

        case 1074003975:
            return value.equals(DEFAULT_FILL);

        case 1074003976:
            // The comparison is by type as well as number. An Integer 1 returns true, but a Long
            // 1L returns false.
            return value.equals(1);

        case 1074003977:
            return value.equals(0);

        case 1074003978:
            return value.equals(true);

        case 1074003979:
            return value.equals(0);

        case 1074003980:
            // Only a Float matches here. A Double 90.0 returns false.
            return value.equals(90f);

        case 1074003981:
            return value.equals(90f);

        case 1074003982:
            return value.equals(72f);

        case 1074003983:
            return value.equals(72f);

        case 1074003984:
            return value.equals("A4");

        case 1074003985:
            return value.equals(800f);

        case 1074003986:
            return value.equals(1200f);

        case 1074003987:
            return value.equals(Boolean.FALSE);

        case 1074003989:
            return value.equals("");

        case 1074003990:
            return value.equals(0l);

        case 1074003991:
            return value.equals("");
        // Keys with no case, such as 1074003988 or any number outside the range, return false.
        default:
            break;
        }

        return false;
    }

    /**
     * 判断<code>name</code>是否是本对象的属性键
     */
    @Override
    public boolean hasAttribute(Object name)
    {
        // Only Integer instances count. A String such as "1074003968", which validateValue would
        // accept, returns false here.
        if (name instanceof Integer)
        {
            int n = ((Integer) name).intValue();

            if (n >= 1074003968 && n <= 1074003991)
            {
                return true;
            }
        }

        return false;
    }

    public String getIdentifier()
    {
        // The stored value must be a String, or the cast throws ClassCastException.
        Object property = getAttribute(Integer.valueOf(1074003968));

        return property == null ? "" : (String) property;
    }

    public void setIdentifier(String identifier)
    {
        // Only the empty string takes the default path. A null identifier is not equal to "", so
        // it goes to putValue.
        if ("".equals(identifier))
        {
            updateValue(Integer.valueOf(1074003968), "");
        }
        else
        {
            putValue(Integer.valueOf(1074003968), identifier);
        }
    }

    public String getName()
    {
        Object property = getAttribute(Integer.valueOf(1074003969));

        return property == null ? "" : (String) property;
    }

    public void setName(String name)
    {
        if ("".equals(name))
        {
            updateValue(Integer.valueOf(1074003969), "");
        }
        else
        {
            putValue(Integer.valueOf(1074003969), name);
        }
    }

    public BorderStyle getBorderStyle()
    {
        Object property = getAttribute(Integer.valueOf(1074003970));

        // The default object is returned when the key is absent, so callers can get the same
        // shared instance.
        return property == null ? DEFAULT_BORDER_STYLE
                : (BorderStyle) property;
    }

    public void setBorderStyle(BorderStyle border_style)
    {
        if (border_style == null)
        {
            updateValue(Integer.valueOf(1074003970), DEFAULT_BORDER_STYLE);
        }
        else
        {
            putValue(Integer.valueOf(1074003970), border_style);
        }
    }

    public PageTemplate getTemplate()
    {
        Object property = getAttribute(Integer.valueOf(1074003971));

        // When no template is stored, callers get DEFAULT_TEMPLATE. Page.applyTemplate calls
        // hasSameLayout on this result.
        return property == null ? DEFAULT_TEMPLATE
                : (PageTemplate) property;
    }

    public void setTemplate(PageTemplate template)
    {
        if (template == null)
        {
            updateValue(Integer.valueOf(1074003971), DEFAULT_TEMPLATE);
        }
        else
        {
            putValue(Integer.valueOf(1074003971), template);
        }
    }

    public boolean isHeaderEnabled()
    {
        Object property = getAttribute(Integer.valueOf(1074003972));

        // An absent key reads as true, and a stored value must be a Boolean.
        return property == null ? true : ((Boolean) property).booleanValue();
    }

    public void setHeaderEnabled(boolean header_visible)
    {
        // true is the default, so it goes to updateValue. Only false is written with putValue. The
        // footer, border and printable setters follow the same pattern.
        if (header_visible == true)
        {
            updateValue(Integer.valueOf(1074003972), Boolean.TRUE);
        }
        else
        {
            putValue(Integer.valueOf(1074003972), Boolean.valueOf(header_visible));
        }
    }

    public boolean isFooterEnabled()
    {
        Object property = getAttribute(Integer.valueOf(1074003973));

        return property == null ? true : ((Boolean) property).booleanValue();
    }

    public void setFooterEnabled(boolean footer_visible)
    {
        if (footer_visible == true)
        {
            updateValue(Integer.valueOf(1074003973), Boolean.TRUE);
        }
        else
        {
            putValue(Integer.valueOf(1074003973), Boolean.valueOf(footer_visible));
        }
    }

    public boolean isBorderVisible()
    {
        Object property = getAttribute(Integer.valueOf(1074003974));

        return property == null ? true : ((Boolean) property).booleanValue();
    }

    public void setBorderVisible(boolean border_visible)
    {
        if (border_visible == true)
        {
            updateValue(Integer.valueOf(1074003974), Boolean.TRUE);
        }
        else
        {
            putValue(Integer.valueOf(1074003974), Boolean.valueOf(border_visible));
        }
    }

    /**
     * The background is stored as a Fill. A null argument is not equal to the default, so it
     * reaches putValue.
     */
    public Fill getBackground()
    {
        Object property = getAttribute(Integer.valueOf(1074003975));

        return property == null ? DEFAULT_FILL
                : (Fill) property;
    }

    public void setBackground(Fill background)
    {
        if (DEFAULT_FILL.equals(background))
        {
            updateValue(Integer.valueOf(1074003975), DEFAULT_FILL);
        }
        else
        {
            putValue(Integer.valueOf(1074003975), background);
        }
    }

    public int getColumnCount()
    {
        Object property = getAttribute(Integer.valueOf(1074003976));

        // An absent key reads as one column. A stored value must be an Integer.
        return property == null ? 1 : ((Integer) property).intValue();
    }

    public void setColumnCount(int column_count)
    {
        // One column is the default and goes to updateValue. Any other count, including 0 or a
        // negative number, is written as given.
        if (1 == column_count)
        {
            updateValue(Integer.valueOf(1074003976), Integer.valueOf(1));
        }
        else
        {
            putValue(Integer.valueOf(1074003976), Integer.valueOf(column_count));
        }
    }

    public int getFirstPage()
    {
        Object property = getAttribute(Integer.valueOf(1074003977));

        // An absent key reads as 0.
        return property == null ? 0 : ((Integer) property).intValue();
    }

    public void setFirstPage(int start_number)
    {
        if (0 == start_number)
        {
            updateValue(Integer.valueOf(1074003977), Integer.valueOf(0));
        }
        else
        {
            putValue(Integer.valueOf(1074003977), Integer.valueOf(start_number));
        }
    }

    public boolean isPrintable()
    {
        Object property = getAttribute(Integer.valueOf(1074003978));

        return property == null ? true : ((Boolean) property).booleanValue();
    }

    public void setPrintable(boolean print)
    {
        if (true == print)
        {
            updateValue(Integer.valueOf(1074003978), Boolean.TRUE);
        }
        else
        {
            putValue(Integer.valueOf(1074003978), Boolean.valueOf(print));
        }
    }

    public int getPageCount()
    {
        Object property = getAttribute(Integer.valueOf(1074003979));

        // An absent key reads as 0.
        return property == null ? 0 : ((Integer) property).intValue();
    }

    public void setPageCount(int count)
    {
        if (0 == count)
        {
            updateValue(Integer.valueOf(1074003979), Integer.valueOf(0));
        }
        else
        {
            putValue(Integer.valueOf(1074003979), Integer.valueOf(count));
        }
    }

    @Override
    public float getBottomMargin()
    {
        Object property = getAttribute(Integer.valueOf(1074003983));

        // An absent key reads as 72. A stored value must be a Float.
        return property == null ? 72f : ((Float) property).floatValue();
    }

    @Override
    public void setBottomMargin(float value)
    {
        // No absolute value is below 0, so this branch never runs and every value, including 72,
        // goes through putValue. The same holds for the other margin, paper width and paper height setters.
        if (Math.abs(value - 72f) < 0.000000f)
        {
            updateValue(Integer.valueOf(1074003983), Float.valueOf(72f));
        }
        else
        {
            putValue(Integer.valueOf(1074003983), Float.valueOf(value));
        }
    }

    @Override
    public float getLeftMargin()
    {
        Object property = getAttribute(Integer.valueOf(1074003980));

        return property == null ? 90f : ((Float) property).floatValue();
    }

    @Override
    public void setLeftMargin(float value)
    {
        if (Math.abs(value - 90f) < 0.000000f)
        {
            updateValue(Integer.valueOf(1074003980), Float.valueOf(90f));
        }
        else
        {
            putValue(Integer.valueOf(1074003980), Float.valueOf(value));
        }
    }

    @Override
    public float getRightMargin()
    {
        Object property = getAttribute(Integer.valueOf(1074003981));

        return property == null ? 90f : ((Float) property).floatValue();
    }

    @Override
    public void setRightMargin(float value)
    {
        if (Math.abs(value - 90f) < 0.000000f)
        {
            updateValue(Integer.valueOf(1074003981), Float.valueOf(90f));
        }
        else
        {
            putValue(Integer.valueOf(1074003981), Float.valueOf(value));
        }
    }

    @Override
    public float getTopMargin()
    {
        Object property = getAttribute(Integer.valueOf(1074003982));

        return property == null ? 72f : ((Float) property).floatValue();
    }

    @Override
    public void setTopMargin(float value)
    {
        if (Math.abs(value - 72f) < 0.000000f)
        {
            updateValue(Integer.valueOf(1074003982), Float.valueOf(72f));
        }
        else
        {
            putValue(Integer.valueOf(1074003982), Float.valueOf(value));
        }
    }

    @Override
    public String getPaperSize()
    {
        Object property = getAttribute(Integer.valueOf(1074003984));

        // An absent key reads as "A4".
        return property == null ? "A4" : (String) property;
    }

    @Override
    public void setPaperSize(String title)
    {
        // The match ignores case, so "a4" is stored as "A4" through updateValue. A null title does
        // not match and goes to putValue.
        if ("A4".equalsIgnoreCase(title))
        {
            updateValue(Integer.valueOf(1074003984), "A4");
        }
        else
        {
            putValue(Integer.valueOf(1074003984), title);
        }
    }

    @Override
    public float getPaperWidth()
    {
        Object property = getAttribute(Integer.valueOf(1074003985));

        // An absent key reads as 800.
        return property == null ? 800f : ((Float) property).floatValue();
    }

    @Override
    public void setPaperWidth(float width)
    {
        if (Math.abs(width - 800f) < 0.000000f)
        {
            updateValue(Integer.valueOf(1074003985), Float.valueOf(800f));
        }
        else
        {
            putValue(Integer.valueOf(1074003985), Float.valueOf(width));
        }
    }

    @Override
    public float getPaperHeight()
    {
        Object property = getAttribute(Integer.valueOf(1074003986));

        // An absent key reads as 1200.
        return property == null ? 1200f : ((Float) property).floatValue();
    }

    @Override
    public void setPaperHeight(float height)
    {
        if (Math.abs(1200f - height) < 0.000000f)
        {
            updateValue(Integer.valueOf(1074003986), Float.valueOf(1200f));
        }
        else
        {
            putValue(Integer.valueOf(1074003986), Float.valueOf(height));
        }
    }

    @Override
    public boolean isVisible()
    {
        Object property = getAttribute(Integer.valueOf(1074003987));

        // Unlike the other flags, this one defaults to false when the key is absent.
        return property == null ? false : ((Boolean) property).booleanValue();
    }

    @Override
    public void setVisible(boolean visible)
    {
        // The branches are reversed compared with the other boolean setters, because false is the
        // default here: true goes to putValue and false to updateValue.
        if (false != visible)
        {
            putValue(Integer.valueOf(1074003987), Boolean.valueOf(visible));
        }
        else
        {
            updateValue(Integer.valueOf(1074003987), Boolean.valueOf(false));
        }
    }

    public String getNote()
    {
        Object property = getAttribute(Integer.valueOf(1074003989));

        // toString is used instead of a cast, so a stored value of any type comes back as text.
        return property == null ? "" : property.toString();
    }

    public void setNote(String note)
    {
        if ("".equals(note))
        {
            updateValue(Integer.valueOf(1074003989), "");
        }
        else
        {
            putValue(Integer.valueOf(1074003989), note);
        }

    }

    public long getPageStyleId()
    {
        Object property = getAttribute(Integer.valueOf(1074003990));

        // The stored value must be a Long. An Integer would throw ClassCastException.
        return property == null ? 0l : ((Long) property).longValue();
    }

    public void setPageStyleId(long pageStyleId)
    {
        if (pageStyleId == 0)
        {
            updateValue(Integer.valueOf(1074003990), Long.valueOf(0L));
        }
        else
        {
            putValue(Integer.valueOf(1074003990), Long.valueOf(pageStyleId));
        }

    }

    public String getDescription()
    {
        Object property = getAttribute(Integer.valueOf(1074003991));

        return property == null ? "" : (String) property;
    }

    public void setDescription(String description)
    {
        // Here only null takes the default path. An empty string goes to putValue, unlike setName
        // and setNote.
        if (description == null)
        {
            updateValue(Integer.valueOf(1074003991), "");
        }
        else
        {
            putValue(Integer.valueOf(1074003991), description);
        }
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Delegates to duplicate, which builds a new view over the same attribute list and throws
        // nothing.
        return this.duplicate();
    }
}
