package ralleza.office.dom.ss.chart;

import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.LineStyle;
import ralleza.office.graphics.Color2;

/**
 * 图表属性键常量接口。定义图表各类格式属性的标识符常量及其默认值。
 */
public interface ChartConstants {
  /**
   * All fields of an interface are implicitly public static final. The int keys are compile-time
   * constants, which is what lets ChartArea and ChartSeries use them as switch case labels.
   */
  int keyChartStyle = 806354944; // 图表样式键
  int keyLegendVisible = 806355102; // 图例可见性键
  int keyTitleVisible = 806355098; // 标题可见性键
  int keyAxisVisible = 806355099; // 坐标轴可见性键
  int keyLegendPosition = 806354945; // 图例位置键
  int keyTitleText = 806354946; // 标题文本键
  int keyAxisTitle = 806354947; // 坐标轴标题文本键
  int keyDataLabels = 806354948; // 数据标签可见性键
  int keyGridlines = 806354949; // 网格线键
  int keyMajorTicks = 806354950; // 主刻度线键
  int keyMinorTicks = 806354951; // 次刻度线键
  int keyLineWidth = 806354952; // 线条宽度键
  int keyMarkerStyle = 806354953; // 数据标记样式键
  int keySmooth = 806354954; // 平滑线开关键
  int keyFillPattern = 806354955; // 填充图案键
  int keyShadow = 806354956; // 阴影效果键
  int keyRoundCorners = 806354957; // 圆角效果键
  /**
   * keyAreaWidth through keyAreaFill (806354958 to 806354963) must stay a contiguous run.
   * ChartArea.hasAttribute accepts exactly this numeric range, so a renumbered or inserted key
   * would fall in or out of it.
   */
  int keyAreaWidth = 806354958; // 绘图区宽度键
  int keyAreaHeight = 806354959; // 绘图区高度键
  int keyAreaOffsetX = 806354960; // 绘图区横向偏移键
  int keyAreaOffsetY = 806354961; // 绘图区纵向偏移键
  int keyAreaBorder = 806354962; // 绘图区边框键
  int keyAreaFill = 806354963; // 绘图区填充键
  int keyBarGap = 806354964; // 柱状间距键
  int keyBarOverlap = 806354965; // 柱状重叠键
  int keyPieAngle = 806354966; // 饼图起始角度键
  int keyPieExplosion = 806354967; // 饼图分离量键
  int keyDoughnutHole = 806354968; // 圆环内径键
  int keyStackedFlag = 806354969; // 堆叠标志键
  int keyPercentStacked = 806354970; // 百分比堆叠标志键
  int keyVaryColors = 806354971; // 变化颜色键
  int keyFirstSliceAngle = 806354972; // 首片起始角度键
  int keyLabelOffset = 806354973; // 标签偏移量键
  int keyLabelPosition = 806354974; // 标签位置键
  int keyNumberFormat = 806354975; // 数字格式键
  int keySeriesName = 806354976; // 数据系列名称键
  int keyCategoryRef = 806354977; // 分类轴引用键
  int keyValueRef = 806354978; // 数值轴引用键
  int keyDataRange = 806354979; // 数据范围键
  int keyErrorBars = 806354980; // 误差线键
  int keyTrendline = 806354981; // 趋势线键
  int keyDropLines = 806354982; // 垂直线键
  int keyHiLoLines = 806354983; // 高低线键
  int keyUpDownBars = 806354984; // 涨跌柱键
  int keySeriesLines = 806354985; // 系列线键
  int keyAxisCrossing = 806354986; // 坐标轴交叉值键
  int keyAxisMin = 806354987; // 坐标轴最小值键
  int keyAxisMax = 806354988; // 坐标轴最大值键
  int keyAxisMajorUnit = 806354989; // 坐标轴主单位键
  int keyAxisMinorUnit = 806354990; // 坐标轴次单位键
  int keyAxisLogScale = 806354991; // 坐标轴对数标志键
  int keyAxisReverse = 806354992; // 坐标轴反向标志键
  int keyAxisLabelRotation = 806354993; // 坐标轴标签旋转键
  int keyAxisLabelFont = 806354994; // 坐标轴标签字体键
  int keyAxisLineStyle = 806354995; // 坐标轴线条样式键
  int keyTitleFontSize = 806354996; // 标题字号键
  int keyTitleFontBold = 806354997; // 标题加粗键
  int keyTitleFontItalic = 806354998; // 标题斜体键
  int keyTitleColor = 806354999; // 标题文字颜色键
  int keyLegendFontSize = 806355000; // 图例字号键
  int keyLegendFontBold = 806355001; // 图例加粗键
  int keyLegendColor = 806355002; // 图例文字颜色键
  int keyLegendOverlay = 806355003; // 图例叠加标志键
  int keyLegendLayout = 806355004; // 图例布局键
  int keyPlotVisibleOnly = 806355005; // 仅显示可见数据键
  int keyDisplayBlanks = 806355006; // 显示空单元格键
  int keyDataTable = 806355007; // 数据表键
  int keyDataTableKeys = 806355008; // 数据表图例键
  int keyFontFamily = 806355009; // 字体族键
  int keyFontSizeDefault = 806355010; // 默认字号键
  int keyFontBold = 806355011; // 加粗键
  int keyFontItalic = 806355012; // 斜体键
  int keyFontUnderline = 806355013; // 下划线键
  int keyFontColor = 806355014; // 字体颜色键
  int keyTextRotation = 806355015; // 文本旋转角度键
  int keyTextAlignment = 806355016; // 文本对齐方式键
  int keyTextWrap = 806355017; // 文本换行键
  int keyTextAnchor = 806355018; // 文本锚定点键
  int keyMarkerSize = 806355019; // 数据标记大小键
  int keyMarkerFill = 806355020; // 数据标记填充键
  int keyMarkerBorder = 806355021; // 数据标记边框键
  int keyLineDash = 806355022; // 虚线样式键
  int keyLineCap = 806355023; // 线条端点样式键
  int keyLineJoin = 806355024; // 线条连接样式键
  int keyArrowHead = 806355025; // 箭头末端样式键
  int keyArrowTail = 806355026; // 箭头起始样式键
  int keySeriesOrder = 806355027; // 系列顺序键
  int keySeriesColor = 806355028; // 系列颜色键
  int keySeriesInvert = 806355029; // 反转系列键
  int keySeriesSmoothType = 806355030; // 系列平滑类型键
  int keyHolePercent = 806355031; // 内孔百分比键
  int keyCategoryOrder = 806355032; // 分类顺序键
  int keyCategoryLabels = 806355033; // 分类标签键
  int keyValueFormat = 806355034; // 数值格式键
  int keyValueAxisFlip = 806355035; // 数值轴翻转键
  int keyDateAxis = 806355036; // 日期轴键
  int keyBaseUnit = 806355037; // 基准单位键
  int keyTimeUnit = 806355038; // 时间单位键
  int keyAxisGroup = 806355039; // 坐标轴组键
  int keyAxisSecondary = 806355040; // 次坐标轴键
  int keyAxisDisplayUnit = 806355041; // 坐标轴显示单位键
  int keyAxisDisplayLabel = 806355042; // 坐标轴显示标签键
  int keyAxisBaseSpacing = 806355043; // 坐标轴基准间距键
  int keyWallFloor = 806355044; // 三维地板可见性键
  int keyWallBack = 806355045; // 三维墙可见性键
  int keyWallSide = 806355046; // 三维侧墙可见性键
  int keyFloorColor = 806355047; // 地板颜色键
  int keyWallColor = 806355048; // 墙壁颜色键
  int keyRotationX = 806355049; // X轴旋转角度键
  int keyRotationY = 806355050; // Y轴旋转角度键
  int keyPerspective = 806355051; // 透视角度键
  int keyElevation = 806355052; // 仰角键
  int keyDepth = 806355053; // 三维深度键
  int keyGapDepth = 806355054; // 三维间距键
  int keyRightAngleAxes = 806355055; // 直角坐标系标志键
  int keyAutoScale = 806355056; // 自动缩放标志键
  int keyBubbleScale = 806355057; // 气泡缩放比例键
  int keyBubble3D = 806355058; // 三维气泡标志键
  int keyBubbleSizeRep = 806355059; // 气泡大小表示键
  int keyShowNegative = 806355060; // 显示负值键
  int keyNoDataValue = 806355061; // 无数据值键
  int keyHighlight = 806355062; // 高亮标志键
  int keyExplosionPercent = 806355063; // 分离百分比键
  int keyDropLinesVisible = 806355064; // 垂直线可见性键
  /**
   * keyLineFormat through keyNumberFormatCode (806355065 to 806355073) form the range that
   * ChartSeries.hasAttribute accepts. keySeriesSmooth sits inside that range.
   */
  int keyLineFormat = 806355065; // 系列线条格式键
  int keyFillFormat = 806355066; // 系列填充格式键
  int keyShowValue = 806355067; // 显示数值键
  int keyShowCategory = 806355068; // 显示分类键
  int keyShowSerialName = 806355069; // 显示系列名称键
  int keyShowLegend = 806355070; // 显示图例标记键
  int keyExplosion = 806355071; // 系列分离量键
  int keySeriesSmooth = 806355072; // 系列光滑曲线键
  int keyNumberFormatCode = 806355073; // 系列数值格式键
  int keyTickMarkSkip = 806355074; // 刻度标记跳过键
  int keyLabelTextFont = 806355075; // 标签文字字体键
  int keyLabelTextColor = 806355076; // 标签文字颜色键
  int keyNumFmtLinked = 806355077; // 数字格式链接标志键
  int keyNumFmtSource = 806355078; // 数字格式源键
  int keyPlotBorder = 806355079; // 绘图区边框键
  int keyPlotFill = 806355080; // 绘图区填充键
  int keyPlotShadow = 806355081; // 绘图区阴影键
  int keyChartBorder = 806355082; // 图表边框键
  int keyChartFill = 806355083; // 图表填充键
  int keyChartShadow = 806355084; // 图表阴影键
  int keyChartRounded = 806355085; // 图表圆角键
  int keyChartFontName = 806355086; // 图表默认字体名称键
  int keyChartFontSize = 806355087; // 图表默认字号键
  int keyChartFontColor = 806355088; // 图表默认字体颜色键
  int keyChartTitleOverlay = 806355089; // 标题叠加键
  int keyChartAutoTitle = 806355090; // 自动标题标志键
  int keyChartTitleRef = 806355091; // 标题单元格引用键
  int keyChartSubtitle = 806355092; // 副标题键
  int keyChartEmbedded = 806355093; // 嵌入式图表标志键
  int keyChartLocked = 806355094; // 锁定标志键
  int keyChartPrintable = 806355095; // 打印标志键
  int keyChartSizeWithCells = 806355096; // 随单元格变化大小键
  int keyChartHidden = 806355097; // 隐藏标志键
  /**
   * keyChartDataAxis has the same value as keyTitleVisible, so both names address one attribute.
   */
  int keyChartDataAxis = 806355098; // 数据轴标志键
  /**
   * keyChartRowCount equals keyAxisVisible, and keyChartPreferred below equals keyLegendVisible. A
   * map keyed by these ints sees each pair as one entry.
   */
  int keyChartRowCount = 806355099; // 行数键
  int keyChartColCount = 806355100; // 列数键
  int keyChartSeriesCount = 806355101; // 系列数量键
  int keyChartPreferred = 806355102; // 首选图表键（对齐 keyLegendVisible）
  String columnType = "column"; // 默认柱状类型
  String columnClusteredType = "column_clustered"; // 默认聚簇柱状类型
  float defaultWidth = 480.0F; // 默认图表宽度
  float defaultHeight = 266.0F; // 默认图表高度
  float defaultOffsetX = 0.0F; // 默认绘图区横向偏移
  float defaultOffsetY = 0.0F; // 默认绘图区纵向偏移
  byte defaultLineWeight = 1; // 默认线条粗细
  String defaultFontNameEastAsia = "宋体"; // 默认东亚字体名称
  String defaultFontName = "Times New Roman"; // 默认字体名称
  float defaultFontSize = 12.0F; // 默认字号大小
  /**
   * Object-typed defaults are created once, when the interface is initialised, and shared by every
   * implementing class.
   */
  Color2 defaultSeriesColor = Color2.DEFAULT_COLOR; // 默认系列颜色
  boolean autoTitleDeleted = false; // 自动删除标题标志
  boolean autoTitleFlag = false; // 自动生成标题标志
  /**
   * Each createThin() call here is a separate initialiser, so defaultLayout, defaultLineFormat,
   * defaultAxisFormat and the other thin styles are independent fields.
   */
  LineStyle defaultLayout = LineStyle.createThin(); // 默认边框样式
  Fill defaultLayoutFill = Fill.DEFAULT; // 默认填充样式
  /**
   * These four values are the plot-area defaults that ChartArea's getters return when an attribute
   * is absent. For a 480 x 266 chart, 15 + 387 = 402 and 15 + 236 = 251, both inside the chart
   * size.
   */
  float defaultPlotWidth = 387.0F; // 绘图区默认宽度
  float defaultPlotHeight = 236.0F; // 绘图区默认高度
  float defaultPlotMarginX = 15.0F; // 绘图区默认横向边距
  float defaultPlotMarginY = 15.0F; // 绘图区默认纵向边距
  /**
   * Default plot-area border, returned by ChartArea.getBorder when no border is stored.
   */
  LineStyle defaultBorderFormat = LineStyle.createFull((byte) 2, (byte) 1, 1.0F, Color2.fromHex("#808080")); // 默认边框格式
  /**
   * Default plot-area fill, returned by ChartArea.getFill when no fill is stored.
   */
  Fill defaultFillFormat = Fill.createSolid(Color2.fromHex("#c0c0c0")); // 默认填充格式
  byte defaultLineStyleByte = 2; // 默认线型字节
  byte zeroByte = 0; // 零值字节
  byte threeByte = 3; // 三值字节
  LineStyle defaultLineFormat = LineStyle.createThin(); // 默认线条格式
  boolean enabledFlag = true; // 启用标志
  byte elevenByte = 11; // 十一值字节
  String emptyText  = ""; // 空字符串常量
  float minusEpsilonX = -1.0E-6F; // 负微小值（X 方向）
  float minusEpsilonY = -1.0E-6F; // 负微小值（Y 方向）
  float zeroX = 0.0F; // 零值（X 方向）
  float zeroY = 0.0F; // 零值（Y 方向）
  float zeroZ = 0.0F; // 零值（Z 方向）
  byte zeroByteDefault = 0; // 零值字节（默认）
  boolean trueFlagA = true; // 为真标志 A
  boolean falseFlagA = false; // 为假标志 A
  boolean falseFlagB = false; // 为假标志 B
  int oneCountA = 1; // 数值 1 计数 A
  int oneCountB = 1; // 数值 1 计数 B
  int oneCountC = 1; // 数值 1 计数 C
  boolean falseFlagC = false; // 为假标志 C
  byte oneByte = 1; // 数值 1 字节
  int zeroCountA = 0; // 零值计数 A
  int zeroCountB = 0; // 零值计数 B
  boolean trueFlagB = true; // 为真标志 B
  boolean trueFlagC = true; // 为真标志 C
  boolean trueFlagD = true; // 为真标志 D
  boolean trueFlagE = true; // 为真标志 E
  boolean trueFlagF = true; // 为真标志 F
  float zeroSizeA = 0.0F; // 零尺寸 A
  float zeroSizeB = 0.0F; // 零尺寸 B
  float zeroSizeC = 0.0F; // 零尺寸 C
  float zeroSizeD = 0.0F; // 零尺寸 D
  byte fourByte = 4; // 四值字节
  LineStyle defaultAxisFormat = LineStyle.createThin(); // 默认坐标轴线条格式
  Fill defaultAxisFill = Fill.DEFAULT; // 默认坐标轴填充格式
  int zeroIndex = 0; // 零索引
  boolean trueFlagG = true; // 为真标志 G
  LineStyle defaultTitleFormat = LineStyle.createThin(); // 默认标题线条格式
  /**
   * Series defaults used by ChartSeries when the line or fill attribute is absent.
   */
  LineStyle defaultDataFormat = LineStyle.createThin(); // 默认数据系列线条格式
  Fill defaultDataFill = Fill.DEFAULT; // 默认数据系列填充格式
  /**
   * falseFlagF to falseFlagI and zeroCountC are the ChartSeries defaults for the show flags and
   * the explosion. falseFlagH is shared by both isShowSeriesName and isSmooth.
   */
  boolean falseFlagD = false; // 为假标志 D
  boolean falseFlagE = false; // 为假标志 E
  boolean falseFlagF = false; // 为假标志 F
  boolean falseFlagG = false; // 为假标志 G
  int zeroCountC = 0; // 零值计数 C
  boolean falseFlagH = false; // 为假标志 H
  /**
   * ChartSeries treats emptyText2 as the default number-format code.
   */
  String emptyText2 = ""; // 空字符串常量 2
  int zeroCountD = 0; // 零值计数 D
  LineStyle defaultLegendFormat = LineStyle.createThin(); // 默认图例线条格式
  byte zeroByteA = 0; // 零值字节 A
  String emptyText3 = ""; // 空字符串常量 3
  byte zeroByteB = 0; // 零值字节 B
  String emptyText4 = ""; // 空字符串常量 4
  String emptyText5 = ""; // 空字符串常量 5
  String emptyText6 = ""; // 空字符串常量 6
  String defaultColumnType = "column"; // 默认柱状类型标识符
  String emptyText7 = ""; // 空字符串常量 7
  byte zeroByteC = 0; // 零值字节 C
  float zeroSizeE = 0.0F; // 零尺寸 E
  float zeroSizeF = 0.0F; // 零尺寸 F
  float zeroSizeG = 0.0F; // 零尺寸 G
  float zeroSizeH = 0.0F; // 零尺寸 H
  LineStyle defaultGridFormat = LineStyle.createThin(); // 默认网格线条格式
  Fill defaultGridFill = Fill.DEFAULT; // 默认网格填充格式
  byte oneByteA = 1; // 数值 1 字节 A
  byte oneByteB = 1; // 数值 1 字节 B
  int zeroCountE = 0; // 零值计数 E
  byte oneByteC = 1; // 数值 1 字节 C
  int zeroCountF = 0; // 零值计数 F
  boolean falseFlagI = false; // 为假标志 I
  boolean trueFlagH = true; // 为真标志 H
}
