import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/*
 *  Layer panel that displays all layers in the whiteboard
 */

public class layers extends JScrollPane implements ActionListener,FocusListener 
{
  
  imprimatur im=null;
  iLayer curLayer=null;
  Vector layer=null;//store a vector of all layers in the diagram
  int num=1;//initial layer number
  public JPanel p=new JPanel();//panel that holds layers

  public void mousePressed(MouseEvent e){ p.doLayout(); }//update layer panel graphics if mouse pressed in any layer
  
  //push button
  public void actionPerformed(ActionEvent evt) {
    if(evt.getSource() instanceof JTextField){//if layer name changed
      im.fntStyle.updateText((iLayer)((JTextField)evt.getSource()).getParent());//set layer name
    }
    else if(evt.getSource() instanceof JButton)//if a button is pushed on a layer
    {
      JButton but=(JButton)evt.getSource();//get button pushed
      iLayer thisLayer=null;
      // A button sits either directly on the layer row or one panel deeper, so the layer is the
      // parent or the grandparent.
      if(but.getParent() instanceof iLayer)//if a button is pressed directly on the layer
        thisLayer=(iLayer)(but.getParent());
      else//if button pressed in a nested panel
        thisLayer=(iLayer)(but.getParent().getParent());
      // The icon's string names the layer's current state. Each branch swaps in the icon for the
      // opposite state, so the next click on the same button takes the other branch.
      String s=but.getIcon().toString();
      if(s!=null)
      {
        if(s.equals("unlock")){//if unlock layer
          thisLayer.locked=true;//set layer as locked
          thisLayer.lbl.setEnabled(false);//disable layer textfield
          but.setMargin(new Insets(0,0,0,0));//remove button border
          but.setBackground(Color.white);//change layer background
          but.setIcon(env.locked);//set layer icon
          // A locked layer cannot stay selected; unlocking below does not reselect it or repaint.
          deselectLayer(thisLayer);//unselect layer
          but.setToolTipText("Unlock");//set tooltip
          im.da.paintShapes();//update graphics
        }
        else if(s.equals("eye")){//if visible layer
          but.setBackground(Color.white);//change layer background
          but.setIcon(env.invis);//set invisible icon
          but.setMargin(new Insets(0,0,0,0));//remove button border
          but.setToolTipText("Show");//set tooltip
          thisLayer.visible=false;//set layer visibility to false
          im.da.paintShapes();//update graphics
        }
        else if(s.equals("invis")){//if invisible layer
          but.setBackground(Color.white);//change layer background
          but.setIcon(env.eye);//set visible icon
          but.setMargin(new Insets(0,0,0,0));//remove button border
          thisLayer.visible=true;//set layer visibility to true
          but.setToolTipText("Hide");//set tooltip
          im.da.paintShapes();//update shapes
        }
        else if(s.equals("lock")){//if locked layer
          but.setBackground(Color.white);//change layer background
          but.setIcon(env.unlocked);//set unlocked icon
          but.setMargin(new Insets(0,0,0,0));//remove button border
          thisLayer.lbl.setEnabled(true);//remove text disability
          but.setToolTipText("Lock");//set tooltip
          thisLayer.locked=false;//set layer lock to false
        }
        else if(s.equals("selectTab")){
          // Only one layer is tracked as selected here, so the previous one is cleared before this
          // one is chosen. Locked layers are never made current, but the screen is still repainted
          // to drop the old highlight.
          iLayer selLay=getSelected();//get selected layers
          if(selLay!=null)
            deselectLayer(selLay);//deselect layers
          if(!thisLayer.locked){
            selectLayer(thisLayer);//select this layer
            if(im.da.tool==env.MOVE)//if pointer tool
              im.da.move.select(thisLayer);//add layer to group selection
            curLayer=thisLayer;//set current layer
          }
          im.da.paintShapes();//update screen
        }
        else if(s.equals("pencil")){
          deselectLayer(thisLayer);//deselect layer
          im.da.paintShapes();//update screen
        }
      }
    }
  }
  
