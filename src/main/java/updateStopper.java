/*
 * Declares a serializable class with no fields, so an instance carries only its type.
 */
import java.io.Serializable;

public class updateStopper implements Serializable {
}
