package com.jallelix.games.collitions;

import com.jallelix.games.common.Vector2;

/**
 * Implementation of circle to be used for collision testing. All comparisons
 * are done using squared distances to avoid square root calls.
 * 
 */
public class Circle {

  /**
   * The center is held by reference, so moving the Vector2 passed to the constructor moves the
   * circle, and reset() zeroes that caller's vector.
   */
  public final Vector2 center;
  public float radius;
  
  /**
   * Creates a new cirlce object with the given radius and center
   */
  public Circle(Vector2 origin, float radius) {
    this.center =origin;
    this.radius = radius;
  }

  /**
   * Checks if the point q is contained within the circle.
   * 
   * @param q point to test
   * @return true if q is inside the circle
   */
  public boolean contains(Vector2 q) {
    return center.distSquared(q) < radius * radius;
  }
  
  /**
   * Checks if the point (x, y) is contained within the circle.
   * 
   * @param x
   * @param y
   * @return true if (x, y) is inside the circle
   */
  public boolean contains(float x, float y) {
    return center.distSquared(x, y) < radius * radius;
  }

  /**
   * Checks if another circle intersects with the circle.
   * 
   * @param c2
   * @return true if c2 intersects the circle
   */
  public boolean intersects(Circle c2) {
    float dist = center.distSquared(c2.center);
    float radii = radius + c2.radius;
    return dist <= radii * radii;
  }

  /**
   * Checks if a rectangle intersects with the circle.
   * 
   * @param r axis-aligned rectangle
   * @return true if the rectangle r intersects the circle
   */
  public boolean intersects(Rect2 r) {
    float cx = center.x;
    float cy = center.y;

    // Clamping the center onto the rectangle gives its nearest point; a center inside leaves cx,
    // cy unchanged, so the distance is 0.
    if (center.x < r.x) {
      cx = r.x;
    } else if (center.x > r.x + r.width) {
      cx = r.x + r.width;
    }

    if (center.y < r.y) {
      cy = r.y;
    } else if (center.y > r.y + r.height) {
      cy = r.y + r.height;
    }

    // Strict comparison, so a rectangle only touching the rim does not count, unlike
    // intersects(Circle), which uses <=.
    return center.distSquared(cx, cy) < radius * radius;
  }

  /**
   * Reset to default values. Both position and radius are set to zero.
   */
  public void reset() {
    center.zero();
    radius = 0;
  }
}
