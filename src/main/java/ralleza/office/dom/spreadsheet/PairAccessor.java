/*
 * Gives typed read access to a pair of values through first and second.
 */
package ralleza.office.dom.spreadsheet;

/**
 * 成对访问器
 * PairAccessor
 *
 */
public interface PairAccessor<T> {

    public T first();

    public T second();

}
