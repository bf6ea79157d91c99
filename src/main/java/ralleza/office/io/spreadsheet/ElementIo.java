package ralleza.office.io.spreadsheet;

import ralleza.office.io.XmlSerializer;

/**
 * 电子表格、图表元素的读写器：以 SAX 事件读入元素，并将其按缩进层次写出。
 */
public interface ElementIo extends XmlSerializer {
}
