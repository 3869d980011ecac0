/*
 * Applet that reads its parameters into env, builds and sizes the imprimatur panel, and runs a
 * reader thread. The thread opens a socket, passes its output stream to im, then loops reading one
 * serialized object at a time. It dispatches on the object's class to add layers, update counters
 * or set status text. The loop ends when stop clears t or any exception occurs. The finally block
 * then marks the panel disconnected and closes the streams. A deserialization filter limits which
 * classes may be read.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.net.Socket;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class appletWrapper extends Applet implements Runnable {

Thread t=null;
imprimatur im;
welcome wel=null;

public void init() {


  try {
   javax.swing.UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
  }
  catch (Exception exc) {
  exc.printStackTrace();
  }


this.setBackground(Color.white);
this.setLayout(null);

  env.setPref("welcome", "Welcome to Imprimatur...");
 String SessID=this.getParameter("SessID");
  String canRestoreS=this.getParameter("canRestore");
  // A missing parameter keeps env's default; a non-numeric one throws NumberFormatException out of
  // init.
  if (canRestoreS!=null) env.canRestore=Integer.parseInt(canRestoreS);
  String dawidth=this.getParameter("DA_WIDTH");
  if (dawidth!=null) env.DA_WIDTH=Integer.parseInt(dawidth);
  String daheight=this.getParameter("DA_HEIGHT");
  if (daheight!=null) env.DA_HEIGHT=Integer.parseInt(daheight);
  String imgcnt=this.getParameter("imgcnt");
  if (imgcnt!=null) env.IMGCNT=Integer.parseInt(imgcnt);
  im=new imprimatur(SessID);
  im.init(env.DA_WIDTH,env.DA_HEIGHT,this);
  this.add(im);
  // The panel is given the drawing area plus a fixed margin of 228 by 30 pixels.
  im.reshape(0,0,env.DA_WIDTH+228,env.DA_HEIGHT+30);

}


public boolean mouseEnter(Event evt, int x, int y) {
  this.repaint(); 
  if (wel!=null) wel.repaint();
   return true;
}

public void start() {
 t = new Thread(this);
 t.start();
}

public void stop() {
try {
// Closing the socket makes a blocked readObject in run throw, which ends run through its catch and
// finally blocks.
if (sock!=null) { sock.close(); sock=null; }
else sock=null;
} catch (Exception ex) { ex.printStackTrace(); }
 if (t!=null) t.stop();
 t = null;
}

Socket sock=null;

public void run() {
boolean receiving=false;
this.repaint(); 

 // The welcome window opens only when canRestore is positive.
 if (env.canRestore>0) {
  JFrame f=new JFrame("Welcome back");
  Container cp = f.getContentPane();
  cp.setLayout(env.flowGeneric);
  wel=new welcome(f, im); 
  cp.add(wel);
  f.addWindowListener(new WindowAdapter() {
   @Override
   public void windowClosing(WindowEvent e) {
    f.dispose();
   }
  });
  f.pack();
  f.move(100, 100);
  f.setVisible(true);
 }

BufferedInputStream is=null;
BufferedOutputStream os=null;
ObjectInputStream ois=null;

Object received;

 try {
  sock = new Socket("imprimatur.example", env.PORT);
  if (sock!=null) {
   os=new BufferedOutputStream(sock.getOutputStream());
   // The output stream is handed to im before the input side is opened.
   im.initConnection(os);
   is=new BufferedInputStream(sock.getInputStream());
   im.connected=true;
   while ( t!=null ) {
    // A new ObjectInputStream is built for each object, so every object read expects its own
    // stream header ahead of it.
    ois=new ObjectInputStream(is);
    // The filter is set before readObject, so it sees every class in the incoming object graph.
    ois.setObjectInputFilter(appletWrapper::checkClass);
    if ((received=ois.readObject()) != null) {
     if (received instanceof D) {
      // Incoming D objects are kept when sharing is on, or when they arrive between an
      // updateStarter and an updateStopper.
      if (env.sharing==false && receiving==false) {
       if (receiving==false) 
        im.info.setText("Rejecting sent graphics");
      } else {
       // Text objects are always closed on arrival.
       if (received!=null && ((D)received).type==env.TEXT) ((D)received).ptArr.close();
       im.lyrs.addLayer(((D)received));
      }
     } else if (received instanceof uploadNotify) {
         env.IMGCNT=((uploadNotify)received).imgcnt;
     } else if (received instanceof updateStarter) {
      im.info.setText("Receiving graphics...");
      receiving=true;
     } else if (received instanceof updateStopper) {
      im.info.setText("Ready.");
      receiving=false;
      // Layers are refreshed once, after the whole batch has arrived.
      im.lyrs.updateLayers();
    } else if (received instanceof saveStopper) {
      im.info.setText("Save complete.");
     } else if (received instanceof addNotify) {
       env.setPref("users", ((addNotify)received).users);
       env.USERCNT=((addNotify)received).usercnt;
       // The base is set only from the first addNotify: an id of 3 gives 3000.
       if (env.BASECLIENTID==0) { 
        env.BASECLIENTID=((addNotify)received).id*1000;  
       }
       // A count of 1 shows "1 user", and 2 shows "2 users".
       im.userLabel.setLabel(((addNotify)received).usercnt+(env.USERCNT==1 ? " user" : " users"));
     } else if (received instanceof dropNotify) {
       env.USERCNT=((dropNotify)received).usercnt;
       env.setPref("users", ((dropNotify)received).users);
       im.userLabel.setLabel(((dropNotify)received).usercnt+(env.USERCNT==1 ? " user" : " users"));
     }  
     Thread.sleep(50);
    } // end if received != null
   } // end while thread
  } // end if sock != null

 }  catch (Exception ex) {
   // Any failure, including end of stream or a socket closed by stop, shows the offline state and
   // the reconnect button.
   im.info.setText("Disconnected");
   im.userLabel.setLabel("Off line");
   im.reconnectBut.setVisible(true);
   ex.printStackTrace(); 
 } finally {
  im.connected=false;
  try {
   if (os!=null) os.close();
   if (ois!=null) ois.close();
   if (sock!=null) sock.close(); 
  } catch (Exception exx) {
          System.out.println("close exception:"+exx);
  }
 }

} // end run()

/**
 * A null class gives UNDECIDED. Arrays are reduced to their component type, so Pt[][] is checked
 * as Pt. Primitives and expected names are allowed, and all other classes are rejected.
 */
private static ObjectInputFilter.Status checkClass(ObjectInputFilter.FilterInfo info) {
 Class c=info.serialClass();
 if (c==null) return ObjectInputFilter.Status.UNDECIDED;
 while (c.isArray()) c=c.getComponentType();
 if (c.isPrimitive() || isExpectedClass(c.getName())) return ObjectInputFilter.Status.ALLOWED;
 return ObjectInputFilter.Status.REJECTED;
}

private static boolean isExpectedClass(String name) {
 // Names without a dot are default-package classes such as D or Pt.
 if (name.indexOf('.')<0) return true;
 // Only direct members of java.lang pass: java.lang.String is allowed, while a name with another
 // dot after index 10, such as java.lang.reflect.Method, is not.
 if (name.startsWith("java.lang.") && name.indexOf('.', 10)<0) return true;
 // Any class under java.awt is allowed, including classes in its subpackages.
 if (name.startsWith("java.awt.")) return true;
 return name.equals("java.util.Vector") || name.equals("java.util.Hashtable")
     || name.equals("java.net.URL")
     || name.equals("java.text.AttributedCharacterIterator$Attribute");
}

} // end appletWrapper()
