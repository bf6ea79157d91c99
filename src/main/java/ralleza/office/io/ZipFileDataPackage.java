/*
 * Opens a zip file as a package, keeping edits in a cache file named ~$ plus the file name beside
 * it. The constructor copies the zip's file entries, skipping directories, into the inherited
 * entry list. openEntry reads original content from the zip. close closes the zip, runs the
 * inherited close and then deletes the cache file.
 */
package ralleza.office.io;

import ralleza.office.clipboard.StreamStore;
import ralleza.util.FileUtils;
import ralleza.zip.archivers.zip.ZipArchiveEntry;
import ralleza.zip.archivers.zip.ZipFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public class ZipFileDataPackage extends ZipPackage {
	private ZipFile zipFile;
	private File cacheFile;

	public ZipFileDataPackage(File file)throws IOException{
		super(false);
		// A missing file is allowed; only an existing non-file, such as a directory, is rejected.
		if(file.exists() && !file.isFile())
			throw new IOException(file.getAbsolutePath() + " is not a file!");
		
		File cache = new File(file.getParentFile(), "~$" + file.getName());
		cacheFile = cache;
		super.setStorage(new StreamStore(cache));
		// A file that doesn't exist yet is a new document: its package starts empty.
		if(!file.exists())
			return;
		zipFile = new ZipFile(file);
		// The inherited list is replaced with the zip's entry names as stored, with no slash
		// conversion.
		entries.clear();
		Enumeration<ZipArchiveEntry> enu = zipFile.getEntries();
		while(enu.hasMoreElements()){
			ZipArchiveEntry entry = enu.nextElement();
			if(entry.isDirectory())
				continue;
			String lpath = entry.getName();
			entries.add(lpath);
		}
	}
	
	public ZipFileDataPackage(String filename) throws IOException{
	    this(new File(filename));
	}
	
	@Override
	protected InputStream openEntry(String entryName) throws IOException {
		// Returns null both when no zip was opened because the file did not exist and when the
		// name is not in the zip.
		if(zipFile == null)
			return null;
		ZipArchiveEntry entry = zipFile.getEntry(entryName);
		if(entry == null)
			return null;
		return zipFile.getInputStream(entry);
	}

	@Override
	public void close() throws IOException {
		// The zip and the inherited close come before the cache file is deleted; a failed delete
		// throws only after both have run.
		ZipFile.closeQuietly(zipFile);
		super.close();
		if(!FileUtils.deleteQuietly(cacheFile))
			throw new IOException("Delete cache file failed");
	}

	public static void main(String []argv){
		try {
			// Manual run on a fixed file. It performs the same list, write, remove, rewrite, save
			// and close sequence as the other packages, here also writing an entry under a
			// non-ASCII folder name.
			OpcPackage dpk = new ZipFileDataPackage("D:/ofd/out/dcs_1638202397841279912.pdf.ofd");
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
			
			dpk.writeEntry(new ByteArrayInputStream(bmsg), "测试/test.txt");
			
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
			
			dpk.save(new FileOutputStream("D:/ofd/test-new.zip"));
			dpk.close();
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
}
