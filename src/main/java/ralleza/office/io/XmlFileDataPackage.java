/*
 * Builds a package around a file path, with a cache file beside that file as its storage and no
 * archive behind it. Unlike the other file packages, the constructor reads nothing from the file
 * and leaves the inherited entries as they are, and openEntry yields null for every name. close
 * runs the inherited close and then deletes the cache file, throwing if the delete fails.
 */
package ralleza.office.io;

import ralleza.office.clipboard.StreamStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class XmlFileDataPackage extends ZipPackage {
    private File cacheFile;

    public XmlFileDataPackage(String path)throws IOException{
        super(true);
        File file = new File(path);
        if(!file.isFile())
            throw new IOException("given path is not a file!");
        // The cache file is ~$ plus the file name in the same folder. For a bare name with no
        // folder, getParent is null and File then takes the child alone, so the cache file is
        // resolved against the working directory.
        String cacheFileName = new File(file.getParent(), "~$" + file.getName()).getPath();
        cacheFile = new File(cacheFileName);
        
        super.setStorage(new StreamStore(cacheFileName));
    }

    @Override
    protected InputStream openEntry(String entryName) throws IOException {
        return null;
    }
    

    @Override
    public void close() throws IOException {
        super.close();
        // A failed delete is reported as an exception only after the inherited close has already
        // run.
        if(!cacheFile.delete())
            throw new IOException("delete cache file failed");
    }

    public static void main(String []argv){
        try {
            // Manual run on a fixed path. It performs the same list, write, remove, rewrite, save
            // and close sequence as the other package classes, so every read here depends on data
            // written through the package.
            OpcPackage dpk = new XmlFileDataPackage("C:/dir ms/test.zip");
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
