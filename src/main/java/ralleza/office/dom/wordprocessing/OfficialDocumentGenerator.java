package ralleza.office.dom.wordprocessing;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import ralleza.office.dom.uof.Border;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.FloatObjectAttributes;
import ralleza.office.dom.uof.LineStyle;
import ralleza.office.dom.uof.SettingItem;
import ralleza.office.dom.uof.TabStop;
import ralleza.office.graphics.Color2;

public class OfficialDocumentGenerator extends DefaultTemplate {
	public final boolean debug = true;

	/**
	 * Appends a bordered three-column table with up to three row groups: the 'zhusongjiguan'
	 * recipients when they are configured to come last, the 'chaosongjiguan' values when any
	 * exist, and always a row with the 'yinfajiguan' and 'yinfariqi' values. Both of those last
	 * items must exist, because their names are read directly.
	 */
	private void buildIssueFooter(Section pageSection) {
		Table table = super.createTable();
		pageSection.appendTable(table);
		//
		Color2 col = Color2.LINE_COLOR;
		// Starts with no sides, then draws only the top and bottom in the 2 pt line, a 0.5 pt
		// first diagonal and a hidden second diagonal.
		Border border = Border.newWithSides(false, false, false, false);
		LineStyle line = LineStyle.createFull((byte) 4, (byte) 1, 2f, col);
		border.setTop(line);
		border.setBottom(line);
		border.setDiagonalOne(LineStyle.createFull((byte) 2, (byte) 1, 0.5f,
				col));
		border.setDiagonalTwo(LineStyle.HIDDEN_LINE);
		table.getProperties().setBorder(border);
		table.getProperties().setBorderVisible(true);
		table.getProperties().setAlignment((byte) 1);
		table.getProperties().setVerticalAlignment((byte) 2);
		table.getProperties().setLineStyle((byte) 1);
		table.getProperties().setWeight((byte) 4);
		table.getProperties().setPattern(new byte[] { 2, 2, 2 });
		// 443.2 / 2 = 221.6 and 443.2 - 221.6 - 63 = 158.6, so the widths 63, 221.6 and 158.6 add
		// back up to the 443.2 pt total that every table in this class splits among its columns.
		table.getProperties().setColumnWidths(
				new float[] { 63, 443.2f / 2, 443.2f - 443.2f / 2 - 63 });
		table.setIndex(0);
		SettingItem si = null;
		// 主送机关后置时，主送机关放在版记中
		si = (SettingItem) super.getChildByName("zhusonghouzhi");
		// Boolean.valueOf yields true only for the text "true" in any letter case, so any other
		// value keeps the recipients out of the footer. buildRecipients covers the opposite case.
		// With the setting present, recipients appear in exactly one of the two places; with it
		// absent, they appear in neither.
		if (si != null) {
			boolean zhuSongHouZhi = Boolean.valueOf(super.getSettingValue(si));
			if (zhuSongHouZhi) {
				List zhusong = super.getChildrenByName("zhusongjiguan");
				// An empty list adds no row at all, so the footer then starts with the
				// 'chaosongjiguan' row or the final row.
				if (zhusong.size() > 0) {
					TableRow tr = new TableRow();
					table.appendChild(tr);
					tr.getRowAttributes().setHeight(24.95f);
					Cell cell = new Cell();
					tr.appendCell(cell);
					cell.getCellProperties().setRowSpan(1);
					LineStyle zeroLine = LineStyle.createWithDashStyle((byte) 1);
					cell.getCellProperties().setBorder(zeroLine, null, zeroLine,
							zeroLine);
					cell.setIndex(0);
					Paragraph p = super.createParagraph();
					cell.appendElement(p);
					p.getCharFormat().setFontSize(14f);
					p.getCharFormat().setAsianFont(
							getDocument().getFontByName("仿宋_GB2312"));
					p.getCharFormat().setFont(
							getDocument().getFontByName("仿宋_GB2312"));
					p.getParagraphFormat().setKeepTogether(false);
					p.getParagraphFormat().setAutoSpace(false);
					Run t = super.createRun();
					// Each run is inserted before the paragraph's last child, so runs added one
					// after another keep their order and all stay ahead of that final child.
					p.insertRun(p.getChildrenCount() - 1, t);
					{
						t.appendText("　主送：");
					}
					//
					cell = new Cell();
					tr.appendCell(cell);
					cell.getCellProperties().setRowSpan(2);
					cell.setIndex(0);
					p = super.createParagraph();
					cell.appendElement(p);
					p.getCharFormat().setFontSize(14f);
					p.getParagraphFormat().setLineBreak(1);
					p.getParagraphFormat().setLineSpacing(1.5f);
					p.getCharFormat().setAsianFont(
							getDocument().getFontByName("仿宋_GB2312"));
					p.getCharFormat().setFont(
							getDocument().getFontByName("仿宋_GB2312"));
					p.getParagraphFormat().setKeepTogether(false);
					p.getParagraphFormat().setAutoSpace(false);
					// Each recipient gets a field-tagged run followed by a punctuation run: '。'
					// after the last one and '，' otherwise, so three recipients A, B, C render as
					// A，B，C。
					for (int i = 0; i < zhusong.size(); i++) {
						// 主送机关
						t = super.createRun();
						p.insertRun(p.getChildrenCount() - 1, t);
						{
							// The field is tagged with the setting item's name, carries a fixed
							// literal content, and starts and ends on the same run, so it covers
							// exactly the value appended to that run.
							GongWenField zhusongItem = new GongWenField();
							zhusongItem.setTag(((SettingItem) (zhusong.get(i))).getName());
							zhusongItem.setContent("某某部委办局");
							zhusongItem.setLinkable(true);
							zhusongItem.setStartRun(t);
							zhusongItem.setEndRun(t);
							t.getParagraphProperties().addField(zhusongItem);
							//
							t.appendText(super.getSettingValue((SettingItem) (zhusong.get(i))));
						}
						// ，或。
						t = super.createRun();
						p.insertRun(p.getChildrenCount() - 1, t);
						{
							if (i == zhusong.size() - 1)
								t.appendText("。");
							else
								t.appendText("，");
						}
					}
				}
			}
		}
		// 抄送机关
		List zhusong = super.getChildrenByName("chaosongjiguan");
		// The variable name zhusong is reused here, but the values come from the 'chaosongjiguan'
		// items. The row is built like the recipient row above and is skipped entirely when the
		// list is empty.
		if (zhusong.size() > 0) {
			TableRow tr = new TableRow();
			table.appendChild(tr);
			tr.getRowAttributes().setHeight(24.95f);
			//
			Cell cell = new Cell();
			tr.appendCell(cell);
			cell.getCellProperties().setRowSpan(1);
			cell.setIndex(0);
			Paragraph p = super.createParagraph();
			cell.appendElement(p);
			p.getCharFormat().setFontSize(14f);
			p.getParagraphFormat().setLineBreak(1);
			p.getParagraphFormat().setLineSpacing(1.5f);
			p.getCharFormat().setAsianFont(
					getDocument().getFontByName("仿宋_GB2312"));
			p.getCharFormat().setFont(getDocument().getFontByName("仿宋_GB2312"));
			p.getParagraphFormat().setKeepTogether(false);
			p.getParagraphFormat().setAutoSpace(false);
			Run t = super.createRun();
			p.insertRun(p.getChildrenCount() - 1, t);
			{
				t.appendText("　抄送：");
			}
			//
			cell = new Cell();
			tr.appendCell(cell);
			cell.getCellProperties().setRowSpan(2);
			cell.setIndex(0);
			p = super.createParagraph();
			cell.appendElement(p);
			p.getCharFormat().setFontSize(14f);
			p.getParagraphFormat().setLineBreak(1);
			p.getParagraphFormat().setLineSpacing(1.5f);
			p.getCharFormat().setAsianFont(
					getDocument().getFontByName("仿宋_GB2312"));
			p.getCharFormat().setFont(getDocument().getFontByName("仿宋_GB2312"));
			p.getParagraphFormat().setKeepTogether(false);
			p.getParagraphFormat().setAutoSpace(false);
			// Same punctuation rule as above: '，' between entries and '。' after the last.
			for (int i = 0; i < zhusong.size(); i++) {
				// 抄送机关
				t = super.createRun();
				p.insertRun(p.getChildrenCount() - 1, t);
				{
					GongWenField zhusongItem = new GongWenField();
					zhusongItem.setTag(((SettingItem) (zhusong.get(i))).getName());
					zhusongItem.setContent("某某部委办局");
					zhusongItem.setLinkable(true);
					zhusongItem.setStartRun(t);
					zhusongItem.setEndRun(t);
					t.getParagraphProperties().addField(zhusongItem);
					//
					t.appendText(super.getSettingValue((SettingItem) (zhusong.get(i))));
				}
				// ，或。
				t = super.createRun();
				p.insertRun(p.getChildrenCount() - 1, t);
				{
					if (i == zhusong.size() - 1)
						t.appendText("。");
					else
						t.appendText("，");
				}
			}
		}
		// ===========================================
		TableRow tr = new TableRow();
		// This last row is always added and is the only footer row with a fixed height; the two
		// optional rows above only set a height.
		table.appendChild(tr);
		tr.getRowAttributes().setFixedHeight(true);
		tr.getRowAttributes().setHeight(26.95f);
		// 印发机关
		si = (SettingItem) super.getChildByName("yinfajiguan");
		Cell cell = new Cell();
		tr.appendCell(cell);
		cell.getCellProperties().setAlignment((byte) 4);
		cell.getCellProperties().setAlignment((byte) 2);
		cell.getCellProperties().setRowSpan(2);
		cell.setIndex(0);
		Paragraph p = super.createParagraph();
		cell.appendElement(p);
		p.getCharFormat().setFontSize(14f);
		p.getCharFormat().setAsianFont(
				getDocument().getFontByName("仿宋_GB2312"));
		p.getCharFormat().setFont(getDocument().getFontByName("仿宋_GB2312"));
		p.getParagraphFormat().setKeepTogether(false);
		p.getParagraphFormat().setAutoSpace(false);
		Run t = super.createRun();
		p.insertRun(p.getChildrenCount() - 1, t);
		{
			t.appendText("　");
		}
		t = super.createRun();
		p.insertRun(p.getChildrenCount() - 1, t);
		{
			GongWenField yinfajiguan = new GongWenField();
			// si must be non-null here, since getName is called on it directly.
			yinfajiguan.setTag(si.getName());
			yinfajiguan.setContent("某某部委办局");
			yinfajiguan.setLinkable(true);
			yinfajiguan.setStartRun(t);
			yinfajiguan.setEndRun(t);
			t.getParagraphProperties().addField(yinfajiguan);
			t.getParagraphProperties().setVisible(false);
			t.appendText(super.getSettingValue(si));
		}
		// 印发日期
		si = (SettingItem) super.getChildByName("yinfariqi");
		cell = new Cell();
		cell.getCellProperties().setVerticalAlignment((byte) 3);
		cell.getCellProperties().setAlignment((byte) 2);
		tr.appendCell(cell);
		cell.setIndex(0);
		p = super.createParagraph();
		cell.appendElement(p);
		p.getCharFormat().setFontSize(14f);
		p.getParagraphFormat().setDirection(3);
		p.getCharFormat().setAsianFont(
				getDocument().getFontByName("仿宋_GB2312"));
		p.getCharFormat().setFont(getDocument().getFontByName("仿宋_GB2312"));
		p.getParagraphFormat().setKeepTogether(false);
		p.getParagraphFormat().setAutoSpace(false);
		t = super.createRun();
		p.insertRun(p.getChildrenCount() - 1, t);
		{
			t.getParagraphProperties().setVisible(false);
			//
			GongWenField yinfariqi = new GongWenField();
			yinfariqi.setTag(si.getName());
			yinfariqi.setContent("2012年7月1日");
			yinfariqi.setLinkable(true);
			yinfariqi.setStartRun(t);
			yinfariqi.setEndRun(t);
			t.getParagraphProperties().addField(yinfariqi);
			//
			t.appendText(super.getSettingValue(si));
		}
		t = super.createRun();
		p.insertRun(p.getChildrenCount() - 1, t);
		{
			t.getParagraphProperties().setVisible(false);
			t.appendText("印发　");
		}
	}

