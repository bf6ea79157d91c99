/*
 * A field with type code 31 whose update is a no-op, so its content is never recomputed.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;

/**
 * 填充域
 */
public class FillerField extends FieldBase{

	public FillerField(){
		super(31);
	}

	@Override
	public void updateField(WPDocument doc,ActionContext actionContext){
	}

}