  //focuslost on jtextfield
  public void focusLost(FocusEvent evt) {
    if(evt.getSource() instanceof JTextField){//if a layer text is changed
        im.fntStyle.updateText((iLayer)((JTextField)evt.getSource()).getParent());//set layer text
    }
  }
  
  //focusgained on jtextfield
  public void focusGained(FocusEvent evt) {
    if(evt.getSource() instanceof JTextField){//if a layer text is changed
      iLayer lyr=(iLayer)((JTextField)evt.getSource()).getParent();//get this layer
      if(!lyr.locked){//if layer unlocked
        // With the pointer tool and shift held, the clicked layer is toggled in or out of the
        // group selection and the other members are left alone. Otherwise it replaces the single
        // selection.
        if(im.da.tool==env.MOVE&&im.da.shift)//if group looping on
        {
          if(im.da.move.selected==null)//a new layer leaves no group selection
            im.da.move.selected=new Vector();
          if(lyr.selected)//if layer selected, unselect
          {
            im.da.move.selected.remove(lyr);
            lyr.lbl.setBackground(Color.white);
            lyr.selected=false;
          }
          else//if layer not selected, select
          {
            im.da.move.selected.add(lyr);
            lyr.lbl.setBackground(Color.yellow);
            lyr.selected=true;
          }
          im.da.move.updateBoundingBox();//update bounding box
          lyr.repaint();//update layer graphics
        }
        else{//if group looping not on
          iLayer selLay=getSelected();//get selected layers
          if(selLay!=null)
            deselectLayer(selLay);//deselect layers
          selectLayer(lyr);//select this layer
          im.da.move.select(lyr);//add layer to group selection
        }
        im.da.paintShapes();//update screen
      }
    }
  }
  
