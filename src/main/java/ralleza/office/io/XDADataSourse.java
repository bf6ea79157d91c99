/*
 * Serves resources out of an XDA archive, opened at construction, through the TempFileCache
 * interface. Before consulting the archive, openSource and isCacheable both turn backslashes into
 * slashes and add a leading slash. clear releases the inherited cache first and then closes the
 * archive.
 */
package ralleza.office.io;

import xda.archive.ArchiveEntry2;
import xda.archive.ArchiveException;
import xda.archive.XdaArchive;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public class XDADataSourse extends TempFileCache {
    private XdaArchive archive = null;
    public XDADataSourse(String xdafile)throws IOException, ArchiveException{
        archive = new XdaArchive(xdafile);
    }
    
    @Override
    public InputStream openSource(String uri, ResourceInfo resInfo) throws IOException {
        uri = uri.replace("\\", "/");
        if(!uri.startsWith("/"))
            uri = "/" + uri;
        return archive.getEntryStream(uri);
    }

    
    @Override
    public void clear() throws IOException {
        super.clear();
        archive.close();
    }    
    
    @Override
    public boolean isCacheable(String uri) {
        uri = uri.replace("\\", "/");
        if(!uri.startsWith("/"))
            uri = "/" + uri;
        // Matching is by prefix, so a directory-like URI such as /Doc_1 counts as cacheable when
        // any entry lies under it. Entry names get only the slash swap, so they match only if they
        // already start with a slash.
        Enumeration<ArchiveEntry2> enu = archive.getEntries();
        while(enu.hasMoreElements()){
            String key = enu.nextElement().getName();
            key = key.replace("\\", "/");
            if(key.startsWith(uri))
                return true;
        }
        return false;
    }

    public static void main(String[] args) throws IOException {
        try{
            XDADataSourse src = new XDADataSourse("D:\\公文样例.ofd");
            InputStream in = src.getCachedStream("/__main.xml");
            System.out.println(in.available());
            in.close();
            in = src.getCachedStream("Doc_1/Document.xml");
            System.out.println(in.available());
            in.close();
            src.clear();
        }catch(Exception e){
            
        }
    }

}
