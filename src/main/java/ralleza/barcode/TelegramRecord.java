/*
 * Holds the fields of a telegram record as strings with sample defaults, and encode joins them in
 * a fixed order into the caret-separated text that BarcodeImages turns into a barcode. It matches
 * TelegramHeader except that the standard has accessors and the document number is written as the
 * fifth segment. Urgency and remarks are stored but never encoded.
 */
package ralleza.barcode;

public class TelegramRecord
{
	// private fields
	private String standard = "GB0626-2005";
	private String code = "000000000";
	private String organization = "示例单位";
	private String telegramType = "电报";
	/**
	 * Null until set, and never read by encode.
	 */
	private String urgency;
	private String documentNumber = "文号或期号";
	private String recipient = "主送单位";
	private String fileName = "示例单位文件";
	/**
	 * 无 is the one value encode treats as meaning no attachment.
	 */
	private String attachmentFlag = "无";
	private String attachmentName = "";
	private String securityLevel = "无";
	private String remarks;
	private String issueDate = "20100129";
	private String disclosure = "公开发布";
	private String createDate = "20100129";
	private String sourceOrg = "示例单位";
	private String customField = "自定义字段";
	
	public String getAttachmentName()
	{
		return attachmentName;
	}

	public void setAttachmentName(String value)
	{
		attachmentName = value;
	}

	public String getStandard()
	{
		return standard;
	}

	public void setStandard(String value)
	{
		standard = value;
	}

	public String getIssueDate()
	{
		return issueDate;
	}

	public void setIssueDate(String value)
	{
		issueDate = value;
	}

	public String getCustomField()
	{
		return customField;
	}

	public void setCustomField(String value)
	{
		customField = value;
	}

	public String getDisclosure()
	{
		return disclosure;
	}

	public void setDisclosure(String value)
	{
		disclosure = value;
	}

	public String getOrganization()
	{
		return organization;
	}

	public void setOrganization(String value)
	{
		organization = value;
	}

	public String getSecurityLevel()
	{
		return securityLevel;
	}

	public void setSecurityLevel(String value)
	{
		securityLevel = value;
	}

	public String getRemarks()
	{
		return remarks;
	}

	public void setRemarks(String value)
	{
		remarks = value;
	}

	public String getAttachmentFlag()
	{
		return attachmentFlag;
	}

	public void setAttachmentFlag(String value)
	{
		attachmentFlag = value;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String value)
	{
		code = value;
	}

	public String getSourceOrg()
	{
		return sourceOrg;
	}

	public void setSourceOrg(String value)
	{
		sourceOrg = value;
	}

	public String getCreateDate()
	{
		return createDate;
	}

	public void setCreateDate(String value)
	{
		createDate = value;
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String value)
	{
		fileName = value;
	}

	public String getDocumentNumber()
	{
		return documentNumber;
	}

	public void setDocumentNumber(String value)
	{
		documentNumber = value;
	}

	public String getTelegramType()
	{
		return telegramType;
	}

	public void setTelegramType(String value)
	{
		telegramType = value;
	}

	public String getUrgency()
	{
		return urgency;
	}

	public void setUrgency(String value)
	{
		urgency = value;
	}

	public String getRecipient()
	{
		return recipient;
	}

	public void setRecipient(String value)
	{
		recipient = value;
	}

	/**
	 * Fourteen segments are written in order, each followed by a caret, and then a closing bar, so
	 * with the defaults the line ends ^自定义字段^|. A null field other than the flag is appended as
	 * the text null.
	 */
	public String encode()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(this.standard);  //1
		buffer.append("^");
		buffer.append(this.getCode());     //2
		buffer.append("^");
		buffer.append(this.getOrganization());  //3
		buffer.append("^");
		buffer.append(this.getTelegramType()); //4
		buffer.append("^");
		// Written here, unlike in TelegramHeader.
		buffer.append(this.getDocumentNumber()); //5
		buffer.append("^");
		buffer.append(this.getRecipient());  //6
		buffer.append("^");
		buffer.append(this.getFileName());  //7
		buffer.append("^");
		buffer.append(this.getAttachmentFlag());  //8
		// Flag 无 leaves the name out. Any other flag is followed at once by the name with no caret
		// between, so flag 有 and name X encode as one segment 有X, although the numbered markers
		// count the name as its own field. A null flag throws NullPointerException.
		if (!getAttachmentFlag().equals("无"))
		{
			buffer.append(this.getAttachmentName());  //9
		}
		buffer.append("^");
		buffer.append(this.getSecurityLevel());  //10
		buffer.append("^");
		buffer.append(this.getIssueDate());  //11
		buffer.append("^");
		buffer.append(this.getDisclosure());  //12
		buffer.append("^");
		buffer.append(this.getSourceOrg());  //13
		buffer.append("^");
		buffer.append(this.getCreateDate());  //14
		buffer.append("^");
		buffer.append(this.getCustomField());  //15
		buffer.append("^");
		buffer.append("|");
		return buffer.toString();
	}
}
