package garrara.auctionsieve.ui;

import garrara.app.Version;
import garrara.auctionsieve.AuctionSieve;
import garrara.auctionsieve.ebay.ui.ViewLauncher;
import garrara.auctionsieve.net.ProxyManager;
import garrara.ui.ProgressListener;
import garrara.ui.ProgressWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * UpdateHandler is the class that is responsible for checking if there are any
 * updates available and if so prompt the user for action, process the action,
 * and notify the user that work is complete.
 *
 */
public class UpdateHandler {
    private Version latestVersion;
    private String versionInfo;
    private Component parent;
    private boolean checkForBetaUpdates;
    private String jarFileName;
    private File jarFile;
    private String jarSize;
    private int jarSizeInt;
    
    // the amount of time to wait between the isAlive() checks on a worker thread,
    // a way to test for thread completion without blocking until it completes.
    private final static int downloadPollingDelay = 400;
        
    /**
     * Construct a class capable of getting and installing updates from the update
     * server.  The parent is the parent swing component that any dialogs need to be
     * parented to.  The boolean tells the web query whether the
     * user specifically requests beta releases.
     */
    public UpdateHandler(Component parent, boolean checkForBetaUpdates) {
        this.parent = parent;
        this.checkForBetaUpdates = checkForBetaUpdates;
    }
    
    /**
     * Checks for updates.  If newer then this currently running version (AuctionSieve.VERSION)
     * is found, prompts the user whether they want to download the update.
     * If they do agree, the download occurs.  Finally, the
     * user is notified that the program must close to finish the update.
     * @param showProgress true if a progress window should be shown during the
     *      fetching operation and the user told about errors or the absence of updates.
     */
    public void checkForUpdates(boolean showProgress) {
        ProgressWindow pw = null;
        if (showProgress) {
            String title = "Checking for updates";
            String baseTitle = title;
            if (checkForBetaUpdates) {
                title = "Checking for beta updates";
                baseTitle = title;
            } else if (AuctionSieve.beforeFirstSieveCreation()) {
                title = "Checking for updates (in case of eBay changes)";                
            }
            
            pw = new ProgressWindow(parent, baseTitle, title);
            pw.show();
        }
        
        // communications with the update server are in a seperate thread so that
        // the user can cancel if the download is taking too long for them.
        final IOException[] possibleException = new IOException[1];
        Runnable updateRunnable = new Runnable() {
            public void run() {
                try {
                    getUpdateFileFromAuctionSieve();
                } catch (IOException ioe1) {
                    possibleException[0] = ioe1;
                }
            }
        };
        Thread t = new Thread(AuctionSieve.myThreadGroup, updateRunnable);
        t.start();
        
        // the checking is happening in a worker thread.  Here we're waiting for that
        // thread to finish (kind of a join()).  The difference is that here we
        // check periodically with Thread.isAlive() whether the thread
        // is still going, and stop waiting if the user cancelled.
        while (t.isAlive() &&
            ((pw == null) || (pw != null && !pw.cancelled))) {
            try {
                Thread.sleep(downloadPollingDelay);
            } catch (InterruptedException ie) {}
        }
        
        if (showProgress) {
            pw.hide();
            // Consider cancelled state
            if (pw.cancelled) {
                if (t.isAlive()) t.interrupt();
                // if cancelled, there is no reason to do anything else, just return.
                return;
            }
        }
        
        // if an exception was thrown, handle it!
        if (possibleException[0] != null) {
            // If no sieve has been created yet, don't bother telling
            // the end-user that they can't get updates due to a network issue.
            if (showProgress && !AuctionSieve.beforeFirstSieveCreation()) {
                AuctionSieve.showGenericExceptionMessage("connecting to updatehost.example. Perhaps try again later.", possibleException[0]);
            }
            return;
        }
        
        if (latestVersion.moreRecentThan(AuctionSieve.VERSION)) {
            // There is an update that is newer than the current version
            // which means that we will try to handle it!
            handleNewVersion();
        } else {
            // Before the first sieve has been created, the user is not told
            // that there are no updates.
            if (showProgress && !AuctionSieve.beforeFirstSieveCreation()) {
                String message = "No updates available";
                if (checkForBetaUpdates) message = "No beta updates available";
                JOptionPane.showMessageDialog(parent, message);
            }
        }
    }
    
