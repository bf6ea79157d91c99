/*
 * Holds a start index, a count, a list of integer indices and a list of float arrays, and exposes
 * them as a DocumentApi.ArrayBuffer. setAll replaces the start index and the indices together, and
 * toArray copies the indices out into an int array. reserve throws away the current indices in
 * favour of an empty list.
 */
package office.dom.edf;

import ralleza.office.DocumentApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 表示shape对象的一段下标范围
 */
public class PathIndex implements DocumentApi.ArrayBuffer{
    /**
     * Start of the range, also returned by getStartIndex.
     */
    private int index = 0;
    /**
     * Defaults to 1 and is kept apart from size(), which counts the indices list.
     */
    private int count = 1;
    private List<Integer> indices = new ArrayList<Integer>(1);
    private List<float[]> floatLists = new ArrayList<float[]>(1);

    /**
     * @return count
     */
    public int getCount(){
        return count;
    }

    /**
     * @param count set count
     */
    public void setCount(int count){
        this.count = count;
    }

    /**
     * @return the index
     */
    public int getIndex(){
        return index;
    }

    /**
     * @param index the index to set
     */
    public void setIndex(int index){
        this.index = index;
    }

    /**
     * @return the indices
     */
    public List<Integer> getIndices(){
        return indices;
    }

    /**
     * @param indices the indices to set
     */
    public void setIndices(List<Integer> indices){
        this.indices = indices;
    }

    /**
     * 取得下标数组的长度
     */
    public int size(){
        return indices.size();
    }

    /**
     * 预分配下标数据的存储空间
     */
    public void reserve(int size){
        // Replaces the list with an empty one of that capacity, so existing indices are lost and
        // size() becomes 0.
        indices = new ArrayList<Integer>(size);
    }

    /**
     * @return the floatLists
     */
    public List<float[]> getFloatLists(){
        return floatLists;
    }

    /**
     * @param floatLists the floatLists to set
     */
    public void setFloatLists(List<float[]> floatLists){
        this.floatLists = floatLists;
    }

    @Override
    public int getStartIndex(){
        return getIndex();
    }

    /**
     * Copies the indices into a new array, so changing the array leaves the list as it was.
     */
    @Override
    public int[] toArray(){
        int size = getIndices().size();
        int[] result = new int[size];
        List<Integer> list = getIndices();
        for(int k = 0; k < size; k++){
            result[k] = list.get(k);
        }
        return result;
    }

    @Override
    public void setAll(int startIndex, int len[]){
        setIndex(startIndex);
        List<Integer> list = new ArrayList<Integer>();
        for(int i = 0; i < len.length; i++){
            list.add(len[i]);
        }
        setIndices(list);
    }

}
