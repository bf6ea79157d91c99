/*
 * Passes reads through to the wrapped stream and feeds every byte actually returned into a
 * MessageDigest of the named algorithm, so the digest covers exactly what the caller read.
 */
package ralleza.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import ralleza.util.Hex;

/**
 * 读取时计算摘要的输入流
 */
public class DigestInputStream extends FilterInputStream {
	private final MessageDigest digest;
	private byte[] result;

	public DigestInputStream(String algorithm, InputStream in) throws NoSuchAlgorithmException {
		super(in);
		this.digest = MessageDigest.getInstance(algorithm);
	}

	@Override
	public int read() throws IOException {
		int b = in.read();
		if (b != -1)
			digest.update((byte) b);
		return b;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int n = in.read(b, off, len);
		// Only the n bytes read are hashed; -1 at the end adds nothing.
		if (n > 0)
			digest.update(b, off, n);
		return n;
	}

	@Override
	public boolean markSupported() {
		// mark and reset would read some bytes again and hash them twice, so marking is refused.
		return false;
	}

	/** 已读内容的摘要 */
	public byte[] getDigest() {
		// digest() resets the MessageDigest, so the first result is kept and each later call
		// returns a copy of it; bytes read after that first call are not included.
		if (result == null)
			result = digest.digest();
		return result.clone();
	}

	/** 已读内容的摘要（十六进制） */
	public String getDigestText() {
		return new String(Hex.encodeHex(getDigest()));
	}
}
