/*
 * Object with a type code and name that records and describes its referers.
 */
package ralleza.common;

/**
 * 被其他对象引用并记录引用者的对象
 */
public interface Referable {
	int getTypeCode();

	String getTypeName();

	int getReferenceCount();

	/** 记录一个引用者 */
	void addReference(Object referer);

	/** 在已有引用记录时追加一个引用者 */
	void appendReference(Object referer);

	/** 引用者的描述 */
	String getReferenceInfo();
}
