/*
 * Reads and writes a single-file archive made of a fixed header, a chain of "C.En" index blocks
 * and a "C.BS" data block holding each entry's bytes. In read mode the constructor parses the
 * header, then each index block: it checks an MD5 digest over the block's name table and entry
 * table and builds the in-memory entry list, whose offsets openEntry later uses to seek into the
 * data. In write mode callers add entries from streams or directory trees, then save writes the
 * header and an index with zeroed fields, copies every entry's bytes and goes back to patch
 * lengths, offsets and the digest. All methods share the one random-access `file`, and most reads
 * and writes seek to an absolute position first.
 */
package xda.archive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * XDA归档文件的读取与写入。<br>
 */
public class XdaArchive implements Archive{

	//所有条目
	private Vector<ArchiveEntry2> entries = new Vector<ArchiveEntry2>();
	/**
	 * Overwritten on read by the full 14-byte magic area, which can carry padding bytes; toString
	 * trims it.
	 */
	private String magic = "@XDA";
	private int versionMajor = 1;
	private int versionMinor = 0;
	/**
	 * Taken from the header on read only; adding entries does not change it, so it can differ from
	 * size().
	 */
	private int entryCount = 0;
	private int stringTableType = 0;
	/**
	 * Width in bytes of every offset and size field (2, 8 or otherwise 4); writing always uses 4.
	 */
	private int offsetSize = 4;

	/**
	 * Null until a file is opened; a read-mode constructor leaves it null when the file does not
	 * exist.
	 */
	private StreamCodec file = null;

	/* 创建条目时使用的标志 */
	private int flags = 0;

	/** 在只读模式下创建对象操作归档文件。 */
	public XdaArchive(String filename) throws IOException,ArchiveException {
		this(new File(filename));
	}
	/** 在只读模式下创建对象操作归档文件 */
	public XdaArchive(File file) throws IOException, ArchiveException{
		this(file,1);
	}

