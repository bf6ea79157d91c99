package ccit.security.pki.bean;

/**
 * 解开的数字信封（SignedEnvelope.decryptEnvelope 的结果类型）
 */
public class DecryptedEnvelope {
}
