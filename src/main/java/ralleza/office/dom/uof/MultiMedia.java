package ralleza.office.dom.uof;

/**
 * 文档中 {@link EmbedAudio} 的另一名称，由 {@link EmbedAudio} 实现。
 */
public interface MultiMedia {
}
