/*
 * Opens an XDA archive file as a package whose edits go to a cache file beside it. The constructor
 * rejects paths that are not files, sets up the cache file named ~$ plus the file name, opens the
 * archive and fills the inherited entry list with its entry names. openEntry then reads original
 * content straight from the archive. close runs the inherited close, closes the archive and
 * deletes the cache file.
 */
package ralleza.office.io;

import ralleza.office.clipboard.StreamStore;
import xda.archive.ArchiveEntry2;
import xda.archive.ArchiveException;
import xda.archive.XdaArchive;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public class XDAFileDataPackage extends ZipPackage {
    private XdaArchive archive = null;
    private File cacheFile;

    public XDAFileDataPackage(String path)throws IOException, ArchiveException{
        super(true);
        File file = new File(path);
        if(!file.isFile())
            throw new IOException("given path is not a file!");
        // For C:/dir ms/test.zip the cache file is C:\dir ms\~$test.zip on Windows; taking the
        // parent of the absolute file also works when path has no directory part.
        String cacheFileName = file.getAbsoluteFile().getParent().concat(File.separator + "~$" + file.getName());
        cacheFile = new File(cacheFileName);
        
        super.setStorage(new StreamStore(cacheFileName));
        if(archive == null){
            archive = new XdaArchive(path);
            // The inherited list is replaced, not merged, and backslashes in archive names become
            // slashes, so every listed name uses /.
            this.entries.clear();
            Enumeration<ArchiveEntry2> enu = archive.getEntries();
            while(enu.hasMoreElements()){
                ArchiveEntry2 entry = enu.nextElement();
                String key = entry.getName();
                key = key.replace("\\", "/");
                entries.add(key);
            }
        }
    }

    @Override
    protected InputStream openEntry(String entryName) throws IOException {
        // The name goes to the archive unchanged, with no slash added or swapped, unlike
        // XDADataSourse.openSource.
        return archive.getEntryStream(entryName);
    }
    

    @Override
    public void close() throws IOException {
        // Storage and archive are closed first so the cache file can be deleted; a failed delete
        // throws after the package is already closed.
        super.close();
        archive.close();
        if(!cacheFile.delete())
            throw new IOException("delete cache file failed");
    }

    public static void main(String []argv){
        try {
            // Manual run on a fixed file. It lists every entry with its available byte count,
            // writes a new entry, removes and rewrites one, writes the _1 entry, lists again, then
            // saves to a new zip and closes, which also removes the cache file.
            OpcPackage dpk = new XDAFileDataPackage("C:/dir ms/test.zip");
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
        } catch (ArchiveException ex) {
            ex.printStackTrace();
        }
    }    
}
