package com.jallelix.games.collitions;

import com.jallelix.games.common.Vector2;

/**
 * Implementation of 2D rectangle with <i>float</i> precision to be used for
 * collision detection.
 * 
 */
public class Rect2 {
  
  /** The x coordinate of this <code>Rectangle</code>. */
  public float x;

  /** The y coordinate of this <code>Rectangle</code>. */
  public float y;

  /** The width of this <code>Rectangle</code>. */
  public float width;

  /** The height of this <code>Rectangle</code>. */
  public float height;

  public static final int OUT_LEFT = 1;
  public static final int OUT_TOP = 2;
  public static final int OUT_RIGHT = 4;
  public static final int OUT_BOTTOM = 8;

  /**
   * Creates a new Rect2 whose top-left corner is specified as (x, y) and whose width and height are specified by the arguments of the same name.
   * 
   * @param x x-coordinate of top-left corner.
   * @param y y-coordinate of top-left corner.
   * @param width width of new rectangle.
   * @param height height of new rectangle.
   */
  public Rect2(float x, float y, float width, float height) {
    setRect(x, y, width, height);
  }

  /**
   * Creates a new Rect2 whose top-left corner is the origin and whose width and height are zero.
   */
  public Rect2() {
    setRect(0, 0, 0, 0);
  }

  /**
   * Constructs a new Rect2 by copying r.
   * 
   * @param r Rectangle to copy
   */
  public Rect2(Rect2 r) {
    setRect(r);
  }

  /**
   * Determines if the specified rectangular region contains the point (px, py).
   * The right and bottom edges count as inside.
   * 
   * @param rx x-coordinate of top-left corner of specified rectangular region.
   * @param ry y-coordinate of top-left corner of specified rectangular region.
   * @param rw width of specified rectangular region.
   * @param rh height of specified rectangular region.
   * @param px x-coordinate of point to test.
   * @param py y-coordinate of point to test.
   * @return true if the rectangle contains the point
   */
  public static boolean contains(float rx, float ry, float rw, float rh, float px, float py) {
    // The right and bottom edges count as inside here, while the instance contains(float, float)
    // excludes them and does not check for empty.
    if (rw <= 0 || rh <= 0) {
      return false;
    }
    return
      px >= rx && py >= ry &&
      px <= rx + rw && py <= ry + rh;
  }

  /**
   * Determines the intersection of two rectangles and assigns the dest parameter with the result.
   * 
   * @param src1 first Rect2 to intersect
   * @param src2 second Rect2 to intersect
   * @param dest destination Rect2 to store result
   */
  public static void intersect(Rect2 src1, Rect2 src2, Rect2 dest) {
    float x1 = Math.max(src1.x, src2.x);
    float y1 = Math.max(src1.y, src2.y);
    float x2 = Math.min(src1.x + src1.width, src2.x + src2.width);
    float y2 = Math.min(src1.y + src1.height, src2.y + src2.height);
    // If the rectangles do not overlap, the width or height comes out negative, which isEmpty()
    // reports as empty.
    dest.setRect(x1, y1, x2 - x1, y2 - y1);
  }

  /**
   * Determines the union of two rectangles and assigns the dest parameter with the result.
   * 
   * @param src1 first Rect2 to union.
   * @param src2 second Rect2 to union.
   * @param dest destination Rect2 to store result.
   */
  public static void union(Rect2 src1, Rect2 src2, Rect2 dest) {
    float x1 = Math.min(src1.x, src2.x);
    float y1 = Math.min(src1.y, src2.y);
    float x2 = Math.max(src1.getX2(), src2.getX2());
    float y2 = Math.max(src1.getY2(), src2.getY2());
    // Corners are sorted by setRectFromDiagonal, so the width and height are never negative here.
    // An empty source still widens the result, though, because its corners are used as given.
    dest.setRectFromDiagonal(x1, y1, x2, y2);
  }

  /**
   * Determines the union of one rectangle with a rectangle specified by four (x, y, width, height) coordinates. Result is assigned to parameter dest.
   * 
   * @param src1 first Rect2 to union.
   * @param rectX x-coordinate of rectangle to union.
   * @param rectY y-coordinate of rectangle to union.
   * @param rectW width of rectangle to union.
   * @param rectH height of rectangle to union.
   * @param dest destination Rect2 to store result.
   */
  public static void union(Rect2 src1, float rectX, float rectY, float rectW, float rectH, Rect2 dest) {
    float x1 = Math.min(src1.x, rectX);
    float y1 = Math.min(src1.y, rectY);
    float x2 = Math.max(src1.getX2(), rectX + rectW);
    float y2 = Math.max(src1.getY2(), rectY + rectH);
    dest.setRectFromDiagonal(x1, y1, x2, y2);
  }

