/*
 * Serializable record that pairs a user count with a users string.
 */
import java.io.Serializable;

public class dropNotify implements Serializable {
    String users;
    int usercnt=0;

    public dropNotify(int usercnt, String users) {
	this.usercnt=usercnt;
	this.users=users;
    }
}
