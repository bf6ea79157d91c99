/*
 * Builds demonstration spreadsheet documents, each with one data sheet and one chart, and writes a
 * document through ZipPackageWriter. createSample picks a chart builder from an int. Each builder
 * fills the sheet through createSampleSheet, then sets the plot area and the ChartFontFormat
 * margins on a new ChartModel. It then adds three series references and hands the model to
 * addChart. The column, bar and line builders differ only in the type string given to each series;
 * the pie builder also uses its own plot and margin values.
 */
package ralleza.office.dom.ss.chart;

import ralleza.office.history.ActionContext;
import ralleza.office.dom.spreadsheet.CellFormat;
import ralleza.office.dom.spreadsheet.NamedObject;
import ralleza.office.dom.spreadsheet.SSCell;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.spreadsheet.SSSheet;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.TextRun;
import ralleza.office.io.archive.ZipPackageWriter;

import java.io.IOException;
import java.io.OutputStream;

public final class SampleCharts {
  private static final String SHEET_NAME = "sheet1";

  /**
   * 创建指定类型的示例图表
   * 
   * @param type 0 柱形图，1 条形图，2 折线图，3 饼图
   * @return 示例文档，类型未知时为 null
   */
  public static SSDocument createSample(int type) throws IOException {
    // Any type outside 0 to 3, negatives included, returns null rather than throwing.
    switch (type) {
      case 0:
        return createColumnChart();
      case 1:
        return createBarChart();
      case 2:
        return createLineChart();
      case 3:
        return createPieChart();
    }
    return null;
  }

  private static SSDocument createColumnChart() throws IOException {
    SSDocument doc = new SSDocument();
    createSampleSheet(doc);
    ChartModel m = new ChartModel();

    // 往 ChartModel 里面添加数据
    ChartArea a = m.getMarker();
    // These four values equal the ChartConstants plot defaults (15, 15, 387, 236), so each
    // ChartArea setter here takes its updateValue branch.
    a.setOffsetX(15F);
    a.setOffsetY(15F);
    a.setWidth(387F);
    a.setHeight(236F);
    ChartFontFormat ff = m.getFont();
    ff.setTopMargin(412F);
    ff.setBottomMargin(103F);
    ff.setLeftMargin(58F);
    ff.setRightMargin(60F);

    // Runs for i = 1, 2, 3. For i = 1 this gives name ='sheet1'!A2, values ='sheet1'!B2:E2,
    // categories ='sheet1'!B1:E1 and order 1, which selects the first palette color. For i = 3 the
    // references end at row 4 and the third color is used.
    for (int i = 1; i < 4; i++) {
      // 添加第（1+i）行对应的系列，数据区域是 B(1+i):E(1+i)
      ChartSeriesRef r = new ChartSeriesRef("='" + SHEET_NAME + "'!A" + (1 + i), "='" + SHEET_NAME + "'!B" + (1 + i) + ":E" + (1 + i),
          "='" + SHEET_NAME + "'!B1:E1", "column", i);
      m.getSeries().add(r);
    }
    doc.addChart(m);
    return doc;
  }

  private static SSDocument createBarChart() throws IOException {
    SSDocument doc = new SSDocument();
    createSampleSheet(doc);
    ChartModel m = new ChartModel();

    // 往 ChartModel 里面添加数据
    ChartArea a = m.getMarker();
    a.setOffsetX(15F);
    a.setOffsetY(15F);
    a.setWidth(387F);
    a.setHeight(236F);

    ChartFontFormat ff = m.getFont();
    ff.setTopMargin(412F);
    ff.setBottomMargin(103F);
    ff.setLeftMargin(58F);
    ff.setRightMargin(60F);

    for (int i = 1; i < 4; i++) {
      // 添加第（1+i）行对应的系列，数据区域是 B(1+i):E(1+i)
      ChartSeriesRef r = new ChartSeriesRef("='" + SHEET_NAME + "'!A" + (1 + i), "='" + SHEET_NAME + "'!B" + (1 + i) + ":E" + (1 + i),
          "='" + SHEET_NAME + "'!B1:E1", "bar", i);
      m.getSeries().add(r);
    }
    doc.addChart(m);
    return doc;
  }

