/*
 * Canvas swatch showing the given colour at 20 by 20 pixels.
 */
import java.awt.Canvas;
import java.awt.Color;

public class colorBut extends Canvas {

public colorBut(Color color) {
	setBackground(color);
	resize(20,20);
	}
  }
