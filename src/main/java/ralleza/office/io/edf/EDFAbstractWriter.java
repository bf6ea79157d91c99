/*
 * Base for writers that serialize a document to a path, a file or a stream. The path and file
 * overloads wrap their target and pass it on to the abstract stream save, which each subclass
 * implements; a subclass may override the file step instead, as EDFDIAWriter does. It also carries
 * the same trial check as the reader base and an ignoreSign flag.
 */
package ralleza.office.io.edf;

import ralleza.office.io.ProgressNotifier;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class EDFAbstractWriter extends ProgressNotifier{
	
	protected static Log log = LogFactory.getLog(EDFAbstractWriter.class);
	private static long trialExpiry=1363445573195L;//试用到期时间
	private String registCode = null;//注册码
	protected boolean isRegisted(){
		return registCode!=null?true:System.currentTimeMillis()<trialExpiry;
	}

	/**
	 * 从给定的路径获取文件输出流。
	 * @param file
	 * @return
	 * @throws FileNotFoundException
	 */
	protected FileOutputStream getFileStream(File file) throws FileNotFoundException{
		FileOutputStream fileoutputstream = new FileOutputStream(file);
		return fileoutputstream;
	}
	
	/**
	 * 关闭输出流。
	 * @param fileoutstream
	 * @throws IOException 
	 */
	protected void closeStream(OutputStream fileoutstream) throws IOException{
		fileoutstream.close();
	}
	
	/**
	 * 文档保存到给定路径。
	 * @param path
	 * @throws Exception
	 */
	public void save(String path) throws Exception{
		// The String becomes a File, the File becomes a FileOutputStream, and that stream reaches
		// save(OutputStream).
		save(new File(path));
	}
	
	/**
	 * 文档保存到给定文件。
	 * @param path
	 * @throws Exception
	 */
	public void save(File path) throws Exception{
		// The stream opened here is handed off, and closing it is left to the stream save;
		// EDFOFDWriter closes it by default.
		save(new FileOutputStream(path));
	}
	
	/**
	 * <b>作为各具体写出类的重载实现方法。</b>
	 * @param outputStream
	 * @throws Exception
	 */
	public abstract void save(OutputStream outputStream) throws Exception;
	
	/**
	 * Defaults to true, and is only stored and read in this class.
	 */
	private boolean ignoreSign=true;

	public void setIgnoreSign(boolean ignoreSign) throws Exception {
		this.ignoreSign = ignoreSign;
	}

	public boolean getIgnoreSign(){
		return ignoreSign;
	}

}
