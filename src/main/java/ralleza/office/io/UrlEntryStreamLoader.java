/*
 * Reads entries of a packaged file held on an HTTP server, one GET request per action, with the
 * action, file and entry passed as query parameters. isCacheable asks the server whether an entry
 * exists, and openSource downloads it and records its length in the given ResourceInfo.
 */
package ralleza.office.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * URL 包内资源流装载器
 */
public class UrlEntryStreamLoader extends TempFileCache
{
	/** 检查包项是否存在 */
	public static final String CONTAINS_ACT = "contains";
	
	/** 加载包项 */
	public static final String LOAD_ACT = "load";
	
	/** 关闭包 */
	public static final String CLOSE_ACT = "close";
	
	/** 获取包项文件长度 */
	public static final String FILESIZE_ACT = "filesize";
	
	private String serverUrl;
	private String fileName;
	
	public UrlEntryStreamLoader(String serverUrl,String fileName)
	{
		this.serverUrl = serverUrl;
		this.fileName = fileName;
	}
	
	/**
	 * A null or empty act becomes "load". Both names are URL-encoded as UTF-8, so file "a b.ofd"
	 * and entry "Doc_0/Content.xml" give serverUrl +
	 * "?act=load&file=a+b.ofd&entry=Doc_0%2FContent.xml".
	 */
	String buildUrl(String act,String entry) throws IOException
	{
		if( act == null || act.length() == 0 ) {
			act = LOAD_ACT;
		}
		return  serverUrl + "?act="+act+"&file=" + URLEncoder.encode(fileName,"utf-8") + "&entry=" + URLEncoder.encode(entry,"utf-8");
	}

	@Override
	public boolean isCacheable(String entryName) 
	{
		try {
			// Only a response body equal to "true", in any case, counts as present. An IOException
			// is printed and reported as false.
			return "true".equalsIgnoreCase(readStreamAsString(fetchEntry(CONTAINS_ACT,entryName,null),"utf-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected InputStream openSource(String entryName,ResourceInfo info) throws IOException 
	{
		return fetchEntry(LOAD_ACT,entryName,info);
	}
	
	/**
	 * Reads to the end in 8 KB chunks and decodes once at the end, so multibyte characters split
	 * across chunks decode correctly.
	 */
	private static String readStreamAsString(InputStream in,String encoding) throws IOException 
	{
		ByteArrayOutputStream temp = new ByteArrayOutputStream();
		
		// Copy 
		int count;
		byte[] bytes = new byte[8192];
		while (-1 != (count = in.read(bytes))) {
		   temp.write(bytes, 0, count);
		}
		
		return  new String(temp.toByteArray(),encoding);
	}

	private InputStream fetchEntry(String act,String entryName,TempFileCache.ResourceInfo info) throws IOException 
	{
		// 发送GET请求
        URL url = new URL(buildUrl(act,entryName));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // 获取响应状态码
        int http_code = connection.getResponseCode();
        // 打印响应状态码
        if (http_code != HttpURLConnection.HTTP_OK) {
            System.out.println("请求响应: " + http_code);
        }
        // A non-200 status is only printed. For codes of 400 and above, getInputStream then throws
        // IOException.
        InputStream in = connection.getInputStream();
        if( info != null ) {
        	// If the response has no Content-Length header, getHeaderField returns null and
        	// parseInt throws NumberFormatException.
        	info.size = Integer.parseInt(connection.getHeaderField("Content-Length"));
        }
        return in;
	}
}
