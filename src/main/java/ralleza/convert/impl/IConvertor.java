package ralleza.convert.impl;

import java.util.Map;

/**
 * A convertor of a pool: converts the source (a file, a path or a URL) into the target (a file, a
 * path or an output stream).
 */
public interface IConvertor {

	/**
	 * Returns whether conversion succeeded; Convertors.toOFD rejects a true result whose target
	 * file is empty.
	 */
	boolean convert(Object source, Object target, Map<String, ?> parameters) throws Exception;
}
