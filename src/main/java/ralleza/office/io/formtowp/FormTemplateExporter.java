/*
 * Builds a word-processing document from a FormDocument, with one section per child page, and
 * writes it out with WPUOF2Writer. Every save method first rebuilds the document through
 * saveAllPages, so each save produces a fresh document. The save methods return true only when the
 * writer finished without an exception.
 */
package ralleza.office.io.formtowp;

import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.FormRoot;
import ralleza.office.dom.uof.DocumentAttribute;
import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.wp.WPUOF2Writer;
import ralleza.office.util.DateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FormTemplateExporter {
	private FormDocument formDocument;
	/**
	 * Replaced on each saveAllPages call and read by the save methods afterwards.
	 */
	private WPDocument wpDocument;

	public FormTemplateExporter(FormDocument formDocument) {
		this.formDocument = formDocument;
	}

	/**
	 * 保存表单页面模板所有页面.<p>
	 * <br>将表单各个组件的属性设置到文字处理文档对象中去.
	 */
	public void saveAllPages() {
		//创建一个新的文字处理文档
		try {
			this.wpDocument = new WPDocument("default");
		} catch (IOException e) {
		}
	
		// Attributes are set before the pages are converted, and both work on the document just
		// created.
		this.setDocumentAttributes();
		this.convertPages();
	}

	/**
	 * 设置文档的描述性属性
	 */
	private void setDocumentAttributes() {
		DocumentAttribute da = this.wpDocument.getDocumentAttribute();
		da.setTitle("模版");
		da.setDescription("表单导出的模版文档");
		da.setCreateDate(DateUtil.currentDate());
		da.setApplication("Swell Designer 1.0");

		this.wpDocument.getWpDocAttribute().setDefaultSpacing(21.0f);
		this.wpDocument.getWpDocAttribute().setDefaultAlignment((byte) 3);
		this.wpDocument.getWpDocAttribute().setDefaultIndent(2);
		this.wpDocument.getWpDocAttribute().setDefaultWeight((byte) 1);
		this.wpDocument.getWpDocAttribute().setDefaultEditable(false);
	}

	/**
	 * 根据各页面属性生成页面
	 */
	private void convertPages() {
		for (int i = 0; i < formDocument.getChildrenCount(); i++) {
			FormRoot root = (FormRoot) formDocument.getChildAt(i);
			Section section = new Section();
			// Each page gets its own section and converter. The document is set before convert
			// because the control converters embed graphics through it.
			FormPageConverter converter = new FormPageConverter(section, root);
			converter.setWpDocument(this.wpDocument);
			converter.convert();
			this.wpDocument.add(section);
		}
	}

	/**
	 * 保存模版至指定的路径
	 */
	public boolean saveToPath(String path) {
		// Delegates to saveToFile, so the same rebuild and return rules hold.
		return this.saveToFile(new File(path));
	}

	/**
	 * 保存模版至文件
	 */
	public boolean saveToFile(File file) {
		this.saveAllPages();

		boolean result = false;

		if (this.getWpDocument() != null && file != null) {

			// try-with-resources closes the file stream even when writing fails; the failure is
			// printed and false is returned.
			try (FileOutputStream out = new FileOutputStream(file)) {
				new WPUOF2Writer(this.getWpDocument()).write(out);
				result = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 保存模版至指定的输出流对象
	 */
	public boolean saveToStream(OutputStream out) {
		this.saveAllPages();

		boolean result = false;

		if (this.getWpDocument() != null && out != null) {

			try {
				new WPUOF2Writer(this.getWpDocument()).write(out);
				result = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// The caller's stream is left open.
		}

		return result;
	}

	private WPDocument getWpDocument() {
		return this.wpDocument;
	}
}
