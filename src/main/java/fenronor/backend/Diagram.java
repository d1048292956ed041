/*
 * Shows a modal dialog, owned by the given dialog, that displays the diagram image; the
 * constructor blocks until the dialog closes.
 */
package fenronor.backend;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class Diagram extends JDialog
{
  public Diagram(JDialog parent)
  {
    super(parent, true);
    setTitle("Diagram");
    setLocationRelativeTo(getParent());
    ImageIcon ico = new ImageIcon("alternative_xml/icons/diagram.gif");
    JLabel lab = new JLabel(ico);
    getContentPane().add(lab);
    pack();
    setVisible(true);
  }
}
