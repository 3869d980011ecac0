import java.awt.geom.GeneralPath;

/**
 * Draws paths point by point and reshapes the selected one. While pathOpen is set every press adds
 * a point to the current layer; a press on its first point closes the path and a double click ends
 * it where it is.
 */
public class penTool {

	imprimatur im = null;
	boolean pathOpen = false;
	/**
	 * The point the drag works on: 4 pulls the handles of a new point, 3 moves an anchor with its
	 * handles, 0 and 1 move its first or second control point.
	 */
	Pt moving = null;
	int moveMode = 4;
	int ox, oy;
	// the point Delete removes
	Pt picked = null;

	public penTool(imprimatur im) {
		this.im=im;
	}

	public void mousePressed(int x, int y) {
		iLayer iS=im.lyrs.getSelected();
		if (pathOpen && iS!=null) {
			Pt first = (Pt)iS.ptArr.p.firstElement();
			Pt last = (Pt)iS.ptArr.p.lastElement();
			if (iS.ptArr.p.size()>1 && env.hit(first.x,first.y,x,y)) {
				iS.ptArr.close();
				pathOpen=false;
				moving=first;
			} else if (env.hit(last.x,last.y,x,y)) {
				// a second press on the new point, as in a double click, adds nothing
				moving=last;
			} else {
				iS.ptArr.add(x,y);
				moving=(Pt)iS.ptArr.p.lastElement();
			}
			moveMode=4;
			picked=moving;
			drawPath(iS);
			return;
		}
		if (iS!=null && !iS.locked && iS.type!=env.TEXT) {
			iS.ptArr = im.lyrs.getPts(iS.gp);
			Object[] a = iS.ptArr.p.toArray();
			// Anchors are checked before control points, and the first point hit wins.
			for (int i=0;i<a.length;i++) {
				Pt pt = (Pt)a[i];
				if (env.hit(pt.x,pt.y,x,y)) {
					moveMode=3;
					picked=pt;
				} else if (env.hit(pt.cpx0,pt.cpy0,x,y)) {
					moveMode=0;
				} else if (env.hit(pt.cpx1,pt.cpy1,x,y)) {
					moveMode=1;
				} else continue;
				moving=pt;
				ox=x;
				oy=y;
				return;
			}
		}
		// nothing hit: a new path starts here
		iS = im.lyrs.curLayer = im.lyrs.addLayer(new GeneralPath());
		iS.ptArr = new PtArr();
		iS.ptArr.add(x,y);
		pathOpen=true;
		moving=picked=(Pt)iS.ptArr.p.firstElement();
		moveMode=4;
		drawPath(iS);
	}

	public void mouseDragged(int x, int y) {
		iLayer iS=im.lyrs.getSelected();
		if (iS==null || moving==null) return;
		if (moveMode==4) {
			moving.moveCntlPt(x,y);
		} else if (moveMode==3) {
			moving.x += x-ox;
			moving.y += y-oy;
			moving.cpx0 += x-ox;
			moving.cpy0 += y-oy;
			moving.cpx1 += x-ox;
			moving.cpy1 += y-oy;
		} else if (moveMode==0) {
			moving.cpx0=x;
			moving.cpy0=y;
		} else if (moveMode==1) {
			moving.cpx1=x;
			moving.cpy1=y;
		}
		ox=x;
		oy=y;
		drawPath(iS);
	}

	public void mouseReleased(int x, int y) {
		moving=null;
	}

	public void doubleClicked(int x, int y) {
		pathOpen=false;
	}

	/**
	 * Removes the picked point and keeps the closed or open status; the last point takes its layer
	 * with it.
	 */
	public void deletePt() {
		iLayer iS=im.lyrs.getSelected();
		if (iS==null || iS.locked || !iS.ptArr.p.remove(picked)) {
			im.info.setText("Pick a point of the selected path first.");
			return;
		}
		picked=null;
		if (iS.ptArr.p.size()==0) {
			im.lyrs.removeLayer(iS);
			pathOpen=false;
		} else {
			drawPath(iS);
		}
	}

	public void drawPath(iLayer iS) {
		iS.gp = im.da.drawShape(iS.ptArr, iS.ptArr.isClosed());
		im.da.paintShapes();
	}

}
