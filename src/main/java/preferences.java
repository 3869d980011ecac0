/*
 * Gathers the sharing switch, the send-confirmation switch and four document details (title,
 * author, country, subject) in a panel placed in a frame, seeding every widget from the matching
 * env field when the panel is built. Pressing Okay is the one path that writes the widgets back
 * into env and then disposes the frame.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Sharing, send confirmation and the document's details that Save sends. Nothing changes until
 * Okay is pressed; closing the window drops the edits.
 */
public class preferences extends JPanel implements ActionListener {
    imprimatur im;
    JFrame frame;
    /**
     * Field initialisers copy env's values, so each new panel opens with the settings as they
     * stand when it is built.
     */
    JCheckBox sharing = new JCheckBox("Share graphics with other users", env.sharing);
    JCheckBox confirm = new JCheckBox("Confirm before sending", env.requireSendConfirm);
    JTextField title = new JTextField(env.title, 20);
    JTextField author = new JTextField(env.author, 20);
    JTextField country = new JTextField(env.country, 20);
    JTextField subject = new JTextField(env.subject, 20);

    public preferences(JFrame frame, imprimatur im) {
        this.frame = frame;
        this.im = im;
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        JPanel pane = new JPanel();
        // Six rows of two cells: each check box takes an empty label on its right so the four
        // labelled text fields line up below them.
        pane.setLayout(new GridLayout(6, 2, 4, 4));
        pane.add(sharing); pane.add(new JLabel());
        pane.add(confirm); pane.add(new JLabel());
        pane.add(new JLabel("Title")); pane.add(title);
        pane.add(new JLabel("Author")); pane.add(author);
        pane.add(new JLabel("Country")); pane.add(country);
        pane.add(new JLabel("Subject")); pane.add(subject);
        add(pane, BorderLayout.CENTER);
        JButton button = new JButton("Okay");
        button.addActionListener(this);
        add(button, BorderLayout.SOUTH);
    }

    /**
     * Okay is the only source of this event; every widget is copied into env before the frame is
     * disposed, so all six values change together.
     */
    public void actionPerformed(ActionEvent e) {
        env.sharing = sharing.isSelected();
        env.requireSendConfirm = confirm.isSelected();
        env.title = title.getText();
        env.author = author.getText();
        env.country = country.getText();
        env.subject = subject.getText();
        frame.dispose();
    }
}
