/*
 * A field with type code 18 whose update does nothing, so its content is never recomputed.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;

/**
 * 标记域
 */
public class MarkerField extends FieldBase{

	public MarkerField(){
		super(18);
	}

	@Override
	public void updateField(WPDocument doc,ActionContext actionContext){
	}

}
