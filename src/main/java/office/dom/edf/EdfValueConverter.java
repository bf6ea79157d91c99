/*
 * Converts between the names used in the document's markup and the byte or int codes the model
 * stores. The codes cover object kind, span, layer, viewer option, page layout, window title,
 * destination fit, element kind, event, highlight, relative target, join style, stack layer,
 * action, annotation subtype, mark shape, text layout and break mode. Each parse method compares
 * against literals, so null and unknown names get that method's fallback code. The remaining
 * methods walk the document's page, layer and element tree to pull text, apply a style over a
 * position range, or find a node by its identifier.
 */
package office.dom.edf;

import ralleza.office.dom.uof.UOFDocument;

public class EdfValueConverter implements LayerConstants {

	/**
	 * 得到目标类型.
	 * 
	 * @param value
	 * @return 返回目标类型值.
	 */
	public static byte parseObjectKind(String value) {
		// The match is case-sensitive, so "page" or null gives the document-level code 0.
		// toObjectKind maps 1 back to "Page" and every other byte to "Object".
		if ("Page".equals(value)) {
			return 1; // 页面级类型
		} else {
			return 0; // 文档级类型
		}
	}

	/**
	 * 得到目标类型.
	 * 
	 * @param value
	 * @return 返回目标类型值.
	 */
	public static String toObjectKind(byte value) {
		if (1 == value) {
			return "Page"; // 页面级类型
		} else {
			return "Object"; // 文档级类型
		}
	}

	/**
	 * 得到连接方式值.
	 * 
	 * @param type
	 * @return 返回连接方式值.
	 */
	public static String toSpanKindName(int type) {
		// Codes 0 to 3 round-trip with parseSpanKind. Any other code falls through the default to
		// "Normal", the same name that code 0 has.
		switch (type) {
		case 0:
			return "Normal";
		case 1:
			return "Row";
		case 2:
			return "Column";
		case 3:
			return "RowAndColumn";
		default:
			break;
		}
		return "Normal";
	}

	/**
	 * 得到连接方式类型.
	 * 
	 * @param value
	 * @return 返回连接方式类型.
	 */
	public static byte parseSpanKind(String value) {
		if ("Row".equals(value))
			return 1; // 行连接
		else if ("Column".equals(value))
			return 2; // 列连接
		else if ("RowAndColumn".equals(value))
			return 3; // 行列连接
		else
			return 0; // 正常
	}

	/**
	 * 得到层类型.
	 * 
	 * @param value
	 * @return 返回层类型值.
	 */
	public static byte parseLayerKind(String value) {
		// Matching ignores case and accepts either the English name or its Chinese name. Anything
		// else, null included, becomes the body layer code 2, which extractText and the range
		// methods below filter on.
		if ("Form".equalsIgnoreCase(value) || "表单层".equalsIgnoreCase(value)) {
			return 4; // 表单层
		} else if ("Annotation".equalsIgnoreCase(value) || "注释层".equalsIgnoreCase(value)) {
			return 5; // 注释层
		} else if ("Foreground".equalsIgnoreCase(value) || "前景层".equalsIgnoreCase(value)) {
			return 3; // 前景层
		} else if ("Background".equalsIgnoreCase(value) || "背景层".equalsIgnoreCase(value)) {
			return 1; // 背景层
		} else {
			return 2; // 正文层
		}
	}

	/**
	 * 得到层类型.
	 * 
	 * @param value
	 * @return 返回层类型值.
	 */
	public static String toLayerKind(byte value) {
		// This reverses parseLayerKind for codes 1, 3, 4 and 5. Code 2 and any unknown byte become
		// "Body", which parseLayerKind reads back as 2 through its fallback.
		if (5 == value) {
			return "Annotation"; // 注释层
		} else if (3 == value) {
			return "Foreground"; // 前景层
		} else if (1 == value) {
			return "Background"; // 背景层
		} else if (4 == value) {
			return "Form"; // 表单层
		} else {
			return "Body"; // 正文层
		}
	}

