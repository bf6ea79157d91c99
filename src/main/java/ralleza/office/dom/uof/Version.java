package ralleza.office.dom.uof;

/**
 * 文档版本：带起止日期的版本区间。
 */
public class Version extends DateRange {
}