    /**
     * Connects to the update server to get the latest version information.
     * Set's the result into the local latestVersion variable for future
     * use.
     */
    private void getUpdateFileFromAuctionSieve() throws IOException {
        String urlStringToUse = "https://www.updatehost.example/download/updateinfo";
        if (checkForBetaUpdates) urlStringToUse = "https://www.updatehost.example/download/updateinfobeta";
        String urlString = urlStringToUse + "?v="+AuctionSieve.VERSION +
            "&c=" + AuctionSieve.instance.auctionSieveOptions.viewClicks +
            "&r=" + AuctionSieve.instance.auctionSieveOptions.auctionsRetrieved;

        String result = ProxyManager.instance().getRawHtml(urlString);
        // the version, jar name and jar size lines must each end in a newline
        if (result.split("\n", -1).length < 4) {
            throw new IOException("The update information is incomplete.");
        }
        
        // Parse out the fields that we care about
        int startIndex = 0;
        int endIndex = result.indexOf('\n', startIndex);
        latestVersion = new Version(result.substring(startIndex, endIndex));
        
        startIndex = endIndex;
        endIndex = result.indexOf('\n', startIndex+1);
        jarFileName = result.substring(startIndex + 1, endIndex);
        
        startIndex = endIndex;
        endIndex = result.indexOf('\n', startIndex+1);
        jarSize = result.substring(startIndex + 1, endIndex);
        
        // the last part is the version info description, which may be followed
        // by "##" delimited information; if present, the first delimited field
        // overrides the version.
        startIndex = endIndex;
        endIndex = result.indexOf("##", startIndex);
        if (endIndex == -1) {
            versionInfo = result.substring(startIndex + 1);
        } else {
            versionInfo = result.substring(startIndex + 1, endIndex);
            String delimitedInfo = result.substring(endIndex);
            endIndex = delimitedInfo.indexOf("##", 2);
            if (endIndex != -1) {
                latestVersion = new Version(delimitedInfo.substring(2, endIndex));//version
            }
        }
        
        try {
            jarSizeInt = Integer.parseInt(jarSize);
        } catch (NumberFormatException nfe) {
            // jarSize is then shown as given
        }
    }
    
    private void handleNewVersion() {
        if (askIfShouldDownload()) {
            if (downloadNewJar()) {
                JOptionPane.showMessageDialog(parent, "Download complete. AuctionSieve will now exit to update. Re-open to continue.");
                try {
                    replaceJar();
                } catch (IOException ioe) {
                    AuctionSieve.showGenericExceptionMessage("updating AuctionSieve. Look on updatehost.example for a way around this.", ioe);
                }
                System.exit(0);
            }
        }
    }
    
