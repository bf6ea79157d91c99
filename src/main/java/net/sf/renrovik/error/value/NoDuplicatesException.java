/*
 * Error-value exception fixed to ErrorResult.NA, for data that has no repeated value and so no
 * mode.
 */
package net.sf.renrovik.error.value;

import net.sf.renrovik.error.ErrorValueException;
import net.sf.renrovik.ss.ErrorResult;

/**
 * 数据中没有重复的值(众数不存在), 结果为 *N/A!.
 */
public class NoDuplicatesException extends ErrorValueException {

	private static final long serialVersionUID = 1733815617766404382L;

	public NoDuplicatesException(String message) {
		super(ErrorResult.NA, message);
	}
}
