/*
 * Builds the drawing editor's panel. init places the tool, palette, layer and style panels at
 * fixed pixel positions around a drawing area of the requested size. It also builds a menu bar
 * whose actions open browser pages, clear the layer list, or copy and paste a layer. Save, Save
 * As, Open, New and Revert first check the connected flag. Server messages go through send, which
 * needs the stream stored by initConnection, and getBoundRect gives the integer bounding box of a
 * path.
 */
import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class imprimatur extends JPanel
{		
		/**
		 * Every child panel is given this object in its constructor, and menu actions reach the
		 * others through these fields, such as im.lyrs and im.da.move.
		 */
		drawArea da = null;
		toolbar tb = null;
		layers lyrs = null;
		palette pal = null;
		colorFocus cf = null;
		layerControl lc = null;
		lineStyle lStyle = null;
		fillStyle fStyle = null;
		fontStyle fntStyle = null;
		JButton reconnectBut = null;
		JButton userLabel = null;
		patternStyle patStyle = null;
		infoArea info = null;
		/**
		 * Stays null until initConnection stores the stream that send writes to.
		 */
		BufferedOutputStream output = null;
		String SessID = null;
		Applet applet = null;
		/**
		 * Layer captured by "Copy selected layer"; Paste does nothing while this is still null.
		 */
		D copiedLayer = null;
		
		/**
		 * When false, the network-dependent File items only show a warning dialog.
		 */
		boolean connected = false;
		/**
		 * Frame cached by setCursor after its first lookup.
		 */
		Frame f = null;
		
		public imprimatur(String SID)
		{
			// The session id is sent to the server later, by initConnection.
			this.SessID = SID;
		}
	
		public void init(int drawAreaWidth, int drawAreaHeight, Applet applet)
		{			
			this.applet = applet;
			// With a null layout every child is placed by absolute reshape bounds, so the
			// right-hand column's x comes from drawAreaWidth: for a width of 600 the style panels
			// start at x 658 and the layer list at 659.
			setLayout(null);
			setBackground(env.ltGray);

			env.pencil = new ImageIcon(env.getImage(this,"pencil.gif"),"pencil");
			// These shared icons must exist before the import menu item and the reconnect button
			// that use them are created.
			env.connect = new ImageIcon(env.getImage(this,"connect.gif"),"connect");
			env.image = new ImageIcon(env.getImage(this,"Image.gif"),"image");
			
			tb = new toolbar(this);
			tb.setBackground(env.ltGray);		
			//add tb to form
			add(tb);
			tb.reshape(2,31,env.TB_WIDTH,env.TB_HEIGHT);
			
			lyrs = new layers(this);
			lyrs.reshape(58 + drawAreaWidth + 1,46,162,200);
			add(lyrs);
			
			lc = new layerControl(this);
			lc.reshape(58 + drawAreaWidth,0,163,46);
			add(lc);
			
			da = new drawArea(this);		
			// The drawing area sits right of the 58-pixel tool column and below the 30-pixel menu
			// bar.
			da.reshape(58,30,drawAreaWidth,drawAreaHeight);
			add(da);
			
			pal = new palette(this);
			pal.reshape(2,175,54,180);
			add(pal);
	
			cf = new colorFocus(this);
			cf.reshape(2,358,54,42);
			add(cf);
			
			info = new infoArea(this);
			info.reshape(58 + drawAreaWidth,246,163,75);
			add(info);
			
			fStyle = new fillStyle(this);
			fStyle.reshape(58 + drawAreaWidth,321,163,64);
			add(fStyle);
			
			lStyle = new lineStyle(this);
			lStyle.reshape(58 + drawAreaWidth,385,163,111);
			add(lStyle);
	
			fntStyle = new fontStyle(this);
			fntStyle.reshape(58 + drawAreaWidth,496,163,98);
			add(fntStyle);
			
			userLabel = new JButton("1 user");
			userLabel.setBorder(null);
			userLabel.reshape(0,136,58,19);
			userLabel.setFocusPainted(false); // removed the focus highlight
			userLabel.setBackground(env.ltGray);
			// Clicking the user count shows the "users" preference string in an information
			// dialog.
			userLabel.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e)
						{
							JOptionPane.showMessageDialog(null,env.getPref("users"),"Connected users",JOptionPane.INFORMATION_MESSAGE,env.logo);
						}
            });
			add(userLabel);

			patStyle = new patternStyle(this);
			patStyle.reshape(0,410,58,170);
			add(patStyle);

			//set up the menubar.
			final imprimatur im = this;
			// base address of the online documentation pages
			final String docsDir = "http://artworks.example/docs";
			JMenuBar mb = new JMenuBar();
			mb.setBackground(env.ltGray);
			//Build the first menu.
			JMenu imprimatur = new JMenu("Imprimatur");
			mb.add(imprimatur);
			imprimatur.setBackground(env.ltGray);
			JMenuItem about = new JMenuItem("About...",env.text);
			about.setBackground(env.ltGray);
			imprimatur.add(about);
			about.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e)
						{
							popup(docsDir+"/popup.php?topic=about");
							}});
							
			JMenuItem preferences = new JMenuItem("Preferences",env.prefs);
			preferences.setBackground(env.ltGray);
			imprimatur.add(preferences);
			preferences.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
								// Each click builds a new Preferences window, which is disposed
								// rather than hidden when closed.
								final JFrame f = new JFrame("Preferences");
								Container contentPane = f.getContentPane();
								contentPane.setLayout(env.flowGeneric);
									
								contentPane.add(new preferences(f,im));
								f.addWindowListener(new WindowAdapter() {
                                        public void windowClosing(WindowEvent evnt) {
												f.dispose();
										}});
								f.pack();
								f.move(100,100);
								f.setVisible(true);}});
					

			//Build the second menu.
			JMenu sketch = new JMenu("File");
			mb.add(sketch);
			sketch.setBackground(env.ltGray);

			final JMenuItem revertToSaved = new JMenuItem("Revert to saved",env.revert);
			final JMenuItem newSketch = new JMenuItem("New",env.doc);
			
			// The item is added here and again after New; the second add moves it below New,
			// because a component holds only one position in a container.
			final JMenuItem saveThis = sketch.add(new JMenuItem("Save",env.save));
			saveThis.setBackground(env.ltGray);
			saveThis.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
							if(connected){
								im.info.setText("Saving.");
								revertToSaved.setEnabled(true);
								newSketch.setEnabled(true);
								// Saving is handed to a savePDF object started with start(), after
								// Revert and New are enabled.
								new savePDF(im).start();

							}else{
								JOptionPane.showMessageDialog(null,"Sorry an active network connection is needed to save","",JOptionPane.WARNING_MESSAGE);
							}
						}});
			
			sketch.add(newSketch);			
			sketch.add(saveThis);
			// Revert starts disabled when env.canRestore is 0, the same value New later sets.
			if(env.canRestore == 0){
				revertToSaved.setEnabled(false);
			}
			revertToSaved.setBackground(env.ltGray);
			revertToSaved.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
							if(connected){		
								im.info.setText("Reverting to last saved");
								// Reverting only sends a restoreObjects request to the server;
								// nothing is cleared locally here.
								send(new restoreObjects());
							}else{
								JOptionPane.showMessageDialog(null,"Sorry an active network connection is needed","",JOptionPane.WARNING_MESSAGE);
							}
						}});
			
			// Added here and again after the separator; the second add moves it to the end of the
			// File menu.
			JMenuItem imprt = sketch.add(new JMenuItem("Import image",env.image));
			imprt.setBackground(env.ltGray);
			imprt.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
							im.info.setText("Import image.");
							popup(docsDir+"/uploadPop.php");
						}});
			
			JMenuItem saveAs = new JMenuItem("Save As...",env.doc);
			saveAs.setBackground(env.ltGray);
			saveAs.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
							if(connected){
								try
								{
												popup(docsDir+"/saveas.php");
												// After Save As is popped up, Revert and New are
												// disabled.
												revertToSaved.setEnabled(false);
												newSketch.setEnabled(false);
												
								}catch(Exception ex){ex.printStackTrace();}
							}else{
							JOptionPane.showMessageDialog(null,"Sorry an active network connection is needed","",JOptionPane.WARNING_MESSAGE);
							}
						}});
			sketch.add(saveAs);
				
			sketch.add(revertToSaved);
			
			JMenuItem open = new JMenuItem("Open",env.doc);
			open.setBackground(env.ltGray);
			open.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
							if(connected){
								try
								{
										popup(docsDir+"/openPop.php");
										// Revert and New become available once the Open page has
										// been requested.
										revertToSaved.setEnabled(true);
										newSketch.setEnabled(true);
										
										// Layers and the move tool's selection are cleared as soon
										// as the dialog opens, so a cancelled Open still leaves an
										// empty drawing. The selection fields are nulled so the
										// tools hold nothing from the removed layers.
										im.lyrs.removeAll();
										im.lyrs.layer.removeAllElements();
										im.lyrs.doLayout();
										im.lyrs.repaint();									
										
										im.da.move.selected = null;
										im.da.move.container = null;
										im.da.move.startRect = null;
										im.lyrs.curLayer = null;
										im.info.setText("Popping up the\nOpen dialog\nwindow...");										
										im.da.paintShapes();

								}catch(Exception ex){ex.printStackTrace();}
							}else{ 
							JOptionPane.showMessageDialog(null,"Sorry an active network connection is needed","",JOptionPane.WARNING_MESSAGE);
							}
						}});
			sketch.add(open);
		
			sketch.addSeparator();
			sketch.add(imprt);
			
			newSketch.setEnabled(false);
			newSketch.setBackground(env.ltGray);
			newSketch.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
							if(connected){
								try{
										popup(docsDir+"/new.php");
										revertToSaved.setEnabled(false);
										// Resetting canRestore to 0 matches the start-up check
										// that keeps Revert disabled.
										env.canRestore = 0;
										newSketch.setEnabled(false);
										// Same clearing as Open: the layer panel's components, its
										// layer vector and the move tool's selection are emptied,
										// then the drawing is repainted.
										im.lyrs.removeAll();
										im.lyrs.layer.removeAllElements();
										im.lyrs.doLayout();
										im.lyrs.repaint();									
										
										im.da.move.selected = null;
										im.da.move.container = null;
										im.da.move.startRect = null;
										im.lyrs.curLayer = null;
										im.info.setText("New document");										
										im.da.paintShapes();
								}catch(Exception ex){ex.printStackTrace();}
							}else{
							JOptionPane.showMessageDialog(null,"Sorry an active network connection is needed","",JOptionPane.WARNING_MESSAGE);
							}
						}});			
	
			JMenu edit = new JMenu("Edit");
			edit.setBackground(env.ltGray);
			mb.add(edit);
			JMenuItem copyLayer = edit.add(new JMenuItem("Copy selected layer"));
			copyLayer.setBackground(env.ltGray);
			final JMenuItem pasteLayer = edit.add(new JMenuItem("Paste layer"));
			copyLayer.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
							// Copy needs a selected layer; with none, only a warning is shown and
							// Paste keeps its current state.
							iLayer sel = im.lyrs.getSelected();
							if(sel != null){
								pasteLayer.setEnabled(true);
								// get a new copy of this guy
								sel.ptArr = im.lyrs.getPts(sel.gp);
								PtArr tmpPtArr = new PtArr();
								Pt tmpPt;
								Enumeration elements = sel.ptArr.p.elements();
								while(elements.hasMoreElements()){
										tmpPt = (Pt)elements.nextElement();
										tmpPtArr.add(tmpPt.x,tmpPt.y,tmpPt.cpx0,tmpPt.cpy0,tmpPt.cpx1,tmpPt.cpy1);
								}
								// Whether the shape is closed is not in the per-point data, so it
								// is carried over separately.
								if(sel.ptArr.isClosed()){tmpPtArr.close();}
								// The copy keeps sel.id for now and Paste replaces it; the label
								// gets " copy" appended, so "Circle" becomes "Circle copy".
								copiedLayer = new D(sel.ptArr,sel.lbl.getText()+" copy",sel.fillColor,sel.lineColor,false,sel.dashed,sel.dash,sel.dashGap,sel.visible,sel.locked,sel.type,sel.font,sel.cap,sel.join,sel.lineWidth,sel.id,sel.fill,sel.patNum,sel.rotation,sel.imgURL);
								sel.ptArr = tmpPtArr;
							}else{
								JOptionPane.showMessageDialog(null,"Please select a layer first","",JOptionPane.WARNING_MESSAGE);
							}
					}});
			pasteLayer.setBackground(env.ltGray);
			pasteLayer.setEnabled(false);
			pasteLayer.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
							if(copiedLayer != null){
								
								// The points are duplicated before the layer is added, so the
								// array in use during addLayer is not the one kept for the next
								// paste.
								PtArr tmpPtArr = new PtArr();
								Pt tmpPt;
								Enumeration elements = copiedLayer.ptArr.p.elements();
								while(elements.hasMoreElements()){
										tmpPt = (Pt)elements.nextElement();
										tmpPtArr.add(tmpPt.x,tmpPt.y,tmpPt.cpx0,tmpPt.cpy0,tmpPt.cpx1,tmpPt.cpy1);
								}
								if(copiedLayer.ptArr.isClosed()){
									tmpPtArr.close();
								}
								// Each paste takes the next client id, BASECLIENTID plus the layer
								// counter, then bumps the counter, so two pastes get two different
								// ids.
								copiedLayer.id = env.BASECLIENTID+im.lyrs.num;
								im.lyrs.num++;
								im.lyrs.addLayer(copiedLayer);									
								im.lyrs.updateLayers();
								// put back the stored ptarr
								copiedLayer.ptArr = tmpPtArr;
								im.da.paintShapes();
							}
					}});
			
			JMenu view = new JMenu("View");
			view.setBackground(env.ltGray);
			mb.add(view);
			JMenuItem recentSketches = view.add(new JMenuItem("Most recent",env.poster));		
			recentSketches.setBackground(env.ltGray);
			recentSketches.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
								popup(docsDir+"/popup.php?topic=recent");
						}});
			
			JMenuItem favoriteSketches = view.add(new JMenuItem("Featured",env.poster));					
			favoriteSketches.setBackground(env.ltGray);
			favoriteSketches.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
								popup(docsDir+"/popup.php?topic=featured");
						}});
			JMenu help = new JMenu("Help");
			help.setBackground(env.ltGray);
			mb.add(help);
			JMenuItem docsSave = help.add(new JMenuItem("Documentation",env.text));
			docsSave.setBackground(env.ltGray);
			docsSave.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
								popup(docsDir+"/popup.php?topic=documentation");
						}});					
			
			JMenuItem docsTips = help.add(new JMenuItem("Tips",env.text));
			docsTips.setBackground(env.ltGray);
			docsTips.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
								popup(docsDir+"/popup.php?topic=tips");
						}});							
			
			JMenuItem docsTranslation = help.add(new JMenuItem("Translation",env.text));
			docsTranslation.setBackground(env.ltGray);
			docsTranslation.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e){
								popup(docsDir+"/popup.php?topic=translation");
						}});
			add(mb);
			// The menu bar spans the tool column and the drawing area: 58 + drawAreaWidth wide and
			// 30 high.
			mb.reshape(0,0,58+drawAreaWidth,30);
			
				
			// The reconnect button starts hidden; clicking it calls the applet's start(), hides
			// the button again and reports Connected.
			reconnectBut = new JButton(env.connect);
			reconnectBut.setToolTipText("Reconnect");				
			reconnectBut.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e)
				{
					applet.start();
					reconnectBut.setVisible(false);
					info.setText("Connected");
				}
			});
			add(reconnectBut);
			reconnectBut.reshape(3,156,53,18);
			reconnectBut.setVisible(false);
			setCursor(Frame.DEFAULT_CURSOR);
	}
    /**
     * The first call only looks up and caches the frame; the cursor is applied on calls after
     * that.
     */
    public void setCursor(int c){
		if(f == null){
			f = getFrame();
		}else{
			f.setCursor(c);
		}
	}
	
	public Frame getFrame()
	{
		Frame f = null;
		if (f == null) {
		    // Walks up the parents from the applet until a Frame or the top is reached, and
		    // returns null when no ancestor is a Frame.
		    Component c = applet;
			while (true) {
				c = c.getParent();
				if (c == null||c instanceof Frame) break;
			}
			if (c == null) return f;
			f = (Frame) c;
		}
		return (f);
	}
	
	public void popup(String docCmd){
		URL url = null;
		try
		{
				url = new URL(docCmd);
		}
		catch (MalformedURLException exp)
		{
				System.out.println(exp);
				return;
		}		
		// Pages open in the browser window named "support", so every help and dialog page reuses
		// that one window.
		applet.getAppletContext().showDocument(url, "support");
	}			
	
	public void initConnection(BufferedOutputStream output){
			this.output = output;
			try{
				// The session id is the first object written to the newly stored stream.
				send(new docId(SessID));
			}catch(Exception e){
				System.out.println("failed to send the sessid info - initConn");
			}
	}
	
	public void send(Object obj){
		try{
			// Each object is serialized with a fresh ObjectOutputStream, so every message carries
			// its own stream header. The whole byte array is then written and flushed at once.
			// Failures, including a null output before initConnection, are only printed.
			ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
			ObjectOutputStream objectStream = new ObjectOutputStream(byteArrayStream);
			objectStream.writeObject(obj); // write obj to byteArrayStream
			objectStream.close();
			output.write(byteArrayStream.toByteArray());
			output.flush();
		}catch(IOException e){
				e.printStackTrace();
		}catch(Exception e){
				e.printStackTrace();
		}
	}
	
	
	public java.awt.Rectangle getBoundRect(GeneralPath path){
		// get the bbox
		FlatteningPathIterator pathIter = new FlatteningPathIterator(path.getPathIterator(new AffineTransform()),.2f);
		// Coordinates are truncated to int. For example, moveTo(10.7,20) then lineTo(30,5) places
		// the box at (10,20) and grows it to x 10, y 5, width 20, height 15. An empty path returns
		// the zero rectangle at the origin.
		java.awt.Rectangle rectangle = new java.awt.Rectangle();
		boolean first = true;
		float [] coords = new float[6];
		while(!pathIter.isDone()){
		 switch(pathIter.currentSegment(coords)){
		  case PathIterator.SEG_MOVETO:
		    // The first point places the box; a later subpath start grows it.
		    if (first) rectangle.setLocation((int)coords[0],(int)coords[1]);
		    else rectangle.add((int)coords[0],(int)coords[1]);
		    first = false;
		    break;
		  // A close returns to the subpath start, which is already inside the box, so nothing is
		  // added.
		  case PathIterator.SEG_CLOSE:
		    break;
		  case PathIterator.SEG_LINETO:
		    rectangle.add((int)coords[0],(int)coords[1]);
		    break;
		 }
		 pathIter.next();
		}
		return rectangle;
	}
}
