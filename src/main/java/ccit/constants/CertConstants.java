/*
 * Holds the shared setting names and code values for certificates, keys, CRLs, applicants and
 * audits. Each constant whose name ends in Key is the string under which a setting is looked up.
 * The constants that follow it are the codes that setting may take. Codes are declared as String
 * in some groups and as int in others, so a caller must compare with the matching type: certType1
 * needs equals, but applyType1 is compared with ==.
 */
package ccit.constants;

/**
 * Every field is a public static final compile-time constant, so its value is copied into each
 * class that reads it when that class is compiled. A changed value here takes effect only after
 * every class that uses it is recompiled.
 */
public class CertConstants {
	
	/** 管理证书状态 **/
	public static final String certStatusKey = "certStatus";
	
	/** 管理状态 **/
	public static final String statusKey = "status";
	
	/** 管理状态代码2 **/
	public static final String statusCode2 = "2";
	/** 管理状态代码1 **/
	public static final String statusCode1 = "1";
	
	
	/** 管理省份 **/
	public static final String provinceInfoKey = "ProvinceInfo";
	
	/** 管理城市 **/
	public static final String cityInfoKey = "CityInfo";

    /**
     * 管理员类型：ra0,ra1,ra2,ra
     */
    public static final String managerTypeKey = "managerType";

    /**
     * levelOne and levelFour are int codes with no Key constant of their own beside them, so code
     * that reads them compares whole numbers, not strings.
     */
    public static final int levelOne = 1;

    public static final int levelFour = 4;

    /**
     * codeFive, codeTwo, codeThree and codeSix are String codes declared out of numeric order.
     * Their values overlap other groups: codeTwo, for instance, equals statusCode2, certType2 and
     * certAppType2, so a value alone does not show which setting it belongs to.
     */
    public static final String codeFive = "5";

    public static final String codeTwo = "2";

    public static final String codeThree = "3";

    public static final String codeSix = "6";
	
	/** 性别 **/
	public static final String genderKey = "gender";
	
	/** 性别：男 **/
	public static final int genderMale = 1;
	
	/** 性别:女 **/
	public static final int genderFemale = 2;
	
	/** 录入机类型 **/
	public static final String entryMachineTypeKey = "entrymachineType";
	
	/** 证件类型 **/
	public static final String cartTypeKey = "cartType";
	
	/** 证件类型 1 **/
	public static final int cartType1 = 1;
	/** 证件类型 2 **/
	public static final int cartType2 = 2;
	/** 证件类型 3 **/
	public static final int cartType3 = 3;
	/** 证件类型 4 **/
	public static final int cartType4 = 4;
	/** 证件类型 5 **/
	public static final int cartType5 = 5;
	/** 证件类型 6 **/
	public static final int cartType6 = 6;
	/** 证件类型 7 **/
	public static final int cartType7 = 7;
	
	
	/** 国籍 **/
	public static final String countryKey = "country";
	
	/** 证书存储介质类型 **/
	public static final String certStoreTypeKey = "certStoreType";
	
	/** 证书存储介质类型 1 **/
	public static final String certStoreType1 = "1";
	/** 证书存储介质类型 2 **/
	public static final String certStoreType2 = "2";
	/** 证书存储介质类型 3 **/
	public static final String certStoreType3 = "3";
	
	/** 证书类型（符合ICPCAR类型） **/
	public static final String certTypeKey = "certType";
	
	/** 证书类型：单证书  **/
	public static final String certType1 = "1";
	
	/** 证书类型：双证书 **/
	public static final String certType2 = "2";
	
	
	
	/** 证书适用关系：申请类型 **/
	public static final String certAppTypeKey = "certAppType";
	
	/** 证书申请类型：申请普通证书 **/
	public static final String certAppType1 = "1";
	
	/** 证书申请类型：更新普通证书 **/
	public static final String certAppType2 = "2";
	
	/** 证书申请类型：申请安全设备证书 **/
	public static final String certAppType3 = "3";
	
	/** 证书申请类型：更新安全设备证书 **/
	public static final String certAppType4 = "4";
	
	/** 证书申请类型：申请安全设备邮件证书 **/
	public static final String certAppType5 = "5";
	
	/** 证书申请类型：更新安全设备邮件证书 **/
	public static final String certAppType6 = "6";
	
	/** 证书申请类型：申请单证书 **/
	public static final String certAppType7 = "7";
	
	/** 证书申请类型：更新单证书 **/
	public static final String certAppType8 = "8";
	
	/** 证书申请类型：申请单证书（存储证书到IC卡） **/
	public static final String certAppType9 = "9";
	
	/** 证书申请类型：更新单证书（存储证书到IC卡） **/
	public static final String certAppType10 = "10";
	