	/**
	 * 得到层类型名称.
	 * 
	 * @param value
	 * @return 返回层类型名称.
	 */
	public static String toLayerDisplayName(byte value) {
		// Starts from the body layer's Chinese name, so codes outside 1, 3, 4 and 5 keep it.
		String layerKind = "正文层";
		if (value == 4) {
			layerKind = "表单层";
		} else if (value == 1) {
			layerKind = "背景层";
		} else if (value == 3) {
			layerKind = "前景层";
		} else if (value == 5) {
			layerKind = "注释层2";
		}
		return layerKind;
	}

	/**
	 * 得到阅读器工具栏选项
	 * 
	 * @param value
	 * @return
	 */
	public static byte parseViewerOption(String value) {
		// The match is case-sensitive. "None" has no branch of its own, so it and unknown names
		// both reach code 0, which toViewerOption writes back as "None".
		if ("FullScreen".equals(value)) {
			return 1;
		} else if ("UseOutlines".equals(value)) {
			return 2;
		} else if ("UseThumbs".equals(value)) {
			return 3;
		} else if ("UseCustomTags".equals(value)) {
			return 4;
		} else if ("UseLayers".equals(value)) {
			return 5;
		} else if ("UseAttatchs".equals(value)) {
			return 6;
		} else if ("UseBookmarks".equals(value)) {
			return 7;
		} else {

			return 0;
		}
	}

	/**
	 * 
	 * 得到阅读器工具栏选项
	 * 
	 * @param value
	 * @return
	 */
	public static String toViewerOption(int value) {
		switch (value) {
		case 0:
			return "None";
		case 1:
			return "FullScreen";
		case 2:
			return "UseOutlines";
		case 3:
			return "UseThumbs";
		case 4:
			return "UseCustomTags";
		case 5:
			return "UseLayers";
		case 6:
			return "UseAttatchs";
		case 7:
			return "UseBookmarks";
		default:
			break;
		}
		return "None";
	}

	/**
	 * 得到页面布局类型
	 * 
	 * @param pageLayout
	 * @return
	 */
	public static byte parsePageLayout(String pageLayout) {
		// Unknown names fall to OneColumn (1), not to OnePage (0). toPageLayout uses the same
		// fallback, so an out-of-range code such as 9 is written as "OneColumn" and read back as
		// 1.
		if ("TwoColumnR".equals(pageLayout))
			return 5;
		else if ("TwoPageR".equals(pageLayout))
			return 4;
		else if ("TwoColumnL".equals(pageLayout))
			return 3;
		else if ("TwoPageL".equals(pageLayout))
			return 2;
		else if ("OnePage".equals(pageLayout))
			return 0;
		else
			return 1; // OneColumn
	}

	/**
	 * 得到布局名称
	 * 
	 * @param value
	 * @return
	 */
	public static String toPageLayout(int value) {
		switch (value) {
		case 0:
			return "OnePage";
		case 1:
			return "OneColumn";
		case 2:
			return "TwoPageL";
		case 3:
			return "TwoColumnL";
		case 4:
			return "TwoPageR";
		case 5:
			return "TwoColumnR";
		default:
			break;
		}
		return "OneColumn";
	}

	/**
	 * 得到阅读器窗口标题
	 * 
	 * @param previewView
	 * @return
	 */
	public static byte parseDisplayTitleKind(String previewView) {
		// Only "DocTitle" gives 1; "FileName", null and anything else give 0, matching
		// toDisplayTitleKind's fallback.
		if ("DocTitle".equals(previewView))
			return 1; // 文档标题
		else
			return 0; // 文件名称
	}

	/**
	 * 得到阅读器窗口标题
	 * 
	 * @param value
	 * @return
	 */
	public static String toDisplayTitleKind(int value) {
		switch (value) {
		case 0:
			return "FileName";

		case 1:
			return "DocTitle";

		default:
			break;
		}
		return "FileName";
	}

	/**
	 * 得到定点类型
	 * 
	 * @param value
	 * @return
	 */
	public static byte parseDestinationFit(String value) {
		// Names compare without case. "FIXED" has no branch, so it and any unknown name give 4.
		// toDestinationFit writes 4, or any unlisted code such as 7, as "FIXED", so 7 reads back
		// as 4.
		if ("ORIGN".equalsIgnoreCase(value)) {
			return 0;
		} else if ("FitH".equalsIgnoreCase(value)) {
			return 1;
		} else if ("FitV".equalsIgnoreCase(value)) {
			return 2;
		} else if ("FitR".equalsIgnoreCase(value)) {
			return 3;
		} else if ("XYZ".equalsIgnoreCase(value)) {
			return 5;
		} else if ("Fit".equalsIgnoreCase(value)) {
			return 6;
		} else {
			return 4; // FIXED
		}
	}

