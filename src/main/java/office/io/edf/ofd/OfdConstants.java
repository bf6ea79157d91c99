package office.io.edf.ofd;

/**
 * <p>
 * Description:版式文档常量
 * </p>
 * 
 */
public interface OfdConstants {

	/** ID属性 */
	String ID_ATTR = "ID";
	/** Type属性 */
	String TYPE_ATTR = "Type";
	/** BaseLoc属性 */
	String BASE_LOC_ATTR = "BaseLoc";
	/** XML头 */
	String XML_DECLARATION = "?xml version=\"1.0\" encoding=\"UTF-8\"?";

	/** OFD命名空间 */
	String OFD_NAMESPACE = "http://www.ofdspec.org";

	/** QUANZHENG命名空间 */
	String QUANZHENG_NAMESPACE = "http://www.quanzheng.org";

	/** NITS命名空间 */
	String NITS_NAMESPACE = "http://www.nits.org.cn/eGovDoc/2013";

	/** TAX_FAPIAO命名空间 */
	String TAX_FAPIAO_NAMESPACE = "http://www.tax-fapiao.gov.cn";
}
