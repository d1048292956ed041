/*
 * Runs the main chooser window with three panes: Filesystem's folders on the left, the item
 * directories of the chosen folder in the middle, and a preview of the chosen item with a Use
 * button on the right. Both JLists show Filesystem's static list models, so filling those models
 * updates the display. ListSelectionHandler handles selection changes: it refills the item list or
 * updates the preview and Filesystem.selected. The menu items and the Use button share one
 * actionPerformed that dispatches on the event source.
 */
package fenronor.backend;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MainFrame extends JFrame implements ActionListener
{
  static MainFrame mainFrame;
  JSplitPane splitPane;
  JSplitPane splitPane2;
  JScrollPane directoryListScrollPane;
  JScrollPane itemListScrollPane;
  JScrollPane imageScrollPane;
  JList directoryList;
  JList itemList;
  JTextArea text;
  JButton preview;
  JButton btnUse; 
  ListSelectionModel directorySelectionModel;
  ListSelectionModel itemSelectionModel;
  
  JMenuBar menuBar;
  JMenu fileMenu;
  JMenu helpMenu;
  JMenuItem miExit;
  JMenuItem miAbout;
  JMenuItem miHow;
  
  public MainFrame() 
  {
    super("Component Chooser v0.1");
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    
    Image iconImage = new ImageIcon("alternative_xml/icons/exec.png").getImage();
    super.setIconImage(iconImage);
    
    initInterface();
    setSize(600, 280);
    
    // The fixed 600x280 window is centered; on a 1280x800 screen it lands at (340, 260).
    int width = 600, height = 280;
    Dimension ss = getToolkit().getScreenSize();
    width = Math.min(width, ss.width);
    height = Math.min(height, ss.height);
    setBounds((ss.width-width)/2, (ss.height-height)/2, width, height);
    
    setVisible(true);
  }
  
  public void initInterface()
  {
    // This first use of Filesystem runs its static setup, which collects the folders; the model
    // must be filled before the list is built from it.
    Filesystem.populateDirectoryList();

    miExit = new JMenuItem("Exit");
    miAbout = new JMenuItem("About");
    miHow = new JMenuItem("How to...");
    fileMenu = new JMenu("File");
    helpMenu = new JMenu("Help");
    
    fileMenu.add(miExit);
    helpMenu.add(miHow);
    helpMenu.add(miAbout);

    menuBar = new JMenuBar();
    menuBar.add(fileMenu);
    menuBar.add(helpMenu);
    
    miAbout.addActionListener(this);
    miExit.addActionListener(this);
    miHow.addActionListener(this);

    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());
        
    text = new JTextArea();
    
    preview = new JButton();
    preview.setBorder(null);
    preview.setBackground(Color.WHITE);
    
    btnUse = new JButton("Use", new ImageIcon("alternative_xml/icons/button_ok.png"));

    btnUse.addActionListener(this);
    
    directoryList = new JList(Filesystem.folderListModel);
    directoryListScrollPane = new JScrollPane(directoryList);
    directoryList.setCellRenderer(new ListRenderer(true));
    directoryListScrollPane.setBorder(null);
    // A range of folders can be selected, and the handler refills the item list once for each
    // selected index, so the last index wins.
    directoryList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION); 
    
    itemList = new JList(Filesystem.itemListModel);
    itemList.setCellRenderer(new ListRenderer(false));
    itemListScrollPane = new JScrollPane(itemList);
    itemListScrollPane.setBorder(null);
    
    imageScrollPane = new JScrollPane(preview);
    imageScrollPane.setBorder(null);
    
    panel.add(imageScrollPane, BorderLayout.CENTER);
    panel.add(btnUse, BorderLayout.SOUTH);

    directorySelectionModel = directoryList.getSelectionModel();
    itemSelectionModel = itemList.getSelectionModel();
    // A single handler class serves both models and tells them apart by comparing the event source
    // with directorySelectionModel.
    directorySelectionModel.addListSelectionListener(new ListSelectionHandler());
    itemSelectionModel.addListSelectionListener(new ListSelectionHandler());

    // Stops the split dividers from squeezing either list below 150 pixels.
    Dimension minimumSize = new Dimension(150, 50);
    directoryListScrollPane.setMinimumSize(minimumSize);
    itemListScrollPane.setMinimumSize(minimumSize);
    
    splitPane2 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                    directoryListScrollPane, itemListScrollPane);
    splitPane2.setBorder(null);
    
    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                               splitPane2,
                               panel);
                               
    setJMenuBar(menuBar);
    getContentPane().add(splitPane);
  }
  
  public static void main(String[] args) 
  {
    // Set before any component exists, so every component picks it up.
    setLookAndFeel();
    mainFrame = new MainFrame();
  }
  
  private static void setLookAndFeel()
  {
    try
    {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch (Exception e) {}
  }
  
  public void actionPerformed(ActionEvent evt)
  {
    if (evt.getSource() == miExit) System.exit(0);
    else if (evt.getSource() == btnUse)
    {
      try
      {
        // Copies the item at Filesystem.selected; when no item is chosen (-1) or a read or write
        // fails, the exception reaches the catch below and the error dialog is shown.
        Filesystem.copyTo();
      }
      catch (Exception e)
      {
        JOptionPane.showMessageDialog(this,
                                      "Error: Unable to copy the XML file.",
                                      "Copy Error",
                                      JOptionPane.PLAIN_MESSAGE);
      }
    }
    else if (evt.getSource() == miAbout)
    {
      JOptionPane.showMessageDialog(this,
                                    "Written by Sample Coder\n" +
                                    "coder@mail.example\n" +
                                    "\u00A92005 Sample Coder\n\n" +
                                    "This program may be freely distributed with any UI.",
                                    "About",
                                    JOptionPane.PLAIN_MESSAGE);
    }
    else if (evt.getSource() == miHow)
    {
      // The dialog is modal, so this call returns only after it closes.
      new HowToDialog(this);
    }
  }
  
  class ListSelectionHandler implements ListSelectionListener 
  {
    public void valueChanged(ListSelectionEvent e) 
    {
      ListSelectionModel lsm = (ListSelectionModel)e.getSource();
      int minIndex = lsm.getMinSelectionIndex();
      int maxIndex = lsm.getMaxSelectionIndex();
      // For example, clicking folder 2 gives min = max = 2, so populateItemList(2) runs once; an
      // empty selection gives -1 for both, and isSelectedIndex(-1) is false.
      for (int i = minIndex; i <= maxIndex; i++)
      {
        if (lsm.isSelectedIndex(i))
        {
          if (lsm == directorySelectionModel) Filesystem.populateItemList(i); 
          else 
          {
            // The preview and the index Use reads are set together, so Use copies the item whose
            // preview is shown.
            preview.setIcon(Filesystem.getImage(i));
            Filesystem.selected = i;
          }
        }
      }
    }
  }
}