	/** 创建制定模式操作打包文件 */
	public XdaArchive(File file,int mode) throws IOException,ArchiveException{
		// Mode bits: 1 opens read-only and parses the index; bits 2 or 4 also ask the security
		// manager for delete permission; any mode without bit 1 opens read-write.
		String filename = file.getPath();
		//先进性安全检查
		SecurityManager security = System.getSecurityManager();
		if(security!=null){
			security.checkRead(filename);
			if((mode & 4) != 0||(mode & 2) != 0){
				security.checkDelete(filename);
			}
		}
		//验证指定的文件存在,打开读取模式的归档文件
		if((mode & 1) == 1){
			// A missing file in read mode gives an object with no entries and no open file.
			if(!file.exists()){
				return ;
			}
			this.file = new ArchiveFile(file,"r");
			this.readHeader();
		}else{
			// Read-write mode does not parse existing contents, so the entry list starts empty and
			// save writes from the file's current position.
			if(!file.exists()){
				File parent = file.getParentFile();
				if(parent != null){
					parent.mkdirs();
				}
				file.createNewFile();
			}
			//以读写模式打开归档文件
			this.file = new ArchiveFile(file,"rw");
		}

	}
	/**
	 * 读取文件头并获取包内容列表
	 * @throws IOException
	 * @throws ArchiveException
	 */
	private void readHeader() throws IOException,ArchiveException{

		//先读取14个单节文件头
		byte[] buf = new byte[14];
		// Header layout: 14-byte magic, major and minor version bytes, a 4-byte entry count, a
		// string-table-type byte, an offset-size byte, then the first index block offset in
		// offsetSize bytes.
		file.readFully(buf);
		this.magic = new String(buf);

		this.versionMajor = file.readByte();
		this.versionMinor = file.readByte();
		this.entryCount = file.readInt();
		this.stringTableType = file.readByte();
		this.offsetSize = file.readByte();
		// A zero width is treated as 4 so the offset read below still consumes 4 bytes.
		if(this.offsetSize == 0){
			offsetSize = 4;
		}
		//读取偏移量
		long entryOffset = 0;
		if(this.offsetSize == 2){
			entryOffset = file.readUnsignedShort();
		}else if(offsetSize == 8){
			entryOffset = file.readLong();
		}else{
			entryOffset = file.readInt();
		}
		// An offset of 0 means the archive has no index, and the entry list stays empty.
		if(entryOffset!=0){
			this.readEntryTable(entryOffset);
		}
	}
	/**
	 * 读取Entry块用头:
	 *  1.验证签名于校签和
	 *  2.读取压缩的针对流的表
	 */
	private void readEntryTable(long eoffset) throws IOException,ArchiveException{
		file.seek(eoffset);
		byte[] c = new byte[4];
		file.readFully(c);
		//验证Entry块"Entry"标志
		if(!new String(c).equals("C.En")){
			throw new ArchiveException("无效的Entry at"+eoffset);
		}
		// Block layout after the "C.En" signature: total block length, data-block offset and
		// next-block offset (each offsetSize wide for the two offsets), a flag byte, a 16-byte MD5
		// and the name table length.
		int esize = file.readInt();
		long blockOffset =0,nextEntry = 0;
		if(offsetSize == 2){
			blockOffset = file.readUnsignedShort();
			nextEntry = file.readUnsignedShort();
		}else if(offsetSize == 8){
			blockOffset = file.readLong();
			nextEntry = file.readLong();
		}else{
			blockOffset = file.readInt();
			nextEntry = file.readInt();
		}
		byte flags = file.readByte();
		byte[] checksum = new byte[16];
		file.readFully(checksum);
		int compressedHeader = file.readInt();
		//验证document摘要
		long pos = file.getFilePointer();
		// The entry-table length is what remains of the block after its fixed fields and the name
		// table; with 4-byte offsets the fixed part is 37 bytes, so esize 137 and compressedHeader
		// 40 give 137 - 40 - 37 = 60.
		int compressedStream = (int)(esize-compressedHeader-pos+eoffset);
		try{
			//根据MD5算法创建校验值
			MessageDigest md = MessageDigest.getInstance("MD5");
			//读取压缩标题信息
			byte[] b = new byte[compressedHeader];
			file.readFully(b);
			md.update(b);
			//读取压缩the data stream表
			b = new byte[compressedStream];
			file.readFully(b);
			md.update(b);
			b = null;
			//文件数据摘要
			byte[] newsum = md.digest();
			// The stored digest must equal MD5 of the name table followed by the entry table, byte
			// for byte, or the block is rejected before any of it is parsed.
			for(int i=0;i<16;i++){
				if(checksum[i] != newsum[i]){
					throw new ArchiveException("无效的Entry at"+eoffset+".错误的数据摘要.");
				}
			}
		}catch(NoSuchAlgorithmException e){
			throw new ArchiveException("未安装MD5算法，请检查您的jce是否安装正确");
		}
		//对数据流的缓冲区输入流
		file.seek(pos);
		// The segment stream caps reads at the name table's length, so inflation cannot run into
		// the entry table; flag bit 1 marks the name table as deflated.
		InputStream in = new SegmentInputStream(file,compressedHeader);
		//如果flags 1,解压缩表压缩。
		if((flags & 1)==1){
			in = new InflaterInputStream(in);
		}
		//先读取表头信息
		int ecount = StreamCodec.readPackedInt(in);
		Map<String, String> names = new HashMap<String, String>();
		StringBuffer id = new StringBuffer();
		//遍历索引ID ->
		for(int i =0;i<ecount;i++){
			// The four packed ids are joined as decimal text to form the map key that rows in the
			// entry table use to find their name.
			id.append(StreamCodec.readPackedInt(in));
			id.append(StreamCodec.readPackedInt(in));
			id.append(StreamCodec.readPackedInt(in));
			id.append(StreamCodec.readPackedInt(in));
			String name = StreamCodec.readPackedString(in);
			names.put(id.toString(), name);
			id.delete(0, id.length());
		}
		id = null;
		in.close();
		in =null;
		//下一步data stream部分
		in = new SegmentInputStream(file,compressedStream);
		//如果该标志为2，解压缩the data stream
		if((flags & 2)==2){
			in = new InflaterInputStream(in);
		}
		// Rows are read with the same id scheme, only the offset delta's width changing with
		// offsetSize; ecount from the name table also sets how many rows are read.
		if(offsetSize == 2){
			while(ecount-->0){

				int type = in.read();
				int delta = StreamCodec.readPackedShort(in);
				id = new StringBuffer();
				id.append(StreamCodec.readPackedInt(in));
				id.append(StreamCodec.readPackedInt(in));
				id.append(StreamCodec.readPackedInt(in));
				id.append(StreamCodec.readPackedInt(in));
				// A row whose id has no name in the table gets a null name from the map.
				String name = names.get(id.toString());
				id= null;
				//创建并添加entry
				ArchiveEntry2 entry = new ArchiveEntry2();
				entry.setStatus(type&0xf);
				// Entry offsets are stored relative to the data block, so blockOffset 500 and
				// delta 4 give absolute offset 504.
				entry.setOffset(delta+blockOffset);
				entry.setName(name);
				entries.add(entry);
			}
		}else if(offsetSize == 8){
			while(ecount-->0){

				int type = in.read();
				long delta = StreamCodec.readPackedLong(in);
				id = new StringBuffer();
				id.append(StreamCodec.readPackedInt(in));
				id.append(StreamCodec.readPackedInt(in));
				id.append(StreamCodec.readPackedInt(in));
				id.append(StreamCodec.readPackedInt(in));
				String name = names.get(id.toString());
				id= null;
				//创建并添加entry
				ArchiveEntry2 entry = new ArchiveEntry2();
				entry.setStatus(type&0xf);
				entry.setOffset(delta+blockOffset);
				entry.setName(name);
				entries.add(entry);
			}
		}else{
			while(ecount-->0){

				int type = in.read();
				int delta = StreamCodec.readPackedInt(in);
				id = new StringBuffer();
				id.append(StreamCodec.readPackedInt(in));
				id.append(StreamCodec.readPackedInt(in));
				id.append(StreamCodec.readPackedInt(in));
				id.append(StreamCodec.readPackedInt(in));
				String name = names.get(id.toString());
				id= null;
				//创建并添加entry
				ArchiveEntry2 entry = new ArchiveEntry2();
				entry.setStatus(type&0xf);
				entry.setOffset(delta+blockOffset);
				entry.setName(name);
				entries.add(entry);
			}
		}
		in.close();
		in = null;
		checksum =null;
		names.clear();
		names = null;
		//看，是否有另一个entry块
		if(nextEntry!=0){
			// Blocks form a chain through nextEntry, and each one appends its entries to the same
			// list in file order.
			readEntryTable(nextEntry);
		}
	}
	/**
	 * Seeks to the entry's header, reads its status byte and size, collects the bytes before the
	 * 0xFF marker into the entry, and hands the entry the file plus the position just past the
	 * marker to build its data stream.
	 */
	public InputStream openEntry(ArchiveEntry2 entry) throws IOException, ArchiveException {
		if(entry==null)return null;
		file.seek(entry.getOffset());
		//读取条目头部的类型和大小
		entry.setStatus(file.readByte());
		if(offsetSize == 2){
			entry.setSize(file.readUnsignedShort());
		}else if(offsetSize == 8){
			entry.setSize(file.readLong());
		}else{
			entry.setSize(file.readInt());
		}
		//读取直到结束符-1为止的字节
		byte i = 0;
		// The 0xFF byte written by save reads back as -1 and ends this variable-length part of the
		// entry header.
		while((i = file.readByte())!= -1){
			entry.appendByte(i);
		}
		long pos = file.getFilePointer();
		return entry.openStream(file,pos);
	}
	/**
	 * 这不是一种高效的方法 如果性能是一个问题，尝试openEntry（）方法
	 */
	public InputStream getEntryStream(String name) {
		//防止\\ 以及/
		name = name.replace("\\", "/");
		//首先吧它变成了一个ArchiveEntry2对象，再读取
		Enumeration<ArchiveEntry2> entryEnum = getEntries();
		ArchiveEntry2 entry = null;
		while(entryEnum.hasMoreElements()){
			ArchiveEntry2 tmp = entryEnum.nextElement();
			// Both sides are normalized to forward slashes, so "a\\b" finds an entry stored as
			// "a/b"; the first match in list order wins.
			if(tmp.getName().replace("\\", "/").equals(name)){
				entry = tmp;
				break;
			}
		}
		if(entry==null){
			return null;
		}
		InputStream in = null;
		// I/O and format errors are printed and turned into a null return, the same as a name that
		// is not found.
		try{
			in = openEntry(entry);
		}catch(IOException e){
			e.printStackTrace();
		}catch(ArchiveException e){
			e.printStackTrace();
		}
		return in;
	}

