/*
 * Writes the merged result to a temporary OFD file through the parent's save, then reads it back
 * and cuts it into one OFD per top-level outline node. Each part is packed as an entry of a zip
 * written to the real output. splitByOutline turns outline targets into inclusive page ranges held
 * in Info objects. For each range, the same EDFDocument is emptied by removeAllPages and refilled
 * by addPages from the page list gathered once by collectPages. resetOutline then gives it just
 * that range's outline node before it is written. With no outline, the whole document becomes a
 * single entry.
 */
package ralleza.office.parser.impl;

import office.dom.edf.EDFPage;
import office.dom.edf.Hyperlink;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfNode3;
import office.dom.edf.EdfRootNode;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.io.ZipPackage;
import ralleza.office.io.edf.EDFOFDReader;
import ralleza.office.io.edf.EDFOFDWriter;
import ralleza.office.parser.ParserException;
import ralleza.util.FileUtils;
import ralleza.util.IOUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 按照大纲拆分版式文件
 */
public class OutlineSplitParser extends CommonParser{
	private static Log log = LogFactory.getLog(OutlineSplitParser.class);
	
	/**
	 * 先保存到临时文件，再按照大纲拆分并打包输出
	 */
	@Override
	protected boolean saveResult() throws Exception {
		//目标
		final File mixFile = this.newTempFile("Mix", "ofd");
		// The real destination is kept aside while output points at the temp file, so
		// super.saveResult writes the merged document there instead.
		final Object oTarget = this.output;
		this.output = FileUtils.openOutputStream(mixFile);
		boolean b = super.saveResult();
		if (b) {
			//按照大纲拆分
			List<EDFPage> pages = new ArrayList<EDFPage>();
			// Restores the real destination before outputStream() is called below for the zip.
			this.output = oTarget;
			EDFOFDReader ofd = new EDFOFDReader(mixFile);
			ofd.read();
			EDFDocument doc = ofd.getDocument();
			// 所有页面
			collectPages(doc, pages);
			//拆分
			List<Info> lii = splitByOutline(doc);
			// With no outline, one untitled entry spans pages 0 to size-1. For an empty document
			// end is -1, and addPages then adds nothing.
			if (lii == null) {
				lii = new ArrayList<Info>();
				Info all = new Info();
				all.setStart(0);
				all.setEnd(pages.size() - 1);
				all.setTitle("未命名.ofd");
				lii.add(all);
			}
			//打包
			ZipOutputStream zos = new ZipOutputStream(this.outputStream());
			Set<String> names = new HashSet<String>();
			try {
				for (Info ii : lii) {
					// The one document object is reused for every entry, so each pass first strips
					// the previous pass's pages before adding this range's pages and outline.
					removeAllPages(doc);
					doc.setModified(true);
					addPages(doc, pages, ii.getStart(), ii.getEnd());
					resetOutline(doc, ii.getOutline());
					// Each entry is named after its outline title; a repeated title gets a numeric
					// prefix so every entry name stays distinct.
					String name = ii.getTitle();
					// add returns false for a name already taken, so three titles A.ofd become
					// A.ofd, 2_A.ofd and 3_A.ofd.
					for (int n = 2; !names.add(name); n++) {
						name = n + "_" + ii.getTitle();
					}
					zos.putNextEntry(new ZipEntry(name));
					EDFOFDWriter writer = new EDFOFDWriter(doc);
					writer.save(zos, false);
					zos.closeEntry();
				}
			}catch (Exception e) {
				// Any failure while building or writing an entry is reported as CONVERT_FAILED.
				// Closing a ZipOutputStream also closes the stream it wraps.
				throw new ParserException(ParserException.Mask.CONVERT_FAILED, e);
			}finally {
				IOUtils.closeQuietly(zos);
			}
		}
		return b;
	}
	/**
	 * 重新设置大纲
	 * 
	 * @param doc
	 * @param o
	 */
	private void resetOutline(EDFDocument doc, EdfNode3 o) {
		EdfRootNode root = doc.getOutlineRoot();
		if (root == null)
			return;
		// Children are copied to a list first so that removing them does not shift the indices
		// still being read.
		int k = root.getChildCount();
		List<EdfNode3> list = new ArrayList<EdfNode3>();
		for (int i = 0; i < k; i++) {
			EdfNode3 j = root.getChild(i);
			list.add(j);
		}
		for (EdfNode3 j : list) {
			root.removeChild(j);
		}
		// A null node leaves the outline empty, as for the untitled leading part or the no-outline
		// case.
		if (o != null) {
			root.addChild(o);
		}

	}

	/**
	 * 添加所有页面
	 * 
	 * @param doc
	 * @param pages
	 */
	private void collectPages(EDFDocument doc, List<EDFPage> pages) {
		int l = doc.getChildrenCount();
		for (int i = 0; i < l; i++) {
			final EDFPage page = (EDFPage) doc.getChildAt(i);
			// Every page is flagged while still in the document. The list keeps the page objects
			// that are later detached and re-added.
			page.setRetained(true);
			pages.add(page);
		}
	}

