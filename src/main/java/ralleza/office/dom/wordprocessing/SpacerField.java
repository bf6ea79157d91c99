/*
 * A field with type code 16 whose update does nothing, so its content is never recomputed.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;

/**
 * 空白域
 */
public class SpacerField extends FieldBase{

	public SpacerField(){
		super(16);
	}

	@Override
	public void updateField(WPDocument doc,ActionContext actionContext){
	}

}