	/**
	 * 此方法生成信息
	 * 用于将XDA状态为字符串
	 * 它返回一个字符串
	 */
	@Override
	public String toString(){
		StringBuffer s = new StringBuffer();
		s.append("XDA文件打包格式."+"规范："+magic.trim()+",版本："+versionMajor+"."+versionMinor+
				",entry数："+entryCount+",文字表类型"+stringTableType);
		// Appends one describe() line per entry, in list order, after the header summary.
		for(int i=1;i<=entries.size();i++){
			ArchiveEntry2 entry = entries.get(i-1);
			s.append("\n"+entry.describe());
		}
		return s.toString();
	}

	/**
	 * 该方法返回归档文件中所有条目的枚举。<br>
	 */
	public Enumeration<ArchiveEntry2> getEntries() {
		return entries.elements();
	}

	/**
	 * 此方法将文件名参数转换为文件，<br>
	 * 然后调用 addPath(File).
	 */
	public void addPath(String filename) throws FileNotFoundException {
		addPath(new File(filename));
	}

	/** 指定文件将被添加到文档。 <br>
	 * 这些文件将存储相对于<br>
	 * 会参考它的指定文件添加平等文件
	 * 目前目录，而指定的文件<br>
	 * 为目录，文件的相对路径<br>
	 * 将被视为根目录内文件的内容<br>
	 */
	public void addPath(File file) throws FileNotFoundException{
		//如果它是一个文件，而不是一个目录:
		if(file.isFile()){
			// A single file is stored under its bare name with a leading separator, such as
			// "/notes.txt" on a system using "/".
			addEntry(File.separator+file.getName(),new FileInputStream(file));
		}else{
			//这是一个目录，所以我们需要添加所有的文件和
			File[] files = file.listFiles();
			if(files == null)return;
			for(int i=0;i<files.length;i++){
				if(files[i].isFile()){
					addEntry(File.separator+files[i].getName(),new FileInputStream(files[i]));
				}else{
					//这是一个子目录，添加所有文件的目录
					addNested(file,files[i]);
				}
			}
		}
	}
	/**为给定的stream新增一个新的ArchiveEntry2*/
	public void addEntry(String path,InputStream in){
		// Status 1 marks a new entry; the global flags are copied now, so setFlags called later
		// does not change entries already added. The stream stays open until save reads and closes
		// it.
		ArchiveEntry2 entry = new ArchiveEntry2(path);
		entry.setStatus(1);
		entry.setFlags(flags);//设置标志等全局
		entry.setStream(in);
		entries.add(entry);
	}

