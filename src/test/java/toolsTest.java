/*
 * Drives the toolbar's drawing tools with simulated presses, drags, releases and keys on the
 * drawing area of a program hosted with SessID=tools, starting each test from an empty drawing.
 * The helpers square and rect build the starting layers, and pt and assertPt read and compare path
 * points. h.layer(0) is the most recently drawn layer, as the second rectangle in
 * moveSelectsMovesResizesNudgesAndDeletes shows. The assertions check point lists and their closed
 * flag, the bounds of each layer's path gp, the move tool's selection and container, and the
 * messages on the info line.
 */
import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The drawing tools of the toolbar, driven by mouse and keys on the drawing area (jobs 3 to 9).
 */
public class toolsTest {
	static hosted h;
	static imprimatur im;

	@BeforeClass
	public static void startProgram() throws Exception {
		h = hosted.start("SessID=tools");
		im = h.im;
	}

	@Before
	public void emptyDrawing() throws Exception {
		h.clear();
	}

	static Pt pt(iLayer l, int i) {
		return (Pt) l.ptArr.p.get(i);
	}

	static void assertPt(int x, int y, Pt p) {
		// Compares both coordinates as one string, so a failure shows x and y together.
		assertEquals(x + "," + y, p.x + "," + p.y);
	}

	/** Four clicks with the pen and a click on the first point. */
	iLayer square() throws Exception {
		h.tool(env.PEN);
		h.click(100, 100);
		h.click(200, 100);
		h.click(200, 200);
		h.click(100, 200);
		// A click near the first point, (100,100), closes the path without adding a fifth point.
		h.click(102, 101);
		return h.layer(0);
	}

	@Test
	public void penClicksDrawAClosedShapeThatFills() throws Exception {
		iLayer l = square();
		assertEquals(1, im.lyrs.layer.size());
		assertTrue(l.ptArr.isClosed());
		assertFalse(im.da.pen.pathOpen);
		assertEquals(4, l.ptArr.p.size());
		assertPt(200, 200, pt(l, 2));
		// The pixel at the square's centre, (150,150), has the fill colour, so the closed shape
		// was filled.
		assertEquals(im.da.fillColor.getRGB(), im.da.buf.getRGB(150, 150));
	}

	@Test
	public void penDragPullsHandlesDoubleClickEndsAndThePathReshapes() throws Exception {
		h.tool(env.PEN);
		h.click(300, 300);
		h.press(400, 300);
		// Dragging from the new anchor (400,300) to (450,350) puts the handle cp0 at the drag
		// point and mirrors cp1 about the anchor: 2*400-450=350 and 2*300-350=250.
		h.drag(450, 350);
		h.release(450, 350);
		iLayer l = h.layer(0);
		Pt p = pt(l, 1);
		assertEquals("450,350 350,250", p.cpx0 + "," + p.cpy0 + " " + p.cpx1 + "," + p.cpy1);
		// The mirrored handle at y 250 bends the curve above the anchors' y of 300.
		assertTrue(l.gp.getBounds().y < 300);
		// A double click adds (500,400) as a third point and ends the path open.
		h.doubleClick(500, 400);
		assertFalse(im.da.pen.pathOpen);
		assertEquals(3, l.ptArr.p.size());
		assertFalse(l.ptArr.isClosed());

		// the anchor moves with its handles
		h.press(400, 300);
		// Moving the anchor by +10,+20 shifts both handles by the same amount: 450,350 becomes
		// 460,370 and 350,250 becomes 360,270.
		h.drag(410, 320);
		h.release(410, 320);
		p = pt(l, 1);
		assertEquals("410,320 460,370 360,270", p.x + "," + p.y + " " + p.cpx0 + "," + p.cpy0 + " " + p.cpx1 + "," + p.cpy1);
		// a handle moves alone
		h.press(460, 370);
		// A press on handle cp0 at (460,370) moves only that handle; the anchor stays at 410,320.
		h.drag(480, 400);
		h.release(480, 400);
		p = pt(l, 1);
		assertEquals("410,320 480,400", p.x + "," + p.y + " " + p.cpx0 + "," + p.cpy0);
		assertEquals(1, im.lyrs.layer.size());

		// a press away from the path starts a new one
		h.click(100, 600);
		assertEquals(2, im.lyrs.layer.size());
		assertTrue(im.da.pen.pathOpen);
	}

