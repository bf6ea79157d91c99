/*
 * Presents one file held on an HTTP server as a package, with a MemoryStreamStore set as its
 * storage. contains first asks the inherited package and calls the server only when that says no,
 * sending act=contains and reading a true/false reply. openEntry sends act=load and returns the
 * response body as the entry stream. For each request, buildUrl forms the URL from serverUrl, the
 * act and the URL-encoded file and entry names; openStream sends it, and writeToStorage drains a
 * reply into a string.
 */
package ralleza.office.io;

import ralleza.office.clipboard.MemoryStreamStore;
import ralleza.office.io.TempFileCache.ResourceInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WebDataPackage extends ZipPackage {
    /**
     * The ACT_ values are what buildUrl places, unencoded, in the act query parameter of a
     * request.
     */
    public static final String ACT_CONTAINS = "contains";
    public static final String ACT_LOAD = "load";
    public static final String ACT_CLOSE = "close";
    public static final String ACT_FILESIZE = "filesize";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_AUTHORITY = "authority";
    public static final String ACT_ADD = "add";
    public static final String ACT_UPDATE = "update";
    public static final String KEY_MESSAGE = "message";
    private String serverUrl;
    private String fileName;
    
    public WebDataPackage(String url, String fname)throws IOException{
        super(true);
        super.setStorage(new MemoryStreamStore(16 * 1024 * 1024));
        this.serverUrl = url;
        this.fileName = fname;
    }

    @Override
    public boolean contains(String entryName) {
        // An entry the inherited package already reports as present is answered without any
        // network call.
        if (super.contains(entryName))
            return true;
        try {
            boolean brs = false;
            InputStream in = this.openStream(ACT_CONTAINS, entryName, null);
            // The reply counts as yes only when its whole body equals "true", ignoring case;
            // nothing is trimmed, so a body of "true" followed by a newline reads as no.
            String str = writeToStorage(in, "utf-8");
            if (str != null && "true".equalsIgnoreCase(str))
                brs = true;
            return brs;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    @Override
    protected InputStream openEntry(String entryName) throws IOException {
        // The ResourceInfo is only a holder that openStream fills from Content-Length; its size is
        // not kept after this call.
        return this.openStream(ACT_LOAD, entryName, new ResourceInfo());
    }
    
    @Override
    public void close() throws IOException {
        super.close();
    }
    
    private String buildUrl(String act, String entryName)throws IOException{
        if(act == null || act.length() == 0)
            act = ACT_LOAD;
        return serverUrl + "?act=" + act + "&file=" + URLEncoder.encode(fileName, "utf-8") 
                + "&entry=" + URLEncoder.encode(entryName, "utf-8");
    }
    
    private InputStream openStream(String act, String entryName, ResourceInfo info)throws IOException{
        InputStream in = null;
        String url = buildUrl(act, entryName);
        URL website;
        HttpURLConnection conn = null;
        website = new URL(url);
        conn = (HttpURLConnection) website.openConnection();
        // A status other than 200 is only printed. For a status of 400 or above, the
        // getInputStream call below throws, as HttpURLConnection does for error replies, so the
        // caller gets an IOException.
        int code = conn.getResponseCode();
        if(code != HttpURLConnection.HTTP_OK){
            System.out.println("请求响应: " + code);
        }
        in = conn.getInputStream();
        // When a holder is given, the reply must carry a numeric Content-Length header; it becomes
        // the holder's size as an int.
        if(info != null)
            info.size = Integer.parseInt(conn.getHeaderField("Content-Length"));
        return in;
    }
    
    /**
     * Reads the stream to its end in 8192-byte chunks and decodes all bytes at once with enc, so a
     * multi-byte character split across chunks still decodes whole; the stream is left open.
     */
    private static String writeToStorage(InputStream in, String enc) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        int bsize = 8192;
        byte buffer[] = new byte[bsize];
        int rs = -1;
        while((rs = in.read(buffer)) != -1)
            bout.write(buffer, 0, rs);
        return new String(bout.toByteArray(), enc);
    }
    
    public static void main(String []argv){
        try {
            // Manual run against a local server. It lists every entry with its available byte
            // count, writes a new entry, removes and rewrites one, writes the _1 entry, lists
            // again, then saves the package as a zip file and closes it.
            OpcPackage dpk = new WebDataPackage("http://localhost:8087/ralleza-content-server/res.do", "merge_ot.ofd");
            for(String key : dpk.entries()){
                System.out.print(key);
                InputStream in = dpk.readEntry(key);
                if(in != null)
                    System.out.println(" size = " + in.available());
                else
                    System.out.println(" in = null");
            }
            String msg = "Hello,world!";
            byte []bmsg = msg.getBytes();
            
            dpk.writeEntry(new ByteArrayInputStream(bmsg), "Test/test.txt");
            
            System.out.println("###########");
            
            dpk.removeEntry("Doc_0/Tag_OfficeDoc.xml");
            msg = "Doc_0/Tag_OfficeDoc.xml,Doc_0/Tag_OfficeDoc.xml,Doc_0/Tag_OfficeDoc.xml";
            bmsg = msg.getBytes();
            if(!dpk.writeEntry(new ByteArrayInputStream(bmsg), "Doc_0/Tag_OfficeDoc.xml")){
                //添加之前，看看条目是否存在，如果存在，会添加失败
                dpk.writeEntry(new ByteArrayInputStream(bmsg), "Doc_0/Tag_OfficeDoc_1.xml");
            }
            //覆盖测试
            msg = "Doc_0/Tag_OfficeDoc.xml";
            bmsg = msg.getBytes();
            dpk.writeEntry(new ByteArrayInputStream(bmsg), "Doc_0/Tag_OfficeDoc_1.xml");
            
            for(String key : dpk.entries()){
                System.out.print(key);
                InputStream in = dpk.readEntry(key);
                if(in != null)
                    System.out.println(" size = " + in.available());
                else
                    System.out.println(" in = null");
            }
            
            dpk.save(new FileOutputStream("C:/dir ms/test-new.zip"));
            dpk.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