	/**
	 * Appends three tables to the section. The first is a one-column table of fixed-height rows
	 * for 'fenshuxuhao', for 'miji' and 'baomiqixian' joined by a star, and for 'jinjichengdu'.
	 * The second is a header table for the 'fawenjiguan' values and the optional 'fawenbiaoji'
	 * value. The third has a bottom border and holds a spacer row, the 'fawenzihao' value and,
	 * when any exist, the 'qianfaren' values. 'fenshuxuhao' and 'fawenbiaoji' are optional; the
	 * other single items are dereferenced directly and must exist.
	 */
	private void buildHeaderBlock(Section section) {
		SettingItem si = null;
		List l = null;
		Table table = super.createTable();
		section.appendTable(table);
		table.getProperties().setPattern(new byte[] { 2 });
		table.getProperties().setColumnWidths(new float[] { 443.2f });
		table.setIndex(0);
		// 份数序号
		si = super.getChildByName("fenshuxuhao");

		// The row is built even when 'fenshuxuhao' is missing. It then keeps a cell with no
		// paragraph, so the first 30 pt row is reserved either way.
		TableRow tr = new TableRow();
		tr.getRowAttributes().setFixedHeight(true);
		tr.getRowAttributes().setHeight(30);
		Cell cell = new Cell();
		tr.appendCell(cell);
		cell.getCellProperties().setAlignment((byte) 1);
		if (si != null) {
			cell.setIndex(0);
			Paragraph p = super.createParagraph();
			p.getParagraphFormat().setKeepTogether(true);
			p.getParagraphFormat().setAutoSpace(false);
			p.getCharFormat().setAsianFont(
					getDocument().getFontByName("黑体"));
			p.getCharFormat().setFont(getDocument().getFontByName("黑体"));
			cell.appendElement(p);
			Run t = super.createRun();
			// Index 0 places this run at the very front of the new paragraph.
			p.insertRun(0, t);
			{
				GongWenField fenshu = new GongWenField();
				fenshu.setTag(si.getName());
				fenshu.setContent("000001");
				fenshu.setLinkable(true);
				fenshu.setStartRun(t);
				fenshu.setEndRun(t);
				t.getParagraphProperties().addField(fenshu);
				//
				t.appendText(super.getSettingValue(si));
			}
		}
		// Rows join the table in creation order: this one, then the 'miji' row, then the
		// 'jinjichengdu' row.
		table.appendChild(tr);
		// 密级和保密期限
		si = (SettingItem) super.getChildByName("miji");
		// Both si and obj are dereferenced below without a check. The three runs render as value,
		// '★', value, in that order.
		SettingItem obj = (SettingItem) super.getChildByName("baomiqixian");
		tr = new TableRow();
		tr.getRowAttributes().setFixedHeight(true);
		tr.getRowAttributes().setHeight(30);
		cell = new Cell();
		tr.appendCell(cell);
		cell.setIndex(0);
		Paragraph p = super.createParagraph();
		{
			p.getParagraphFormat().setKeepTogether(true);
			p.getParagraphFormat().setAutoSpace(false);
			p.getCharFormat().setAsianFont(
					getDocument().getFontByName("黑体"));
			p.getCharFormat().setFont(getDocument().getFontByName("黑体"));
		}
		cell.appendElement(p);
		Run t = super.createRun();
		p.insertRun(p.getChildrenCount() - 1, t);
		{
			GongWenField miji = new GongWenField();
			miji.setTag(si.getName());
			miji.setContent("机密");
			miji.setLinkable(true);
			miji.setStartRun(t);
			miji.setEndRun(t);
			t.getParagraphProperties().addField(miji);
			//
			t.appendText(super.getSettingValue(si));
		}
		t = super.createRun();
		p.insertRun(p.getChildrenCount() - 1, t);
		{
			t.appendText("★");
		}
		t = super.createRun();
		p.insertRun(p.getChildrenCount() - 1, t);
		{
			GongWenField baomi = new GongWenField();
			baomi.setTag(obj.getName());
			baomi.setContent("一年");
			baomi.setLinkable(true);
			baomi.setStartRun(t);
			baomi.setEndRun(t);
			t.getParagraphProperties().addField(baomi);
			//
			t.appendText(super.getSettingValue(obj));
		}
		table.appendChild(tr);
		// 紧急程度
		si = (SettingItem) super.getChildByName("jinjichengdu");
		tr = new TableRow();
		table.appendChild(tr);
		tr.getRowAttributes().setFixedHeight(true);
		tr.getRowAttributes().setHeight(40);
		cell = new Cell();
		tr.appendCell(cell);
		cell.setIndex(0);
		p = super.createParagraph();
		{
			p.getParagraphFormat().setKeepTogether(true);
			p.getParagraphFormat().setAutoSpace(false);
			p.getCharFormat().setAsianFont(
					getDocument().getFontByName("黑体"));
			p.getCharFormat().setFont(getDocument().getFontByName("黑体"));
		}
		cell.appendElement(p);
		t = super.createRun();
		p.insertRun(p.getChildrenCount() - 1, t);
		{
			GongWenField jinji = new GongWenField();
			jinji.setTag(si.getName());
			jinji.setContent("加急");
			jinji.setLinkable(true);
			jinji.setStartRun(t);
			jinji.setEndRun(t);
			t.getParagraphProperties().addField(jinji);
			//
			t.appendText(super.getSettingValue(si));
		}
		// A second table holds the 'fawenjiguan' values. Its column layout depends on whether
		// there is exactly one such item.
		Table headerTable = super.createTable();
		section.appendTable(headerTable);
		headerTable.setIndex(0);
		//
		// 发文标记
		SettingItem bianhao = (SettingItem) getChildByName("fawenbiaoji");
		l = getChildrenByName("fawenjiguan");
		// 1.只有一个发文机关
		if (l.size() == 1) {
			headerTable.getProperties().setPattern(new byte[] { 2 });
			headerTable.getProperties().setColumnWidths(new float[] { 443.2f });
			String name = super.getSettingValue((SettingItem) l.get(0));
			String str = "";
			if (bianhao != null)
				str = super.getSettingValue(bianhao);
			// For a 4-character name and a 2-character value: 6 × 38.25 = 229.5 ≤ 443.2, so the
			// widths become {106.85, 155.5, 1}.
			float[] widths = this.computeColumnWidths(name.length(), str.length());
			TableRow trow = new TableRow();
			headerTable.appendChild(trow);
			Cell celll = new Cell();
			trow.appendCell(celll);
			celll.setIndex(0);
			Paragraph par = super.createParagraph();
			celll.appendElement(par);
			par.getParagraphFormat().setKeepTogether(false);
			par.getParagraphFormat().setAutoSpace(false);
			par.getParagraphFormat().setDirection(2);
			par.getCharFormat().setFontSize(40f);
			par.getCharFormat().setColor(Color2.DEFAULT_COLOR);
			par.getCharFormat().setAsianFont(
					getDocument().getFontByName("方正小标宋简体"));
			// Only widths[2] is used in this branch, as the text width. It is 1 when the texts
			// fit, and a factor below one when they overflow.
			par.getTextFormat().setWidth(widths[2]);
			par.getTextFormat().setVisible(false);
			// first one : print institution's name ;
			t = super.createRun();
			par.insertRun(par.getChildrenCount() - 1, t);
			{
				GongWenField fawenjiguan = new GongWenField();
				fawenjiguan.setTag(((SettingItem) l.get(0)).getName());
				fawenjiguan.setContent("某某某部委办局");
				fawenjiguan.setLinkable(true);
				fawenjiguan.setStartRun(t);
				fawenjiguan.setEndRun(t);
				t.getParagraphProperties().addField(fawenjiguan);
				//
				t.appendText(name);
			}
			if (bianhao != null) {
				// second one : print bianhao;
				t = super.createRun();
				par.insertRun(par.getChildrenCount() - 1, t);
				{
					GongWenField fawenbh = new GongWenField();
					fawenbh.setTag(bianhao.getName());
					fawenbh.setContent("纪要");
					fawenbh.setLinkable(true);
					fawenbh.setStartRun(t);
					fawenbh.setEndRun(t);
					t.getParagraphProperties().addField(fawenbh);
					//
					t.appendText(str);
				}
			}
		} else {// 2.有多个发文机关，每个机关一行
			// This branch is taken for zero or for several agencies. The longest agency value
			// sizes the columns. With zero agencies, name stays empty, the row loop adds nothing,
			// and only the column widths are set.
			String name = "";
			for (int i = 0; i < l.size(); i++) {
				String temp = super.getSettingValue((SettingItem) l.get(i));
				if (temp.length() > name.length())
					name = temp;
			}
			String str = "";
			if (bianhao != null)
				str = super.getSettingValue(bianhao);
			float[] widths = this.computeColumnWidths(name.length(), str.length());
			// Column three takes what the first two leave. With the {106.85, 155.5, …} example
			// above, it is 443.2 − 106.85 − 155.5 = 180.85.
			headerTable.getProperties().setPattern(new byte[] { 2, 2, 2 });
			headerTable.getProperties().setColumnWidths(
					new float[] { widths[0], widths[1],
							443.2f - widths[0] - widths[1] });
			// Each agency gets its own row: an empty first cell holding one paragraph, then a cell
			// with that agency's field-tagged run.
			for (int i = 0; i < l.size(); i++) {
				TableRow trow = new TableRow();
				headerTable.appendChild(trow);
				// 左侧空白单元格
				Cell celll = new Cell();
				trow.appendCell(celll);
				celll.setIndex(0);
				celll.appendElement(super.createParagraph());
				// 添加每个发文机关名字
				celll = new Cell();
				trow.appendCell(celll);
				celll.getCellProperties().setVerticalAlignment((byte) 3);
				celll.setIndex(0);
				Paragraph par = super.createParagraph();
				celll.appendElement(par);
				par.getParagraphFormat().setKeepTogether(false);
				par.getParagraphFormat().setAutoSpace(false);
				par.getParagraphFormat().setDirection(5);
				// Multi-agency rows use size 36, while the single-agency header above uses 40.
				par.getCharFormat().setFontSize(36f);
				par.getCharFormat().setColor(Color2.DEFAULT_COLOR);
				par.getCharFormat().setAsianFont(
						getDocument().getFontByName("方正小标宋简体"));
				par.getTextFormat().setWidth(widths[2]);
				par.getTextFormat().setVisible(false);
				t = super.createRun();
				par.insertRun(par.getChildrenCount() - 1, t);
				{
					GongWenField fawenjiguan = new GongWenField();
					fawenjiguan.setTag(((SettingItem) l.get(i)).getName());
					fawenjiguan.setContent("某某某部委办局");
					fawenjiguan.setLinkable(true);
					fawenjiguan.setStartRun(t);
					fawenjiguan.setEndRun(t);
					t.getParagraphProperties().addField(fawenjiguan);
					//
					t.appendText(super.getSettingValue((SettingItem) l
							.get(i)));
				}
				// The 'fawenbiaoji' cell is added only to the first row. Its row count equals the
				// number of agencies, so there is a single such cell for all agency rows.
				if (bianhao != null && i == 0) {
					celll = new Cell();
					celll.getCellProperties().setRowCount(l.size());
					celll.getCellProperties().setAlignment((byte) 2);
					celll.getCellProperties().setVerticalAlignment((byte) 1);
					celll.getCellProperties().setSpacing(4.0f);
					trow.appendCell(celll);
					celll.setIndex(0);
					par = super.createParagraph();
					par.getParagraphFormat().setKeepTogether(false);
					par.getParagraphFormat().setAutoSpace(false);
					par.getParagraphFormat().setDirection(1);
					par.getCharFormat().setFontSize(36f);
					par.getTextFormat().setWidth(widths[2]);
					par.getTextFormat().setVisible(false);
					par.getCharFormat().setColor(Color2.DEFAULT_COLOR);
					par.getCharFormat().setAsianFont(
							getDocument().getFontByName("方正小标宋简体"));
					celll.appendElement(par);
					t = super.createRun();
					par.insertRun(par.getChildrenCount() - 1, t);
					{
						GongWenField fawenbiaoji = new GongWenField();
						fawenbiaoji.setTag(bianhao.getName());
						fawenbiaoji.setContent("纪要");
						fawenbiaoji.setLinkable(true);
						fawenbiaoji.setStartRun(t);
						fawenbiaoji.setEndRun(t);
						t.getParagraphProperties().addField(fawenbiaoji);
						//
						t.appendText(super.getSettingValue(bianhao));
					}
				}
			}
		}
		//
		Table spaceTable = super.createTable();
		{
			// No sides are drawn except a 3 pt bottom line in the default color.
			Border spaceBorder = Border.newWithSides(false, false, false, false);
			spaceBorder.setBottom(LineStyle.createFull((byte) 4, (byte) 1,
					3.0f, Color2.DEFAULT_COLOR));
			spaceTable.getProperties().setBorder(spaceBorder);
		}
		section.appendTable(spaceTable);
		spaceTable.setIndex(0);

		// Whether any 'qianfaren' items exist decides the column split here (one 443.2 pt column,
		// or two of 221.6 pt). Further down it also decides the direction of the number paragraph,
		// its leading space run, and whether a signer cell is added. A null list and an empty list
		// are treated alike.
		List names = super.getChildrenByName("qianfaren");
		if (names == null || names.size() == 0)
		{
			spaceTable.getProperties().setPattern(new byte[] { 2});
			spaceTable.getProperties().setColumnWidths(new float[] { 443.2f });
		}
		else
		{
			spaceTable.getProperties().setPattern(new byte[] { 2,  2 });
			spaceTable.getProperties().setColumnWidths(new float[] { 443.2f / 2, 443.2f - 443.2f / 2 });
		}
		tr = new TableRow();
		spaceTable.appendChild(tr);
		tr.getRowAttributes().setFixedHeight(true);
		tr.getRowAttributes().setHeight(60f);
		cell = new Cell();
		// The spacer cell spans as many columns as the table has, 1 or 2, so it always covers the
		// full width.
		cell.getCellProperties().setColumnSpan(spaceTable.getProperties().getColumnWidths().length);
		tr.appendCell(cell);
		cell.setIndex(0);
		p = super.createParagraph();
		p.getParagraphFormat().setKeepTogether(false);
		p.getParagraphFormat().setAutoSpace(false);
		cell.appendElement(p);
		//
		tr = new TableRow();
		spaceTable.appendChild(tr);
		tr.getRowAttributes().setHeight(22f);
		// The 'fawenzihao' item must exist, because its name is read below without a check.
		si = (SettingItem) super.getChildByName("fawenzihao");
		// 发文字号
		cell = new Cell();
		tr.appendCell(cell);
		cell.getCellProperties().setAlignment((byte) 4);
		cell.setIndex(0);
		p = super.createParagraph();
		cell.appendElement(p);
		if (names != null && names.size() > 0)
			p.getParagraphFormat().setDirection(1);
		else
			p.getParagraphFormat().setDirection(2);
		p.getParagraphFormat().setKeepTogether(false);
		p.getParagraphFormat().setAutoSpace(false);
		p.getCharFormat().setFontSize(16f);
		p.getCharFormat().setAsianFont(
				getDocument().getFontByName("仿宋_GB2312"));
		// The leading ideographic-space run is added only when a signer cell will share the row.
		if (names != null && names.size() > 0) {
			t = super.createRun();
			p.insertRun(p.getChildrenCount() - 1, t);
			{
				t.appendText("　");
			}
		}
		t = super.createRun();
		p.insertRun(p.getChildrenCount() - 1, t);
		{
			GongWenField fawenzihao = new GongWenField();
			fawenzihao.setTag(si.getName());
			fawenzihao.setContent("某某发〔2012〕9号");
			fawenzihao.setLinkable(true);
			fawenzihao.setStartRun(t);
			fawenzihao.setEndRun(t);
			t.getParagraphProperties().addField(fawenzihao);
			t.getParagraphProperties().setVisible(false);
			//
			t.appendText(super.getSettingValue(si));
		}
		if (names != null && names.size() > 0) {
			// 签发人
			cell = new Cell();
			tr.appendCell(cell);
			cell.setIndex(0);
			p = super.createParagraph();
			cell.appendElement(p);
			p.getParagraphFormat().setDirection(3);
			p.getParagraphFormat().setKeepTogether(false);
			p.getParagraphFormat().setAutoSpace(false);
			p.getCharFormat().setFontSize(16f);
			p.getCharFormat().setAsianFont(
					getDocument().getFontByName("楷体_GB2312"));
			{
				t = super.createRun();
				p.insertRun(p.getChildrenCount() - 1, t);
				t.getCharProperties().setAsianFont(
						getDocument().getFontByName("仿宋_GB2312"));
				t.appendText("签发人：");
			}
			// Names are separated by ideographic-space runs. A line break follows every second
			// name unless that name is the last. With five names, i = 1 gives 1 < 3 and i = 3
			// gives 2 < 3, so breaks follow names two and four. With four names, i = 3 gives 2 <
			// 2, which is false, so no break follows the final name.
			for (int i = 0; i < names.size(); i++) {
				SettingItem qianfaren = (SettingItem) names.get(i);
				t = super.createRun();
				p.insertRun(p.getChildrenCount() - 1, t);
				{
					GongWenField qianfarenshuming = new GongWenField();
					qianfarenshuming.setTag(qianfaren.getName());
					qianfarenshuming.setContent("某某某");
					qianfarenshuming.setLinkable(true);
					qianfarenshuming.setStartRun(t);
					qianfarenshuming.setEndRun(t);
					t.getParagraphProperties().addField(qianfarenshuming);
					//
					t.appendText(super.getSettingValue(qianfaren));
				}
				t = super.createRun();
				p.insertRun(p.getChildrenCount() - 1, t);
				{
					t.appendText("　");
					// 每两个签发人换行
					if (i % 2 != 0 && (i + 1) / 2 < (names.size() + 1) / 2) {
						t.appendControl(new ControlChar.LineBreakChar());
					}
				}
			}
		}
		//
		tr = new TableRow();
		// A final fixed row of 9.34 pt with a single cell and no paragraph.
		spaceTable.appendChild(tr);
		tr.getRowAttributes().setFixedHeight(true);
		tr.getRowAttributes().setHeight(9.34f);
		cell = new Cell();
		tr.appendCell(cell);
		cell.getCellProperties().setRowSpan(2);
	}

