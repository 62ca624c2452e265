package garrara.auctionsieve.sieve.ui;

import garrara.auctionsieve.AuctionSieve;
import garrara.ui.FastJLabel;
import garrara.ui.HighlightingJTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Table view of Auction Data
 */
public class ResultsTable extends HighlightingJTable
{
  /**
   * Background color of a row when it is a Catch Word's row
   */
  public static Color catchWordRowBGColor = new Color(240, 240, 255);
  /**
   * Model of data in the table
   */
  protected ResultsTableModel resultsTableModel;
  /**
   * Panel instance that this JTable is part of
   */
  protected SievePanel sievePanel;

  /* initialize to sort by title */
  public int sortedColumnIndex = 1;

  /**
   * Together with sortedColumnIndex this gives the starting sort: the title column, ascending.
   */
  public boolean sortedAscending = true;

  /**
   * Holds the listener we use on the checkbox header, so we can remove the
   * listener when it changes.
   */
  private MouseAdapter checkboxColumnTableHeaderMouseListener;


  /**
   * Create a table of auction results with the specified data model and parent.
   * @param xResultsTableModel data model
   * @param xSievePanel parent, used for resorting results
   */
  public ResultsTable(ResultsTableModel xResultsTableModel,
                      SievePanel xSievePanel)
  {
    super(xResultsTableModel);
    this.resultsTableModel = xResultsTableModel;
    sievePanel = xSievePanel;
    // The model gets a back-reference to this table, so this runs after the field is assigned and
    // before any renderer setup.
    resultsTableModel.setJTable(this);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Before any column is moved, view order equals model order, so these indexes are the model
    // columns that the listeners test (0, 1, 2 and 6). The model must supply at least 7 columns,
    // or getColumn throws.
    getColumnModel().getColumn(0).setPreferredWidth(95);
    getColumnModel().getColumn(6).setPreferredWidth(10);
    getColumnModel().getColumn(1).setPreferredWidth(500);
    getColumnModel().getColumn(2).setPreferredWidth(55);
    getColumnModel().getColumn(3).setPreferredWidth(80);
    getColumnModel().getColumn(4).setPreferredWidth(35);
    getColumnModel().getColumn(5).setPreferredWidth(80);
    setShowHorizontalLines(false);
    setShowVerticalLines(false);

    setCellSelectionEnabled(true);
    // Any failure here is ignored, for example on a runtime that lacks this method. The table
    // still works without handing focus to the editor.
    try
    {
      setSurrendersFocusOnKeystroke(true);
    }
    catch (Throwable e)
    {
    }
    setDoubleBuffered(true);

    // Only the renderers and editors are rebuilt on a Look&Feel change. The sorting and cursor
    // listeners are added once, here, so that they are never registered twice.
    setupColumnViewsAndControllers();
    addColumnSortingHandler();
    addCursorHandlingCode();
  }

  /**
   * Set up all the renderers and editors.
   */
  private void setupColumnViewsAndControllers()
  {
    // The order does not matter for column 6, because its own header renderer takes precedence
    // over the default set afterwards.
    addTitleColumnCellRenderer();
    addTitleColumnCellEditor();
    addViewColumnCellRenderer();
    addViewColumnCellEditor(resultsTableModel);
    addCheckboxColumnCellRenderer();
    addCheckboxColumnCellEditor();
    addCheckboxHeaderRenderer();
    addDefaultHeaderRenderer();
  }

  private void addDefaultHeaderRenderer()
  {
    JTableHeader tableHeader = getTableHeader();
    TableCellRenderer defaultHeaderRenderer = new TableHeaderRenderer(this, tableHeader);
    tableHeader.setDefaultRenderer(defaultHeaderRenderer);
  }

  private void addColumnSortingHandler()
  {
    JTableHeader tableHeader = getTableHeader();
    ColumnSortingMouseListener adapter = new ColumnSortingMouseListener(this, tableHeader);
    tableHeader.addMouseListener(adapter);
  }

  /**
   * This is called after new data is sorted based on the chosen column.
   * Sub-classes might want to select/highlight some items.
   */
  protected void sortingChanged()
  {
    // provided as a call-back for sub-classes.
  }

  /**
   * Invoke a resort of the current data and update this table.
   * @param indexOfColumnToSort which column to base sort on
   * @param sortAscending is the sort ascending or descending
   */
  protected void resort(int indexOfColumnToSort, boolean sortAscending)
  {
    ArrayList sortedList = sievePanel.auctionResults.resort(indexOfColumnToSort, sortAscending);
    resultsTableModel.setData(sortedList);
  }