  public layers(imprimatur im)
  {
    // The width stays fixed at 126, so only a vertical scrollbar is ever shown.
    super(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);//set scrollpane scrollbars
    this.im=im;//set whiteboard
    p.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));//set flow layout for layer panel
    setViewportView(p);//set viewport panel to p
    p.setBackground(env.ltGray);//set layer panel background
    layer=new Vector();//create new current layers
  }
  
  //add layer 
  public Component add(Component ret)//add layer to layer display
  { 
    p.add(ret);//add component to layer panel
    // Sizes come from the layer vector, not the panel's child count, so callers put a layer into
    // the vector before adding it. At 18 px per row, 5 layers give a 126 x 90 panel.
    p.setPreferredSize(new Dimension(126,layer.size()*18));
    p.resize(new Dimension(126,layer.size()*18));
    getViewport().resize(new Dimension(126,layer.size()*18));//update viewport size
    revalidate();//update layers
    return ret;//return added layer
  }//add
  
  //remove layer
  public void remove(Component ret)//remove layer
  { p.remove(ret); }//remove component from layer panel
  
  //remove all layers
  public void removeAll(){ p.removeAll(); }//remove all components from layer panel
  
  //remove selected layers
  public void removeSelected(){
    // A group of exactly one falls through to the single-layer path below.
    if(im.da.move.selected!=null&&im.da.move.selected.size()>1){
      Enumeration e=im.da.move.selected.elements();//get selected layers
      while(e.hasMoreElements()){//for each selected layer
        iLayer itl=(iLayer)e.nextElement();//get next selected layer
        if(itl!=null)
          layer.remove(itl);//remove this layer
      }
      // The group state is cleared before the panel is rebuilt, so the bounding box update below
      // sees no group.
      im.da.move.selected=null;//unselect all layers
      im.da.move.startRect=null;//set start rect to null
      im.da.move.container=null;//set container to null
      // updateLayers only appends, so the panel must be emptied first or rows would appear twice.
      removeAll();//remove all layers
      updateLayers();//update layer panel
    }
    else{//if no group selection
      iLayer selLay=im.lyrs.getSelected();//get selected layers
      if(selLay!=null)
        im.lyrs.removeLayer(selLay);//remove this layer
      else
        JOptionPane.showMessageDialog(null, "Please select a layer first","",JOptionPane.WARNING_MESSAGE);
    }
    im.da.move.updateBoundingBox();//update bounding box
  }
  
  //set parameters on a number of selected layers
  public void setPropertyOnSelected(byte property){
    // Codes 0-3 set the fill mode directly, 4-13 copy the current drawing setting, and 14-17 apply
    // only to text layers (type env.TEXT). Any other code changes nothing.
    if(im.da.move.selected!=null&&im.da.move.selected.size()>1){//if group selection
      Enumeration e=im.da.move.selected.elements();//get selected layers
      while(e.hasMoreElements()){
        iLayer lyr=(iLayer)e.nextElement();//set parameter on selected layer
        if(lyr!=null)
        {
          switch(property){//determine property to change
            case env.IMAGE://if image shape fill
              lyr.fill=env.IMAGE;//set image fill
              break;
            case env.NONE://if no shape fill
              lyr.fill=env.NONE;//set no fill
              break;
            case env.PATTERN://if pattern shape fill
              lyr.fill=env.PATTERN;//set pattern fill
              break;
            case env.COLOR://if solid shape fill
              lyr.fill=env.COLOR;//set solid fill
              break;
            case env.LINE_COLOR://set line property
              lyr.lineColor=im.da.lineColor;//set line color
              break;
            case env.FILL_COLOR://set fill property
              lyr.fillColor=im.da.fillColor;//set fill color
              break;
            case env.DASHED://set dash property
              lyr.dashed=im.da.dashed;//set dash on or off
              break;
            case env.LINE_WIDTH://set linewidth property
              lyr.lineWidth=im.da.lineWidth;//set linewidth
              break;
            case env.CAP://set line cap
              lyr.cap=im.da.cap;//set line cap
              break;
            case env.JOIN://set line join
              lyr.join=im.da.join;//set line join
              break;
            case env.DASH://set dash pattern array number
              lyr.dash=im.da.dash;//set dash pattern array number
              break;
            case env.DASH_GAP://set dash gap pattern array number
              lyr.dashGap=im.da.dashGap;//set dash gap pattern array number
              break;
            case env.PAT_NUM://set pattern array number
              lyr.patNum=im.da.patNum;//set pattern array number
              break;
            case env.IMG_URL://set image url
              lyr.imgURL=im.da.imgURL;//set image url
              break;
            case env.FONT://if font shape
              if(lyr.type==env.TEXT)//if text selected
              {
                lyr.font=im.da.font;//set font
                im.fntStyle.updateText(lyr);//set font
              }
              break;
            case env.FONT_FACE://if font family changed
              if(lyr.type==env.TEXT)//if text selected
              {
                // Cases 15-17 also write the new font back to im.da.font, so in a group the last
                // text layer visited decides the current font. Each rebuilds the font from that
                // layer's own other attributes: a 12 pt bold layer given size 20 becomes 20 pt
                // bold.
                im.da.font=lyr.font=new Font(im.fntStyle.names[im.da.text.fontNum],lyr.font.getStyle(),lyr.font.getSize());//set font family
                im.fntStyle.updateText(lyr);//set font
              }
              break;
            case env.FONT_STYLE://if font style changed
              if(lyr.type==env.TEXT)//if text selected
              {
                im.da.font=lyr.font=new Font(lyr.font.getName(),im.da.text.style,lyr.font.getSize());//set font style
                im.fntStyle.updateText(lyr);//set font
              }
              break;
            case env.FONT_SIZE://if font size changed
              if(lyr.type==env.TEXT)//if text selected
              {
                im.da.font=lyr.font=new Font(lyr.font.getName(),lyr.font.getStyle(),im.da.text.size);//set font size
                im.fntStyle.updateText(lyr);//set font
              }
              break;
            }//switch
          }
      }//while
    }//if
    else{//if no group selection
      iLayer selLay=im.lyrs.getSelected();//get selected layers
      if(selLay!=null){//if layer exists
        switch(property){//determine property to change
          case env.IMAGE://if image shape fill
            selLay.fill=env.IMAGE;//set image fill
            break;
          case env.NONE://if no shape fill
            selLay.fill=env.NONE;//set no fill
            break;
          case env.PATTERN://if pattern shape fill
            selLay.fill=env.PATTERN;//set pattern fill
            break;
          case env.COLOR://if solid shape fill
            selLay.fill=env.COLOR;//set solid fill
            break;
          case env.LINE_COLOR://set line property
            selLay.lineColor=im.da.lineColor;//set line color
            break;
          case env.FILL_COLOR://set fill property
            selLay.fillColor=im.da.fillColor;//set fill color
            break;
          case env.DASHED://set dash property
            selLay.dashed=im.da.dashed;//set dash on or off
            break;
          case env.LINE_WIDTH://set linewidth property
            selLay.lineWidth=im.da.lineWidth;//set linewidth
            break;
          case env.CAP://set line cap
            selLay.cap=im.da.cap;//set line cap
            break;
          case env.JOIN://set line join
            selLay.join=im.da.join;//set line join
            break;
          case env.DASH://set dash pattern array number
            selLay.dash=im.da.dash;//set dash pattern array number
            break;  
          case env.DASH_GAP://set dash gap pattern array number
            selLay.dashGap= im.da.dashGap;//set dash gap pattern array number
            break;
          case env.PAT_NUM://set pattern array number
            selLay.patNum=im.da.patNum;//set pattern array number
            break;  
          case env.IMG_URL://set image url
            selLay.imgURL=im.da.imgURL;//set image url
            break;
          case env.FONT://if font shape
            if(selLay.type==env.TEXT)//if text selected
            {
              System.out.println("setPropertyOnSelected B");
              selLay.font=im.da.font;//set font
              im.fntStyle.updateText(selLay);//set font
            }
            break;
          case env.FONT_FACE://if font family changed
            if(selLay.type==env.TEXT)//if text selected
            {
              im.da.font=selLay.font=new Font(im.fntStyle.names[im.da.text.fontNum],selLay.font.getStyle(),selLay.font.getSize());//set font family
              im.fntStyle.updateText(selLay);//set font
            }
            break;
          case env.FONT_STYLE://if font style changed
            if(selLay.type==env.TEXT)//if text selected
            {
              im.da.font=selLay.font=new Font(selLay.font.getName(),im.da.text.style,selLay.font.getSize());//set font style
              im.fntStyle.updateText(selLay);//set font
            }
            break;
          case env.FONT_SIZE://if font size changed
            if(selLay.type==env.TEXT)//if text selected
            {
              im.da.font=selLay.font=new Font(selLay.font.getName(),selLay.font.getStyle(),im.da.text.size);//set font size
              im.fntStyle.updateText(selLay);//set font
            }
            break;
          }//switch
        }
      }//else
    } 
 
  //remove the given layer
  public void removeLayer(Component l)
  {
    // After removal the panel is rebuilt from the remaining layers in vector order, and every one
    // is deselected, so nothing stays selected.
    layer.remove(l);//remove layer
    curLayer=null;//set current layer to null
    Object[] lays=layer.toArray();//create new object array of layers
    removeAll();//remove all layers in panel
    for(int i=0; i<lays.length;i++){//for each layer
      iLayer ll=(iLayer)lays[i];//cast object to ilayer
      deselectLayer(ll);//deselect
      add(ll);//add layer
    }
    if(lays.length==0)//if no layers left in diagram
      im.da.move.selected=null;//set selected to null
    p.doLayout();//update layer panel layout
    repaint();//update graphics
    im.da.paintShapes();//update graphics
  }//removeLayer
  