	/**
	 * Appends the title paragraphs. Without a 'biaoti' item, one empty paragraph with title
	 * formatting is added. Otherwise the item must be a SettingItem.ContentSetting, and each of
	 * its words becomes a title paragraph. One shared GongWenField covers them all, taking its
	 * start run from the first element and its end run from the last.
	 */
	private void buildTitle(Section pageSection) {
		// 标题
		SettingItem biaoti = super.getChildByName("biaoti");
		if (biaoti == null) {
			Paragraph p = super.createParagraph();
			p.getParagraphFormat().setOutlineLevel(2);
			p.getParagraphFormat().setSpacingAfter(60f);
			p.getParagraphFormat().setDirection(2);
			p.getParagraphFormat().setKeepTogether(false);
			p.getParagraphFormat().setAutoSpace(false);
			p.getCharFormat().setFontSize(22f);
			p.getCharFormat().setAsianFont(
					getDocument().getFontByName("方正小标宋简体"));
			pageSection.appendPage(p);
		} else {

			SettingItem.ContentSetting biaoti2 = (SettingItem.ContentSetting) biaoti;
			Element2[] elements = biaoti2.getWords();
			GongWenField biaotiItem = new GongWenField();
			biaotiItem.setTag(biaoti.getName());
			biaotiItem.setContent("关于某某事的如何处理的办法请示");
			biaotiItem.setLinkable(true);
			// Elements that are neither a Paragraph nor a Run are skipped, and they do not set the
			// field's start or end run even in first or last position.
			for (int i = 0; i < elements.length; i++) {
				Element2 e = elements[i];
				if (e instanceof Paragraph) {
					Paragraph p = (Paragraph) e;
					int counter = p.getChildrenCount();
					if (i == 0) {
						// The first element's first child becomes the start run; this cast
						// requires that child to be a Run.
						biaotiItem.setStartRun((Run) p.getFirstChild());
					}
					// For the last element, the paragraph's final child is excluded both as the
					// end run and from field marking. With four children, the end run is child 2
					// and only children 0–2 get the field. A last paragraph with one child sets no
					// end run and marks nothing.
					if (i == elements.length - 1) {
						if (p.getChildrenCount() > 1)
							biaotiItem.setEndRun((Run) p.getChildAt(p
									.getChildrenCount() - 2));
						counter = p.getChildrenCount() - 1;
					}

					// Only children that are Runs receive the field; other node types in the
					// paragraph are passed over.
					for (int j = 0; j < counter; j++) {
						DocumentNode runObj = p.getChildAt(j);
						if (runObj instanceof Run) {
							Run t2 = (Run) runObj;
							t2.getParagraphProperties().addField(biaotiItem);
						}
					}
					p.getParagraphFormat().addField(biaotiItem);
					p.getParagraphFormat().setOutlineLevel(2);
					p.getParagraphFormat().setSpacingAfter(60f);
					p.getParagraphFormat().setDirection(2);
					p.getParagraphFormat().setKeepTogether(false);
					p.getParagraphFormat().setAutoSpace(false);
					p.getCharFormat().setFontSize(22f);
					p.getCharFormat().setAsianFont(
							getDocument().getFontByName("方正小标宋简体"));
					pageSection.appendPage(p);
				} else if (e instanceof Run) {
					// A bare Run is not inserted itself. Its text is copied into a fresh run
					// inside a new title paragraph, and an empty paragraph is appended after it.
					Paragraph p = super.createParagraph();
					pageSection.appendPage(p);
					p.getParagraphFormat().setOutlineLevel(2);
					p.getParagraphFormat().setSpacingAfter(60f);
					p.getParagraphFormat().setDirection(2);
					p.getParagraphFormat().setKeepTogether(false);
					p.getParagraphFormat().setAutoSpace(false);
					p.getCharFormat().setFontSize(22f);
					p.getCharFormat().setAsianFont(
							getDocument().getFontByName("方正小标宋简体"));
					//
					Run t2 = super.createRun();
					p.insertRun(p.getChildrenCount() - 1, t2);
					{
						t2.getParagraphProperties().setVisible(false);
						if (i == 0)
							biaotiItem.setStartRun(t2);
						if (i == elements.length - 1)
							biaotiItem.setEndRun(t2);
						t2.getParagraphProperties().addField(biaotiItem);
						t2.appendText(e.getText());
					}
					Paragraph p2 = super.createParagraph();
					pageSection.appendPage(p2);
				}
			}
		}
	}

