package ralleza.office.dom;

import java.util.Enumeration;

public interface DomNodeList 
{
	/**
	 * The only constant, -1.
	 */
	static final int VALUE_0=(-1);
	
	public int size();

	public void addAllFrom(final Enumeration<?> elements);

	public boolean addAll(final DomNodeList list);

	public boolean addEntry(final Object e, final Object o);

	public void append(final DomNodeList head);

	public void clear();

	public boolean contains(final Object o);

	public DomNodeList first();

	public Enumeration<?> elements();

	public String describe(final DomNodeList expand);

	public DomNodeList last();

	public Object lookup(final Object key);

	public DomNodeList next();

	public void prepend(final DomNodeList head);

	public void putEntry(final Object key, final Object o);

	public void remove(final Object key);

	public void replace(final DomNodeList list);

	public boolean removeAll(final DomNodeList list);
}
