/*
 * Sends every layer of the drawing through im.send on a thread of its own, with a saveStarter
 * before the layers and a saveStopper after them, then opens a popup page. Text layers go out with
 * their label text followed by an outline path string from getOutlines. Every other layer first
 * has its point array rebuilt from its current path. getOutlines counts the subpaths in each glyph
 * of the label, then walks the layer's own path, writing M, L, Q, C and X commands with y flipped
 * against the drawing height, and appends F after each glyph's last close.
 */
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

public class savePDF implements Runnable {
	Thread t = null;
	imprimatur im = null;

	public savePDF(imprimatur im) {
		this.im=im;
	}

	public void start() {
		t= new Thread (this);
		t.start();
	}

	public void stop() {
		if (t!=null) t.stop();
		t=null;
	}

	public void run()	{


		System.out.print("Starting.");


		Object[] a = im.lyrs.layer.toArray();
		im.send(new saveStarter(env.DA_WIDTH,env.DA_HEIGHT,im.SessID,env.author,env.title,env.country,env.subject));

		// Walks the layer list from its last entry to its first, so layers are sent in reverse
		// list order.
		for (int i=a.length-1;i>=0;i--) {
			iLayer iS = (iLayer)a[i];
			if (iS.type==env.TEXT) {	// outline fonts
				// A newline separates the plain label text from the outline string in the one text
				// field.
				String glyphs = iS.lbl.getText()+"\n"+getOutlines(iS);
				im.send(new D(iS.ptArr,glyphs,iS.fillColor,iS.lineColor,iS.selected,iS.dashed,iS.dash,iS.dashGap,iS.visible,iS.locked,iS.type,iS.font,iS.cap,iS.join,iS.lineWidth,iS.id,iS.fill,iS.patNum,iS.rotation,iS.imgURL));
			} else {
				// other shapes
				iS.ptArr = im.lyrs.getPts(iS.gp);
				// ptArr was just rebuilt from the current path, so the points sent match the drawn
				// shape.
				im.send(new D(iS.ptArr,iS.lbl.getText(),iS.fillColor,iS.lineColor,iS.selected,iS.dashed,iS.dash,iS.dashGap,iS.visible,iS.locked,iS.type,iS.font,iS.cap,iS.join,iS.lineWidth,iS.id,iS.fill,iS.patNum,iS.rotation,iS.imgURL));
			}
		}
		im.send(new saveStopper());
		System.out.println("Done");
		// The page opens only after the stopper has been sent.
		im.popup("http://www.site.example/Works/imprimatur/docs/viewPop.php");
	}


	// generate the outline path string of a text object

	public String getOutlines(iLayer iS) {
		String word;
		StringBuffer sb=null;

		float cx=0f;
		float cy=0f;
		float mx=0f;
		float my=0f;
		int gn=0;
		float[] coord = new float[6];

		// The drawing area's graphics context supplies the font render context and is disposed
		// once the glyph vector exists.
		Graphics2D g2 = (Graphics2D)im.da.getGraphics();
		word = new String(iS.lbl.getText());
		sb = new StringBuffer();
		FontRenderContext frc = g2.getFontRenderContext();
		GlyphVector gv = iS.font.createGlyphVector(frc, word);
		g2.dispose();

		// get the # of shapes in each character glyph
		int[] shps=new int[word.length()];

		// Counts segment type 0 (SEG_MOVETO) in each glyph outline; each move starts a subpath, so
		// a glyph with an outer and an inner contour counts 2.
		for (gn=0;gn<word.length();gn++) {
			shps[gn]=0;
			Shape glyph = gv.getGlyphOutline(gn);
			GeneralPath gpath = new GeneralPath();
			gpath.append(glyph, false);
			PathIterator pi = gpath.getPathIterator(new AffineTransform());
			while (!pi.isDone()) {
				int sg = pi.currentSegment( coord );
				if (sg==0) shps[gn]++;
				pi.next();
			}
		}

		//mark glyph edges

		gn=0;

		// Walks the layer's own path; the glyph counts only decide where each F marker falls.
		PathIterator pi = iS.gp.getPathIterator(new AffineTransform());
		while (!pi.isDone()) {
			int segType = pi.currentSegment(coord);
			cx=coord[0];
			// y is flipped against DA_HEIGHT, so with DA_HEIGHT 500 a y of 100 is written as 400;
			// coordinate slots a segment type leaves unused are never written out.
			cy=env.DA_HEIGHT-coord[1];
			float ctx = coord[2];
			float cty = env.DA_HEIGHT-coord[3];
			float cx1 = coord[4];
			float cy1 = env.DA_HEIGHT-coord[5];
			switch (segType) {
				case PathIterator.SEG_MOVETO:
							sb.append("M"+cx+","+cy);
							// The subpath start is kept so the close command can repeat it.
							mx=cx; my=cy;
							break;
				case PathIterator.SEG_LINETO:
							sb.append("L"+cx+","+cy);
							break;
				case PathIterator.SEG_QUADTO:
							sb.append("Q"+cx+","+cy+","+ctx+","+cty);
							break;
				case PathIterator.SEG_CUBICTO:
							sb.append("C"+cx+","+cy+","+ctx+","+cty+","+cx1+","+cy1);
							break;
				case PathIterator.SEG_CLOSE:
							sb.append("X"+mx+","+my);
							// F marks the end of a glyph once all its subpaths have closed. The
							// path must list glyphs in text order with the same subpath counts;
							// glyphs with no subpath, such as a space, are passed over.
							while (shps[gn]==0) gn++;
							shps[gn]--;	// multiple shapes per glyph
							// Example: a glyph counted 2 gets its F only after its second X.
							if (shps[gn]==0) {
								sb.append("F");
								gn++;
							}
							break;
			}
			pi.next();
		}

		return sb.toString();
	}
}
