/*
 * Colour indicator with two overlapping 24-pixel squares, one for the line colour and one for the
 * fill colour, offset by 8 so they span a 33 by 33 image. lineActive decides which square is drawn
 * on top and which colour setColor changes. Clicks switch lineActive, and paint draws into the
 * image before centring it on the canvas.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class colorFocus extends Canvas 
            implements MouseListener {
imprimatur im=null;
Polygon line=null;
Polygon fill=null;
boolean lineActive=false;
Color fillColor=null;
Color lineColor=null;
Image img=null;

public colorFocus(imprimatur im) {
 this.im=im;
 this.lineColor=im.da.lineColor;
 this.fillColor=im.da.fillColor;

 line=new Polygon();
 line.addPoint(0, 0);
 line.addPoint(24, 0);
 line.addPoint(24, 24);
 line.addPoint(0, 24);

 fill=new Polygon();
 fill.addPoint(0, 0);
 fill.addPoint(24, 0);
 fill.addPoint(24, 24);
 fill.addPoint(0, 24);
 // The offset makes the fill square cover 8..32, overlapping the lower right of the line square.
 fill.translate(8, 8);

 addMouseListener(this);
}

public void paint(Graphics g) {
 Dimension d=size();
 // The image is created on the first paint and reused afterwards.
 if (img==null) img=im.createImage(33, 33);
 Graphics ig=img.getGraphics();

 ig.setColor(Color.white);
 ig.fillRect(0, 0, d.width-1, d.height-1);
 // With line active, the fill square is drawn first and the line square on top, its inner hole
 // painted light gray and then fill. Otherwise the line square is drawn first with a white hole,
 // and the fill square on top.
 if (lineActive) {
   // A fill of NONE is drawn as a white square crossed by a gray diagonal instead of the fill colour.
   if (im.da.fill==env.NONE) {
     ig.setColor(Color.white);
     ig.fillPolygon(fill);
     ig.setColor(fillColor.darker());
     ig.drawPolygon(fill);
     ig.setColor(Color.gray);
     // The diagonal runs corner to corner across the fill square.
     ig.drawLine(32, 8, 9, 31);
   } else {
     ig.setColor(fillColor);
     ig.fillPolygon(fill);
     ig.setColor(fillColor.darker());
     ig.drawPolygon(fill);
   }
   ig.setColor(lineColor);
   ig.fillPolygon(line);
   ig.setColor(env.ltGray);
   ig.fillRect(6, 6, 12, 12);
   ig.setColor(fillColor);
   ig.fillRect(9, 9, 9, 9);
   ig.setColor(fillColor.darker());
   ig.drawLine(8, 8, 8, 18);
   ig.drawLine(8, 8, 18, 8);
   ig.setColor(env.ltGray.darker()); 
   ig.drawRect(6, 6, 12, 12);
   ig.drawPolygon(line);
 } else {
   ig.setColor(lineColor);
   ig.fillPolygon(line);
   ig.setColor(Color.white);
   ig.fillRect(6, 6, 12, 12);
   ig.setColor(lineColor.darker());
   ig.drawPolygon(line);
   ig.drawRect(6, 6, 12, 12);
   if (im.da.fill==env.NONE) {
     ig.setColor(Color.white);
     ig.fillPolygon(fill);
     ig.setColor(fillColor.darker());
     ig.drawPolygon(fill);
     ig.setColor(Color.gray);
     ig.drawLine(32, 8, 9, 31);
   } else {
     ig.setColor(fillColor);
     ig.fillPolygon(fill);
     ig.setColor(fillColor.darker());
     ig.drawPolygon(fill);
   }
 }

 g.setColor(Color.lightGray);
 g.drawRect(0, 0, d.width-1, d.height-1);
 // This centres the image: on a 41-pixel-wide canvas, it is drawn at x=4.
 g.drawImage(img, (d.width-33)>>1, (d.height-33)>>1, null);
}



public void setLineColor(Color nColor) {
 lineColor=nColor;
 repaint();
}


public void setFillColor(Color nColor) {
 fillColor=nColor;
 repaint();
}

public void setColor(Color nColor) {
 // Only the colour of the active square changes.
 if (lineActive) lineColor=nColor;
 else fillColor=nColor;
 repaint();
}


/**
 * These handlers are empty because only mouseClicked is used.
 */
public void mousePressed(MouseEvent e) {
}

public void mouseReleased(MouseEvent e) {
}

public void mouseEntered(MouseEvent e) {
}

public void mouseExited(MouseEvent e) {
}

public void mouseClicked(MouseEvent e) {
  Dimension d=size();

  // The press is shifted into image coordinates using the same offset as drawImage.
  int x = e.getX()-((d.width-33)>>1);
  int y = e.getY()-((d.height-33)>>1);
  
  // With line active, a click outside the line square or inside its inner hole (9..17) switches to
  // fill. With fill active, a click outside the fill square switches to line. For example, a click
  // at (20,20) with line active keeps line active.
  if (lineActive==true)  {
     if (line.inside(x,y)==false || 
         (x>8 && x<18 && y>8 && y<18) ) lineActive=false;
  } else if (fill.inside(x,y)==false) lineActive=true;
  repaint();
}

}
