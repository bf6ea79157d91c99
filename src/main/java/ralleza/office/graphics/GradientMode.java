package ralleza.office.graphics;

import java.awt.MultipleGradientPaint;

/**
 * How a gradient continues past its ends: not at all, mirrored, or repeated.
 */
public class GradientMode {
	/**
	 * Each constant carries its Java 2D cycle method, so gradients can pass toAwt() straight to
	 * the AWT paint.
	 */
	public enum CycleMethod {
		NO_CYCLE(MultipleGradientPaint.CycleMethod.NO_CYCLE),
		REFLECT(MultipleGradientPaint.CycleMethod.REFLECT),
		REPEAT(MultipleGradientPaint.CycleMethod.REPEAT);

		private final MultipleGradientPaint.CycleMethod awt;

		CycleMethod(MultipleGradientPaint.CycleMethod awt) {
			this.awt = awt;
		}

		/** The Java 2D cycle method. */
		public MultipleGradientPaint.CycleMethod toAwt() {
			return awt;
		}
	}

	/**
	 * Aliases, so callers can write GradientMode.REFLECT instead of
	 * GradientMode.CycleMethod.REFLECT.
	 */
	public static final CycleMethod NO_CYCLE = CycleMethod.NO_CYCLE;
	public static final CycleMethod REFLECT = CycleMethod.REFLECT;
	public static final CycleMethod REPEAT = CycleMethod.REPEAT;
}