	/**
	 * 添加递归文件。 <br>
	 * 这将添加一个新的ArchiveEntry2对于
	 * 指定文件的递归，<br>
	 * 同时文件路径相对父<br>
	 * 目录文件被添加到归档文件结构。<br>
	 */
	public void addNested(File parent,File entry) throws FileNotFoundException{
		//如果它是一个文件，而不是一个目录:
		if(entry.isFile()){
			// The name is the absolute path with the parent's path cut off, so parent /data and
			// file /data/a/b.txt give "/a/b.txt".
			addEntry(entry.getAbsolutePath().substring(parent.getAbsolutePath().length()), new FileInputStream(entry));
		}else{
			//这是一个目录，所以我们需要添加所有的文件和
			File[] files = entry.listFiles();
			if(files == null)return;
			for(int i=0;i<files.length;i++){
				if(files[i].isFile()){
					addEntry(files[i].getAbsolutePath().substring(parent.getAbsolutePath().length()),
							new FileInputStream(files[i]));
				}else{
					//这是一个子目录，添加所有文件的目录
					addNested(parent,files[i]);
				}
			}
		}
	}

	/**
	 * 将这个archive-entry标记为一个已被删除。<br>
	 * @param name archive-entry to be marked deleted
	 */
	public void markDeleted(String name){
		for(int i=0;i<entries.size();i++){
			ArchiveEntry2 entry = entries.get(i);
			// Names are compared exactly, without the slash normalization of getEntryStream; every
			// entry with that name gets status 4.
			if(entry.getName().equals(name)){
				entry.setStatus(4);
			}
		}
	}
	/**
	 * 校验包中entry块的签名和摘要，并读取每个条目的头部。
	 */
	public boolean verify()throws IOException,ArchiveException{
		// The header is 14 + 1 + 1 + 4 + 1 + 1 bytes plus the offset field: 26 with 4-byte
		// offsets, 24 with 2-byte ones and 30 with 8-byte ones.
		long headerLength = 26;
		if(offsetSize == 2){
			headerLength = 24;
		}else if(offsetSize == 8){
			headerLength = 30;
		}
		// The first index block is taken to start right after the header, as writeHeader lays it
		// out, rather than at the offset stored in the header.
		verifyEntry(headerLength);
		for(int i=0;i<entries.size();i++){
			ArchiveEntry2 entry = entries.get(i);
			//读取条目头部
			readEntryHeader(entry);
		}
		return true;
	}
	/**
	 * 读取条目的头部并让条目读取其描述信息。<br>
	 * @param entry entry-item
	 * @throws IOException i/o error
	 * @throws ArchiveException error in class format
	 */
	private void readEntryHeader(ArchiveEntry2 entry)throws IOException,ArchiveException {
		//读取条目头部的类型和大小
		file.seek(entry.getOffset());
		// Same header parse as openEntry, except that the entry then reads its descriptor from the
		// file instead of opening a data stream.
		entry.setStatus(file.readByte());
		if(offsetSize == 2){
			entry.setSize(file.readUnsignedShort());
		}else if(offsetSize == 8){
			entry.setSize(file.readLong());
		}else{
			entry.setSize(file.readInt());
		}
		//读取直到结束符-1为止的字节
		byte i= 0;
		while((i=file.readByte())!=-1){
			entry.appendByte(i);
		}
		//数据摘要
		entry.readDescriptor(file);
	}
	/**
	 * 递归校验entry块：签名、摘要以及数据流块的签名。<br>
	 */
	private void verifyEntry(long offset)throws IOException,ArchiveException {
		//首先，检查头块
		file.seek(offset);
		byte[] b = new byte[4];
		file.readFully(b);
		if(!new String(b).equals("C.En")){
			throw new ArchiveException("无效的Entry at"+offset);
		}
		int esize = file.readInt();
		long blockOffset =0,nextEntry = 0;
		if(offsetSize == 2){
			blockOffset = file.readUnsignedShort();
			nextEntry = file.readUnsignedShort();
		}else if(offsetSize == 8){
			blockOffset = file.readLong();
			nextEntry = file.readLong();
		}else{
			blockOffset = file.readInt();
			nextEntry = file.readInt();
		}
		file.readByte();
		byte[] checksum = new byte[16];
		file.readFully(checksum);
		int compressedHeader = file.readInt();
		//校验摘要
		long pos = file.getFilePointer();
		// Same length derivation as in readEntryTable: block length minus fixed fields minus name
		// table.
		int compressedStream = (int)(esize-compressedHeader-pos+offset);
		try{
			//Obtain the MD5 Algorithm and create a basic checksum
			MessageDigest md = MessageDigest.getInstance("MD5");
			//Read in the compressed header information
			b = new byte[compressedHeader];
			file.readFully(b);
			md.update(b);
			//Read in the compressed the data stream table
			b = new byte[compressedStream];
			file.readFully(b);
			md.update(b);
			b = null;
			//Update the documents' checksum
			byte[] newsum = md.digest();
			for(int i=0;i<16;i++){
				if(checksum[i] != newsum[i]){
					throw new ArchiveException("无效的Entry at"+offset+".错误的数据摘要.");
				}
			}
		}catch(NoSuchAlgorithmException e){
			throw new ArchiveException("未安装MD5算法，请检查您的jce是否安装正确");
		}
		//现在追正在找这个流的标题
		file.seek(blockOffset);
		// The data block each index block points to must open with the "C.BS" signature.
		b = new byte[4];
		file.readFully(b);
		//数据流块以"C.BS"签名开头
		if(!new String(b).equals("C.BS")){
			throw new ArchiveException("无效的BitStream at"+blockOffset);
		}
		//查看其他分组
		if(nextEntry!=0){
			// Follows the chain so every block is checked before verify goes on to read entry
			// headers.
			verifyEntry(nextEntry);
		}
	}
	/** 写归档文件的头 */
	private void writeHeader()throws IOException{
		byte[] b = new byte[16];
		b[0] = (byte)'@';
		b[1] = (byte)'X';
		b[2] = (byte)'D';
		b[3] = (byte)'A';
		// Writes the 14-byte magic area: "@XDA" followed by ten zero bytes.
		file.write(b,0,14);
		b[0] = (byte)versionMajor;
		b[1] = (byte)versionMinor;
		// Bytes 2 to 5 fill the 4-byte entry-count field and byte 6 the string-table type.
		b[2] = 1;
		b[3] = 0;
		b[4] = 0;
		b[5] = 0;
		b[6] = 0;
		b[7] = 4;//目前固定使用4
		// Bytes 8 to 11 fill the index-offset field; 26 is the header length with 4-byte offsets,
		// so the index block follows directly.
		b[8] = (byte)26;
		b[9] = 0;
		b[10] = 0;
		b[11] = 0;
		//写入版本、条目数、类型和索引偏移
		file.write(b,0,12);
	}
	/**
	 * 这是一个帮助写出方法存档索引整理（第一部分）。
	 */
	private void writeIndex(long[] offsets)throws IOException,ArchiveException{
		byte[] b = new byte[16];
		// offsets[0] is where the index block starts; it is used later to back-patch fields at
		// fixed distances from it.
		offsets[0] = file.getFilePointer();
		//写一个稀疏的头:await population later
		b[0] = (byte)'C';
		b[1] = (byte)'.';
		b[2] = (byte)'E';
		b[3] = (byte)'n';
		b[4] = 0;
		b[5] = 0;
		b[6] = 0;
		b[7] = 0;
		b[8] = 0;
		b[9] = 0;
		b[10] = 0;
		b[11] = 0;
		b[12] = 0;
		b[13] = 0;
		b[14] = 0;
		b[15] = 0;
		// The 16 bytes cover the signature, block length, data-block offset and next-block offset;
		// next-block stays 0, so save produces a single block.
		file.write(b,0,16);//write an index header dummy
		//1位的标志
		if((flags & 2)==2){
			// Flag bit 1 tells the reader the name table is deflated, which is done below whenever
			// flags has bit 2 set.
			file.writeByte(1);
		}else{
			file.writeByte(0);
		}
		//写入占位摘要和长度，稍后填写
		file.write(b,0,16);file.writeInt(0);//zero sizes provisionally
		// offsets[1] lies 37 bytes after offsets[0]: 16 header bytes, the flag, the 16-byte digest
		// and the 4-byte name-table length.
		offsets[1] = file.getFilePointer();
		OutputStream out = new CountingOutputStream(file);
		//此流是否压缩
		if((flags&2)==2){
			out = new DeflaterOutputStream(out);
		}
		//写出表头
		int ecount = size();
		StreamCodec.writePackedInt(ecount, out);
		//写列表
		for(int i=0;i<ecount;i++){
			ArchiveEntry2 entry = entries.get(i);
			// The ids are (i, 0, 0, 0), giving keys like "1000" for entry 1, the same ids that the
			// row for entry i carries.
			StreamCodec.writePackedInt(i, out);
			StreamCodec.writePackedInt(0, out);
			StreamCodec.writePackedInt(0, out);
			StreamCodec.writePackedInt(0, out);
			StreamCodec.writePackedString(entry.getName(), out);
		}
		//关闭流以写出全部数据
		out.close();
		out = null;
		//Write out the entry-streams table
		offsets[2] = file.getFilePointer();
		for(int i=0;i<ecount;i++){
			ArchiveEntry2 entry = entries.get(i);
			//zero out the offsets provisionally
			file.writeByte(entry.getType()&0xf);//clean flags
			file.writeInt(0);
			file.writeInt(i);
			file.writeInt(0);file.writeInt(0);file.writeInt(0);
		}
		//need to mark an end-of-file of sorts
		file.writeByte(0x0F);
		file.writeInt(0);file.writeInt(0);file.writeInt(0);file.writeInt(0);file.writeInt(0);
		//更新插入到头块的偏移量，因此
		//文件索引
		offsets[3] = file.getFilePointer();
		file.seek(offsets[0]+4);//back in that entry-block!
		//Update the block length and the position of the stream block
		file.writeInt((int)(offsets[3]-offsets[0]));
		file.writeInt((int)offsets[3]);
		//Update the length of the string table
		file.seek(offsets[0]+33);
		file.writeInt((int)(offsets[2]-offsets[1]));
	}
	/**
	 * 保存所有条目的元数据及其数据流。<br>
	 */
	public void save()throws IOException,ArchiveException {
		// Header and index come first so that offsets[3], where the data block begins, is known
		// before any entry bytes are written.
		writeHeader();
		long[] offsets = new long[4];
		//offsets[0]——头
		//offsets[1]-开始字符串表
		//offsets[2]——start of field/entry streams table
		//offsets[3]——start of files
		writeIndex(offsets);
		//到目前为止，我们的版本头是完整的，字符串表
		//Next, output the streams
		file.seek(offsets[3]);
		//数据流块签名
		byte[] b = new byte[]{(byte)'C',(byte)'.',(byte)'B',(byte)'S'};
		file.write(b);
		int ecount = size();
		for(int i=0;i<ecount;i++){
			ArchiveEntry2 entry = entries.get(i);
			// The absolute position is kept on the entry so its header can be rewritten and its
			// relative offset computed below.
			entry.setOffset(file.getFilePointer());
			//编写文件头、类型特定的字段
			file.writeByte(entry.getHeaderFlag());
			file.writeInt(entry.getDataLength());
			// A non-zero flags value adds one byte before the marker, which openEntry collects
			// into the entry as part of its variable header.
			if(flags !=0){
				file.writeByte(flags);
			}
			//CountingOutput流shield流的真实容量和size
			file.writeByte(0xFF);
			// The 0xFF marker ends the entry header; the counter then measures the bytes actually
			// written to the file.
			CountingOutputStream cout = new CountingOutputStream(file);
			OutputStream out = cout;
			//如果压缩标志为真，包起来的countingOutput流
			if(flags !=0){
				// Any non-zero flags value deflates the entry data, while the name table is
				// deflated only when bit 2 is set.
				out = new DeflaterOutputStream(cout);
			}
			//复制每次流的字节，buffer
			byte[] buffer = new byte[1024];
			int read = 0;
			InputStream in = entry.getSourceStream();
			while((read = in.read(buffer))>-1){
				out.write(buffer,0,read);
			}
			in.close();
			in =null;
			//释放源流
			entry.setStream(null);
			//更新对象的数据
			out.close();
			out = null;
			// The size recorded is the count of bytes written to the file, which is the compressed
			// length when deflation is on.
			entry.setSize(cout.getSize());
			//现在返回更新新的偏移量信息
			long rpos = file.getFilePointer();
			// With the size now set, the header flag and length are written again over the
			// placeholders, then writing resumes at the saved position.
			file.seek(entry.getOffset());
			file.writeByte(entry.getHeaderFlag());
			file.writeInt(entry.getDataLength());
			file.seek(rpos);
		}
		//再有，编写stream表和注外加该者的偏移量
		//开始写的条目流表
		file.seek(offsets[2]);
		// Rows are rewritten over the same 21-byte slots, now with offsets relative to offsets[3];
		// an entry written just after the 4-byte signature gets offset 4.
		for(int i=0;i<ecount;i++){
			ArchiveEntry2 entry = entries.get(i);
			//编写更新后的标志信息
			file.writeByte(entry.getType()&0xf);
			//更新文件偏移
			file.writeInt((int)(entry.getOffset()-offsets[3]));
			file.writeInt(i);//index
			file.writeInt(0);file.writeInt(0);file.writeInt(0);
		}
		//计算索引部分的摘要
		try{
			//获取MD5算法
			MessageDigest md = MessageDigest.getInstance("MD5");
			//读取字符串表
			file.seek(offsets[1]);
			// The digest covers the name table [offsets[1], offsets[2]) and then the entry table
			// [offsets[2], offsets[3]), the same two ranges and order the reader hashes.
			byte[] info = new byte[(int)(offsets[2]-offsets[1])];
			file.readFully(info);
			md.update(info);
			//回来阅读表
			info = new byte[(int)(offsets[3]-offsets[2])];
			file.readFully(info);
			md.update(info);
			info = null;
			//将摘要写在档案标题
			byte[] newsum = md.digest();
			// Offset 17 is the digest field: 16 header bytes plus the flag byte.
			file.seek(offsets[0]+17);
			file.write(newsum);
		}catch(NoSuchAlgorithmException e){
			throw new ArchiveException("未安装MD5算法，请检查您的jce是否安装正确");
		}
	}

