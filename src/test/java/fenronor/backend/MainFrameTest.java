/*
 * Starts the application once through MainFrame.main and drives its live Swing window, over the
 * component library folder on disk. Each UI action is run on the event thread: with invokeAndWait
 * when it returns at once, or with invokeLater when it opens a modal dialog, which is then found
 * by polling the open windows and closed from the test thread. The frame is static and shared, so
 * selections carry from one test to the next, and each test selects its category before acting.
 * Tests that add folders, rename files or copy XML into the working directory undo this in finally
 * blocks.
 */
package fenronor.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.MediaTracker;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the window that MainFrame.main opens, over the shipped library in alternative_xml/.
 */
public class MainFrameTest
{
  /**
   * Set once in start; every test acts on this same window.
   */
  static MainFrame frame;
  /**
   * A relative path, resolved against the working directory, so the tests must run from the folder
   * that holds the library.
   */
  static File library = new File("alternative_xml");

  @BeforeClass
  public static void start()
  {
    // The frame is read from the static field right after main returns.
    MainFrame.main(new String[0]);
    frame = MainFrame.mainFrame;
  }

  static void onEdt(Runnable r) throws Exception
  {
    // Blocks until the event thread has run r, so any selection handlers have finished before the
    // caller asserts.
    SwingUtilities.invokeAndWait(r);
  }

  // clears the selection first, so choosing the same row again fires the handler
  static void select(JList list, String value) throws Exception
  {
    onEdt(() ->
    {
      list.clearSelection();
      list.setSelectedValue(value, false);
    });
  }

