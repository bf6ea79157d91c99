/*
 * Holds one archive entry's header values and locates its data in a StreamCodec. openStream seeks
 * to the data, wraps it in a SegmentInputStream given size, and inflates it when the first extra
 * header byte is non-zero. readDescriptor checks from the current position that size bytes remain
 * and moves past them.
 */
package xda.archive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

/**
 * 归档条目。条目在文件中的头部为：状态字节、数据长度（4字节）、附加字节（压缩时为标志）、结束符0xFF，其后是数据。
 */
public class ArchiveEntry2 {
	private String name;
	private int status;
	private int flags;
	private long offset;
	private long size;
	private InputStream stream;
	/**
	 * Header extra bytes are collected in the order they are appended; only the first is
	 * consulted, as the compression flag.
	 */
	private final ByteArrayOutputStream extra = new ByteArrayOutputStream();

	public ArchiveEntry2() {
	}

	public ArchiveEntry2(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** 状态：1 新增，4 已删除 */
	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return status;
	}

	/** 头部的状态字节 */
	public int getHeaderFlag() {
		return status;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public long getOffset() {
		return offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public void setSize(long size) {
		this.size = size;
	}

	/** 头部的长度字段：数据的存储长度 */
	public int getDataLength() {
		return (int) size;
	}

	/** 追加一个头部附加字节 */
	public void appendByte(byte b) {
		extra.write(b);
	}

	public void setStream(InputStream stream) {
		this.stream = stream;
	}

	public InputStream getSourceStream() {
		return stream;
	}

	/**
	 * 打开位于pos的数据；头部附加字节非0时数据是压缩的
	 */
	public InputStream openStream(StreamCodec file, long pos) throws IOException {
		file.seek(pos);
		InputStream in = new SegmentInputStream(file, size);
		byte[] b = extra.toByteArray();
		// No extra bytes, or a first byte of 0, means the data is returned as stored.
		if (b.length > 0 && b[0] != 0)
			in = new InflaterInputStream(in);
		return in;
	}

	/**
	 * 在头部之后检查数据是否完整地存在于文件中
	 */
	public void readDescriptor(StreamCodec file) throws IOException, ArchiveException {
		// Example: pointer 100, size 50 and length 120 give an end of 150, past the file, so the
		// entry is rejected. Otherwise the file is left positioned just after the data.
		long end = file.getFilePointer() + size;
		if (end > file.length())
			throw new ArchiveException("条目" + name + "的数据不完整");
		file.seek(end);
	}

	public String describe() {
		return name + " [状态=" + status + ",标志=" + flags + ",位置=" + offset + ",长度=" + size + "]";
	}
}
