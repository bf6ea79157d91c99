package common;

/**
 * 填充或描线所用的颜料（颜色、渐变等）
 */
public interface Paint {
}
