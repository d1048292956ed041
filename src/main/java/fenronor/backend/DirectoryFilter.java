package fenronor.backend;

import java.io.File;
import java.io.FileFilter;

// collects directories as a side effect; accepts nothing itself
class DirectoryFilter implements FileFilter
{
  public boolean accept(File f)
  {
    // Returning false keeps the listFiles result empty; matches live only in
    // Filesystem.directories.
    if (f.isDirectory()) Filesystem.directories.add(f);
    return false;
  }
}
