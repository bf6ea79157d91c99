package ralleza.office.dom;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The names of attribute keys, for debug output: the name of the int constant that holds the
 * key in the attribute set's class or in one of its interfaces.
 */
public class AttributeNames {

	/** The constant's name, or null when no constant of the class holds the key. */
	public static String getName(Class<?> owner, Object key) {
		// A key that is not an Integer, null included, has no name.
		if (!(key instanceof Integer)) {
			return null;
		}
		int k = ((Integer) key).intValue();
		// Walks up the superclasses. At each level the class's own fields are tried before its
		// directly declared interfaces, and the first match wins.
		for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
			String n = find(c, k);
			if (n != null) {
				return n;
			}
			for (Class<?> i : c.getInterfaces()) {
				n = find(i, k);
				if (n != null) {
					return n;
				}
			}
		}
		return null;
	}

	private static String find(Class<?> c, int key) {
		for (Field f : c.getDeclaredFields()) {
			int m = f.getModifiers();
			// Only static final int fields count, so an Integer or long constant of equal value
			// never matches. When two constants share a value, the getDeclaredFields order
			// decides.
			if (Modifier.isStatic(m) && Modifier.isFinal(m) && f.getType() == int.class) {
				try {
					f.setAccessible(true);
					if (f.getInt(null) == key) {
						return f.getName();
					}
				} catch (ReflectiveOperationException | RuntimeException e) {
					// an unreadable constant is skipped
				}
			}
		}
		return null;
	}
}
