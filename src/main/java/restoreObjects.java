/*
 * Serializable class with no fields, constructors or methods.
 */
import java.io.Serializable;

public class restoreObjects implements Serializable {
}
