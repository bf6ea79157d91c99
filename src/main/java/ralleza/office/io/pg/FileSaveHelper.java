/*
 * Base for savers: opens and closes output streams and reports each failure in an error dialog
 * parented to getOwner() instead of throwing.
 */
package ralleza.office.io.pg;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JOptionPane;

public class FileSaveHelper {

	private Component owner;

	protected Component getOwner() {
		return owner;
	}


	/**
	 * 新建一个输出文件流
	 * @param file 目标文件实例
	 * @return 如果打开成功，则返回一个对应filename的文件输出流，如果打开出错则返回null。
	 */
	protected FileOutputStream openOutput(File file) {
		try {
			
			// When the file cannot be opened, an error dialog is shown and null is returned, so
			// callers must check for null before writing.
			return new FileOutputStream(file);

		} catch (FileNotFoundException ex) {
			JOptionPane.showMessageDialog(getOwner(),
					"文件路径不存在，或另一个程序正在使用此文件，无法保存",
					"警告", JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}

	/**
	 * 关闭流
	 * @param output 要关闭的流
	 */
	protected void closeStream(OutputStream output) {
		try {
			// An IOException on close is shown in a dialog and then swallowed.
			output.close();
		} catch (IOException ex1) {
			JOptionPane.showMessageDialog(getOwner(),
					"无法关闭流，保存未能正常完成!",
					"错误",
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
