/*
 * Adds and removes sheet objects such as rows and columns, with each call taking an ActionContext.
 */
package ralleza.office.dom.spreadsheet;

import ralleza.office.history.ActionContext;

/**
 * 容纳行、列等表格对象的容器（工作表）。
 */
public interface SheetObjectContainer {

	void addObject(SheetObject object, ActionContext context);

	void removeObject(SheetObject object, ActionContext context);
}
