/*
 * Dialog panel that lists the images on the server for the current session and applies one of them
 * to the selected layer. Construction starts a thread whose run method reads a gzip-compressed
 * name list, one name per line, into the list; selecting a name makes imagePreview build a URL and
 * show a thumbnail. Load copies that URL into im.da.imgURL and pushes IMG_URL to the selected
 * layer. Cancel puts the fill setting back. Either button then closes the enclosing frame.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class imageDialog extends JPanel implements ActionListener, ListSelectionListener, Runnable {
	imprimatur im=null;
	private imagePreview ip=null;
	private Thread t = null;
	private JList jlist = null;

    public void actionPerformed(ActionEvent ev) {
		Object source=ev.getSource();
		if (source instanceof JButton) {
			if (((JButton)source).getText().equals("Load")) {
				String name=(String)jlist.getSelectedValue();
				// With no selection or no preview URL, Load returns before the frame is disposed,
				// so the dialog stays open.
				if (name==null || name.length()==0) return;

				if (ip.file==null) return;
				im.da.imgURL=ip.file;
				im.lyrs.setPropertyOnSelected(env.IMG_URL);
				im.da.paintShapes();
			} else if (((JButton)source).getText().equals("Cancel")) {
				iLayer lyr=im.lyrs.getSelected();
				if (lyr!=null) {
					// No image has been chosen, so the layer falls back to colour fill and the
					// fill control is set to match.
					if (im.da.imgURL==null) {
						lyr.fill=env.COLOR; 
						im.fStyle.setFill(env.COLOR);
					} else {
						im.fStyle.setFill(lyr!=null ? lyr.fill : env.COLOR);
						im.cf.repaint();
					}
				}
			}

			// Reaching the JFrame needs it to be the third ancestor, as when this panel is the
			// frame's content pane.
			JFrame pane=(JFrame)getParent().getParent().getParent();
			pane.dispose();	
		} 
    }

	public imageDialog(imprimatur im) {
		this.im=im;
		setLayout(new BorderLayout());
		setBackground(env.ltGray);
		setBorder(BorderFactory.createTitledBorder("Select from these images, which have been uploaded to the server:"));

		jlist=new JList();
		jlist.addListSelectionListener(this);
		JScrollPane scroll = new JScrollPane(jlist);
		scroll.setPreferredSize(new Dimension(450, 450));
		add(scroll, BorderLayout.CENTER);

		/// load/cancel buttons
		JPanel p = new JPanel(); 
		p.setLayout(new FlowLayout());
		p.setBackground(env.ltGray);

		JButton but=null;  

		but=new JButton("Load"); 
		but.addActionListener(this); 
		but.setBackground(env.ltGray);
		p.add(but);

		but=new JButton("Cancel"); 
		but.addActionListener(this); 
		but.setBackground(env.ltGray);
		p.add(but);
		add(p, BorderLayout.SOUTH);

		ip=new imagePreview(this);	
		add(ip, BorderLayout.NORTH);
		// Fetching starts only after the list and the preview exist, because run fills jlist and
		// each selection calls ip.
		start();
    }

    public void valueChanged(ListSelectionEvent e) {
        // Skips events fired while the selection is still being adjusted, so a thumbnail loads
        // once per final selection.
        if (e.getValueIsAdjusting() == false) {
            String name= (String)((JList)e.getSource()).getSelectedValue();
            ip.showIconFor(name);
        }
    }

	/////////////////////////////////////////////////////////////////////////
	//-- Thread stuff
    public void start() {
        t = new Thread(this);
        t.start();	
    }

    public void stop() {
    	if (t != null){
    	    t.stop();
    	}
        t=null;
    }

    public void run(){
		// A fresh empty model replaces any earlier names before the fetch begins.
		DefaultListModel dlm; jlist.setModel(dlm=new DefaultListModel()); 

        URL url=null; 
        URLConnection uc = null;
        DataInputStream dis =null;

		try {
		    // The session id is sent as a query parameter.
		    url = new URL("http://artsite.example/Works/imprimatur/docs/getNameList.php?SessID="+im.SessID);

		    uc = url.openConnection(); 
		    uc.setDoOutput(false); uc.setDoInput(true); uc.setUseCaches(false); 
		    uc.connect();
			dis = new DataInputStream(new BufferedInputStream(new GZIPInputStream(uc.getInputStream())));

			String inputLine=null;
			// Each line becomes one list entry; readLine returns null at the end of the stream,
			// which ends the loop.
			while ((inputLine=dis.readLine())!=null) {
				dlm.addElement(inputLine);
			}
		} catch (EOFException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
		    try {
		        // Closing in finally releases the stream whether or not reading failed.
		        if (dis!=null)  dis.close();
		    } catch (IOException ioe) {
		        ioe.printStackTrace();
		    }
		}
    }
}