	@Test
	public void deleteRemovesThePickedPointAndTheLastPointTheLayer() throws Exception {
		iLayer l = square();
		// The press and release pick corner (200,100), point 1, and Delete removes it; the former
		// point 2, (200,200), becomes point 1.
		h.press(200, 100);
		h.release(200, 100);
		h.key(KeyEvent.VK_DELETE);
		assertEquals(3, l.ptArr.p.size());
		assertTrue(l.ptArr.isClosed());
		assertPt(200, 200, pt(l, 1));
		// The delete cleared the pick, so Backspace removes nothing and reports that a point must
		// be picked first.
		h.key(KeyEvent.VK_BACK_SPACE);
		assertEquals(3, l.ptArr.p.size());
		assertEquals("Pick a point of the selected path first.", h.info());
		// Picks and deletes point 0 three times; deleting the last point removes the whole layer.
		for (int i = 0; i < 3; i++) {
			Pt p = pt(l, 0);
			h.press(p.x, p.y);
			h.release(p.x, p.y);
			h.key(KeyEvent.VK_DELETE);
		}
		assertEquals(0, im.lyrs.layer.size());
	}

	void rect(int x, int y, int x2, int y2) throws Exception {
		h.tool(env.RECT);
		h.pressDragRelease(x, y, x2, y2);
	}

	@Test
	public void addVertexInsertsAPointOnTheClickedSegment() throws Exception {
		rect(100, 100, 200, 200);
		h.tool(env.ADD);
		// A press on the top edge inserts a point between corners 0 and 1, within 4 pixels of x
		// 150, and turns the rectangle into a general shape.
		h.press(150, 100);
		iLayer l = h.layer(0);
		assertEquals(5, l.ptArr.p.size());
		assertEquals(150, pt(l, 1).x, 4);
		assertEquals(100, pt(l, 1).y);
		assertEquals(env.SHAPE, l.type);
		assertEquals("Object converted to general shape format.", h.info());
		// on the closing segment, back to the first point
		h.press(100, 150);
		assertEquals(6, l.ptArr.p.size());
		assertEquals(100, pt(l, 5).x);
		assertEquals(150, pt(l, 5).y, 4);
	}

	@Test
	public void deleteVertexRemovesTheClickedPoint() throws Exception {
		rect(100, 100, 200, 200);
		h.tool(env.SUB);
		// A press near corner (200,200), point 2, removes it, leaving (100,100), (200,100) and
		// (100,200); the path stays closed.
		h.press(201, 199);
		iLayer l = h.layer(0);
		assertEquals(3, l.ptArr.p.size());
		assertPt(100, 200, pt(l, 2));
		assertTrue(l.ptArr.isClosed());
	}

	@Test
	public void lockedLayersAreNotEdited() throws Exception {
		rect(100, 100, 200, 200);
		iLayer l = h.layer(0);
		l.locked = true;
		h.tool(env.ADD);
		h.press(150, 100);
		h.tool(env.SUB);
		h.press(100, 100);
		// Neither the ADD press nor the SUB press changed the locked layer's four points.
		assertEquals(4, l.ptArr.p.size());
	}

	@Test
	public void rectIsDrawnByDragAndResizedByItsCorners() throws Exception {
		// A drag up and to the left is normalised: x runs from 250 to 300 and y from 300 to 400,
		// giving 250,300,50,100.
		rect(300, 300, 250, 400);
		iLayer l = h.layer(0);
		assertEquals(env.RECT, l.type);
		assertEquals(new Rectangle(250, 300, 50, 100), l.gp.getBounds());
		// Dragging the lower-right corner from (300,400) to (350,420) gives a width of 100 and a
		// height of 120.
		h.pressDragRelease(300, 400, 350, 420);
		assertEquals(new Rectangle(250, 300, 100, 120), l.gp.getBounds());
		assertEquals(1, im.lyrs.layer.size());
		// after a corner drag, a press away from the handles draws from the press point
		h.pressDragRelease(250, 300, 240, 290);
		// A press away from the corner handles draws a new 50 by 50 rectangle from the press
		// point.
		h.pressDragRelease(400, 100, 450, 150);
		assertEquals(new Rectangle(400, 100, 50, 50), h.layer(0).gp.getBounds());
		// a press on a shape that is no rectangle draws nothing
		h.tool(env.PEN);
		h.click(500, 500);
		h.tool(env.RECT);
		// The pen click left a shape that is not a rectangle under the press, so the RECT tool
		// refuses it.
		h.press(500, 500);
		assertEquals("Not a rectangle.", h.info());
	}

