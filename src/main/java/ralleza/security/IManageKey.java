package ralleza.security;

/**
 * 可管理（写入证书与文件）的密钥设备
 */
public interface IManageKey extends ICrypto {
}
