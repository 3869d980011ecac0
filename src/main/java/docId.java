/*
 * Serializable wrapper that carries a single id string.
 */
import java.io.Serializable;

public class docId implements Serializable {
String id;
 public docId(String id) {
  this.id=id;
 } 
}
