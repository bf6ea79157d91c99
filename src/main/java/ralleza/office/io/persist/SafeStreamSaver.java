/*
 * Base for savers that opens and closes file output streams and reports failures to the user with
 * Swing error dialogs instead of throwing.
 */
package ralleza.office.io.persist;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JOptionPane;

/**
 * 面向对象流进行读写的类
 *
 */
public class SafeStreamSaver {
	
	/**
	 * 文档父组件
	 * 
	 */
	private Component dialogParent;
	
	protected Component getDialogParent(){
		return dialogParent;
	}
	
	/**
	 * 打开输出，并提示可能出现的异常。
	 * @param file 目标文件
	 * @return 若文件被占用或不存在返回null
	 */
	protected FileOutputStream openOutput(File file){
		FileOutputStream outStrm = null;
		try {
			// FileNotFoundException covers both a missing directory and a file held by another
			// program. The dialog is shown and null is returned, so callers must check for null.
			outStrm = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			JOptionPane.showMessageDialog(getDialogParent(),
					"文件路径不存在，或另一个程序正在使用此文件，无法保存",
					"警告", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		return outStrm;
	}
	
	/**
	 * 关闭流，并提示可能出现的异常。
	 * @param stream 目标文件输出流，不能为null
	 */
	protected void closeStream(OutputStream stream){
		try {
			// A failed close is only shown in a dialog; the caller gets no exception or return
			// value telling it so.
			stream.close();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(getDialogParent(),
					"无法关闭流，保存未能正常完成!",
					"错误", JOptionPane.ERROR_MESSAGE);
		}
	}
}
