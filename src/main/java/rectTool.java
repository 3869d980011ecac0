import java.awt.geom.GeneralPath;

/**
 * Rectangle layers are type env.RECT, with four points in the order upper left, upper right, lower right,
 * lower left. The handle cases rely on that order.
 */
public class rectTool {

	imprimatur im = null;
	int plantx,planty,moveMode;

	public rectTool(imprimatur im) {
		this.im=im;
		// Any value outside 0-3 selects the anchored drag in the default case.
		moveMode=5;
	}

	public void mouseReleased(int x, int y) {
		iLayer iS=im.lyrs.getSelected();
		if (iS!=null && iS.type==env.RECT){
			drawRect(im.lyrs.curLayer.ptArr);
		}
	}

	public void doubleClicked(int x, int y) {
	}

	public void mouseDragged(int x, int y) {
		iLayer iS=im.lyrs.getSelected();
		if (iS!=null && iS.type!=env.RECT){
			im.info.setText("Not a rectangle.");
			return;
		}
		if (iS==null) return;
		// The current layer must hold at least four points.
		Object[] a = im.lyrs.curLayer.ptArr.p.toArray();
		Pt pt0 = (Pt)a[0];
		Pt pt1 = (Pt)a[1];
		Pt pt2 = (Pt)a[2];
		Pt pt3 = (Pt)a[3];

		switch (moveMode) {
			// Each corner case moves one point and the coordinates it shares with its two
			// neighbours, so the edges stay axis-aligned.
			case 0: // upper left
					pt0.x=x;
					pt0.y=y;
					pt1.y=y;
					pt3.x=x;
					break;
			case 1:	// upper right
					pt1.y=y;
					pt1.x=x;
					pt2.x=x;
					pt0.y=y;
					break;
			case 2:	// lower right
					pt2.y=y;
					pt2.x=x;
					pt1.x=x;
					pt3.y=y;
					break;
			case 3:	// lower left
					pt0.x=x;
					pt3.x=x;
					pt3.y=y;
					pt2.y=y;
					break;
			default:
					// Sorts the anchor and the pointer so point 0 stays the minimum corner. Anchor
					// (10,10) dragged to (4,20) gives (4,10), (10,10), (10,20), (4,20).
					if (x<plantx) {
						pt0.x=x;
						pt3.x=x;
						pt1.x=plantx;
						pt2.x=plantx;
					} else {
						pt0.x=plantx;
						pt3.x=plantx;
						pt1.x=x;
						pt2.x=x;
					}
					if (y<planty) {
						pt0.y=y;
						pt1.y=y;
						pt3.y=planty;
						pt2.y=planty;
					} else {
						pt0.y=planty;
						pt1.y=planty;
						pt3.y=y;
						pt2.y=y;
					}
					break;

		}

		drawRect(im.lyrs.curLayer.ptArr);
	}

	public void mousePressed(int x, int y) {
		iLayer iS=im.lyrs.getSelected();

		if (iS!=null && iS.type==env.RECT) {
			im.lyrs.curLayer.ptArr = im.lyrs.getPts(iS.gp);
			//check to see if handles are clicked
			Object[] a = im.lyrs.curLayer.ptArr.p.toArray();
			Pt pt0 = (Pt)a[0];
			Pt pt1 = (Pt)a[1];
			Pt pt2 = (Pt)a[2];
			Pt pt3 = (Pt)a[3];
			// The first handle hit wins. A hit keeps this rectangle and skips creating a new one.
			if (env.hit(pt0.x,pt0.y,x,y)) {
				moveMode=0;
			} else if (env.hit(pt1.x,pt1.y,x,y))	 {
				moveMode=1;
			} else if (env.hit(pt2.x,pt2.y,x,y)) {
				moveMode=2;
			} else if (env.hit(pt3.x,pt3.y,x,y)) {
				moveMode=3;
			} else {
				// none of these, continue on
				iS=null;
			}
			if (iS!=null) return;	// hit a handle
		} else if (iS!=null) {
			// not a rectangle, but lets check
			if (im.lyrs.isHit(iS.gp,x,y)) {
				im.info.setText("Not a rectangle.");
				return;
			}
		}

		// A new rectangle is dragged from its anchor, whatever handle was dragged before.
		moveMode=5;
		planty=y;
		plantx=x;

		im.lyrs.curLayer = im.lyrs.addLayer(new GeneralPath());
		im.lyrs.curLayer.type = env.RECT;	// rect
		im.lyrs.curLayer.ptArr = new PtArr();
		// Starts as a one-pixel square so the path has nonzero size before any drag.
		im.lyrs.curLayer.ptArr.add(x,y);		// UL
		im.lyrs.curLayer.ptArr.add(x+1,y);		// UR
		im.lyrs.curLayer.ptArr.add(x+1,y+1);	// LR
		im.lyrs.curLayer.ptArr.add(x,y+1);	// LL
		im.lyrs.curLayer.ptArr.close();
		drawRect(im.lyrs.curLayer.ptArr);
		im.lyrs.curLayer.cap = im.da.cap;
	}

	public void drawRect(PtArr p) {
		Object[] a = p.p.toArray();
		im.lyrs.curLayer.gp = new GeneralPath();
		for (int j=0;j<a.length;j++) {
			Pt pt = (Pt)a[j];
			// Control points equal the anchor, so each edge stays straight when read back as a
			// curve.
			pt.cpx0=pt.x; pt.cpx1=pt.x; pt.cpy0=pt.y; pt.cpy1=pt.y;
			if (j==0)
				im.lyrs.curLayer.gp.moveTo(pt.x,pt.y);
			else
				im.lyrs.curLayer.gp.lineTo(pt.x,pt.y);
		}
		im.lyrs.curLayer.gp.closePath();
		im.lyrs.curLayer.addPath(im.lyrs.curLayer.gp);
		im.da.paintShapes();
	}

}
