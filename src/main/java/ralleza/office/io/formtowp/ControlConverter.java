/*
 * Base for the converters that turn one form control into content of a table cell paragraph.
 * Subclasses fill the run from getRunCache and call applyAttributes here last. That call appends
 * the run when it is non-empty, maps the control's text style onto the run and paragraph, and adds
 * a field when the control has an item code.
 */
package ralleza.office.io.formtowp;

import ralleza.office.UOFFont;
import ralleza.office.dom.form.FormControl;
import ralleza.office.dom.form.TextStyle;
import ralleza.office.dom.wordprocessing.GongWenField;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.graphics.PageUnit;

/**
 * 
 * 所有表单组件导出器的基类,控件抽象类.
 * <br>为实际文档对象的生成过程提供了公用方法
 *
 */
public abstract class ControlConverter {

	/**
	 * Scale factor from form layout units to document units; subclasses multiply layout widths and
	 * heights by it.
	 */
	public static final float TRANSFORM_RATIO = PageUnit.getTransformRatio(3, 3);

	private WPDocument wpDocument;

	private FormControl formObject;

	private Paragraph paragraph;

	/**
	 * Created lazily and shared by a subclass and this class, so both write to the same run.
	 */
	private Run runCache;

	public ControlConverter(Paragraph paragraph, FormControl formObject) {
		this.formObject = formObject;
		this.paragraph = paragraph;
	}

	public WPDocument getWpDocument() {
		return wpDocument;
	}

	public void setWpDocument(WPDocument wpDocument) {
		this.wpDocument = wpDocument;
	}

	/**
	 * 应用字符及段落属性
	 */
	public void applyAttributes() {
		Run run = this.getRunCache();
		if (run.getChildrenCount() > 0) {
			this.getParagraph().appendRun(run);
		}

		// Each flag test below applies one style setting, and only when the control's attributes
		// set that flag.
		TextStyle ta = new TextStyle(this.formObject.getAttributes());

		if (ta.isSet(807403535)) {
			// 字体
			UOFFont font = ta.getFont();
			run.getCharProperties().setFont(font);
			run.getCharProperties().setAsianFont(font);
		}

		if (ta.isSet(807403536)) {
			// 字号
			run.getCharProperties().setFontSize(ta.getFontSize());
		}

		if (ta.isSet(807403537)) {
			// 编辑属性
			run.getParagraphProperties().setLocked(true);
		} 
		if (ta.isSet(807403538)) {
			// 使用属性
			run.getParagraphProperties().setEnabled(true);
		}
		if (ta.isSet(807403539)) {
			// 颜色
			run.getParagraphProperties().setColor(formObject.getProperties().getForeground());
			run.getParagraphProperties().setIndentLevel(2);
		}

		if (formObject.getItemCode() != null) {
			// 以下是插入域代码的方法
			GongWenField field = new GongWenField();

			Paragraph p = new Paragraph();
			p.setOffset(0);
			Run r2 = new Run();
			//文档域代码
			String tp = formObject.getItemCode().getTypeName();
			// The label keeps its default when the item code's type name matches none of the
			// listed names; a null type name also falls through, because equals is called on the
			// literal.
			String cl = "文本";
			if ("int".equals(tp)) {
				cl = "整数";
			} else if ("float".equals(tp)) {
				cl = "浮点数";
			} else if ("varchar".equals(tp)) {
				cl = "文本";
			} else if ("datetime".equals(tp)) {
				cl = "日期+时间";
			} else if ("text".equals(tp)) {
				cl = "长文本";
			}else if ("date".equals(tp)) {
				cl = "日期";
			}else if ("time".equals(tp)) {
				cl ="时间";
			}else if ("word".equals(tp)) {
				cl = "字处理文档";
			}
			// Builds the code as a fixed prefix, then the id, display name and type label joined
			// by @, ~ and #; e.g. id 7, display name Total and type name int give
			// GongWen@7~Total#整数.
			r2.appendText("GongWen@"+ formObject.getItemCode().getId() + "~" + formObject.getItemCode().getDisplayName() + "#" + cl);
			p.appendRun(r2);
			field.parse(p);
			// Content and tag both point at the same run, which then also receives the display
			// name as text.
			field.setContentRun(run);
			field.setTagRun(run);
			run.getParagraphProperties().setField(field);
			if (run.getChildrenCount() > 0) {
				run.setOffset(0);
			}
			run.appendText(formObject.getItemCode().getDisplayName());
		}

		if (ta.isSet(807403543)) {
			// 水平方向
			paragraph.getParagraphFormat().setAlignment(ta.getTextAlign());
		}

		if (ta.isSet(807403544)) {
			// 垂直方向
			paragraph.getParagraphFormat().setVerticalAlignment(ta.getTextVAlign());
		}
	}

	/**
	 * 获取字符属性缓存,注意所有字符属性应加到这里,然后在applyAttributes()方法里统一加到段落中
	 */
	public Run getRunCache() {
		if (runCache == null) {
			runCache = new Run();
		}
		return runCache;
	}

	public Paragraph getParagraph() {
		return paragraph;
	}
}