	/**
	 * 目前不执行任何操作<br>
	 */
	public void flush() {
	}

	/**
	 * 把"存档"的内容到指定目录<br>
	 * 这个方法只是调用extractTo(File)方法<br>
	 */
	public void extractTo(String path)throws IOException,ArchiveException{
		extractTo(new File(path));
	}

	/**
	 * 把"存档"的内容到指定目录<br>
	 * 只是调用了extractMatching（）方法<br>
	 */
	public void extractTo(File path)throws IOException,ArchiveException{
		// Only entries whose normalized name starts with "/" are extracted, which covers names
		// made by addPath and addNested.
		extractMatching(path,"/");
	}

	/**
	 * 把"存档"的一些内容到指定目录 <br>
	 * 这个方法只是只是调用了extractMatching（）方法<br>
	 */
	public void extractMatching(String location,String prefix)
	throws IOException,ArchiveException
	{
		extractMatching(new File(location),prefix);
	}

	/**
	 * 把"存档"的一些内容到指定目录 <br>
	 * 这是一个相当简单的方法 <br>
	 */
	public void extractMatching(File location,String prefix)
	throws IOException,ArchiveException
	{
		//统一使用"/"作为分隔符
		prefix = prefix.replace("\\", "/");
		Enumeration<ArchiveEntry2> entryEnum = getEntries();
		File outfile =null;
		InputStream in = null;
		while(entryEnum.hasMoreElements()){
			//抓取一个条目
			ArchiveEntry2 entry = entryEnum.nextElement();
			//测试前缀
			if(entry.getName().replace("\\", "/").startsWith(prefix)){
				in = openEntry(entry);
				// The output path uses the raw entry name appended to the target directory, so
				// "/a/b.txt" under /out becomes /out/a/b.txt.
				outfile = new File(location.getAbsolutePath()+entry.getName());
				// An entry such as "/../x" resolves outside the target directory and aborts the
				// extraction with an exception, after its stream is closed.
				if(!isWithin(location,outfile)){
					in.close();
					in = null;
					throw new ArchiveException("无效的条目名称："+entry.getName());
				}
				ensureDirectory(outfile.getParentFile());
				if(!outfile.exists()){
					outfile.createNewFile();
				}
				OutputStream out = new FileOutputStream(outfile);
				byte[] buffer = new byte[1024];
				int read = 0;
				// Copying stops at the first read returning 0 or -1.
				while((read = in.read(buffer))>0){
					out.write(buffer,0,read);
				}
				out.close();
				out = null;
				in.close();
				in = null;
			}
		}
	}

