package com.welviro.render;

public class GeometryUtil {

  public static GeometryUtil instance = new GeometryUtil();
  
  /**
   * Function : angleBetween
   * Description : 计算第二点与第一点的夹角
   * @param x1-y1 源点
   * @param x2-y2 目标点
   * @return int angle 夹角
   * */
  private double dx, dy;
  private double length;
  private double cosine;
  private double radians;
  private double degrees;
  /**
   * Returns degrees truncated toward zero, from -180 to 180; it is positive when dy is positive.
   * If the points coincide, 0/0 gives NaN, and (int) of NaN gives 0. Intermediate values are kept
   * in shared fields, so calls must not overlap.
   */
  public int angleBetween(double x1, double y1, double x2, double y2){
    dx = x2 - x1;
    dy = y2 - y1;
    length = Math.sqrt((dx * dx) + (dy * dy));
    cosine = dx / length;
    radians = Math.acos(cosine);
    degrees = (180 * radians) / Math.PI;
    // acos only gives 0..180, so the sign of dy selects the lower half-turn.
    if (dy < 0) degrees = -degrees;

    return (int)degrees;
  }
  /**
   * Function : isWithinRange
   * Description : 判断两点之间是否处于指定范围
   * @param x1-y1 源点
   * @param x2-y2 目标点
   * @param range 距离
   * @return boolean 
   * */
  public boolean isWithinRange(int x1, int y1, int x2, int y2, int range){
    return distance(x1, y1, x2, y2) <= range;
  }
  /**
   * Function : pointAtAngle
   * Description : 用点和角度来画一条线段, 得到线段的另一点
   * @param x-y 源点
   * @param angleDegrees 角度
   * @param length 长度
   * @return int[2] 线段的另一点
   * */
  public int[] pointAtAngle(int x, int y, int angleDegrees, int length){
    // Only one wrap is applied, so the input must lie in -360..719 for the table index to stay in
    // range.
    if(angleDegrees >= 360)angleDegrees -= 360;
    if(angleDegrees < 0)angleDegrees += 360;
    int[] temp = new int[2];
    // The axis angles are handled directly because their tangent is unbounded. Note that 90 moves
    // toward +y, matching angleBetween's sign.
    if (angleDegrees == 0){
      temp[0] = x + length;
      temp[1] = y;
    }else if(angleDegrees == 180){
      temp[0] = x - length;
      temp[1] = y;
    }else if(angleDegrees == 90){
      temp[0] = x;
      temp[1] = y + length;
    }else if(angleDegrees == 270){
      temp[0] = x;
      temp[1] = y - length;
    }else{
      double slope = TrigTable.tan[angleDegrees];
      double tx, ty;
      // The tangent cannot tell opposite quadrants apart, so the angle decides the x direction.
      // For example, slope 1 and length 10 give an x offset of 10/√2 ≈ 7.07, and both offsets
      // truncate to 7.
      if (angleDegrees > 90 && angleDegrees < 270){
        tx = x - (length / Math.sqrt((slope * slope) + 1));
      }else{
        tx = x + (length / Math.sqrt((slope * slope) + 1));
      }
      ty = slope * (tx - x) + y;
      temp[0] = (int)tx;
      temp[1] = (int)ty;
    }
    return temp;
  }
	/**
	 * Function : distance
	 * Description : 计算两点之间的距离
	 * @param x1-y1 源点
	 * @param x2-y2 目标点
	 * @return int distance 
	 * */
	public int distance(double x1, double y1, double x2, double y2){
		// The result is truncated, so isWithinRange accepts a true distance of 10.9 against range
		// 10.
		return (int)Math.sqrt(((y2 - y1) * (y2 - y1)) + ((x2 - x1) * (x2 - x1)));	
	}
}
