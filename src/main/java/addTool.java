/*
 * Handles a press that adds a point to the current layer's curve. The layer's point list is first
 * rebuilt from its path. If the press is near an existing point, the shape is left as it is and
 * only repainted. Otherwise the layer becomes a general shape and each segment is rebuilt as a
 * cubic curve. A new point is inserted wherever the press lies on a segment, and the path is
 * regenerated from the new list.
 */
import java.awt.Point;
import java.awt.geom.GeneralPath;

public class addTool {
imprimatur im=null;

public addTool(imprimatur im) {
this.im=im;
}

public void mousePressed(int x,int y) {
if (im.lyrs.curLayer == null) return;
im.lyrs.curLayer.ptArr=im.lyrs.getPts(im.lyrs.curLayer.gp);  // convert shape to ptArr
Object pts[]=im.lyrs.curLayer.ptArr.p.toArray();
boolean closed=im.lyrs.curLayer.ptArr.isClosed();
boolean hit=false;

if (im.lyrs.curLayer == null || im.lyrs.curLayer.locked) return;

for(int i=0; i<pts.length; i++) {
 Pt pt=(Pt)pts[i];
 // A hit on any existing point suppresses insertion.
 if (env.hit(pt.x,pt.y,x,y)==true) {
  hit=true;
 }
}

        if (!hit) {
     if (im.lyrs.curLayer.type != env.SHAPE)
        im.info.setText("Object converted to general shape format.");
         // SHAPE marks the layer as a general shape from here on.
         im.lyrs.curLayer.type=env.SHAPE;
     im.lyrs.curLayer.ptArr=im.lyrs.getPts(im.lyrs.curLayer.gp);  // convert shape to ptArr
     closed=im.lyrs.curLayer.ptArr.isClosed();
     pts=im.lyrs.curLayer.ptArr.p.toArray();
     im.lyrs.curLayer.ptArr=new PtArr();
     Pt pt1=null;
     Pt pt2=null;

     if (pts.length>0) {
     for(int i=0; i<pts.length; i++) {
      pt1=(Pt)pts[i];
 // The last point pairs with a copy of the first only when the path is closed; on an open path,
 // pt2 stays null and the loop stops after adding the last point.
 if (i==pts.length-1) {
      if (!closed) pt2=null;
      else pt2=new Pt(((Pt)pts[0]).x,((Pt)pts[0]).y,
                      ((Pt)pts[0]).cpx0,((Pt)pts[0]).cpy0,
                      ((Pt)pts[0]).cpx1,((Pt)pts[0]).cpy1);
     } else {
      pt2=(Pt)pts[i+1];
     }
      im.lyrs.curLayer.ptArr.add(pt1.x,pt1.y,pt1.cpx0,pt1.cpy0,pt1.cpx1,pt1.cpy1);
      if (pt2==null) break;
      GeneralPath temp=new GeneralPath();
       temp.moveTo((float)pt1.x, (float)pt1.y);
       // Each segment uses pt1's first control point and pt2's second control point.
       temp.curveTo((float)pt1.cpx0, (float)pt1.cpy0,
                    (float)pt2.cpx1, (float)pt2.cpy1,
                    (float)pt2.x, (float)pt2.y);
     
     // insert a new point where the click lies on this segment
     Point newPointi=env.tl.ptAlongSegment(x,y,temp,4.0F);
     // The new point is added after pt1, so it lands between pt1 and pt2, with its control points
     // on itself.
     if (newPointi!=null) {
      im.lyrs.curLayer.ptArr.add(newPointi.x, newPointi.y, newPointi.x, newPointi.y, 
                                 newPointi.x, newPointi.y);
     }
     } // end for
     // The fresh PtArr starts open, so the closed state is restored here.
     if (closed) im.lyrs.curLayer.ptArr.close();
    }
         im.lyrs.curLayer.gp=im.da.drawShape(im.lyrs.curLayer.ptArr, im.lyrs.curLayer.ptArr.isClosed());
        }

        im.da.paintShapes();
}
}
