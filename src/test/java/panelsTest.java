/*
 * Checks the panels beside the drawing area against one program and a local HTTP server on port
 * 8080 that serves two uploaded images: an 8 by 8 red one and a blank 100 by 300 one. Before each
 * test the drawing is emptied, colour fill is chosen and one rectangle is dragged from (100,100)
 * to (200,150), so pixel (150,125) at its centre shows what it paints. Later layers go on top at
 * index 0.
 */
import static org.junit.Assert.*;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The panels beside the drawing area: layers list, layer control, palette, colour focus, fill,
 * pattern, line and font style (jobs 12 to 19).
 */
public class panelsTest {
	static HttpServer web;
	static hosted h;
	static imprimatur im;

	@BeforeClass
	public static void startProgram() throws Exception {
		// The subfolder p has the same name as the session id p given at start; the loaded image's
		// address later ends in p/pic.png.
		File uploads = new File("target/uploads-panels");
		new File(uploads, "p").mkdirs();
		BufferedImage red = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = red.createGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 8, 8);
		ImageIO.write(red, "png", new File(uploads, "p/pic.png"));
		// Only the shape of this image matters: taller than wide, for the preview's fitting.
		ImageIO.write(new BufferedImage(100, 300, BufferedImage.TYPE_INT_RGB), "png", new File(uploads, "p/tall.png"));
		web = webServer.start(8080, uploads);
		h = hosted.start("SessID=p");
		im = h.im;
	}

	@AfterClass
	public static void stopServer() {
		// Stops at once, with no delay for open exchanges.
		web.stop(0);
	}

	@Before
	public void oneRectangle() throws Exception {
		h.clear();
		// Colour fill is chosen before drawing so the fill style a previous test left does not
		// carry over.
		click(im.fStyle.button[env.COLOR]);
		h.tool(env.RECT);
		h.pressDragRelease(100, 100, 200, 150);
	}

	/**
	 * Buttons get doClick; any other component gets a press, release and click at (3,3), so a
	 * listener on any of the three events fires.
	 */
	static void click(Component c) throws Exception {
		hosted.edt(() -> {
			if (c instanceof AbstractButton) ((AbstractButton) c).doClick();
			else for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
				c.dispatchEvent(new MouseEvent(c, id, 0, 0, 3, 3, 1, false, MouseEvent.BUTTON1));
		});
	}

	/** The button whose icon or tooltip names it. */
	static JButton button(java.awt.Container c, String name) {
		for (Component child : c.getComponents()) {
			// A button matches when its icon's string form or its tooltip equals the name; the
			// search goes depth first and the first match wins.
			if (child instanceof JButton && (name.equals(String.valueOf(((JButton) child).getIcon())) || name.equals(((JButton) child).getToolTipText()))) return (JButton) child;
			JButton inside = child instanceof java.awt.Container ? button((java.awt.Container) child, name) : null;
			if (inside != null) return inside;
		}
		return null;
	}

	static void enter(JTextField field, String text) throws Exception {
		hosted.edt(() -> {
			field.setText(text);
			// postActionEvent runs the field's action listeners as Enter would.
			field.postActionEvent();
		});
	}

	@Test
	public void layerRowsSelectHideLockAndRename() throws Exception {
		iLayer l = h.layer(0);
		// The new rectangle starts selected, so the first click deselects it and the second
		// selects it again.
		click(l.selectBut);
		assertFalse(l.selected);
		click(l.selectBut);
		assertTrue(l.selected);
		assertSame(l, im.lyrs.curLayer);
		click(button(l, "Hide"));
		assertFalse(l.visible);
		// Hidden, the rectangle stops painting and its centre reads white.
		assertEquals(Color.white.getRGB(), im.da.buf.getRGB(150, 125));
		// the move tool passes over a hidden layer
		h.tool(env.MOVE);
		h.click(150, 125);
		assertNull(im.da.move.selected);
		click(button(l, "Show"));
		assertTrue(l.visible);
		// shift and the label take the layer in or out of the move tool's selection, also when it is empty
		h.key(KeyEvent.VK_SHIFT);
		boolean was = l.selected;
		// Focus on the label while Shift is held toggles the layer in the selection.
		hosted.edt(() -> l.lbl.dispatchEvent(new FocusEvent(l.lbl, FocusEvent.FOCUS_GAINED)));
		h.keyUp(KeyEvent.VK_SHIFT);
		assertEquals(!was, l.selected);
		assertEquals(l.selected, im.da.move.selected.contains(l));
		// Locking also deselects the layer and disables its label; unlocking lifts the lock.
		click(l.lock);
		assertTrue(l.locked);
		assertFalse(l.selected);
		assertFalse(l.lbl.isEnabled());
		click(l.lock);
		assertFalse(l.locked);

		h.tool(env.TEXT);
		hosted.later(() -> h.press(300, 300));
		hosted.answer("OK", "Hi");
		iLayer t = h.layer(0);
		int width = t.gp.getBounds().width;
		// Renaming a text layer rebuilds its outline, so the longer text is wider.
		enter(t.lbl, "Hi there");
		assertTrue(t.gp.getBounds().width > width);
	}

	@Test
	public void layerControlMovesRotatesFlipsAndDeletes() throws Exception {
		// The second rectangle goes on top, leaving the first at index 1.
		h.pressDragRelease(300, 100, 400, 150);
		iLayer top = h.layer(0), below = h.layer(1);
		h.tool(env.MOVE);
		h.tool(env.PEN);
		click(below.selectBut);
		click(button(im.lc, "up"));
		assertSame(below, h.layer(0));
		click(button(im.lc, "down"));
		assertSame(below, h.layer(1));
		// the move tool's box was the top layer's; a turn is about the selected layer's own centre
		click(button(im.lc, "rotate"));
		// A single turn tilts the 100 by 50 rectangle so its bounds exceed both sides, while its
		// centre stays at (150,125).
		Rectangle r = below.gp.getBounds();
		assertTrue(r.width > 100 && r.height > 50);
		assertEquals(150, r.x + r.width / 2, 1);
		assertEquals(125, r.y + r.height / 2, 1);
		for (int i = 0; i < 5; i++)
			click(button(im.lc, "rotate"));
		r = below.gp.getBounds();
		// After six turns the width is the rectangle's former height, 50.
		assertEquals(50, r.width, 1);
		assertEquals(r, im.da.move.container);
		h.clear();
		h.tool(env.PEN);
		// Three clicks and a double click on the last point make the triangle (100,100),
		// (200,100), (100,200); the second press on the last point adds nothing.
		h.click(100, 100);
		h.click(200, 100);
		h.click(100, 200);
		h.doubleClick(100, 200);
		click(button(im.lc, "hflip"));
		// (110,195) lies outside the first triangle (110+195 > 300) but inside once the
		// right-angle corner moves to (100,200): hflip mirrors top to bottom within the 100 to 200
		// box.
		assertTrue(h.layer(0).gp.contains(110, 195));
		click(button(im.lc, "vflip"));
		// (190,195) being inside puts the corner at (200,200), so vflip mirrors left to right.
		assertTrue(h.layer(0).gp.contains(190, 195));
		click(button(im.lc, "trash"));
		assertEquals(0, im.lyrs.layer.size());
		// With no layer left, up opens a warning; later lets the test answer the modal dialog.
		hosted.later(() -> button(im.lc, "up").doClick());
		assertEquals("Please select a layer first", hosted.answer("OK", null));
	}

	@Test
	public void paletteColoursTheFocusedSquareOfTheSelectionAndNewShapes() throws Exception {
		iLayer l = h.layer(0);
		// Component 6 is red in the palette's order and 13 is blue; with fill focused the swatch
		// colours the rectangle's fill.
		click(im.pal.getComponent(6));
		assertEquals(Color.red, l.fillColor);
		assertEquals(Color.red.getRGB(), im.da.buf.getRGB(150, 125));
		click(im.cf);
		assertTrue(im.cf.lineActive);
		// After the focus moves to line, blue goes to the line and the fill stays red.
		click(im.pal.getComponent(13));
		assertEquals(Color.blue, l.lineColor);
		assertEquals(Color.red, l.fillColor);
		// The new rectangle takes both colours, so the swatches also set those used for new
		// shapes.
		h.pressDragRelease(300, 100, 400, 150);
		assertEquals(Color.blue, h.layer(0).lineColor);
		assertEquals(Color.red, h.layer(0).fillColor);
	}

	@Test
	public void colourFocusSwitchesBetweenLineAndFill() throws Exception {
		boolean line = im.cf.lineActive;
		click(im.cf);
		assertEquals(!line, im.cf.lineActive);
		click(im.cf);
		assertEquals(line, im.cf.lineActive);
	}

	static JFrame chooser() throws Exception {
		// With images counted, the Image fill button opens the chooser in a frame.
		click(im.fStyle.button[env.IMAGE]);
		return (JFrame) hosted.window(JFrame.class);
	}

	@Test
	public void fillStyleSetsNoneColourPatternAndImage() throws Exception {
		iLayer l = h.layer(0);
		click(im.fStyle.button[env.NONE]);
		assertEquals(env.NONE, l.fill);
		assertEquals(Color.white.getRGB(), im.da.buf.getRGB(150, 125));
		click(im.fStyle.button[env.COLOR]);
		assertEquals(env.COLOR, l.fill);

		// With no images, Image fill is refused, the upload page is shown and the fill stays
		// colour.
		env.IMGCNT = 0;
		hosted.later(() -> im.fStyle.button[env.IMAGE].doClick());
		assertEquals("Please upload an image first. See File->Import.", hosted.answer("OK", null));
		assertEquals("http://artworks.example/Works/imprimatur/docs/uploadPop.php support", h.shown.lastElement());
		assertEquals(env.COLOR, l.fill);

		env.IMGCNT = 1;
		JFrame chooser = chooser();
		// Opening the chooser sets image fill at once; Cancel puts colour back.
		assertEquals(env.IMAGE, l.fill);
		click(hosted.find(chooser, JButton.class, "Cancel"));
		assertFalse(chooser.isShowing());
		assertEquals(env.COLOR, l.fill);

		JFrame chooser2 = chooser();
		JList list = (JList) hosted.find(chooser2, JList.class, null);
		// The list may fill after the frame shows, so the test waits for both images.
		hosted.waitFor(() -> list.getModel().getSize() == 2);
		imagePreview preview = (imagePreview) hosted.find(chooser2, imagePreview.class, null);
		// The order of the list is not fixed, so the index of tall.png is looked up first.
		int tall = "tall.png".equals(list.getModel().getElementAt(0)) ? 0 : 1;
		// the preview fits within 90 by 60
		hosted.edt(() -> list.setSelectedIndex(tall));
		// 100 by 300 scaled to fit 90 by 60 is limited by height: 60 high, 20 wide; the 8 by 8
		// image already fits and stays 8 wide.
		assertEquals(60, preview.thumbnail.getIconHeight());
		hosted.edt(() -> list.setSelectedIndex(1 - tall));
		assertEquals(8, preview.thumbnail.getIconWidth());
		click(hosted.find(chooser2, JButton.class, "Load"));
		// Load gives the layer an image address ending in the session folder p and closes the
		// chooser; the red image then fills the centre pixel.
		assertEquals("http://artsite.example/Works/imprimatur/class/tmp/p/pic.png", String.valueOf(l.imgURL));
		assertEquals(env.IMAGE, l.fill);
		assertFalse(chooser2.isShowing());
		assertEquals(Color.red.getRGB(), im.da.buf.getRGB(150, 125));
	}

	@Test
	public void patternStyleFillsWithTheChosenPattern() throws Exception {
		iLayer l = h.layer(0);
		click(im.fStyle.button[env.PATTERN]);
		// Pattern 7 goes to the layer and to the drawing area's patNum; only its button turns
		// yellow.
		click(env.pattern[7]);
		assertEquals(7, l.patNum);
		assertEquals(7, im.da.patNum);
		assertEquals(Color.yellow, env.pattern[7].getBackground());
		assertEquals(env.ltGray, env.pattern[3].getBackground());
		BufferedImage tile = imageUtilities.getBufferedIcon(((ImageIcon) env.pattern[7].getIcon()).getImage(), im.da);
		// The tile repeats every 16 pixels from the origin: pixel (116,116) matches the tile's
		// (4,4) and (117,116) its (5,4).
		assertEquals(tile.getRGB(116 % 16, 116 % 16), im.da.buf.getRGB(116, 116));
		assertEquals(tile.getRGB(117 % 16, 116 % 16), im.da.buf.getRGB(117, 116));
	}

	@Test
	public void lineStyleSetsWidthCapsJoinsAndDashes() throws Exception {
		iLayer l = h.layer(0);
		// The field sets 5; button 6 raises it to 6 and two clicks of button 7 lower it to 4, so
		// each button steps by 1.
		enter(im.lStyle.size, "5");
		assertEquals(5f, l.lineWidth, 0);
		assertEquals("Line thickness set to: 5.0", h.info());
		click(im.lStyle.button[6]);
		assertEquals(6f, l.lineWidth, 0);
		click(im.lStyle.button[7]);
		click(im.lStyle.button[7]);
		assertEquals(4f, l.lineWidth, 0);
		// Button 1 gives square caps and button 5 bevel joins, with button 5 marked yellow.
		click(im.lStyle.button[1]);
		assertEquals(BasicStroke.CAP_SQUARE, l.cap);
		click(im.lStyle.button[5]);
		assertEquals(BasicStroke.JOIN_BEVEL, l.join);
		assertEquals(Color.yellow, im.lStyle.button[5].getBackground());
		// Ticking dashes enables the dash fields; the gap field then sets a gap of 3.
		click(im.lStyle.dashBox);
		assertTrue(l.dashed);
		assertTrue(im.lStyle.dsize.isEnabled());
		enter(im.lStyle.gsize, "3");
		assertEquals(3f, l.dashGap, 0);
	}

	@Test
	public void lineStyleRefusesWidthsAndDashesOutOfRange() throws Exception {
		// Each bad width gets its own message; 1000 is still accepted.
		String[][] cases = { { "-1", "Use a positive line width" }, { "1001", "Maximum line width exceeded" }, { "x", "Error setting line width" } };
		for (String[] c : cases) {
			enter(im.lStyle.size, c[0]);
			assertEquals(c[1], h.info());
		}
		enter(im.lStyle.size, "1000");
		assertEquals(1000f, h.layer(0).lineWidth, 0);
		// A dash of 0 and a non-number are both refused, and the dash stays at 10.
		enter(im.lStyle.dsize, "0");
		assertEquals("Values must be positive numbers", h.info());
		enter(im.lStyle.dsize, "a");
		assertEquals("Use a number and enter again.", h.info());
		assertEquals(10f, h.layer(0).dash, 0);
		// The program stays up across tests, so the width goes back to 1 before the next test.
		enter(im.lStyle.size, "1");
	}

	/**
	 * Adds the text "Hi" at (300,300); it goes on top of the rectangle at index 0.
	 */
	iLayer text() throws Exception {
		h.tool(env.TEXT);
		hosted.later(() -> h.press(300, 300));
		hosted.answer("OK", "Hi");
		return h.layer(0);
	}

	@Test
	public void fontStyleSetsSizeStyleAndFamilyOfTheSelectedText() throws Exception {
		iLayer t = text();
		enter(im.fntStyle.size, "20");
		assertEquals(20, t.font.getSize());
		// Button 3 adds 1 to the size (20 to 21); button 0 sets bold, button 2 adds italic, button
		// 1 returns to plain.
		click(im.fntStyle.button[3]);
		assertEquals(21, t.font.getSize());
		click(im.fntStyle.button[0]);
		assertEquals(Font.BOLD, t.font.getStyle());
		click(im.fntStyle.button[2]);
		assertEquals(Font.BOLD | Font.ITALIC, t.font.getStyle());
		click(im.fntStyle.button[1]);
		assertEquals(Font.PLAIN, t.font.getStyle());
		// Index 2 of the family box is Courier, and changing the family keeps size 21.
		hosted.edt(() -> im.fntStyle.jcb.setSelectedIndex(2));
		assertEquals("Courier", t.font.getName());
		assertEquals(21, t.font.getSize());
	}

	@Test
	public void fontSizeStaysBelowAThousand() throws Exception {
		iLayer t = text();
		// 999 is taken; 1000 and -1 leave 999 in place, and only a non-number reports a message.
		enter(im.fntStyle.size, "999");
		assertEquals(999, t.font.getSize());
		enter(im.fntStyle.size, "1000");
		assertEquals(999, t.font.getSize());
		enter(im.fntStyle.size, "-1");
		assertEquals(999, t.font.getSize());
		enter(im.fntStyle.size, "big");
		assertEquals("Bad font size", h.info());
		// Leaves size 48 for the text layers of later tests.
		enter(im.fntStyle.size, "48");
	}
}
