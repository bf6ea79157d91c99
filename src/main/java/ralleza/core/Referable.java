/*
 * Object that others point to by a reference name string.
 */
package ralleza.core;

/**
 * 可被引用的对象：以引用名被其他对象指向
 */
public interface Referable {
	String getReference();

	void setReference(String reference);
}
