/*
 * Serializable save header holding the drawing width and height, a session id, and author, title,
 * country and subject text; the no-argument form uses the drawing size and id "sessionError".
 */
import java.io.Serializable;

public class saveStarter implements Serializable {

	int width = 0;
	int height = 0;
	String id="";
	String author="";
	String title="";
	String country="";
	String subject="";

	public saveStarter() {
		this(env.DA_WIDTH,env.DA_HEIGHT,"sessionError","","","","");
	}
	public saveStarter(int width, int height, String id, String author, String title, String country, String subject) {
		this.width=width;
		this.height=height;
		this.id=id;
		this.author=author;
		this.title=title;
		this.country=country;
		this.subject=subject;
	}
}
