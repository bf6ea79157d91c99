package ccit.security.crypto.model;

/**
 * 解密结果：结果代码（0成功）与解出的值
 */
public class DecryptResult2 {

	/** 结果代码，0为成功 */
	public int code;

	/** 解出的值（十六进制串） */
	public String value;
}
