/*
 * Builds the text font panel: up and down arrows with a size field, bold, plain and italic
 * buttons, and a font-name drop-down. Each control writes into im.da.text (size, style, fontNum)
 * through setSize, setStyle and setFont, which check ranges, and then asks im.lyrs to apply one
 * property to the selected layer. updateFontStyles works the other way, loading a layer's font
 * back into im.da.text and the controls, and neuterAction stops the drop-down from sending that
 * change back. updateText rebuilds a text layer's glyph outline from its label and font.
 */
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Font controls for text. Each change is written to im.da.text and then pushed to the selected
 * layer with setPropertyOnSelected: FONT_SIZE after a size change, FONT_FACE after a font change,
 * FONT_STYLE after a style button.
 */
public class fontStyle extends JPanel implements ActionListener, FocusListener {
	imprimatur im=null;
	JTextField size=null;
	/**
	 * The order sets the index stored as fontNum: 0 sansserif, 1 serif, 2 Courier. getFontIndex
	 * and updateFontStyles use the same numbering.
	 */
	String[] names = {"sansserif", "serif", "Courier"};
	JComboBox jcb=null;
	/**
	 * Index 0 is bold, 1 plain, 2 italic, 3 the up arrow and 4 the down arrow; setStyle highlights
	 * only 0 to 2.
	 */
	JButton[] button = new JButton[5];
	/**
	 * True only while updateFontStyles sets the drop-down, so the action event that call fires
	 * does not push FONT_FACE.
	 */
	boolean neuterAction=false;

