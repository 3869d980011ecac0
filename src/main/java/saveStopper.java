/*
 * Serializable object with no fields, sent after the layers to end a save.
 */
import java.io.Serializable;

public class saveStopper implements Serializable {

	public saveStopper() {
	}
}
