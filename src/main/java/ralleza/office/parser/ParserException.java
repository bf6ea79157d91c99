/*
 * Carries a conversion failure together with a Mask reason code; every constructor passes
 * ParseCode.CONVERT_ERROR to the parent. getMessage builds on the parent's message by adding the
 * mask's readable description, then either the explicit detail text or, failing that, the cause's
 * message.
 */
package ralleza.office.parser;

import ralleza.convert.ParseCode;

public class ParserException extends ParseException {

	private static final long serialVersionUID = 1507065252796640527L;

	/**
	 * Each constant pairs a negative numeric code, read through value(), with a toString override
	 * that returns a readable description; the codes fall into a -400 to -411 conversion range
	 * plus -701 and -801.
	 */
	public static enum Mask{
		
		OTHER_CAUSE(-400){@Override
		public String toString() {
			return "其他异常引起的转换失败";
		}
		},
		APPEND_FILE_FAILED(-401){@Override
			public String toString() {
				return "添加文件失败";
			}
		}, 
		APPEND_DATA_FAILED(-402){@Override
			public String toString() {
				return "添加模板数据失败";
			}
		},
		CREAT_TARGET_FAILED(-403){@Override
			public String toString() {
				return "创建临时结果文件失败";
			}
		},
		CONVERT_POOL_NULL(-404){@Override
			public String toString() {
				return "无法获取Convert池";
			}
		},
		PDF_SIGN_FAILED(-405){@Override
			public String toString() {
				return "文件签名/签章失败";
			}
		},	
		ATTACHMENT_NOT_EXISTS(-406){@Override
			public String toString() {
				return "附件不存在或无法访问";
			}
		},	
		CONVERTOR_NOT_GET(-407){@Override
			public String toString() {
				return "无法在池中获取有效的转换器对象";
			}
		},
		CONVERT_FAILED(-408){@Override
			public String toString() {
				return "转换器转换失败";
			}
		},
		CONVERT_TIMEOUT(-409){@Override
			public String toString() {
				return "转换器转换超时";
			}
		},
		CONVERT_RESULT_EMPTY(-410){@Override
			public String toString() {
				return "转换器结束但未输出正确结果";
			}
		},
		SOURCE_ENCRYPTED(-411){@Override
			public String toString() {
				return "数据已被加密";
			}
		},
		HANDLE_NOT_FOUND(-701){@Override
			public String toString() {
				return "无法找到有效的后处理实现";
			}
		},
		DATA_HANDLE_ERROR(-801){@Override
			public String toString() {
				return "处理模版数据出错";
			}
		};
	
	int code;
	Mask(int code){
		this.code = code;
	}
	public int value(){
		return code;
	}
	}

	private Mask mask;
	private String detail;
	
	public Mask getMask() {
		return mask;
	}
	
	public ParserException(Mask mask) {
		super(ParseCode.CONVERT_ERROR);
		this.mask = mask;
	}
	/**
	 * Only this constructor sets detail, which then takes priority over any cause in getMessage.
	 */
	public ParserException(Mask mask, String detail) {
		this(mask);
		this.detail = detail;
	}
	
	@Override
	public String getMessage() {
		
		// Concatenating mask calls its overridden toString, so the message shows the description
		// text, not the constant name.
		String txt = super.getMessage() + ",原因:" + mask;
		if (detail != null) {
			txt += ",详情:" + detail;
		}else{
			// The cause's message is used only when no detail was given, so at most one detail
			// section is appended.
			if(getCause() != null){
				txt += ",详情:" + getCause().getMessage();
			}
		}
		return txt;
	}
	
	/**
	 * Leaves detail null, so getMessage reports the cause's message instead.
	 */
	public ParserException(Mask mask, Throwable cause) {
		super(ParseCode.CONVERT_ERROR, cause);
		this.mask = mask;
	}

	

}