    /**
     * Queries whether the user wants to downlaod the new update.  Uses the fields
     * previously set in latestVersion, versionInfo, and jarSize.
     *
     * @return true if the user wants to download the new update; false if they wish
     *      not to.  This includes cancelling the dialog.
     */
    private boolean askIfShouldDownload() {
        JPanel fullPanel = createDownloadDialogPanel();
        
        Object[] options = { "Download update", "Cancel"};
        int option = JOptionPane.showOptionDialog(
            parent,
            fullPanel,
            "Update available!",
            JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.PLAIN_MESSAGE,
            null,
            options,
            options[0]);
        if (option == JOptionPane.YES_OPTION) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Constructs the javax.swing.JPanel that will be shown in the "ask if
     * the user wants to download" dialog.  This consists of various information
     * about the new update.
     */
    private JPanel createDownloadDialogPanel() {
        JPanel infoPanel;

        JLabel versionLabel;        
        StringBuffer versionText = new StringBuffer()
            .append("New version : ")
            .append(latestVersion)
            .append(" (Your current version is ")
            .append(AuctionSieve.VERSION)
            .append(')');        
        versionLabel = new JLabel(versionText.toString());

        String sizeString = jarSize;
        if (jarSizeInt != 0) {
            sizeString = sizeAsKB(jarSizeInt);
        }
        JLabel sizeLabel = new JLabel("Download size : " + sizeString);
        
        JLabel history = new JLabel("See version history");
        history.setForeground(Color.blue);
        history.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        history.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                new ViewLauncher().showUrl("http://www.updatehost.example/history.html");
            }
        });
        
        infoPanel = new JPanel(new GridLayout(3, 1));
        infoPanel.add(versionLabel);
        infoPanel.add(sizeLabel);
        infoPanel.add(history);
        
        JTextArea textArea = new JTextArea(10, 50);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setEditable(false);
        textArea.setBorder(BorderFactory.createEtchedBorder());
        textArea.setText(versionInfo);
        textArea.setCaretPosition(0);
         
        JScrollPane textSP = new JScrollPane(textArea);
        
        JLabel noteLabel = new JLabel("Note: After downloading, the program will exit so the updates can take effect.");
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(infoPanel, BorderLayout.NORTH);
        panel.add(textSP, BorderLayout.CENTER);
        panel.add(noteLabel, BorderLayout.SOUTH);
        return panel;
    }
    
    /**
     * Downloads the new .jar file from the update server.
     * Creates a worker thread that goes about getting the new .jar file and then
     * waits for that worker thread to finish.  To make sure that the user knows
     * what's going on, a progress dialog is brought up.
     *
     * @return true if downloading succeeded; false otherwise.  If the user cancelled
     *      or whether there was a network-related error, this should return false.
     */
    private boolean downloadNewJar() {
        final ProgressWindow pw = new ProgressWindow(parent, "Downloading", "Downloading " + jarFileName + "...", jarSizeInt);
       
        pw.show();
        
        final IOException[] possibleException = new IOException[1];
        Runnable progRunner = new Runnable() {
            public void run() {
                try {
                    getJarFileFromAuctionSieve(pw);
                } catch (IOException ioe1) {
                    possibleException[0] = ioe1;
                }
            }
        };
        Thread t = new Thread(AuctionSieve.myThreadGroup, progRunner);
        t.start();
        
        // Wait until the download finishes or the user cancels.
        while (t.isAlive() && !pw.cancelled) {
            try {
                Thread.sleep(downloadPollingDelay);
            } catch (InterruptedException ie) {}
        }
        
        pw.hide();
        
        if (pw.cancelled) {
            if (t.isAlive()) t.interrupt();
            return false;
        }
        
        // show an error if we hit one
        if (possibleException[0] != null) {
            AuctionSieve.showGenericExceptionMessage("downloading the file.", possibleException[0]);
            return false;
        }
        
        return true;
    }
    
    private void getJarFileFromAuctionSieve(ProgressListener pl) throws IOException {
        jarFile = ProxyManager.instance().getRawFile(
            "https://www.updatehost.example/download/" + jarFileName,
            jarFileName, pl);
    }
    
    /**
     * Copies the downloaded jar file over auctionsieve.jar in the current
     * directory.  Assumes the downloaded jar file has been set in jarFile.
     */
    private void replaceJar() throws IOException {
        File installedJar = new File("auctionsieve.jar");
        try (BufferedInputStream in = new BufferedInputStream(new DataInputStream(new FileInputStream(jarFile)));
            BufferedOutputStream out = new BufferedOutputStream(new DataOutputStream(new FileOutputStream(installedJar)))) {
            byte[] buffer = new byte[65536];
            
            for (int bytesRead = in.read(buffer); bytesRead != -1; bytesRead = in.read(buffer)) {
                out.write(buffer, 0, bytesRead);
            }
          
            out.flush();
        }
    }
    
    /**
     * Formats a byte count as whole kilobytes, rounding down.
     */
    private String sizeAsKB(int bytes) {
        return new StringBuffer()
            .append(Integer.toString(bytes / 1024))
            .append("KB")
            .toString();
    }

}
