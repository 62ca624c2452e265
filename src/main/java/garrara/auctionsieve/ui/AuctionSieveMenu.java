/*
 * Builds the Sieve and Help menus and carries out their commands. The fixed items share this class
 * as their listener and are told apart by the action command set when they are added. Because of
 * that, the Details and Delete items can show the current sieve's name without changing what they
 * do. The Open submenu is rebuilt from the sieve list, and its items go to a separate listener
 * that opens the sieve named by the item. Commands reach the program window through
 * AuctionSieve.ui.
 */
package garrara.auctionsieve.ui;

import garrara.auctionsieve.AuctionSieve;
import garrara.auctionsieve.AuctionSieveOptions;
import garrara.auctionsieve.sieve.Sieve;
import garrara.auctionsieve.sieve.SieveList;
import garrara.auctionsieve.sieve.ui.SievePanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

public class AuctionSieveMenu implements ActionListener {
    private JMenuBar menuBar = new JMenuBar();
    private JMenu openMenu = new JMenu("Open");
    private JMenuItem detailsMenuItem;
    private JMenuItem deleteMenuItem;

    // Opens the sieve named by the chosen item of the Open menu
    private ActionListener openListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // An Open item has no action command set, so it reports its text, which is the sieve's
            // name.
            AuctionSieve.ui.openSieve(SieveList.getInstance().getSieve(e.getActionCommand()));
        }
    };

    public AuctionSieveMenu() {
        JMenu sieveMenu = new JMenu("Sieve");
        addItem(sieveMenu, "New sieve...");
        sieveMenu.add(openMenu);
        // Both items are kept so that their labels and enabled state can follow the current sieve.
        detailsMenuItem = addItem(sieveMenu, "Details");
        deleteMenuItem = addItem(sieveMenu, "Delete");
        sieveMenu.addSeparator();
        addItem(sieveMenu, "Run all open sieves");
        addItem(sieveMenu, "Close all sieves");
        sieveMenu.addSeparator();
        addItem(sieveMenu, "Options...");
        addItem(sieveMenu, "Exit");
        JMenu helpMenu = new JMenu("Help");
        addItem(helpMenu, "Check for updates");
        addItem(helpMenu, "Check for beta updates");
        menuBar.add(sieveMenu);
        menuBar.add(helpMenu);
        refreshSievesMenu();
        // Starts with no sieve named, which disables Details and Delete and sets the Details text
        // to Details... .
        updateDetailsMenuItem(null);
    }

    // The action command stays the item's first text when the text changes
    private JMenuItem addItem(JMenu menu, String text) {
        JMenuItem item = new JMenuItem(text);
        item.setActionCommand(text);
        item.addActionListener(this);
        menu.add(item);
        return item;
    }

    public JMenuBar getMenuBar() {
        return menuBar;
    }

    public void refreshSievesMenu() {
        // Old items are dropped first, so a renamed or deleted sieve leaves no stale entry.
        openMenu.removeAll();
        for (Iterator it = SieveList.getInstance().sieves.iterator(); it.hasNext(); ) {
            JMenuItem item = new JMenuItem(((Sieve) it.next()).name);
            item.addActionListener(openListener);
            openMenu.add(item);
        }
    }

    public void updateDetailsMenuItem(String name) {
        // Only the labels change: for a sieve named Cameras the item reads Delete Cameras but
        // still sends the Delete command.
        detailsMenuItem.setText(name == null ? "Details..." : "Details of " + name + "...");
        deleteMenuItem.setText(name == null ? "Delete" : "Delete " + name);
        detailsMenuItem.setEnabled(name != null);
        deleteMenuItem.setEnabled(name != null);
    }

    public void sieveNameChanged(String newName) {
        updateDetailsMenuItem(newName);
        // The Open submenu lists names, so it is rebuilt after a rename.
        refreshSievesMenu();
    }

    public void actionPerformed(ActionEvent e) {
        final AuctionSieveUI ui = AuctionSieve.ui;
        final String command = e.getActionCommand();
        SievePanel current = ui.currentSievePanel;
        if (command.equals("New sieve...")) {
            String name = JOptionPane.showInputDialog(ui, "Name of the new sieve:");
            // Cancel gives null and blank names are ignored; the name is trimmed before use.
            if (name != null && name.trim().length() > 0) {
                Sieve sieve = new Sieve(name.trim());
                ui.sieveCreated(sieve);
                ui.openSieve(sieve);
            }
        } else if (command.equals("Details")) {
            // The field starts with the current name, which the answer replaces only when it is
            // not blank; the window is then told of the change.
            String name = (String) JOptionPane.showInputDialog(ui, "Name:", "Details of " + current.sieve.name,
                JOptionPane.PLAIN_MESSAGE, null, null, current.sieve.name);
            if (name != null && name.trim().length() > 0) {
                current.sieve.name = name.trim();
                ui.sieveNameChanged(current.sieve);
            }
        } else if (command.equals("Delete")) {
            ui.closeSievePanelTab(current);
            ui.sieveDeleted(current.sieve);
        } else if (command.equals("Run all open sieves")) {
            ui.runAllOpenSieves();
        } else if (command.equals("Close all sieves")) {
            ui.closeAllSieves();
        } else if (command.equals("Options...")) {
            showOptions(ui);
        } else if (command.equals("Exit")) {
            AuctionSieve.instance.destroyUI();
            ui.doQuit();
        } else {
            // The update check waits by polling, so it runs on a thread of its own
            new Thread(AuctionSieve.myThreadGroup, new Runnable() {
                public void run() {
                    // Both Help items end here; a command that contains beta asks for beta
                    // updates.
                    new UpdateHandler(ui, command.indexOf("beta") != -1).checkForUpdates(true);
                }
            }).start();
        }
    }

    private void showOptions(AuctionSieveUI ui) {
        AuctionSieveOptions options = AuctionSieveOptions.instance;
        // Each box starts from the saved option value.
        JCheckBox toolTips = new JCheckBox("Show tool tips", options.showToolTips);
        JCheckBox autoFind = new JCheckBox("Auto find the highlighted word", options.autoFind);
        JCheckBox runOnOpen = new JCheckBox("Run a sieve when it is opened", options.autoRunSieveOnOpen);
        JCheckBox weightColumn = new JCheckBox("Show the catch words' weight column", options.showWeightColumn);
        JCheckBox beside = new JCheckBox("Word results beside the main results, not below", options.wordResultsBeside);
        JCheckBox metal = new JCheckBox("Metal look and feel", options.metalLookAndFeel);
        Object[] boxes = {toolTips, autoFind, runOnOpen, weightColumn, beside, metal};
        // Passing the boxes array as the message stacks the six boxes in the dialog; any answer
        // but OK, including closing the dialog, leaves every option unchanged.
        if (JOptionPane.showConfirmDialog(ui, boxes, "Options", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        // The update calls take no value, so each option is stored before its call.
        options.showToolTips = toolTips.isSelected();
        ToolTipManager.sharedInstance().setEnabled(options.showToolTips);
        options.autoFind = autoFind.isSelected();
        ui.optionsUpdated();
        options.autoRunSieveOnOpen = runOnOpen.isSelected();
        options.showWeightColumn = weightColumn.isSelected();
        ui.weightColumnVisibilityChanged();
        options.wordResultsBeside = beside.isSelected();
        ui.updateResultsLocation();
        // The look and feel is reloaded only when the box was toggled: install it, restyle every
        // component under the window, then let the panels adjust; the Metal arrows are added only
        // when switching to Metal.
        if (metal.isSelected() != options.metalLookAndFeel) {
            options.metalLookAndFeel = metal.isSelected();
            try {
                AuctionSieve.setLookAndFeel();
                SwingUtilities.updateComponentTreeUI(ui);
                ui.updateLookAndFeel();
                if (options.metalLookAndFeel) {
                    ui.lnfChangedToMetal();
                }
            } catch (Exception ex) {
                AuctionSieve.showGenericExceptionMessage("changing the look and feel.", ex);
            }
        }
        // Saved after any OK, whether or not the look-and-feel switch succeeded.
        options.save();
    }
}
