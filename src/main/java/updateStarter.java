import java.io.Serializable;

/**
 * Marks the start of an update burst: the layers that follow are taken even with sharing off.
 */
public class updateStarter implements Serializable {

	int width = 0;
	int height = 0;
	String id="";

	public updateStarter(int width, int height, String id) {
		this.width=width;
		this.height=height;
		this.id=id;
	}
}