	/** 证书申请类型：停用 **/
	public static final String certAppType11 = "11";
	
	
	
	
	
	
	
	
	/** 是否由RA生成密钥 **/
	public static final String needRaGenKeyKey = "needragenkey";
	
	/** 是否由RA生成密钥：否  **/
	public static final int needRaGenMode1 = 1;
	
	/** 是否由RA生成密钥：是 客户端 **/
	public static final int needRaGenMode2 = 2;
	
	/** 是否由RA生成密钥：是 服务器端 **/
	public static final int needRaGenMode3 = 3;
	
	
	/** 申请证书认证方式（用户和RA临时记录使用） **/
	public static final String approvalTypeKey = "approvalType";
	
	/** 认证方式：免认证  **/
	public static final String approvalType1 = "1";
	/** 认证方式：审批  **/
	public static final String approvalType2 = "2";
	/** 认证方式：硬件  **/
	public static final String approvalType3 = "3";
	/** 认证方式：动态口令  **/
	public static final String approvalType4 = "4";
	/** 认证方式：其他认证方式  **/
	public static final String approvalType5 = "5";
	
	
	
	/** 申请类型（ra申请证书时使用） **/
	public static final String applyTypeKey = "applyType";
	
	/** 申请类型：正常申请证书  **/
	public static final int applyType1 = 1;
	/** 申请类型：管理员代替操作  **/
	public static final int applyType2 = 2;
	/** 申请类型：更新证书  **/
	public static final int applyType3 = 3;
	/** 申请类型：管理员更新证书  **/
	public static final int applyType4 = 4;
	/** 用户申请更新证书(补发证书用)  **/
	public static final int applyType5 = 5;
	/** 用户自己离线申请  **/
	public static final int applyType6 = 6;
	/** 用户自己在线申请  **/
	public static final int applyType7 = 7;
	/** ra管理员在线申请  **/
	public static final int applyType8 = 8;
	/** ra管理员离线申请  **/
	public static final int applyType9 = 9;
	
	
	
	
	/** 申请方式（提交证书申请时使用） **/
	public static final String applyModeKey = "applymode";
	
	/** 申请方式：在线申请  **/
	public static final String applyMode1 = "1";
	/** 申请方式：离线申请  **/
	public static final String applyMode2 = "2";
	/** 申请方式：离线申请  **/
	public static final String applyMode3 = "3";
	
	
	/** 申请离线方式的方式（相对 3 离线申请） **/
	public static final String applyModeSub1 = "1";
	/**
	 * applyModeSub1 to applyModeSub3 refine applyMode3 and reuse the strings 1 to 3. They carry
	 * meaning only when read together with an applyMode of 3; read alone they look the same as
	 * applyMode1 to applyMode3.
	 */
	public static final String applyModeSub2 = "2";
	public static final String applyModeSub3 = "3";
	
	
	/** 证书分类 **/
	public static final String certSortKey = "certSort";
	
	/** 证书id **/
	public static final String certSort1 = "1";
	
	/** 设备证书id **/
	public static final String certSort2 = "2";
	
	/** 单个设备证书id **/
	public static final String certSortType1 = "1";
	
	/** 双证书设备证书id **/
	public static final String certSortType2 = "2";
	
	/** 证书子类型 3 **/
	public static final String certSortType3 = "3";
	
	/*
	 * 证书书类型 子类型
	 *用于区分各类型
	 */
	public static final String certSortType4 = "4";
	
	/** crl生成方式 **/
	public static final String crlPublishTypeKey = "crlPublishType";
	
	/** crl生成方式：自动生成crl **/
	public static final int crlPublishType1 = 1;
	
	/** crl生成方式：手动生成crl **/
	public static final int crlPublishType2 = 2;
	
	/** crl状态 **/
	public static final String crlStatusKey = "crlStatus";
	
	/** crl状态：crl是可用状态 **/
	public static final String crlStatus1 = "1";
	
	/** crl状态：crl是不可用状态 **/
	public static final String crlStatus2 = "2";
	
	/** crl路径 **/
	public static final String ldapPathKey = "ldappath";
	
	
	/** 操作类型 **/
	public static final String opTypeKey = "opTYPE";
	
	/** 管理操作结果 **/ 
	public static final String opResultKey = "opResult";
	
	/** 操作结果：审批中 **/
	public static final String opResult4 = "4";
	
	/** 操作结果：审批通过 **/
	public static final String opResult1 = "1";

	
	/** 证书用途 **/ 
	public static final String certUseTypeKey = "certUseType";
	
