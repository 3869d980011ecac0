import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The twelve pattern buttons of env.pattern. The chosen one, yellow, fills new and selected shapes
 * whose fill style is Pattern.
 */
public class patternStyle extends JPanel implements ActionListener {
	imprimatur im=null;

	public patternStyle(imprimatur im) {
		this.im=im;
		setBackground(env.ltGray);
		setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
		for (int i=0;i!=env.pattern.length;i++) {
			env.pattern[i].setPreferredSize(env.patternDimension);
			env.pattern[i].setMargin(env.insets);
			env.pattern[i].setFocusPainted(false);
			env.pattern[i].setToolTipText("Pattern fill");
			env.pattern[i].addActionListener(this);
			add(env.pattern[i]);
		}
		selectButton(im.da.patNum);
	}

	public void actionPerformed(ActionEvent e) {
		for (int i=0;i!=env.pattern.length;i++) {
			if (e.getSource()==env.pattern[i]) {
				selectButton(i);
				im.lyrs.setPropertyOnSelected(env.PAT_NUM);
				im.da.paintShapes();
			}
		}
	}

	/**
	 * Makes patNum the pattern for the next shapes and marks its button.
	 */
	public void selectButton(int patNum) {
		im.da.patNum=patNum;
		for (int i=0;i!=env.pattern.length;i++) {
			env.pattern[i].setBackground(i==patNum ? Color.yellow : env.ltGray);
		}
	}

	public Icon getIcon(int patNum) {
		return env.pattern[patNum].getIcon();
	}
}
