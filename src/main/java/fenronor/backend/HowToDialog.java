/*
 * Shows a modal help dialog with the read-only text of the how-to file. An Example button opens
 * the diagram dialog on top of it, and an OK button closes it. The constructor builds the parts in
 * Init, packs them, clamps the size to the screen and centers the dialog. It then shows the
 * dialog, which blocks the caller until the dialog is disposed.
 */
package fenronor.backend;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class HowToDialog extends JDialog implements ActionListener
{
  GridBagLayout gb = new GridBagLayout();
  JTextArea textArea = new JTextArea(17,50);
  JScrollPane scroll = new JScrollPane(textArea);
  JButton btnOk = new JButton("OK");
  JButton diagram = new JButton("Example");
  Insets insets = new Insets(0,0,0,0);
  
  HowToDialog(JFrame parent)
  {
    super(parent, true);
    setTitle("How to...");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setLocationRelativeTo(getParent());
    Init();
    pack();
    int width = getWidth(), height = getHeight();
    Dimension ss = getToolkit().getScreenSize();
    width = Math.min(width, ss.width);
    height = Math.min(height, ss.height);
    // For example, a 600x400 dialog on a 1920x1080 screen goes to (660, 340); the clamp keeps both
    // offsets from going negative.
    setBounds((ss.width-width)/2, (ss.height-height)/2, width, height);
    setVisible(true);
  }
  
  private void Init()
  {
    getContentPane().setLayout(gb);
    
    textArea.setCaretPosition(0);
    textArea.setEditable(false);
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
    textArea.setBorder(BorderFactory.createLoweredBevelBorder());
    
    textArea.setText(getText("alternative_xml/icons/HOWTO.txt"));
    
    JPanel area = new JPanel();
    area.add(textArea);
    add(gb, area, 0, 0, 1, 1);
    
    JPanel buttons = new JPanel();
    buttons.add(diagram);
    buttons.add(btnOk);
    add(gb, buttons, 0, 1, 1, 1);
    
    btnOk.addActionListener(this);
    diagram.addActionListener(this);
  }
  
  private void showDiagram()
  {
    new Diagram(this);
  }
  
  /**
   * Puts comp in cell (x, y), spanning w by h cells with zero insets; gb must be the content
   * pane's layout, as set in Init.
   */
  protected void add(GridBagLayout gb, Component comp,
                    int x, int y, int w, int h)
  {
      GridBagConstraints c = new GridBagConstraints();
      c.insets = insets;
      c.gridx = x;
      c.gridy = y;
      c.gridwidth = w;
      c.gridheight = h;
      gb.setConstraints(comp, c);
      getContentPane().add(comp);
  }

  private String getText(String file)
  {
    StringBuffer s = new StringBuffer();
    try
    {
      FileInputStream f = new FileInputStream(file);
      // Reads one byte at a time and turns each byte into one char; if opening or reading fails,
      // the error text is appended instead.
      while (f.available() > 0)
        s.append((char)f.read());
      f.close();
    }
    catch (IOException e) { s.append("Error reading text file"); }
    return s.toString();
  }
  
  public void actionPerformed(ActionEvent evt)
  {
    // Any source other than the Example button, that is OK, disposes the dialog.
    if (evt.getSource() == diagram) showDiagram();
    else dispose();
  }
}
