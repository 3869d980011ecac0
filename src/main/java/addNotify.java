/*
 * Serializable message carrying a user count, a users string and an id.
 */
import java.io.Serializable;

public class addNotify implements Serializable   {
String users;
int usercnt=0;
int id;

 public addNotify(int usercnt, String users, int id) {
  this.usercnt=usercnt;
  this.users=users;
  this.id=id;
 }
}