	/**
	 * 移除所有页面
	 * 
	 * @param doc
	 * @throws IOException
	 */
	private void removeAllPages(EDFDocument doc) throws IOException {
		doc.setModified(true);
		ZipPackage pkg = (ZipPackage) doc.getDataPackage();
		int l = doc.getChildrenCount();
		List<EDFPage> pages = new ArrayList<EDFPage>();
		for (int i = 0; i < l; i++) {
			final EDFPage page = (EDFPage) doc.getChildAt(i);
			pages.add(page);
		}
		for (EDFPage page : pages) {
			doc.remove(page);
			// The page's package entry goes with it; addPages calls restoreEntry with the same
			// entry name when the page is added back.
			pkg.removeEntry(page.getEntryName());
		}
	}

	/**
	 * 添加页面，从start，到end
	 * 
	 * @param doc
	 * @param start
	 * @param end
	 * @throws IOException
	 */
	private void addPages(EDFDocument doc, List<EDFPage> pages, int start,
			int end) throws IOException {
		doc.setModified(true);
		ZipPackage pkg = (ZipPackage) doc.getDataPackage();
		for (int i = start; i <= end; i++) {
			final EDFPage page = pages.get(i);
			doc.add(page, false);
			pkg.restoreEntry(page.getEntryName());
		}
	}

	/**
	 * 按大纲拆分OFD文件
	 * 
	 * @param doc
	 * @return 拆分信息，没有大纲时为null
	 */
	private List<Info> splitByOutline(EDFDocument doc) {
		EdfRootNode root = doc.getOutlineRoot();
		if (root == null || root.getChildCount() == 0) {
			log.debug("Outline is NULL");
			return null;
		}
		List<Info> lii = new ArrayList<Info>();
		int k = root.getChildCount();
		for (int i = 0; i < k; i++) {
			EdfNode3 node = root.getChild(i);
			String s = node.getTitle();
			List<ralleza.office.dom.uof.Hyperlink> lll = node.getItems();
			office.dom.edf.Hyperlink h = null;
			if (lll != null) {
				for (ralleza.office.dom.uof.Hyperlink mmm : lll) {
					office.dom.edf.Hyperlink hhh = (office.dom.edf.Hyperlink) mmm;
					// Among the node's hyperlinks, the last one with type code 0 is used; if none
					// has that code, h stays null.
					if (hhh.getTypeCode() == 0) {
						h = hhh;
					}
				}
			}
			int offset = this.pageIndex((EDFDocument) node.getDocument(), h);
			Info ii = new Info();

			// For the first node, pages before its target form an extra untitled part; if that
			// target is page 0, none is made.
			if (lii.isEmpty()) {
				if (offset > 0) {
					final Info j = new Info();
					j.setStart(0);
					j.setEnd(offset);
					j.setTitle("未命名.ofd");
					lii.add(j);
				}
				ii.setStart(offset);
				ii.setOutline(node);
				ii.setTitle(s + ".ofd");
			} else {
				ii.setStart(offset);
				ii.setOutline(node);
				ii.setTitle(s + ".ofd");
				Info before = lii.get(lii.size() - 1);
				// The previous range ends at this node's start page, inclusive, so the boundary
				// page lands in both. With 8 pages and nodes at pages 2 and 5, this gives untitled
				// 0-2, first node 2-5, second node 5-7.
				before.setEnd(offset);
			}
			lii.add(ii);
		}
		Info ii = lii.get(lii.size() - 1);

		ii.setEnd(doc.getChildrenCount() - 1);
		return lii;
	}

	/**
	 * One split part: its entry name, its inclusive first and last page indices, and the outline
	 * node written with it (null for an untitled part).
	 */
	public static class Info {
		private String title;
		private int start;
		private int end;
		private EdfNode3 outline;
		/**
		 * @return the title
		 */
		public String getTitle() {
			return title;
		}
		/**
		 * @return the start
		 */
		public int getStart() {
			return start;
		}
		/**
		 * @return the end
		 */
		public int getEnd() {
			return end;
		}
		/**
		 * @return the outline
		 */
		public EdfNode3 getOutline() {
			return outline;
		}
		/**
		 * @param title the title to set
		 */
		public void setTitle(String title) {
			this.title = title;
		}
		/**
		 * @param start the start to set
		 */
		public void setStart(int start) {
			this.start = start;
		}
		/**
		 * @param end the end to set
		 */
		public void setEnd(int end) {
			this.end = end;
		}
		/**
		 * @param outline the outline to set
		 */
		public void setOutline(EdfNode3 outline) {
			this.outline = outline;
		}

		@Override
		public String toString() {
			return "title:" + this.title + ", start:" + this.start + ",end:" + this.end;
		}
	}

	/**
	 * Prints the computed ranges for a fixed local file without writing any output.
	 */
	public static void main(String[] args) {
		try {
			OutlineSplitParser osp = new OutlineSplitParser();
			EDFOFDReader ofd = new EDFOFDReader("D://ofd/1.ofd");
			ofd.read();
			EDFDocument doc = ofd.getDocument();
			List<Info> lii = osp.splitByOutline(doc);
			for (Info ii : lii) {
				System.out.println(ii);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