	/**
	 * 得到定点类型
	 * 
	 * @param type
	 * @return
	 */
	public static String toDestinationFit(int type) {
		switch (type) {
		case 0:
			return "ORIGN";
		case 1:
			return "FitH";
		case 2:
			return "FitV";
		case 3:
			return "FitR";
		case 5:
			return "XYZ";
		case 6:
			return "Fit";
		default:
			break;
		}
		return "FIXED";
	}

	/**
	 * 得到文档元素类型.
	 * 
	 * @param type
	 * @return 返回文档元素类型.
	 */
	public static byte parseElementKind(String type) {
		// Element kinds are matched against Chinese names, ignoring case. The codes are not
		// contiguous (1 to 4, then 10, 20 and 30), and anything else is 100.
		if ("文本".equalsIgnoreCase(type))
			return 1;
		else if ("图形".equalsIgnoreCase(type))
			return 2;
		else if ("图像".equalsIgnoreCase(type))
			return 3;
		else if ("引用图元".equalsIgnoreCase(type))
			return 4;
		else if ("页面块".equalsIgnoreCase(type))
			return 10;
		else if ("图层".equalsIgnoreCase(type))
			return 20;
		else if ("页面".equalsIgnoreCase(type))
			return 30;
		else
			return 100; // 其他
	}

	/**
	 * 得到文档元素类型.
	 * 
	 * @param src
	 * @return 返回文档元素类型.
	 */
	public static String toElementKind(byte src) {
		// The default returns a Chinese name that parseElementKind does not list, so 100 and every
		// other unlisted code read back as 100.
		switch (src) {
		case 1:
			return "文本";
		case 2:
			return "图形";
		case 3:
			return "图像";
		case 4:
			return "引用图元";
		case 10:
			return "页面块";
		case 20:
			return "图层";
		case 30:
			return "页面";
		default:
			return "文档"; // 其他
		}

	}

	/**
	 * 得到事件类型.
	 * 
	 * @param type
	 * @return 返回事件类型值.
	 */
	public static int parseEventType(String type) {
		// Names compare without case. The focus-gained name "FO" has no branch and is the fallback
		// 6, so "FO", null and unknown names all give 6, while "CLICK" gives 10.
		if ("ME".equalsIgnoreCase(type)) // 鼠标移近区域事件
			return 0;
		else if ("MX".equalsIgnoreCase(type)) // 鼠标移离区域事件
			return 1;
		else if ("LMD".equalsIgnoreCase(type)) // 鼠标左键按下事件
			return 2;
		else if ("LMU".equalsIgnoreCase(type)) // 鼠标左键弹起事件
			return 3;
		else if ("RMD".equalsIgnoreCase(type)) // 鼠标右键按下事件
			return 4;
		else if ("RMU".equalsIgnoreCase(type)) // 鼠标右键弹起事件
			return 5;
		else if ("FL".equalsIgnoreCase(type)) // 触发元素失去焦点事件
			return 7;
		else if ("DO".equalsIgnoreCase(type)) // 触发元素的文档打开事件
			return 8;
		else if ("PO".equalsIgnoreCase(type)) // 触发元素的页面打开事件
			return 9;
		else if ("CLICK".equalsIgnoreCase(type)) // 触发元素的鼠标点击事件
			return 10;
		else
			return 6; // 获得焦点事件（FO）
	}