    public fontStyle(imprimatur im) {
		this.im=im;
		setBackground(env.ltGray);
		setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		setBorder(BorderFactory.createTitledBorder("Font style"));
		button[0]=new JButton(new ImageIcon(env.getImage(im, "bold.gif"), "bold"));
		button[1]=new JButton(new ImageIcon(env.getImage(im, "plain.gif"), "plain"));
		button[2]=new JButton(new ImageIcon(env.getImage(im, "italic.gif"), "italic"));
		button[3]=new JButton(new ImageIcon(env.getImage(im, "up.gif"), "up"));
		button[4]=new JButton(new ImageIcon(env.getImage(im, "down.gif"), "down"));

		JPanel p1=new JPanel(); p1.setBorder(null); p1.setLayout(new BoxLayout(p1, BoxLayout.Y_AXIS)); 
		JPanel p2=new JPanel();
		p2.setBackground(env.ltGray);
		p2.setLayout(env.flowGeneric);

		//PLUS/MINUS FOR FONT SIZE--------------------------------------------------------------------------
		JPanel apan=new JPanel();
		apan.setLayout(env.flowGeneric);
		button[3].addActionListener(this);
		button[3].setBorder(null);
		button[3].setPreferredSize(env.upButDimension);
		button[3].setBackground(Color.black);
		button[3].setToolTipText("Thicker");
		apan.add(button[3]);

		button[4].addActionListener(this);
		button[4].setBorder(null);
		button[4].setToolTipText("Thinner");
		button[4].setBackground(Color.black);
		apan.setPreferredSize(env.arrowsDimension); 
		apan.add(button[4]);
		p2.add(apan);

		////FONT SIZE TEXTFIELD--------------------------------------------
		size=new JTextField(3);
		// This is only the starting text; im.da.text.size is not set from it here.
		size.setText("48");
		size.setBackground(env.ltGray); 
		size.addActionListener(this);
		size.addFocusListener(this);
		p2.add(size); 

		JLabel lab2=new JLabel(" Size");
		lab2.setForeground(Color.lightGray);
		p2.add(lab2);
		p1.add(p2);

		///////STYLE BUTTONS ----------------------------------------------------------------
		JPanel p3=new JPanel();
		p3.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 2));
		p3.setBackground(env.ltGray);

        button[0].setPreferredSize(env.patternDimension);
		button[0].addActionListener(this);
		button[0].setFocusPainted(false);
		button[0].setToolTipText("Bold text");
		button[0].setBackground(env.ltGray);
		p3.add(button[0]);

        button[1].setPreferredSize(env.patternDimension);
		button[1].addActionListener(this);
		button[1].setFocusPainted(false);
		button[1].setToolTipText("Plain text");
		button[1].setBackground(env.ltGray);
		p3.add(button[1]);

        button[2].setPreferredSize(env.patternDimension);
		button[2].setFocusPainted(false);
		button[2].addActionListener(this);
		button[2].setToolTipText("Italic text");
		button[2].setBackground(env.ltGray);
		p3.add(button[2]);
		p1.add(p3);

		//FONT NAMES DROP DOWN ----------------------------------------
		jcb=new JComboBox(names);
		jcb.addActionListener(this);
		jcb.setSelectedIndex(im.da.text.fontNum);
		jcb.setBackground(env.ltGray);

		p1.add(jcb);
		add(p1);
	}
	/////////////////////////////////////////////////////////////////////////
	///// SECTION: Listeners
	public void focusLost(FocusEvent ev) {
		Object source=ev.getSource();

		if (source instanceof JTextField) {
			// Same parse-and-push as pressing Enter in actionPerformed, so leaving the field also
			// applies the typed size.
			if (source==size) {
				try {
			      setSize(Integer.parseInt(size.getText()));
				} catch (Exception e) {
					im.info.setText("Bad font size");
				}
				im.lyrs.setPropertyOnSelected(env.FONT_SIZE);
			}
		}
	}

	public void focusGained(FocusEvent ev) {}

	public void actionPerformed(ActionEvent ev) {
		Object source=ev.getSource();

		if (source instanceof JTextField) {
			if (source==size) {
				try {
			      setSize(Integer.parseInt(size.getText()));
				} catch (Exception e) {
					im.info.setText("Bad font size");
				}
				im.lyrs.setPropertyOnSelected(env.FONT_SIZE);
			}
		} else if (source instanceof JComboBox) {
			int selection=((JComboBox)source).getSelectedIndex();
			// The index is read before the guard but is used only when the change came from the
			// user.
			if (neuterAction==false) {
				setFont(selection);
				im.lyrs.setPropertyOnSelected(env.FONT_FACE);
			}
		} else if (source instanceof JButton) {
			// Steps from the field's text, not from im.da.text.size. The field then shows the size
			// kept, so at 999 the up arrow leaves 999.
			if (source==button[4]) { //-- smaller
				// Stepping down from 0 gives -1, which setSize rejects, so the size stays 0.
				int size0=Integer.parseInt(size.getText());
				size0--;
				setSize(size0);
				size.setText(""+im.da.text.size);
				im.lyrs.setPropertyOnSelected(env.FONT_SIZE);
			} else if (source==button[3]) { //-- bigger
				int size0=Integer.parseInt(size.getText());
				size0++;
				setSize(size0);
				size.setText(""+im.da.text.size);
				im.lyrs.setPropertyOnSelected(env.FONT_SIZE);
			} else if (source==button[0] ) { //-- bold
				// Style values follow java.awt.Font: 0 plain, 1 bold, 2 italic, 3 both. Bold turns
				// italic (2) into both (3), turns both back into italic, and otherwise gives 1, so
				// pressing bold on bold text keeps it bold.
				if (im.da.text.style==2) {
					setStyle(3);
				} else if (im.da.text.style==3) {
					setStyle(2);
				} else {
					setStyle(1);
				}
			} else if (source==button[2] ) { //-- italic
				// Italic mirrors bold: 1 becomes 3, 3 becomes 1, and 0 or 2 becomes 2.
				if (im.da.text.style==1) {
					setStyle(3);
				} else if (im.da.text.style==3) {
					setStyle(1);
				} else {
					setStyle(2);
				}
			} else if (source==button[1]) { 
				setStyle(0);
			}
			// Runs for every button, so the size arrows send FONT_SIZE and then FONT_STYLE.
			im.lyrs.setPropertyOnSelected(env.FONT_STYLE);
		}
	}

	/**
	 * Only text layers (type env.TEXT) with an open point array are rebuilt. The new glyph path keeps the
	 * old box's left edge and bottom. For example, an old box at x=10, y=20, height 30 and new
	 * path bounds at x=2 with bottom 5 give a shift of (8, 45).
	 */
	public void updateText(iLayer lyr) {
		if (lyr==null) return;
		if (lyr.type!=env.TEXT) return;

		if (lyr.ptArr!=null && !lyr.ptArr.isClosed()) {
			Rectangle bb=lyr.gp.getBounds();
			int ox=bb.x; 
			int oy=bb.y;
			String str=lyr.lbl.getText();

			// The drawing buffer's graphics are used only to measure glyphs in getStringPath, and
			// they are released right away.
			Graphics2D gg=(Graphics2D)im.da.buf.getGraphics();
			GeneralPath gp=im.da.getStringPath(str, lyr.font, gg);
			gg.dispose();
			Rectangle gpBB=gp.getBounds(); 
			int gpY=gpBB.y+gpBB.height; 
			AffineTransform translate = new AffineTransform();
			translate.translate(ox-gpBB.x, oy+bb.height-gpY);
			gp.transform(translate);

			lyr.gp=gp;
			// The points are rebuilt from the moved path so that they match its new outline.
			lyr.ptArr=im.da.text.getPts(lyr.gp);

			Rectangle tbb=lyr.gp.getBounds();
			// The box is shifted right by the new path's own left offset before it is passed on as
			// the layer's bounding box.
			tbb.translate(gpBB.x,0);
			im.da.move.updateBoundingBox(lyr, tbb);
		}
		// Repaints for every text layer, including one whose point array is closed and was not
		// rebuilt.
		im.da.paintShapes();
	}

	public void updateFontStyles(iLayer lyr) {
		if (lyr.font==null) return;
		String fam=lyr.font.getFamily();
		// Families shorter than five characters are reported and skipped without touching any
		// control.
		if (fam==null || fam.length()<5) { 
			System.out.println("family short :"+fam);
			return;
		}

		String nam=lyr.font.getName();

		// Logical names and the names Helvetica, TimesRoman and Courier map to drop-down indices;
		// any other name keeps the previous fontNum.
		if (nam.equals("serif")) im.da.text.fontNum=1;
		else if (nam.equals("sansserif")) im.da.text.fontNum=0;
		else if (nam.equals("fixed")) im.da.text.fontNum=2;
		else if (nam.equals("TimesRoman")) { System.out.println("chose times 1"); im.da.text.fontNum=1;}
		else if (nam.equals("Helvetica")) { System.out.println("chose helvetica 1"); im.da.text.fontNum=0;}
		else if (nam.equals("Courier")) { System.out.println("chose courier 1"); im.da.text.fontNum=2;}

		im.da.font=lyr.font;
		im.da.text.style = lyr.font.getStyle();
		im.da.text.size=lyr.font.getSize();
		// The field shows the layer's size, so later arrow steps start from it.
		size.setText(Integer.toString(im.da.text.size));
		setStyle(im.da.text.style);

		neuterAction=true;
		jcb.setSelectedIndex(im.da.text.fontNum);
		neuterAction=false;
	}

	public void setFont(int which) {
	    // Out-of-range indices are ignored, so -1 from a combo with no selection keeps the current
	    // fontNum.
	    if (which>=0 && which < names.length) im.da.text.fontNum=which;
	}
	
	public void setSize(int size0) {
		// Accepts 0 to 999; 1000 or -1 leave the size as it was.
		if (size0<0 || size0>=1000) return;
	     im.da.text.size=size0;
	}

	/**
	 * Any value other than 1, 2 or 3 is treated as plain and stored as 0.
	 */
	public void setStyle(int which) {
		if (which==3) {
			im.da.text.style=3; //both
			selectButton(button[0]);
			deselectButton(button[1]);
			selectButton(button[2]);
		} else if (which==2) {
			im.da.text.style=2; //italic
			deselectButton(button[0]);
			deselectButton(button[1]);
			selectButton(button[2]);
		} else if (which==1) {
			im.da.text.style=1; //bold
			selectButton(button[0]);
			deselectButton(button[1]);
			deselectButton(button[2]);
		} else {
			im.da.text.style=0; //plain
			deselectButton(button[0]);
			selectButton(button[1]);
			deselectButton(button[2]);
		}
	}

	public int getFontIndex(Font f) {
		String name=f.getFontName();
		// sansserif is tested before serif because its name contains "serif". Names that match
		// none of the tests fall through to 2.
		if (name.indexOf("sansserif")>=0) return 0;
		else if (name.indexOf("serif")>=0) return 1;
		else if (name.indexOf("Courier")>=0) return 2;
		else if (name.indexOf("Helvetica")>=0) return 0;
		else if (name.indexOf("Times")>=0) return 1;
		else if (name.indexOf("fixed")>=0) return 2;
		return 2;
	}

	public void selectButton(JButton but) {
	    // Yellow marks a chosen style and white an unchosen one.
	    but.setBackground(Color.yellow);
		but.repaint();
	}

	public void deselectButton(JButton but) {
	    but.setBackground(Color.white);
		but.repaint();
	}
}
