package garrara.ui;

import java.awt.Rectangle;

import javax.swing.JLabel;

// An opaque label for renderers: a renderer is only painted, so the work of
// revalidating, repainting and telling listeners of changes is skipped.
public class FastJLabel extends JLabel {
    public FastJLabel() {
        setOpaque(true);
    }

    public void invalidate() {}
    public void validate() {}
    public void revalidate() {}
    public void repaint(long tm, int x, int y, int width, int height) {}
    public void repaint(Rectangle r) {}

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        if ("text".equals(propertyName)) {
            super.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {}
}