	/**
	 * 得到事件类型.
	 * 
	 * @param type
	 * @return 返回事件类型值.
	 */
	public static String toEventType(int type) {
		// Codes 0 to 9 are covered by name. 10 and any other code fall into the default and become
		// "CLICK", so a stray code such as 42 reads back as 10.
		switch (type) {
		case 0:
			return "ME"; // 鼠标移近区域事件(Mouse Enter)
		case 1:
			return "MX"; // 鼠标移离区域事件(Mouse Exit)
		case 2:
			return "LMD"; // 鼠标左键按下事件(Left Mouse Down)
		case 3:
			return "LMU"; // 鼠标左键弹起事件(Left Mouse Up)
		case 4:
			return "RMD"; // 鼠标右键按下事件(Right Mouse Down)
		case 5:
			return "RMU"; // 鼠标右键弹起事件(Right Mouse Up)
		case 6:
			return "FO"; // 获得焦点事件(Focus On)
		case 7:
			return "FL"; // 触发元素失去焦点事件：FL(Focus Lost)
		case 8:
			return "DO"; // 触发元素的文档打开事件(Document On)
		case 9:
			return "PO"; // 触发元素的页面打开事件(Page On)
		default:
			return "CLICK";
		}
	}

	/**
	 * 高亮模式.
	 * 
	 * @param type
	 * @return 返回高亮模式值.
	 */
	public static byte parseHighlightMode(String type) {
		// Only the two invert names are recognised, ignoring case; everything else is 0, which
		// toHighlightMode writes as "None".
		if ("InvertContent".equalsIgnoreCase(type))
			return 1;
		else if ("InvertBorder".equalsIgnoreCase(type))
			return 2;
		else
			return 0; // None

	}

	/**
	 * 高亮模式.
	 * 
	 * @param type
	 * @return 返回高亮模式值.
	 */
	public static String toHighlightMode(int type) {
		switch (type) {
		case 0:
			return "None";
		case 1:
			return "InvertContent";
		case 2:
			return "InvertBorder";
		default:
			break;
		}
		return "None";
	}

	/**
	 * 相对目标.
	 * 
	 * @param type
	 * @return 返回相对目标值.
	 */
	public static byte parseRelativeTarget(String type) {
		// "page" has no branch of its own and shares the fallback 0 with null and unknown names.
		if ("parent".equalsIgnoreCase(type))
			return 1;
		else if ("sibling".equalsIgnoreCase(type))
			return 2;
		else
			return 0; // page

	}

	/**
	 * 相对目标.
	 * 
	 * @param type
	 * @return 返回相对目标值.
	 */
	public static String toRelativeTarget(int type) {
		switch (type) {
		case 0:
			return "page";
		case 1:
			return "parent";
		case 2:
			return "sibling";
		default:
			break;
		}
		return "page";
	}

	/**
	 * 转换格式化常量值
	 * 
	 * @param value
	 *            常量值
	 * @return
	 */
	public static String toJoinStyle(int value) {
		// Unknown codes are written as "Round", but parseJoinStyle sends unknown names to 0
		// (Miter). For example, 7 is written as "Round" and read back as 1.
		switch (value) {
		case 0:
			return "Miter";
		case 1:
			return "Round";
		case 2:
			return "Bevel";
		default:
			break;
		}
		return "Round";
	}

	/**
	 * 转换格式化常量值
	 * 
	 * @param value
	 *            常量值
	 * @return
	 */
	public static int parseJoinStyle(String value) {
		if ("Round".equalsIgnoreCase(value)) {
			return 1;
		} else if ("Bevel".equalsIgnoreCase(value)) {
			return 2;
		} else {
			return 0;
		}
	}

	/**
	 * 层
	 * 
	 * @param value
	 * @return
	 */
	public static String toStackLayer(int value) {
		// Only 1 is Foreground; parseStackLayer likewise gives 1 only for "Foreground", ignoring
		// case.
		switch (value) {
		case 0:
			return "Background";
		case 1:
			return "Foreground";
		default:
			break;
		}
		return "Background";
	}

	/**
	 * 层
	 * 
	 * @param value
	 * @return
	 */
	public static byte parseStackLayer(String value) {
		if ("Foreground".equalsIgnoreCase(value))
			return 1;
		return 0;
	}

