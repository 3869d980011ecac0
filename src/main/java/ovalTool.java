/*
 * Draws new ovals and reshapes existing ones by editing the current layer's point array and
 * rebuilding its path. A press away from the selected oval adds a layer holding a 10x10 circle at
 * the press point and sets moveMode 4. Dragging in that mode moves points 0 to 3 to the pointer,
 * and drawOval rebuilds the ellipse frame, path and points from them. A press on the selected oval
 * instead picks the anchor or control point under the pointer. Dragging an anchor then sets a
 * radius that is mirrored about the centre. Release ends the point drag or redraws.
 */
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

public class ovalTool
{
	imprimatur im = null;
	/**
	 * 4 while drawing a new oval; 3 moves a point, 0 and 1 its first or second control point; 5
	 * does nothing.
	 */
	int moveMode = 0;
	/**
	 * Last pointer position, used for point deltas.
	 */
	int ox, oy;
	/**
	 * Point picked for dragging, or null.
	 */
	Pt moving = null;
	/**
	 * Press point of a new oval; the pointer's side of it decides which points follow.
	 */
	int px, py;
	/**
	 * Ellipse reused as the frame of the oval being drawn.
	 */
	Ellipse2D.Double circle = null;

	// constructor
	public ovalTool(imprimatur im)
	{
		this.im = im;
	}

	public void doubleClicked(int x, int y)
	{
	}

	public void mouseReleased(int x, int y)
	{
		ox = x;
		oy = y;
		// Ending a point drag only drops it; otherwise drawOval rebuilds in mode 4 and repaints.
		if(moving != null)
			moving = null;
		else
			drawOval(im.lyrs.curLayer.ptArr);
	}

	public void movePt(Pt pt, int x, int y)
	{
		// Moving an anchor carries both its control points by the pointer's change since ox, oy.
		if(moveMode == 3)
		{
			// move point
			pt.x = x;
			pt.y = y;
			pt.cpx0 = pt.cpx0 + (x - ox);
			pt.cpy0 = pt.cpy0 + (y - oy);
			pt.cpx1 = pt.cpx1 + (x - ox);
			pt.cpy1 = pt.cpy1 + (y - oy);
		}
		else if(moveMode == 0)
		{
			pt.cpx0 = x;
			pt.cpy0 = y;
		}
		else if(moveMode == 1)
		{
			pt.cpx1 = x;
			pt.cpy1 = y;
		}
		// The path is rebuilt from the point array with the closed flag set.
		im.lyrs.curLayer.gp = im.da.drawShape(im.lyrs.curLayer.ptArr, true);
	}

	public void mouseDragged(int x, int y)
	{
		if(im.lyrs.curLayer.type != env.OVAL)
		{
			im.info.setText("Not an oval. Use the pen tool.");
			return;
		}
		else if(moving != null)
		{
			// Points 0 to 3 are taken as east, south, west and north.
			Object pts[] = im.lyrs.curLayer.ptArr.p.toArray();
			Pt east = (Pt)pts[0];
			Pt south = (Pt)pts[1];
			Pt west = (Pt)pts[2];
			Pt north = (Pt)pts[3];
			// Centre from points 2 and 0 across, 3 and 1 down; a dragged point sets a radius
			// mirrored about it, e.g. cx = 100, x = 130 puts east at 130 and west at 70.
			int cx = (west.x + east.x) / 2;
			int cy = (north.y + south.y) / 2;
			if(west == moving)
			{
				// The radius is a distance, so dragging past the centre does not flip the oval.
				int bRadius = Math.abs(cx - x);
				east.x = cx + bRadius;
				east.cpx0 = cx + bRadius;
				east.cpx1 = cx + bRadius;
				west.cpx0 = cx - bRadius;
				west.cpx1 = cx - bRadius;
				west.x = cx - bRadius;
			}
			else if(east == moving)
			{
				int bRadius = Math.abs(cx - x);
				west.x = cx - bRadius;
				west.cpx0 = cx - bRadius;
				west.cpx1 = cx - bRadius;
				east.cpx0 = cx + bRadius;
				east.cpx1 = cx + bRadius;
				east.x = cx + bRadius;
			}
			else if(north == moving)
			{
				int bRadius = Math.abs(cy - y);
				south.cpy0 = cy + bRadius;
				south.cpy1 = cy + bRadius;
				south.y = cy + bRadius;
				north.cpy0 = cy - bRadius;
				north.cpy1 = cy - bRadius;
				north.y = cy - bRadius;
			}
			else if(south == moving)
			{
				int bRadius = Math.abs(cy - y);
				north.cpy0 = cy - bRadius;
				north.cpy1 = cy - bRadius;
				north.y = cy - bRadius;
				south.cpy0 = cy + bRadius;
				south.cpy1 = cy + bRadius;
				south.y = cy + bRadius;
			}
			im.lyrs.curLayer.gp = im.da.drawShape(im.lyrs.curLayer.ptArr, true);
			im.da.paintShapes();
		}
		else if(moveMode == 4)
		{
			Object pts[] = im.lyrs.curLayer.ptArr.p.toArray();
			Pt east = (Pt)pts[0];
			Pt south = (Pt)pts[1];
			Pt west = (Pt)pts[2];
			Pt north = (Pt)pts[3];
			// Left of the press point, points 1 and 2 take x, otherwise 0 and 3; above it, points
			// 2 and 3 take y, otherwise 0 and 1.
			if(x < px)
			{ // west
				south.x = x;
				west.x = x;
			}
			else
			{ // east
				east.x = x;
				north.x = x;
			}
			if(y < py)
			{ // north
				west.y = y;
				north.y = y;
			}
			else
			{ // south
				south.y = y;
				east.y = y;
			}
			drawOval(im.lyrs.curLayer.ptArr);
		}
		ox = x;
		oy = y;
	}

