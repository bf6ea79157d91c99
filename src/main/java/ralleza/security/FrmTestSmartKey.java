/*
 * Swing test window whose six buttons each drive the single KeyDevice from SmartKey.getInstance()
 * through one flow: key generation and storage, certificate field dump, AES file encryption with
 * key wrapping, and three sign and verify variants. Every handler first logs in with a fixed PIN
 * and selects a named container, "serial" or "person", before touching keys, certificates or
 * device files. Return codes and results go to standard output and are not checked, so each step
 * runs even when an earlier one failed. Local input and output files sit at fixed paths.
 */
package ralleza.security;

import ccit.security.crypto.CryptoBase;
import ccit.security.crypto.exception.CipherException;
import ccit.security.cert.EncodingUtil;
import ccit.security.cert.PublicKeyParser;
import ralleza.office.util.ImageUtils;
import ralleza.util.CipherTool;
import ralleza.util.FileTool;
import ralleza.util.StringTool;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.bouncycastle.util.encoders.Base64;

public class FrmTestSmartKey extends JFrame {
	private JPanel contentPanel;
	private JButton makeKeyButton;
	private JButton loginButton;
	private JButton encryptButton;
	private JButton decryptButton;
	private JButton signButton;
	private JButton verifyButton;
	/**
	 * Set at the end of the constructor; the listeners only run on button clicks, after
	 * construction, so it is assigned by then.
	 */
	private KeyDevice smartKey = null;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					FrmTestSmartKey frame = new FrmTestSmartKey();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public FrmTestSmartKey() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		// With no layout manager, each button's setBounds call is its only placement, and a button
		// added without bounds would have zero size.
		contentPanel.setLayout(null);
		contentPanel.add(getMakeKeyButton());
		contentPanel.add(getLoginButton());
		contentPanel.add(getEncryptButton());
		contentPanel.add(getDecryptButton());
		contentPanel.add(getSignButton());
		contentPanel.add(getVerifyButton());
		smartKey = SmartKey.getInstance();
	}

	/**
	 * Each button getter creates its button once, attaches its listener and fixes its position
	 * inside the 450 by 300 window.
	 */
	private JButton getMakeKeyButton() {
		if (makeKeyButton == null) {
			makeKeyButton = new JButton("make Key");
			makeKeyButton.addActionListener(new MakeKeyListener());
			makeKeyButton.setBounds(50, 42, 93, 23);
		}
		return makeKeyButton;
	}

	private JButton getLoginButton() {
		if (loginButton == null) {
			loginButton = new JButton("LoginSys");
			loginButton.addActionListener(new LoginListener());
			loginButton.setBounds(232, 42, 93, 23);
		}
		return loginButton;
	}

	private JButton getEncryptButton() {
		if (encryptButton == null) {
			encryptButton = new JButton("Encrypt");
			encryptButton.addActionListener(new EncryptListener());
			encryptButton.setBounds(50, 137, 93, 23);
		}
		return encryptButton;
	}

	private JButton getDecryptButton() {
		if (decryptButton == null) {
			decryptButton = new JButton("Decrypt");
			decryptButton.addActionListener(new DecryptListener());
			decryptButton.setBounds(232, 137, 93, 23);
		}
		return decryptButton;
	}

	private JButton getSignButton() {
		if (signButton == null) {
			signButton = new JButton("Signature");
			signButton.addActionListener(new SignListener());
			signButton.setBounds(50, 211, 93, 23);
		}
		return signButton;
	}

	private JButton getVerifyButton() {
		if (verifyButton == null) {
			verifyButton = new JButton("ValidSign");
			verifyButton.addActionListener(new VerifySignListener());
			verifyButton.setBounds(232, 211, 93, 23);
		}
		return verifyButton;
	}

	class MakeKeyListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Generates a key pair in the "serial" container and writes the decoded public key to
			// the device file "Public_Key". It then copies a local certificate onto the device,
			// reads it back and saves a copy, and finally stores a GIF image as "sign_picture".
			int loginSysRtn = smartKey.login("1234", 1);
			System.out.println("login return = " + loginSysRtn);
			int createConRnt = smartKey.chooseContainer("serial");
			System.out.println("Choosecontainer return = " + createConRnt);
			int createKRc = smartKey.generateKeyPair();
			String publicKey = smartKey.getPublicKey();
			System.out.println("getKey return = " + publicKey);
			// getPublicKey's text is treated as Base64 and turned back into raw bytes before it is
			// stored on the device.
			byte[] pub = StringTool.base64StrToBytes(publicKey);
			int d = smartKey.writeFileBytes("Public_Key", pub);
			System.out.println("WriteKey return = " + d);
			try {
				// One catch covers the local read, the device round trip and the local save, so a
				// missing source file skips all three.
				byte[] ReadByte = FileTool.readToByte("F:/ROOTCA.crt");
				int writeRnt = smartKey.writeFileBytes("cert.cer", ReadByte);
				System.out.println("WriteCertifacation return = " + writeRnt);
				byte[] ff = smartKey.readFileBytes("cert.cer");
				System.out.println(StringTool.bytesToBase64Str(ff));
				FileTool.saveTo(ff, "F:\\AAA.cer");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				// Any failure while loading, encoding or writing the image is swallowed with no
				// output, so only the absence of the "WriteSignPicture" line shows it.
				byte[] piturebyte = ImageUtils.encodeToBytes(
						ImageUtils.loadImageFromPath("F:\\d.gif"), "gif");
				int writeSign = smartKey.writeFileBytes("sign_picture",
						piturebyte);
				System.out.println("WriteSignPicture return = " + writeSign);

			} catch (Exception e1) {
			}

		}
	}

	/**
	 * Prints the certificate from the "person" container field by field; the numeric selectors
	 * passed to getCertItem pick fields as the adjacent labels show.
	 */
	class LoginListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			int loginSysRtn = smartKey.login("1234", 1);
			int createConRnt = smartKey.chooseContainer("person");
			String certificate = smartKey.getCert();

			System.out.println(" key的序列号:\n " + smartKey.getKeySerial());
			System.out.println(" 输出证书信息:\n " + certificate);

			System.out.println(" 版本号: "
					+ smartKey.getCertItem(certificate, 1));
			System.out.println(" 序列号: "
					+ smartKey.getCertItem(certificate, 2));
			System.out.println(" 有效期： "
					+ smartKey.getCertItem(certificate, 4));
			System.out.println(" 签发者： "
					+ smartKey.getCertItem(certificate, 3));
			System.out.println(" 生效日期： "
					+ smartKey.getCertItem(certificate, 5));
			System.out
					.println(" 证书拥有者信息CN： "
							+ smartKey
									.getCertItem(
											certificate,
											6));
			System.out.println(" 国家： "
					+ smartKey.getCertItem(certificate, 7));
			System.out.println(" 地点： "
					+ smartKey.getCertItem(certificate, 8));
			System.out.println(" 省份： "
					+ smartKey.getCertItem(certificate, 9));
			System.out.println(" 组织： "
					+ smartKey.getCertItem(certificate, 16));
			System.out
					.println(" 邮件： "
							+ smartKey
									.getCertItem(
											certificate,
											18));
			System.out
					.println(" 证书公钥信息： "
							+ smartKey
									.getCertItem(
											certificate,
											19));
		}
	}

	class EncryptListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			int loginSysRtn = smartKey.login("1234", 1);
			try {
				// Encrypts a local text file with a new AES key, wraps that key with a freshly
				// generated device public key, unwraps it on the device, and decrypts the file
				// with the recovered key.
				SecretKey key = CipherTool.generateAesKey();
				File file = new File("D:\\说明\\text.txt");
				File enfile = new File("D:\\说明\\encrypt");
				InputStream in;
				OutputStream out;
				in = new FileInputStream(file);
				out = new FileOutputStream(enfile);
				// The bare "AES" transformation takes the provider's default mode and padding; the
				// decrypting cipher uses the same string, so the two match.
				Cipher cipher = Cipher.getInstance("AES");
				cipher.init(Cipher.ENCRYPT_MODE, key);
				Boolean enResult = CipherTool.cipherStream(in, out,
						cipher);

				// The output stream is closed here, before the same file is reopened for
				// decryption further down, so every encrypted byte is written before it is read
				// back.
				in.close();
				out.close();

				System.out.println("cipher return = " + enResult);

				int createConRnt = smartKey.chooseContainer("serial");
				System.out.println("Choosecontainer return = " + createConRnt);
				// A new key pair is created before wrapping, so getPublicKey returns the key just
				// generated and decryptBase64 must use its private half.
				int createKRnt = smartKey.generateKeyPair();
				System.out.println("createKey return = " + createKRnt);
				String aesKey = CipherTool.keyToBase64(key);
				System.out.println("AESkey =              " + aesKey);
				String publickey = smartKey.getPublicKey();
				String wrappedKey = smartKey.encryptWithPublicKey(publickey,
						aesKey);
				System.out.println("WrappedKey return = " + wrappedKey);
				String unwrappedKey = smartKey
						.decryptBase64(wrappedKey);
				System.out.println("unwrappedKey return = " + unwrappedKey);

				// Same path as enfile, the ciphertext written above.
				File infile = new File("D:\\说明\\encrypt");
				File outfile = new File("D:\\说明\\解密");
				InputStream enin;
				OutputStream enout;
				enin = new FileInputStream(infile);
				enout = new FileOutputStream(outfile);
				// The decrypted output matches the original only if decryptBase64 returns the same
				// string keyToBase64 produced.
				SecretKey decode = (SecretKey) CipherTool
						.keyFromBase64(unwrappedKey);
				Cipher decipher = Cipher.getInstance("AES");
				decipher.init(Cipher.DECRYPT_MODE, decode);
				Boolean deResult = CipherTool.cipherStream(enin, enout,
						decipher);
				System.out.println("cipher return = " + deResult);

				enin.close();
				enout.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (GeneralSecurityException e1) {
				e1.printStackTrace();
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			}

		}
	}

	class DecryptListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			int loginSysRtn = smartKey.login("1234", 1);
			int createConRnt = smartKey.chooseContainer("person");

			// The MD5 digest of a fixed string is Base64-encoded, signed on the device, and then
			// checked with CryptoBase.verifyWithCert against the raw digest and the container's
			// certificate.
			byte[] t = "abcdefghijklmnasdfawergawdadfawf".getBytes();
			// Stays null if MD5 is unavailable, and that null then flows into the Base64
			// conversion.
			byte[] digestData = null;
			try {
				digestData = CipherTool.digest(t, "MD5");
			} catch (NoSuchAlgorithmException e1) {
				e1.printStackTrace();
			}
			String digest = StringTool.bytesToBase64Str(digestData);
			System.out.println("digestData= " + digest);
			String sign = smartKey.signature("SHA1withRSA", digest);
			int signType = 259;
			smartKey.getPublicKey().getBytes();
			byte[] signeddata = sign.getBytes();
			// Keeps its starting value of 1 when verifyWithCert throws, so a printed 1 can also
			// mean the call failed.
			int iRtn = 1;
			try {
				iRtn = CryptoBase
						.verifyWithCert(signType, smartKey.getCert().getBytes(), digestData,
								signeddata);
			} catch (CipherException e1) {
				e1.printStackTrace();
			}
			System.out.println("verify result = " + iRtn);

		}
	}

	class SignListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			int loginSysRtn = smartKey.login("1234", 1);
			int createConRnt = smartKey.chooseContainer("person");
			// Signs the Base64 MD5 digest, checks it with CryptoBase.verifyData using the key text
			// that certificate selector 19 returns, and then prints the same certificate fields as
			// LoginListener.
			byte[] t = "abcdefghijklmn".getBytes();
			byte[] digestData = null;
			try {
				digestData = CipherTool.digest(t, "MD5");
			} catch (NoSuchAlgorithmException e1) {
				e1.printStackTrace();
			}
			String digest = StringTool.bytesToBase64Str(digestData);

			// Base64 of the raw digest is passed as the signed data, matching the Base64 string
			// given to signature.
			byte[] enDigest = Base64.encode(digestData);
			System.out.println("digest of stamp = " + digest);
			String digestT = smartKey.signature("SHA1withRSA", digest);
			System.out.println("sign to digest = " + digestT);
			int signType = 259;

			String certificate = smartKey.getCert();

			// Selector 19 is the item the printouts below label as the certificate's public key
			// information.
			String publickey = smartKey.getCertItem(certificate, 19);
			System.out.println("PublicKey = " + publickey);

			// Stays 1 if verifyData throws.
			int iRtn = 1;
			try {
				iRtn = CryptoBase.verifyData(signType, publickey.getBytes(),
						enDigest, digestT.getBytes());
			} catch (CipherException e1) {
				e1.printStackTrace();
			}

			System.out.println("isVerify return = " + iRtn);
			System.out.println(" key的序列号:\n " + smartKey.getKeySerial());
			System.out.println(" 输出证书信息:\n " + certificate);

			System.out.println(" 版本号: "
					+ smartKey.getCertItem(certificate, 1));
			System.out.println(" 序列号: "
					+ smartKey.getCertItem(certificate, 2));
			System.out.println(" 有效期： "
					+ smartKey.getCertItem(certificate, 4));
			System.out.println(" 签发者： "
					+ smartKey.getCertItem(certificate, 3));
			System.out.println(" 生效日期： "
					+ smartKey.getCertItem(certificate, 5));
			System.out
					.println(" 证书拥有者信息CN： "
							+ smartKey
									.getCertItem(
											certificate,
											6));
			System.out.println(" 国家： "
					+ smartKey.getCertItem(certificate, 7));
			System.out.println(" 地点： "
					+ smartKey.getCertItem(certificate, 8));
			System.out.println(" 省份： "
					+ smartKey.getCertItem(certificate, 9));
			System.out.println(" 组织： "
					+ smartKey.getCertItem(certificate, 16));
			System.out
					.println(" 邮件： "
							+ smartKey
									.getCertItem(
											certificate,
											18));
			System.out
					.println(" 证书公钥信息： "
							+ smartKey
									.getCertItem(
											certificate,
											19));
		}
	}

	class VerifySignListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Checks the device signature with the standard Signature API instead of the device
			// library, using the key from getPublicKey.
			int loginSysRtn = smartKey.login("1234", 1);
			int createConRnt = smartKey.chooseContainer("person");
			byte[] t = "abcdefghijklmn".getBytes();
			byte[] digestData = null;
			try {
				digestData = CipherTool.digest(t, "MD5");
			} catch (NoSuchAlgorithmException e1) {
				e1.printStackTrace();
			}
			String digest = StringTool.bytesToBase64Str(digestData);
			byte[] enDigest = Base64.encode(digestData);

			System.out.println("digest of stamp = " + digest);
			String digestT = smartKey.signature("SHA1withRSA", digest);

			// Stays false if any step below throws, so an exception reports failure (rtn -1).
			Boolean verify = false;

			String certificate = smartKey.getCert();

			String wrappedKey = smartKey.getCertItem(certificate, 19);

			byte[] certicate = smartKey.getPublicKey().getBytes();
			byte[] signeddata = digestT.getBytes();

			// extractBase64 is tried on both the key and the signature; when it yields bytes they
			// are Base64-decoded, otherwise the original bytes are used unchanged.
			byte[] rest = EncodingUtil.extractBase64(certicate);
			if (rest != null) {
				certicate = Base64.decode(rest);
			}
			rest = EncodingUtil.extractBase64(signeddata);
			if (rest != null) {
				signeddata = Base64.decode(rest);
			}

			try {
				RSAPublicKey pubicKey = PublicKeyParser
						.parsePublicKey(certicate);

				// Algorithm names in the Java security API ignore case, so this matches the
				// "SHA1withRSA" passed to signature.
				Signature sign = Signature.getInstance("SHA1WITHRSA");

				sign.initVerify(pubicKey);

				// The signed message is the Base64 digest string, not the raw digest, because that
				// string is what signature received.
				sign.update(digest.getBytes());

				// The boolean result is boxed into verify, and the check below unboxes it to
				// choose 0 or -1.
				verify = sign.verify(signeddata);

			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// 0 means verified and -1 means the signature check returned false or threw.
			int rtn = 0;
			if (!verify) {
				rtn = -1;
			}

			System.out.println("isverify = " + rtn);

		}
	}

}