	/**
	 * 链接动作
	 * 
	 * @param value
	 * @return
	 */
	public static int parseActionType(String value) {
		// Plain "Goto" has no branch, so it falls through to 0 like any unknown name. toActionType
		// writes 0 and unlisted codes such as 5 as "Goto".
		if ("GotoR".equalsIgnoreCase(value)) // 文档

			return 1;
		else if ("GotoE".equalsIgnoreCase(value)) // 页面

			return 6;
		else if ("URI".equalsIgnoreCase(value)) // URI

			return 2;
		else if ("Sound".equalsIgnoreCase(value)) // 音频

			return 3;
		else if ("Movie".equalsIgnoreCase(value)) // 视频

			return 4;
		else
			return 0; // 页面

	}

	/**
	 * 转换相关的常量值
	 * 
	 * @param type
	 * @return
	 */
	public static String toActionType(int type) {
		switch (type) {
		case 0:
			return "Goto";

		case 1:
			return "GotoR"; // 文档

		case 2:
			return "URI"; // URI

		case 3:
			return "Sound"; // 音频

		case 4:
			return "Movie"; // 视频

		case 6:
			return "GotoE"; // 页面

		default:
			break;
		}
		return "Goto";
	}

	/**
	 * 注释类型
	 * 
	 * @param value
	 * @return
	 */
	public static int parseAnnotationSubtype(String value) {
		// "Path" has no branch and shares the fallback 3 with unknown names. toAnnotationSubtype
		// also writes unknown codes as "Path".
		if ("Highlight".equalsIgnoreCase(value)) // 高亮

			return 0;
		else if ("Stamp".equalsIgnoreCase(value)) // 图章

			return 1;
		else if ("Link".equalsIgnoreCase(value)) // 链接

			return 2;
		else if ("Watermark".equalsIgnoreCase(value)) // 水印

			return 4;
		else
			return 3; // 路径

	}

	/**
	 * 转换常量值
	 * 
	 * @param value
	 *            常量值
	 * @return
	 */
	public static String toAnnotationSubtype(int value) {
		switch (value) {
		case 0:
			return "Highlight";
		case 1:
			return "Stamp";
		case 2:
			return "Link";
		case 3:
			return "Path";
		case 4:
			return "Watermark";
		default:
			break;
		}
		return "Path";
	}

	/**
	 * 从文档得到文本
	 * 
	 * @param doc
	 * @return
	 */
	public static String extractText(EDFDocument doc) {
		// Expects each document child to be an EDFPage, each page child a Layer and each level-1
		// element a TextElement; any other type there throws ClassCastException at the cast.
		StringBuffer textBuffer = new StringBuffer();
		for (int i = 0; i < doc.getChildrenCount(); i++) {
			EDFPage page = (EDFPage) doc.getChildAt(i);
			for (int j = 0; j < page.getChildrenCount(); j++) {
				Layer layer = (Layer) page.getChildAt(j);
				// Only layers that are visible and of body type 2 contribute. Within them, only
				// level-1 elements count, and their texts are joined with no separator.
				if (layer.getLayerAttributes().isVisible()
						&& layer.getLayerAttributes().getLayerType() == 2) { // 可见正文层
					for (int k = 0; k < layer.getChildrenCount(); k++) {
						EdfNode element = (EdfNode) layer.getChildAt(k);
						if (element.getLevel() == 1)
							textBuffer.append(((TextElement) element).getText());
					}
				}
			}
		}
		return textBuffer.toString();
	}

	/**
	 * 得到指定范围内的文本
	 * 
	 * @param doc
	 *            the edf document.
	 * @param start
	 *            the start offset in document.
	 * @param end
	 *            the end offset in document.
	 */
	public static String extractTextInRange(EDFDocument doc, long start,
			long end) {
		// The range may come in either order: start 10 and end 4 become the span 4 to 10.
		long bestart = -1L;
		long end_ = -1L;
		if (start <= end) {
			bestart = start;
			end_ = end;
		} else {
			bestart = end;
			end_ = start;
		}
		StringBuffer textBuffer = new StringBuffer();
		// Returns an empty string when the span misses the document's offsets altogether, before
		// any page is walked.
		if ((bestart > doc.getEndOffset()) || (end_ < doc.getStartOffset()))
			return "";
		for (int i = 0; i < doc.getChildrenCount(); i++) {
			EDFPage page = (EDFPage) doc.getChildAt(i);
			// Pages, and below them elements, that lie wholly outside the span are skipped. A node
			// whose end equals the span's start, or whose start equals its end, is kept.
			if ((bestart > page.getEndPosition())
					|| (end_ < page.getStartPosition())) {
				continue;
			}
			for (int j = 0; j < page.getChildrenCount(); j++) {
				Layer layer = (Layer) page.getChildAt(j);
				if (layer.getLayerAttributes().isVisible()
						&& layer.getLayerAttributes().getLayerType() == 2) { // 可见正文层
					for (int k = 0; k < layer.getChildrenCount(); k++) {
						EdfNode element = (EdfNode) layer.getChildAt(k);
						if (element.getLevel() == 1) {
							if ((bestart > element.getEndPosition())
									|| (end_ < element.getStartPosition())) {
								continue;
							}
							// The unordered start and end are passed on as given; extractTextSlice
							// orders them again itself.
							textBuffer.append(extractTextSlice(
									(TextElement) element, start, end));

						}
					}
				}
			}
		}
		return textBuffer.toString();
	}

