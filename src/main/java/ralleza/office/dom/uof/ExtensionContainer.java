package ralleza.office.dom.uof;

/**
 * 文档中 {@link ItemContainer} 的另一名称，由 {@link ItemContainer} 实现。
 */
public interface ExtensionContainer {
}