	/**
	 * Puts the 'zhusongjiguan' values into one paragraph after the title, but only when
	 * 'zhusonghouzhi' exists and Boolean.valueOf gives false for its value. Each value is a
	 * field-tagged run followed by '，' between values and '：' after the last one. Nothing is added
	 * when the setting is absent. An empty recipient list still adds an empty paragraph.
	 */
	private void buildRecipients(Section section) {
		Run t;
		SettingItem si;
		// 主送机关
		si = (SettingItem) super.getChildByName("zhusonghouzhi");
		if (si != null) {
			boolean zhuSongHouZhi = Boolean.valueOf(super.getSettingValue(si));
			// 主送机关不后置时放在标题之后
			if (!zhuSongHouZhi) {
				List zhusong = super.getChildrenByName("zhusongjiguan");
				Paragraph p = super.createParagraph();
				section.appendPage(p);
				p.getCharFormat().setAsianFont(
						getDocument().getFontByName("仿宋_GB2312"));
				for (int i = 0; i < zhusong.size(); i++) {
					// 主送机关
					t = super.createRun();
					p.insertRun(p.getChildrenCount() - 1, t);
					{
						GongWenField zhusongItem = new GongWenField();
						zhusongItem.setTag(((SettingItem) (zhusong.get(i))).getName());
						zhusongItem.setContent("关于某某事的如何处理的办法请示");
						zhusongItem.setLinkable(true);
						zhusongItem.setStartRun(t);
						zhusongItem.setEndRun(t);
						t.getParagraphProperties().addField(zhusongItem);
						//
						t.appendText(super.getSettingValue((SettingItem) (zhusong.get(i))));
					}
					// ：，
					t = super.createRun();
					p.insertRun(p.getChildrenCount() - 1, t);
					{
						if (i == zhusong.size() - 1)
							t.appendText("：");
						else
							t.appendText("，");
					}
				}
			}

		}
	}