	/**
	 * 提取文本元素中指定范围内的文本.
	 * 
	 * @param element
	 *            the text element to do edit element.
	 * @param start
	 *            the position in document.
	 * @param end
	 *            the position in document.
	 */
	private static String extractTextSlice(TextElement element, long start,
			long end) {
		StringBuffer textBuffer = new StringBuffer();
		long bestart = -1L;
		long end_ = -1L;
		if (start <= end) {
			bestart = start;
			end_ = end;
		} else {
			bestart = end;
			end_ = start;
		}
		// Indices are relative to the element's first position. Example: an element at 8 with text
		// "abcdef" and the span 4 to 10. Since 4 - 8 is negative, startIndex stays 0; 10 - 8 = 2
		// fits within length 6, giving "ab".
		int startIndex = 0;
		int endIndex = 0;
		if ((bestart - element.getStartPosition() > 0L))
			startIndex = (int) (bestart - element.getStartPosition());
		// The end index is clamped to the text length, so a span running past the element takes
		// the rest of its text.
		if ((end_ - element.getStartPosition()) > element.getText()
				.length()) {
			endIndex = element.getText().length();
		} else {
			endIndex = (int) (end_ - element.getStartPosition());
		}

		// A span ending before the element's first position would give a negative index, so it is
		// raised to 0.
		if (endIndex < 0)
			endIndex = 0;
		textBuffer.append(element.getText().substring(startIndex,
				endIndex));

		return textBuffer.toString();
	}

	/**
	 * 对指定范围内的元素应用样式控制
	 * 
	 * @param doc
	 *            the edf document.
	 * @param start
	 *            the start offset in document.
	 * @param end
	 *            the end offset in document.
	 */
	public static void applyToRange(EDFDocument doc, long start, long end,
			String byNodeName) {
		long bestart = -1L;
		long end_ = -1L;
		if (start <= end) {
			bestart = start;
			end_ = end;
		} else {
			bestart = end;
			end_ = start;
		}
		// Uses the same ordering and pruning as extractTextInRange: only level-1 elements on
		// visible body layers that overlap the span reach applyToElement.
		if ((bestart > doc.getEndOffset()) || (end_ < doc.getStartOffset()))
			return;
		for (int i = 0; i < doc.getChildrenCount(); i++) {
			EDFPage page = (EDFPage) doc.getChildAt(i);
			if ((bestart > page.getEndPosition())
					|| (end_ < page.getStartPosition())) {
				continue;
			}
			for (int j = 0; j < page.getChildrenCount(); j++) {
				Layer layer = (Layer) page.getChildAt(j);
				if (layer.getLayerAttributes().isVisible()
						&& layer.getLayerAttributes().getLayerType() == 2) { // 可见正文层
					for (int k = 0; k < layer.getChildrenCount(); k++) {
						EdfNode element = (EdfNode) layer.getChildAt(k);
						if (element.getLevel() == 1) {
							if ((bestart > element.getEndPosition())
									|| (end_ < element.getStartPosition())) {
								continue;
							}
							applyToElement((TextElement) element, start, end,
									byNodeName);

						}
					}
				}
			}
		}
	}

