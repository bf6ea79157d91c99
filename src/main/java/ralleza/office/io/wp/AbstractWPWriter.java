/*
 * Base class for document writers: saveToPath builds a File, and saveToFile opens a
 * FileOutputStream on it and hands it to the abstract writeToStream. The protected helpers let
 * subclasses open and close file streams with failures reported as a Swing error dialog parented
 * on getOwner() instead of thrown.
 */
package ralleza.office.io.wp;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JOptionPane;

/**
 * 写文档
 *
 */

public abstract class AbstractWPWriter {
    /**
     * 打开输出流对一个文件
     * @param file
     * @return 流
     */
    protected FileOutputStream openOutputStream(File file) {
        try {
            // Returns null after the dialog when the file cannot be opened, so callers must check
            // for null before writing.
            return new FileOutputStream(file);
        } catch (FileNotFoundException fnf) {
            JOptionPane.showMessageDialog(getOwner(), "文件路径不存在，或另一个程序正在使用此文件，无法保存", "警告",
                                          JOptionPane.ERROR_MESSAGE);
            return null;
        }
    }

    /**
     * 关闭流
     * @param os
     */
    protected void closeStream(OutputStream os) {
        try {
            // Closing errors are reported in a dialog and swallowed, so callers cannot tell a
            // failed close from a good one.
            os.close();
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(getOwner(), "无法关闭流，保存未能正常完成!", "错误",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * 保存到一个指定路径
     * @param path
     * @throws Exception
     */
    public void saveToPath(String path) throws Exception {
        saveToFile(new File(path));
    }

    /**
     * 保存到一个指定文件
     * @param file
     * @throws Exception
     */
    public void saveToFile(File file) throws Exception {
        // Unlike openOutputStream, an open failure here propagates as an exception, and this
        // method does not close the stream it creates.
        writeToStream(new FileOutputStream(file));
    }

    /**
     * 保存到一个指定流
     * @param os
     */
    public abstract void writeToStream(OutputStream os)
        throws Exception;

    /**
     * 设置是否处于静默模式
     * @param silent 是否静默
     */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * 返回是否处于静默模式
     * @return 是否静默
     */
    public boolean isSilent() {
        return silent;
    }

    /**
     * 返回显示对话框将使用的组件
     * @return 组件
     */
    protected Component getOwner() {
        return owner;
    }

    private boolean silent =false;
    /**
     * 显示对话框将使用的组件
     */
    private Component owner;
}