	private void buildAttachments(Section section) {
		// 附件
		Run t;
		List fujianbiao = this.getChildrenByName("fujianbiaoti");
		if (fujianbiao.size() > 0) {
			Paragraph p = super.createParagraph();
			applyFormatting(p);
			section.appendPage(p);
			for (int i = 0; i < fujianbiao.size(); i++) {
				Paragraph p1 = super.createParagraph();
				applyFormatting(p1);
				section.appendPage(p1);
				if (i == 0) {
					t = super.createRun();
					p1.insertRun(p1.getChildrenCount() - 1, t);
					{
						t.appendText("附件　");
					}
				} else {
					t = super.createRun();
					p1.insertRun(p1.getChildrenCount() - 1, t);
					{
						t.appendText("　　　");
					}
				}
				if (fujianbiao.size() > 1) {
					t = super.createRun();
					p1.insertRun(p1.getChildrenCount() - 1, t);
					{
						// Evaluation runs left to right as integer addition first, so i = 0 yields
						// "1." rather than "01.".
						t.appendText(i + 1 + "." + "　");
					}
				}
				t = super.createRun();
				p1.insertRun(p1.getChildrenCount() - 1, t);
				{
					SettingItem fujianItem = (SettingItem) fujianbiao.get(i);
					GongWenField fujianField = new GongWenField();
					fujianField.setTag(fujianItem.getName());
					fujianField.setContent("关于某某文的某件附件");
					fujianField.setLinkable(true);
					fujianField.setStartRun(t);
					fujianField.setEndRun(t);
					t.getParagraphProperties().addField(fujianField);
					//
					t.appendText(super.getSettingValue(fujianItem));
				}
			}
		}
	}

	private void buildNote(Section example) {
		SettingItem si;
		Run t;
		si = (SettingItem) super.getChildByName("fuzhu");
		Paragraph p = super.createParagraph();
		p.getCharFormat().setAsianFont(
				getDocument().getFontByName("仿宋_GB2312"));
		example.appendPage((Element2) p);
		{
			t = super.createRun();
			p.insertRun(p.getChildrenCount() - 1, t);
			{
				t.appendText("　　（");
			}
			t = super.createRun();
			p.insertRun(p.getChildrenCount() - 1, t);
			{
				GongWenField fuzhu = new GongWenField();
				fuzhu.setTag(si.getName());
				fuzhu.setContent("附注");
				fuzhu.setLinkable(true);
				fuzhu.setStartRun(t);
				fuzhu.setEndRun(t);
				t.getParagraphProperties().addField(fuzhu);
				//
				t.appendText(super.getSettingValue(si));
			}
			t = super.createRun();
			p.insertRun(p.getChildrenCount() - 1, t);
			{
				t.appendText("）");
			}
		}
	}

