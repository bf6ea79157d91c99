package zrhc;

import ralleza.office.jni.JniLibrary;
import ralleza.util.SystemTools;

import java.io.File;

/**
 * 加载USB Key本地库并提供其接口的类
 *
 */
public class ZRHCSmarkKey {
	/**
	 * Lazy creation without synchronization; two threads calling at first use can each load the
	 * libraries.
	 */
	private static ZRHCSmarkKey instance = null;
	// usb_key的用户种类,分为管理员与普通用户
	/** 普通用户 */
	public static final int USER_TYPE_USER = 1;
	/** 管理员用户 */
	public static final int USER_TYPE_ADMIN = 2;
	/** 返回结果代码: 成功 */
	public static final int RESULT_OK = 0x00000000;
	public static final int ALGORITHM_RSA = 1;
	public static final int KEY_SIZE_BITS = 224;
	public static final int HASH_ALGORITHM = 164;
	public static final int ERROR_CODE_BASE = 57349;
	public static final int SIGN_ALG_SHA1_RSA = 0;
	public static final int SIGN_ALG_MD2_RSA = 0x0001;
	public static final int SIGN_ALG_MD5_RSA = 0x0002;
	public static final int CERT_ITEM_VERSION = 1;
	public static final int CERT_ITEM_SERIAL_NUMBER = 2;
	public static final int CERT_ITEM_SIGNATURE_ALGORITHM = 3;
	public static final int CERT_ITEM_ISSUER = 4;
	public static final int CERT_ITEM_NOT_BEFORE = 5;
	public static final int CERT_ITEM_NOT_AFTER = 6;
	public static final int CERT_ITEM_SUBJECT = 7;
	public static final int CERT_ITEM_PUBLIC_KEY = 8;
	public static final int CERT_ITEM_EXTENSIONS = 9;
	public static final int CERT_ITEM_ISSUER_CN = 0x0010;
	public static final int CERT_ITEM_SUBJECT_CN = 0x0011;
	public static final int CERT_ITEM_SUBJECT_O = 0x0012;
	public static final int CERT_ITEM_SUBJECT_OU = 0x0013;

	public static ZRHCSmarkKey getInstance() {
		if (instance == null) {
			instance = new ZRHCSmarkKey();
		}
		return instance;
	}

	/**
	 * This field is not read by the constructor, which builds the library names itself.
	 */
	protected final String libraryName = "zrhcpsmjni.dll";

