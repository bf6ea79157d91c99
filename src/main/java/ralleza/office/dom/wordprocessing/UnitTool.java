package ralleza.office.dom.wordprocessing;

/** Names of the kinds of edit operations. */
public class UnitTool {

  /**
   * Only a static method is held here, so there are no instances.
   */
  private UnitTool() {
  }

  /** The name of an edit kind (insert, delete, format). */
  public static String describeType(int type) {
    return AlignmentTool.editTypeToString(type);
  }
}
