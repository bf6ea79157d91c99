/*
 * Finds an OFD conversion backend by reflection when the class loads and routes support checks and
 * conversions to it. It looks for the RPC backend first and tries the native backend only when the
 * RPC backend cannot be set up, so at most one availability flag ends up true. support and shift
 * check the RPC flag first and then the native flag. When neither class is on the classpath,
 * isValid is false and shift throws.
 */
package ralleza.office.parser.util;

import java.io.File;
import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 对X2Y包装处理<br>
 * 使用动态加载机制。
 */
public class X2YWrapper {

	private static final Log log = LogFactory.getLog(X2YWrapper.class);

	/** OFD类型 */
	public static final String TYPE_OFD = "ofd";

	/** 是否RPC解析类型 */
	private static boolean rpcAvailable = false;

	/** 是否本地OFD解析类型 */
	private static boolean nativeAvailable = false;

	/** 本地OFD解析类的入口 */
	private static Class<?> nativeClass;

	/** RPC OFD解析类单例 */
	private static Object rpcInstance;

	/** RPC OFD转换方法 */
	private static Method rpcShiftMethod;

	/** RPC OFD解析可用检查 */
	private static Method rpcSupportMethod;

	/** 本地OFD转换方法 */
	private static Method nativeShiftMethod;

	static {
		// The native backend is loaded only when the RPC one failed, so isNative and isRPC are
		// never both true.
		initRpc();
		if (!rpcAvailable) {
			initNative();
		} else {
			log.debug("Use RPC X2Y");
		}
	}

	private static void initRpc() {
		try {
			Class<?> clazz = Class.forName("com.dorvador.rpc.x2y.X2Y");
			rpcInstance = clazz.getMethod("instance").invoke(null);
			rpcShiftMethod = clazz.getMethod("shiftWithType", String.class, String.class, String.class, String[].class);
			rpcSupportMethod = clazz.getMethod("typePoolExist", String.class);
			// The RPC backend counts as available only when its singleton and both methods were
			// resolved; any other exception leaves it off and is logged.
			rpcAvailable = (rpcInstance != null && rpcShiftMethod != null && rpcSupportMethod != null);
		} catch (ClassNotFoundException e) {
			log.warn("Not found RPC X2Y class");
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	private static void initNative() {
		try {
			nativeClass = Class.forName("com.dorvador.ofd.x2y.Invoker");
			nativeShiftMethod = nativeClass.getMethod("shift", String.class, File.class, String.class, File.class, String[].class);
			// Resolving the "shift" method with a matching parameter list is what makes the native
			// backend usable.
			nativeAvailable = (nativeClass != null && nativeShiftMethod != null);
		} catch (ClassNotFoundException e) {
			log.warn("Not found Native X2Y class");
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	public static boolean isValid() {
		return rpcAvailable || nativeAvailable;
	}

	public static boolean isNative() {
		return nativeAvailable;
	}

	public static boolean isRPC() {
		return rpcAvailable;
	}

	/**
	 * 是否支持这种类型的OFD转换
	 * 
	 * @param type OFD类型
	 * @param cats OFD类别
	 * @return 如果支持返回true
	 */
	public static boolean support(String type, String cats) {
		try {
			if (rpcAvailable) {
				// Only the type is passed to the RPC check; an exception during the call,
				// including a failed cast of the result, gives false.
				return (Boolean) rpcSupportMethod.invoke(rpcInstance, type);
			}
			if (nativeAvailable) {
				// The native backend is taken to handle every type.
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * 解析OFD到类型文件中
	 * 
	 * @param type OFD类型
	 * @param sourceFile 源文件
	 * @param sourceName 源文件名称
	 * @param targetFile 目标文件
	 * @param cats 附加参数
	 * @throws Exception 解析错误
	 */
	public static void shift(String type, File sourceFile, String sourceName, File targetFile, String... cats) throws Exception {
		// The RPC backend gets absolute path strings and no source name, while the native call
		// below gets File objects and the source name.
		if (rpcAvailable) {
			log.debug("Invoke RPC X2Y");
			rpcShiftMethod.invoke(rpcInstance, type, sourceFile.getAbsolutePath(), targetFile.getAbsolutePath(), cats);
			return;
		}
		if (nativeAvailable) {
			log.debug("Invoke Native X2Y");
			// Exceptions thrown inside the backend reach the caller wrapped in an
			// InvocationTargetException.
			nativeShiftMethod.invoke(nativeClass, type, sourceFile, sourceName, targetFile, cats);
			return;
		}
		// Reached only when neither backend was set up when the class loaded.
		throw new UnsupportedOperationException("No X2Y to shift");
	}

}
