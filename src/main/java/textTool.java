import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import javax.swing.JOptionPane;

/**
 * Text layers have type env.TEXT. While such a layer still holds its four-corner bounding box, this tool
 * drags, edits and creates it; once its point array is closed, every mouse event goes to the move
 * tool instead.
 */
public class textTool {
  imprimatur im = null;
  int style = Font.PLAIN;
  int size = 48;
  int fontNum = 1;
  int ox;   // old x position of tool relative to frame
  int oy;   // old y position of tool relative to frame
  public textTool( imprimatur im ) {this.im = im;} // constructor
  public void doubleClicked( int x, int y ) {}     // not used
  /**
   * Only converted text layers react on release; an unconverted text layer needs nothing here.
   */
  public void mouseReleased( int x, int y ) {      // pass thru move tool
     iLayer sel = im.lyrs.getSelected();           // get selected
     if (sel==null) return;                        // null pointer check
     if (sel.type != env.TEXT) return;             // not a text item?
     if (sel.ptArr.isClosed()) {                   // if converted to curves?
         im.da.move.mouseReleased(x, y);           // forward event to move tool
         return;                                   // exit out of this method
     }
  }
  public void mouseDragged( int x, int y ) {
     iLayer sel = im.lyrs.getSelected();
     if (sel!=null && sel.type == env.TEXT) {      // a text item is selected
         if (sel.ptArr.isClosed()) {               // converted to curves?
             im.da.move.mouseDragged(x, y);        // then pass through to move tool
             return;                               // exit out of this method
         }
         if (sel.type == env.TEXT) {               // text item
             AffineTransform atf = new AffineTransform();  // move the text outline
             atf.translate( x-ox, y-oy );          // calculate new position
             sel.gp.transform( atf );              // move it
             sel.ptArr = getPts( sel.gp );         // so bounding box is updated
             im.da.paintShapes();                  // repaint everything
         }
     }
     // Runs on every drag event, even with no selection, so each translate moves only by the step
     // since the last event: (100,50) then (103,52) moves the outline by (3,2).
     ox = x; oy = y;                               // update previous mouse position
  }
  /**
   * Replaces the label text and rebuilds the outline at (x, y). The move tool's container and
   * start rectangle are set to match the new outline.
   */
  public void adjustText( iLayer sel, int x, int y, String text ) {
     sel.lbl.setText( text );                      // set new label
     // Build the outline of the new text; its metrics keep the left edge of
     // the move tool's container in place after editing.
     GeneralPath gp = im.da.getStringPath( sel.lbl.getText(), sel.font, 
                                           (Graphics2D) im.da.getGraphics() );
     Rectangle gb = gp.getBounds();
     AffineTransform atf = new AffineTransform();  // shift the text outline
     atf.translate( x, y );                        // to the passed in position
     gp.transform( atf );                          // apply the affineTransform
     sel.gp = gp;                                  // make it the layer's outline
     sel.ptArr = getPts( sel.gp );                 // aggregate new metrics
     im.da.move.container = sel.gp.getBounds();    // for move tool's container
     // gb comes from the untranslated outline, so gb.x is the text's own left offset. Adding it
     // keeps the container aligned with where the text starts.
     im.da.move.container.translate( gb.x, 0 );    // offset by the outline's left bearing
     // A separate Rectangle with the same values, so later changes to container do not also change
     // startRect.
     im.da.move.startRect = new Rectangle( im.da.move.container.x, 
                                           im.da.move.container.y, 
                                           im.da.move.container.width, 
                                           im.da.move.container.height );
  }
  public void mousePressed( int x, int y ) {       // when user clicks down
     iLayer sel = im.lyrs.getSelected();           // get the active layer
     if (sel!=null && sel.type == env.TEXT) {      // if we have a text layer
         if (sel.ptArr.isClosed()) {               // actually converted?
             im.da.move.mousePressed(x, y);        // then pass through to move tool
             return;                               // exit out of this method
         }
         // determine size of current text item
         GeneralPath gp = im.da.getStringPath( sel.lbl.getText(), sel.font, 
                                               (Graphics2D) im.da.getGraphics() );
         Rectangle gb = gp.getBounds();
         // handle position of current text item
         Rectangle tb  = sel.gp.getBounds();
         // handle several possibilities
         if ( env.hit( gb.x+tb.x+tb.width, tb.y+tb.height, x, y ) ) {
            // A click on the handle at the lower-right corner, shifted by the left offset, only
            // records the press point. Later drags then move the text from there.
            ox = x; oy = y;                          // store mouse down position
            if (sel.type!=env.TEXT) im.info.setText( "Not a text item" );
            return;
         } 
         else if ( tb.contains( x, y ) ) {           
            String myText = (String)JOptionPane.showInputDialog( im, "Please enter text:", "", 
                                                                 JOptionPane.QUESTION_MESSAGE, env.logo, 
                                                                 null, null );
            // A cancelled dialog (null) or empty input keeps the old text; the repaint below still
            // runs.
            if ( !(myText==null || myText.length()==0) )  
               adjustText( sel, x-tb.width/2, y, myText );
            im.da.paintShapes();  // repaint everything
            ox = x; oy = y;       // update previous mouse position
            return;               // exit out of this method
         }
     } // end if
     // it's a new item to create
     String txt = null;
     // Reached when no text layer is selected, or when the click hits neither the handle nor the
     // text.
     try {
             txt = (String) JOptionPane.showInputDialog( im, 
             "Please enter text:", "", 
             JOptionPane.QUESTION_MESSAGE, env.logo, 
             null, null
           ); 
         im.lyrs.requestFocus();
     } 
     catch( Exception qw ) {qw.printStackTrace();} 
     // Cancel or empty input creates no layer and leaves ox, oy unchanged.
     if ( txt==null || txt.length()<=0 ) return;  // shortcircuit process if null
     //  create the string outline to place the new item
     im.da.font = new Font( im.fntStyle.names[im.fntStyle.jcb.getSelectedIndex()], 
                            style, size );
     // The width is measured with this tool's own size, the one fitRect builds the outline with.
     int width = im.da.buf.getGraphics().getFontMetrics( im.da.font ).stringWidth( txt );
     // Starting at x minus half the width centres the text on the click: width 120 at x=300 starts
     // at 240.
     im.lyrs.curLayer = im.lyrs.addLayer( fitRect( x-(width/2), y, txt ), txt );
     // aggregate metrics
     im.lyrs.curLayer.ptArr = getPts( im.lyrs.curLayer.gp );
     im.lyrs.curLayer.font = im.da.font;           // assign font to new item
     im.da.paintShapes();                          // repaint everything
     ox = x + (width/2);  // save coordinates...
     oy = y;              // ...a little to the right for next item to *follow*
  } // end mousePressed
 /**
  * Reduces an outline to its bounding box as exactly four points. The toolbar treats four points
  * as text not yet converted to contours.
  */
 public PtArr getPts( GeneralPath gp ) {
     PtArr pa = im.lyrs.getPts( gp );              // points of the text outline
     int minX = 10000, minY = 10000;               // running minimum x, y
     int maxX =-10000, maxY =-10000;               // running maximum x, y
     Pt pt;
     // A point beyond plus or minus 10000 is clamped to that limit. An outline with no points
     // leaves the inverted sentinel box.
     for (int i=0; i<pa.p.size(); i++) {           // find the exterior corners
         pt = (Pt)pa.p.get( i );
         if (pt.x < minX) minX = pt.x;
         if (pt.y < minY) minY = pt.y;
         if (pt.x > maxX) maxX = pt.x;
         if (pt.y > maxY) maxY = pt.y;
     }                     
     PtArr rPa = new PtArr();   
     // Corners are added lower-left, upper-left, upper-right, lower-right (y grows downward).
     // Points spanning x 10..90 and y 20..60 give (10,60), (10,20), (90,20), (90,60).
     rPa.add( minX, minY+(maxY-minY) );
     rPa.add( minX, minY );
     rPa.add( minX+(maxX-minX), minY );
     rPa.add( minX+(maxX-minX), minY+(maxY-minY) );
     return rPa;
  }
  /**
   * Outlines text at this tool's size.
   */
  public GeneralPath fitRect( int x, int y, String text ) {
     Font f = new Font( im.fntStyle.names[im.fntStyle.jcb.getSelectedIndex()], 
                        style, size );
     GeneralPath gp = im.da.getStringPath( text, f, (Graphics2D) im.da.buf.getGraphics() );
     Rectangle b = gp.getBounds();
     AffineTransform atf = new AffineTransform();  // shift the text outline
     // Adding b.x keeps the glyphs' own left offset, so the text's left edge lands at x plus that
     // offset.
     atf.translate( x+b.x, y );                    // to the passed in position
     gp.transform( atf );                          // apply the affineTransform
     return gp;
  }
} // end class def
