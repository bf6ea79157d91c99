/*
 * Adds page numbers to a finished document just before it is saved, optionally after the parent
 * catalog parser has inserted catalog pages. All settings are read once, when the class loads,
 * into static fields shared by every instance. Odd and even position specs become
 * PaginationPosition objects. beforeSave picks a starting page number, optionally runs the maker's
 * template action and numbers the catalog pages, then numbers the document's pages through the
 * wrapper.
 */
package ralleza.office.parser.impl;

import office.dom.edf.Layer;
import office.dom.edf.EdfShape2;
import ralleza.office.parser.ParseException;
import ralleza.util.ConfigUtils;

import java.io.IOException;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 添加分页码（页眉、页脚）的Parser：以文档为单位
 */
public class PaginationParser extends CatalogParser {
	private static Log log = LogFactory.getLog(PaginationParser.class);

	private static final String configDir = "/ralleza/office/parser/util/pagination/";

	// 字体名称
	private static String fontName;
	// 字体大小
	private static float fontSize;
	// 分页码的格式，默认为 {indext}
	private static String format;
	// 奇偶页的页码位置
	private static PaginationPosition[] positions;
	// 标记目录页分页码
	private static PaginationPosition[] catalogPositions;

	/**
	 * Configured starting page number; it defaults to -1, in which case the maker's startPageIndex
	 * is used.
	 */
	private static int startIndex2;
	// 是否执行模板改造
	private static boolean templateAction;

	private static boolean catalogPagination;

	private static int catalogCount;
	// 是否要进行插入操作
	private static boolean addCatalogPage;

	static {
		Properties config = ConfigUtils.load(PaginationParser.class, configDir
				+ "c.properties", false);
		PaginationParser.fontName = config.getProperty(
				"pagination.fontname", "宋体").trim();
		PaginationParser.fontSize = Float.valueOf(config
				.getProperty("pagination.fontsize", "12").trim());
		PaginationParser.format = config.getProperty("pagination.format",
				"{indext}").trim();
		startIndex2 = Integer.valueOf(config.getProperty(
				"pagination.startIndext", "-1").trim());

		String odd = config.getProperty("pagination.oddpages", "").trim();
		String eve = config.getProperty("pagination.evenpages", "").trim();

		// 页面模板改造
		templateAction = readBoolean(config, "template.action", false);
		// 目录分页
		catalogPagination = readBoolean(config, "catalog.pagination", false);

		addCatalogPage = readBoolean(config, "add.catalogpage", false);

		// 目录页数
		catalogCount = Integer.valueOf(config.getProperty(
				"catalog.count", "1").trim());
		// 奇偶页的页码位置
		if (!"".equals(odd.trim()) || !"".equals(eve.trim())) {
			positions = new PaginationPosition[2];
			if (!"".equals(odd.trim()))
				positions[0] = PaginationPosition.createPaginationPosition(
						PaginationPosition.ODD_PAGES, odd);
			if (!"".equals(eve.trim()))
				positions[1] = PaginationPosition.createPaginationPosition(
						PaginationPosition.EVEN_PAGES, eve);

		}
		// 目录页的页码位置
		if (catalogPagination) {
			String odd2 = config.getProperty("catalog.pagination.format", "")
					.trim();
			// Without its own format, the catalog shares the body's position array. Otherwise one
			// spec is used for both odd and even catalog pages.
			if (odd2 == null || "".equals(odd2)) {
				catalogPositions = positions;
			} else {
				catalogPositions = new PaginationPosition[2];
				catalogPositions[0] = PaginationPosition
						.createPaginationPosition(
								PaginationPosition.ODD_PAGES, odd2);
				catalogPositions[1] = PaginationPosition
						.createPaginationPosition(
								PaginationPosition.EVEN_PAGES, odd2);
			}
		}

	}

	@Override
	protected void beforeSave() throws ParseException {
		// Catalog insertion runs even when positions is null. A configured start of 0 counts as
		// set here, while the offset computed below falls back to the maker's start index unless
		// the configured value is above 0.
		if (addCatalogPage) {
			this.setOffset(startIndex2 >= 0 ? startIndex2 : getMaker().startPageIndex());// 获取定义的起始页码/获取全局的起始页码
			this.setUseOffset(startIndex2 < 0);// 动态判断是否进行插入操作
			super.beforeSave();
		}
		if (positions == null) {
			log.error("Pagination Config is null!");
			return;
		}
		try {
			int offset = startIndex2 > 0 ? startIndex2 : getMaker()
					.startPageIndex();

			// offset起始页码
			if (this.templateAction) {
				// 执行模板改造
				this.getMaker().templateAction(offset);
			}
			// 执行静态目录页码增加
			if (this.catalogPagination) {
				this.getWrapper().addPagination(catalogPositions, catalogCount,
						offset, fontName, fontSize, this.format);
			}
			// 执行公共页码增加
			this.getWrapper().addPagination(positions, offset,
					this.getMaker().getEDFDocument().getChildrenCount(),
					fontName, fontSize, this.format);

		} catch (IOException e) {
			// The failure is only logged, so saving goes on.
			log.error("add Pagination failed!");
		}
	}

