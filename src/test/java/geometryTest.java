/*
 * Checks the geometry the tools use: the hit box around a point, the distance from a point to a
 * segment, the point of a path near a click, the bounding box of a path with several subpaths, and
 * how layers.getPts turns a path into anchors with two control points each.
 */
import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

import org.junit.Test;

/**
 * The geometry the tools rest on: the hit box around a point, the point on a path near a click,
 * the box around a path, and the conversion of a path into the program's points and handles.
 */
public class geometryTest {

	@Test
	public void hitIsANineByNineBox() {
		// A hit allows up to 4 pixels on each axis: (14,6) is 4 off in x and in y and hits; 5 off
		// in either axis misses.
		assertTrue(env.hit(10, 10, 14, 6));
		assertFalse(env.hit(10, 10, 15, 10));
		assertFalse(env.hit(10, 10, 10, 5));
	}

	@Test
	public void distanceToASegmentIsToItsNearestPoint() {
		testLine tl = env.tl;
		// (5,3) projects inside the segment, giving the 3 pixel drop; (-3,4) and (14,3) fall past
		// an end and measure to it, both sqrt(9+16)=5.
		assertEquals(3f, tl.dist_Point_to_Line(new Point(5, 3), tl.new Line(0, 0, 10, 0)), 0);
		assertEquals(5f, tl.dist_Point_to_Line(new Point(-3, 4), tl.new Line(0, 0, 10, 0)), 0);
		assertEquals(5f, tl.dist_Point_to_Line(new Point(14, 3), tl.new Line(0, 0, 10, 0)), 0);
	}

	@Test
	public void pointAlongSegmentFindsAPointOfThePathNearTheClick() {
		GeneralPath gp = new GeneralPath();
		gp.moveTo(0, 0);
		gp.lineTo(100, 0);
		gp.lineTo(100, 100);
		// (50,3) is 3 from the first segment, within tolerance 4; (102,60) is 2 from the vertical
		// one, giving x 100; (50,10) is 10 from both, so null.
		Point p = env.tl.ptAlongSegment(50, 3, gp, 4f);
		assertEquals(0, p.y);
		assertEquals(50, p.x, 4);
		assertEquals(100, env.tl.ptAlongSegment(102, 60, gp, 4f).x);
		assertNull(env.tl.ptAlongSegment(50, 10, gp, 4f));
	}

	@Test
	public void theBoxAroundAPathCoversEverySubpath() {
		GeneralPath gp = new GeneralPath();
		gp.moveTo(0, 0);
		gp.lineTo(10, 10);
		gp.moveTo(50, 20);
		gp.lineTo(60, 40);
		// Two subpaths, (0,0)-(10,10) and (50,20)-(60,40): the box runs from the first's origin to
		// the second's far corner, 60 by 40.
		assertEquals(new Rectangle(0, 0, 60, 40), new imprimatur("g").getBoundRect(gp));
	}

	static String pts(PtArr a) {
		// Writes open or closed, then each point as anchor/first control/second control.
		StringBuffer sb = new StringBuffer(a.isClosed() ? "closed" : "open");
		for (Object o : a.p) {
			Pt p = (Pt) o;
			sb.append(" " + p.x + "," + p.y + "/" + p.cpx0 + "," + p.cpy0 + "/" + p.cpx1 + "," + p.cpy1);
		}
		return sb.toString();
	}

	@Test
	public void pathsBecomePointsWithHandles() {
		layers l = new layers(null);
		GeneralPath gp = new GeneralPath();
		gp.moveTo(0, 0);
		gp.lineTo(10, 0);
		gp.quadTo(20, 10, 30, 0);
		gp.curveTo(40, 10, 50, 10, 60, 0);
		// The first control leads out toward the next segment and the second comes in from the
		// previous one: a quad's one control serves both ends, and straight segments leave
		// controls on the anchor.
		assertEquals("open 0,0/0,0/0,0 10,0/20,10/10,0 30,0/40,10/20,10 60,0/60,0/50,10", pts(l.getPts(gp)));
		gp.curveTo(60, 20, 5, 5, 0, 0);
		gp.closePath();
		// The closing curve ends on (0,0), so no point is added: (60,0) gets its outgoing control
		// (60,20) and the first point its incoming (5,5).
		assertEquals("closed 0,0/0,0/5,5 10,0/20,10/10,0 30,0/40,10/20,10 60,0/60,20/50,10", pts(l.getPts(gp)));
	}
}
