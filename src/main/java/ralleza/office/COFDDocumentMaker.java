/*
 * Collects files instead of merging them. appendOFD records each existing file in a list, and
 * appendImage lets the parent add the image, saves the result to a temporary OFD file that joins
 * the list, then resets the working state. getCache returns that same list in append order.
 */
package ralleza.office;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 【COFDDocument缓存】
 * <p>
 * 该实现类将追加的OFD文件及图片生成的OFD临时文件缓存起来
 *
 */
public class COFDDocumentMaker extends EDFDocumentMaker{

	private static final Log log = LogFactory.getLog(COFDDocumentMaker.class);

    private List<File> files = new ArrayList<File>();

	protected boolean appendOFD(File file, String value, Set<Integer> pageIndexes){
        // A null or missing file is refused with false and never enters the cache.
        if(file == null || !file.exists()) return false;
        log.debug("add file " + file.getAbsolutePath());
        files.add(file);
        return true;
    }
	
	public boolean appendImage(File image, int dpi, float margins) throws Exception{

		try{
			
            boolean b = super.appendImage(image, dpi, margins);
            if(b) {
                //创建ofd临时缓存
                File tmp = File.createTempFile("COFDDocumentMaker_", ".ofd");
                if ( saveAsOFD(tmp) ) files.add(tmp);
            }
            return b;
        }finally{
			// Runs whether the image was added, refused, or an exception was thrown.
			this.resetWork();
		}
	}
	
	/**
	 * 【获取缓存】
	 * <p>
	 * 获取Image等缓存
	 * 
	 * @return 返回缓存文件
	 */
	public List<File> getCache() {
		return files;
	}
}
