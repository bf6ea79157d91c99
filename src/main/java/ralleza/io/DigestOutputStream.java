/*
 * Writes through to the wrapped stream and hashes each byte after it is written, so a failed write
 * leaves the digest unchanged. Unlike DigestInputStream, reading the digest starts a new one.
 */
package ralleza.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import ralleza.util.Hex;

/**
 * 写入时计算摘要的输出流
 */
public class DigestOutputStream extends FilterOutputStream {
	private final MessageDigest digest;

	public DigestOutputStream(String algorithm, OutputStream out) throws NoSuchAlgorithmException {
		super(out);
		this.digest = MessageDigest.getInstance(algorithm);
	}

	@Override
	public void write(int b) throws IOException {
		out.write(b);
		digest.update((byte) b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		// Sends the whole array in one call instead of FilterOutputStream's byte-by-byte loop.
		out.write(b, off, len);
		digest.update(b, off, len);
	}

	/** 重新开始计算摘要 */
	public void reset() {
		digest.reset();
	}

	/** 自上次重置以来写入内容的摘要；摘要随后重置 */
	public byte[] getDigest() {
		// Each call ends a round, so two calls in a row give the digest of no bytes the second
		// time.
		return digest.digest();
	}

	/** 同 {@link #getDigest()}，以十六进制表示 */
	public String getDigestText() {
		return new String(Hex.encodeHex(getDigest()));
	}
}
