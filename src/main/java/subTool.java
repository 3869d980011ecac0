/**
 * Deletes a point from the current layer on a mouse press; the other mouse events do nothing. The
 * layer's points are rebuilt from its path, and a locked layer is left unchanged. A press within
 * env.hit of a point rebuilds the point list without that point and keeps the closed flag. With no
 * points left the layer is removed and the pen path, layer panel and shapes are refreshed. With
 * two left the path is made open, and otherwise it is redrawn.
 */
public class subTool {

	imprimatur im = null;

	public subTool(imprimatur im) {
		this.im=im;
	}

	public void mouseReleased(int x, int y) {
	}
	public void mouseDragged(int x, int y) {
	}

	public void doubleClicked(int x, int y) {
	}

	public void mousePressed(int x, int y) {
		if (im.lyrs.curLayer==null) return;
		int i=0;
		im.lyrs.curLayer.ptArr = im.lyrs.getPts(im.lyrs.curLayer.gp);
		Object[] a = im.lyrs.curLayer.ptArr.p.toArray();
		boolean cs = im.lyrs.curLayer.ptArr.isClosed();
		Pt pt=null;

		if (im.lyrs.curLayer==null || im.lyrs.curLayer.locked) {
			return;
		}

		for (i=0;i<a.length;i++) {
			pt = (Pt)a[i];
			if (env.hit(pt.x,pt.y,x,y)) {
				im.lyrs.curLayer.ptArr = new PtArr();	// start over
				for (int j=0;j<a.length;j++) {
					pt = (Pt)a[j];
					if (j!=i) im.lyrs.curLayer.ptArr.add(pt.x,pt.y,pt.cpx0,pt.cpy0,pt.cpx1,pt.cpy1);
				}
				if (cs) im.lyrs.curLayer.ptArr.close(); // retain closed / open status
				if (im.lyrs.curLayer.ptArr.p.size()==0) {
					// no points left
					System.out.println("removelayer");
					im.lyrs.removeLayer(im.lyrs.curLayer);
					im.da.pen.pathOpen=false;
					im.lyrs.p.doLayout();
					im.lyrs.p.repaint();
					im.lyrs.repaint();
					im.da.paintShapes();
				} else {
					if (im.lyrs.curLayer.ptArr.p.size()==2) {
						//two pt curve
						im.lyrs.curLayer.ptArr.open();
					}
					im.lyrs.curLayer.gp = im.da.drawShape(im.lyrs.curLayer.ptArr, im.lyrs.curLayer.ptArr.isClosed());
				}
			}
		}

		im.da.paintShapes();
	}

}
