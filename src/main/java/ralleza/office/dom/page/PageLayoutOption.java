/*
 * Holds a named, labelled layout choice with an enabled flag and an array of option strings, all
 * set and read through plain accessors.
 */
package ralleza.office.dom.page;

public class PageLayoutOption
{

    private String name;
    private String label;
    private boolean enabled;

    private String[] options;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public String[] getOptions()
    {
        return options;
    }

    public void setOptions(String[] options)
    {
        // The array is kept by reference, so later changes to it by the caller show through
        // getOptions.
        this.options = options;
    }

    @Override
    public String toString()
    {
        // Returns the label, which is null until setLabel is called.
        return getLabel();
    }

}