  private static SSDocument createLineChart() throws IOException {
    SSDocument doc = new SSDocument();
    createSampleSheet(doc);
    ChartModel m = new ChartModel();

    // 往 ChartModel 里面添加数据
    ChartArea a = m.getMarker();
    a.setOffsetX(15F);
    a.setOffsetY(15F);
    a.setWidth(387F);
    a.setHeight(236F);

    ChartFontFormat ff = m.getFont();
    ff.setTopMargin(412F);
    ff.setBottomMargin(103F);
    ff.setLeftMargin(58F);
    ff.setRightMargin(60F);

    for (int i = 1; i < 4; i++) {
      // 添加第（1+i）行对应的系列，数据区域是 B(1+i):E(1+i)
      ChartSeriesRef r = new ChartSeriesRef("='" + SHEET_NAME + "'!A" + (1 + i), "='" + SHEET_NAME + "'!B" + (1 + i) + ":E" + (1 + i),
          "='" + SHEET_NAME + "'!B1:E1", "line", i);
      m.getSeries().add(r);
    }
    doc.addChart(m);
    return doc;
  }

  private static SSDocument createPieChart() throws IOException {
    SSDocument doc = new SSDocument();
    createSampleSheet(doc);
    ChartModel m = new ChartModel();

    // 往 ChartModel 里面添加数据
    ChartArea a = m.getMarker();
    // Unlike the other builders, these values differ from the plot defaults, so ChartArea stores
    // them through putValue.
    a.setOffsetX(87F);
    a.setOffsetY(30F);
    a.setWidth(206F);
    a.setHeight(206F);

    ChartFontFormat ff = m.getFont();
    ff.setTopMargin(380F);
    ff.setBottomMargin(93F);
    ff.setLeftMargin(90F);
    ff.setRightMargin(80F - 0.00001F);

    for (int i = 1; i < 4; i++) {
      // 添加第（1+i）行对应的系列，数据区域是 B(1+i):E(1+i)
      ChartSeriesRef r = new ChartSeriesRef("='" + SHEET_NAME + "'!A" + (1 + i), "='" + SHEET_NAME + "'!B" + (1 + i) + ":E" + (1 + i),
          "='" + SHEET_NAME + "'!B1:E1", "pie", i);
      m.getSeries().add(r);
    }
    doc.addChart(m);
    return doc;
  }

  /**
   * Any exception from writing is rethrown as an unchecked exception, so the caller is told of a
   * failure; out may be left partly written.
   */
  public static void writeDocument(SSDocument doc, OutputStream out) {
    ZipPackageWriter pw = new ZipPackageWriter(doc);
    try {
      pw.writePackage(out);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  private static SSSheet createSampleSheet(SSDocument doc) {
    // The first data row holds four quarter headings after an empty corner, and the next three
    // rows each hold a region name and four numbers as text. The builders' references read
    // categories from B1:E1 and series from rows 2 to 4, so the table's shape and those references
    // must change together.
    String[][] data = {{null, "第一季度", "第二季度", "第三季度", "第四季度"}, {"东部", "35", "78", "71", "75"},
        {"西部", "30", "28", "83", "73"}, {"北部", "38", "64", "70", "60"}};

    SSSheet sheet = new SSSheet(SHEET_NAME, doc);
    doc.addSheet(sheet);
    for (int rowIndex = 0; rowIndex < 4; rowIndex++) {
      for (int colIndex = 0; colIndex < 5; colIndex++) {
        // The corner entry is null, so no cell is created there; the other 19 positions each get a
        // cell.
        if (rowIndex == 0 && colIndex == 0) {
          continue;
        }
        SSCell cell = sheet.getOrCreateCell(rowIndex, colIndex, null);
        CellFormat cf = cell.getCellFormat();
        cf.setAlignment((byte) 1);
        NamedObject n = cf.getResolvedStyle();
        n.setRank((byte) 1);
        n.setCategory("general");

        // 为单元格添加一些内容
        Run r = new Run();
        TextRun tr = new TextRun();
        tr.setText(data[rowIndex][colIndex]);
        r.appendChild(tr);
        // The text is wrapped in a Run holding one TextRun and added with a null ActionContext.
        cell.addRun(r, (ActionContext) null);
      }
    }
    return sheet;
  }
}
