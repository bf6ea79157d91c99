package ralleza.office.edit;

public class EditContext {
}
