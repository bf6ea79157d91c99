/*
 * Integer array helpers: minimum and maximum, grouping into consecutive runs, and parsing
 * space-separated lists.
 */
package ralleza.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 整数工具
 */
public class IntegerTool {

	public static int getMinimum(int[] values) {
		// An empty array returns Integer.MAX_VALUE here, and getMaximum likewise returns
		// Integer.MIN_VALUE.
		int min = Integer.MAX_VALUE;
		for (int v : values)
			min = Math.min(min, v);
		return min;
	}

	public static int getMaximum(int[] values) {
		int max = Integer.MIN_VALUE;
		for (int v : values)
			max = Math.max(max, v);
		return max;
	}

	/**
	 * 将整数排序并分成连续的组，如 1 2 3 5 7 8 分为 [1 2 3] [5] [7 8]
	 */
	public static int[][] groupIntegers(int[] values) {
		int[] sorted = values.clone();
		Arrays.sort(sorted);
		List<int[]> groups = new ArrayList<int[]>();
		int start = 0;
		for (int i = 1; i <= sorted.length; i++) {
			// The loop runs one past the end so the last run gets closed, and empty input gives no
			// groups. Duplicates break a run, so 1 1 2 gives [1] [1 2].
			if (i == sorted.length || sorted[i] != sorted[i - 1] + 1) {
				groups.add(Arrays.copyOfRange(sorted, start, i));
				start = i;
			}
		}
		return groups.toArray(new int[groups.size()][]);
	}

	/**
	 * 解析以空白分隔的整数数组
	 */
	public static int[] parseArray(String s) {
		if (s == null)
			return null;
		String t = s.trim();
		if (t.length() == 0)
			return new int[0];
		String[] parts = t.split("\\s+");
		int[] ret = new int[parts.length];
		for (int i = 0; i < parts.length; i++)
			ret[i] = Integer.parseInt(parts[i]);
		return ret;
	}
}