	/**
	 * 对指定范围内的元素应用样式控制
	 * 
	 * @param element
	 *            the text element to do edit element.
	 * @param start
	 *            the position in document.
	 * @param end
	 *            the position in document.
	 */
	private static void applyToElement(TextElement element, long start,
			long end, String byNodeName) {
		long bestart = -1L;
		long end_ = -1L;
		if (start <= end) {
			bestart = start;
			end_ = end;
		} else {
			bestart = end;
			end_ = start;
		}
		int startIndex = 0;
		int endIndex = 0;
		if ((bestart - element.getStartPosition()) > 0L)
			startIndex = (int) (bestart - element.getStartPosition());
		if ((end_ - element.getStartPosition()) > element.getText()
				.length()) {
			endIndex = element.getText().length();
		} else {
			endIndex = (int) (end_ - element.getStartPosition());
		}
		if (endIndex < 0)
			endIndex = 0;
		if (startIndex < 0)
			startIndex = 0;
		// The style named by byNodeName is applied to each run of the element, in order from the
		// first run.
		for (int j = 0; j < element.getRunCount(); j++) {
			element.getRun(j).applyStyle(byNodeName);
		}
	}

	/**
	 * 提取页面中的文本
	 * 
	 * @param page
	 *            the edf page.
	 */
	public static String extractPageText(EDFPage page) {
		StringBuffer textBuffer = new StringBuffer();
		for (int j = 0; j < page.getChildrenCount(); j++) {
			Layer layer = (Layer) page.getChildAt(j);
			// Unlike extractText, every visible layer counts whatever its type, and each non-text
			// element adds one space. For example, text "A", an image, then text "B" give "A B".
			if (layer.getLayerAttributes().isVisible()) { // 可见层
				for (int k = 0; k < layer.getChildrenCount(); k++) {
					EdfNode element = (EdfNode) layer.getChildAt(k);
					if (element.getLevel() != 1) {
						textBuffer.append(" ");
						continue;
					}
					textBuffer.append(((TextElement) element).getText());

				}
			}
		}
		return textBuffer.toString();
	}

	/**
	 * 通过Id查找唯一的文档节点元素(该元素必须能够在逻辑结构树中找到，其他Layer层暂时不支持).
	 * 
	 * @param edfNode
	 *            the document node instance.
	 * @param nodeId
	 *            the node id.
	 * @return the node with the specified id, or null.
	 */
	public static office.dom.edf.EdfNode findElementById(
			office.dom.edf.EdfNode edfNode, String nodeId) {
		// Returns null for a null id or node; the node itself is compared before any of its
		// children.
		if (nodeId == null || edfNode == null)
			return null;
		if (nodeId.equals(edfNode.getIdentifier())) {
			return edfNode;
		} else {

			// Direct StructNode children are checked before any recursion, so a match one level
			// down wins over a deeper one under an earlier child.
			for (int i = 0; i < edfNode.getChildrenCount(); i++) {
				ralleza.office.dom.uof.DocumentNode child = edfNode.getChildAt(i);
				if (child instanceof StructNode) {
					StructNode structNode = (StructNode) child;
					if (nodeId.equals(structNode.getIdentifier())) {
						return structNode;
					}
				}
			}
			// Next comes a depth-first search into each non-leaf EdfNode child in order, returning
			// the first hit.
			for (int i = 0; i < edfNode.getChildrenCount(); i++) {
				ralleza.office.dom.uof.DocumentNode child = edfNode.getChildAt(i);
				if (child instanceof EdfNode) {
					EdfNode cNode = (EdfNode) child;
					if (!cNode.isLeaf()) {
						cNode = findElementById(cNode, nodeId);
						if (cNode != null)
							return cNode;
					}
				}
			}
		}
		return null;
	}

	/**
	 * The element of the id on the page, or else in the page's form; null for no page.
	 */
	public static office.dom.edf.EdfNode findElementOnPage(EDFDocument document, EDFPage page, String nodeId) {
		office.dom.edf.EdfNode found = findElementById(page, nodeId);
		// The form fallback runs only for a non-null page in a document that has a form page
		// container. It searches the entry found by the page's getId.
		if (found == null && page != null && document.getFormPageContainer() != null)
			found = findElementById(document.getFormPageContainer().findEntry(page.getId()), nodeId);
		return found;
	}

