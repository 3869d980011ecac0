/*
 * Serializable ordered list of Pt kept in a Vector, plus a closed flag; each add appends a new Pt
 * built from the given coordinates.
 */
import java.io.Serializable;
import java.util.Vector;

public class PtArr implements Serializable   {
  Vector p;
  /**
   * Only close and open change this flag.
   */
  boolean closed = false;       

  public PtArr() {
   p = new Vector();
  }

  public void close() {
    closed = true;
  }

  public void open() {
    closed = false;
  }

  public boolean isClosed() {
    return closed;
  }

  public void add(int x, int y) {
    p.addElement(new Pt(x, y));
  }

  public void add(int x, int y, int cpx0, int cpy0, int cpx1, int cpy1) {
    p.addElement(new Pt(x, y, cpx0, cpy0, cpx1, cpy1));
  }
}
