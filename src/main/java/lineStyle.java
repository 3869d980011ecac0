/*
 * Builds a Swing panel that edits stroke settings: line width, cap style, join style, and dash
 * length and gap. Events from every control go to actionPerformed, focusLost or focusGained. These
 * handlers parse the field text, check it, and write the values into fields of im.da. They then
 * call im.lyrs.setPropertyOnSelected with a property constant so the selected layer takes the
 * change, and request a repaint. The public setDash, setLineThickness, setCap and setJoin methods
 * let other code push values into the panel and into im.da. All of them depend on the fixed order
 * of the button array.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class lineStyle extends JPanel implements ActionListener,
		FocusListener {
	/**
	 * Every handler reads or writes through im (im.da, im.lyrs, im.info), and the constructor
	 * passes it to env.getImage, so it must be non-null from construction on.
	 */
	imprimatur im = null;

	/**
	 * Width, dash length and dash gap fields; each is parsed as a float when Enter is pressed or
	 * focus leaves it.
	 */
	JTextField size, dsize, gsize;

	JPanel capgrp, joingrp;

	JCheckBox dashBox;

	/**
	 * The index order is fixed: 0 round cap, 1 square cap, 2 butt cap, 3 round join, 4 miter join,
	 * 5 bevel join, 6 thicker, 7 thinner. actionPerformed, setCap, setJoin and selectButton all
	 * rely on it.
	 */
	JButton button[] = new JButton[8];

	public lineStyle(imprimatur im) {
		this.im = im;
		// Images:
		button[0] = new JButton(new ImageIcon(env.getImage(im, "ROUND.gif"),
				"CAP_ROUND"));
		button[1] = new JButton(new ImageIcon(env.getImage(im, "SQUARE.gif"),
				"CAP_SQUARE"));
		button[2] = new JButton(new ImageIcon(env.getImage(im, "BUTT.gif"),
				"CAP_BUTT"));
		button[3] = new JButton(new ImageIcon(env.getImage(im, "JROUND.gif"),
				"JOIN_ROUND"));
		button[4] = new JButton(new ImageIcon(env.getImage(im, "MITER.gif"),
				"JOIN_MITER"));
		button[5] = new JButton(new ImageIcon(env.getImage(im, "BEVEL.gif"),
				"JOIN_BEVEL"));
		button[6] = new JButton(new ImageIcon(env.getImage(im, "up.gif"), "up"));
		button[7] = new JButton(new ImageIcon(env.getImage(im, "down.gif"),
				"down"));
		this.setBackground(env.ltGray);
		this.setLayout(new FlowLayout(FlowLayout.CENTER, 3, 3));
		this.setBorder(BorderFactory.createTitledBorder("Line style"));
		JPanel topgrp = new JPanel();
		topgrp.setBackground(env.ltGray);
		topgrp.setBorder(null);
		topgrp.setLayout(env.flowGeneric);
		JPanel arrows = new JPanel();
		arrows.setBackground(env.ltGray);
		arrows.setLayout(env.flowGeneric);
		// up.gif:
		button[6].addActionListener(this);
		button[6].setBorder(null);
		button[6].setBackground(Color.black);
		button[6].setToolTipText("Thicker");
		button[6].setPreferredSize(env.upButDimension);
		arrows.add(button[6]);
		// down.gif
		button[7].addActionListener(this);
		button[7].setBorder(null);
		button[7].setToolTipText("Thinner");
		button[7].setBackground(Color.black);
		arrows.setPreferredSize(env.arrowsDimension);
		arrows.add(button[7]);
		topgrp.add(arrows);
		size = new JTextField(4);
		size.addFocusListener(this);
		size.addActionListener(this);
		size.setBackground(env.ltGray);
		size.setToolTipText("<ENTER> thickness");
		size.setText("1.0");
		topgrp.add(size);
		JComponent sizeLabel = new JLabel(" Size");
		sizeLabel.setForeground(Color.lightGray);
		sizeLabel.setToolTipText("Set line width");
		sizeLabel.setBackground(env.ltGray);
		topgrp.add(sizeLabel);
		JPanel bottomgrp = new JPanel();
		bottomgrp.setBackground(env.ltGray);
		bottomgrp.setBorder(null);
		// Four rows, added in this order: the width controls, the caps, the corners and the dash
		// controls.
		bottomgrp.setLayout(new GridLayout(4, 1, 0, 1));
		bottomgrp.add(topgrp);
		capgrp = new JPanel();
		capgrp.setLayout(env.hGapFlowLay);
		capgrp.setBorder(null);
		capgrp.setBackground(env.ltGray);
		// Round cap (button 0) and miter join (button 4) start highlighted yellow. The constructor
		// writes nothing to im.da, so this highlight is visual only.
		button[0].setBackground(Color.yellow);
		button[0].addActionListener(this);
		button[0].setFocusPainted(false);
		button[0].setToolTipText("Round line cap");
		button[0].setPreferredSize(env.smButDimension);
		capgrp.add(button[0]);
		button[1].setBackground(env.ltGray);
		button[1].setPreferredSize(env.smButDimension);
		button[1].setToolTipText("Extended line cap");
		button[1].addActionListener(this);
		button[1].setFocusPainted(false);
		capgrp.add(button[1]);
		button[2].setBackground(env.ltGray);
		button[2].setPreferredSize(env.smButDimension);
		button[2].setToolTipText("Short line cap");
		button[2].addActionListener(this);
		button[2].setFocusPainted(false);
		capgrp.add(button[2]);
		JComponent capsLabel = new JLabel("Caps");
		capsLabel.setForeground(Color.lightGray);
		capsLabel.setToolTipText("Join style");
		capsLabel.setBackground(env.ltGray);
		capgrp.add(capsLabel);
		bottomgrp.add(capgrp);
		joingrp = new JPanel();
		joingrp.setLayout(env.hGapFlowLay);
		joingrp.setBorder(null);
		joingrp.setBackground(env.ltGray);
		button[3].setBackground(env.ltGray);
		button[3].addActionListener(this);
		button[3].setFocusPainted(false);
		button[3].setToolTipText("Round joint style");
		button[3].setPreferredSize(env.smButDimension);
		joingrp.add(button[3]);
		button[4].setBackground(Color.yellow);
		button[4].setPreferredSize(env.smButDimension);
		button[4].setToolTipText("Square joint style");
		button[4].addActionListener(this);
		button[4].setFocusPainted(false);
		joingrp.add(button[4]);
		button[5].setBackground(env.ltGray);
		button[5].setPreferredSize(env.smButDimension);
		button[5].setToolTipText("Angled-gap joint style");
		button[5].addActionListener(this);
		button[5].setFocusPainted(false);
		joingrp.add(button[5]);
		JComponent cornersLabel = new JLabel("Corners");
		cornersLabel.setForeground(Color.lightGray);
		cornersLabel.setToolTipText("Join style");
		cornersLabel.setBackground(env.ltGray);
		joingrp.add(cornersLabel);
		bottomgrp.add(joingrp);
		JPanel dashgrp = new JPanel();
		dashgrp.setBackground(env.ltGray);
		dashgrp.setBorder(null);
		dashgrp.setLayout(env.hGapFlowLay);
		dsize = new JTextField(3);
		dsize.addFocusListener(this);
		dsize.addActionListener(this);
		dsize.setBackground(env.ltGray);
		dsize.setToolTipText("<ENTER> dash length");
		dsize.setText("10.0");
		dsize.setPreferredSize(new Dimension(30, 18));
		// Both dash fields start disabled and are enabled only while dashing is on, either through
		// the checkbox or setDash(boolean, ...).
		dsize.setEnabled(false);
		dashgrp.add(dsize);
		gsize = new JTextField(3);
		gsize.addFocusListener(this);
		gsize.addActionListener(this);
		gsize.setBackground(env.ltGray);
		gsize.setPreferredSize(new Dimension(30, 18));
		gsize.setToolTipText("<ENTER> gap size");
		gsize.setText("10.0");
		gsize.setEnabled(false);
		dashgrp.add(gsize);
		dashBox = new JCheckBox("Dash");
		dashBox.setForeground(Color.lightGray);
		dashBox.setBorder(null);
		dashBox.setBackground(env.ltGray);
		dashBox.setToolTipText("Dashed line");
		dashBox.setFocusPainted(false);
		dashBox.addActionListener(this);
		dashgrp.add(dashBox);
		bottomgrp.add(dashgrp);
		this.add(bottomgrp);
	}

	/**
	 * Pushes a complete dash state from code. It sets both text fields, im.da, the field enabling
	 * and the checkbox, then notifies the selected layer of DASH_GAP and then DASH. It sends no
	 * DASHED notice and calls no paintShapes; only this panel is laid out and repainted.
	 */
	public void setDash(boolean dashed, float dash, float dashGap) {
		// String concatenation shows the float in Float.toString form, so 10f appears as "10.0".
		dsize.setText("" + dash);
		gsize.setText("" + dashGap);
		im.da.dash = dash;
		im.da.dashGap = dashGap;
		im.da.dashed = dashed;
		gsize.setEnabled(dashed);
		dsize.setEnabled(dashed);
		dashBox.setSelected(dashed);
		im.lyrs.setPropertyOnSelected(env.DASH_GAP);
		im.lyrs.setPropertyOnSelected(env.DASH);
		this.doLayout();
		this.repaint();
	}

	/**
	 * Applies dash length and gap from text. Both must be strictly positive. For example, dash "5"
	 * with gap "0" only sets a status message, and im.da keeps its old values. Text that
	 * Float.valueOf rejects lands in the catch block. The text fields themselves are not rewritten
	 * here.
	 */
	public void setDash(String dash, String dashgap) {
		try {
			float d = Float.valueOf(dash).floatValue();
			float g = Float.valueOf(dashgap).floatValue();
			if ((d <= 0) || (g <= 0)) {
				im.info.setText("Values must be positive numbers");
			} else {
				// The values are stored in im.da before the notifications, because those calls
				// receive only the property constant.
				im.da.dash = d;
				im.da.dashGap = g;
				im.lyrs.setPropertyOnSelected(env.DASH_GAP);
				im.lyrs.setPropertyOnSelected(env.DASH);
				im.da.paintShapes();
			}
		} catch (Exception ef) {
			im.info.setText("Use a number and enter again.");
		}
	}

	/**
	 * Sets the width without range checks, status text, or any change to the selected layer.
	 */
	public void setLineThickness(float f) {
		im.da.lineWidth = f;
		size.setText("" + f);
	}

	/**
	 * Accepts widths from 0 to 1000 inclusive; for example, "1001" only sets a message. A valid
	 * value is applied straight to the selected layer, if any, and repainted, then kept in im.da
	 * for later lines. This method does not send LINE_WIDTH; the arrow handlers do that after
	 * calling it.
	 */
	public void setLineThickness(String line) {
		try {
			float f = Float.valueOf(line).floatValue();
			if (f < 0) {
				im.info.setText("Use a positive line width");
				return;
			} else if (f > 1000) {
				im.info.setText("Maximum line width exceeded");
				return;
			} else {
				im.info.setText("Line thickness set to: " + f);
				iLayer lyr = im.lyrs.getSelected();
				if (lyr != null) {
					lyr.lineWidth = f;
					im.da.paintShapes();
					im.da.repaint();
				}
				im.da.lineWidth = f;
				return;
			}
		} catch (Exception e) {
			im.info.setText("Error setting line width");
			return;
		}
	}

	/**
	 * All three fields register this listener, and both the width and the dash pair are re-applied
	 * whichever field lost focus. When both succeed, the width message stays in the status line; a
	 * dash error replaces it.
	 */
	public void focusLost(FocusEvent e) {
		this.setLineThickness(size.getText());
		this.setDash(dsize.getText(), gsize.getText());
	}

	/**
	 * Shows a hint for the focused field. For the width field, the wording depends on whether a
	 * layer is currently selected.
	 */
	public void focusGained(FocusEvent e) {
		if (e.getSource() == gsize) {
			im.info.setText("Set dash gap");
		} else if (e.getSource() == dsize) {
			im.info.setText("Set dash size");
		} else if (im.lyrs.getSelected() == null) {
			im.info.setText("Set line width for the nextline");
			return;
		} else {
			im.info.setText("Set line width for current selection");
			return;
		}
	}

	/**
	 * Dispatches first on the source's type, then on its identity against the stored components.
	 */
	public void actionPerformed(ActionEvent e) {
		Object ob = e.getSource();
		if (ob instanceof JTextField) {
			if (ob == size) {
				this.setLineThickness(((JTextField) ob).getText());
			} else if (ob == dsize) {
				// Enter in either dash field applies that field's text together with the other
				// field's current text.
				this.setDash(((JTextField) ob).getText(), gsize.getText());
			} else if (ob == gsize) {
				this.setDash(dsize.getText(), ((JTextField) ob).getText());
			}
		} else if (ob instanceof JCheckBox) {
			JCheckBox b = (JCheckBox) ob;
			// im.da.dashed always follows the checkbox. With a layer selected, that layer's own
			// dash and gap go through setDash(String, String), which writes im.da and notifies
			// DASH_GAP and DASH. After that, DASHED is sent. The text fields keep their current
			// text.
			im.da.dashed = b.isSelected();
			iLayer lyr = im.lyrs.getSelected();
			if (lyr != null) {
				lyr.dashed = im.da.dashed;
				this.setDash("" + lyr.dash, "" + lyr.dashGap);
				im.da.dashGap = lyr.dashGap;
				im.da.dash = lyr.dash;
				im.lyrs.setPropertyOnSelected(env.DASHED);
				im.da.paintShapes();
			}
			// Field enabling follows the checkbox whether or not a layer is selected.
			gsize.setEnabled(im.da.dashed);
			dsize.setEnabled(im.da.dashed);
			doLayout();
		} else if (ob instanceof JButton) {
			JButton click = (JButton) ob;
			if (click == button[0]) {
				this.setCap(BasicStroke.CAP_ROUND, click);
			} else if (click == button[1]) {
				this.setCap(BasicStroke.CAP_SQUARE, click);
			} else if (click == button[2]) {
				this.setCap(BasicStroke.CAP_BUTT, click);
			} else if (click == button[3]) {
				this.setJoin(BasicStroke.JOIN_ROUND, click);
			} else if (click == button[4]) {
				this.setJoin(BasicStroke.JOIN_MITER, click);
			} else if (click == button[5]) {
				this.setJoin(BasicStroke.JOIN_BEVEL, click);
			} else if (click == button[6]) {
				// Adds 1 only when the value is below 500, so 499.5 becomes 500.5 while 500 stays
				// 500. The result then goes through setLineThickness for checking and the layer
				// update, and LINE_WIDTH is sent.
				try {
					float f = Float.valueOf(size.getText()).floatValue();
					if (f < 500)
						f += 1;
					size.setText("" + f);
					this.setLineThickness("" + f);
					im.lyrs.setPropertyOnSelected(env.LINE_WIDTH);
				} catch (Exception ex) {
					// A parse failure only prints to standard output; the status line is unchanged
					// and paintShapes still runs below.
					System.out.println("bad line size (up)");
				}
			} else if (click == button[7]) {
				try {
					// Subtracts 1 when the value is positive and clamps the result at 0. For
					// example, 0.4 becomes -0.6, then 0.
					float f = Float.valueOf(size.getText()).floatValue();
					if (f > 0)
						f -= 1;
					if (f < 0)
						f = 0;
					size.setText("" + f);
					this.setLineThickness("" + f);
					im.lyrs.setPropertyOnSelected(env.LINE_WIDTH);
				} catch (Exception ex) {
					System.out.println("bad line size (down)");
				}
			}
			// Runs after every button click, including the cap and join buttons.
			im.da.paintShapes();
		}
	}

	/**
	 * Maps a cap constant to its button. Any other value is ignored without a message.
	 */
	public void setCap(int cap) {
		if (cap == BasicStroke.CAP_ROUND) {
			setCap(cap, button[0]);
		} else if (cap == BasicStroke.CAP_SQUARE) {
			setCap(cap, button[1]);
		} else if (cap == BasicStroke.CAP_BUTT) {
			setCap(cap, button[2]);
		}
	}

	/**
	 * Rejects anything but the three BasicStroke cap constants. It stores the cap before sending
	 * CAP, then highlights b. b is not checked against cap, so callers must pass the matching
	 * button.
	 */
	public void setCap(int cap, JButton b) {
		if ((cap != BasicStroke.CAP_ROUND) && (cap != BasicStroke.CAP_SQUARE)
				&& (cap != BasicStroke.CAP_BUTT)) {
			return;
		}
		im.da.cap = cap;
		im.lyrs.setPropertyOnSelected(env.CAP);
		selectButton(b);
	}

	/**
	 * Maps a join constant to button 3, 4 or 5; other values do nothing.
	 */
	public void setJoin(int join) {
		if (join == BasicStroke.JOIN_ROUND) {
			setJoin(join, button[3]);
		} else if (join == BasicStroke.JOIN_MITER) {
			setJoin(join, button[4]);
		} else if (join == BasicStroke.JOIN_BEVEL) {
			setJoin(join, button[5]);
		}
	}

	/**
	 * Works like setCap(int, JButton): it checks the join, stores it before sending JOIN, then
	 * highlights b.
	 */
	public void setJoin(int join, JButton b) {
		if ((join != BasicStroke.JOIN_ROUND) && (join != BasicStroke.JOIN_MITER)
				&& (join != BasicStroke.JOIN_BEVEL)) {
			return;
		}
		im.da.join = join;
		im.lyrs.setPropertyOnSelected(env.JOIN);
		selectButton(b);
	}

	/**
	 * Paints b yellow and the other two buttons in its group (0–2 or 3–5) white, leaving the other
	 * group alone. Buttons 6 and 7, or any other button, change nothing.
	 */
	public void selectButton(JButton b) {
		if (b == button[0]) {
			b.setBackground(Color.yellow);
			button[1].setBackground(Color.white);
			button[2].setBackground(Color.white);
		} else if (b == button[1]) {
			button[0].setBackground(Color.white);
			b.setBackground(Color.yellow);
			button[2].setBackground(Color.white);
		} else if (b == button[2]) {
			button[0].setBackground(Color.white);
			button[1].setBackground(Color.white);
			b.setBackground(Color.yellow);
		} else if (b == button[3]) {
			b.setBackground(Color.yellow);
			button[4].setBackground(Color.white);
			button[5].setBackground(Color.white);
		} else if (b == button[4]) {
			button[3].setBackground(Color.white);
			b.setBackground(Color.yellow);
			button[5].setBackground(Color.white);
		} else if (b == button[5]) {
			button[3].setBackground(Color.white);
			button[4].setBackground(Color.white);
			b.setBackground(Color.yellow);
		}
	}
}