	/**
	 * 通过Id查找唯一的文档节点元素(该元素必须能够在逻辑结构树中找到，其他Layer层暂时不支持).
	 * 
	 * @param root
	 *            the document node instance.
	 * @param nodeId
	 *            the node id.
	 * @return the node with the specified id, or null.
	 */
	public static ralleza.office.dom.uof.DocumentNode findNodeById(
			ralleza.office.dom.uof.DocumentNode root, String nodeId) {
		// A UOF document root matches on its document id, and two nulls count as equal here.
		if (root instanceof UOFDocument) {
			UOFDocument uofDoc = (UOFDocument) root;
			String documentId = uofDoc.getDocumentAttribute().getDocumentId();
			if (documentId == null ? nodeId == null : documentId.equals(nodeId)) {
				return uofDoc;
			}
		}
		for (int i = 0; i < root.getChildrenCount(); i++) {
			ralleza.office.dom.uof.DocumentNode child = root.getChildAt(i);
			// The search order is the same as in findElementById: direct StructNode children
			// first, then recursion through findElementById into non-leaf EdfNode children.
			if (child instanceof StructNode) {
				StructNode structNode = (StructNode) child;
				if (structNode.getIdentifier().equals(nodeId)) {
					return structNode;
				}
			}
		}
		for (int i = 0; i < root.getChildrenCount(); i++) {
			ralleza.office.dom.uof.DocumentNode child = root.getChildAt(i);
			if (child instanceof EdfNode) {
				EdfNode cNode = (EdfNode) child;
				if (!cNode.isLeaf()) {
					cNode = findElementById(cNode, nodeId);
					if (cNode != null)
						return cNode;
				}
			}
		}
		return null;
	}

	/**
	 * The match is case-sensitive. Names not listed, including "Star", give 6, which toMarkShape
	 * writes as "Star".
	 */
	public static int parseMarkShape(String value) {
		if ("Check".equals(value)) {
			return 1;
		} else if ("Cycle".equals(value)) {
			return 2;
		} else if ("ross".equals(value)) {
			return 3;
		} else if ("Diamond".equals(value)) {
			return 4;
		} else if ("Square".equals(value)) {
			return 5;
		} else {
			return 6;
		}

	}

	public static String toMarkShape(int value) {
		switch (value) {
		case 1:
			return "Check";
		case 2:
			return "Cycle";
		case 3:
			return "ross";
		case 4:
			return "Diamond";
		case 5:
			return "Square";
		default:
			break;
		}
		return "Star";
	}

	/**
	 * Unknown names, null and "SingleLine" all give 1, the code that toTextLayout writes as
	 * "SingleLine".
	 */
	public static int parseTextLayout(String durl) {
		if ("MultiLine".equals(durl)) {
			return 0;
		} else if ("Rotate".equals(durl)) {
			return 2;
		} else {
			return 1;
		}

	}

	public static String toTextLayout(int calign) {
		if (0 == calign) {
			return "MultiLine";
		} else if (2 == calign) {
			return "Rotate";
		} else {
			return "SingleLine";
		}
	}

	/**
	 * 转换封装模式文本常量值
	 * 
	 * @param value
	 *            常量值
	 * @return
	 */
	public static int parseBreakMode(String value) {
		// Any unlisted name gives 4, which toBreakMode writes as "AutoHScale", as it does any code
		// outside 0 to 3.
		if ("Normal".equals(value)) {
			return 0;
		} else if ("BreakAtChar".equals(value)) {
			return 1;
		} else if ("BreakAtCount".equals(value)) {
			return 2;
		} else if ("BreakOnline".equals(value)) {
			return 3;
		} else {
			return 4;
		}
	}

	/**
	 * 转换封装模式文本常量值
	 * 
	 * @param calign
	 *            常量值
	 * @return
	 */
	public static String toBreakMode(int calign) {
		if (0 == calign) {
			return "Normal";
		} else if (1 == calign) {
			return "BreakAtChar";
		} else if (3 == calign) {
			return "BreakOnline";
		} else if (2 == calign) {
			return "BreakAtCount";
		} else {
			return "AutoHScale";
		}
	}

}
