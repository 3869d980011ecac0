/*
 * Holds the shared, mostly static state of the drawing program: tool and property codes, sizes,
 * strokes, layouts, a preference table and icons built in memory from byte arrays and base-36
 * strings while the class loads. Static fields initialise in textual order, so each icon array is
 * declared before the iconFromByte or renderIcon call that reads it. Helpers load a resource
 * image, shift every point of a PtArr, test whether one point lies near another, and build a
 * GeneralPath from line-based path commands.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;


public class env {
	
	public static final int LAYER_HT = 17;
	public static final int LAYER_WID = 162;
	public static final int TB_HEIGHT = 105;
	public static final int TB_WIDTH = 58;
	
	// properties
	public static final int PORT=3333;
	
	/**
	 * Fill style codes; fillStyle uses them directly as indexes into its radio buttons, so their
	 * values must match the order of its styles array (Image, None, Pattern, Color).
	 */
	public static final byte IMAGE=0,NONE=1,PATTERN=2,COLOR=3;
	/**
	 * Values 4 to 17 do not overlap the fill codes 0 to 3, and fillStyle.setFill passes a fill
	 * code to setPropertyOnSelected as a byte.
	 */
	public static final byte LINE_COLOR=4, FILL_COLOR=5, DASHED=6, LINE_WIDTH=7,  
	   		CAP=8, JOIN=9, DASH=10, DASH_GAP=11, 
	   		PAT_NUM=12, IMG_URL=13,
	   		FONT=14,FONT_FACE=15,FONT_STYLE=16,FONT_SIZE=17;

	public static final String baseDir = "/Works/imprimatur/";
	public static final String HOST = "artworks.example";
	
	/**
	 * baseDir starts and ends with a slash, so appending it after the host and then a relative
	 * path such as docs/popup.php gives a well-formed URL; popUpURL expects a topic name appended
	 * after topic=.
	 */
	public static final String baseURL = "http://" + HOST + baseDir;
	public static final String popUpURL = baseURL + "docs/popup.php?topic=";
	public static final String getNameList_php = baseURL + "docs/getNameList.php";

	/**
	 * Mutable counters shared across the program; fillStyle treats IMGCNT of zero as meaning no
	 * image has been uploaded and refuses the Image fill.
	 */
	public static int IMGCNT=0;
	public static int USERCNT=0;
	public static int BASECLIENTID=0;
	public static int canRestore=0;
	public static String title="", author="", country="", subject="";

	public static final testLine tl = new testLine();
	
	// defaults
	public static final float [] dash = { 1.0f };
	public static final BasicStroke stroke = new BasicStroke(1.0f,BasicStroke.CAP_BUTT,
			 	BasicStroke.JOIN_BEVEL,1f);
	/**
	 * A one-element dash array makes each dash and each gap 1.0 unit long, starting at phase 0.
	 */
	public static final BasicStroke dashed = new BasicStroke(1.25f,BasicStroke.CAP_BUTT,
			 	BasicStroke.JOIN_BEVEL,1f, dash, 0f);
	
	public static final BufferedImage blankImage = new BufferedImage(1,1,BufferedImage.TYPE_INT_RGB);
	
	public static final int MOVELEFT=0, MOVETOP=1, MOVERIGHT=2, MOVEBOTTOM=3, MOVEINIT=4;
	
	public static boolean sharing=true;
	// default to sharing
	public static boolean requireSendConfirm=true;
	/**
	 * True when the os.name system property contains Mac anywhere in it.
	 */
	public static final boolean	mac = (System.getProperty("os.name")).indexOf("Mac") >= 0;

	// Top Level constants
	public static final int 
			PEN=0,ADD=1,SUB=2,MOVE=3,RECT=4,OVAL=5,TEXT=6,
			SEND=7, SHAPE=8;
	public static int DA_WIDTH=612;
	public static int DA_HEIGHT=792;
	
	public static final Color ltGray = new Color(245,245,245);
	public static final Dimension patternDimension = new Dimension(24,24);
	public static final Dimension buttonDimension = new Dimension(25,25);
	public static final Dimension smButDimension = new Dimension(17,17);
	public static final Dimension upButDimension = new Dimension(13,9);
	public static final Dimension arrowsDimension = new Dimension(13,18);
	public static final Insets insets = new Insets(0,0,0,0);
	public static final FlowLayout flowGeneric = new FlowLayout(FlowLayout.LEFT,0,0);
	public static final FlowLayout hGapFlowLay = new FlowLayout(FlowLayout.LEFT,2,0);
	
	
	/**
	 * Hashtable rejects null keys and values, so setPref with a null argument throws
	 * NullPointerException; getPref returns null for an unknown key.
	 */
	public static Hashtable preferences=new Hashtable();
	public static void setPref(String key, Object val) { preferences.put(key, val);}
	public static Object getPref(String key) { return preferences.get(key);}
	
	
	/**
	 * The resource path is resolved against the class of cls, because getClass is called on it.
	 * The buffer is sized from available(), and the toolkit decodes the bytes. Any failure,
	 * including a missing resource, is printed and turns into a null return. The stream is closed
	 * by try-with-resources.
	 */
	public static Image getImage (Object cls,String file) {
		try (InputStream is = cls.getClass().getResourceAsStream(file)) {
			byte b[] = new byte[is.available()];
			is.read(b);
			return Toolkit.getDefaultToolkit().createImage(b);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Moves each point and both of its control points by (x, y) in place; for example, x=3 and
	 * y=-2 move a point at (10,10) to (13,8). The Pt objects in the toArray snapshot are the
	 * list's own, so the PtArr changes.
	 */
	public static void translatePtArr(int x, int y, PtArr ptArr) {
		Object[] pts = ptArr.p.toArray();
		for (int i=0;i!=pts.length;i++) {
			Pt pt = (Pt)pts[i];
			pt.x += x;
			pt.y += y;
			pt.cpx0 += x;
			pt.cpy0 += y;
			pt.cpx1 += x;
			pt.cpy1 += y;
		}
	}

	
	/**
	 * Palette indexes for iconFromByte, read row by row; the array must hold at least width times
	 * height entries.
	 */
	public static final byte[] lockedArr = { 
		4,4,1,0,0,0,1,4,4,4,
		0,0,3,3,3,0,0,4,4,0,
		1,3,2,3,1,0,4,0,0,0,
		0,0,0,0,0,0,0,3,3,3,
		3,3,3,3,0,0,1,2,3,3,
		3,2,1,0,0,3,3,3,0,3,
		3,3,0,0,1,2,3,0,3,2, 
		1,0,0,3,3,3,1,3,3,3,
		0,0,0,0,0,0,0,0, 0,0
	};
	
	/**
	 * A 9 by 10 icon reads the first 90 entries.
	 */
	public static ImageIcon locked = iconFromByte("lock",9,10,lockedArr);
	public static final byte[] unlockedArr = { 
		4,4,0,0,0,0,0,4,4,4,
		0,3,3,3,3,3,0,4,4,0,
		3,2,2,2,3,0,4,4,0,3,
		2,4,4,1,1,4,0,0,3,2,
		4,4,4,4,4,0,0,0,0,0,
		0,0,0,0,0,3,3,3,3,3,
		3,3,0,0,1,2,3,3,3,2,
		1,0,0,3,3,3,0,3,3,3,
		0,0,1,2,3,0,3,2,1,0, 
		0,3,3,3,1,3,3,3,0,0,
		0,0,0,0,0,0,0,0, 0,0
	};
	
	/**
	 * A 9 by 12 icon reads the first 108 entries.
	 */
	public static ImageIcon unlocked = iconFromByte("unlock",9,12,unlockedArr);
	
	/**
	 * A single pixel at palette index 4, which iconFromByte makes fully transparent.
	 */
	public static byte[] selectTabArr = {4};
	public static ImageIcon selectTab = iconFromByte("selectTab",1,1,selectTabArr);

	public static final byte[] invisArr = {
		4,4,4,2,2,2,2,2,4,4,
		4,4,2,2,3,3,3,3,2,2,
		2,4,4,3,3,2,2,2,2,3,
		3,2,2,3,2,2,2,2,2,2,
		2,2,3,3,2,3,2,2,3,2,
		2,2,3,2,3,3,3,2,3,3,
		2,2,2,3,3,2,3,3,2,2,
		2,2,2,2,3,3,2,4,3,3, 
		2,2,2,2,3,3,2,4,4,2,
		2,3,3,3,3,2,2,4,4,4,
		4,4,2,2,2,2,4,4,4,4 
	};
	
	/**
	 * An 11 by 10 icon, so each image row spans 11 array entries rather than the 10 shown per
	 * source line.
	 */
	public static ImageIcon invis = iconFromByte("invis",11,10,invisArr);

	public static final byte[] eyeArr = {
		4,4,4,0,0,0,0,0,4,4,
		4,4,0,0,2,2,2,2,0,0,
		0,4,4,2,2,0,0,0,0,2,
		2,0,0,2,0,0,0,0,0,0,
		0,0,2,2,0,2,0,0,3,0,
		0,0,2,0,2,2,2,0,3,3,
		0,0,0,2,2,0,2,2,0,0,
		0,0,0,0,2,2,0,4,2,2,
		0,0,0,0,2,2,0,4,4,0,
		0,2,2,2,2,0,0,4,4,4,
		4,4,0,0,0,0,4,4,4,4 
	};
	
	public static ImageIcon eye = iconFromByte("eye",11,10,eyeArr);
	
	// pixels are indexes into a 5 entry gray palette; index 4 is transparent
	public static ImageIcon iconFromByte(String txt, int x, int y, byte [] pixels) {
		try {
			// The same table serves red, green and blue, so every entry is a gray; the alpha table
			// keeps entries 0 to 3 opaque and makes entry 4 fully transparent. Three bits per
			// pixel are enough to address five entries.
			byte [] c = new byte[]{0,111,-64,-1,-1};
			byte [] a = new byte[]{-1,-1,-1,-1,0};
			IndexColorModel colorModel = new IndexColorModel(3,5,c,c,c,a);
			// With offset 0 and scan width x, the pixel at column c and row r is pixels[r*x+c];
			// for example, in the 11-wide eye icon, row 2, column 0 is index 22.
			Image img = Toolkit.getDefaultToolkit().createImage
					(new MemoryImageSource(x,y,colorModel,pixels,0,x));
			ImageIcon imgIcon = new ImageIcon(img);
			imgIcon.setDescription(txt);
			return imgIcon;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static ImageIcon pencil=null;
	public static ImageIcon connect=null;
	public static ImageIcon image=null;
	
	// renders strings into Icons.
	// each of the comma-separated strings are base 36 representations of 1 bit per dot bitmaps
	public static ImageIcon renderIcon(String txt, int x, int y, String str) {
		// Each token becomes one row: it is parsed in base 36, rewritten in base 2 and left-padded
		// with zeros to x digits. For example, token 1 with x=16 gives fifteen zeros then a one,
		// so only the last pixel is set. Only the first x digits are read. Missing rows stay 0.
		// More than y tokens overflow alpha outside the try, and the exception reaches the caller.
		byte [] alpha= new byte[x*y];
		String t="";
		int cnt=0;
		for (StringTokenizer st=new StringTokenizer(str,","); st.hasMoreTokens(); ) {
			t = st.nextToken();
			t=Long.toString(Long.parseLong(t,36),2);
			while (t.length()<x) t = "0" + t;
			for (int i=0;i!=x;i++) {
				if (t.charAt(i)=='0') alpha[cnt++]=0;
				else alpha[cnt++]=1;  // background or foreground
			}
		}

		try {
			// The loop writes only pixel values 0 and 1, so only the first two palette entries are
			// used. With no alpha table, every pixel is opaque.
			byte [] c = new byte[]{0,-1,50,51};
			IndexColorModel colorModel = new IndexColorModel(1,4,c,c,c);
			Image img = Toolkit.getDefaultToolkit().createImage
					(new MemoryImageSource(x,y,colorModel,alpha,0,x));
			ImageIcon imgIcon = new ImageIcon(img);
			imgIcon.setDescription(txt);
			return imgIcon;
		}
		catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}

	/**
	 * Sixteen tokens of sixteen bits fill the 16 by 16 logo.
	 */
	public static final ImageIcon logo = renderIcon("logo",16,16,"0,pa6,pa6,6,6,p9i,p9i,j1i,j1i,kiu,kiu,iyu,iyu,pa6,pa6,0");
	public static final ImageIcon save = renderIcon("save",16,16,"1ekf,pa9,yr5,yr9,yr9,yr9,yr9,vlx," +
			"11x9,11x9,vlx,xyt,xyt,sfl,1893,1ekf");
	public static final ImageIcon poster = renderIcon("poster",16,17,"0,pa6,m46,ne6,ne6,ogu,ou6,ou6," +
			"k86,k2u,ou6,ogu,ne6,ne6,m46,pa6,0");
	public static final ImageIcon doc = renderIcon("doc",16,17,"0,pa6,pa6,pa6,pa6,pa6,pa6,pa6,pa6,pa6,pa6," +
		"pa6,pa6,pa6,pa6,pa6,0");
	public static final ImageIcon text = renderIcon("text",16,17,"0,pa6,pa6,pa6,j5q,pa6,pa6,iyu,pa6,pa6," +
			"iyu,pa6,pa6,iyu,pa6,pa6,0");
	public static final ImageIcon prefs = renderIcon("prefs",16,17,"0,pa6,pa6,mim,lxa,lty,lxa,mim,pa6," +
			"mim,lxa,l1i,lxa,mim,pa6,pa6,0");
	public static final ImageIcon revert = renderIcon("revert",16,17,"0,pa6,pa6,p32,ozi,nr2,nem,ni6," +
			"npa,p9q,p66,oz2,oim,ozi,p6m,pa6,0");
	
	/**
	 * Width is the bits per token and height the token count, so rotate needs 11 tokens while
	 * vflip, 11 wide and 10 high, needs 10.
	 */
	public static final ImageIcon rotate = renderIcon("rotate",10,11,"rz,r3,oz,r1,rx,e6,e6,l9,l9,mr,r3");
	public static final ImageIcon hflip = renderIcon("hflip",10,11,"r3,p3,lf,sf,sf,0,sf,sf,lf,p3,r3");
	public static final ImageIcon vflip = renderIcon("vflip",11,10,"1jz,1jz,1cr,yh,60,60,yh,1cr,1jz,1jz");
	
	/**
	 * True only when both coordinates are strictly within 5 of (x1, y1), a 9 by 9 square; for
	 * example, (104,96) hits (100,100), but (105,100) misses.
	 */
	public static boolean hit(int x1, int y1, int x, int y) {
		if (x>x1-5 && x<x1+5 && y>y1-5 && y<y1+5) return true;
		return false;
	}
	
	/**
	 * Built when the class loads. The fifth button reuses logo, which must already be initialised
	 * above.
	 */
	public static final JButton[] pattern = {
		new JButton(renderIcon("rockwall", 16,16,"b2k,oha,jqu,4xj,ow3,1e7s,1d6k,14ho,chk,p4m,64v,liv,1c6u,1dra,mwg,6o")),
		new JButton (renderIcon("brickwall", 16,16,"p6n,p6n,p6n,0,1cz3,1cz3,1cz3,0,1eda,1eda,1eda,0,1be7,1be7,1be7,0")),
		new JButton (renderIcon("mountains", 16,16,"5j4,c94,p3w,1eim,iv3,vr3,m68,1d5s,1e5t,1am3,16np,b2g,oik,1e7y,nlr,r27")),
		new JButton (renderIcon("hextile", 16,16,"1893,9ho,4rc,2eo,1k0,2eo,4rc,9ho,1893,9ho,4rc,2eo,1k0,2eo,4rc,9ho")),
		new JButton (logo),
		new JButton (renderIcon("weave", 16,16,"19t3,19t3,19tr,740,740,19tr,19t3,19t3,19t3,19t3,1ejr,10,10,1ejr,19t3,19t3")),
		new JButton (renderIcon("bubbles", 16,16,"13gn,112z,osd,osd,osd,112z,13gn,1ekf,ol8,112z,16mv,16mv,16mv,112z,ol8,1ekf")),
		new JButton (renderIcon("diag", 16,16,"6qq,3dd,qyw,dhg,6qq,3dd,qyw,dhg,6qq,3dd,qyw,dhg,6qq,3dd,qyw,dhg")),
		new JButton (renderIcon("fence", 16,16,"1e9r,1dz3,1dz3,1ddr,1dbz,1c0v,t5b,3wu,mvc,1brd,1d5b,1e3j,1ehr,1ef3,1ef3,1e9r")),
		new JButton (renderIcon("scales", 16,16,"6bc,152r,19t3,1c5r,1d0f,1c5r,19t3,152r,6bc,152r,19t3,1c5r,1d0f,1c5r,19t3,152r")),
		new JButton (renderIcon("confetti", 16,16,"139i,16u0,4rc,pkx,ryl,lf0,j1c,16u,139i,16u0,4rc,pkx,ryl,lf0,j1c,16u")),
		new JButton (renderIcon("plaid", 16,16,"1ek5,1dre,1ek5,1dre,1ek5,gv3,1ek5,1dre,1ek5,1dre,1ek5,yhs,gu8,yhs,gu8,yhs"))
		};

	
	// parses one path command per line: M, L, C, Q, X (close) and F (flush current subpath)
	public static GeneralPath renderText(String str) {
		// Commands build subpaths in gp, which is copied into pathOut only by an F line, so
		// commands after the last F are left out. For example, M0,0 / L10,0 / L10,10 / X / F gives
		// one closed triangle.
		GeneralPath pathOut = new GeneralPath();
		GeneralPath gp = new GeneralPath();
		DataInputStream dis=new DataInputStream(new StringBufferInputStream(str));
		String s="";
		StringTokenizer st=null;
		try {
			while ((s=dis.readLine())!=null) {
				// Empty lines are skipped; each other line is a command letter followed by
				// comma-separated numbers.
				if (s.length()<1) continue;
				if (s.charAt(0)=='F') {
					// not sure what to do with fill_stroke
					System.out.println("what to do with fill_stroke?");
					// With connect set to false, the flushed subpath keeps its own moveTo instead
					// of being joined to the previous one by a line.
					pathOut.append(gp,false);
					gp = new GeneralPath();
				}
				else st = new StringTokenizer(s.substring(1),",");
				// Each branch reads an exact count of numbers. Too few make nextToken throw, and a
				// bad number throws NumberFormatException. Both are printed, and pathOut is
				// returned as it was at that moment.
				if (s.charAt(0)=='M') { // moveto
					float newx=Float.parseFloat(st.nextToken());
					float newy=Float.parseFloat(st.nextToken());
					gp.moveTo(newx,newy);
				}
				else if (s.charAt(0)=='L') { // lineto
					float newx=Float.parseFloat(st.nextToken());
					float newy=Float.parseFloat(st.nextToken());
					gp.lineTo(newx,newy);
				}
				else if (s.charAt(0)=='C') { // curveto
					float cpx0=Float.parseFloat(st.nextToken());
					float cpy0=Float.parseFloat(st.nextToken());
					float cpx1=Float.parseFloat(st.nextToken());
					float cpy1=Float.parseFloat(st.nextToken());
					float x1=Float.parseFloat(st.nextToken());
					float y1=Float.parseFloat(st.nextToken());
					gp.curveTo(cpx0,cpy0,cpx1,cpy1,x1,y1);
				}
				else if (s.charAt(0)=='Q') { // quadto
					float cpx0=Float.parseFloat(st.nextToken());
					float cpy0=Float.parseFloat(st.nextToken());
					float x1=Float.parseFloat(st.nextToken());
					float y1=Float.parseFloat(st.nextToken());
					gp.quadTo(cpx0,cpy0,x1,y1);
				}
				else if (s.charAt(0)=='X') {
					gp.closePath();
				}
			}
		}
		catch (NumberFormatException e) { e.printStackTrace();  }
		catch (IOException e) { e.printStackTrace(); }
		catch (Exception e) { e.printStackTrace(); }
		// Letters other than M, L, C, Q, X and F are tokenized but otherwise ignored.
		return pathOut; 
	}

	
}