	private ZRHCSmarkKey() {
		String name = "zrhcpsmjni";
		try {
			// On Windows the three libraries load in this order; on other systems they are
			// extracted to /usr/lib and only the JNI library is loaded by absolute path.
			if (SystemTools.isWindows() || SystemTools.isWindows9X()) {
				JniLibrary.loadLibrary("ShuttleCsp11_3003.dll", "2012-11-27");
				JniLibrary.loadLibrary("zrhcpsm" + ".dll", "2012-11-27");
				JniLibrary.loadLibrary(name + ".dll", "2012-11-27");
			} else {
				String destPath = File.separator + "usr" + File.separator + "lib" + File.separator;
				JniLibrary.extract(destPath, "libshuttle_p11v220.so.1.0.0", "2012-11-27");
				JniLibrary.extract(destPath, "libzrhcpsm.so", "2012-11-27");
				JniLibrary.extract(destPath, "libzrhcpsmjni.so", "2012-11-27");
				if (new File(destPath + "libshuttle_p11v220.so.1.0.0").exists()) {
					System.out.println(destPath + "libshuttle_p11v220.so.1.0.0" + " existed!");
				}
				if (new File(destPath + "libzrhcpsm.so").exists()) {
					System.out.println(destPath + "libzrhcpsm.so" + " existed!");
				}
				if (new File(destPath + "libzrhcpsmjni.so").exists()) {
					System.out.println(destPath + "libzrhcpsmjni.so" + " existed!");
				}
				// Resolves to /usr/lib/libzrhcpsmjni.so on these systems.
				System.load(destPath + "lib" + name + ".so");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new IllegalStateException("Failed to load native library " + name, ex);
		} finally {
			// Printed in every case, including on failure and on systems where a .so file is
			// loaded.
			System.out.println("Loading " + name + ".dll");
		}
	}

	/**
	 * 取得USBKEY序列号
	 *
	 * @return 序列号字符串
	 */
	public native String IGetKeySerial();

	/**
	 * 取得USBKEY容量
	 * @return USBKEY的容量
	 */
	public native String IGetKeyCapacity();

	/**
	 * 登录usb_key
	 * @param password 输入的登录密码
	 * @param type 登录的角色 ( 管理员 or 普通用户)
	 * @return 返回结果代码
	 */
	public native int ILogin(String password, int type);

	/**
	 * 修改密码
	 * @param oldPassword 原密码
	 * @param newPassword 新密码
	 * @param type 修改的角色
	 * @return 调用结果
	 */
	public native int IChangePin(String oldPassword, String newPassword, int type);

	/**
	 * 解锁PIN码
	 * @param puk
	 * @param newpassword
	 * @return 调用结果
	 */
	public native int IUnLockPin(String puk, String newpassword);

	/**
	 * 取消登录状态.
	 * @return 调用结果
	 */
	public native int ILogOut();

	/**
	 * 选择容器.
	 * 
	 * @param containerName [in]  容器名称 
	 * @return 执行结果
	 */
	public native int IChooseContainer(String containerName);

	/**
	 * 在当前选定的容器中生成密钥对.
	 * 
	 * @return 执行结果
	 */
	public native int IGenKeyPair();

	/**
	 * 获取当前容器的公钥.
	 * 
	 * @return 公钥字符串
	 */
	public native String IGetPubKey();

	/**
	 * 将签名证书保存到usb_key中.
	 * 
	 * @param cert 字符串类型的签名证书
	 * @return 执行结果
	 */
	public native int IPutCert(String cert);

	/**
	 * 从usb_key中获取签名证书.
	 * 
	 * @return 签名证书
	 */
	public native String IGetCert();

	/**
	 * 获取证书信息
	 * 
	 * @param cert  [in]  证书串
	 * @param oid   [in]  要获取的证书信息项
	 * @return 证书信息的字符串
	 *
	 */
	public native String IGetCertItem(String cert, int oid);

	/**
	 * 删除文件
	 * 
	 * @param fileName [in] 要删除的文件名称
	 * @return 调用结果
	 */
	public native int IDeleteFile(String fileName);

	/**
	 * 写文件
	 * 
	 * @param fileName [in] 文件名
	 * @param data [in] 要写入的数据
	 * @return 调用结果
	 */
	public native int IWriteFile(String fileName, byte[] data);

	/**
	 * Reads the named file from the key and returns its bytes.
	 */
	public native byte[] IReadFile(String fileName);

	/**
	 * 对指定的Hash值进行数字签名。
	 * 
	 * @param algorithmId 签名算法
	 * @param digest 需要签名的Hash值
	 * @return 签名数据
	 */
	public native String ISignature(int algorithmId, String digest);

	/**
	 * 验证数字签名的合法性
	 * 
	 * @param szCert 签名证书
	 * @param algorithmId 签名算法
	 * @param signature 签名数据串
	 * @param hashValue 散列的数据字符串
	 * @return 验证结果代码
	 */
	public native int IVerifySignature(String szCert, int algorithmId, String signature,
			String hashValue);

	/**
	 * 使用证书公钥对数据进行加密
	 * 
	 * @param szCert
	 *            证书
	 * @param orgiData
	 *            原始的数据
	 * @return 加密后的数据
	 */
	public native String IRSAEncrypt(String szCert, String orgiData);

	/**
	 * 解密数据
	 * 
	 * @param encryptedData 已加密数据
	 * @return 解密后的数据
	 */
	public native String IRSADecrypt(String encryptedData);
}