	/**
	 * Appends the signing block. It adds one paragraph per 'qianfarenshuming' item with an
	 * optional image. It then adds the 'fawenjiguanshuming' values in rows of at most three, each
	 * with an optional square image. It ends with the 'chengwenriqi' paragraph. Image paths are
	 * loaded through getClass().getResourceAsStream, so they are resolved as classpath resources
	 * relative to this class.
	 */
	private void buildSeals(Section shell) throws IOException {
		Run t;
		SettingItem si;
		SettingItem img_si;
		List names = super.getChildrenByName("qianfarenshuming");

		List qmz = super.getChildrenByName("qianmingzhang");
		List qmzwidth = super.getChildrenByName("mingzhangwidth");
		List qmzheight = super.getChildrenByName("mingzhangheight");
		if (names != null && names.size() > 0) {
			for (int i = 0; i < names.size(); i++) {
				Paragraph p = super.createParagraph();
				shell.appendPage((Element2) p);
				//
				p.getParagraphFormat().setOutlineLevel(2);
				p.getParagraphFormat().setSpacingAfter(12f);
				// The leading tab and the tab after the name advance to these two stops in turn,
				// so the runs are laid out as tab, name, tab, image.
				TabStop tab1 = new TabStop(213, 2);
				TabStop tab2 = new TabStop(350, 3);
				p.getParagraphFormat().setTabs(new TabStop[] { tab1, tab2 });
				p.getCharFormat().setAsianFont(
						getDocument().getFontByName("仿宋_GB2312"));
				p.getCharFormat().setFont(getDocument().getFontByName("仿宋_GB2312"));
				{
					//
					t = super.createRun();
					p.insertRun(p.getChildrenCount() - 1, t);
					{
						t.appendControl(new ControlChar.TabChar());
					}
					//
					t = super.createRun();
					p.insertRun(p.getChildrenCount() - 1, t);
					{
						t.getParagraphProperties().setVisible(false);
						//
						si = (SettingItem) names.get(i);
						GongWenField qianfarenshuming = new GongWenField();
						qianfarenshuming.setTag(si.getName());
						qianfarenshuming.setContent("某某文");
						qianfarenshuming.setLinkable(true);
						qianfarenshuming.setStartRun(t);
						qianfarenshuming.setEndRun(t);
						t.getParagraphProperties().addField(qianfarenshuming);
						//

						t.appendText(super.getSettingValue(si));
					}
					t = super.createRun();
					p.insertRun(p.getChildrenCount() - 1, t);
					{
						t.appendControl(new ControlChar.TabChar());
					}
					// Images are matched to signers by index. Signers past the end of qmz get no
					// image. For those that have one, 'mingzhangwidth' and 'mingzhangheight' must
					// have an entry at the same index.
					if (i < qmz.size()) {
						// 签名章图片
						t = super.createRun();
						p.insertRun(p.getChildrenCount() - 1, t);
						{
							img_si = (SettingItem) qmz.get(i);
							String uri2 = super.getSettingValue(img_si);
							InputStream image_in = getClass().getResourceAsStream(uri2);
							EmbedImage eim = getDocument().getEmbedImageByStream(image_in);
							eim.setFormat("png");

							// 厘米换算为磅
							si = (SettingItem) qmzwidth.get(i);
							// For example, a value of 2.54 becomes 2.54 × 72 / 2.54 = 72 pt, and 4
							// becomes about 113.39 pt. Float.valueOf throws NumberFormatException
							// on non-numeric text.
							float width = Float.valueOf(super
									.getSettingValue(si)) * 72 / 2.54f;
							si = (SettingItem) qmzheight.get(i);
							float height = Float.valueOf(super
									.getSettingValue(si)) * 72 / 2.54f;
							//
							ralleza.office.dom.fill.Shape2 shape = new ralleza.office.dom.fill.Shape2();
							getDocument().getEmbedGraphByObj(shape);
							shape.setShapeType("Rectangle");
							shape.setShapeKind(11);
							shape.getLine().setColor(Color2.DEFAULT_COLOR);
							shape.getLine().setOffset(0f);
							shape.getLine().setLineStyle(1);
							shape.getLine().setWidth(width);
							shape.getLine().setHeight(height);
							//
							shape.setImage(eim);
							ControlChar.AnchorChar anchor = super.createAnchor(shape);
							FloatObjectAttributes lo = anchor.getAnchor()
									.getFrameAttributes();
							// The layout height receives the converted height and the layout width
							// receives the converted width.
							lo.setHeight(height);
							lo.setWidth(width);
							lo.setWrapType(1);
							//
							t.appendControl(anchor);
						}
					}
				}
			}
		}
		
		List names2 = super.getChildrenByName("fawenjiguanshuming");
		List yz = super.getChildrenByName("yinzhang");
		List yzsize = super.getChildrenByName("yinzhangsize");		

		if ( names2 != null && names2.size() > 0) {

			// 每行最多三个发文机关
			int range = (names2.size() + 2) / 3;
			
			// range is the row count rounded up: 4 agencies give (4 + 2) / 3 = 2 rows, 3 give 1,
			// and 6 give 2.
			for (int i = 0; i < range; i++) {
				
				// The first branch handles the last row unless there are exactly three agencies in
				// total. Because it tests only the total, a full last row, such as with six
				// agencies, also takes it. Exactly three agencies go to the general branch.
				if (i == range - 1 && names2.size() != 3) {
					// base starts at 4.2 and rises to the largest 'yinzhangsize' value among this
					// row's agencies that have one. The spacing after is base in points minus 38,
					// for example 4.2 × 72 / 2.54 − 38 ≈ 81.06 pt.
					float base = 4.2f;
					for (int j = 0; i * 3 + j < names2.size(); j++) {
						if (i * 3 + j < yzsize.size()) {
							si = (SettingItem) yzsize.get(i * 3 + j);
							String myc = super.getSettingValue(si);
							if (base < Float.valueOf(myc)) {
								base = Float.valueOf(myc);
							}
						}
					}
									
					Paragraph p = super.createParagraph();
					shell.appendPage((Element2) p);
					
					p.getParagraphFormat().setOutlineLevel(2);
					p.getParagraphFormat().setSpacingAfter(base * 72 / 2.54f - 38);
					p.getParagraphFormat().setKeepTogether(false);
					p.getParagraphFormat().setAutoSpace(false);

					// Two stops of type 3. The first moves from 127 to 177 pt when there are fewer
					// than three agencies in total.
					float ratio = 127;//first tab
					if(names2.size() < 3)
					{
						 ratio = 177;
					}
					TabStop tab1 = new TabStop(ratio, 3);
					TabStop tab2 = new TabStop(319, 3);
					p.getParagraphFormat().setTabs(new TabStop[] { tab1, tab2 });
					p.getCharFormat().setAsianFont(
							getDocument().getFontByName("仿宋_GB2312"));
					p.getCharFormat().setFont(getDocument().getFontByName("仿宋_GB2312"));
					// j covers only this row's agencies, from index i * 3 up to the total.
					for (int j = 0; i * 3 + j < names2.size(); j++) {
						t = super.createRun();
						p.insertRun(p.getChildrenCount() - 1, t);
						{
							t.appendControl(new ControlChar.TabChar());
						}
						
						// When the total leaves remainder one (1, 4, 7 … agencies), each name in
						// this row gets an extra ideographic-space run and an extra tab before it,
						// which pushes it one stop further along.
						if(names2.size()%3 == 1)
						{
							t = super.createRun();
							p.insertRun(p.getChildrenCount() - 1, t);
							{
								t.appendText("　");
							}
							
							t = super.createRun();
							p.insertRun(p.getChildrenCount() - 1, t);
							{
								t.appendControl(new ControlChar.TabChar());
							}					
						}
						t = super.createRun();
						p.insertRun(p.getChildrenCount() - 1, t);
						t.getParagraphProperties().setVisible(false);

						si = (SettingItem) names2.get(i * 3 + j);
						GongWenField fawenjiguanshuming = new GongWenField();
						fawenjiguanshuming.setTag(si.getName());
						fawenjiguanshuming.setContent("某某部");
						fawenjiguanshuming.setLinkable(true);
						fawenjiguanshuming.setStartRun(t);
						fawenjiguanshuming.setEndRun(t);
						t.getParagraphProperties().addField(fawenjiguanshuming);

						String name =  super.getSettingValue(si);
						t.appendText(name);
						// 印章图片
						if (i * 3 + j < yz.size()) {
							// Seals match agencies by the overall index i * 3 + j. 'yinzhangsize'
							// must have an entry at every index that 'yinzhang' has, because it is
							// read here with no size check. The one width is used for both sides,
							// so the seal is square.
							t = super.createRun();
							p.insertRun(p.getChildrenCount() - 1, t);
							{
								si = (SettingItem) yz.get(i * 3 + j);
								String uri2 = super.getSettingValue(si);
								InputStream image_in = getClass().getResourceAsStream(uri2);
								EmbedImage eim = getDocument().getEmbedImageByStream(image_in);
								eim.setFormat("png");

								si = (SettingItem) yzsize.get(i * 3 + j);
								float width = Float.valueOf(super
										.getSettingValue(si)) * 72 / 2.54f;
								
								ralleza.office.dom.fill.Shape2 shape2 = new ralleza.office.dom.fill.Shape2();
								getDocument().getEmbedGraphByObj(shape2);
								shape2.setShapeType("Rectangle");
								shape2.setShapeKind(11);
								shape2.getLine().setColor(Color2.DEFAULT_COLOR);
								shape2.getLine().setOffset(0f);
								shape2.getLine().setLineStyle(1);
								shape2.getLine().setWidth(width);
								shape2.getLine().setHeight(width);
								//
								shape2.setImage(eim);
								ControlChar.AnchorChar anchor = super.createAnchor(shape2);
								FloatObjectAttributes lo = anchor.getAnchor()
										.getFrameAttributes();
								lo.setHeight(width);
								lo.setWidth(width);
								lo.setWrapType(7);
								lo.setWrapMode((byte) 4);
								lo.setHorizontalAbsolute(true);
								// Shifts the float left by half of the estimated name width plus
								// the seal width, counting 16 pt per character. A 3-character name
								// with a 113.39 pt seal gives −(48 + 113.39) / 2 ≈ −80.69.
								lo.setHorizontalDistance(-(name.length() * 16 + width) / 2);
								lo.setVerticalRelativeTo((byte)3);
								lo.setVerticalAbsolute(true);
								lo.setVerticalDistance(p.getParagraphFormat().getWidth() - width + 44f);
								//
								t.appendControl(anchor);
							}
						}
					}
				} else {
					// Used for every row except the last, and for the single row when there are
					// exactly three agencies. It always scans three size slots, and the index
					// check skips slots that are missing.
					float base = 4.2f;

					for (int j = 0; j < 3; j++) {
						if (i * 3 + j < yzsize.size()) {
							si = (SettingItem) yzsize.get(i * 3 + j);
							String myc = super.getSettingValue(si);
							if (base < Float.valueOf(myc)) {
								base = Float.valueOf(myc);
							}
						}
					}
					
					Paragraph p = super.createParagraph();
					shell.appendPage((Element2) p);
					p.getParagraphFormat().setOutlineLevel(2);
					p.getParagraphFormat().setSpacingAfter(base * 72 / 2.54f - 38);
					
					// For any row that exists, i * 3 is below the total, so this test always
					// holds: these paragraphs always get alignment 2 and a 20 pt indent.
					if (names2.size() > i * 3) {
						p.getParagraphFormat().setAlignment(2);
						p.getParagraphFormat().setIndent(20f);
					}

					p.getParagraphFormat().setKeepTogether(false);
					p.getParagraphFormat().setAutoSpace(false);

					// Three stops at 74, 222 and 370 pt, 148 pt apart, one for each agency in a
					// full row.
					TabStop tab1 = new TabStop(74, 3);
					TabStop tab2 = new TabStop(222, 3);
					TabStop tab3 = new TabStop(370, 3);
					p.getParagraphFormat().setTabs(
							new TabStop[] { tab1, tab2, tab3 });

					p.getCharFormat().setAsianFont(
							getDocument().getFontByName("仿宋_GB2312"));
					p.getCharFormat().setFont(getDocument().getFontByName("仿宋_GB2312"));

					// j < 3 caps the row at three agencies, and the index test stops early on a
					// short row.
					for (int j = 0; i * 3 + j < names2.size() && j < 3; j++) {
						t = super.createRun();
						p.insertRun(p.getChildrenCount() - 1, t);
						{
							t.appendControl(new ControlChar.TabChar());
						}
						t = super.createRun();
						p.insertRun(p.getChildrenCount() - 1, t);
						t.getParagraphProperties().setVisible(false);
						//
						si = (SettingItem) names2.get(i * 3 + j);
						GongWenField fawenjiguanshuming = new GongWenField();
						fawenjiguanshuming.setTag(si.getName());
						fawenjiguanshuming.setContent("某某部");
						fawenjiguanshuming.setLinkable(true);
						fawenjiguanshuming.setStartRun(t);
						fawenjiguanshuming.setEndRun(t);
						t.getParagraphProperties().addField(fawenjiguanshuming);
						//
						String name = super.getSettingValue(si);
						t.appendText(name);
						// 印章图片
						if (i * 3 + j < yz.size()) {
							t = super.createRun();
							p.insertRun(p.getChildrenCount() - 1, t);
							{
								si = (SettingItem) yz.get(i * 3 + j);
								String uri2 = super.getSettingValue(si);
								InputStream image_in = getClass().getResourceAsStream(uri2);
								EmbedImage eim = getDocument().getEmbedImageByStream(image_in);
								eim.setFormat("png");

								si = (SettingItem) yzsize.get(i * 3 + j);
								float width = Float.valueOf(super
										.getSettingValue(si)) * 72 / 2.54f;
								//
								ralleza.office.dom.fill.Shape2 shape = new ralleza.office.dom.fill.Shape2();
								getDocument().getEmbedGraphByObj(shape);
								shape.setShapeType("Rectangle");
								shape.setShapeKind(11);
								shape.getLine().setColor(Color2.DEFAULT_COLOR);
								shape.getLine().setOffset(0f);
								shape.getLine().setLineStyle(1);
								shape.getLine().setWidth(width);
								shape.getLine().setHeight(width);
								//
								shape.setImage(eim);
								ControlChar.AnchorChar anchor = super.createAnchor(shape);
								FloatObjectAttributes lo = anchor.getAnchor()
										.getFrameAttributes();
								lo.setHeight(width);
								lo.setWidth(width);
								lo.setWrapType(7);
								lo.setWrapMode((byte) 4);
								lo.setHorizontalAbsolute(true);
								lo.setHorizontalDistance(-(name.length() * 16 + width) / 2);
								lo.setVerticalRelativeTo((byte)3);
								lo.setVerticalAbsolute(true);
								lo.setVerticalDistance(p.getParagraphFormat().getWidth() - width + 44f);
								//
								t.appendControl(anchor);

							}
						}
					}
				}
			}
		}
		
		// 成文日期
		si = (SettingItem) super.getChildByName("chengwenriqi");
		// The date paragraph is always added, so 'chengwenriqi' must exist. Its trailing run holds
		// two ideographic spaces when the agency count is a multiple of three and four otherwise.
		// Zero agencies count as a multiple of three and get two.
		Paragraph p = super.createParagraph();
		shell.appendPage((Element2) p);
		p.getCharFormat().setAsianFont(
				getDocument().getFontByName("仿宋_GB2312"));
		p.getParagraphFormat().setKeepTogether(false);
		p.getParagraphFormat().setAutoSpace(false);
		p.getParagraphFormat().setLineBreak(4);
		p.getParagraphFormat().setLineSpacing(24f);
		p.getParagraphFormat().setDirection(3);
		{
			t = super.createRun();
			p.insertRun(p.getChildrenCount() - 1, t);
			{
				t.getParagraphProperties().setVisible(false);
				//
				GongWenField ceng = new GongWenField();
				ceng.setTag(si.getName());
				ceng.setContent("某某部");
				ceng.setLinkable(true);
				ceng.setStartRun(t);
				ceng.setEndRun(t);
				t.getParagraphProperties().addField(ceng);

				t.appendText(super.getSettingValue(si));
			}
			//
			t = super.createRun();
			p.insertRun(p.getChildrenCount() - 1, t);
			{
				t.getParagraphProperties().setVisible(false);
				//
				if (names2.size() % 3  == 0)
				{
					t.appendText("　　");
				}
				else
				{
					t.appendText("　　　　");
				}
			}
		}
	}

