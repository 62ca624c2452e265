/*
 * Shows a non-modal dialog with a message, a progress bar and a Cancel button, and implements
 * ProgressListener by moving the bar. show returns at once because the dialog is not modal.
 */
package garrara.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressWindow implements ProgressListener {
    /**
     * Set on the event thread by Cancel; volatile, so another thread that reads it sees the
     * change.
     */
    public volatile boolean cancelled;
    private JDialog dialog;
    private JProgressBar progressBar;

    public ProgressWindow(Component parent, String windowTitle, String message) {
        this(parent, windowTitle, message, 0);
    }

    public ProgressWindow(Component parent, String windowTitle, String message, int max) {
        dialog = new JDialog(JOptionPane.getFrameForComponent(parent), windowTitle, false);
        progressBar = new JProgressBar(0, max);
        // A max of 0, which the three-argument constructor passes, gives a bar with no known end.
        progressBar.setIndeterminate(max == 0);
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelled = true;
                hide();
            }
        });
        JPanel panel = new JPanel(new BorderLayout(10, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(new JLabel(message), BorderLayout.NORTH);
        panel.add(progressBar);
        panel.add(cancel, BorderLayout.SOUTH);
        dialog.getContentPane().add(panel);
        // Packed first, so the dialog is centred on the parent at its final size.
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
    }

    public void show() {
        dialog.setVisible(true);
    }

    public void hide() {
        dialog.dispose();
    }

    public void progressMade(int bytesRead) {
        // The bar's model clamps values outside 0 to max.
        progressBar.setValue(bytesRead);
    }
}
