/*
 * Collection view over an internal list of strings that starts empty. iterator and size both read
 * that list, and AttributeSet stores an instance under KEY_STRING_LIST as its tabs.
 */
package ralleza.office.dom.uof;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Collection consist of strings .
 */
public class StringCollection extends AbstractCollection<String> {

    public final static String TAG_KEY = "uof:\u505c\u6b62\u5f15\u7528";

    public final static String DEFAULT_ID = "a0001";

    private List<String> items;

    /**
     * empty constructor.
     */
    public StringCollection() {
        super();
        items = new ArrayList<String>();
    }

    public Iterator<String> iterator() {
        return items.iterator();
    }

    public int size() {
        return items.size();
    }

}