	/** 判断目标文件是否位于指定目录之内 */
	private boolean isWithin(File base,File target)throws IOException{
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// Appending the separator makes base /out reject /out2/x, which a plain prefix test on
		// "/out" would accept.
		if(!basePath.endsWith(File.separator)){
			basePath = basePath + File.separator;
		}
		return targetPath.startsWith(basePath);
	}

	/** 递归创建目录，目录已存在或创建成功时返回true <br>
	 */
	private boolean ensureDirectory(File location){
		if(location.exists()){
			return true;
		}else{
			// Missing parents are created from the top down; the result is false when any mkdir
			// fails.
			if(ensureDirectory(location.getParentFile())){
				return location.mkdir();
			}
		}
		return false;
	}

	/**
	 * 此方法返回所有条目的数目
	 * @return number of entries
	 */
	public int size(){
		return entries.size();
	}

	public int getEntryCount() {
		// Count read from the header, not the number of entries in the list.
		return entryCount;
	}
	/**
	 * 关闭归档文件并释放其资源。
	 */
	public void close()throws IOException{
		// After closing, the file reference is cleared, so methods that read or write the archive
		// cannot be used on this object again.
		file.close();
		file = null;
	}

	public int getFlags() {
		return this.flags;
	}

	public void setFlags(int flags) {
		// Affects entries added afterwards, and save's compression choices when it runs.
		this.flags = flags;
	}


}
