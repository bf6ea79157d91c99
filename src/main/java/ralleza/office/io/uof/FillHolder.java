package ralleza.office.io.uof;

/**
 * 标记接口：实现它的读写器保存或写出一个填充（Fill）。
 */
public interface FillHolder {
}
