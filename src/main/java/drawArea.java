/*
 * A drawing canvas that sends keyboard and mouse events to whichever tool object the tool field
 * selects, and renders the document's layers. Rendering goes through an offscreen BufferedImage:
 * paint creates it on first use, and paintShapes draws into it and then calls paint to copy it to
 * the screen. paint must therefore have run once before paintShapes, because paintShapes takes its
 * Graphics2D from that buffer. paintShapes hands each visible layer to paintText, paintTextShape
 * or paintShape, which share getStringPath to turn text into glyph outlines. drawShape builds a
 * Bezier path from a point array and then repaints.
 */
import java.awt.BasicStroke;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.QuadCurve2D;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.ImageIcon;

public class drawArea extends Canvas implements MouseListener,
	KeyListener,MouseMotionListener {

    /**
     * Owner of the shared state used here: the layer list, the info label, the pattern icons and
     * the window cursor.
     */
    imprimatur im=null;
    /**
     * Path built by the latest drawShape call; paintShapes draws layers, not this field.
     */
    GeneralPath gp=null;

    /**
     * Offscreen image sized to the canvas when paint first runs; it is not rebuilt if the canvas
     * is resized later.
     */
    BufferedImage buf=null;

    int mode=0;
    int STROKE=1;
    int ox,oy;

    boolean dashed=false;
    float dash=10f;
    float dashGap=10f;
    Color fillColor=env.ltGray;
    Color lineColor=Color.black;
    float lineWidth=1f;

    int fill=env.COLOR; // fill type
    int cap=BasicStroke.CAP_ROUND;
    int join=BasicStroke.JOIN_MITER;
    int patNum=3;
    /**
     * Selects the tool that receives mouse and arrow-key events; it is compared against the env
     * tool constants.
     */
    int tool;

    moveTool move;
    penTool pen;
    addTool add;
    subTool sub;
    rectTool rect;
    textTool text;
    ovalTool oval;

    URL imgURL=null;
    /**
     * Graphics2D on buf, created once by paintShapes with antialiasing on and reused on every
     * later repaint.
     */
    Graphics2D g=null;

    /**
     * True while Shift is held down; keyPressed sets it and keyReleased clears it.
     */
    boolean shift=false;
    Font font;

    /**
     * The canvas starts with the text tool and registers itself as its own key, mouse and motion
     * listener.
     */
    public drawArea(imprimatur im) {
	this.im=im;
	tool=env.TEXT; // text tool
	move=new moveTool(im);
	pen=new penTool(im);
	add=new addTool(im);
	sub=new subTool(im);
	rect=new rectTool(im);
	text=new textTool(im);
	oval=new ovalTool(im);

	addKeyListener(this);
	addMouseMotionListener(this);
	addMouseListener(this);
	setBackground(Color.white);
    }

    public void keyTyped(KeyEvent e) {
    } 

    public void keyReleased(KeyEvent e) {
	int keyCode = e.getKeyCode();
	if (keyCode == KeyEvent.VK_SHIFT) {   //shift
	    shift=false;
	}
    } 

    /**
     * Backspace or Delete removes the selected layers under the move, rect or oval tools and
     * deletes a pen point under the pen tool; other tools ignore it. Escape ends the whole JVM.
     * Arrow keys nudge only under the move tool.
     */
    public void keyPressed(KeyEvent e) {
	int keyCode = e.getKeyCode();
	if (keyCode == KeyEvent.VK_BACK_SPACE || 
	    keyCode == KeyEvent.VK_DELETE) { //delete
	    System.out.println("Keycode="+e.getKeyCode());
	    if (tool==env.MOVE ||
		tool==env.RECT ||
		tool==env.OVAL) {
		im.lyrs.removeSelected();
	    } else if (tool==env.PEN) {
		pen.deletePt();
	    }
	} else if (keyCode == KeyEvent.VK_S) { 
	    // save
	    new savePDF(im).start();
	} else if (keyCode == KeyEvent.VK_ESCAPE) { 
	    System.exit(0);
	} else if (keyCode == KeyEvent.VK_LEFT) { 
	    if (tool==env.MOVE) move.nudgeLeft();
	} else if (keyCode == KeyEvent.VK_UP) { 
	    if (tool==env.MOVE) move.nudgeUp();
	} else if (keyCode == KeyEvent.VK_RIGHT) { 
	    if (tool==env.MOVE) move.nudgeRight();
	} else if (keyCode == KeyEvent.VK_DOWN) { 
	    if (tool==env.MOVE) move.nudgeDown();
	} else if (keyCode == KeyEvent.VK_SHIFT) {   //shift
	    shift=true;
	} else {
	    System.out.println("Keycode="+e.getKeyCode());
	}
    } 

    /**
     * Each point after the first is joined to the one before it. The exception is when the array
     * holds exactly two points and the second point's incoming control equals its anchor: then the
     * join is a straight line. Example: A(0,0) then B(10,0) with cpx1=10 and cpy1=0 gives
     * moveTo(0,0) and lineTo(10,0). An empty array yields an empty path.
     */
    public GeneralPath drawShape(PtArr p,boolean closed) {
	Pt ptStart=null;
	Pt pt1=null;
	Pt pt2=null;
	boolean first=true;
	gp=new GeneralPath();
	int size=p.p.size();
	for (Enumeration e=p.p.elements();e.hasMoreElements();) {
	    pt2=(Pt)e.nextElement();
	    if (first) {
		ptStart=pt2;
		pt1=pt2;
		gp.moveTo(pt2.x,pt2.y);
		first=false;
	    } else {
		if (size == 2 && pt2.x==pt2.cpx1 && pt2.y==pt2.cpy1) {
		    // line
		    gp.lineTo(pt2.x,pt2.y);
		} else {
		    // curve
		    // Each segment leaves the previous point by its outgoing control (cpx0, cpy0) and
		    // enters the current one by its incoming control (cpx1, cpy1).
		    gp.curveTo(pt1.cpx0,pt1.cpy0,
			       pt2.cpx1,pt2.cpy1,
			       pt2.x,pt2.y);
		}
		pt1=pt2;
	    }
	}
	// Closing adds one more curve, from the last point back to the first, so a closed array needs
	// at least one point.
	if (closed) {
	    // curve from the last point back to the first
	    gp.curveTo(pt1.cpx0,pt1.cpy0,
		       ptStart.cpx1,ptStart.cpy1,
		       ptStart.x,ptStart.y);
	    try {
		// A failure is only printed, so the path is still repainted and returned.
		gp.closePath();
	    } catch (Exception e) {
		System.out.println("caught");
	    }
	}
	paintShapes();
	return gp;
    }

    public void mouseEntered(MouseEvent e) {}
    /**
     * After the active tool handles the release, the hand cursor set by mouseDragged is reset to
     * the default. The add tool has no release handling.
     */
    public void mouseReleased(MouseEvent e) {
	int x = e.getX();
	int y = e.getY();
	if (tool == env.MOVE) {
	    move.mouseReleased(x,y);
	} else if (tool == env.PEN) {
	    pen.mouseReleased(x,y);
	} else if (tool == env.SUB) {
	    sub.mouseReleased(x,y);
	} else if (tool == env.RECT) {
	    rect.mouseReleased(x,y);
	} else if (tool == env.TEXT) {
	    text.mouseReleased(x,y);
	} else if (tool == env.OVAL) {
	    oval.mouseReleased(x,y);
	}
	im.setCursor(Cursor.DEFAULT_CURSOR);
    }
    public void mouseMoved(MouseEvent e) {}
    public void mouseClicked(MouseEvent e) {
	// Only double and further clicks are forwarded; a single click reaches the tools only as a
	// press and a release.
	if (e.getClickCount()>1) {
	    int x = e.getX();
	    int y = e.getY();
	    if (tool == env.MOVE) {
		move.doubleClicked(x,y);
	    } else if (tool == env.PEN) {
		pen.doubleClicked(x,y);
	    } else if (tool == env.SUB) {
		sub.doubleClicked(x,y);
	    } else if (tool == env.RECT) {
		rect.doubleClicked(x,y);
	    } else if (tool == env.TEXT) {
		text.doubleClicked(x,y);
	    } else if (tool == env.OVAL) {
		oval.doubleClicked(x,y);
	    }
	}
    }
    public void mouseExited(MouseEvent e) {}
    public void mouseDragged(MouseEvent e) {
	im.setCursor(Cursor.HAND_CURSOR);
	int x = e.getX();
	int y = e.getY();
	if (tool == env.MOVE) {
	    move.mouseDragged(x,y);
	} else if (tool == env.PEN) {
	    pen.mouseDragged(x,y);
	} else if (tool == env.SUB) {
	    sub.mouseDragged(x,y);
	} else if (tool == env.RECT) {
	    rect.mouseDragged(x,y);
	} else if (tool == env.TEXT) {
	    text.mouseDragged(x,y);
	} else if (tool == env.OVAL) {
	    oval.mouseDragged(x,y);
	}
    }
    public void mousePressed(MouseEvent e) {
	// The info label is cleared on every press. This is the only handler that forwards to the add
	// tool.
	im.info.setText("");
	int x= e.getX();
	int y= e.getY();
	if (tool == env.MOVE) {
	    move.mousePressed(x,y);
	} else if (tool == env.PEN) {
	    pen.mousePressed(x,y);
	} else if (tool == env.ADD) {
	    add.mousePressed(x,y);
	} else if (tool == env.SUB) {
	    sub.mousePressed(x,y);
	} else if (tool == env.RECT) {
	    rect.mousePressed(x,y);
	} else if (tool == env.TEXT) {
	    text.mousePressed(x,y);
	} else if (tool == env.OVAL) {
	    oval.mousePressed(x,y);
	}
    }
    /**
     * Canvas.update would clear to the background before painting; calling paint directly leaves
     * the buffered image on screen without that clear.
     */
    public void update(Graphics g) {
	paint(g);
    }
    /**
     * The first call makes the buffer at the canvas's current size and fills it white; later calls
     * only copy the buffer onto the given Graphics.
     */
    public void paint(Graphics g1) {
	if (buf == null) {
	    // set up offscreen image buffer
            int dawidth = this.getWidth();
            int daheight = this.getHeight();
            buf = (BufferedImage) createImage(dawidth,daheight);
	    g1 = buf.getGraphics();
	    // fill in image buffer
	    g1.setColor(Color.white);
	    g1.fillRect(0,0,dawidth,daheight);
	}
	// draw buffer onto drawArea
	g1.drawImage(buf,0,0,this);
    }

    public void paintShapes() {
	if (g == null) {
	    g = (Graphics2D)buf.getGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			       RenderingHints.VALUE_ANTIALIAS_ON);
	    if (g == null) return;
	}
	g.setPaint(Color.white);
        // Clears a fixed env-sized area rather than the buffer's own size.
        g.fillRect(0,0,env.DA_WIDTH,env.DA_HEIGHT);
	// Layers are drawn from the highest index down to 0, so index 0 lands on top. With 3 layers
	// the order is 2, 1, 0.
	for (int i=im.lyrs.layer.size()-1;i>=0;--i) {
	    iLayer l=(iLayer)im.lyrs.layer.get(i);
	    if (l.visible) {
		if (l.type==env.TEXT) {
		    // Text whose point array is open is drawn as glyphs placed at the bottom of the point
		    // rectangle. Closed text is stretched to fill that rectangle.
		    if (l.ptArr != null && !l.ptArr.isClosed()) {
			paintText(l,g);
		    } else {
			// draw using scaled letter path
			paintTextShape(l,g);
		    }
		} else {
		    paintShape(l,g);
		}
	    }
	}
	// A bounding box is overlaid under the move tool, and under the text tool when the current
	// layer's point array is closed.
	if (tool == env.MOVE) {
	    move.drawBoundingBoxB(g);
	} else if (tool == env.TEXT) {
	    if (im.lyrs.curLayer != null && im.lyrs.curLayer.ptArr != null) {
		if (im.lyrs.curLayer.ptArr.isClosed()) {
		    move.drawBoundingBoxB(g);
		}
	    }
	}
	// The finished buffer goes to the screen through paint, on a Graphics object that is disposed
	// straight after.
	Graphics sg=this.getGraphics();
	paint(sg);
	sg.dispose();
    }

    // draw layer text as a letter path scaled to the layer's point rectangle
    public void paintTextShape(iLayer l,Graphics2D g) {
	String txt=l.lbl.getText();
	g.setFont(l.font);

	// This replaces the layer's stored path with the stretched outline; paintText later takes its
	// rotation centre from this path's bounds.
	l.gp=getStringPath(txt,l.font,g);
	
	Rectangle r=l.gp.getBounds();
	double w=r.width;
	double h=r.height;
	double y=r.y;
	double yBot=h+y;
	Rectangle r2=im.da.move.getPtRect(l.ptArr);
	double x2=r2.x;
	double y2=r2.y;
	double w2=r2.width;
	double h2=r2.height;
	// The glyph box is scaled to the point rectangle, and the glyph bottom is placed on the
	// rectangle's bottom. Example: glyph y=-20 and h=25 give yBot=5; a rectangle with y2=100 and
	// h2=50 gives ylen=2 and a translate of 100+50-5*2=140, so the scaled bottom lands at 150.
	double xlen=w2/w;
	double ylen=h2/h;
	AffineTransform aft=new AffineTransform();
	aft.translate(x2,y2+h2-yBot*ylen);
	aft.scale(xlen,ylen);
	l.gp.transform(aft);
	paintShape(l,g);
    }

    public void paintText(iLayer l,Graphics2D g) {
	g.setFont(l.font);

	// get shape rectangle
	Rectangle sr=l.gp.getBounds();
	int x=sr.x+sr.width/2;
	int y=sr.y+sr.height/2;
	AffineTransform t = new AffineTransform();
	// Rotation is in degrees about the centre of the layer path bounds, and replaces whatever
	// transform g had; g gets the identity transform back at the end.
	t.rotate(l.rotation*Math.PI/180,x,y);
	g.setTransform(t);

	if (l.fill==env.COLOR) {
	    g.setPaint(l.fillColor);
	} else if (l.fill==env.PATTERN) {
	    // A pattern tile keeps its own size and is anchored at the canvas origin, so the pattern
	    // lines up with the canvas, not with the text.
	    Image img=((ImageIcon)im.patStyle.getIcon(l.patNum)).getImage();
	    BufferedImage bufImg=imageUtilities.getBufferedIcon(img,this);
	    Rectangle r1=new Rectangle(0,0,bufImg.getWidth(),bufImg.getHeight());
	    TexturePaint tp=new TexturePaint(bufImg,r1);
	    g.setPaint(tp);
	} else if (l.fill==env.IMAGE) {
	    BufferedImage bufImg=imageUtilities.getBufferedImage(l.imgURL,this);
	    TexturePaint tp=new TexturePaint(bufImg,sr);
	    g.setPaint(tp);
	}

	// A Graphics from the canvas is used only to get a font render context for the glyph outline,
	// then disposed.
	Graphics2D lg=(Graphics2D)im.da.getGraphics();
	GeneralPath gp1=im.da.getStringPath(l.lbl.getText(),l.font,lg);
	lg.dispose();
	
	// resize for ptarr
	Rectangle r1=gp1.getBounds();
	// Bottom of the glyph bounds, descenders included, rather than the font baseline. Example:
	// r1.y=-20 and height 25 give 5; with a point rectangle at y=100 and height 50 the translate
	// is 145, so the glyph bottom sits at 150.
	int yBaselineA=r1.y+r1.height;
	// fill text
	AffineTransform aft1=new AffineTransform();
	Rectangle r2=im.da.move.getPtRect(l.ptArr);
	aft1.translate(r2.x,r2.y+r2.height-yBaselineA);
	gp1.transform(aft1);
	// A fill of NONE draws the outline only.
	if (l.fill!=env.NONE) g.fill(gp1);
	// The outline is drawn only for widths above 0.1, with a miter limit of 40.
	if (l.lineWidth>0.1) {
	    BasicStroke stroke;
	    if (l.dashed) {
		float[] dashes={l.dash,l.dashGap};
		stroke=new BasicStroke(l.lineWidth,l.cap,l.join,40,dashes,0);
	    } else {
		stroke=new BasicStroke(l.lineWidth,l.cap,l.join,40);
	    }
	    g.setPaint(l.lineColor);
	    g.setStroke(stroke);
	    g.draw(gp1);
	}

	// The selection underline is drawn inside the rotated transform, so it turns with the text.
	if (l.selected && im.da.tool!=env.MOVE) {
	    underlineSelectedText(g,sr.x+r1.x,sr.y+sr.height,r1.x+sr.x+sr.width);
	}
	g.setTransform(new AffineTransform());
    }

    /**
     * Draws a magenta line along y0 that ends at a 6x6 yellow marker centred on (x1, y0), with a
     * magenta square outline around the marker.
     */
    public void underlineSelectedText(Graphics2D g,int x0,int y0,int x1) {
	g.setStroke(env.stroke);
	g.setColor(Color.yellow);
	g.fillRect(x1-3,y0-3,6,6);
	g.setColor(Color.magenta);
	g.drawLine(x0,y0,x1-3,y0);
	g.drawRect(x1-3,y0-3,5,5);
    }
    /**
     * Uses one glyph vector for the whole string and appends each glyph outline unconnected. The
     * coordinates are relative to the string's baseline origin, so glyphs above the baseline have
     * negative y. The glyphs are counted by the string's length.
     */
    public GeneralPath getStringPath(String text,Font f,Graphics2D g) {
	g.setFont(f);
	FontRenderContext frc=g.getFontRenderContext();
	GlyphVector gv = f.createGlyphVector(frc,text);
	GeneralPath gp=new GeneralPath();
    	for (int i=0;i<text.length();i++) {
	    gp.append(gv.getGlyphOutline(i),false);
	}
	return gp;
    }

    // draw string outline char by char
    public void traceString(iLayer l,Graphics2D g,AffineTransform aft,
			    int xt,int yt) {
	int i;
	float x=0;
	float y=0;
	float xStart=0;
	float yStart=0;
	g.setFont(l.font);
	String text=l.lbl.getText();

	FontRenderContext frc=g.getFontRenderContext();
	GlyphVector gv = l.font.createGlyphVector(frc,text);

	GeneralPath gp=new GeneralPath();
	for (i=0;i<text.length();i++) {
	    Shape sh=gv.getGlyphOutline(i);
	    aft.translate(xt,yt);
	    g.setTransform(aft);
	    gp.append(sh,false);
	    aft.translate(-xt,-yt);
	    PathIterator pi=sh.getPathIterator(null);
	    float[] args=new float[6];
	    g.setPaint(l.lineColor);
	    g.setStroke(new BasicStroke(l.lineWidth));
	    while (!pi.isDone()) {
		int type=pi.currentSegment(args);
		switch (type) {
		case PathIterator.SEG_MOVETO: 
		    xStart=args[0];
		    yStart=args[1];
		    x=args[0];
		    y=args[1];
		    break;
		case PathIterator.SEG_LINETO: 
		    g.draw(new Line2D.Double(x,y,args[0],args[1]));
		    x=args[0];
		    y=args[1];
		    break;
		case PathIterator.SEG_QUADTO: 
		    g.draw(new QuadCurve2D.Double(x,y,
						  args[0],args[1],
						  args[2],args[3]));
		    x=args[2];
		    y=args[3];
		    break;
		case PathIterator.SEG_CUBICTO: 
		    g.draw(new CubicCurve2D.Double(x,y,
						   args[0],args[1],
						   args[2],args[3],
						   args[4],args[5]));
		    x=args[4];
		    y=args[5];
		    break;
		case PathIterator.SEG_CLOSE: 
		    g.draw(new Line2D.Double(x,y,xStart,yStart));
		    break;
		default:
		    break;
		}
		pi.next();
	    }
	}
	g.setTransform(new AffineTransform());
    }
    
    /**
     * Fills the layer path by fill type, strokes its outline, and then draws editing handles when
     * the layer is selected. Handles are skipped under the move tool and for text layers.
     */
    public void paintShape(iLayer l,Graphics2D g) {
	GeneralPath gp=l.gp;

	Color fillColor=l.fillColor;
	Color lineColor=l.lineColor;
	int curX=0;
	int curY=0;
	int startX=0;
	int startY=0;
	int handleSize=6;
	float lineWidth=l.lineWidth;
	boolean dashed=l.dashed;
	int fill=l.fill;
	int patNum=l.patNum;
	int cap=l.cap;
	int join=l.join;
	boolean selected=l.selected;
	BasicStroke stroke;

	// Draw "inside" of shape
	float[] args=new float[6];
	// COLOR is a solid color, PATTERN a pattern tile, IMAGE an image, and any other value leaves the
	// inside empty.
	if (fill==env.COLOR) {
	    g.setPaint(fillColor);
	    try {
		g.fill(gp);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	} else if (fill==env.PATTERN) {
	    Image img=((ImageIcon)im.patStyle.getIcon(patNum)).getImage();
	    BufferedImage bufImg=imageUtilities.getBufferedIcon(img,this);
	    Rectangle r=new Rectangle(0,0,bufImg.getWidth(),bufImg.getHeight());
	    TexturePaint tp=new TexturePaint(bufImg,r);
	    g.setPaint(tp);
	    g.fill(gp);
	} else if (fill==env.IMAGE) {
	    BufferedImage bufImg=imageUtilities.getBufferedImage(l.imgURL,this);
	    Rectangle r4=l.gp.getBounds();
	    // Image fill stretches one copy of the image over the path bounds; a zero-width or
	    // zero-height path is left unfilled and a message is printed.
	    if (r4.width>0 && r4.height>0) {
		TexturePaint tp=new TexturePaint(bufImg,r4);
		g.setPaint(tp);
		g.fill(gp);
	    } else {
		System.out.println("bad image bounds");
	    }
	}

	// Set attributes of "outside" of shape
	if (dashed && l.ptArr.p.size()!=1) {
	    float[] dashes={l.dash,l.dashGap};
	    stroke=new BasicStroke(lineWidth,cap,join,40,dashes,0);
	} else {
	    stroke=new BasicStroke(lineWidth,cap,join,40);
	}
	g.setPaint(lineColor);
	g.setStroke(stroke);

	// A width of 0 leaves the shape without an outline.
	if (lineWidth>0) {
	    g.draw(gp);
	}

	// draw handles
	if (selected) {
	    if (tool==env.MOVE) {
		return;
	    }
	    if (l.type==env.TEXT) {
		return;
	    }
	    g.setStroke(env.stroke);
	    // Each handle is a 6-pixel square or circle centred on its point, from x-3 to x+3. Anchors
	    // get yellow squares outlined in magenta; quadratic segments get no handles.
	    PathIterator pi=gp.getPathIterator(null);
	    while (!pi.isDone()) {
		int type=pi.currentSegment(args);
		switch (type) {
		case (PathIterator.SEG_MOVETO): 
		    curX=(int)args[0];
		    startX=curX;
		    curY=(int)args[1];
		    startY=curY;
		    // draw square centered on curX,curY
		    if (selected) {
			g.setColor(Color.yellow);
			g.fillRect(curX-handleSize/2,curY-handleSize/2,
				   handleSize,handleSize);
			g.setColor(Color.magenta);
			g.drawRect(curX-handleSize/2,curY-handleSize/2,
				   handleSize,handleSize);
		    }
		    break;
		case (PathIterator.SEG_LINETO):
		    // draw line to x,y(args)
		    curX=(int)args[0];
		    curY=(int)args[1];
		    if (selected) {
			// draw square centered on curX,curY
			g.setColor(Color.yellow);
			g.fillRect(curX-handleSize/2,curY-handleSize/2,
				   handleSize,handleSize);
			g.setColor(Color.magenta);
			g.drawRect(curX-handleSize/2,curY-handleSize/2,
				   handleSize,handleSize);
		    }
		    break;
		case (PathIterator.SEG_QUADTO): 
		    break;  // ignore
		case (PathIterator.SEG_CUBICTO): 
		    if (selected) {
			g.setColor(Color.magenta);
			// Ovals show only anchor squares and no control handles.
			if (l.type!=env.OVAL) {
			    g.drawLine(curX,curY,(int)args[0],(int)args[1]);
			    g.drawLine((int)args[2],(int)args[3],(int)args[4],(int)args[5]);
			    g.setColor(Color.yellow);
			    g.fillOval((int)args[0]-handleSize/2,
				       (int)args[1]-handleSize/2,
				       handleSize,handleSize);
			    g.fillOval((int)args[2]-handleSize/2,
				       (int)args[3]-handleSize/2,
				       handleSize,handleSize);
			    g.setColor(Color.magenta);
			    g.drawOval((int)args[0]-handleSize/2,
				       (int)args[1]-handleSize/2,
				       handleSize,handleSize);
			    g.drawOval((int)args[2]-handleSize/2,
				       (int)args[3]-handleSize/2,
				       handleSize,handleSize);
			}
			g.setColor(Color.yellow);
			g.fillRect((int)args[4]-handleSize/2,
				   (int)args[5]-handleSize/2,
				   handleSize,handleSize);
			g.fillRect(curX-handleSize/2,
				   curY-handleSize/2,
				   handleSize,handleSize);
			g.setColor(Color.magenta);
			g.drawRect((int)args[4]-handleSize/2,
				   (int)args[5]-handleSize/2,
				   handleSize,handleSize);
			g.drawRect(curX-handleSize/2,
				   curY-handleSize/2,
				   handleSize,handleSize);
		    }
		    // The segment end becomes the current point, so the next segment's handle line starts
		    // from it.
		    curX=(int)args[4];
		    curY=(int)args[5];
		    break;
		case (PathIterator.SEG_CLOSE): 
		    if (selected) {
			// On close, both the last point and the subpath start are marked with anchor squares.
			g.setPaint(lineColor);
			g.setStroke(env.stroke);
			g.setColor(Color.yellow);
			g.fillRect(curX-handleSize/2,curY-handleSize/2,
				   handleSize,handleSize);
			g.fillRect(startX-handleSize/2,startY-handleSize/2,
				   handleSize,handleSize);
			g.setColor(Color.magenta);
			g.drawRect(curX-handleSize/2,curY-handleSize/2,
				   handleSize,handleSize);
			g.drawRect(startX-handleSize/2,startY-handleSize/2,
				   handleSize,handleSize);
		    }
		    break;
		default:
		    break;
		}
		pi.next();
	    }
	}
    }
}
