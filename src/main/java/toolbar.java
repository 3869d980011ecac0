import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Buttons are added in tool-number order, so button[i] selects im.da.tool i for Pen 0 through Text
 * 6. Send at 7 is not a tool.
 */
public class toolbar extends JPanel implements ActionListener {
  imprimatur im = null;     // handle to parent
  Component [] button = null;
  /**
   * Must be a valid button index, because the first hilite call resets this entry before
   * highlighting the new one.
   */
  int oHilite = env.TEXT;   // initially selected tool
  public toolbar( imprimatur im ) {   // constructor
     this.im = im;                    // save parent reference
     setLayout( new FlowLayout( FlowLayout.LEFT, 1, 1 ) );
     addBut( "Pen" ); addBut( "Add" ); addBut( "Sub" ); addBut( "Move" );
     addBut( "Rect" ); addBut( "Oval" ); addBut( "Text" ); addBut( "Send" );
     // Read only after all addBut calls, so array positions match the order the buttons were
     // added.
     button = getComponents();                  // enumerate the buttons
     hilite( env.TEXT );                        // Text to start
  }
  public JButton addBut( String title ) {
      JButton b = new JButton( new ImageIcon( env.getImage(im, title+".gif"), title ) );
      b.addActionListener(this); b.setBackground(env.ltGray);
      b.setFocusPainted(false);  b.setBorder(BorderFactory.createLineBorder(Color.gray));
      b.setPreferredSize( env.buttonDimension );
      b.setToolTipText( title ); add( b ); return b;
  }
  public void hilite( int selection ) {
     // Resetting before highlighting means reselecting the current tool still leaves it yellow.
     button[ oHilite ].setBackground( env.ltGray  );
     button[ selection ].setBackground( Color.yellow );
     oHilite = selection;
  }
  /**
   * Narrows any multi-selection to its first layer and makes that layer current. Text layers are
   * then kept or dropped depending on the tool.
   */
  public void penSelection() {               // used when any pen tool is selected.
     if (im.da.move.selected != null && im.da.move.selected.size() > 0) {  // if we have a selection
        if (im.da.move.selected.size() != 1) {  // when the size != 1            
           Object [] o = im.da.move.selected.toArray();  // create object array
           // User may have selected more than one shape when planning to 'duplicate',
           // and now they're drawing a new shape to add to the multiple selection.
           // Deselect all but first item in selection array, which is active pen in
           // a new layer.
           for (int i=1; i<o.length; i++)       // skip 0th element
               im.lyrs.deselectLayer ( (iLayer)o[i] ); 
           im.lyrs.curLayer = (iLayer)o[0];     // make the first layer current
        } 
        else im.lyrs.curLayer = 
                  (iLayer)im.da.move.selected.elementAt( 0 ); // the only element
     }
     // Here, text layers need to be handled differently. They automatically enter
     // the move tool-mode and are manipulable until converted to regular shapes.
     if (im.lyrs.curLayer != null && im.lyrs.curLayer.type == env.TEXT) { // text layer
         if (im.da.tool == env.TEXT) {            // text tool
             // A text layer whose point array is not four points has been converted to contours.
             // The text tool can no longer edit it, so it is deselected.
             if (im.lyrs.curLayer.ptArr.p.size()!=4) {
                 im.info.setText( "Selected text layer already converted to contours." );
                 im.lyrs.deselectLayer ( im.lyrs.curLayer );
             }
         }
         else if (im.da.tool == env.MOVE) {       // move tool
             if (im.lyrs.curLayer.ptArr.p.size()==4)
                 im.info.setText( "Stretching a text will lock its style configuration." );
         }
         else                                     // other tool, we have text, 
             im.lyrs.deselectLayer ( im.lyrs.curLayer ); // new pen: deselect layer
     }
     // Runs whether or not anything was selected, so the bounding box always reflects the
     // deselections above.
     im.da.move.updateBoundingBox();          // after fussing w/ layer metrics, update
     im.da.paintShapes();                     // the bounding box and repaint
     im.da.requestFocus();
  }
  public void actionPerformed( ActionEvent ae ) {
    JButton jb = (JButton)ae.getSource();       // See which button was clicked 
    // The move tool skips penSelection, so a multi-selection stays intact for moving.
    if ( jb==button[env.MOVE] ) {               // MOVE TOOL selected        
       im.da.tool = env.MOVE;                   // Make it the current tool 
       hilite( env.MOVE );
       iLayer sel = im.lyrs.getSelected();      // Retrieve current selection and
        if (sel!=null) {                        // initialize its data structure-
             im.da.move.select( sel );          // NOTE: deselected layers are
             im.da.paintShapes();               // handled in 'select()' start over.
        }
        im.da.requestFocus();
        im.info.setText( "Move tool selected" );
      } else if ( jb==button[env.PEN] ) { // handled diff'ly - it's a shape drawing tool
        hilite( env.PEN );
        im.da.tool = env.PEN; penSelection();     
        im.info.setText( "Pen tool creates and\nmodifies lines and\nshapes" );
     } else if ( jb==button[env.ADD] ) { // handled diff'ly - it's a shape drawing tool
        hilite( env.ADD );
        im.da.tool = env.ADD; penSelection();     
        im.info.setText( "Add vertex tool adds\na vertex along a path" );
     } else if ( jb==button[env.SUB] ) { // handled diff'ly - it's a shape drawing tool
        hilite( env.SUB );
        im.da.tool = env.SUB; penSelection();     
        im.info.setText( "Delete vertex tool\nremoves a vertex\nfrom a path" );
     } else if ( jb==button[env.OVAL] ) { // Oval creates ovals on screen 
        im.info.setText( "Oval tool selected" );
        hilite( env.OVAL );
        im.da.tool = env.OVAL; penSelection();    
     } else if ( jb==button[env.RECT] ) { // rectangle tool
        hilite( env.RECT );
        im.da.tool = env.RECT; penSelection();             
        im.info.setText( "Rect tool selected" );
     } else if ( jb==button[env.TEXT] ) { // Text creates text objects on screen
        hilite( env.TEXT );
        im.da.tool = env.TEXT; penSelection();             
        im.info.setText( "Text tool selected" );
     } else if ( jb==button[env.SEND] ) { // send user's data to server
        if (!env.sharing)
           JOptionPane.showMessageDialog( null, "Sharing is turned off in Preferences.", 
                                          "", JOptionPane.INFORMATION_MESSAGE, env.logo );
        else if (env.USERCNT < 2)
           JOptionPane.showMessageDialog( null, "This would send graphics to other users.", 
                                          "", JOptionPane.INFORMATION_MESSAGE, env.logo );
        else if ( !env.requireSendConfirm || 0==
                  JOptionPane.showConfirmDialog( im, "Send graphics to remote users? ( See preferences. )", 
                  "Update to group", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, env.logo )
        ) {
           new sendLayers( im ).start();   // send in a separate thread
           System.out.println( "Sending data" );
        }
     }
  }
}
