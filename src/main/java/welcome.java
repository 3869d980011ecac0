/*
 * Builds a panel that offers three choices about an existing document (overwrite it on save, load
 * it now, or start a new one) plus an Okay button. createSharingDialogBox fills the radioButtons
 * array, puts the buttons in one ButtonGroup so only one can be selected, and stacks them under a
 * description label. The constructor places that pane in the centre with a note about storage
 * below it. The panel listens to all four buttons, but only the Okay button's event does anything:
 * it finds the selected option, reports it through im.info, runs that option's action and disposes
 * the frame passed in.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class welcome extends JPanel implements ActionListener {
    imprimatur im;
    JLabel label;
    JFrame frame;
    String sharingDesc = "An existing document was found.";
    /**
     * Index order matters: actionPerformed treats 0 as overwrite, 1 as load and 2 as new document,
     * matching the order createSharingDialogBox fills them in.
     */
    JRadioButton[] radioButtons = new JRadioButton[3];

    public welcome(JFrame frame, imprimatur im ) {
        this.frame = frame;
        this.im = im;
        JComponent buttonPane = createSharingDialogBox();
        label = new JLabel( "Files you save are stored on the server.", JLabel.CENTER );
        buttonPane.setBorder(BorderFactory.createEmptyBorder(20,20,5,20));
        setLayout(new BorderLayout());
        add(buttonPane, BorderLayout.CENTER);
        add(label, BorderLayout.SOUTH);
        label.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
    }
    public void actionPerformed(ActionEvent e) {        //Handle button clicks.
        // The radio buttons also notify this listener, but their events fail this check, so a
        // choice takes effect only when Okay is pressed.
        if (e.getSource() instanceof JButton) {
            for (int i=0; i < radioButtons.length; i++ )  // see which radio button was selected
                if (radioButtons[i].isSelected()) {       // handling depends on user option.
                    if      (i==0) im.info.setText("Save will over-\nwrite previously\nsaved document.");
                    else if (i==1) { 
                        im.info.setText("Load saved..."); 
                        im.send( new restoreObjects() ); 
                    } else {
                        im.info.setText("Starting new\ndocument."); 
                        im.popup( "http://artworks.example/docs/new.php" ); 
                    }
                    // Runs inside the match, and the ButtonGroup lets only one button be selected,
                    // so the frame is disposed once per Okay click.
                    frame.dispose();
                }
        }
    }
    private JPanel createSharingDialogBox() {
        ButtonGroup group = new ButtonGroup();        // Before initialization, create the radio buttons. 
        radioButtons[0] = new JRadioButton( "Allow \"Save\" to over-write previously saved document" );
        radioButtons[0].setFocusPainted(false);
        radioButtons[0].addActionListener(this);
        radioButtons[1] = new JRadioButton( "Load saved document now" );
        radioButtons[1].setFocusPainted(false);
        radioButtons[1].addActionListener(this);
        radioButtons[2] = new JRadioButton( "Start new document and preserve previous document" );
        radioButtons[2].setFocusPainted(false);
        radioButtons[2].addActionListener(this);
        for (int i=0; i < radioButtons.length; i++ ) group.add( radioButtons[i] );
        // Preselecting the first option means Okay finds a selection even if the user picks
        // nothing, so overwrite is the default.
        radioButtons[0].setSelected(true);
        JPanel pane = new JPanel();        // create the actual radio buttons panel and its layout
        JLabel label = new JLabel( sharingDesc );
        pane.setLayout( new BoxLayout(pane, BoxLayout.Y_AXIS) );
        pane.add(label);
        for (int i=0; i < radioButtons.length; i++ ) pane.add( radioButtons[i] );
        // Put everything together, using the content pane's BorderLayout.        
        JPanel contentPane = new JPanel();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(pane, BorderLayout.NORTH);
        JButton button = new JButton("Okay");
        button.addActionListener(this);
        contentPane.add(button, BorderLayout.SOUTH);
        return contentPane;
    }
}