	/**
	 * computeColumnWidths multiplies character counts by this width and compares the result with
	 * the 443.2 pt table width.
	 */
	private final float charWidth = 38.25f;// 字宽,38.25pt

	/**
	 * Returns three widths derived from two character counts. When (len1 + len2) × 38.25 ≤ 443.2,
	 * widths[0] is half the leftover width, widths[1] is len1 × 38.25 + len1 − 1.5, and widths[2]
	 * is 1. Otherwise widths[0] is 1 and widths[2] is a factor below one. For counts 10 and 2: 459
	 * > 443.2, so widths[2] = (443.2 / 13) / 38.25 ≈ 0.891 and widths[1] = 443.2 − 2 × 38.25 ×
	 * 0.891 − 1.5 ≈ 373.5.
	 */
	public float[] computeColumnWidths(int len1, int len2) {
		float[] widths = new float[3];
		if ((len1 + len2) * charWidth > 443.2f) {
			float rest = 443.2f;
			widths[0] = 1;
			widths[2] = (rest / (len1 + len2 + 1)) / charWidth;
			widths[1] = 443.2f - len2 * charWidth * widths[2] - 1.5f;
		} else {
			widths[0] = (443.2f - (len1 + len2) * charWidth) / 2;
			widths[1] = len1 * charWidth + len1 - 1.5f;
			widths[2] = 1f;
		}
		return widths;
	}

