import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

//  System clipboard access for the copy buttons of the graph plotter and the text list.

public class GClip
{
  public static void copy(String zText)
  {
    StringSelection data = new StringSelection(zText);  //  convert content to a data structure
    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    // The selection also serves as its own clipboard owner, so no separate owner object is needed.
    clipboard.setContents(data, data);
  }
}