//update selected layers
  public void updateLayers(){
    Object[] lays=layer.toArray();//create a copy of layer array
    for(int i=0;i<lays.length;i++)//update each layer
      add((iLayer)(lays[i]));//add each layer to panel
    p.doLayout();//update panel layout
    p.repaint();//repaint panel
    im.da.paintShapes();//update graphics
  }//updateLayers
  
  //add a layer with same parameters to this layer panel
  public iLayer addLayer(D l){
    // gotIt ends as -1 for no match, -2 for a locked match, or the index of the layer to update.
    // The test gotIt>lockedMatch lets both new and unlocked layers through.
    int noMatch=-1;//marker for layer not found
    int lockedMatch=-2;//if layer locked
    Object[] lays=layer.toArray();//create copy of layer array
    int gotIt=-1;//set not found yet
    for(int i=0;i<lays.length;i++)//for each layer
    {
      iLayer f=(iLayer)(lays[i]);//get this layer
      if(f.id==l.id)//if same layers
      {
        if(f.locked)//if this layer is locked
          gotIt=lockedMatch;//no update is possible
        else
          gotIt=i;//layer to be updated
        // Only the first layer with a matching id is used.
        break;//exit for
      }
    }
    if(gotIt>lockedMatch)//if not locked
    {
      // num is bumped on updates as well as on new layers, so later default names and ids skip
      // numbers.
      num++;//increase layer number
      iLayer il=null;//layer to update
      if(gotIt==noMatch){//if layer not found
        il=new iLayer(im,l.lbl);//create a new layer with same name
        il.id=l.id;//set same client id
      }
      else
        il=(iLayer)lays[gotIt];//retrieve this layer
      il.fillColor=l.fillColor;//set this layer's fill color
      il.lineColor=l.lineColor;//set line color
      il.selected=false;//set not selected
      il.dashed=l.dashed;//set dash on or off
      il.lbl.setText(l.lbl);//set same label
      il.dash=l.dash;//set dash number
      il.dashGap=l.dashGap;//set dash gap
      il.visible=l.visible;//set visibility
      il.locked=l.locked;//set locked
      // The locked state is taken from l, so an update can lock a layer that later updates will
      // then skip.
      if(il.locked==true)//if layer to be locked
      {
        il.lock.setIcon(env.locked);//set lock icon
        il.lbl.setEnabled(false);//set lable disabled
      }
      il.type=l.type;//set type of layer
      il.font=l.font;//set font
      il.cap=l.cap;//set shape cap
      il.join=l.join;//set shape join
      il.lineWidth=l.lineWidth;//set line width
      il.fill=l.fill;//set shape fill
      il.patNum=l.patNum;//set pattern number
      il.rotation=l.rotation;//set shape rotation
      il.imgURL=l.imgURL;//set image url
      // If imgURL is null or the new URL cannot be built, the exception is dropped and the URL
      // stays as copied.
      try{
        if(il.imgURL.toString().indexOf("artcon")!=-1){//determine if image is local or not
          String tempPath=il.imgURL.toString();//if image is Artcon image, move to server temp directory
          // Only the last path segment, with its leading slash, is kept. A URL ending in /pic.png
          // becomes the fixed base plus SessID plus /pic.png.
          il.imgURL=new URL("http://artsite.example/Works/imprimatur/class/tmp/"+im.SessID+tempPath.substring(tempPath.lastIndexOf("/")));//set image path to server directory
        } 
      }catch(Exception e){}
      il.ptArr=l.ptArr;//set internal point array
      // Text layers are drawn into the buffer; other layers get their path rebuilt from the
      // points, closed or open as ptArr says.
      if(l.type==env.TEXT)//if text layer
        im.da.paintTextShape(il,(Graphics2D)im.da.buf.getGraphics());//draw text to panel
      else
        il.gp=im.da.drawShape(l.ptArr,(l.ptArr.isClosed()));//draw shape to panel
      if(gotIt==noMatch)//if layer to be added
        layer.insertElementAt(il,0);//add layer to layer panel
      return il;//return the new layer
    }//if
    // A null return means the matching layer is locked and nothing was changed.
    return null;//unable to get this layer
  }
  
  //replace string
  public static String replace(String source, String pattern, String replace) {
    if (pattern == null) return source;
    StringBuffer wb = new StringBuffer(source);
    int pos = source.indexOf(pattern);
    wb.replace(pos, pos+pattern.length(), replace);
    return new String(wb);
  }
  
  //replace all of a string with another string
  public static String replaceAll(String source, String pattern, String replace) {
    // Each pass scans again from the start, so the replacement text must not contain the pattern.
    while (source.indexOf(pattern) != -1)
      source = replace(source, pattern, replace);
    return source;
  }
  
  //add layer pathcontainer with default label of layer id
  public iLayer addLayer(GeneralPath cn){
    Object[] lays=layer.toArray();//create a temp obect of layers
    removeAll();//remove all layers from panel
    iLayer il=new iLayer(im,"layer"+num);//create a new layer
    il.id=env.BASECLIENTID+num;//set basic layer id
    num++;//increase layer number
    il.addPath(cn);//add shape to this layer
    im.da.move.selected=null;//no layers are selected
    im.da.move.container=null;
    selectLayer(il);//select this new added layer
    layer.insertElementAt(il,0);//add layer to layer list
    add(il);
    il.ptArr=getPts(cn);//create internal shape point array
    for(int i=0; i<lays.length;i++){//re-add old layers
      iLayer ll=(iLayer)lays[i];//get the layer
      // deselectLayer clears curLayer, so once older layers exist getSelected finds the new layer
      // by its selected flag rather than through curLayer.
      deselectLayer(ll);//deselect this layer
      add(ll);//add this layer
    }
    p.doLayout();//refresh tabs layout
    p.repaint();//repaint tabs
    return il;//return the new layer
  }//addLayer
  
  /**
   * Same ordering as the path version, but the layer is typed as text and no point array is built.
   */
  public iLayer addLayer(GeneralPath cn,String lb){
    Object[] lays=layer.toArray();//create a temp obect of layers
    removeAll();//remove all layers from panel
    iLayer il=new iLayer(im,lb);//create a new layer
    il.id=env.BASECLIENTID+num;//set basic layer id
    num++;//increase layer number
    il.lbl.setToolTipText("Display text");
    il.addPath(cn);//add shape to this layer
    il.type=env.TEXT;//set layer type to text
    im.da.move.selected=null;//no layers are selected
    im.da.move.container=null;
    selectLayer(il);//select this new added layer
    layer.insertElementAt(il,0);//add layer to layer list
    add(il);
    for(int i=0; i<lays.length;i++){//re-add old layers
      iLayer ll=(iLayer)lays[i];//get the layer
      deselectLayer(ll);//deselect this layer
      add(ll);//add this layer
    }
    p.doLayout();//refresh tabs layout
    p.repaint();//repaint tabs
    return il;//return the new layer
  }//addLayer
  
  //get selected layer
  public iLayer getSelected(){
    // Returns only one layer: curLayer if it is still selected, otherwise the first selected layer
    // in list order, which is the topmost.
    if(curLayer!=null&&curLayer.selected)
      return curLayer;
    Enumeration e=layer.elements();//get all layer elements
    while(e.hasMoreElements()){//if layers exist
      iLayer t=(iLayer)e.nextElement();//get next layer
      if(t.selected)//if this layer is selected
        return t;//return layer
    }//while
    return null;//return null if no layers selected
  }
  
  //get all layer elements
  public Enumeration elements(){ 
    Enumeration e=layer.elements();
    if(e.hasMoreElements())//if layers exist
     return e;
    return null;//return null if no layers exist
  }
  
  //select and update the layer
  public void selectLayer(iLayer sel){
    curLayer=sel;//select this layer
    sel.selectBut.setIcon(env.pencil);//set layer icon
    sel.selected=true;//layer is now selected
    sel.lbl.setBackground(Color.yellow);//change layer background
    // Only the font style update depends on the text type. The lines below run for every layer and
    // load its style into the tool panels.
    if(sel.type==env.TEXT)//if this layer is a text layer
      im.fntStyle.updateFontStyles(sel);//set font styles
      im.patStyle.selectButton(sel.patNum);//set fill pattern
      im.cf.setFillColor(sel.fillColor);//set fill color
      im.cf.setLineColor(sel.lineColor);//set line color
      im.lStyle.setCap(sel.cap);//set stroke cap
      im.lStyle.setJoin(sel.join);//set stroke join
      im.lStyle.setLineThickness(sel.lineWidth);//set line width
      im.lStyle.setDash(sel.dashed,sel.dash,sel.dashGap);//set dash
      im.fStyle.setFill(sel.fill,sel);//set shape fill
  }
  
  //deselect the layer specified
  public void deselectLayer(iLayer sel){
    sel.selectBut.setIcon(env.selectTab);//change icon
    sel.selected=false;//set to deselect
    // curLayer is cleared even when sel is not the current layer.
    curLayer=null;//set current layer to null
    sel.lbl.setBackground(Color.white);//change layer label background
    // Also ends any pen path still being drawn.
    im.da.pen.pathOpen=false;//close any open pen path
  }
  
  //convert a path into an internal point array
  public PtArr getPts(GeneralPath gp){
    Pt closePt=null;
    PtArr tmp=new PtArr();//create new shape
    float points[]=new float[6];//create new array for points
    PathIterator pi=gp.getPathIterator(null);//get a path iterator
    while(!pi.isDone()){//go for all points in shape
      switch(pi.currentSegment(points)){//get next point in shape
        case PathIterator.SEG_MOVETO://start
          tmp.add((int)points[0],(int)points[1]);//add point
          break;
        case PathIterator.SEG_LINETO://line
          tmp.add((int)points[0],(int)points[1]);//add point
          break;
        case PathIterator.SEG_QUADTO://quadratic curve
          // A quadratic control point is stored as the outgoing control of the previous point and
          // passed again with the new end point.
          closePt=(Pt)tmp.p.lastElement();//get last point
          closePt.cpx0=(int)points[0];//set control points
          closePt.cpy0=(int)points[1];
          tmp.add((int)points[2],(int)points[3],(int)points[2],(int)points[3],(int)points[0],(int)points[1]);//add points
          break;
        case PathIterator.SEG_CUBICTO://cubic curve
          // For a cubic, the first control point goes on the previous point and the second is
          // passed with the end point.
          Pt closePt2=(Pt)tmp.p.lastElement();//get last point
          closePt2.cpx0=(int)points[0];//set control points
          closePt2.cpy0=(int)points[1];
          tmp.add((int)points[4],(int)points[5],(int)points[4],(int)points[5],(int)points[2],(int)points[3]);//add points
          break;
        case PathIterator.SEG_CLOSE://close pathcontainer
          tmp.close();//close path on internal shape
          Pt firstPt=(Pt)tmp.p.firstElement();//get first point
          Pt lastPt=(Pt)tmp.p.lastElement();//get last point
          // When the path ends where it began, the duplicate end point is dropped after its
          // cpx1/cpy1 is moved onto the first point.
          if(firstPt.x==lastPt.x&&firstPt.y==lastPt.y)//if closed
          {
            firstPt.cpx1=lastPt.cpx1;//set close point
            firstPt.cpy1=lastPt.cpy1;
            tmp.p.remove(tmp.p.size()-1);//remove last point
          }
          break;
      }//switch
      pi.next();
    }//while
    return tmp;
  }
  
  //check whether the given point hits any point of the shape
  public boolean isHit(GeneralPath gp,int ix,int iy)
  {
    float points[]=new float[6];//create new array for points
    PathIterator pi=gp.getPathIterator(null);//get a path iterator
    while(!pi.isDone()){//go for all points in shape
      switch(pi.currentSegment(points)){//get next point in shape
        case PathIterator.SEG_MOVETO://start
          if(env.hit(ix,iy,(int)points[0],(int)points[1]))
            return true;
          break;
        case PathIterator.SEG_LINETO://line
          if(env.hit(ix,iy,(int)points[0],(int)points[1]))
            return true;
          break;
        case PathIterator.SEG_QUADTO://quadratic curve
          if(env.hit(ix,iy,(int)points[0],(int)points[1]))
            return true;
          if(env.hit(ix,iy,(int)points[2],(int)points[3]))
            return true;
          break;
        case PathIterator.SEG_CUBICTO://cubic curve
          if(env.hit(ix,iy,(int)points[0],(int)points[1]))
            return true;
          if(env.hit(ix,iy,(int)points[2],(int)points[3]))
            return true;
          if(env.hit(ix,iy,(int)points[4],(int)points[5]))
            return true;
          break;
        case PathIterator.SEG_CLOSE://close pathcontainer
          break;
      }
      pi.next();
    }//while
    return false; 
  }
}//layers
