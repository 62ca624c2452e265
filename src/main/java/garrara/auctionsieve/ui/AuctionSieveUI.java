/*
 * Main application window: a tabbed pane holds a watchlist tab, a price history tab and one tab
 * per opened sieve. The sievePanels list, currentSievePanel and the tab set are kept in step, and
 * after each open, close, rename or selection change the open sieve names are pushed to
 * AuctionSieveOptions. createIt must run once after construction to size the frame and build the
 * components. Quitting writes the frame bounds and divider positions to the options, then shuts
 * down and exits on a separate thread. Most public methods fan one event out to every open
 * SievePanel.
 */
package garrara.auctionsieve.ui;

import garrara.auctionsieve.AuctionSieve;
import garrara.auctionsieve.AuctionSieveOptions;
import garrara.auctionsieve.itemdb.PriceHistory;
import garrara.auctionsieve.itemdb.PriceHistoryPanel;
import garrara.auctionsieve.itemdb.WatchList;
import garrara.auctionsieve.itemdb.WatchListPanel;
import garrara.auctionsieve.sieve.Sieve;
import garrara.auctionsieve.sieve.SieveList;
import garrara.auctionsieve.sieve.ui.SievePanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AuctionSieveUI extends JFrame {
    
    public JTabbedPane tabbedPane;
    public AuctionSieveMenu auctionSieveMenu;
    /**
     * One popup menu serves every sieve tab; doPopup retitles closeMenuItem and records the target
     * panel before each showing.
     */
    private JPopupMenu tabPopupMenu;
    private JMenuItem closeMenuItem;
    // This is a keeper so that we know which sieve tab the user wants to remove
    // when they click "Close Sieve name..."
    private SievePanel popupTabSievePanel;
    // All SievePanels currently in the tabbedPane for convenience
    public ArrayList sievePanels = new ArrayList();
    // Whichever sieve panel is currently selected in the tabbedPane
    public SievePanel currentSievePanel;
    
    public PriceHistoryPanel priceHistoryPanel;
    public WatchListPanel watchListPanel;
    
    public AuctionSieveUI() {
        super("AuctionSieve");
    }
    
    /**
     * Must be called before saveUIPositions, closeSievePanelTab or any of the fan-out methods,
     * since createUI builds the panels and menu they use.
     */
    public void createIt() {
        AuctionSieveOptions options = AuctionSieveOptions.instance;
        
        // Tooltips stay on screen for 7000 ms, that is 7 seconds.
        ToolTipManager.sharedInstance().setDismissDelay(7000);
        ToolTipManager.sharedInstance().setEnabled(options.showToolTips);
        
        // Example: a 1920x1080 screen with a 40-pixel bottom inset gives x=0, y=0, width=1920 and
        // height=1040.
        if (options.width == -1) {  // nothing saved yet, so initialize bounds
            Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
            
            Insets i;
            // Any failure here, not only an exception, falls back to the fixed 40-pixel bottom
            // inset.
            try {
                i = Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration());    
            } catch (Throwable t) {
                // Screen insets unavailable, so leave room for a bottom taskbar
                i = new Insets(0, 0, 40, 0);
            }
            
            options.x = i.left;
            options.y = i.top;
            options.width = s.width - (i.left + i.right);
            options.height = s.height - (i.top + i.bottom);  
        }
        
        setBounds(options.x, options.y, options.width, options.height);
        
        createUI();
        
        // pack() sets the frame to its contents' preferred size, so the saved bounds are applied
        // again below to undo that.
        pack();
        
        setBounds(options.x, options.y, options.width, options.height);
        setIconImage(AuctionSieve.iconImage.getImage());
        
        // Activation events are ignored until AuctionSieve.uiConstructed is set, so pending
        // messages are not issued during startup.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                AuctionSieve.instance.destroyUI();
                doQuit();
            }
            public void windowActivated(WindowEvent e) {
                if (AuctionSieve.uiConstructed) {
                    AuctionSieve.instance.issuePendingMessages();
                }
            }
        });
    }
    
    /**
     * Positions are saved on the calling thread; shutdown and System.exit run on a new thread so
     * the caller returns first.
     */
    public void doQuit() {
        saveUIPositions();
        
        Runnable shutdownRunnable =
        new Runnable() {
            public void run() {
                AuctionSieve.instance.shutdown();
                System.exit(0);
            }
        };
        new Thread(shutdownRunnable).start();
    }
    
    public void saveUIPositions() {
        // Each sieve panel is closed, but it stays in sievePanels and in its tab.
        for (Iterator it=sievePanels.iterator(); it.hasNext(); ) {
            SievePanel sievePanel = (SievePanel)it.next();
            sievePanel.close();
        }
        
        AuctionSieveOptions options = AuctionSieveOptions.instance;

        options.x = getX();
        options.y = getY();
        options.width = getWidth();
        options.height = getHeight();

        // Save the divider positions of the current sieve panel's panes.
        // There is no current sieve panel if no sieves are open.
        if (currentSievePanel != null) {
            options.catchAndTrashPaneDividerLocation = currentSievePanel.wordListsPanel.getPanel().getDividerLocation();
            options.mainAndSinglewWordPaneDividerLocation = currentSievePanel.resultsPane.getDividerLocation();

            // This setting stores the left panel's width, not a divider location.
            options.mainAndWordPaneDividerLocation = currentSievePanel.leftPanel.getWidth();
            options.leftPaneDividerLocation = currentSievePanel.leftPanel.getDividerLocation();
        }
        
        // These two panels exist only after createUI has run.
        options.watchlistAndSubresultsPaneDividerLocation = watchListPanel.resultsPane.getDividerLocation();
        options.pricehistoryAndSubresultsPaneDividerLocation = priceHistoryPanel.resultsPane.getDividerLocation();

        // Tell the options to save their updated data.
        options.save();
    }
    
    private void createUI() {
        Container contentPane = getContentPane();
        // A 1x1 grid makes the tabbed pane fill the whole content pane.
        contentPane.setLayout(new GridLayout(1,1));
        
        tabbedPane = new JTabbedPane();
        watchListPanel = new WatchListPanel();
        // The counts in these titles are taken once, when the tabs are created.
        tabbedPane.addTab("Watchlist ("+WatchList.instance.getCount()+")", watchListPanel);
        priceHistoryPanel = new PriceHistoryPanel();
        tabbedPane.addTab("Price History ("+PriceHistory.instance.getCount()+")", priceHistoryPanel);
        contentPane.add(tabbedPane);
        
        auctionSieveMenu = new AuctionSieveMenu();
        setJMenuBar(auctionSieveMenu.getMenuBar());
        
        // Track which sieve tab is currently selected
        tabbedPane.addChangeListener(
        new ChangeListener () {
            public void stateChanged(ChangeEvent ce) {
                if (ce.getSource() == tabbedPane) {
                    Component comp = tabbedPane.getSelectedComponent();
                    if (comp instanceof SievePanel) {
                        notifyCurrentSievePanelChanged((SievePanel) comp);
                    }
                }
            }
        });
        
        // Add a "Close Sieve..." popup menu for sieve tabs
        tabPopupMenu = new JPopupMenu();
        closeMenuItem = new JMenuItem("Close sieve");
        closeMenuItem.setMnemonic(KeyEvent.VK_C);
        closeMenuItem.setToolTipText("Closes this sieve tab");
        closeMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Acts on whichever panel the most recent popup was shown for.
                closeSievePanelTab(popupTabSievePanel);
            }
        });
        tabPopupMenu.add(closeMenuItem);
        // isPopupTrigger is true on press on some platforms and on release on others, so both
        // events are routed to doPopup.
        tabbedPane.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e)  { doPopup(e); }
            public void mouseReleased(MouseEvent e) { doPopup(e); }
        });
    }
    
    /**
     * The panel is closed first, then its tab is removed if present, then it leaves the list. Once
     * the list is empty, the current panel is cleared and the details menu item is given null.
     * Removing the selected tab can change the selection, which runs the change listener.
     */
    void closeSievePanelTab(SievePanel sp) {
        sp.close();
        int index = tabbedPane.indexOfComponent(sp);
        if (index != -1) {
            tabbedPane.removeTabAt(index);
        }
        sievePanels.remove(sp);
        if (sievePanels.size() == 0) {
            currentSievePanel = null;
            auctionSieveMenu.updateDetailsMenuItem(null);
        }
        notifyOptionsOfOpenSieveListChange();
    }
    
    final void doPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            // indexAtLocation gives -1 when the click is not on a tab. The popup appears only for
            // sieve tabs, never for the watchlist or price history tab.
            int tabNumber = tabbedPane.indexAtLocation(e.getX(),  e.getY());
            if (tabNumber != -1) {
                Component comp = tabbedPane.getComponentAt(tabNumber);
                if (comp instanceof SievePanel) {
                    popupTabSievePanel = (SievePanel) comp;
                    closeMenuItem.setText("Close " + popupTabSievePanel.sieve.name);
                    tabPopupMenu.show(tabbedPane, e.getX(), e.getY());
                }
            }
        }
    }

    /**
     * A selection change does not alter the set of open sieves, but the names are republished
     * anyway.
     */
    private void notifyCurrentSievePanelChanged(SievePanel sievePanel) {
        currentSievePanel = sievePanel;
        auctionSieveMenu.updateDetailsMenuItem(sievePanel.sieve.name);
        
        notifyOptionsOfOpenSieveListChange();
    }
    
    public void lnfChangedToMetal() {
        for (Iterator it=sievePanels.iterator(); it.hasNext(); ) {
            SievePanel sievePanel = (SievePanel)it.next();
            sievePanel.lnfChangedToMetal();
        }
    }
    
    public void optionsUpdated() {
        for (Iterator it=sievePanels.iterator(); it.hasNext(); ) {
            SievePanel sievePanel = (SievePanel) it.next();
            sievePanel.filteredResultsPanel.highlightedWordPanel.autoFindCheckBox.setSelected(
                AuctionSieveOptions.instance.autoFind
            );
        }
    }
    
    /**
     * An existing panel is matched by object identity, so opening the same Sieve twice only
     * selects its tab. setSelectedComponent fires the change listener, which makes the panel
     * current.
     */
    public void openSieve(Sieve sieve) {
        SievePanel sievePanel = findSievePanelFor(sieve);
        if (sievePanel == null) {
            sievePanel = new SievePanel(sieve);
            sievePanel.setSieve(sieve);
            sievePanels.add(sievePanel);
            tabbedPane.add(sieve.name, sievePanel);
        }
        tabbedPane.setSelectedComponent(sievePanel);
        // Sieves opened during startup are not run here, because the UI
        // must be fully constructed first. Otherwise run the sieve if the
        // options say to run sieves on open.
        if (AuctionSieve.uiConstructed &&
            AuctionSieveOptions.getInstance().autoRunSieveOnOpen) {
            // Retrieval starts for new and already-open panels alike.
            sievePanel.sieveControlPanel.startRetrieving();
        }
        notifyOptionsOfOpenSieveListChange();
    }
    
    /**
     * Names follow sievePanels order, which is the order the sieves were opened. The list is
     * rebuilt in full on every call.
     */
    private void notifyOptionsOfOpenSieveListChange() {
        ArrayList sieveNames = new ArrayList();
        for (Iterator it=sievePanels.iterator(); it.hasNext(); ) {
            sieveNames.add(((SievePanel) it.next()).sieve.name);
        }
        AuctionSieveOptions.getInstance().setOpenSieveNames(sieveNames);
    }
    
    // Finds any existing SievePanel already in the ui with this Sieve inside it
    private SievePanel findSievePanelFor(Sieve sieve) {
        for (Iterator it=sievePanels.iterator(); it.hasNext(); ) {
            SievePanel sievePanel = (SievePanel)it.next();
            if (sievePanel.sieve == sieve) {
                return sievePanel;
            }
        }
        return null;
    }
    
    /**
     * If the sieve has no open panel, findSievePanelFor gives null, which matches no tab component
     * here, so no tab is retitled. SieveList and the menu are still told of the new name.
     */
    public void sieveNameChanged(Sieve sieve) {
        String newName = sieve.name;
        SievePanel sievePanel = findSievePanelFor(sieve);
        updateTabTitle(sievePanel, newName);
        
        SieveList.getInstance().sieveNameChanged(sieve);
        auctionSieveMenu.sieveNameChanged(newName);
        
        notifyOptionsOfOpenSieveListChange();
    }
    
    public void sieveTagsChanged(Sieve sieve) {
    }
    
    public void updateResultsLocation() {
        for (Iterator it=sievePanels.iterator(); it.hasNext(); ) {
            SievePanel sievePanel = (SievePanel) it.next();
            sievePanel.updateResultsLocation();
        }
    }
    
    public void weightColumnVisibilityChanged() {
        for (Iterator it=sievePanels.iterator(); it.hasNext(); ) {
            SievePanel sievePanel = (SievePanel) it.next();
            sievePanel.wordListsPanel.catchWordsJTable.weightColumnVisibilityChanged();
        }
    }
        
    public void updateLookAndFeel() {
        for (Iterator it=sievePanels.iterator(); it.hasNext(); ) {
            SievePanel sievePanel = (SievePanel) it.next();
            sievePanel.updateLookAndFeel();
        }
    }
    
    // Searches the tabs linearly for the given component and retitles its tab
    public void updateTabTitle(Component comp, String newName) {
        int tabCount = tabbedPane.getTabCount();
        for(int i = 0; i < tabCount; i++) {
            if (tabbedPane.getComponentAt(i) == comp) {
                tabbedPane.setTitleAt(i, newName);
                break;
            }
        }
    }
    
    /**
     * The sieve's tab, if one is open, is not closed here; only SieveList and the sieves menu are
     * updated.
     */
    public void sieveDeleted(Sieve s) {
        SieveList.getInstance().sieveDeleted(s);
        auctionSieveMenu.refreshSievesMenu();
    }
    
    public void sieveCreated(Sieve newSieve) {
        SieveList.getInstance().newSieveCreated(newSieve);
        auctionSieveMenu.refreshSievesMenu();
    }
    
    public void closeAllSieves() {
        // Index 0 is taken each time because closeSievePanelTab removes that panel from the list.
        // An iterator over sievePanels would fail under that removal. Each call shrinks the list
        // by one, so the loop ends.
        while(sievePanels.size() > 0) {
            closeSievePanelTab((SievePanel)sievePanels.get(0));
        }
    }
    
    public void runAllOpenSieves() {
        // Runs every open sieve whatever autoRunSieveOnOpen is set to.
        for (Iterator it=sievePanels.iterator(); it.hasNext(); ) {
            SievePanel sievePanel = (SievePanel)it.next();
            sievePanel.sieveControlPanel.startRetrieving();
        }
    }
}
