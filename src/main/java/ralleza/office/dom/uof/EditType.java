package ralleza.office.dom.uof;

/**
 * 文档中 {@link TimestampedRef} 的另一名称，由 {@link TimestampedRef} 实现。
 */
public interface EditType {
}
