package ralleza.convert;

import ralleza.convert.impl.ConvertorPool;
import ralleza.convert.impl.IConvertor;
import ralleza.util.ConfigUtils;

import java.io.File;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The pools of convertors, registered in convertors.properties beside this class as
 * "pool name = IConvertor class". A conversion to OFD of type X uses the pool "X2ofd".
 */
public class Convertors {

	private static Log log = LogFactory.getLog(Convertors.class);

	private static final Map<String, ConvertorPool<IConvertor>> POOLS = new ConcurrentHashMap<String, ConvertorPool<IConvertor>>();

	static {
		// Runs once, on class load; a bad entry is logged and skipped, so its pool is simply
		// absent.
		Properties p = ConfigUtils.load(Convertors.class, "convertors.properties");
		for (String name : p.stringPropertyNames()) {
			String cn = p.getProperty(name).trim();
			try {
				Class<?> cls = Class.forName(cn);
				if (IConvertor.class.isAssignableFrom(cls))
					POOLS.put(name.toLowerCase(), new ConvertorPool<IConvertor>(name, cls.asSubclass(IConvertor.class)));
				else
					log.error(cn + " is not an IConvertor");
			} catch (ClassNotFoundException e) {
				log.error("Convertor class not found: " + cn);
			}
		}
	}

	/**
	 * The pool registered under the name, or null.
	 */
	public static ConvertorPool<IConvertor> findPool(String name) {
		return name == null ? null : POOLS.get(name.toLowerCase());
	}

	/**
	 * As findPool, and warns when no pool is registered under the name.
	 */
	public static ConvertorPool<IConvertor> getPool(String name) {
		ConvertorPool<IConvertor> pool = findPool(name);
		if (pool == null)
			log.warn("Convertor pool is not found: " + name);
		return pool;
	}

	/**
	 * Converts the source of the given type (a file suffix such as "doc" or "html") to OFD through
	 * the pool "type2ofd".
	 */
	public static boolean toOFD(String type, Object source, Object target, Map<String, ?> parameters)
			throws Exception {
		// An empty type looks up the pool "2ofd".
		ConvertorPool<IConvertor> pool = findPool(type + "2ofd");
		if (pool == null)
			throw new PoolNotFoundException("No convertor for " + type + " to ofd");
		IConvertor c = pool.get();
		if (c == null)
			throw new NoConvertorException("Pool " + type + "2ofd gave no convertor");
		try {
			boolean result = c.convert(source, target, parameters);
			// A true result with an empty target file still counts as failure.
			if (result && target instanceof File && ((File) target).length() == 0)
				throw new EmptyFileException("Convertor wrote nothing to " + target);
			return result;
		} finally {
			// The convertor goes back to the pool even when convert throws.
			pool.release(c);
		}
	}

	/**
	 * Converts a file to OFD, its type taken from its suffix.
	 */
	public static boolean convert(File source, File target, Map<String, ?> parameters) throws Exception {
		String name = source.getName();
		int pos = name.lastIndexOf('.');
		// No dot gives an empty type; "a.tar.gz" gives "gz".
		return toOFD(pos == -1 ? "" : name.substring(pos + 1).toLowerCase(), source, target, parameters);
	}
}