	/** 证书用途：只用来签名  **/
	public static final String certUse1 = "1";
	/** 证书用途：只用来加密 **/
	public static final String certUse2 = "2";
	/** 证书用途：签名、加密 **/
	public static final String certUse3 = "3";
	
	
	/** 密钥算法类型  **/
	public static final String keyAlgorithmKey = "keyAlgorithm";
	/**
	 * keyAlgorithm1 is the one code declared under keyAlgorithmKey, held as a string.
	 */
	public static final String keyAlgorithm1 = "1";
	
	/** 签名算法类型  **/
	public static final String signAlgorithmKey = "signAlgorithm";
	/**
	 * signAlgorithm1 and signAlgorithm2 are String codes under signAlgorithmKey, so they must be
	 * compared with equals rather than ==.
	 */
	public static final String signAlgorithm1 = "1";
	public static final String signAlgorithm2 = "2";
	
	/** 密钥长度  **/
	public static final String keyLengthKey = "keyLength";
	
	
	/** 密钥状态（这里说的是密钥，不是证书的状态） **/
	public static final String keyStatusKey = "keystatus";
	
	
	/** 撤销的原因  **/
	public static final String revokeCauseKey = "revokeCause";
	/**
	 * revokeCause0 to revokeCause5 are int codes whose values equal the X.509 CRLReason numbers
	 * named in their trailing comments, so a stored value can be used as that reason number
	 * directly.
	 */
	public static final int revokeCause0 = 0;//unspecified(0)
	public static final int revokeCause1 = 1;//keyCompromise(1)
	public static final int revokeCause2 = 2;//cACompromise(2)
	public static final int revokeCause3 = 3;//affiliationChanged(3)
	public static final int revokeCause4 = 4;//superseded(4)
	public static final int revokeCause5 = 5;//cessationOfOperation(5)
	
	
	/** 用户类型 **/
	public static final String userTypeKey = "userType";
	/**
	 * userType1 is the only user type code declared, held as a string.
	 */
	public static final String userType1 = "1";
	
	/** 密钥备份恢复时使用，1:个人密钥恢复  2：RA密钥恢复  另外密钥更新时也使用  **/
	public static final String keyUserWayKey = "keyuserway";
	/**
	 * keyUserWay1 and keyUserWay2 are int codes. keyStoreType1 and keyStoreType2 below are
	 * strings, even though both groups use the values 1 and 2.
	 */
	public static final int keyUserWay1 = 1;
	public static final int keyUserWay2 = 2;
	
	/** 密钥介质存储类型 **/
	public static final String keyStoreTypeKey = "keyStoreType";
	/**
	 * keyStoreType2 is declared before keyStoreType1; declaration order has no effect, only the
	 * string values matter.
	 */
	public static final String keyStoreType2 = "2";//加密存储
	public static final String keyStoreType1 = "1";//明文
	
	
	
	/** 存储介质是否有密钥的标识。空密钥(KEY_EMPTY)、密钥(KEY_EXIST)  **/
	public static final String keyHaveTypeKey = "keyHaveType";
	
	
	/** 根证书的类型 **/
	public static final String rootCaTypeKey = "rootCaType";
	
	/** 代表国家根ca类型 **/
	public static final String rootCaType1 = "1";
	
	/** 代表国家根ca类型 **/
	public static final String rootCaType2 = "2";
	
	
	/** 个人证书申请模板,个人普通证书申请模板 **/
	public static final String personalTemplateKey = "personalTemplate";
	
	/** 证书选择的最大天数  **/
	public static final String maxDateKey = "maxDate";
	
	/** 证书选择的默认天数  **/
	public static final String defaultDateKey = "defaultDate";
	
	/** 通行证证书CN中增加的企业缩写 **/
	public static final String cnTypeKey = "CNType";
	
	/** 互联网中的ca type1个人、2企业 **/
	public static final String caTypeKey = "caType";
	
	
	/**证书是否审核调整，用于申请证书、证书申请信息管理界面
	 */
	public static final String auditTypeKey="audittype";
	/**无需审核*/
	public static final int audit1=1;
	/**需要审核*/
	public static final int audit2=2;
	
	/**审核结果*/
	public static final String auditStatus1="1";
	/**
	 * auditStatus1 and auditStatus2 are strings, while the audit1/audit2 flags above and the
	 * auditMode values below are ints. A 1 from one group cannot be compared with a 1 from another
	 * without converting one side.
	 */
	public static final String auditStatus2="2";
	
	/**审核模式：人工*/
	public static final int auditMode1=1;
	/**
	 * auditMode2 is the second int audit mode, beside the manual mode auditMode1.
	 */
	public static final int auditMode2=2;
	
	/**crl签发方式，=1表示是ra签发，否则是完全ca签发*/
	public static final String crlSignTypeKey="crlSignType";
}
