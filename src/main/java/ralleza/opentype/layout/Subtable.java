/*
 * Base type for layout subtables. Subclasses implement read and write against a FontDataReader,
 * while size, flags, offset and format are plain properties set from outside. label combines the
 * simple class name with the size, e.g. SingleSubstSubtable[12]. Unless a subclass overrides them,
 * matches always returns false and describe returns a fixed text.
 */
package ralleza.opentype.layout;

import ralleza.opentype.io.FontDataReader;
import java.io.IOException;
import java.util.List;

public abstract class Subtable {
	private int size;
	private int flags;
	private int offset;
	private short format;
	
    public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public abstract void read(FontDataReader reader) throws IOException;

	public String label() {
		return getClass().getSimpleName() + "[" + getSize() + "]";
	}

	public abstract void write(FontDataReader reader) throws IOException ;
	public void setSize(int size) {
		this.size = size;
	}

	public int getSize() {
		return size;
	}

	public boolean matches(List<Integer> list) {
		return false;
	}

	public String describe() {
		return "i have no idea!";
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setFormat(short format) {
		this.format = format;
		
	}

	public short getFormat() {
		return format;
	}
	
}
