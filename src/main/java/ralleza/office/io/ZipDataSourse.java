/*
 * Serves resources from a zip file, opened at construction, through the TempFileCache interface,
 * looking each URI up as an exact entry name. normalizePath resolves a relative reference against
 * a base path.
 */
package ralleza.office.io;

import ralleza.zip.archivers.zip.ZipArchiveEntry;
import ralleza.zip.archivers.zip.ZipFile;

import java.io.IOException;
import java.io.InputStream;

public class ZipDataSourse extends TempFileCache {
    private ZipFile zipFile = null;

    public ZipDataSourse(String filename) throws IOException{
        zipFile = new ZipFile(filename);
    }
	@Override
	public void clear() throws IOException {
		zipFile.close();
		super.clear();
	}
	@Override
	public boolean isCacheable(String uri) {
		return zipFile.getEntry(uri) != null;
	}
	
	/**
	 * Returns null for a null or empty rel. A leading / makes rel absolute from the zip root;
	 * otherwise rel is appended to base. Empty and single-dot segments are then skipped, and any
	 * run of two or more dots steps back one level, never above the root. A/B/C with
	 * ../../../1//2/./3/.../../x gives 1/x. Doc_1/Pages/Page_1 with content.xml gives
	 * Doc_1/Pages/Page_1/content.xml.
	 */
	private String normalizePath(String base, String rel){
		if(rel == null || rel.length() == 0)
			return null;
		base = base.replace("\\", "/");
		rel = rel.replace("\\", "/");
		String param = null;
		char c = rel.charAt(0);
		if(c == '/')
			param = rel.substring(1);
		else if(c == '.'){
			if(!base.endsWith("/"))
				base = base + '/';
			param = base + rel;
		}
		if(param == null){
			if(!base.endsWith("/"))
				base = base + '/';
			param = base + rel;
		}
		
		String []tokens = param.split("/");
		String []ret = new String[tokens.length];
		int bset = 0;
		for(String key:tokens){
			if(key == null || key.length() == 0)
				continue;
			else if(key.matches("\\."))
				continue;
			else if(key.matches("\\.+")){
				// a run of dots steps back one level
				bset = Math.max(0, bset - 1);
				// Slots from bset upward are always null, so the join below sees only the kept
				// segments.
				ret[bset] = null;
			}else{
				ret[bset++] = key;
			}
		}
		StringBuilder strb = new StringBuilder();
		for(String key:ret){
			if(key != null)
				strb.append(key).append("/");
		}
		if(strb.length() > 0)
			strb.deleteCharAt(strb.length() - 1);
		param = strb.toString();
		return param;			
	}
	
	public static void main(String []argv)throws IOException{
		ZipDataSourse src = new ZipDataSourse("D:\\1.ofd");
		InputStream in = src.getCachedStream("OFD.xml");
		System.out.println(in.available());
		in.close();
		in = src.getCachedStream("Doc_0/Document.xml");
		System.out.println(in.available());
		in.close();
		src.clear();
		
		System.out.println(src.normalizePath("A/B/C", "../../../1//2/./3/.../../x"));
		System.out.println(src.normalizePath("Doc_1/Pages/Page_1", "content.xml"));
	}
	
	@Override
	public InputStream openSource(String uri, ResourceInfo resInfo) throws IOException {
		ZipArchiveEntry zae = zipFile.getEntry(uri);
		if(zae == null)
			return null;
		resInfo.size = (int)zae.getSize();
		return zipFile.getInputStream(zae);
	}

}
