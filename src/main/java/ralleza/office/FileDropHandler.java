/*
 * Accepts files dragged onto a window. dragEnter rejects drags that offer neither a file list nor
 * a string, and drop hands each dropped entry that is an existing regular file to the
 * IDragOpenFrame given at construction. Filters can be registered, and a filter already held is
 * not added twice.
 */
package ralleza.office;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

public class FileDropHandler extends DropTargetAdapter {
	private IDragOpenFrame frame;
	private Vector<FileFilter> fileFilters = new Vector<FileFilter> (5); // FileFilter retain

	public FileDropHandler (IDragOpenFrame frame) {
		super ();
		this.frame = frame;
	}
	
	public void dragEnter (DropTargetDragEvent evt) {
		if (!evt.isDataFlavorSupported (DataFlavor.javaFileListFlavor) && !evt.isDataFlavorSupported (DataFlavor.stringFlavor))
			evt.rejectDrag ();
	}
	
	public void drop (DropTargetDropEvent evt) {
		evt.acceptDrop (DnDConstants.ACTION_LINK);
		if (evt.isDataFlavorSupported (DataFlavor.javaFileListFlavor)) {
			try {
				Transferable t = evt.getTransferable ();
				List<?> files = (List<?>) t.getTransferData (DataFlavor.javaFileListFlavor);
				for (Object obj : files) {
					if (obj instanceof File) {
						File file = (File) obj;
						// Directories and paths that do not exist are skipped, so openFile only
						// receives regular files.
						if (!file.exists () || !file.isFile ())
							continue;
						
						frame.openFile (file); 
					}
				}
			} catch (Exception e) {
				e.printStackTrace ();
			}
		}
	}
	
	public void addFileFilter (FileFilter filter) {
		if (filter != null && !fileFilters.contains (filter))
			fileFilters.addElement (filter);
	}
	
	public boolean removeFileFilter (FileFilter filter) {
		if (fileFilters.contains (filter)) {
			fileFilters.removeElement (filter);
			return true;
		} else
			return false;
	}
}
