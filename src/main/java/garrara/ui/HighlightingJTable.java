/*
 * Draws a translucent band over the selected row after the normal paint, so the band lies on top
 * of whatever the cell renderers drew.
 */
package garrara.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.table.TableModel;

// A table that shades the whole selected row, whatever its renderers paint
public class HighlightingJTable extends JTable {
    /**
     * An alpha of 40 out of 255 keeps the cell text readable through the shading.
     */
    private static final Color highlightColor = new Color(0, 0, 160, 40);

    public HighlightingJTable(TableModel model) {
        super(model);
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int row = getSelectedRow();
        if (row != -1) {
            Rectangle r = getCellRect(row, 0, true);
            g.setColor(highlightColor);
            // Spans the whole table width; only the first selected row is shaded.
            g.fillRect(0, r.y, getWidth(), r.height);
        }
    }
}
