package ralleza.office.dom.uof;

/**
 * 文档中 {@link ContentContainer} 的另一名称，由 {@link ContentContainer} 实现。
 */
public interface TextContentContainer {

    /**
     * Both reports take a level, and ContentContainer decides what each level means.
     */
    String getReport(int level);
    String getStatusReport(int level);
}
