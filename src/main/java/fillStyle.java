/*
 * Shows four radio buttons in a titled 2 by 2 grid for choosing how shapes are filled. Each choice
 * is stored in im.da.fill, applied to the selected layers, and followed by repaints. A button's
 * index equals its env fill code, so setFill can select button[i] directly. The Image choice needs
 * env.IMGCNT above zero. Otherwise it keeps the current fill, shows a message and opens an upload
 * page; when an image exists, it opens a new chooser window.
 */
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class fillStyle extends JPanel implements ActionListener {
	/**
	 * Set by the constructor; every handler and setFill dereference it.
	 */
	imprimatur im=null;
	String[] styles = { "Image", "None", "Pattern", "Color" };
	JRadioButton[] button = { new JRadioButton(styles[0]), new JRadioButton(styles[1]), new JRadioButton(styles[2]), new JRadioButton(styles[3])};
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() instanceof JRadioButton) {
			// Choices are told apart by their first letter, which is distinct for all four labels,
			// so renaming a label to a new initial changes the dispatch.
			char a = ((JRadioButton)e.getSource()).getText().charAt(0);
			if (a=='N') {// none
				setFill(env.NONE);
			}
			else if (a=='C') { // color
				setFill(env.COLOR);
			}
			else if (a=='P') { // pattern
				setFill(env.PATTERN);
			}
			else if (a=='I') { // image
				// Calling setFill with the current fill selects that fill's button again, which
				// undoes the click on Image, and reapplies the current fill to the selected
				// layers.
				if (env.IMGCNT==0) {
					// no image uploaded yet: keep the current fill
					setFill(im.da.fill);
					JOptionPane.showMessageDialog(null,
						    "Please upload an image first. See File->Import.",
						    "",
						    JOptionPane.INFORMATION_MESSAGE,env.logo);
					im.popup(env.baseURL + "docs/uploadPop.php");
				}
				else {
					setFill(env.IMAGE);
					// A new chooser frame is built on every click, and disposed when it closes.
					JFrame frame = new JFrame("Image chooser");
				    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				    JComponent newContentPane = new imageDialog(im);
				    newContentPane.setOpaque(true); //content panes must be opaque
				    frame.setContentPane(newContentPane);
				    frame.move(50,50);
				    //Display the window.
				    frame.pack();
				    frame.setVisible(true);
				}
			}
		}
	}
	
	public fillStyle(imprimatur ima) {
		im=ima;
		this.setBackground(env.ltGray);
		this.setBorder(BorderFactory.createTitledBorder("Fill style"));
		setLayout(new GridLayout(2,2));
		ButtonGroup group = new ButtonGroup();
		for (int i=0;i!=button.length;i++) {
			button[i].setActionCommand(styles[i]);
			button[i].setSelected(false);
			button[i].setBackground(env.ltGray);
			// Tooltips are matched by comparing the loop index with the env fill codes.
			if (i==env.NONE) button[i].setToolTipText("Line only");
			else if (i==env.COLOR) button[i].setToolTipText("Fill with color");
			else if (i==env.IMAGE) button[i].setToolTipText("Fill a bitmap image");
			else if (i==env.PATTERN) button[i].setToolTipText("Fill with a pattern");
			button[i].setFocusPainted(false);
			button[i].addActionListener(this);
			add(button[i]);
			group.add(button[i]);
		}
		// default
		button[env.COLOR].setSelected(true);
	}
	

	/**
	 * setSelected on a radio button does not fire an ActionEvent, so this does not reenter
	 * actionPerformed. The order is: select the button, store the code, apply it to the selected
	 * layers, then repaint.
	 */
	public void setFill(int i) {
		button[i].setSelected(true);
		im.da.fill = i;
		im.lyrs.setPropertyOnSelected((byte) i);
		im.cf.repaint();
		im.da.paintShapes();
	}
	
	/**
	 * Loads a layer's fill settings into im.da without repainting or touching other layers. The
	 * current imgURL is kept when the layer has none.
	 */
	public void setFill(int i, iLayer theLayer) {
		button[i].setSelected(true);
		im.da.fill = i;
		if (theLayer.imgURL!=null) im.da.imgURL=theLayer.imgURL;
		im.da.fillColor = theLayer.fillColor;
		im.da.lineColor = theLayer.lineColor;
		if (theLayer!=null) theLayer.fill = i;
	}
	
}
