package ralleza.office.dom.uof;

/**
 * 文档中嵌入的数学公式对象，作为资源保存在资源集合中。
 */
public class EmbedFormula extends AnchorContent {
}
