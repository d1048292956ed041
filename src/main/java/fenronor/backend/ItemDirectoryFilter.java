/*
 * Adds each subdirectory to Filesystem.itemDirectories and accepts none.
 */
package fenronor.backend;

import java.io.File;
import java.io.FileFilter;

class ItemDirectoryFilter implements FileFilter
{
  public boolean accept(File f)
  {
    if (f.isDirectory()) Filesystem.itemDirectories.add(f);
    return false;
  }
}
