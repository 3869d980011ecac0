import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

public class testLine {
	public testLine() {}

	/**
	 * Ties go to b.
	 */
	public Point closest(int px, int py, int ax, int ay, int bx, int by) {
		// find closest point between a,b pixel point to px,py
		if (Math.sqrt((px-ax)*(px-ax)+(py-ay)*(py-ay))<Math.sqrt((px-bx)*(px-bx)+(py-by)*(py-by))) {
			return new Point(ax,ay);
		} else {
			return new Point(bx,by);
		}
	}

	/**
	 * True when the click lies within 4 plus half the line width of any segment, so a width of 6
	 * gives 7. An empty array returns false.
	 */
	public boolean hitLine(int x, int y, PtArr pa, float lineWidth) {

		// checks for intersection with the path's segments

		Pt pt=null;
		Pt pt2=null;

			Object[] a = pa.p.toArray();
			if (a.length>1) {
				for (int j=0;j<a.length;j++) {
					pt = (Pt)a[j];
					if (j==a.length-1) {
						if (pa.isClosed()) {
							// Closed paths also test the edge from the last point back to the
							// first.
							pt2 = new Pt(((Pt)a[0]).x,((Pt)a[0]).y,((Pt)a[0]).cpx0,((Pt)a[0]).cpy0,((Pt)a[0]).cpx1,((Pt)a[0]).cpy1);	 // connect
						} else {
							pt2=null; break;
						}
					} else {
						pt2 = (Pt)a[j+1];
					}
					if (pt2==null) break;	// exclude closing line for open path
					GeneralPath path = new GeneralPath();
					path.moveTo(pt.x,pt.y);
					// Each segment is a cubic using this point's first control and the next
					// point's second control.
					path.curveTo(pt.cpx0,pt.cpy0,pt2.cpx1,pt2.cpy1,pt2.x,pt2.y);
					if (ptAlongSegment(x,y,path,4f+(lineWidth/2f))!=null) {
						return true;
					}
				}
				return false;
			} else {
				if (a.length==1) {
					// single point - within half the line width
					Point np = new Point(((Pt)a[0]).x,((Pt)a[0]).y);
					// A lone point uses only half the line width, without the 4 margin.
					if (Math.sqrt((np.x-x)*(np.x-x)+(np.y-y)*(np.y-y))<lineWidth/2f) {
						return true;
					}
				}
			}
			return false;
	}



	/**
	 * Changes the caller's rectangle in place. Inset 5 moves x and y by 2 and grows width and
	 * height by 5. Only vertices of the flattened path are tested.
	 */
	public boolean missedLine(Rectangle r, GeneralPath g, int inset) {
		// returns true if no point of the flattened path lies in r grown by inset
		int segType;


// grow the given rectangle by inset units
		    r.x -= inset/2; r.y -= inset/2; r.width += inset; r.height += inset;
		    float coords[] = new float[6];
			FlatteningPathIterator fpi = new FlatteningPathIterator(g.getPathIterator(new AffineTransform()),.001f);
			while (!fpi.isDone()) {
				segType=fpi.currentSegment(coords);
				switch (segType) {
					case PathIterator.SEG_MOVETO:
						if (r.contains((int)coords[0],(int)coords[1])) return false;
						break;
					case PathIterator.SEG_LINETO:
						if (r.contains((int)coords[0],(int)coords[1])) return false;
						break;
				}
				fpi.next();
			}
			return true;
	}

	public Point ptAlongSegment(int x, int y, GeneralPath g, float tol) {
	// returns a point within tol of x,y
		int segType;
		float x1 = 0f; 
		float y1 = 0f;
	Point p = new Point(x,y);
		    float coords[] = new float[6];
			// Very fine flatness turns curves into short straight pieces. Coordinates are
			// truncated to int.
			FlatteningPathIterator fpi = new FlatteningPathIterator(g.getPathIterator(new AffineTransform()),.001f);
			while (!fpi.isDone()) {
				segType=fpi.currentSegment(coords);
				switch (segType) {
					case PathIterator.SEG_MOVETO:
						Point mp = new Point((int)coords[0],(int)coords[1]);
						x1=(int)coords[0]; y1=(int)coords[1];
						// The start of a path counts as a hit by itself.
						if (Math.sqrt((mp.x-x)*(mp.x-x)+(mp.y-y)*(mp.y-y))<tol) return mp;
						break;
					case PathIterator.SEG_LINETO:
						int eax = (int)coords[0];	// bracket pt between edge a and b
						int eay = (int)coords[1];
						int ebx = (int)x1;
						int eby = (int)y1;
						// Within tol, bisects toward the click, keeping the nearer end and the
						// midpoint until the piece is no longer than tol, then returns its middle.
						if (dist_Point_to_Line(p,new Line(eax,eay,ebx,eby))<tol) {
							// find the subdivision that matches most closely
							do { 
								// keep subdividing until within tol
								Point c = closest(x,y,eax,eay,ebx,eby); //get closest of two
								int pcx = (eax+ebx)/2;
								int pcy = (eay+eby)/2;
									eax = c.x; eay=c.y; ebx=pcx; eby=pcy;
							} while (Math.sqrt((eax-ebx)*(eax-ebx)+(eay-eby)*(eay-eby))>tol);
							return new Point((eax+ebx)/2,(eay+eby)/2);
						}
						// Tracks the previous vertex as the other end of the next piece.
						x1=(int)coords[0]; y1=(int)coords[1];
						break;
				}
				fpi.next();
			}
				return null;
	} 

	/**
	 * Distance to the nearest point of segment P0-P1. For P0 (0,0), P1 (10,0) and P (5,3): c1 is
	 * 50, c2 is 100, b is 0.5, the foot is (5,0) and the distance is 3.
	 */
	public float dist_Point_to_Line(Point P, Line L) { 

		Point u = new Point(L.P1.x-L.P0.x,L.P1.y-L.P0.y);
		Point v = new Point(P.x-L.P0.x,P.y-L.P0.y);
		double c1 = dot(v,u);
		// The projection falls before P0. This branch also covers P0 equal to P1.
		if (c1<=0) {
			return d(P, L.P0);
		}
		double c2 = dot(u,u);
		if (c2<=c1) {
			return d(P, L.P1);
		}
		double b = c1/c2;
		// The foot is truncated to int, so the result can differ slightly from the exact distance.
		Point Pb = new Point((int)(L.P0.x+b*u.x),(int)(L.P0.y+b*u.y));
		return d(P, Pb);
	}

	public double dot(Point u, Point v)      {
		return u.x * v.x + u.y * v.y ; 
	} 

	public float norm(Point v)                {
		return (float)Math.sqrt( dot(v,v) ); 
	}         

	public float d(Point u, Point v)         {
		return norm(new Point(u.x - v.x, u.y - v.y)); 
	}

	class Line {
		Point P0;
		Point P1;

		// Line constructor from 4 floats
		public Line(float x1, float y1, float x2, float y2) {
				P0 = new Point((int)x1,(int)y1);
				P1 = new Point((int)x2,(int)y2);
		}
	}

}
