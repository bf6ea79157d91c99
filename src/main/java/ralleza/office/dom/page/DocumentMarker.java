package ralleza.office.dom.page;

/**
 * 文档标记
 */
public interface DocumentMarker{

}
