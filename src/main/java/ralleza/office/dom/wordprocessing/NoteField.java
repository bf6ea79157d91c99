/*
 * A field with type code 13 whose update is a no-op.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;

/**
 * 批注域
 */
public class NoteField extends FieldBase{

	public NoteField(){
		super(13);
	}

	@Override
	public void updateField(WPDocument doc,ActionContext actionContext){
	}

}
