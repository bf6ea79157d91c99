package ralleza.office.edit;

/**
 * The undo context of an edit, under the name the sheet cells use; see
 * ralleza.office.history.ActionContext.
 */
public interface EditContext extends ralleza.office.history.ActionContext {
}
