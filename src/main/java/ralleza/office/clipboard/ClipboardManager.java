/*
 * Wraps the system clipboard behind one lazily created shared instance. Content is written with
 * this object as owner. pullContents copies every flavor of the current clipboard contents into a
 * TransferData buffer that is created once and then reused. addToHistory appends to a list created
 * on first use.
 */
package ralleza.office.clipboard;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ClipboardManager implements ClipboardOwner {

	private Clipboard clipboard;
	int mode = 0;
	private TransferData buffer = null;
	private List<TransferData> history = null;
	private static ClipboardManager instance = null;

	/**
	 * The first call creates the instance; every later call returns that same object.
	 */
	public static ClipboardManager getInstance() {
		if (instance == null) {
			instance = new ClipboardManager();
		}
		return instance;
	}

	private ClipboardManager() {
		Clipboard clipboard = null;
		this.clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	}

	// 不做处理。
	public void lostOwnership(Clipboard aClipboard, Transferable o) {
	}

	/**
	 * 放置剪切板内容
	 */
	public void setContents(Transferable t) {
		// Passing this as owner means the clipboard calls lostOwnership on this object when other
		// contents replace these.
		clipboard.setContents(t, this);
	}

	/**
	 * 读取剪贴板中的文本内容
	 */
	public void loadStringFrom(TransferData data) {
		// 假设剪贴板中的是文本
		try {
			String content = "";
			Transferable t = clipboard.getContents(this);

			content = (String) t.getTransferData(DataFlavor.stringFlavor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取剪贴板
	 */
	public Clipboard getClipboard() {
		return clipboard;
	}

	/**
	 * 设置模式
	 * 
	 * @param mode
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * 获取当前模式
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * 从剪切板获取其中包含的内容，采用何种内部格式。
	 */
	public void pullContents() {
		Transferable t = clipboard.getContents(this);
		if (t == null) {
			return;
		}
		// 获取数据类型列表
		DataFlavor[] flavors = t.getTransferDataFlavors();
		// The buffer outlives each pull, so a flavor missing from the newest contents keeps its
		// value from an earlier pull.
		if (this.buffer == null) {
			this.buffer = new TransferData();
		}
		
		for (int i = 0; i < flavors.length; i++) {
			try {

				// A flavor that fails to read is printed and skipped, so the loop still copies the
				// remaining flavors.
				this.buffer.putFlavorData(flavors[i], t.getTransferData(flavors[i]));

			} catch (UnsupportedFlavorException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * 往历史记录中添加一笔数据
	 * @param data 数据
	 */
	public void addToHistory(TransferData data) {
		// Each call appends, duplicates included; nothing here removes entries.
		if (history == null) {
			history = new ArrayList<TransferData>();
		}
		history.add(data);
	}

}
