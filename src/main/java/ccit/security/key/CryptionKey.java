package ccit.security.key;

/**
 * 加解密机使用的密钥
 */
public interface CryptionKey {
}