	@Test
	public void ovalIsDrawnByDragAndReshapedByItsPoints() throws Exception {
		h.tool(env.OVAL);
		h.pressDragRelease(100, 100, 200, 160);
		iLayer l = h.layer(0);
		assertEquals(env.OVAL, l.type);
		assertEquals(new Rectangle(100, 100, 100, 60), l.gp.getBounds());
		// the right point: the oval widens about its centre
		h.pressDragRelease(200, 130, 220, 130);
		assertEquals(new Rectangle(80, 100, 140, 60), l.gp.getBounds());
		// The bottom point moved by 20 makes the half height 50 about the centre y of 130, giving
		// 80 to 180.
		h.pressDragRelease(150, 160, 150, 180);
		assertEquals(new Rectangle(80, 80, 140, 100), l.gp.getBounds());
	}

	@Test
	public void moveSelectsMovesResizesNudgesAndDeletes() throws Exception {
		rect(100, 100, 200, 200);
		iLayer a = h.layer(0);
		rect(300, 100, 400, 200);
		iLayer b = h.layer(0);
		h.tool(env.MOVE);
		h.click(150, 150);
		assertEquals(1, im.da.move.selected.size());
		assertSame(a, im.da.move.selected.get(0));
		// A drag inside the selected layer moves only that layer, by +20,+10.
		h.pressDragRelease(150, 150, 170, 160);
		assertEquals(new Rectangle(120, 110, 100, 100), a.gp.getBounds());
		assertEquals(new Rectangle(300, 100, 100, 100), b.gp.getBounds());
		// the lower right handle doubles the size
		h.pressDragRelease(220, 210, 320, 310);
		assertEquals(new Rectangle(120, 110, 200, 200), a.gp.getBounds());
		// Each arrow key nudges the selection by one pixel.
		h.key(KeyEvent.VK_RIGHT);
		h.key(KeyEvent.VK_DOWN);
		assertEquals(new Rectangle(121, 111, 200, 200), a.gp.getBounds());
		// a resize after nudging starts from where the nudges left the layer
		h.pressDragRelease(321, 311, 521, 511);
		assertEquals(new Rectangle(121, 111, 400, 400), a.gp.getBounds());
		// Delete removes the selected layer only.
		h.key(KeyEvent.VK_DELETE);
		assertEquals(1, im.lyrs.layer.size());
		assertSame(b, h.layer(0));
	}

	@Test
	public void shiftClickAndRubberBandSelectSeveralLayers() throws Exception {
		rect(100, 100, 200, 200);
		rect(300, 100, 400, 200);
		rect(100, 400, 200, 500);
		h.tool(env.MOVE);
		h.click(150, 150);
		// Shift is held down until keyUp below, so clicks toggle layers in and out of the
		// selection.
		h.key(KeyEvent.VK_SHIFT);
		h.click(350, 150);
		assertEquals(2, im.da.move.selected.size());
		// The container is the union of both rectangles: x from 100 to 400 and y from 100 to 200.
		assertEquals(new Rectangle(100, 100, 300, 100), im.da.move.container);
		h.click(150, 150);
		assertEquals(1, im.da.move.selected.size());
		h.click(350, 150);
		h.keyUp(KeyEvent.VK_SHIFT);
		assertEquals(0, im.da.move.selected.size());
		// another tool takes over the emptied selection
		h.tool(env.PEN);
		h.tool(env.MOVE);
		// rubber band from empty space around the two upper rectangles
		h.click(600, 600);
		// A click on empty space leaves no selection list at all, not an empty one.
		assertNull(im.da.move.selected);
		// The band from (50,50) to (450,250) encloses the two upper rectangles but not the one at
		// y 400 to 500.
		h.pressDragRelease(50, 50, 450, 250);
		assertEquals(2, im.da.move.selected.size());
		// layer(0) is the lower rectangle, the last one drawn, and it was left out of the band.
		assertFalse(h.layer(0).selected);
		h.key(KeyEvent.VK_DELETE);
		assertEquals(1, im.lyrs.layer.size());
	}

