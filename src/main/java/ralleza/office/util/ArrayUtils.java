/*
 * Static helpers for arrays and collections: last-element lookups, reversal into new arrays,
 * length-changing copies, a random decimal in a range, and a sorted, duplicate-free intersection
 * of two int arrays. The generic copyOf feeds copyOfTyped, so reverseArray gets a result array of
 * the same runtime type as its input.
 */
package ralleza.office.util;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.TreeSet;

public final class ArrayUtils {
  private ArrayUtils() {
    throw new AssertionError();
  }

  /**
   * An empty array throws ArrayIndexOutOfBoundsException, since index length-1 is -1.
   */
  public static int getLast(int[] numbers){
    if(numbers==null){
      throw new NullPointerException();
    }
    return numbers[numbers.length-1];
  }

  public static <T> T getLast(T[] list){
    if(list==null){
      throw new NullPointerException();
    }
    return list[list.length-1];
  }

  /**
   * Returns a new array and leaves the input unchanged, e.g. {1,2,3} gives {3,2,1}.
   */
  public static int[] reverse(int[] array){
    if(array==null){
      throw new NullPointerException();
    }
    int[] reverse=new int[array.length];
    int k=0;
    for(int i=array.length-1;i>=0;i--){
      reverse[k++]=array[i];
    }
    return reverse;
  }

  public static <T> T[] reverseArray(T[] array){
    if(array==null){
      throw new NullPointerException();
    }
    // The copy only supplies an array of the input's runtime type; the loop below overwrites every
    // slot.
    T[] reverse=ArrayUtils.copyOf(array, array.length);
    int k=0;
    for(int i=array.length-1;i>=0;i--){
      reverse[k++]=array[i];
    }
    return reverse;
  }

  /**
   * A shorter newLength truncates and a longer one pads with null, or with zero in the primitive
   * overloads; a negative length throws NegativeArraySizeException.
   */
  public static <T> T[] copyOf(T[] original, int newLength) {
    return (T[]) copyOfTyped(original, newLength, original.getClass());
  }

  public static int[] copyOf(int[] original, int newLength) {
    int[] copy = new int[newLength];
    System.arraycopy(original, 0, copy, 0, Math.min(original.length, newLength));
    return copy;
  }  

  private  static <T,U> T[] copyOfTyped(U[] original, int newLength, Class<? extends T[]> newType) {
    // Object[] is built directly; any other array class goes through reflection on its component
    // type, so a String[] input yields a String[].
    T[] copy=Object[].class.equals(newType)? (T[]) new Object[newLength]:(T[])Array.newInstance(newType.getComponentType(), newLength);
    System.arraycopy(original, 0, copy, 0, Math.min(original.length, newLength));
    return copy;
  }

  public static float[] copyOf(float[] original, int newLength) {
    float[] copy = new float[newLength];
    System.arraycopy(original, 0, copy, 0, Math.min(original.length, newLength));
    return copy;
  }  
  
  public static BigDecimal randomDecimal(double min, double max,int scale){
    // Ordering the bounds lets callers pass them either way round, e.g. (5, 1) and (1, 5) give the
    // same range.
    double low=Math.min(min, max);
    double high=Math.max(min, max);
    // Math.random() is in [0, 1), so the raw value lies in [low, high); half-up rounding can still
    // reach high, e.g. 4.996 at scale 2 becomes 5.00.
    return new BigDecimal((Math.random()*(high-low)+low)).setScale(scale, BigDecimal.ROUND_HALF_UP);
  }

  public static int[] intersection(int[] array1, int[] array2) {
    if (array1 == null || array2 == null || array1.length == 0 || array2.length==0) {
      return new int[0];
    }
    // The TreeSet drops duplicates and keeps the result ascending, e.g. {3,1,2,2} and {2,5,2,1}
    // give {1,2}.
    TreeSet<Integer> tree = new TreeSet<Integer>();
    final int[] sorted = ArrayUtils.copyOf(array1, array1.length);
    Arrays.sort(sorted);
    for (int i : array2) {
      if (!tree.contains(i) && Arrays.binarySearch(sorted, i) >= 0) {
        // this is in the intersection region
        tree.add(i);
      }
    }
    final int[] back = new int[tree.size()];
    int index = 0;
    for (int i : tree) {
      back[index++] = i;
    }
    return back;
  }
  
  /**
   * 取得Collection的第一個元素
   * @param collection collection對象
   * @return first element, or null if the collection is null or empty
   */
  public static  <T> T getFirst(Collection<T> collection){
    if(collection==null||collection.isEmpty()){
      return null;
    }
    return collection.iterator().next();
  }
  
  /**
   * get last element of a  Collection
   * @param <T> type
   * @param collection collection
   * @return last element
   */
  public static  <T> T getLastElement(Collection<T> collection){
    if(collection==null||collection.isEmpty()){
      return null;
    }
    T last=null;
    int i=0;
    final int size=collection.size();
    // Walks the whole collection, so the cost grows with its size; the element returned is the
    // last in the collection's own iteration order.
    for(T obj:collection){
      if(i==size-1){
        last=obj;
        break;
      }
      i++;
    }
    return last;
  }
}
