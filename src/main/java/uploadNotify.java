/*
 * Serializable holder for a single image count, set once through its constructor.
 */
import java.io.Serializable;

public class uploadNotify implements Serializable {
    int imgcnt = 0;
    public uploadNotify( int i ){imgcnt = i;}
}
