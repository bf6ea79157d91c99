/*
 * Parses and rewrites a signature table in two parts. The first part is a header with version,
 * signature count, flags and one (format, length, offset) record per signature. The second part is
 * the signature blocks that those offsets point to, relative to the table start. initData reads
 * the header records first and then seeks to each block. writeData cannot know the block offsets
 * until the blocks are written. It therefore writes the header with zero offsets, writes the
 * blocks, and then seeks back to overwrite the header before returning to the end.
 */
package ralleza.opentype;

import java.io.IOException;

import ralleza.opentype.io.FontDataReader;

public class TTFTable_dsig extends TTFTable {
	public static final String TAG = "DSIG";

	/**
	 * One signature record: format, length and offset come from the header, while cbSignature and
	 * the signature bytes come from the block at that offset.
	 */
	private class DsigSignature {
		long format;
		long length;
		long offset;
		long cbSignature;
		byte[] signature;

		public long getCbSignature() {
			return cbSignature;
		}

		public void setCbSignature(long cbSignature) {
			this.cbSignature = cbSignature;
		}

		public byte[] getSignature() {
			return signature;
		}

		public void setSignature(byte[] signature) {
			this.signature = signature;
		}

		public long getFormat() {
			return format;
		}

		public void setFormat(long format) {
			this.format = format;
		}

		public long getLength() {
			return length;
		}

		public void setLength(long length) {
			this.length = length;
		}

		public long getOffset() {
			return offset;
		}

		public void setOffset(long offset) {
			this.offset = offset;
		}

		public String describe() {
			return "format =" + format + " cbSignature=" + cbSignature
					+ " length=" + length;
		}

	}

	private long version;
	private int flags;
	private DsigSignature[] signatures;

	@Override
	public void initData(FontDataReader reader) throws IOException {
		// The field order is version (32 bits), signature count (16 bits), then flags (16 bits);
		// writeData emits them in the same order.
		version = reader.readUnsignedInt();
		int numOfSignatures = reader.readUnsignedShort();

		signatures = new DsigSignature[numOfSignatures];
		flags = reader.readUnsignedShort();

		for (int i = 0; i < numOfSignatures; i++) {
			signatures[i] = new DsigSignature();
			signatures[i].setFormat(reader.readUnsignedInt());
			signatures[i].setLength(reader.readUnsignedInt());
			signatures[i].setOffset(reader.readUnsignedInt());
		}

		// This second pass can only run once every header record has been read, because each block
		// is reached by seeking away from the header.
		for (int i = 0; i < numOfSignatures; i++) {
			reader.seek(getOffset() + signatures[i].getOffset());

			// two values that are read and skipped
			reader.readUnsignedInt();
			reader.readUnsignedInt();

			signatures[i].setCbSignature(reader.readUnsignedInt());
			long signatureLength = signatures[i].getLength();
			// A record's length covers the 12 bytes of three 32-bit fields plus the signature
			// bytes. A length of 12 therefore gives an empty signature, and a length of 112 gives
			// 100 bytes.
			if (signatureLength < 12 || signatureLength > getLength()) {
				throw new IOException("Invalid DSIG signature length: " + signatureLength);
			}
			byte[] theSignature = reader.readBytes((int) signatureLength - 12);
			signatures[i].setSignature(theSignature);
		}

		super.validate(reader);
		inited = true;
	}

	@Override
	public void writeData(FontDataReader reader) throws IOException {
		long offsetBefore = reader.getPosition();
		setOffset(offsetBefore);

		reader.writeUnsignedInt(version);
		reader.writeUnsignedShort(signatures.length);
		reader.writeUnsignedShort(flags);
		for (int i = 0; i < signatures.length; i++) {
			reader.writeUnsignedInt(signatures[i].getFormat());
			// The stored length is rebuilt from the signature bytes plus the 12 header bytes
			// rather than taken from the parsed value.
			reader.writeUnsignedInt((long) (signatures[i].getSignature().length + 12));
			// Placeholder offset, overwritten once the block positions are known.
			reader.writeUnsignedInt(0L);
		}
		for (int i = 0; i < signatures.length; i++) {
			long offset = reader.getPosition();
			// Offsets are stored relative to the table start set at the beginning of this method.
			signatures[i].setOffset(offset - getOffset());
			reader.writeUnsignedInt(0L);
			reader.writeUnsignedInt(0L);
			// The two zero words written above occupy the places of the two values skipped on
			// reading.
			reader.writeUnsignedInt(signatures[i].getCbSignature());
			reader.write(signatures[i].getSignature());
		}

		long offsetAfter = reader.getPosition();
		setLength(offsetAfter - offsetBefore);
		setCheckSum(reader.calculateChecksum(offsetBefore, offsetAfter));

		// rewrite the header now that the signature offsets are known
		reader.seek(offsetBefore);
		reader.writeUnsignedInt(version);
		reader.writeUnsignedShort(signatures.length);
		reader.writeUnsignedShort(flags);
		for (int i = 0; i < signatures.length; i++) {
			reader.writeUnsignedInt(signatures[i].getFormat());
			reader.writeUnsignedInt((long) (signatures[i].getSignature().length + 12));
			reader.writeUnsignedInt(signatures[i].getOffset());
		}
		// Returning to the end leaves the reader positioned after this table for whatever is
		// written next.
		reader.seek(offsetAfter);
	}

	@Override
	public String getReport() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.getReport());
		if (isInited()) {
			sb.append("\r");
			// Reports the signature count, version and flags, then one line per signature.
			sb.append("   共有" + signatures.length + "个签名 version="+ version +" flags =" + flags);
			for (int i = 0; i < signatures.length; i++) {
				sb.append("\r");
				sb.append("   Sign" + i + ": " + signatures[i].describe());
			}
		}
		return sb.toString();
	}

}