	@Test
	public void resizeKeepsTheBoxAtLeastFivePixels() throws Exception {
		rect(100, 100, 200, 200);
		h.tool(env.MOVE);
		h.click(150, 150);
		// Dragging the upper-left handle past the opposite corner (200,200) stops the box 5 pixels
		// short of that corner: 195,195,5,5.
		h.pressDragRelease(100, 100, 300, 300);
		assertEquals(new Rectangle(195, 195, 5, 5), im.da.move.container);
		// Dragging the lower-right corner back to (0,0) is held at the same 5-pixel minimum.
		h.pressDragRelease(200, 200, 0, 0);
		assertEquals(new Rectangle(195, 195, 5, 5), im.da.move.container);
		// a straight line has no height to scale
		h.tool(env.PEN);
		h.click(100, 300);
		h.doubleClick(200, 300);
		h.tool(env.MOVE);
		h.click(150, 300);
		// Dragging the line's end from x 200 to 300 doubles its length to 200, and its y stays
		// within 5 pixels of 300.
		h.pressDragRelease(200, 300, 300, 300);
		Rectangle r = h.layer(0).gp.getBounds();
		assertEquals(100, r.x);
		assertEquals(200, r.width);
		assertEquals(300, r.y, 5);
	}

	@Test
	public void textIsCreatedEditedDraggedAndStretchedIntoOutlines() throws Exception {
		h.tool(env.TEXT);
		hosted.later(() -> h.press(300, 300));
		// The press opens a text prompt; hosted.answer types "Hi", presses OK and returns the
		// prompt's message.
		assertEquals("Please enter text:", hosted.answer("OK", "Hi"));
		iLayer l = h.layer(0);
		assertEquals(env.TEXT, l.type);
		assertEquals("Hi", l.lbl.getText());
		assertEquals(48, l.font.getSize());
		Rectangle r = l.gp.getBounds();
		// The layer's box reaches across x 300, the press point, near the box's top.
		assertTrue(r.contains(300, r.y + 5));

		// a click inside edits the text
		hosted.later(() -> h.press(r.x + r.width / 2, r.y + r.height / 2));
		// A press inside the text reopens the prompt; the longer text makes the box wider.
		hosted.answer("OK", "Hello");
		assertEquals("Hello", l.lbl.getText());
		assertTrue(l.gp.getBounds().width > r.width);

		// the lower right handle drags it
		Rectangle r2 = l.gp.getBounds();
		// The lower-right handle lies at the box's right edge shifted by the x offset of the glyph
		// outline, and at the box's bottom.
		Rectangle glyphs = im.da.getStringPath("Hello", l.font, (java.awt.Graphics2D) im.da.getGraphics()).getBounds();
		int hx = glyphs.x + r2.x + r2.width, hy = r2.y + r2.height;
		// Dragging that handle by +40,+20 moves the text without changing its size.
		h.pressDragRelease(hx, hy, hx + 40, hy + 20);
		assertEquals(new Rectangle(r2.x + 40, r2.y + 20, r2.width, r2.height), l.gp.getBounds());

		// stretched with the move tool it becomes outline text
		h.tool(env.MOVE);
		// A copy is taken, since the container changes during the drag.
		Rectangle c = new Rectangle(im.da.move.container);
		// Stretching the container's lower-right corner by +100,+50 turns the text into a closed
		// outline path that is about 100 wider.
		h.pressDragRelease(c.x + c.width, c.y + c.height, c.x + c.width + 100, c.y + c.height + 50);
		assertTrue(l.ptArr.isClosed());
		assertEquals(c.width + 100, l.gp.getBounds().width, 3);
	}
}
