package ralleza.office;

import java.io.File;

/** 拖动打开接口
 *
 */
public interface IDragOpenFrame {
	
	/**
     * 打开指定的文件
     *
     * @param file 文件对象
     */
    public abstract void openFile(File file);

}
