/*
 * Keeps a set of selected layers and one shared box around them, and lets the user move, nudge,
 * resize or pick that selection with the mouse. The box is held as container, and startRect holds
 * its size when a resize began. mousePressed saves the press point, then tests the four corner
 * handles (moveMode 0-3) before testing layers, which sets, extends or shrinks the selection.
 * mouseDragged either shifts every selected path and point array or, through drag, reshapes only
 * the box. mouseReleased then scales each path by the box's change in size and fits it back into
 * the box, or with no selection selects by rubber band through intersects. The box is drawn in XOR
 * mode, and obx, oby, obw and obh remember the last drawn box so the next draw can erase it.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;

// move tool class
public class moveTool
{
	imprimatur im = null;
	/**
	 * Selected iLayer objects; null means nothing is selected.
	 */
	Vector selected = null;
	/**
	 * Press point, then the last drag point, so each drag step moves by the change since the
	 * previous event.
	 */
	int ox, oy;
	/**
	 * Box around the whole selection, in path coordinates.
	 */
	Rectangle container = null;
	/**
	 * The box as it was before a resize; mouseReleased divides the new size by this one.
	 */
	Rectangle startRect = null;
	/**
	 * 0 to 3 mean the nw, ne, se or sw handle is being dragged; 5 means the selection moves as a
	 * whole.
	 */
	int moveMode = 5;
	/**
	 * Box last drawn in XOR mode, or -1 after a press.
	 */
	int obx = -1, oby = -1, obw = -1, obh = -1;

	// constructor
	public moveTool(imprimatur im)
	{
		this.im = im;
	}

	/**
	 * Replaces the selection with one layer; a text layer's box comes from getTextBounds rather
	 * than its raw path bounds.
	 */
	public void select(iLayer ld)
	{
		if(ld.type == env.TEXT)
			container = getTextBounds(ld);
		else
			container = ld.gp.getBounds();
		startRect = new Rectangle(container.x, container.y, container.width, container.height);
		selected = new Vector();
		selected.add(ld);
	}


	public void updateBoundingBox()
	{
		// Rebuilds the box from the first layer's path bounds joined with every other selected
		// layer; an empty selection clears both boxes.
		if(selected != null && selected.size() > 0)
		{
			iLayer ld = (iLayer)selected.get(0);
			updateBoundingBox(ld, ld.gp.getBounds());
		}
		else
		{
			container = null;
			startRect = null;
		}
	}

	public void updateBoundingBox(iLayer ldx, Rectangle container)
	{
		if(selected != null)
		{
			// The given rectangle stands for ldx, and the union skips ldx so it is not measured
			// twice.
			this.container = new Rectangle(container.x, container.y, container.width, container.height);
			Enumeration e = selected.elements();
			while(e.hasMoreElements())
			{
				iLayer ld = (iLayer)e.nextElement();
				if(ld != ldx)
					this.container = this.container.union(ld.gp.getBounds());
			}
			startRect = new Rectangle(this.container.x, this.container.y, this.container.width, this.container.height);
		}
		else
		{
			// With no selection vector, the caller's rectangle object itself becomes the box.
			this.container = container;
			startRect = new Rectangle(container.x, container.y, container.width, container.height);
		}
	}		

	/**
	 * Shifts every selected path, its point array, the box and startRect by dx, dy.
	 */
	public void nudge(int dx, int dy)
	{
		if(selected != null && selected.size() > 0)
		{
			AffineTransform at = new AffineTransform();
			at.translate(dx, dy);
			Enumeration e = selected.elements();
			while(e.hasMoreElements())
			{
				iLayer ld = (iLayer)e.nextElement();
				ld.gp.transform(at);
				// The point array moves with the path so the two keep matching.
				env.translatePtArr(dx, dy, ld.ptArr);
			}
			container.translate(dx, dy);
			startRect.translate(dx, dy);
			drawBoundingBox();
			im.da.paintShapes();
		}
		else
		{
			JOptionPane.showMessageDialog(null, "No items are selected.", "", JOptionPane.INFORMATION_MESSAGE, env.logo);
		}
	}

	// drag the handle chosen by moveMode to x, y
	public void drag(int x, int y)
	{
		// Modes 0-3 hold the opposite corner fixed and move the grabbed one to the pointer,
		// keeping each side at least 5 px, e.g. nw with x = 100, width = 50 and pointer x = 160
		// gives x1 = min(160, 145) = 145 and width 5.
		if(moveMode < 4)
		{
			int x1 = 0, x2 = 0, y1 = 0, y2 = 0;
			if(moveMode == 0)
			{ // nw
				x1 = Math.min(x, container.x + container.width - 5);
				x2 = container.x + container.width;
				y1 = Math.min(container.y + container.height - 5, y);
				y2 = container.y + container.height;
			}
			else if(moveMode == 1)
			{ // ne
				x1 = container.x;
				x2 = Math.max(container.x + 5, x);
				y1 = Math.min(container.y + container.height - 5, y);
				y2 = container.y + container.height;
			}
			else if(moveMode == 2)
			{ // se
				x1 = container.x;
				x2 = Math.max(container.x + 5, x);
				y1 = container.y;
				y2 = Math.max(container.y + 5, y);
			}
			else if(moveMode == 3)
			{ // sw
				x1 = Math.min(x, container.x + container.width - 5);
				x2 = container.x + container.width;
				y1 = container.y;
				y2 = Math.max(container.y + 5, y);
			}
			container.setLocation(x1, y1);
			// Rectangle.resize is the older name for setSize.
			container.resize(x2 - x1, y2 - y1);
			if(selected != null && selected.size() == 1)
				((iLayer)selected.get(0)).ptArr.close();
			drawBoundingBox();
		}
		else
		{
			// moving
			drawBoundingBox();
		}
	}

	public void nudgeLeft()
	{
		nudge(-1, 0);
	}
	public void nudgeRight()
	{
		nudge(1, 0);
	}

	public void nudgeUp()
	{
		nudge(0, -1);
	}

	public void nudgeDown()
	{
		nudge(0, 1);
	}

	/**
	 * With nothing selected, the band runs from the press point to here and is made positive in
	 * any drag direction: press 50,80 and release 20,100 give 20,80,30,20.
	 */
	public void mouseReleased(int x, int y)
	{
		if(selected == null)
		{
			intersects(Math.min(x, ox), Math.min(y, oy), Math.abs(x - ox), Math.abs(y - oy));
			im.da.paintShapes();
		}
		else
		{
			// A handle was dragged, so every selected path is rescaled to the new box.
			if(moveMode != 5)
			{
				// Scale is the box size now over its size at press, e.g. 150 / 100 gives 1.5. A side
				// that had no length at press (a straight line) keeps ratio 1.
				double xRatio = startRect.width == 0 ? 1 : (double)container.width / (double)startRect.width;
				double yRatio = startRect.height == 0 ? 1 : (double)container.height / (double)startRect.height;
				Enumeration ldl = selected.elements();
				while(ldl.hasMoreElements())
				{
					iLayer ld = (iLayer)ldl.nextElement();
					// Bounds before scaling; the layer's offset from startRect is scaled so it
					// keeps its place inside the group.
					Rectangle r = ld.gp.getBounds();
					// build scaling matrix
					AffineTransform scale = AffineTransform.getScaleInstance(xRatio, yRatio);
					// resize GeneralPath
					ld.gp.transform(scale);
					
					Rectangle r2 = null;
					if(ld.type == env.TEXT)
						r2 = getTextBounds(ld);
					else
						r2 = ld.gp.getBounds();
					// Scaling about the origin also moves the path, so this shift puts it at the
					// box corner plus its scaled offset: startRect.x = 100, r.x = 120, container.x
					// = 100 and xRatio = 2 give r2.x = 240 and a shift of -(240 - 100) + 2 * 20 =
					// -100, so x = 140.
					AffineTransform at = new AffineTransform();
					if(startRect.y != r.y) // y-centering
						at.translate(0, (0 - (r2.y - container.y)) + ((yRatio * (r.y - startRect.y))));
					else
						at.translate(0, (0 - (r2.y - container.y)));
					if(startRect.x != r.x) // x-centering
						at.translate((0 - (r2.x - container.x)) + ((xRatio * (r.x - startRect.x))), 0);
					else
						at.translate((0 - (r2.x - container.x)), 0);
					
					ld.gp.transform(at);
						
					// Other layers rebuild their point array from the moved path.
					if(ld.type != env.TEXT)
					{
						ld.ptArr = im.lyrs.getPts(ld.gp);
					}
					else
					{
						// A lone text layer is rebuilt from its text and font, its points become
						// the box corners, and the glyph path is stretched over them, its lowest
						// point going to the box bottom; hgt is how far that point lies below the
						// path origin.
						if(selected.size() == 1)
						{
							// scale text
							Graphics2D tg = (Graphics2D)im.da.getGraphics();
							ld.gp = im.da.getStringPath(ld.lbl.getText(), ld.font, tg);
							tg.dispose();
							setPtRect(ld, container);
							Rectangle r3 = ld.gp.getBounds();
							double hgt = (double)r3.height + (double)r3.y;
							Rectangle bounds = getPtRect(ld.ptArr);
							xRatio = (double)bounds.width / (double)r3.width;
							yRatio = (double)bounds.height / (double)r3.height;
							at = new AffineTransform();
							at.translate(bounds.x, (double)bounds.y + (double)bounds.height - (hgt * yRatio));
							at.scale(xRatio, yRatio);
							ld.gp.transform(at);
							updateBoundingBox();
						}
						else
						{
							// Several text layers get a closed four-point array at their scaled
							// path bounds.
							Rectangle bounds = ld.gp.getBounds();
							ld.ptArr.close();
							setPtRect(ld, bounds);
						}
					}
				}
				// The finished box becomes the base for the next resize, and the tool goes back to
				// moving.
				startRect = new Rectangle(container.x, container.y, container.width, container.height);
				moveMode = 5;
				im.da.paintShapes();
			}
			else
				im.da.paintShapes();
		}
	}

	// draw bounding box thru 'g'
	public void drawBoundingBoxB(Graphics2D g)
	{
		// Paints the box in normal mode, magenta with 7 px handles and then dashed yellow with 5
		// px handles over the same lines, and stores it as the last drawn box.
		if(container != null)
		{
			// but only if something is selected
			if(im.lyrs.getSelected() == null)
				return;
			else if(g != null)
			{
				g.setPaintMode();
				g.setColor(Color.magenta);
				g.setStroke(env.stroke);
				int x = container.x;
				int y = container.y;
				int w = container.width;
				int h = container.height;
				// draw bounding box
				for(int i = 0; i < 2; i++)
				{
					g.drawLine(x + 3, y, x - 4 + w, y);
					g.drawLine(x + 3, y + h, x - 4 + w, y + h);
					g.drawLine(x, y + 3, x, y + h - 4);
					g.drawLine(x + w, y + 3, x + w, y + h - 4);
					if(i == 0)
					{
						// draw handles (outer)
						g.fillRect(x - 4, y - 4, 7, 7);
						g.fillRect(x - 4 + w, y - 4, 7, 7);
						g.fillRect(x - 4 + w, y + h - 4, 7, 7);
						g.fillRect(x - 4, y + h - 4, 7, 7);
					}
					else
					{
						// draw handles (inner)
						g.fillRect(x - 3, y - 3, 5, 5);
						g.fillRect(x - 3 + w, y - 3, 5, 5);
						g.fillRect(x - 3 + w, y + h - 3, 5, 5);
						g.fillRect(x - 3, y + h - 3, 5, 5);
					}
					g.setStroke(env.dashed);
					g.setColor(Color.yellow);
				}
				g.setStroke(env.stroke);
				obx = x;
				oby = y;
				obw = w;
				obh = h;
			}
		}
	}

	// draw bounding box in XORmode
	public void drawBoundingBox()
	{
		// In XOR mode drawing the same figure twice restores the pixels, so the previous box is
		// drawn again to erase it before the new one is drawn and stored.
		if(container != null)
		{
			Graphics g = im.da.getGraphics();
			if(g != null)
			{
				g.setXORMode(Color.white);
				g.setColor(Color.gray);
				// erase last bounding box
				g.drawRect(obx - 4, oby - 4, 6, 6);
				g.drawRect(obx - 4 + obw, oby - 4, 6, 6);
				g.drawRect(obx - 4 + obw, oby - 4 + obh, 6, 6);
				g.drawRect(obx - 4, oby - 4 + obh, 6, 6);
				// lines stop short of the handles
				g.drawLine(obx + 4, oby, obx - 4 + obw, oby);
				g.drawLine(obx + 4, oby + obh, obx - 4 + obw, oby + obh);
				g.drawLine(obx, oby + 4, obx, oby + obh - 4);
				g.drawLine(obx + obw, oby + 4, obx + obw, oby + obh - 4);
				// ok now draw new box
				int x = container.x;
				int y = container.y;
				int w = container.width;
				int h = container.height;
				g.drawRect(x - 4, y - 4, 6, 6); 
				g.drawRect(x - 4 + w, y - 4, 6, 6);
				g.drawRect(x - 4 + w, y - 4 + h, 6, 6);
				g.drawRect(x - 4, y - 4 + h, 6, 6);
				g.drawLine(x + 4, y, x - 4 + w, y);
				g.drawLine(x + 4, y + h, x - 4 + w, y + h);
				g.drawLine(x, y + 4, x, y + h - 4);
				g.drawLine(x + w, y + 4, x + w, y + h - 4);
				g.dispose();
				obx = container.x;
				oby = container.y;
				obw = container.width;
				obh = container.height;
			}
		}
	}

	/**
	 * Replaces the point array with r's corners, bottom-left, top-left, top-right, bottom-right,
	 * and keeps the old array's closed flag.
	 */
	public void setPtRect(iLayer ld, Rectangle r)
	{
		boolean closed = ld.ptArr.isClosed();
		ld.ptArr = new PtArr();
		ld.ptArr.add(r.x, r.y + r.height);
		ld.ptArr.add(r.x, r.y);
		ld.ptArr.add(r.x + r.width, r.y);
		ld.ptArr.add(r.x + r.width, r.y + r.height);
		if(closed)
			ld.ptArr.close();
	}

	public void mouseDragged(int x, int y)
	{
		// Moving: paths, point arrays and both boxes shift by the step since the last event, e.g.
		// ox = 10 and x = 14 move them 4 px.
		if(selected != null && moveMode == 5)
		{
			// move bounding box along with the selection
			AffineTransform at = new AffineTransform();
			at.translate(x - ox, y - oy);
			if(container != null)
				container.translate(x - ox, y - oy);
			if(startRect != null)
				startRect.translate(x - ox, y - oy);
			Enumeration e = selected.elements();
			while(e.hasMoreElements())
			{
				iLayer ld = (iLayer)e.nextElement();
				ld.gp.transform(at);
				// move the point array too
				translatePtArr(ld.ptArr, x - ox, y - oy);
			}
			drag(x, y);
			ox = x;
			oy = y;
		}
		else if(selected != null && moveMode < 5)
			drag(x, y);
		else
			drag(x, y);
	}

	/**
	 * Smallest rectangle holding every point, starting 1x1 at the first one; (0,0) and (10,5) give
	 * 0,0,10,5. An empty array gives null.
	 */
	public Rectangle getPtRect(PtArr ptArr)
	{
		Rectangle r = null;
		Enumeration e = ptArr.p.elements();
		while(e.hasMoreElements())
		{
			Pt pt = (Pt)e.nextElement();
			if(r == null)
				r = new Rectangle(pt.x, pt.y, 1, 1);
			else
				r.add(pt.x, pt.y);
		}
		return(r);
	}

	// translate all points in ptArr by x, y
	public void translatePtArr(PtArr ptArr, int x, int y)
	{
		// The Pt objects are changed in place.
		Enumeration e = ptArr.p.elements();
		while(e.hasMoreElements())
		{
			Pt pt = (Pt)e.nextElement();
			pt.x += x;
			pt.y += y;
		}
	}

	public void doubleClicked(int x, int y)
	{
	}

	/**
	 * Handles are tested first, in the order nw, ne, se, sw, and the first hit wins.
	 */
	public void mousePressed(int x, int y)
	{
		ox = x;
		oy = y;
		// is hit on handle on bounding box?
		if(selected != null && selected.size() > 0)
		{
			int x1 = container.x;
			int x2 = container.x + container.width;
			int y1 = container.y;
			int y2 = container.y + container.height; 
			// A box with no size is a single point, and hitting it keeps moving mode instead of
			// resizing.
			if(x1 == x2 && y1 == y2 && env.hit(x1, y1, x, y))
			{
				moveMode = 5;
				return;
			}
			else if(env.hit(x1, y1, x, y))
			{
				moveMode = 0;
				return;
			}
			else if(env.hit(x2, y1, x, y))
			{
				moveMode = 1;
				return;
			}
			else if(env.hit(x2, y2, x, y))
			{
				moveMode = 2;
				return;
			}
			else if(env.hit(x1, y2, x, y))
			{
				moveMode = 3;
				return;
			}
		}
		// no hit on handle, so see if we hit one of the layers
		boolean hit = false;
		// Layers are scanned from index 0, and the first visible, unlocked layer that is hit is
		// taken.
		Object ldl[] = im.lyrs.layer.toArray();
		// find first layer hit
		for(int i = 0; i < ldl.length; i++)
		{
			iLayer ld = (iLayer)ldl[i];
			// Hidden layers are passed over, as the rubber band does.
			if(!ld.visible)
				continue;
			Rectangle r = null;
			// Text bounds are shifted left by the x origin of a freshly built string path.
			if(ld.type == env.TEXT)
			{
				r = ld.gp.getBounds();
				Graphics2D tg = (Graphics2D)im.da.getGraphics();
				Rectangle r2 = im.da.getStringPath(ld.lbl.getText(), ld.font, tg).getBounds();
				tg.dispose();
				r.translate(-r2.x, 0);
			}
			else
				r = im.getBoundRect(ld.gp);
			boolean hit2 = false;
			// Layers with no fill are hit only within half the line width plus 4 px of the outline;
			// others also anywhere inside the path.
			if(ld.fill == env.NONE)
			{
				// no fill - does pt hit line?
				if(env.tl.ptAlongSegment(x, y, ld.gp, (ld.lineWidth / 2f) + 4f) != null)
					hit2 = true;
				// an already selected layer is also hit anywhere inside its bounds
				if(hit2 == false && selected != null && selected.contains(ld) && r.contains(x, y))
					hit2 = true;
			}
			else
			{
				if(ld.gp.contains(x, y))
					hit2 = true;
				else if(env.tl.ptAlongSegment(x, y, ld.gp, (ld.lineWidth / 2f) + 4f) != null)
					hit2 = true;
				// see comment above
				else if(selected != null && selected.contains(ld) && r.contains(x, y))
					hit2 = true;
			}
			if(hit2)
			{
				// A locked layer only shows a message, and the scan goes on to the next layer.
				if(ld.locked)
					im.info.setText("Item is locked.");
				else
				{
					hit = true;
					// Shift adds an unselected layer and grows the box, or removes a selected one
					// and recomputes it. Without shift an unselected layer replaces the selection,
					// and a selected one returns at once so the whole selection can be dragged.
					if(selected != null)
					{
						if(!selected.contains(ld))
						{
							if(im.da.shift)
							{
								selected.add(ld);
								if(container != null)
									container = container.union(r);
								else
									container = new Rectangle(r.x, r.y, r.width, r.height);
								startRect = new Rectangle(container.x, container.y, container.width, container.height);
							}
							else
							{
								selected = new Vector();
								selected.add(ld);
								container = new Rectangle(r.x, r.y, r.width, r.height);
								startRect = new Rectangle(r.x, r.y, r.width, r.height);
							}
						}
						else if(im.da.shift)
						{
							selected.remove(ld);
							updateBoundingBox();
						}
						else
							return;
					}
					else
					{
						selected = new Vector();
						selected.add(ld);
						container = new Rectangle(r.x, r.y, r.width, r.height);
						startRect = new Rectangle(r.x, r.y, r.width, r.height);
					}
					break;
				}
			}
		}
		// Going from the last index down, the first selected layer is marked through selectLayer
		// and the others get a yellow label; layers that are not selected are cleared.
		if(selected != null)
		{
			// reset layer buttons
			boolean topDone = true;
			for(int i = ldl.length - 1; i >= 0; i--)
			{
				iLayer ld = (iLayer)ldl[i];
				if(selected.contains(ld))
				{
					if(topDone)
					{
						im.lyrs.selectLayer(ld);
						topDone = false;
					}
					else
					{
						ld.lbl.setBackground(Color.yellow);
						ld.selected = true;
					}
				}
				else
					im.lyrs.deselectLayer(ld);
			}
		}
		
		// A miss clears the selection, so the release does a rubber band selection.
		if(!hit)
		{
			selected = null;
			container = null;
			startRect = null;
		}
		obx = -1;
		oby = -1;
		obw = -1;
		obh = -1;
	}

	// returns layer bounds shifted by the x origin of the text path
	public Rectangle getTextBounds(iLayer ld)
	{
		// Path bounds shifted right by the x origin of the string path built from the label text
		// and font.
		Graphics2D tg = (Graphics2D)im.da.getGraphics();
		Rectangle r = im.da.getStringPath(ld.lbl.getText(), ld.font, tg).getBounds();
		tg.dispose();
		Rectangle r3 = ld.gp.getBounds();
		r3.translate(r.x, 0);
		return(r3);
	}

	// enum layers, adding those that intersect passed in rect
	public void intersects(double x, double y, double w, double h)
	{
		// Every selected layer is deselected, and layers are taken from the last index down.
		Object ldl[] = im.lyrs.layer.toArray();
		boolean topDone = true;
		for(int i = ldl.length - 1; i >= 0; i--)
		{
			iLayer ld = (iLayer)ldl[i];
			if(ld.selected)
				im.lyrs.deselectLayer(ld);
			Rectangle r = ld.gp.getBounds();
			boolean intersects = ld.gp.intersects(x, y, w, h);
			// A layer counts if its path crosses the band or its top-left corner lies in it.
			if(intersects || rectContainsPt((int)x, (int)y, (int)w, (int)h, r.x, r.y))
			{
				// if intersect is true, see if hits only a line
				boolean missed = false;
				// For an unfilled layer, env.tl.missedLine can still reject a band that only
				// touches its outline.
				if(ld.fill == env.NONE)
				{
					// with no fill, see if we missed anything but the edge
					if(env.tl.missedLine(new Rectangle((int)x, (int)y, (int)w, (int)h), ld.gp, (int)ld.lineWidth))
						missed = true;
				}
				if(!missed)
				{
					if(!ld.locked && ld.visible)
					{
						if(selected == null)
							selected = new Vector();
						// The box is grown before the layer is added, so it joins r with the
						// layers found earlier.
						updateBoundingBox(ld, r);
						if(topDone)
						{
							im.lyrs.selectLayer(ld);
							topDone = false;
						}
						else
						{
							ld.lbl.setBackground(Color.yellow);
							ld.selected = true;
						}
						selected.add(ld);
					}
				}
			}
		}
	}

	// returns true if pt within boundary rect
	public boolean rectContainsPt(int x, int y, int w, int h, int ptx, int pty)
	{
		boolean hit = false;
		// Edges count as inside: x = 10, w = 20 accepts ptx from 10 to 30.
		if(!(ptx < x || ptx > (x + w) || pty < y || pty > (y + h)))
			hit = true;
		return(hit);
	}
}
