/*
 * Builds, on first use, a static map from six symbol codes to code sequences, each of which is the
 * key followed by the eight shared codes of tableCodes. getTable returns the map and runs
 * fillTable while it holds fewer than seven entries.
 */
package ralleza.office.dom.wordprocessing;

import java.util.HashMap;
import java.util.Map;

/**
 * 符号代码表：每个代码对应一个以该代码开头的代码序列
 *
 */
public class PunctuationTableAlt
{
	private static Map <Integer, Integer []> tableCache = null;

	public static final String NAME = null;
	public static final int CODE_A = 61548;
	public static final int CODE_B = 61550;
	public static final int CODE_C = 61557;
	public static final int CODE_D = 61692;
	public static final int CODE_E = 61656;
	public static final int CODE_F = 61618;

	/**
	 * Every stored sequence repeats these eight codes after its key, giving nine codes per value.
	 */
	private static final Integer tableCodes[] = {CODE_B,CODE_C,CODE_A,CODE_B,CODE_C,CODE_A,CODE_B,CODE_C};

	PunctuationTableAlt()
	{
	}

	/**
	 * 得到符号代码表
	 *
	 * @return 符号代码表
	 */
	public static Map <Integer, Integer []> getTable()
	{
		if (tableCache == null)
		{
			tableCache = new HashMap <Integer, Integer []>();
		}
		// Each fillTable run puts a new array under every key, replacing the previous value.
		if (tableCache.size() < 7)
		{
			fillTable();
		}
		return tableCache;
	}

	private static void fillTable()
	{
		// For example, the CODE_A entry holds 61548 followed by 61550, 61557, 61548, 61550, 61557,
		// 61548, 61550 and 61557.
		Integer ints[] = new Integer[1 + tableCodes.length];
		ints[0] = CODE_A;
		System.arraycopy(tableCodes, 0, ints, 1, tableCodes.length);
		tableCache.put(CODE_A, ints);

		ints = new Integer[1 + tableCodes.length];
		ints[0] = CODE_B;
		System.arraycopy(tableCodes, 0, ints, 1, tableCodes.length);
		tableCache.put(CODE_B, ints);

		ints = new Integer[1 + tableCodes.length];
		ints[0] = CODE_C;
		System.arraycopy(tableCodes, 0, ints, 1, tableCodes.length);
		tableCache.put(CODE_C, ints);

		ints = new Integer[1 + tableCodes.length];
		ints[0] = CODE_D;
		System.arraycopy(tableCodes, 0, ints, 1, tableCodes.length);
		tableCache.put(CODE_D, ints);

		ints = new Integer[1 + tableCodes.length];
		ints[0] = CODE_E;
		System.arraycopy(tableCodes, 0, ints, 1, tableCodes.length);
		tableCache.put(CODE_E, ints);

		ints = new Integer[1 + tableCodes.length];
		ints[0] = CODE_F;
		System.arraycopy(tableCodes, 0, ints, 1, tableCodes.length);
		tableCache.put(CODE_F, ints);
	}
}
