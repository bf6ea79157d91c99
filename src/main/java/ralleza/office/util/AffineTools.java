/*
 * Static helpers around java.awt.geom.AffineTransform. They build a transform from scale, rotation
 * and translation or from six numbers. They also read a transform back as a matrix string,
 * per-axis scale, a rotation angle or a full decomposition, and apply it to a point or to a
 * rectangle's bounding box. Each method reads the six coefficients through getMatrix, in the order
 * m00, m10, m01, m11, m02, m12, so indexes 4 and 5 are the translation. No state is shared, and
 * the methods can be called in any order.
 */
package ralleza.office.util;

import ralleza.util.StringTool;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * 有关矩阵变换的工具类
 */
public class AffineTools {

    /**
     * 根据变量创建一个标准的仿射变换
     *
     * @param sx     x方向放大系数
     * @param sy     y方向放大系数
     * @param degree 旋转角度（角度制）
     * @param dx     x方向平移
     * @param dy     y方向平移
     * @return
     */
    public static AffineTransform createTransform(float sx, float sy, float degree, float dx, float dy) {
        // Each call concatenates on the right, so a point is translated first, then rotated, then
        // scaled. With sx=2, degree=0 and dx=5, the point (0, 0) lands at (10, 0), not (5, 0).
        AffineTransform af = new AffineTransform();
        af.scale(sx, sy);
        af.rotate(Math.toRadians(degree));
        af.translate(dx, dy);

        return af;
    }

    /**
     * The array uses the getMatrix order m00, m10, m01, m11, m02, m12 and needs at least six
     * entries; any entries after index 5 are ignored.
     */
    public static AffineTransform fromFloatArray(float[] matrix) {
        return new AffineTransform(matrix[0], matrix[1], matrix[2], matrix[3], matrix[4], matrix[5]);
    }

    /**
     * 将仿射变换转换成相应的矩阵字符串
     *
     * @param af
     * @return
     */
    public static String toMatrixString(AffineTransform af) {
        double[] matrix = new double[6];
        // The six values are passed on in getMatrix order, so the two translation terms come last
        // in the string.
        af.getMatrix(matrix);
        return StringTool.doubleArrayToStr(matrix, true, 3);
    }

    /**
     * 获取每个坐标轴方向上的缩放系数
     * @param af 仿射变换
     * @return
     */
    public static float[] getScale(AffineTransform af) {
        if (af == null) {
            return null;
        }
        // Each factor is the length of a transformed unit axis vector, so rotation does not change
        // it: a 90° rotation with scale 2 has m00=0 and m10=2, which gives 2 for x.
        float [] scale  = new float[2];
        double[] matrix = new double[6];
        af.getMatrix(matrix);
        //获取 x 方向上的缩放系数
        scale[0]        = (float)Math.sqrt(matrix[0]*matrix[0] + matrix[1]*matrix[1]);
        //获取 y 方向上的缩放系数
        scale[1]        = (float)Math.sqrt(matrix[2]*matrix[2] + matrix[3]*matrix[3]);
        
        return scale;
    }

    /**
     * 获取仿射变换中的旋转信息
     * @param af
     * @return
     */
    public static float[] getRotation(AffineTransform af) {
        //如果变换为空，则返回对应的原始数据
        if (af == null) {
            return new float[] {1.0f, 0.0f};
        }

    	// Index 0 receives the ratio |m00/m11| and index 1 an angle in degrees.
    	float [] rotation = new float[2];
        double[] matrix   = new double[6];

        af.getMatrix(matrix);
        rotation[0]       = (float)Math.abs(matrix[0]/matrix[3]);
        float ratio       = (float)(matrix[0]/matrix[3]);
        // rad_cosin scales the norm of all four linear terms so that m00/rad_cosin acts as the
        // cosine of the angle. For a pure 30° rotation, ratio is 1, the four squares sum to 2,
        // rad_cosin is 1, and acos(0.866) gives 30.
        float rad_cosin   = (float) (ratio*Math.pow(((float)(Math.pow(matrix[0],2) + Math.pow(matrix[1],2) + 
        		                                        Math.pow(matrix[2],2) + Math.pow(matrix[3], 2))/(1 + ratio*ratio)), 0.5));
        float angle_cos   = (float)(180*Math.acos(matrix[0]/rad_cosin)/Math.PI);
        // acos only yields 0 to 180, so the sign of m10 picks the half: m10=0.5 keeps 30, while a
        // -30° rotation has m10=-0.5 and becomes 330.
        if (matrix[1] > 0) {
            rotation[1]   = angle_cos;
        } else {
            rotation[1]   = 360 - angle_cos;
        }
        //接近坐标轴时直接取特殊角度
        if (matrix[0] < 0.01 && matrix[0] > -0.01) {
            // When m00 is within 0.01 of zero, the ratio switches to |m01/m10| and the angle snaps
            // to 90 or 270 by the sign of m10, replacing the acos result.
            rotation[0]       = (float)Math.abs(matrix[2]/matrix[1]);
            if (matrix[1] > 0) {
                rotation[1]   = 90;
            } else {
                rotation[1]   = 270;
            }
        } else if (matrix[1] < 0.01 && matrix[1] > -0.01) {
            // When m10 is within 0.01 of zero, the angle snaps to 0 or 180 by the sign of m00.
            if (matrix[0] > 0) {
                rotation[1]   = 0;
            } else {
                rotation[1]   = 180;
            }
        }
        return rotation;

    }