	/**
	 * Creates and registers the first section. If the template has no settings, it writes only a
	 * notice paragraph; otherwise it runs every builder. The variable section can be reassigned:
	 * by a body or attachment Section in a later position, and by each attachment's section break.
	 * The builders after that point, and buildIssueFooter at the end, write into whichever section
	 * is current.
	 */
	@Override
	public WPDocument toDocument() throws IOException {
		Section section = createSection();
	
		// The section joins the document before anything is appended to it. applyFormatting on a
		// Section only visits its children.
		super.getDocument().add(section);

		applyFormatting(section);

		// With no child settings at all, the document gets only this fixed notice paragraph and
		// none of the builders run.
		if (super.getChildCount() == 0) {
			Paragraph p = super.createParagraph();
			section.appendPage(p);
			Run t = super.createRun();
			{
                p.insertRun(0, t);
				t.appendText("这是通用公文模板创建出来的文档。（没有设置数据）");
			}
		} else {
			//
			buildHeaderBlock(section);
			//
			buildTitle(section);
			//
			buildRecipients(section);
			//

			Paragraph p = super.createParagraph();

			// 正文
			SettingItem zhengwen = (SettingItem) super.getChildByName("zhengwen");
			// One field spans the whole body: its start run comes from the first content node, its
			// end run from the last, and applyStyle attaches it to every run in between. The
			// 'zhengwen' item must exist.
			GongWenField zhengwenItem = new GongWenField();
			zhengwenItem.setTag(zhengwen.getName());
			zhengwenItem
					.setContent("关于某某事的如何处理的办法请示的正文,以下是正文,以下是正文,以下是正文,以下是正文,以下是正文,以下是正文,以下是正文,以下是正文,以下是正文");
			zhengwenItem.setLinkable(true);
			//
			Element2 obj = null;
			// Body nodes are dispatched by type. A node that is none of Run, Paragraph, Table or
			// Section is dropped.
			Element2[] nodes2 = super.getContentNodes(zhengwen);
			for (int k = 0; k < nodes2.length; k++) {
				obj = nodes2[k];
				if (obj instanceof Run) {
					Run t = (Run) obj;
					// A bare Run is put into a fresh paragraph of the section.
					p = super.createParagraph();
					section.appendParagraph(p);
					p.insertRun(p.getChildrenCount() - 1, t);
					applyStyle(t, zhengwenItem);
					if (k == 0)
						zhengwenItem.setStartRun(t);
					if (k == nodes2.length - 1)
						zhengwenItem.setEndRun(t);
				}
				// A Paragraph is appended as it is and then reformatted, so applyFormatting's
				// defaults replace its own fonts, indents and spacing.
				if (obj instanceof Paragraph) {
					Paragraph ph = (Paragraph) obj;
					section.appendParagraph(ph);
					applyFormatting(ph);
					applyStyle(ph, zhengwenItem);
					if (k == 0)
						zhengwenItem.setStartRun((Run) ph.getFirstChild());
					if (k == nodes2.length - 1)
						zhengwenItem.setEndRun((Run) ph.getLastChild());
				}
				// The start run is the child at the table's start offset, and the end run is the
				// child at its end offset minus one.
				if (obj instanceof Table) {
					Table table = (Table) obj;
					section.addTable(table);
					applyFormatting(table);
					applyStyle(table, zhengwenItem);
					if (k == 0)
						zhengwenItem.setStartRun(table.getChildByOffset(table
								.getOffset()));
					if (k == nodes2.length - 1)
						zhengwenItem.setEndRun(table.getChildByOffset(table
								.getEndOffset() - 1L));
				}
				// Position decides how a nested Section is handled. In first place, its children
				// are merged into the current section. Anywhere else, it is added to the document
				// as a new section and becomes current, so all later body nodes, the attachment
				// list, the signing block, the note and the footer go into it.
				if (obj instanceof Section) {
					Section section2 = (Section) obj;
					// the first section ,just treat it as what is in one
					// branch;
					if (k == 0) {

						// Only the first merged child (i == 0) can set the start run; merged nodes
						// never set the end run here.
						for (int i = 0; i < section2.getChildrenCount(); i++) {
							DocumentNode node3 = section2.getChildAt(i);
							// 跳过只有一个子节点的最后一项
							if (i == section2.getChildrenCount() - 1
									&& node3.getChildrenCount() == 1)
								continue;

							if (node3 instanceof Paragraph) {
								Paragraph p2 = (Paragraph) node3;
								section.appendPage(p2);
								applyStyle(p2, zhengwenItem);
								if (i == 0)
									zhengwenItem.setStartRun(p2.findRunAt(p2
											.getOffset()));
							} else if (node3 instanceof Table) {
								Table table = (Table) node3;
								section.appendTable(table);
								applyStyle(table, zhengwenItem);
								if (i == 0)
									zhengwenItem.setStartRun(table
											.getChildByOffset(table.getOffset()));
							}
							// applyFormatting also runs on children that are neither Paragraph nor
							// Table, and the cast requires every child to be an AbstractWPNode.
							applyFormatting((AbstractWPNode) node3);
						}
					} else {
						// else others,just treat it as a new section ;
						super.getDocument().add(section2);
						section = section2;
						applyFormatting(section);
						applyStyle(section, zhengwenItem);
						// The end run comes from the section's last child: the run at a
						// paragraph's end offset, or the child at a table's end offset.
						if (k == nodes2.length - 1) {
							DocumentNode last = section.getLastChild();
							if (last instanceof Paragraph) {
								Paragraph p2 = (Paragraph) last;
								zhengwenItem.setEndRun(p2.findRunAt(p2
										.getEndOffset()));
							}
							if (last instanceof Table) {
								Table table = (Table) last;
								zhengwenItem.setEndRun(table
										.getChildByOffset(table.getEndOffset()));
							}
						}
					}
				}
			}// end for(...)

			//
			buildAttachments(section);
			//
			buildSeals(section);
			//
			buildNote(section);

			//
			List fujianbiaoti = this.getChildrenByName("fujianbiaoti");
			// Titles and contents are paired by index, so 'fujian' must have at least as many
			// items as 'fujianbiaoti'. Each pair gets its own section.
			List fujian = this.getChildrenByName("fujian");
			for (int i = 0; i < fujianbiaoti.size(); i++) {
				// 每个附件以分节符开始新的一节
				Paragraph pd = super.createParagraph();
			    // The break paragraph goes into the current section. Its run holds a
			    // SectionBreakChar that points at the new section, which is then added to the
			    // document and becomes current, so the attachment's heading and content start
			    // there.
			    section.appendPage(pd);
				pd.setDepth(pd.getChildrenCount() - 1);
				Run trs = super.createRun();
				// Inserting at getChildrenCount() places this run after every existing child,
				// unlike the 'count − 1' insertions used elsewhere.
				pd.insertRun(pd.getChildrenCount(), trs);
				section = createSection();
				applyFormatting(section);
				ControlChar.SectionBreakChar breakchar = new ControlChar.SectionBreakChar();
				breakchar.setSection(section);
				trs.appendControl(breakchar);
				super.getDocument().add(section);

				Paragraph ptt = super.createParagraph();
				section.appendParagraph(ptt);
				// 附件1：
				CharFormat l = ptt.getCharFormat();
				l.setAsianFont(getDocument().getFontByName("黑体"));
				// The heading reads '附件', the number and '：', so the second attachment gives
				// '附件2：'.
				Run t = super.createRun();{
				ptt.insertRun(ptt.getChildrenCount() - 1, t);						
				t.appendText("附件" + (i + 1) + "：");
				}
				// 添加标题
				{
					p = super.createParagraph();					
					section.appendParagraph(p);
					p.getParagraphFormat().setDirection(2);
					CharFormat charformat = p.getCharFormat();
					charformat.setAsianFont(getDocument().getFontByName("仿宋_GB2312"));
					p.getCharFormat().setFontSize(22f);
					p.getParagraphFormat().setKeepTogether(false);
					p.getParagraphFormat().setAutoSpace(false);
					p.getParagraphFormat().setOutlineLevel(2);

					p.getParagraphFormat().setSpacingAfter(24f);
					p.getParagraphFormat().setAlignment(2);
					p.getParagraphFormat().setIndent(24f);
					{
						t = super.createRun();
						p.insertRun(p.getChildrenCount() - 1, t);
						t.getParagraphProperties().setVisible(false);
						String mesg2 = super.getSettingValue((SettingItem) (fujianbiaoti.
								get(i)));
						t.appendText(mesg2);
					}
				}

				// 添加附件正文
				{
					SettingItem fujianItem = (SettingItem) fujian.get(i);
					GongWenField fujianField = new GongWenField();
					// Appending the loop index gives each attachment field a distinct tag, such as
					// name0 and name1, even when item names repeat.
					fujianField.setTag(fujianItem.getName() + i);
					fujianField.setContent("关于某某事的如何处理的办法请示的附件,以下是附件正文,以下是附件正文");
					fujianField.setLinkable(true);
					Element2[] data = super.getContentNodes((SettingItem) (fujian.get(i)));
					// p2 starts as a detached paragraph and is replaced each time a bare Run is
					// wrapped. Paragraph nodes copy the format of whichever p2 is current, and
					// applyFormatting then overrides the defaults.
					Paragraph p2 = super.createParagraph();

					for (int k = 0; k < data.length; k++) {
						obj = data[k];
						if (obj instanceof Run) {
							Run t2 = (Run) obj;
							p2 = super.createParagraph();
							section.appendParagraph(p2);
							p2.insertRun(p2.getChildrenCount() - 1, t2);
							applyStyle(t2, fujianField);
							if (k == 0)
								fujianField.setStartRun(t2);
							if (k == data.length - 1)
								fujianField.setEndRun(t2);
						}
						if (obj instanceof Paragraph) {
							Paragraph ph = (Paragraph) obj;
							ph.getParagraphFormat().copyFrom(p2.getParagraphFormat());
							section.appendParagraph(ph);
							applyFormatting(ph);
							applyStyle(ph, fujianField);
							if (k == 0)
								fujianField.setStartRun((Run) ph.getFirstChild());
							if (k == data.length - 1)
								fujianField.setEndRun((Run) ph.getLastChild());
						}
						if (obj instanceof Table) {
							Table table = (Table) obj;
							section.addTable(table);
							applyFormatting(table);
							applyStyle(table, fujianField);
							if (k == 0)
								fujianField.setStartRun(table
										.getChildByOffset(table.getOffset()));
							if (k == data.length - 1)
								fujianField.setEndRun(table
										.getChildByOffset(table.getEndOffset() - 1L));
						}
						if (obj instanceof Section) {
							Section section2 = (Section) obj;
							// Unlike the body loop, no trailing child is skipped here, and
							// applyFormatting runs on every child of the merged section.
							if (k == 0) {
								for (int j = 0; j < section2.getChildrenCount(); j++) {
									DocumentNode node3 = section2.getChildAt(j);
									if (node3 instanceof Paragraph) {
										Paragraph p3 = (Paragraph) node3;
										section.appendPage(p3);
										applyStyle(p3, fujianField);
										if (j == 0)
											fujianField.setStartRun(p3.findRunAt(p3
													.getOffset()));
									}
									if (node3 instanceof Table) {
										Table table = (Table) node3;
										section.appendTable((Table) node3);
										applyStyle(table, fujianField);
										if (j == 0)
											fujianField.setStartRun(table
													.getChildByOffset(table.getOffset()));
									}
									applyFormatting((AbstractWPNode) node3);
								}
							} else {
								super.getDocument().add(section2);
								section = section2;
								applyFormatting(section);
								applyStyle(section, fujianField);
								if (k == data.length - 1) {
									DocumentNode last = section.getLastChild();
									if (last instanceof Paragraph) {
										Paragraph p3 = (Paragraph) last;
										fujianField.setEndRun(p3.findRunAt(p3
												.getEndOffset()));
									}
									if (last instanceof Table) {
										Table table = (Table) last;
										fujianField.setEndRun(table
												.getChildByOffset(table.getEndOffset()));
									}
								}
							}
						}
					}
				}
			}
			// The footer goes into whichever section is current after all attachments have been
			// processed.
			buildIssueFooter(section);
		}
		// Returns the base class's document, which holds every section added above.
		return super.getDocument();
	}
	
	/**
	 * Applies default body formatting recursively. A Run gets the Asian and Latin font plus size
	 * 16. A Paragraph gets the same character defaults plus a 31.5 pt first-line indent, outline
	 * level 2, zero spacing after and zero indent, alignment 2, keep-together and auto-space. A
	 * Table gets zero margins and spacing. Every node except a Run then recurses into its
	 * children, and each child must be an AbstractWPNode or the cast fails.
	 */
	private void applyFormatting(AbstractWPNode element) {
		if (element instanceof Run) {
			Run t = (Run) element;
			{
				t.getCharProperties().setAsianFont(
						getDocument().getFontByName("仿宋_GB2312"));
				t.getCharProperties().setFont(
						getDocument().getFontByName("仿宋_GB2312"));
				t.getCharProperties().setFontSize(16f);
			}
			// Runs return early, so any children they have are not visited.
			return;
		} else if (element instanceof Paragraph) {
			Paragraph p = (Paragraph) element;
			{
				p.getCharFormat().setAsianFont(
						getDocument().getFontByName("仿宋_GB2312"));
				p.getCharFormat().setFont(
						getDocument().getFontByName("仿宋_GB2312"));
				p.getCharFormat().setFontSize(16f);
				p.getParagraphFormat().setFirstLineIndentType(2);
				p.getParagraphFormat().setFirstLineIndent(31.5f);// pt
				p.getParagraphFormat().setOutlineLevel(2);
				p.getParagraphFormat().setSpacingAfter(0f);
				p.getParagraphFormat().setAlignment(2);
				p.getParagraphFormat().setIndent(0f);
				p.getParagraphFormat().setKeepTogether(true);
				p.getParagraphFormat().setAutoSpace(true);
			}
		} else if (element instanceof Table) {
			Table table = (Table) element;
			{
				table.getProperties().setLeftMargin(0f);
				table.getProperties().setRightMargin(0f);
				table.getProperties().setBottomMargin(0f);
				table.getProperties().setTopMargin(0f);
				table.getProperties().setSpacing(0f);
			}
		}
		for (int i = 0; i < element.getChildrenCount(); i++) {
			DocumentNode node = element.getChildAt(i);
			applyFormatting((AbstractWPNode) node);
		}
	}
	
	/**
	 * Adds the given field to every Run in the subtree by depth-first recursion. Non-Run nodes
	 * only pass the call on to their children, so a subtree with no Run gets nothing. Children
	 * must be AbstractWPNode for the cast to hold.
	 */
	private void applyStyle(AbstractWPNode obj, FieldBase item) {
		if (obj instanceof Run) {
			((Run) obj).getParagraphProperties().addField(item);
			return;
		}
		for (int i = 0; i < obj.getChildrenCount(); i++) {
			DocumentNode node = obj.getChildAt(i);
			applyStyle((AbstractWPNode) node, item);
		}
	}
}
