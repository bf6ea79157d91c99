/*
 * A field with type code 6 whose update does nothing, so nothing is ever recomputed.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;

/**
 * 空域
 */
public class BlankField extends FieldBase{

	public BlankField(){
		super(6);
	}

	@Override
	public void updateField(WPDocument doc,ActionContext actionContext){
	}

}