  /**
   * Call this after Look&Feel changes, to update renderers.
   */
  public void updateLookAndFeel()
  {
    // This also replaces the checkbox header listener rather than adding another, which keeps
    // exactly one.
    setupColumnViewsAndControllers();
  }

  /* misc code for display */
  private void addTitleColumnCellRenderer()
  {
    // One label per row kind is shared by every cell of the column, so each call must set the text
    // before returning the label.
    final TableColumn titleColumn = getColumnModel().getColumn(1);
    final JLabel viewTitleCatchWordLabel = new FastJLabel();
    viewTitleCatchWordLabel.setBackground(catchWordRowBGColor);
    viewTitleCatchWordLabel.setToolTipText("Click here to go to this Catch Word in the Catch Word list");
    viewTitleCatchWordLabel.addMouseListener(new CatchWordLabelMouseListener(this));

    final JTextField fontSourceField = new JTextField();
    final JLabel viewTitleLabel = new FastJLabel();
    // The label borrows a text field's font so its text lines up with the title editor, which is a
    // JTextField.
    viewTitleLabel.setFont(fontSourceField.getFont());
    viewTitleLabel.setToolTipText("Highlight some text with the mouse to create a Catch Word or " +
                                  "Trash Word or find all occurrences of the text");
    viewTitleLabel.setBackground(Color.white);
    viewTitleLabel.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
    viewTitleLabel.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0));

    TableCellRenderer viewTitleCellRenderer = new TableCellRenderer()
    {
      public Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected, boolean hasFocus,
                                                     int rowModelIndex, int col)
      {
        try
        {
          // This is an identity test, so only the Boolean.TRUE instance marks a catch-word row;
          // null or any other value renders as a plain title.
          if (resultsTableModel.isCatchWordRow[rowModelIndex] == Boolean.TRUE)
          {
            viewTitleCatchWordLabel.setText(object.toString());
            return viewTitleCatchWordLabel;
          }
          else
          {
            viewTitleLabel.setText(object == null ? "" : object.toString());
            return viewTitleLabel;
          }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
          if (object == null)
            viewTitleLabel.setText("");
          else
            viewTitleLabel.setText(object.toString());
          return viewTitleLabel;
        }
      }
    };
    titleColumn.setCellRenderer(viewTitleCellRenderer);
  }

  /**
   * Adds the editor to the title column cells
   */
  private void addTitleColumnCellEditor()
  {
    final JTextField textField = new JTextField();
    // The field is read-only and exists only so the user can select text. A click count of 1 means
    // a drag selects text at once.
    textField.setEditable(false);
    textField.setBackground(Color.white);
    textField.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
    textField.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0));
    // These listeners handle text highlighting
    textField.addMouseMotionListener(new TitleFieldMouseMotionListener(this, textField));
    textField.addMouseListener(new TitleFieldMouseListener(this, textField));

    DefaultCellEditor columnEditor = new TitleCellEditor(this, textField);
    columnEditor.setClickCountToStart(1);
    getColumnModel().getColumn(1).setCellEditor(columnEditor);
  }

  /**
   * copy dragged text from associated view field to selected word field
   */
  final void transferHighlightedText(JTextField textField)
  {
    String text = textField.getSelectedText();
    // A click with no selection passes an empty string, not null.
    if (text == null)
    {
      text = "";
    }
    // The text is lower-cased before it reaches the highlighted-word panel.
    setHighlightedWord(text.toLowerCase());
  }

  /**
   * Sets the highlighted word when text is selected.
   * @param s word to highlight
   */
  protected void setHighlightedWord(String s)
  {
    sievePanel.filteredResultsPanel.highlightedWordPanel.setHighlightedWord(s, false);
  }

  /**
   * Costructs and adds the cell component for the View links
   */
  private void addViewColumnCellRenderer()
  {
    final TableColumn viewColumn = getColumnModel().getColumn(2);

    final JTextField fontSourceField = new JTextField();
    final JLabel viewAllLabel = new FastJLabel();
    viewAllLabel.setFont(fontSourceField.getFont());
    viewAllLabel.setToolTipText("Click here to open a browser window for each auction under this Catch Word");
    viewAllLabel.setText("View All");
    viewAllLabel.setBackground(catchWordRowBGColor);
    viewAllLabel.setForeground(Color.blue);
    viewAllLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    viewAllLabel.setBorder(BorderFactory.createEmptyBorder(0, 1, 1, 1));

    final JLabel viewLabel = new FastJLabel();
    viewLabel.setFont(fontSourceField.getFont());
    viewLabel.setToolTipText("Click here to open your browser for the full auction details");
    viewLabel.setText("View");
    viewLabel.setBackground(Color.white);
    viewLabel.setForeground(Color.blue);
    viewLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    viewLabel.setBorder(BorderFactory.createEmptyBorder(0, 1, 1, 1));

    TableCellRenderer viewCellRenderer = new TableCellRenderer()
    {
      public Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected, boolean hasFocus, int row, int column)
      {
        // Identity test: a value of Boolean.TRUE shows "View All" for a catch-word row; anything
        // else, including null, shows "View".
        if (object == Boolean.TRUE)
          return viewAllLabel;
        else
          return viewLabel;
      }
    };
    viewColumn.setCellRenderer(viewCellRenderer);
  }

  /**
   * Adds the editor cell where user can click to open a View link
   * @param model model to indicate which view link the user clicks
   */
  private void addViewColumnCellEditor(ResultsTableModel model)
  {
    // 2 is Index for View Column
    TableColumn viewColumn = getColumnModel().getColumn(2);

    final LinkingJTextField viewTextFieldEditor = new LinkingJTextField(model, AuctionSieve.ui);
    // The same LinkingJTextField serves both as the editor component and as the holder of the
    // edited row. ViewCellEditor returns it directly.
    DefaultCellEditor viewColumnEditor = new ViewCellEditor(this, viewTextFieldEditor, viewTextFieldEditor);
    viewColumnEditor.setClickCountToStart(1);

    viewColumn.setCellEditor(viewColumnEditor);
  }

  /**
   * Adds the renderer for the "Select Checkboxes" column
   */
  private void addCheckboxColumnCellRenderer()
  {
    final JCheckBox renderer = new JCheckBox();
    renderer.setBackground(Color.white);
    renderer.setHorizontalAlignment(SwingConstants.CENTER);

    TableCellRenderer checkBoxCellRenderer = new TableCellRenderer()
    {
      public Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected, boolean hasFocus, int row, int column)
      {
        // Cell values must be Boolean or null. Null shows as unchecked, and any other type throws
        // ClassCastException.
        renderer.setSelected(object == null ? false : (Boolean) object);
        return renderer;
      }
    };
    getColumnModel().getColumn(6).setCellRenderer(checkBoxCellRenderer);
  }

  /**
   * Adds the cell editor for the "Select Checkboxes" column
   */
  private void addCheckboxColumnCellEditor()
  {
    final JCheckBox editor = new JCheckBox();
    editor.setBackground(Color.white);
    editor.setHorizontalAlignment(SwingConstants.CENTER);
    // Wrapping a JCheckBox makes DefaultCellEditor hand Boolean values back to the model.
    DefaultCellEditor checkBoxEditor = new DefaultCellEditor(editor);
    getColumnModel().getColumn(6).setCellEditor(checkBoxEditor);
  }

  /**
   * adds the renderer for the "Select Checkboxes" column header
   */
  private void addCheckboxHeaderRenderer()
  {
    final FlowLayout flowLayout = new FlowLayout(FlowLayout.CENTER, 0, 0);
    // A centered FlowLayout with no gaps centers the checkbox in the header cell.
    final JPanel panel = new JPanel(flowLayout);
    final JCheckBox renderer = new JCheckBox();
    renderer.setHorizontalAlignment(SwingConstants.CENTER);
    final JTableHeader tableHeader = getTableHeader();
    // Without this removal, a second call would leave two listeners. One header click would then
    // flip every checkbox twice and seem to do nothing.
    if (checkboxColumnTableHeaderMouseListener != null)
      tableHeader.removeMouseListener(checkboxColumnTableHeaderMouseListener);
    checkboxColumnTableHeaderMouseListener = new CheckboxHeaderMouseListener(this, tableHeader);
    tableHeader.addMouseListener(checkboxColumnTableHeaderMouseListener);
    panel.add(renderer);
    TableCellRenderer checkBoxHeaderCellRenderer = new TableCellRenderer()
    {
      public Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected, boolean hasFocus, int row, int column)
      {
        // The checked state is re-read from the model on every header paint, so a repaint is
        // enough to show a change.
        renderer.setSelected(resultsTableModel.areAllCheckboxesSelected());
        return panel;
      }
    };
    getColumnModel().getColumn(6).setHeaderRenderer(checkBoxHeaderCellRenderer);
  }

  /**
   * Adds the listeners that manage the cursor and handle presses on table cells
   */
  private void addCursorHandlingCode()
  {
    addMouseMotionListener(new CursorMouseMotionListener(this));
    // this MouseListener handles presses on Catch Word rows and auction numbers
    addMouseListener(new ResultsPressListener(this));
  }
}
