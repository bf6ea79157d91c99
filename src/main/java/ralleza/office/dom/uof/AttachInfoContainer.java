package ralleza.office.dom.uof;

/**
 * 文档中 {@link AttachmentList} 的另一名称，由 {@link AttachmentList} 实现。
 */
public interface AttachInfoContainer {
}
