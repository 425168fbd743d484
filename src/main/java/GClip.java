import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

//  System clipboard access for the graph plotter's "Copy data to clipboard" button.

public class GClip
{
  public static void copy(String zText)
  {
    StringSelection data = new StringSelection(zText);  //  convert content to a data structure
    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    clipboard.setContents(data, data);
  }
}
