/*
 * A Swing panel of buttons that change the layers held in im.lyrs. actionPerformed reads each
 * click's icon string and calls one of the reorder, rotate, flip or delete methods. Reordering
 * edits the im.lyrs.layer vector, and refresh() then rebuilds the layer list's children in that
 * order. Rotate and flip transform the shapes of the selected, unlocked, visible layers about one
 * shared centre. They then reset im.da.move's container and startRect to the new bounds and
 * repaint through im.da.paintShapes().
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class layerControl extends JPanel implements ActionListener
{
	/**
	 * Owner whose lyrs (layer list) and da (drawing area) every action reads and changes.
	 */
	imprimatur im=null;
	public layerControl(imprimatur im)
	{
		this.im=im;
		JButton but;
		JPanel p=new JPanel();
		//up and down
		p.setLayout(env.flowGeneric);

		// The ImageIcon description ("up", "down", "trash") is what actionPerformed matches on, so
		// it must stay in step with the strings there.
		but=new JButton(new ImageIcon(env.getImage(im,"up.gif"),"up"));
		but.addActionListener(this);
	 	but.setPreferredSize(env.upButDimension);
	 	but.setBorder(null);
	 	but.setBackground(Color.black);
	 	but.setToolTipText("Bring selected layer forward");
	 	p.add(but);

		but=new JButton(new ImageIcon(env.getImage(im,"down.gif"),"down"));
	 	but.addActionListener(this);
	 	but.setBorder(null);
	 	but.setToolTipText("Send selected layer back");
 		but.setBackground(Color.black);
	 	p.setPreferredSize(env.arrowsDimension);
	 	p.add(but);
	 	add(p);

	 	//delete
		but=new JButton(new ImageIcon(env.getImage(im,"trash.gif"),"trash"));
		but.addActionListener(this);
		but.setToolTipText("Delete selected layer");
		but.setBorder(null);
		but.setFocusPainted(false);
		but.setPreferredSize(new Dimension(22,22));
		but.setBackground(env.ltGray);
		add(but);


		setBorder(BorderFactory.createTitledBorder("Layer control"));
		setBackground(env.ltGray);
		setLayout(new FlowLayout(FlowLayout.CENTER,10,0));

		p=new JPanel();
		p.setLayout(env.hGapFlowLay);
		p.setBackground(env.ltGray);
		p.setPreferredSize(new Dimension(63,19));
		p.setBorder(null);
		but=new JButton(env.rotate);
	 	but.addActionListener(this);
	 	but.setToolTipText("Rotate selected layer(s)");
	 	but.setBackground(Color.white);
	 	but.setFocusPainted(false);
		but.setPreferredSize(new Dimension(19,19));
	 	p.add(but);

	 	but=new JButton(env.hflip);
	 	but.addActionListener(this);
	 	but.setToolTipText("Flip with horizontal axis");
	 	but.setBackground(Color.white);
	 	but.setFocusPainted(false);
		but.setPreferredSize(new Dimension(19,19));
	 	p.add(but);

	 	but=new JButton(env.vflip);
	 	but.addActionListener(this);
	 	but.setToolTipText("Flip with vertical axis");
	 	but.setBackground(Color.white);
	 	but.setFocusPainted(false);
		but.setPreferredSize(new Dimension(19,19));
	 	p.add(but);
	 	add(p);

	}

	public void actionPerformed(ActionEvent ae)
	{
		JButton but=(JButton)ae.getSource();
		// ImageIcon.toString returns the icon's description, so the buttons are told apart by that
		// text and not by the button object.
		String command=but.getIcon().toString();


		if (command.equals("up"))
			moveSelectedUp();
		else
		if (command.equals("down"))
			moveSelectedDown();
		else
		if (command.equals("rotate"))
			rotateSelected();
		else
		if (command.equals("hflip"))
			flipSelected(false);
		else
		if (command.equals("vflip"))
			flipSelected(true);
		else
			im.lyrs.removeSelected();
	}

	public void refresh()
	{
		// The children are cleared and added back in vector order, so the panel shows the order
		// moveSelectedUp/Down just set.
		im.lyrs.removeAll();
		Object lays[]=im.lyrs.layer.toArray();
		for (int i=0; i<lays.length; i++)
		{
			im.lyrs.add((iLayer)lays[i]);
		}
		im.lyrs.doLayout();
		im.lyrs.repaint();

		// Repaints the shapes too, so they redraw in the new stacking order.
		im.da.paintShapes();
	}



	/**
	 * The bounds, as they are now, of the layers that rotate and flip turn: selected, unlocked and
	 * visible. Null when there are none.
	 */
	Rectangle selectedBounds()
	{
		Rectangle rect=null;
		Object lays[]=im.lyrs.layer.toArray();
		for (int i=0; i<lays.length; i++)
		{
			iLayer il=(iLayer)lays[i];
			if (il.locked || !il.visible || !il.selected)
				continue;
			rect= rect==null ? il.gp.getBounds() : rect.union(il.gp.getBounds());
		}
		return rect;
	}

	public void flipSelected(boolean vertical)
	{
		iLayer l=im.lyrs.getSelected();

		if (l==null)
		{
			JOptionPane.showMessageDialog(null,
				"Please select a layer first","",JOptionPane.WARNING_MESSAGE);
			return;
		}

		Object lays[]=im.lyrs.layer.toArray();
		int centreX, centreY;
		// Bounds are taken once, before any layer moves, so every layer flips about the same
		// centre and the group keeps its layout.
		Rectangle rect=selectedBounds();
		boolean first=true;

		for (int i=0; i<lays.length; i++)
		{
			iLayer il=(iLayer)lays[i];

			if (il.locked || !il.visible || !il.selected)
				continue;

			// A text layer stops the loop; layers already flipped stay flipped and later ones
			// are skipped.
			if (il.type==env.TEXT)
			{
				JOptionPane.showMessageDialog(null,
					"Text cannot be flipped in this version","",JOptionPane.WARNING_MESSAGE);
				break;
			}

			// The centre uses integer halving, e.g. x=10 and width=31 give 10+15=25.
			centreX=rect.x+(rect.width>>1);
			centreY=rect.y+(rect.height>>1);

			AffineTransform af=new AffineTransform();

			//move figure to origin (reverse for flip)
			af.translate(-centreX,-centreY);
			il.gp.transform(af);

			//flip
			af=new AffineTransform();
			// With vertical set, x is negated, which mirrors the shape across the vertical line
			// through the centre, as the tooltip says.
			if (vertical)
				af.scale(-1,1);
			else
				af.scale(1,-1);
			il.gp.transform(af);

			//return back
			af=new AffineTransform();
			af.translate(centreX,centreY);
			il.gp.transform(af);

			//update the selection bounds
			if (first || im.da.move.container==null)
			{
				first=false;
				im.da.move.container=il.gp.getBounds();

				// startRect is a separate Rectangle, so later changes to container don't move it.
				im.da.move.startRect=
				new Rectangle(im.da.move.container.x,im.da.move.container.y,
										 im.da.move.container.width, im.da.move.container.height);
			}
			else
		  {
		  	im.da.move.container=im.da.move.container.union(il.gp.getBounds());

				im.da.move.startRect=
					new Rectangle(im.da.move.container.x,im.da.move.container.y,
										 im.da.move.container.width, im.da.move.container.height);


			}
		}
	  im.da.paintShapes();
	}


	public void rotateSelected()
	{
		iLayer l=im.lyrs.getSelected();

		if (l==null)
		{
			JOptionPane.showMessageDialog(null,
				"Please select a layer first","",JOptionPane.WARNING_MESSAGE);
			return;
		}

		Object lays[]=im.lyrs.layer.toArray();
		int centreX, centreY;
		Rectangle rect=selectedBounds();
		boolean first=true;

		for (int i=0; i<lays.length; i++)
		{
			iLayer il=(iLayer)lays[i];

			if (il.locked || !il.visible || !il.selected)
				continue;

			if (il.type==env.TEXT)
			{
				JOptionPane.showMessageDialog(null,
					"Text cannot be rotated in this version","",JOptionPane.WARNING_MESSAGE);
				break;
			}

			centreX=rect.x+(rect.width>>1);
			centreY=rect.y+(rect.height>>1);

			AffineTransform af=new AffineTransform();
			// Turns by minus 15 degrees about the shared centre; with y growing downward in
			// Java2D, this turns the shape counterclockwise on screen.
			af.rotate(-15*Math.PI/180,centreX,centreY);
			il.gp.transform(af);
			if (first || im.da.move.container==null)
			{
				first=false;
				im.da.move.container=il.gp.getBounds();

				im.da.move.startRect=
				new Rectangle(im.da.move.container.x,im.da.move.container.y,
										 im.da.move.container.width, im.da.move.container.height);
			}
			else
		  {
		  	im.da.move.container=im.da.move.container.union(il.gp.getBounds());

				im.da.move.startRect=
					new Rectangle(im.da.move.container.x,im.da.move.container.y,
										 im.da.move.container.width, im.da.move.container.height);


			}
		}
	  im.da.paintShapes();
	}



	public void moveSelectedUp()
	{

		iLayer l=im.lyrs.getSelected();

		if (l==null)
		{
			JOptionPane.showMessageDialog(null,
				"Please select a layer first","",JOptionPane.WARNING_MESSAGE);
			return;
		}

		// unless already the top layer, move it one place up
		if (l!=im.lyrs.layer.firstElement())
		{
			int top=im.lyrs.layer.indexOf(l);
		  im.lyrs.layer.remove(top);
		  // Removing first and then inserting at top-1 swaps the layer with the one above it, e.g.
		  // index 2 moves to index 1.
		  im.lyrs.layer.insertElementAt(l, top-1);
		}
		// refresh runs even when the order did not change.
		refresh();
	}


	public void moveSelectedDown()
	{
		iLayer l=im.lyrs.getSelected();

		if (l==null)
		{
			JOptionPane.showMessageDialog(null,
				"Please select a layer first","",JOptionPane.WARNING_MESSAGE);
			return;
		}

		// unless already the last layer, move it one place down
		if (l!=im.lyrs.layer.lastElement())
		{
			int top=im.lyrs.layer.indexOf(l);
		  im.lyrs.layer.remove(top);
		  // After the removal the vector is one shorter, so inserting at top+1 places the layer
		  // after its old next neighbour, e.g. [A,B,C] with B becomes [A,C,B].
		  im.lyrs.layer.insertElementAt(l, top+1);
		}
		refresh();
	}
}