  /**
   * Initializes this Rect2 so that same as if created with <code>Rect2(0,0,0,0)</code>.
   */
  public void zero() {
    setRect(0, 0, 0, 0);
  }

  /**
   * Returns true if this Rect2 is empty. An empty Rect2 represents non existing coordinate space; for example after constructing the Rect2 with the <code>Rect2(0,0,0,0)</code>.
   * 
   * @return true if this Rect2 is empty.
   */
  public boolean isEmpty() {
    return width <= 0.0 || height <= 0.0;
  }

  /**
   * Sets the Rect2 to specified <code>x</code>, <code>y</code>, <code>width</code> and <code>height</code> coordinates.
   * 
   * @param x the specified x coordinate of the top-left corner of the Rect2.
   * @param y the specified y coordinate of the top-left corner of the Rect2.
   * @param width the specified width of the Rect2.
   * @param height the specified height of the Rect2.
   */
  public void setRect(float x, float y, float width, float height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  /**
   * Sets bounds to the same bounds as the specified Rect2. More precisely, sets <code>bounds.x</code> to <code>r.x</code>; <code>bounds.y</code> to <code>r.y</code>; <code>bounds.width</code> to <code>r.width</code>; and <code>bounds.height</code> to <code>r.height</code>.
   * 
   * @param r the specified Rect2
   */
  public void setRect(Rect2 r) {
    this.x = r.x;
    this.y = r.y;
    this.width = r.width;
    this.height = r.height;
  }

  /**
   * Sets the Rect2 coordinates to be empty.
   * 
   * <p>
   * x and y are set to 1e10, width and height to -1e10.
   * </p>
   */
  public void reset() {
    // Huge x, y with a negative size make isEmpty() true and make every containment and
    // intersection test fail.
    x = 1e10f;
    y = 1e10f;
    width = -1e10f;
    height = -1e10f;
  }

  /**
   * Returns the value of x so rectangle is centered on an equivalent rectangle.
   * I.e. place child rectangle at the center relative to the parent rectangle.
   * 
   * @param child
   * @return X position to obtain centered rectangle.
   */
  public float getCenteredX(Rect2 child) {
    // Example: a parent at x=10 with width 100 and a child of width 20 gives 10 + 80*0.5 = 50.
    return x + (width - child.width) * 0.5f;
  }

  /**
   * Returns the value of y so rectangle is centered on an equivalent rectangle.
   * I.e. place child rectangle at the center relative to this rectangle.
   * 
   * @param child
   * @return Y position to obtain centered rectangle.
   */
  public float getCenteredY(Rect2 child) {
    return y + (height - child.height) * 0.5f;
  }

  /**
   * Returns the value of x for the center of this rectangle.
   * 
   * @return center X for rectangle.
   */
  public float getCenteredX() {
    return x + width * 0.5f;
  }

  /**
   * Returns the value of y for the center of this rectangle.
   * 
   * @return center Y for rectangle.
   */
  public float getCenteredY() {
    return y + height * 0.5f;
  }

  /**
   * Maximum x value for rectangle.
   * 
   * @return Right x coordinate for rectangle.
   */
  public float getX2() {
    return x + width;
  }

  /**
   * Sets x2.
   * The value of width will be modified.
   * 
   * @param x2
   */
  public void setX2(float x2) {
    this.width = x2 - x;
  }

  /**
   * Maximum y value for rectangle.
   * 
   * @return Bottom y coordinate for rectangle.
   */
  public float getY2() {
    return y + height;
  }

  /**
   * Sets y2.
   * The value of height will be modified.
   * 
   * @param y2
   */
  public void setY2(float y2) {
    this.height = y2 - y;
  }

  /**
   * Returns the value of xLimit, i.e., the maximum value of x + width. Same as <code>x2</code>.
   * 
   * @return the value of property xLimit.
   * @see #getX2()
   */
  @Deprecated
  public float getXLimit() {
    return x + width;
  }

  /**
   * Returns the value of yLimit, i.e., the maximum value of y + height. Same as <code>y2</code>.
   * 
   * @return the value of property yLimit.
   * @see #getY2()
   */
  @Deprecated
  public float getYLimit() {
    return y + height;
  }

  /**
   * Determines if this Rect2 intersects with a line defined by the four points (x1,y1,x2,y2) and this Rect2.
   * 
   * @param x1 x-coordinate for the first point of the line.
   * @param y1 y-coordinate for the first point of the line.
   * @param x2 x-coordinate for the second point of the line.
   * @param y2 y-coordinate for the second point of the line.
   * @return true if intersects, false otherwise.
   */
  public boolean intersectsLine(float x1, float y1, float x2, float y2) {
    int out1;
    int out2;
    if ((out2 = outcode(x2, y2)) == 0) {
      return true;
    }

    // Each pass moves the start point onto one edge and recomputes its outcode. The loop ends
    // either when that point lands inside, or when both ends lie beyond the same edge.
    while ((out1 = outcode(x1, y1)) != 0) {
      if ((out1 & out2) != 0) {
        return false;
      }
      if ((out1 & (OUT_LEFT | OUT_RIGHT)) != 0) {
        float x = this.x;
        if ((out1 & OUT_RIGHT) != 0) {
          x += width;
        }
        // Clips the start point onto the vertical edge it lies outside of, sliding it along the
        // line. This runs only when out1 has a left or right bit and out2 does not share it, so x1
        // and x2 differ and the division is not by zero.
        y1 = y1 + (x - x1) * (y2 - y1) / (x2 - x1);
        x1 = x;
      } else {
        float y = this.y;
        if ((out1 & OUT_BOTTOM) != 0) {
          y += height;
        }
        // Same clip against the top or bottom edge. Example: for the rectangle (0,0,10,10) and a
        // line from (5,-5) to (5,5), y becomes 0 and x1 stays 5.
        x1 = x1 + (y - y1) * (x2 - x1) / (y2 - y1);
        y1 = y;
      }
    }
    return true;
  }

  /**
   * Determines if this Rect2 contains a point.
   * 
   * @param p the specified point
   * @return true if the Rect2 contains the specified point; false otherwise.
   */
  public boolean contains(Vector2 p) {
    return contains(p.x, p.y);
  }

  /**
   * Determines if this Rect2 contains a point, specified by the (x,y) coordinates passed in as parameters.
   * <p>
   * This means that: <code>x >= rx && x < rx + rw && y >= ry && y < ry + rh</code>, where <i>rx</i>, <i>ry</i>, <i>rw</i> and <i>rh</i> are the x, y, width and hetight values of this rectangle, respectively. 
   * 
   * @param x the x-coordinate to test for containment.
   * @param y the y-coordinate to test for containment.
   * @return true if the Rect2 contains the specified coordinates.
   */
  public boolean contains(float x, float y) {
    float x0 = this.x;
    float y0 = this.y;
    // Half-open on the right and bottom: for (0,0,10,10), the point (10,5) is outside. A zero or
    // negative size contains nothing.
    return x >= x0 && y >= y0 && x < x0 + width && y < y0 + height;
  }

  /**
   * Determines if the interior of this Rect2 intersects the interior of a specified set of rectangular coordinates.
   * <p>
   * This means that: <code>x + w > rx && x < rx + rw && y + h > ry && y < ry + rh</code>, where <i>rx</i>, <i>ry</i>, <i>rw</i> and <i>rh</i> are the x, y, width and hetight values of this rectangle, respectively. 
   * 
   * @param x the x-coordinate of the upper-left corner of the specified set of rectangular coordinates.
   * @param y the y-coordinate of the upper-left corner of the specified set of rectangular coordinates.
   * @param w the width of the specified set of rectangular coordinates.
   * @param h the height of the specified set of rectangular coordinates.
   * @return true if this Rect2 intersects the specified set of rectangular coordinates; false otherwise.
   */
  public boolean intersects(float x, float y, float w, float h) {
    boolean result = false;
    if (!isEmpty() && w > 0 && h > 0) {
      float x0 = this.x;
      float y0 = this.y;
      // Strict comparisons, so rectangles that only share an edge do not intersect.
      if (x + w > x0 && y + h > y0 && x < x0 + width && y < y0 + height) {
        result = true;
      }
    }
    return result;
  }

  /**
   * Determines if this Rect2 intersects with another Rect2.
   * 
   * @param r the specified Rect2
   * @return true if the Rect2 specified by the parameter intersects; false otherwise.
   */
  public boolean intersects(Rect2 r) {
    return intersects(r.x, r.y, r.width, r.height);
  }

  /**
   * Determines if this Rect2 entirely contains the Rect2 specified in parameter.
   * 
   * @param r The Rect2 being tested for containment
   * @return true if this Rect2 contains r; false otherwise.
   */
  public boolean contains(Rect2 r) {
    return contains(r.x, r.y, r.width, r.height);
  }

  /**
   * Determines if this Rect2 entirely contains the rectangular coordinates specified in parameters.
   * @param x
   * @param y
   * @param w width of the rectangular coordinates
   * @param h height of the rectangular coordinates
   * @return true if this Rect2 entirely contains the rectangular coordinates specified in parameters; false otherwise.
   */
  public boolean contains(float x, float y, float w, float h) {
    boolean result = false;
    if (!isEmpty() && w > 0 && h > 0) {
      float x0 = this.x;
      float y0 = this.y;
      // Edges may coincide, so a rectangle contains a copy of itself as long as it is not empty.
      if (x >= x0 && y >= y0 && x + w <= x0 + width && y + h <= y0 + height) {
        result = true;
      }
    }
    return result;
  }
  
  /**
   * Determines where the specified coordinates lie with respect to this Rect2.
   * The code returned is a mask that can be used to determine which Rect2 edges the specified coordinates lie outside of.
   * 
   * @param x the specified X coordinate.
   * @param y the specified Y coordinate.
   * @return the logical OR of all appropriate out codes.
   * @see Rect2#OUT_LEFT
   * @see Rect2#OUT_TOP
   * @see Rect2#OUT_RIGHT
   * @see Rect2#OUT_BOTTOM
   */
  public int outcode(float x, float y) {
    int out = 0;
    // A rectangle with no width has no inside, so every point is flagged outside both left and
    // right. This makes intersectsLine return false for empty rectangles.
    if (width <= 0) {
      out |= OUT_LEFT | OUT_RIGHT;
    } else if (x < this.x) {
      out |= OUT_LEFT;
    } else if (x > this.x + width) {
      out |= OUT_RIGHT;
    }
    if (height <= 0) {
      out |= OUT_TOP | OUT_BOTTOM;
    } else if (y < this.y) {
      out |= OUT_TOP;
    } else if (y > this.y + height) {
      out |= OUT_BOTTOM;
    }
    return out;
  }

  /**
   * Sets the diagonal of Rect2 to be from (x1,y1) to (x2,y2). Values of parameters are sorted.
   * 
   * @param x1 x coordinate of the first specified corner.
   * @param y1 y coordinate of the first specified corner.
   * @param x2 x coordinate of the second specified corner.
   * @param y2 y coordinate of the second specified corner.
   */
  public void setRectFromDiagonal(float x1, float y1, float x2, float y2) {
    if (x2 < x1) {
      float t = x1;
      x1 = x2;
      x2 = t;
    }
    if (y2 < y1) {
      float t = y1;
      y1 = y2;
      y2 = t;
    }
    setRect(x1, y1, x2 - x1, y2 - y1);
  }

  /**
   * Determines whether or not this Rect2 and the specified Object are equal. They are equal if the
   * Object is a Rect2 and the values of their <code>x</code>, <code>y</code>, <code>width</code>,
   * and <code>height</code> members are equal.
   * 
   * @param obj the Object to compare with this Rect2.
   * @return true if the Object to compare is equal to this Rect2; false otherwise.
   */
  @Override
  public boolean equals(Object obj) {
    // Compares floats with ==, so NaN fields are never equal and 0.0f equals -0.0f; hashCode
    // below agrees with it.
    boolean result = true;
    if (obj != this) {
      if (obj instanceof Rect2) {
        Rect2 r2d = (Rect2) obj;
        result =
          this.x == r2d.x && this.y == r2d.y &&
          this.width == r2d.width &&
          this.height == r2d.height;
      } else {
        result = false;
      }
    }
    return result;
  }

  @Override
  public int hashCode() {
    // Adding 0.0f turns -0.0f into 0.0f, so the rects that equals takes as equal hash alike.
    int h = Float.floatToIntBits(x + 0.0f);
    h = 31 * h + Float.floatToIntBits(y + 0.0f);
    h = 31 * h + Float.floatToIntBits(width + 0.0f);
    return 31 * h + Float.floatToIntBits(height + 0.0f);
  }
    
  @Override
  public String toString() {
    return "Rect2 [x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + "]";
  }
}
