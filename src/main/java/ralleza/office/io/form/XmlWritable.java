package ralleza.office.io.form;

import ralleza.office.io.DelegatingSaxHandler;
import ralleza.office.io.XmlSerializer;

import java.io.IOException;
import java.io.Writer;

/**
 * A form part that reads and writes one element (an XmlNodeHandler). Its writers implement
 * writeElement, writeXml, write or writeIndent; each of them hands on to the next (writeElement
 * to writeXml to write to writeIndent to writeElement), so every name reaches the one that is
 * written. The other defaults are the names
 * the form handlers use for members of XmlNodeHandler.
 */
public interface XmlWritable extends XmlSerializer {

	DelegatingSaxHandler getManager();

	void closeOpenTagWithNewline(Writer writer, int indent) throws IOException;

	default void writeElement(Writer writer, int depth) throws IOException {
		writeXml(writer, depth);
	}

	default void writeXml(Writer writer, int depth) throws IOException {
		write(writer, depth);
	}

	default void write(Writer writer, int depth) throws IOException {
		writeIndent(writer, depth);
	}

	@Override
	default void writeIndent(Writer writer, int depth) throws IOException {
		writeElement(writer, depth);
	}

	default DelegatingSaxHandler getReader() {
		return getManager();
	}

	default DelegatingSaxHandler getDispatcher() {
		return getManager();
	}

	default DelegatingSaxHandler getChildHandlers() {
		return getManager();
	}

	default DelegatingSaxHandler getContext() {
		return getManager();
	}

	default void writeStartTagEnd(Writer writer, int indent) throws IOException {
		closeOpenTagWithNewline(writer, indent);
	}

	default void finishStartElement(Writer writer, int indent) throws IOException {
		closeOpenTagWithNewline(writer, indent);
	}

	default void writeStringAttribute(Writer writer, String name, double value) throws IOException {
		writeDoubleAttribute(writer, name, value);
	}

	default void writeStringAttribute(Writer writer, String name, boolean value) throws IOException {
		writeBooleanAttribute(writer, name, value);
	}

	default void writeStringAttribute(Writer writer, String name, long value) throws IOException {
		writeLongAttribute(writer, name, value);
	}

	default void writeByteAttribute(Writer writer, String name, byte value) throws IOException {
		writeLongAttribute(writer, name, value);
	}
}
