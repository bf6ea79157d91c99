package ralleza.office.dom.uof;

/**
 * 文档中 {@link Author} 的另一名称，由 {@link Author} 实现。
 */
public interface UserInfo {

    /**
     * The one member of this name; Author supplies it.
     */
    String getUserName();
}
