import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

/**
 * Colour swatches, two to a row. A click gives the swatch's colour to the square that has focus in
 * colorFocus, for new shapes and the selected ones.
 */
public class palette extends JPanel implements MouseListener {
imprimatur im=null;
Color[] colors = { Color.black, Color.white, Color.darkGray, Color.gray, Color.lightGray, new Color(153,102,51),
   Color.red, Color.pink, Color.orange, Color.yellow, Color.green, new Color(0,128,0),
   Color.cyan, Color.blue, new Color(0,0,128), Color.magenta };

public palette(imprimatur im) {
 this.im=im;
 setBackground(env.ltGray);
 setLayout(new FlowLayout(FlowLayout.CENTER, 4, 2));
 for (int i=0; i<colors.length; i++) {
  colorBut cb=new colorBut(colors[i]);
  cb.setPreferredSize(cb.getSize());
  cb.addMouseListener(this);
  add(cb);
 }
}

/**
 * im.cf is built after the palette, so it is read at click time.
 */
public void mousePressed(MouseEvent e) {
 Color c=((Component)e.getSource()).getBackground();
 im.cf.setColor(c);
 if (im.cf.lineActive) {
  im.da.lineColor=c;
  im.lyrs.setPropertyOnSelected(env.LINE_COLOR);
 } else {
  im.da.fillColor=c;
  im.lyrs.setPropertyOnSelected(env.FILL_COLOR);
 }
 im.da.paintShapes();
}

public void mouseReleased(MouseEvent e) {
}

public void mouseEntered(MouseEvent e) {
}

public void mouseExited(MouseEvent e) {
}

public void mouseClicked(MouseEvent e) {
}

}
