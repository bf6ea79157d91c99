package ralleza.office.graphics;

import java.awt.Color;

/**
 * Turns a fill's colour stops into the strictly increasing fractions in [0,1] that Java 2D
 * gradients require.
 */
final class GradientStops {
	private GradientStops() {
	}

	/** The offsets clamped to [0,1] and made strictly increasing; equal neighbours are nudged apart. */
	static float[] fractions(float[] offsets) {
		float[] f = new float[offsets.length];
		// Starting below 0 means the first stop is never nudged.
		float last = -1;
		for (int i = 0; i < offsets.length; i++) {
			float v = Math.max(0f, Math.min(1f, offsets[i]));
			if (v <= last) {
				v = Math.min(1f, last + 1e-4f);
			}
			f[i] = v;
			last = v;
		}
		// A nudged stop at 1 can equal the one before; spread the tail back below 1.
		for (int i = f.length - 1; i > 0 && f[i] <= f[i - 1]; i--) {
			f[i - 1] = f[i] - 1e-4f;
		}
		// Example: offsets {0.2, 1, 1} stay {0.2, 1, 1} after the first pass and become {0.2,
		// 0.9999, 1} after the second.
		return f;
	}

	/**
	 * This only checks that the lengths match, and returns the same array.
	 */
	static Color[] colors(Color[] colors, float[] offsets) {
		if (colors.length != offsets.length) {
			throw new IllegalArgumentException("colours and offsets differ in length");
		}
		return colors;
	}
}
