import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;
import java.net.URL;

/**
 * One drawn object as it travels over the socket. run() turns each one received into a layer and
 * closes its point array when type is env.TEXT. addTool sets env.SHAPE on conversion to a general
 * shape.
 */
public class D implements Serializable {
public PtArr ptArr;
public String lbl;
public Color  fillColor;
public Color  lineColor;
public boolean selected;
public boolean dashed;
public float dash;
public float dashGap;
public boolean visible;
public boolean locked;
public int type;
public Font font;
public int cap;
public int join;
public float lineWidth;
public int id;
public int fill;
public int patNum;
public int rotation;
public URL imgURL;


public D(PtArr ptArr, String lbl, Color fillColor, Color lineColor, boolean selected, boolean dashed, float dash, float dashGap, boolean visible, boolean locked, int type, Font font, int cap, int join, float lineWidth, int id, int fill, int patNum, int rotation, URL imgURL) {
this.ptArr=ptArr;
this.lbl=lbl;
this.fillColor=fillColor;
this.lineColor=lineColor;
this.selected=selected;
this.dashed=dashed;
this.dash=dash;
this.dashGap=dashGap;
this.visible=visible;
this.locked=locked;
this.type=type;  
this.font=font; 
this.cap=cap;
this.join=join;
this.lineWidth=lineWidth; 
this.id=id;
this.fill=fill;
this.patNum=patNum;
this.rotation=rotation;
this.imgURL=imgURL;
}

}
