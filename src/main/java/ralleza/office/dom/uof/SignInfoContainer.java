package ralleza.office.dom.uof;

/**
 * 文档中 {@link SignatureGroup} 的另一名称，由 {@link SignatureGroup} 实现。
 */
public interface SignInfoContainer {
}
