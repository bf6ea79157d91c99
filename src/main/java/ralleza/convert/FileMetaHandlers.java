package ralleza.convert;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Finds the file meta handler that a request names, by a registered name or by its class name.
 */
public class FileMetaHandlers {

	private static Log log = LogFactory.getLog(FileMetaHandlers.class);

	private static final Map<String, Class<?>> HANDLERS = new ConcurrentHashMap<String, Class<?>>();

	/**
	 * A new handler for the name, or null when the name is neither registered nor the name of a
	 * class that implements IFileMetaHandler.
	 */
	public static IFileMetaHandler findHandler(String name) {
		if (name == null)
			return null;
		try {
			// Registered names are tried first, then the name as a fully qualified class name.
			Class<?> cls = HANDLERS.get(name);
			if (cls == null)
				cls = Class.forName(name);
			if (IFileMetaHandler.class.isAssignableFrom(cls))
				return (IFileMetaHandler) cls.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			// Any failure, such as an unknown class or no no-arg constructor, yields null.
			log.debug("No file meta handler " + name);
		}
		return null;
	}
}
