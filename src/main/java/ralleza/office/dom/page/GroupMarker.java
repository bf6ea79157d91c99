package ralleza.office.dom.page;

/**
 * 组合图形标记。
 */
public interface GroupMarker {

}
