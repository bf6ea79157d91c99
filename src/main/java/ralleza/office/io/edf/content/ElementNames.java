package ralleza.office.io.edf.content;

/**
 * Marks the handlers of the EDF content XML (the UOF "版:" elements); each declares its own
 * element and attribute names.
 */
public interface ElementNames {
}