  // the modal dialogs block the event thread's caller, so they are found from here
  static JDialog dialog(String title) throws Exception
  {
    // Polls up to 200 times at 25 ms, about five seconds, before the test fails.
    for (int i = 0; i < 200; i++)
    {
      for (Window w : Window.getWindows())
      {
        if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog)w).getTitle()))
          return (JDialog)w;
      }
      Thread.sleep(25);
    }
    fail("no dialog " + title);
    // Never reached, because fail throws; it only satisfies the compiler.
    return null;
  }

  static String closeMessage(String title) throws Exception
  {
    JDialog d = dialog(title);
    // Assumes that the dialog's first content component is the option pane, as in dialogs built by
    // JOptionPane.
    JOptionPane pane = (JOptionPane)d.getContentPane().getComponent(0);
    // Setting the pane's value closes its dialog, which lets the blocked call that showed it
    // return.
    onEdt(() -> pane.setValue(JOptionPane.OK_OPTION));
    return pane.getMessage().toString();
  }

  static void useShowsCopyError() throws Exception
  {
    // Posted with invokeLater because the modal error dialog would keep invokeAndWait from
    // returning.
    SwingUtilities.invokeLater(frame.btnUse::doClick);
    assertEquals("Error: Unable to copy the XML file.", closeMessage("Copy Error"));
  }

  static List<String> model(JList list)
  {
    List<String> names = new ArrayList<String>();
    for (int i = 0; i < list.getModel().getSize(); i++)
      names.add((String)list.getModel().getElementAt(i));
    // Sorting makes comparisons independent of the order of the model or of listFiles.
    Collections.sort(names);
    return names;
  }

  // the renderer hands out one shared label that the list's painting reuses, so it is drawn and
  // read on the event thread, into a label of the test's own
  static JLabel row(JList list, int i) throws Exception
  {
    JLabel row = new JLabel();
    onEdt(() ->
    {
      JLabel drawn = (JLabel)list.getCellRenderer().getListCellRendererComponent(
          list, list.getModel().getElementAt(i), i, false, false);
      row.setText(drawn.getText());
      row.setIcon(drawn.getIcon());
    });
    return row;
  }

  static boolean loaded(Object icon)
  {
    // A missing or unreadable image file ends in ERRORED rather than COMPLETE, so this proves that
    // the image really loaded.
    return ((ImageIcon)icon).getImageLoadStatus() == MediaTracker.COMPLETE;
  }

  @Test
  public void mainOpensTheWindow()
  {
    assertTrue(frame.isShowing());
    assertEquals("Component Chooser v0.1", frame.getTitle());
    assertEquals(32, new ImageIcon(frame.getIconImage()).getIconWidth());
    assertEquals("File", frame.menuBar.getMenu(0).getText());
    assertEquals("Help", frame.menuBar.getMenu(1).getText());
    assertTrue(frame.directoryList.isShowing());
    assertTrue(frame.itemList.isShowing());
    assertTrue(frame.preview.isShowing());
    assertEquals("Use", frame.btnUse.getText());
    assertTrue(loaded(frame.btnUse.getIcon()));
  }

  @Test
  public void categoriesAreTheLibraryFolders() throws Exception
  {
    List<String> folders = new ArrayList<String>();
    for (File f : library.listFiles(File::isDirectory))
      folders.add(f.getName());
    Collections.sort(folders);
    // Checks the test data itself: the library must hold exactly these two folders.
    assertEquals(Arrays.asList("buttons", "icons"), folders);
    assertEquals(folders, model(frame.directoryList));
    JLabel row = row(frame.directoryList, 0);
    assertEquals(frame.directoryList.getModel().getElementAt(0), row.getText());
    assertSame(UIManager.getIcon("FileView.directoryIcon"), row.getIcon());

    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try
    {
      Filesystem.printDirs();
    }
    finally
    {
      // Restored in finally, so a failure in printDirs cannot leave System.out redirected for
      // later tests.
      System.setOut(out);
    }
    // \R matches any line break, so output split by \n or by \r\n yields the same lines.
    List<String> lines = new ArrayList<String>(Arrays.asList(printed.toString().split("\\R")));
    Collections.sort(lines);
    assertEquals(folders, lines);
  }

  @Test
  public void choosingACategoryListsItsComponents() throws Exception
  {
    select(frame.directoryList, "buttons");
    assertEquals(Arrays.asList("cancel_button", "ok_button"), model(frame.itemList));
    JLabel row = row(frame.itemList, 0);
    assertEquals(frame.itemList.getModel().getElementAt(0), row.getText());
    assertSame(UIManager.getIcon("FileView.fileIcon"), row.getIcon());

    select(frame.directoryList, "icons");
    // The icons folder yields no component rows, so switching to it leaves the item list empty.
    assertEquals(0, frame.itemList.getModel().getSize());
  }

  @Test
  public void previewIsGifElseJpgElseErrorIcon() throws Exception
  {
    File dir = new File(library, "buttons/zz_test");
    File gif = new File(dir, "preview.gif"), jpg = new File(dir, "preview.jpg");
    dir.mkdir();
    try
    {
      // The XML content is irrelevant here; the file only has to exist.
      Files.write(new File(dir, "zz_test.xml").toPath(), "<test/>".getBytes());
      Files.copy(new File(library, "buttons/ok_button/preview.gif").toPath(), gif.toPath());
      Files.copy(new File(library, "buttons/cancel_button/preview.jpg").toPath(), jpg.toPath());
      select(frame.directoryList, "buttons");
      // Selecting the same row again still runs the preview handler, because select clears the
      // selection first.
      select(frame.itemList, "zz_test");
      ImageIcon icon = (ImageIcon)frame.preview.getIcon();
      assertTrue(icon.getDescription().endsWith("zz_test/preview.gif"));
      assertTrue(loaded(icon));

      // With the GIF gone, reselecting shows that the JPG is the fallback.
      gif.delete();
      select(frame.itemList, "zz_test");
      assertTrue(((ImageIcon)frame.preview.getIcon()).getDescription().endsWith("zz_test/preview.jpg"));

      jpg.delete();
      select(frame.itemList, "zz_test");
      icon = (ImageIcon)frame.preview.getIcon();
      // With neither preview file present, the shared error image from the icons folder is shown.
      assertEquals("alternative_xml/icons/error.png", icon.getDescription());
      assertTrue(loaded(icon));
    }
    finally
    {
      for (File f : dir.listFiles())
        f.delete();
      dir.delete();
    }
  }

  @Test
  public void useCopiesTheChosenXmlFile() throws Exception
  {
    File copy = new File("ok_button.xml");
    try
    {
      select(frame.directoryList, "buttons");
      select(frame.itemList, "ok_button");
      // invokeAndWait is enough here, because a successful copy opens no dialog.
      onEdt(frame.btnUse::doClick);
      assertEquals(new String(Files.readAllBytes(new File(library, "buttons/ok_button/ok_button.xml").toPath())),
                   new String(Files.readAllBytes(copy.toPath())));
    }
    finally
    {
      copy.delete();
    }
  }

  // a component folder without an XML file, and one with two, keep every row on its own folder
  @Test
  public void useCopiesTheChosenXmlFileBesideFoldersWithoutOneOrWithTwo() throws Exception
  {
    File none = new File(library, "buttons/zz_none"), two = new File(library, "buttons/zz_two");
    none.mkdir();
    two.mkdir();
    try
    {
      // zz_two holds two XML files; zz_none stays empty.
      Files.write(new File(two, "zz_a.xml").toPath(), "<a/>".getBytes());
      Files.write(new File(two, "zz_b.xml").toPath(), "<b/>".getBytes());
      select(frame.directoryList, "buttons");
      assertEquals(Arrays.asList("cancel_button", "ok_button", "zz_none", "zz_two"), model(frame.itemList));
      select(frame.itemList, "zz_none");
      // The folder without XML makes Use report the copy error, and the nested test then checks
      // that ok_button still copies its own file.
      useShowsCopyError();
      useCopiesTheChosenXmlFile();
    }
    finally
    {
      for (File f : two.listFiles())
        f.delete();
      two.delete();
      none.delete();
      // Removes any copy of zz_two's files in case Use picked one of them.
      new File("zz_a.xml").delete();
      new File("zz_b.xml").delete();
    }
  }

  @Test
  public void useWithNoComponentShowsCopyError() throws Exception
  {
    File copy = new File("ok_button.xml");
    try
    {
      select(frame.directoryList, "buttons");
      select(frame.itemList, "ok_button");
      // Changing category replaces the item list while ok_button was the chosen row.
      select(frame.directoryList, "icons");
      useShowsCopyError();

      // the component chosen before the category changed is not chosen in the new list
      select(frame.directoryList, "buttons");
      // After the return to buttons, no row is selected, so Use again has nothing to copy.
      useShowsCopyError();
    }
    finally
    {
      // Removes ok_button.xml in case Use copied it after all.
      copy.delete();
    }
  }

  @Test
  public void howToShowsTheTextAndOkClosesIt() throws Exception
  {
    SwingUtilities.invokeLater(frame.miHow::doClick);
    HowToDialog how = (HowToDialog)dialog("How to...");
    byte[] text = Files.readAllBytes(new File(library, "icons/HOWTO.txt").toPath());
    // The expected text is decoded as ISO-8859-1, one character per byte, so any non-ASCII bytes
    // must decode the same way in the dialog.
    assertEquals(new String(text, StandardCharsets.ISO_8859_1), how.textArea.getText());
    onEdt(how.btnOk::doClick);
    assertFalse(how.isDisplayable());
  }

  @Test
  public void howToWithoutItsFileSaysSo() throws Exception
  {
    File text = new File(library, "icons/HOWTO.txt"), moved = new File(library, "icons/HOWTO.txt.moved");
    // Asserting the rename makes sure the file is really absent before the dialog reads it.
    assertTrue(text.renameTo(moved));
    try
    {
      SwingUtilities.invokeLater(frame.miHow::doClick);
      HowToDialog how = (HowToDialog)dialog("How to...");
      assertEquals("Error reading text file", how.textArea.getText());
      onEdt(how.btnOk::doClick);
    }
    finally
    {
      // Puts the file back even when an assertion fails, since later tests read it.
      moved.renameTo(text);
    }
  }

  @Test
  public void exampleShowsTheDiagram() throws Exception
  {
    SwingUtilities.invokeLater(frame.miHow::doClick);
    HowToDialog how = (HowToDialog)dialog("How to...");
    // The diagram opens a second modal dialog on top of the first, so it is posted with
    // invokeLater too.
    SwingUtilities.invokeLater(how.diagram::doClick);
    JDialog diagram = dialog("Diagram");
    assertTrue(diagram.isModal());
    ImageIcon icon = (ImageIcon)((JLabel)diagram.getContentPane().getComponent(0)).getIcon();
    assertEquals("alternative_xml/icons/diagram.gif", icon.getDescription());
    assertTrue(loaded(icon));
    // Sends the same event as the title bar's close button, so the dialog's close handling is what
    // gets exercised.
    onEdt(() -> diagram.dispatchEvent(new WindowEvent(diagram, WindowEvent.WINDOW_CLOSING)));
    // Closes the How to dialog as well, so no modal window is left open for the next test.
    onEdt(how.btnOk::doClick);
  }

  @Test
  public void aboutShowsTheMessage() throws Exception
  {
    SwingUtilities.invokeLater(frame.miAbout::doClick);
    // Only the first line of the message is checked.
    assertTrue(closeMessage("About").startsWith("Written by Sample Coder\n"));
  }
}
