/*
 * Carries a form document and an int change type to listeners, and turns the type into a short
 * action label that also serves as the ChangeInfo description.
 */
package ralleza.office.dom.form;

import java.util.EventObject;

import ralleza.office.dom.ChangeInfo;
import ralleza.office.dom.uof.UofDocument;

/**
 * 表单文档发生变化事件类
 * 
 */
public class FormChangeEvent extends EventObject implements
		ChangeInfo {
	/**
	 * 文档
	 */
	private FormDocument document = null;

	/**
	 * 
	 * @param source
	 *            发生事件的文档
	 * @param changeType
	 *            发生变化的类型
	 */
	public FormChangeEvent(FormDocument source, int changeType) {
		super(source);
		this.document = source;
		// Field initializers run before this body, so the initial 2 on changeType is always
		// replaced by the argument.
		this.changeType = changeType;
	}

	/**
	 * 获取文档
	 * 
	 * @return 文档
	 */
	@Override
	public UofDocument getDocument() {
		return document;
	}

	/**
	 * 发生变化的类型
	 */
	private int changeType = 2;

	/**
	 * 获取发生变化的类型
	 * 
	 * @return 发生变化的类型
	 */
	public int getChangeType() {
		return changeType;
	}

	@Override
	public int getType() {
		return getChangeType();
	}

	@Override
	public String getDescription() {
		return getActionName();
	}

	public String getActionName() {
		// 0 yields the insert label and 1 the delete label; every other value, such as 2 or a
		// negative number, yields the change label.
		switch (changeType) {
		case 0:
			return "插入";
		case 1:
			return "删除";
		default:
			return "改动";
		}
	}
}
