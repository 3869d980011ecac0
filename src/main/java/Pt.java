/*
 * Serializable anchor point with two control points; the two-argument constructor places both
 * control points on the anchor itself.
 */
import java.io.Serializable;

public class Pt implements Serializable   {
  int x;
  int y;
  int cpx0;
  int cpy0;
  int cpx1;
  int cpy1;

  public Pt(int x, int y) {
   this(x, y, x, y, x, y);
  }

  public Pt(int x, int y, int cpx0, int cpy0, int cpx1, int cpy1) {
   this.x    = x;
   this.y    = y;
   this.cpx0 = cpx0;
   this.cpy0 = cpy0;
   this.cpx1 = cpx1;
   this.cpy1 = cpy1;
  }


 /**
  * Mirrors the second control point through the anchor: x=10, cpx0=4 gives cpx1=16.
  */
 public void moveCntlPt( int cpx0, int cpy0) {
  this.cpx0 = cpx0;
  this.cpy0 = cpy0;
  this.cpx1 = x-cpx0+x;
  this.cpy1 = y-cpy0+y;
 }


}
