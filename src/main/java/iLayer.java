/*
 * One row in the layers list, holding a drawn shape's state together with its controls: select and
 * hide buttons on the left, an editable label in the centre and a lock button on the right, all
 * reporting to im.lyrs. The constructor copies the current drawing settings from im.da (colours,
 * width, fill, pattern, cap, join, dash and image URL), so each layer keeps the settings in force
 * when it was made. The outline is set later through addPath. The Scrollable methods let the row
 * scroll sideways while it fills the viewport height.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Scrollable;

public class iLayer extends JPanel implements Scrollable {
    imprimatur im=null;

    /**
     * The outline drawn for this layer. It is null until addPath, and fontStyle.updateText
     * replaces it for text layers.
     */
    GeneralPath gp=null;
    PtArr ptArr=null;
    JTextField lbl=null;
    JButton lock=null;
    JButton selectBut=null;

	Color fillColor=null;
	Color lineColor=null;
	Font font=null;
	URL imgURL=null;
	/**
	 * type starts as env.SHAPE, and the text code acts on a layer only when type is env.TEXT.
	 */
	int cap, type=env.SHAPE, join, fill, patNum, rotation=0, id;
	float dash, dashGap, lineWidth;

	boolean selected=false, dashed=false, visible=true, locked=false;

	public iLayer(imprimatur im, String path_name) {
		imgURL=im.da.imgURL;
		setLayout(new BorderLayout());
		this.im=im;
        fillColor = im.da.fillColor;
        lineColor = im.da.lineColor;
		lineWidth  = im.da.lineWidth;
		fill=im.da.fill;
		patNum=im.da.patNum;
		cap=im.da.cap;
		join=im.da.join;
		dashed=im.da.dashed;
		dash=im.da.dash;
		dashGap=im.da.dashGap;
		resize(env.LAYER_WID, env.LAYER_HT);

		//-- Label ------------
		lbl = new JTextField(15); 
		// The label holds the layer name; for text layers it is also the string that
		// fontStyle.updateText turns into glyphs.
		lbl.setText(path_name); 
		lbl.setEditable(true); 
		lbl.setEnabled(true);
		lbl.setToolTipText("Label");
		
		lbl.addActionListener(im.lyrs);
		lbl.setMargin(env.insets);
		lbl.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		lbl.addFocusListener(im.lyrs);
		lbl.setBackground(Color.white);

		JPanel p=new JPanel();
		p.setBorder(null);
		p.setLayout(env.flowGeneric);

		//-- select set button
		selectBut=new JButton(env.selectTab); 
		selectBut.setFocusPainted(false); 
		selectBut.setToolTipText("Select"); 
		selectBut.setMargin(env.insets); 
		selectBut.setBackground(Color.white); 
		selectBut.setBorder(null); 
		selectBut.addActionListener(im.lyrs); 
		selectBut.setPreferredSize(env.smButDimension); 
		p.add(selectBut); 

		//-- hide button
		JButton hide=new JButton(env.eye); 
		hide.setFocusPainted(false); 
		hide.setMargin(env.insets); 
		hide.addActionListener(im.lyrs); 
		hide.setToolTipText("Hide"); 
		hide.setBackground(Color.white); 
		hide.setBorder(null); 
		hide.setPreferredSize(env.smButDimension); 
		p.add(hide); 
		add(p, "West");
		lbl.setPreferredSize(new Dimension(50, 17));
		lbl.addActionListener(im.lyrs);
		add(lbl, "Center");

		//-- lock button
		p= new JPanel();
		lock=new JButton(env.unlocked); 
		lock.setPreferredSize(env.smButDimension); 
		lock.setFocusPainted(false); 
		lock.setMargin(new Insets(0,0,0,0)); 
		lock.setBackground(Color.white); 
		lock.setBorder(null);
		lock.addActionListener(im.lyrs); 
		lock.setToolTipText("Lock");
		p.setBorder(null); 
		p.add(lock); 
		p.setLayout(env.flowGeneric); 
		add(p, "East");
		setPreferredSize(new Dimension(138,18));
	}

	//---- Scrollable -------
	public int getScrollableBlockIncrement(Rectangle visibleRect,
									   int orientation,
									   int direction) {
		// A block step is a tenth of this row's size; for a 138-wide row it is 13 horizontally.
		if (orientation ==javax.swing.SwingConstants.VERTICAL)
			   return getSize().height/10;
		else 
			   return getSize().width/10;
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, 
					  int orientation,  int direction) {
		if (orientation==javax.swing.SwingConstants.VERTICAL)
		   return 5;
		// A horizontal step is a hundredth of the width but never less than 1, so a 138-wide row
		// steps by 1.
		return Math.max(1, getWidth()/100);
	}

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public boolean getScrollableTracksViewportHeight() {
		// Height follows the viewport but width does not, so a narrow viewport scrolls sideways.
		return true;
	}

	public boolean getScrollableTracksViewportWidth() {
		return false;
	}
	//-------------------

	public void addPath(GeneralPath gp) {
		 this.gp=gp;
	}
}
