/*
 * Describes a page template as a name, source id, description and an ordered list of GraphicObject
 * items. hasSameLayout compares two templates by their items' placeholder types in order, and copy
 * clones every item so the copy can be inserted into a page without sharing objects.
 */
package ralleza.office.dom.page;

import ralleza.office.dom.uof.GraphicObject;

import java.util.ArrayList;

public class PageTemplate
{

    private String name;
    private String sourceId;
    private String description;

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return description;
    }

    public void setSourceId(String sourceId)
    {
        this.sourceId = sourceId;
    }

    public String getSourceId()
    {
        return sourceId;
    }

    private ArrayList<GraphicObject> items;

    public void addItem(GraphicObject item)
    {
        getItems().add(item);
    }

    public ArrayList<GraphicObject> getItems()
    {

        // The list is created on first use, so getItems never returns null and addItem works on a
        // fresh template.
        if (items == null)
        {
            items = new ArrayList<GraphicObject>();
        }

        return items;
    }

    public boolean hasSameLayout(PageTemplate template)
    {
        // Templates with different item counts never match. A null template throws
        // NullPointerException here.
        if (getItems().size() != template.getItems().size())
        {
            return false;
        }
        for (int i = 0; i < template.getItems().size(); i++)
        {
            GraphicObject o1 = (GraphicObject) (getItems().get(i));
            GraphicObject o2 = (GraphicObject) (template.getItems().get(i));

            // Only the placeholder types at each position are compared. Two templates with types
            // [1, 2] match each other, but [2, 1] does not match [1, 2].
            if (o1.getFrameAttributes().getPlaceholderType() != o2.getFrameAttributes()
                .getPlaceholderType())
            {
                return false;
            }
        }

        return true;
    }

    public PageTemplate copy() throws CloneNotSupportedException
    {
        PageTemplate temp = new PageTemplate();

        temp.description = description;
        temp.name = name;
        temp.sourceId = sourceId;

        temp.items = new ArrayList<GraphicObject>();

        for (GraphicObject item : getItems())
        {
            // Each item is cloned. A CloneNotSupportedException from any item aborts the whole
            // copy and reaches the caller.
            temp.items.add((GraphicObject) (item.clone()));
        }

        return temp;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return this.copy();
    }

}
