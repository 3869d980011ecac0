import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Preview of the selected image, scaled to fit within 90 by 60.
 */
public class imagePreview extends JComponent {
    ImageIcon thumbnail = null;
    URL file=null;
	imageDialog idlg=null;

    public imagePreview(imageDialog idlg) {
		this.idlg=idlg;
        setPreferredSize(new Dimension(100, 50));
    }
 
    public void loadImage() {
		if (file==null) { thumbnail=null; return;}
		ImageIcon icon=new ImageIcon(file);
		if (icon!=null) {
			// The side that passes the 90 by 60 box the more sets the scale.
			if (icon.getIconWidth() > 90 && icon.getIconWidth()*60 >= icon.getIconHeight()*90) {
				// -1 keeps the aspect ratio. For example, 180x100 becomes 90x50.
				thumbnail = new ImageIcon(icon.getImage().getScaledInstance(90, -1, Image.SCALE_DEFAULT));
			}  else if (icon.getIconHeight()>60) { //-- height passes the box the more, so reduce height to 60
				thumbnail = new ImageIcon(icon.getImage().getScaledInstance(-1, 60, Image.SCALE_DEFAULT));
			} else { //-- no image wider than 90, or taller than 60, so dont reduce size
				thumbnail = icon;
			}
		}
    }
 
    public void showIconFor(String name) {
		try {
			file= new URL("http://artsite.example/Works/imprimatur/class/tmp/"+idlg.im.SessID +"/"+name); 
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		thumbnail = null;
		// When the preview is not on screen, loading waits until paintComponent finds thumbnail
		// null.
		if (isShowing()) {
			loadImage(); 
			repaint();
		}
    }

    protected void paintComponent(Graphics g) {
        if (thumbnail == null) {
            loadImage();
        }
        if (thumbnail != null) {
            int x = getWidth()/2 - thumbnail.getIconWidth()/2; 
            int y = getHeight()/2 - thumbnail.getIconHeight()/2;
            // A thumbnail larger than the component is drawn from the top, and always at least 5
            // pixels from the left.
            if (y < 0) { y = 0; }
            if (x < 5) { x = 5; }
            thumbnail.paintIcon(this, g, x, y);
        }
    }
}
