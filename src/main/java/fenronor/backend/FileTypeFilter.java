/*
 * Adds each entry whose name ends in .xml to Filesystem.items and accepts none.
 */
package fenronor.backend;

import java.io.File;
import java.io.FileFilter;

class FileTypeFilter implements FileFilter
{
  public boolean accept(File f)
  {
    if (f.getName().endsWith(".xml")) Filesystem.items.add(f);
    return false;
  }
}