	/**
	 * 读取参数化配置
	 * 
	 * @param config
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	private static boolean readBoolean(Properties config, String key,
			boolean defaultValue) {
		// A present key is true only for on or true in any case, so yes or 1 reads as false. A
		// missing key or a null config gives the default.
		if (config != null && config.containsKey(key)) {
			String bool = config.getProperty(key, defaultValue + "");
			return "on".equalsIgnoreCase(bool) || "true".equalsIgnoreCase(bool);
		} else {
			return defaultValue;
		}
	}

	/**
	 * 起始页码配置的封装，用于存放起始页码的位置、以及起始页码位置对应的字母（x/y）
	 */
	public static class PaginationPosition {

		public static final String ODD_PAGES = "oddpages";

		public static final String EVEN_PAGES = "evenpages";

		private String horizontalSpec;

		private String verticalSpec;

		private String type;

		private String[] horizontalParts;

		private String[] verticalParts;

		public String getX() {
			return horizontalSpec;
		}

		public static PaginationPosition createPaginationPosition(String type,
				String value) {
			PaginationPosition pp = new PaginationPosition();
			pp.setType(type);
			pp.parseSpec(value);
			return pp;
		}

		/**
		 * Parses specs like x:marginright=20;y:marginbottom=15. Items split on ; and then on :.
		 * Key x sets the horizontal spec and any other key the vertical one. Each spec then splits
		 * on = into a position name and a number.
		 */
		private void parseSpec(String value) {
			String[] temp = value.split(";");
			for (String specItem : temp) {
				String[] key_value = specItem.split(":");
				if ("x".equalsIgnoreCase(key_value[0].trim())) {
					horizontalSpec = key_value[1];
				} else {
					verticalSpec = key_value[1];
				}
			}
			horizontalParts = horizontalSpec.split("=");
			verticalParts = verticalSpec.split("=");
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getY() {
			return verticalSpec;
		}

		public String getHorizontal() {
			// Trims and drops hyphens, so margin-right matches the Gauge constant marginright.
			return horizontalParts[0].trim().replace("-", "");
		}

		public String getVertical() {
			return verticalParts[0].trim().replace("-", "");
		}

		public float getHorValue() {
			return Float.valueOf(horizontalParts[1]);
		}

		public float getVertValue() {
			return Float.valueOf(verticalParts[1]);
		}

		/**
		 * 对传入的块的位置进行处理
		 * 
		 * @param width
		 * @param height
		 * @param container
		 */
		public void operationBlock(float width, float height,
				Layer container) {
			// The container needs at least one child, and the first one must be an EdfShape2.
			EdfShape2 shape = (EdfShape2) container.getChildAt(0);// 页码皆在第一个Shape中
			Gauge h = Gauge.valueOf(this.getHorizontal());
			switch (h) {
			case marginleft:
				shape.setX(this.getHorValue());
				break;
			case marginright:
				// Example: page width 210, shape width 30 and value 20 give x = 210 - (30 + 20) =
				// 160, leaving 20 between the shape's right edge and the page edge.
				float x = width - (shape.getWidth() + this.getHorValue());
				shape.setX(x);
				break;
			// Centering ignores the configured number: width 210 and shape 30 give x = 90.
			case center:
				float center = (width - shape.getWidth()) / 2f;
				shape.setX(center);
				break;
			}

			Gauge v = Gauge.valueOf(this.getVertical());
			// Only margintop and marginbottom move the shape vertically; any other name leaves y
			// unchanged.
			switch (v) {
			case margintop:
				shape.setY(this.getVertValue());
				break;
			case marginbottom:
				float y = height - (shape.getHeight() + this.getVertValue());
				shape.setY(y);
				break;
			}

		}

		private static enum Gauge {
			center, marginleft, marginright, margintop, marginbottom
		}

	}
}
