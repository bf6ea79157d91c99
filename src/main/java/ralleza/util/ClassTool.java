/*
 * Reflection helpers that load classes by name, build instances through a public constructor whose
 * parameters fit the given arguments, and call static methods by name. Failures inside reflection
 * are rethrown as IllegalStateException, while an unknown class name yields null.
 */
package ralleza.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 反射工具
 */
public class ClassTool {

	/**
	 * 按名称加载类，找不到时返回null
	 */
	public static Class<?> getClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	public static Object newInstance(Class<?> cls) {
		return newInstance(cls, new Object[0]);
	}

	/**
	 * 以参数个数与类型相符的构造方法创建实例
	 */
	public static Object newInstance(Class<?> cls, Object[] args) {
		try {
			// Constructors are tried in the order getConstructors returns them, and the first one
			// that accepts the arguments wins. With overloads such as (Object) and (String), the
			// choice for a String argument therefore depends on that order.
			for (Constructor<?> c : cls.getConstructors()) {
				if (accepts(c.getParameterTypes(), args))
					return c.newInstance(args);
			}
		} catch (Exception e) {
			throw new IllegalStateException("Unable to create " + cls.getName(), e);
		}
		throw new IllegalArgumentException("No matching constructor in " + cls.getName());
	}

	/**
	 * 调用类的静态方法；类不存在时什么也不做并返回null
	 */
	public static Object invokeStaticMethod(String className, String methodName, Class<?>[] types,
			Object[] args) {
		Class<?> cls = getClass(className);
		if (cls == null)
			return null;
		try {
			Method m = cls.getMethod(methodName, types == null ? new Class<?>[0] : types);
			return m.invoke(null, args == null ? new Object[0] : args);
		} catch (Exception e) {
			throw new IllegalStateException("Unable to invoke " + className + "." + methodName, e);
		}
	}

	/**
	 * A null argument matches any parameter type. Primitive parameters are compared through their
	 * wrapper classes, so an Integer argument fits an int parameter.
	 */
	private static boolean accepts(Class<?>[] types, Object[] args) {
		if (types.length != args.length)
			return false;
		for (int i = 0; i < types.length; i++) {
			if (args[i] != null && !wrap(types[i]).isInstance(args[i]))
				return false;
		}
		return true;
	}

	private static Class<?> wrap(Class<?> t) {
		if (!t.isPrimitive())
			return t;
		if (t == int.class)
			return Integer.class;
		if (t == long.class)
			return Long.class;
		if (t == boolean.class)
			return Boolean.class;
		if (t == double.class)
			return Double.class;
		if (t == float.class)
			return Float.class;
		if (t == short.class)
			return Short.class;
		if (t == byte.class)
			return Byte.class;
		return Character.class;
	}
}