	public void mousePressed(int x, int y)
	{
		ox = x;
		oy = y;
		// Set again below when a handle is hit or a new oval starts.
		moveMode = 5;
		iLayer ld = im.lyrs.getSelected();
		// Only a press on the selected layer's path edits it.
		if(ld != null && im.lyrs.isHit(ld.gp, x, y))
		{
			if(ld.type != env.OVAL)
			{
				im.info.setText("Not an oval. Use the pen tools.");
				return;
			}
			else if(ld.locked)
			{
				im.info.setText("Layer is locked.");
				return;
			}
			else
			{
				ld.ptArr = im.lyrs.getPts(ld.gp);
				// A closed path whose last point repeats the first drops that copy and moves its
				// second control point onto the first point.
				if(ld.ptArr.isClosed())
				{
					Pt first = (Pt)ld.ptArr.p.firstElement();
					Pt last = (Pt)ld.ptArr.p.lastElement();
					if(first.x == last.x && first.y == last.y)
					{
						first.cpx1 = last.cpx1;
						first.cpy1 = last.cpy1;
						ld.ptArr.p.remove(ld.ptArr.p.size() - 1);
					}
				}
				// fall through...
			}
			Object pts[] = im.lyrs.curLayer.ptArr.p.toArray();
			// For each point the anchor is tested first, then the first and second control points;
			// an anchor hit snaps ox, oy to the point so movePt deltas start from it.
			for(int i = 0; i < pts.length; i++)
			{
				Pt pt = (Pt)pts[i];
				if(env.hit(pt.x, pt.y, x, y))
				{
					// hit point
					ox = pt.x;
					oy = pt.y;
					moving = pt;
					moveMode = 3;
					return;
				}
				else if(env.hit(pt.cpx0, pt.cpy0, x, y))
				{
					moving = pt;
					moveMode = 0;
					return;
				}
				else if(env.hit(pt.cpx1, pt.cpy1, x, y))
				{
					moving = pt;
					moveMode = 1;
					return;
				}
				else
					moving = null;
			}
		}
		else
		{
			// A new oval layer becomes current and is closed and marked as an oval.
			circle = new Ellipse2D.Double(x, y, 10.0, 10.0);
			iLayer ldx = im.lyrs.curLayer = im.lyrs.addLayer(new GeneralPath(circle));
			ldx.ptArr.close();
			ldx.type = env.OVAL;
			px = x;
			py = y;
			moveMode = 4;
			im.da.paintShapes();
		}
	}

	public void drawOval(PtArr ptArr)
	{
		// Only in mode 4 are the frame, path and point array rebuilt; x comes from points 0 and 2
		// and y from points 1 and 3, using min and abs so any drag direction gives a positive
		// size.
		if(moveMode == 4)
		{
			Object pts[] = ptArr.p.toArray();
			circle.setFrame(Math.min(((Pt)pts[0]).x, ((Pt)pts[2]).x), Math.min(((Pt)pts[1]).y, ((Pt)pts[3]).y),
				Math.abs(((Pt)pts[2]).x - ((Pt)pts[0]).x), Math.abs(((Pt)pts[3]).y - ((Pt)pts[1]).y));
			im.lyrs.curLayer.gp = new GeneralPath(circle);
			im.lyrs.curLayer.ptArr = im.lyrs.getPts(im.lyrs.curLayer.gp);
		}
		im.da.paintShapes();
	}
}
