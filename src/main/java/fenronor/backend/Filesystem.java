package fenronor.backend;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;

/**
 * Holds all scan state in static fields shared by the whole application.
 */
public class Filesystem
{
  /**
   * Must stay declared above fileList: static fields initialize in text order, and the scan adds
   * to this list.
   */
  static LinkedList directories = new LinkedList();
  static LinkedList itemDirectories = new LinkedList();
  static LinkedList items = new LinkedList();

  static File path = new File("alternative_xml");
  static File itemPath;
  
  /**
   * Scans once, when the class first loads; if the folder is missing, listFiles returns null and
   * directories stays empty.
   */
  static File[] fileList = path.listFiles(new DirectoryFilter());
  static File[] itemList;
  static File[] itemDirList;
  
  static DefaultListModel folderListModel = new DefaultListModel();
  static DefaultListModel itemListModel = new DefaultListModel();
  
  static int selected;
  
  // prints the names of the found directories
  public static void printDirs()
  {
    for (int i=0; i<directories.size(); i++)
    {
      File f = (File)directories.get(i);
      System.out.println(f.getName());
    }
  }
  
  public static void populateDirectoryList()
  {
    for (int i=0; i<directories.size(); i++)
    {
      folderListModel.addElement(((File)directories.get(i)).getName());
    }
  }
  
  /**
   * Rebuilds the item model for the directory at this index in directories.
   */
  public static void populateItemList(int selection)
  {
    // these lists append so we should clear them before we put our stuff in
    itemListModel.clear();
    items.clear();
    itemDirectories.clear();
    // no component of the new list is chosen yet, so copyTo has nothing to read
    selected = -1;
    
    itemPath = (File)directories.get(selection);
    itemDirList = itemPath.listFiles(new ItemDirectoryFilter());
    
    // Every item directory is scanned and keeps one entry in items, so a row's index is the same
    // in both lists; a directory without an XML file keeps itself, which copyTo cannot read.
    for (int k=0; k<itemDirectories.size(); k++)
    {
      itemPath = (File)itemDirectories.get(k);
      itemList = itemPath.listFiles(new FileTypeFilter());
      while (items.size() > k + 1) items.removeLast();
      if (items.size() == k) items.add(itemPath);
    }
    
    for (int i=0; i<itemDirectories.size(); i++)
    {
      itemListModel.addElement(((File)itemDirectories.get(i)).getName()); 
    }
  }
  
  // our ghetto copy method
  public static void copyTo() throws IOException
  {
    File inputFile = (File)items.get(selected);
    // The copy lands in the working directory under the same name, overwriting any file already
    // there.
    File outputFile = new File(((File)items.get(selected)).getName());
    try (FileReader in = new FileReader(inputFile); FileWriter out = new FileWriter(outputFile))
    {
      int c;
      
      // Copies one character at a time through the default charset.
      while ((c = in.read()) != -1)
        out.write(c);
    }
  }
  
  // gets the image required for the preview box based upon selection
  // currently looks for preview.gif and then preview.jpg in the item folder
  public static ImageIcon getImage(int selection)
  {
    ImageIcon image = null;
    // A gif wins over a jpg; the error icon is used when neither exists.
    if (new File(itemDirectories.get(selection) + "/preview.gif").exists())
      image = new ImageIcon(itemDirectories.get(selection) + "/preview.gif");
    else if (new File(itemDirectories.get(selection) + "/preview.jpg").exists())
      image = new ImageIcon(itemDirectories.get(selection) + "/preview.jpg");
    else image = new ImageIcon("alternative_xml/icons/error.png");
    return image;
  }

}
