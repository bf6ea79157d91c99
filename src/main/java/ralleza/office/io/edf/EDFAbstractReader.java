/*
 * Base for readers that fill an EDFDocument: a subclass builds the document and stores it through
 * setDocument, then callers run read() and getDocument(). It also holds the read mode that
 * subclasses consult, a registration check, and an embedded-image hook that readers call after
 * parsing.
 */
package ralleza.office.io.edf;

import office.dom.edf.EDFDocument;
import ralleza.office.io.ProgressNotifier;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * edf阅读器基类 提供统一的方式进行读取:
 * <	
 *   EDFAbstractReader reader = ...;
 * 	 reader.read();
 *   EDFDocument document = reader.getDocument();
 * >
 */
public abstract class EDFAbstractReader extends ProgressNotifier{
	
	protected static Log log = LogFactory.getLog(EDFAbstractReader.class);
	private static long trialExpiry=1363445573195L;//试用到期时间
	private String registCode = null;//注册码
	protected boolean isRegisted(){
		// A set registration code always counts as registered; otherwise the check passes only
		// while the current clock time is below trialExpiry.
		return registCode!=null?true:System.currentTimeMillis()<trialExpiry;
	}
	
	//用于输出的edfDocument的对象
	private EDFDocument document;
	public EDFDocument getDocument() {
		return document;
	}
	protected void setDocument(EDFDocument document){
		this.document = document;
	}
	
	public static final int MODE_BASIC = 0;
	public static final int MODE_LAYOUT = 1;
	public static final int MODE_CONTENT = 2;
	public static final int MODE_FULL = 3;
	public static final int MODE_EMBED = 4;
	
	public static final int MODE_SKIP = 5;
	
	/**
	 * Starts at MODE_BASIC; EDFOFDReader runs the image hook on each document for every mode
	 * except MODE_FULL.
	 */
	private int readMode = MODE_BASIC;
	
	/**
	 * 获取读取模式
	 * @return
	 */
	public int getReadmode(){
		return readMode;
	}
	
	/**
	 * 读取操作，返回0表示正确，返回非0，打开异常
	 * @return
	 */
	public abstract int read() throws IOException;
	
	/** 
	 * 清理打开的资源
	 */
	public void cleanup() throws IOException{}
	
	public void convertEmbedImage(){
		convertEmbedImage(document);
	}
	
	protected void convertEmbedImage(EDFDocument document){
		// Returns at once on a null document; for a non-null document this base body does nothing
		// either.
		if(document==null)
			return;
	}
	
}
