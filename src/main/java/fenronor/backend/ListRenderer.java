package fenronor.backend;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.UIManager;

/**
 * Draws a row as its name beside a folder icon (categories) or a file icon (components).
 */
public class ListRenderer extends DefaultListCellRenderer
{
  Icon icon;

  public ListRenderer(boolean folder)
  {
    icon = UIManager.getIcon(folder ? "FileView.directoryIcon" : "FileView.fileIcon");
  }

  public Component getListCellRendererComponent(JList list, Object value, int index,
                                                boolean isSelected, boolean cellHasFocus)
  {
    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    setIcon(icon);
    return this;
  }
}