    /**
     * 仿射变换矩阵的解释操作，将仿射变换中各个分量的大小全部解释出来
     * @param af 输入的仿射变换
     * @return 数组：含scaleX、scaleY、rotate、TransX、TransY
     */
    public static float[] decompose(AffineTransform af) {
        // af must not be null. Unlike getScale, the scales here are row lengths: ret[0] comes from
        // m00 and m01, and ret[1] from m10 and m11. For a pure rotation both are 1.
        double [] matrix = new double[6];
        af.getMatrix(matrix);
        float[]       ret   = new float[5];

        //计算x方向上的缩放系数
        ret[0] = (float)Math.pow((Math.pow(matrix[0], 2) + Math.pow(matrix[2], 2)), 0.5);
        //计算y方向上的缩放系数
        ret[1] = (float)Math.pow((Math.pow(matrix[1], 2) + Math.pow(matrix[3], 2)), 0.5);
        //计算旋转角度
        double sinin_postive = matrix[0] / ret[0];
        double cosin_postive = matrix[1] / ret[1];

        // The signs of m00/ret[0] and m10/ret[1] select the quadrant for asin's -90..90 result. At
        // 150° the pair is (-0.866, 0.5), giving 180-30=150; at 210° it is (-0.866, -0.5), giving
        // 180+30=210; at 330° it is (0.866, -0.5), giving 360-30=330. If a row is all zero its
        // ratio is NaN, no branch matches, and the angle stays 0.
        if (sinin_postive >= 0 && cosin_postive >= 0) {
            ret[2] = (float)(180*Math.asin(cosin_postive)/Math.PI);
        }
        else if (sinin_postive < 0 && cosin_postive >= 0) {
            ret[2] = (float)(180 - 180 * Math.asin(cosin_postive) / Math.PI);
        }
        else if (sinin_postive <= 0 && cosin_postive < 0) {
            ret[2] = (float)(180 - 180 * Math.asin(cosin_postive) / Math.PI);
        }
        else if (sinin_postive > 0 && cosin_postive < 0) {
            ret[2] = (float)(360 + 180 * Math.asin(cosin_postive) / Math.PI);
        }

        // Translation is copied straight from m02 and m12, with no scale or rotation removed.
        ret[3] = (float)matrix[4];
        ret[4] = (float)matrix[5];
        return ret;
    }



    /**
     * 对点进行矩阵变换后，获取变换后的新点
     *
     * @param point
     * @param af
     * @return
     */
    public static Point transformPoint(Point point, AffineTransform af) {
        // With a null transform all six coefficients stay zero, so every point maps to (0, 0)
        // rather than staying put. Coefficients are narrowed to float before use.
        float dir [] = new float[6];
        if (af != null) {
            double[] matrix = new double[6];
            af.getMatrix(matrix);
            for (int i = 0; i < dir.length; i++) {
                dir [i] = (float)matrix[i];
            }
        }

        double dx = dir [0]*point.x + dir [2]*point.y + dir [4];
        double dy = dir [1]*point.x + dir [3]*point.y + dir [5];

        // The int casts truncate toward zero: (3, 3) under scale 1.5 gives 4.5 and becomes (4, 4),
        // while -4.5 would become -4.
        return new Point((int) dx, (int) dy);

    }

    /**
     * 对一个矩形框做变换后，求取矩形框新的大小
     *
     * @param width
     * @param height
     * @param af
     * @return
     */
    public static float[] getTransformedSize(float width, float height, AffineTransform af) {
        // The rectangle is anchored at the origin, so translation in af moves the shape but does
        // not change the reported width and height. Rotation or shear widens the box to fit the
        // turned corners.
        GeneralPath rect = new GeneralPath();
        rect.moveTo(0f, 0f);
        rect.lineTo(width, 0f);
        rect.lineTo(width, height);
        rect.lineTo(0f, height);
        rect.closePath();

        rect.transform(af);

        // getBounds returns an integer rectangle that encloses the path, so fractional extents are
        // rounded outward to whole units.
        Rectangle r = rect.getBounds();

        return new float[] {(float) r.getWidth(), (float) r.getHeight()};
    }

    /**
     * 求取矩形的左上角坐标、宽度、高度按给定矩阵变换后的新图形参数
     *
     * @param x
     * @param y
     * @param width
     * @param height
     * @param af
     * @return
     */
    public static float[] getTransformedBounds(float x, float y, float width, float height, AffineTransform af) {
        // The outline matches getTransformedSize but is placed at (x, y), so the result also
        // carries the transformed box's top-left corner. All four values come from the integer
        // enclosing rectangle.
        GeneralPath rect = new GeneralPath();
        rect.moveTo(x, y);
        rect.lineTo(x + width, y);
        rect.lineTo(x + width, y + height);
        rect.lineTo(x, y + height);
        rect.closePath();

        rect.transform(af);

        Rectangle r = rect.getBounds();

        return new float[] {(float) r.getX(), (float) r.getY(), (float) r.getWidth(), (float) r.getHeight()};
    }
}
