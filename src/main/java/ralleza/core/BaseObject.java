/*
 * Base class of document objects. It holds an identifier, a name and a caption, and copies itself
 * shallowly through clone.
 */
package ralleza.core;

/**
 * 文档对象的基类：标识、名称、标题与类型，以及复制
 * <p>
 * 子类以各自的名称报告类型代码（getTypeId、getKind、getCatalog……），基类的这些方法都返回0。
 */
public abstract class BaseObject implements Cloneable {
	private String identifier;
	private String name;
	private String caption;

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * getId, setId and assignId all read or write the same field as getIdentifier and
	 * setIdentifier.
	 */
	public String getId() {
		return identifier;
	}

	public void setId(String id) {
		this.identifier = id;
	}

	/** 指定标识 */
	protected void assignId(String id) {
		this.identifier = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	/** 显示名称：有标题时为标题，否则为名称 */
	public String getDisplayName() {
		// Only a null caption falls back to the name; an empty caption is still returned.
		return caption != null ? caption : name;
	}

	/** 类型名称，默认为类的简单名称 */
	public String getTypeName() {
		return getClass().getSimpleName();
	}

	public int getTypeId() {
		return 0;
	}

	public int getKind() {
		return 0;
	}

	public int getCatalog() {
		return 0;
	}

	public int getObjectType() {
		return 0;
	}

	public int getNodeType() {
		return 0;
	}

	public int getResourceType() {
		return 0;
	}

	public int getClassType() {
		return 0;
	}

	public int getNumComponents() {
		return 0;
	}

	/**
	 * 浅复制
	 */
	public BaseObject copy() {
		// For a Cloneable class Object.clone does not throw, so this exception can only come from
		// a subclass that overrides clone.
		try {
			return (BaseObject) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Made public so that callers outside the class hierarchy can clone; fields are shared with
	 * the copy, not duplicated.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
