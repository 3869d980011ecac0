/*
 * Titled Info panel holding a read-only, wrapping text area that starts with the "welcome"
 * preference; other code replaces its text through setText.
 */
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class infoArea extends JPanel{
	private imprimatur im = null;
	private JTextArea lbl = null;
	public void setText(String txt){
		lbl.setText(txt);
	}
	public infoArea(imprimatur parent){
		im = parent;
		setBackground(env.ltGray);	
		setLayout(null);
		setBorder(BorderFactory.createTitledBorder("Info"));
		lbl = new JTextArea((String)(env.getPref("welcome")));
		lbl.setDisabledTextColor(Color.darkGray);
		lbl.setLineWrap(true);
		lbl.setEditable(false);
		// Disabled so it takes no input; the disabled text color keeps the text dark gray.
		lbl.setEnabled(false);
		lbl.setBackground(env.ltGray);
		lbl.reshape(8,15,146,50);
		add(lbl);
	}	
}
