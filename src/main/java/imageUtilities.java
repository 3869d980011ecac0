import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.net.URL;

public class imageUtilities {
	/**
	 * Blocks until the image has loaded and returns an ARGB copy. A null URL, a toolkit error or a
	 * failed load (size below 1) give env.blankImage. Interruption is ignored.
	 */
	public static BufferedImage getBufferedImage(URL url, Component cvs) {

		if (url==null) return env.blankImage;
		Image myImage=null;
		try {
		    myImage = cvs.getToolkit().getImage(url); 
		} catch (Exception e) {
			return env.blankImage;
		}
		MediaTracker tracker = new MediaTracker(cvs);
		tracker.addImage(myImage, 0);  // Start loading the image. 
		try {
			tracker.waitForAll();             // Wait for it to load.
		} catch (InterruptedException e) {}

		if (myImage.getWidth(cvs) < 1 || myImage.getHeight(cvs) < 1)
			return env.blankImage;

		// Now that the image has been loaded, copy it into an offscreen buffer of 
		// the right size.
		BufferedImage img= new BufferedImage(myImage.getWidth(cvs), myImage.getHeight(cvs), BufferedImage.TYPE_INT_ARGB);
		img.createGraphics().drawImage(myImage,0,0,cvs);
		return img;
	}

	/**
	 * Does not wait for loading. getWidth returns -1 for an image that is not yet loaded, and
	 * BufferedImage rejects that size. RGB drops alpha.
	 */
	public static BufferedImage getBufferedIcon(Image cur, Component cf) {

		BufferedImage img= new BufferedImage(
			cur.getWidth(cf), cur.getHeight(cf), BufferedImage.TYPE_INT_RGB); 
		img.createGraphics().drawImage(cur,0,0,cf);
		return img;
	}
}
