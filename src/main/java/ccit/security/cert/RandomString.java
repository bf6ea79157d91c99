/*
 * Produces random alphanumeric strings and turns the numeric error codes of the crypto operations
 * into readable text. generate draws each character on its own from one shared SecureRandom. The
 * lookup methods all read one static table that maps a code to its message, hint and cause, and
 * they throw CryptoException for a code not in the table. Codes carried by CipherException
 * elsewhere, such as the encryption and signing failures, are keys of this table.
 */
package ccit.security.cert;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import ccit.security.crypto.exception.CryptoException;

/**
 * Description: 随机串生成，以及密码运算错误代码的说明
 */
public class RandomString {

	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private static final SecureRandom random = new SecureRandom();

	/** 错误代码 -> {信息, 提示, 原因} */
	private static final Map<Integer, String[]> ERRORS = new HashMap<Integer, String[]>();

	static {
		// Each entry holds, in order, the message, the hint and the cause, which the getters read
		// at index 0, 1 and 2.
		ERRORS.put(-2147483647, new String[] { "Operation failed", "Check the input data", "The operation raised an error" });
		ERRORS.put(-2147483643, new String[] { "Algorithm unsupported", "Use a supported algorithm code", "The algorithm code is unknown" });
		ERRORS.put(-2147483642, new String[] { "Modulus length unsupported", "Use a supported key length", "The key length is not allowed" });
		ERRORS.put(-2147483641, new String[] { "Parameter is null", "Pass every parameter", "A required parameter is null" });
		ERRORS.put(-2147483640, new String[] { "Encryption or decryption failed", "Check the key and the data", "The key or the data is wrong" });
		ERRORS.put(-2147450878, new String[] { "Sign failed", "Check the private key and the data", "The key or the data is missing or wrong" });
		ERRORS.put(-2147450877, new String[] { "Digest failed", "Check the data to digest", "The data is missing or unreadable" });
	}

	/** 生成指定长度的随机字母数字串 */
	public static String generate(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// Each position picks one of the 62 characters with equal chance. A length of 0 gives
			// an empty string, and a negative length makes the StringBuilder constructor throw.
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * Shared lookup for the getters, so an unknown code is an error rather than a null message.
	 */
	private static String[] entry(int code) throws CryptoException {
		String[] e = ERRORS.get(code);
		if (e == null) {
			throw new CryptoException("Unknown error code " + code);
		}
		return e;
	}

	public static String messageOf(int code) throws CryptoException {
		return entry(code)[0];
	}

	/**
	 * Joins the message, the code and the cause. For example, code -2147483643 gives "Algorithm
	 * unsupported (-2147483643): The algorithm code is unknown".
	 */
	public static String detailOf(int code) throws CryptoException {
		return entry(code)[0] + " (" + code + "): " + entry(code)[2];
	}

	public static String hintOf(int code) throws CryptoException {
		return entry(code)[1];
	}

	public static String causeOf(int code) throws CryptoException {
		return entry(code)[2];
	}
}
