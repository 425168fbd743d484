import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;

import processing.awt.PGraphicsJava2D;
import processing.core.PApplet;
import processing.core.PSurfaceNone;
import processing.event.MouseEvent;
import processing.serial.Serial;

//  Runs the sketch off-screen, calling its handlers as Processing and the serial library do. The
//  device's end of the serial library is mocked: it hands out queued lines and records writes.

abstract class SketchHarness
{
  static final int LEFT = PApplet.LEFT;
  static final int RIGHT = PApplet.RIGHT;

  String[] ports = {"/dev/ttyUSB0"};  //  what Serial.list() gives; a test may change it first
  /**
   * The mocked readStringUntil hands these out one per call, and gives null once the deque is
   * empty.
   */
  final Deque<String> lines = new ArrayDeque<>();
  final List<String> writes = new ArrayList<>();  //  each write to the port
  final List<String> shown = new ArrayList<>();  //  every text the sketch draws
  final ByteArrayOutputStream out = new ByteArrayOutputStream();
  Proc_MonitorPlus s;
  Serial port;
  PGraphicsJava2D g;
  MockedStatic<Serial> serialList;
  MockedConstruction<Serial> serialNew;
  PrintStream stdout = System.out;

  @BeforeEach
  void startSketch() throws Exception
  {
    // Console output is captured so that tests can look for log lines.
    System.setOut(new PrintStream(out, true));
    serialList = mockStatic(Serial.class);
    serialList.when(Serial::list).thenAnswer(i -> ports);
    serialNew = mockConstruction(Serial.class, (m, c) -> {
      // A port named "bad" fails to open, which drives the open-error path.
      if (c.arguments().get(1).equals("bad")) throw new IllegalStateException("busy");
      when(m.readStringUntil(anyInt())).thenAnswer(i -> lines.poll());
      doAnswer(i -> writes.add(i.getArgument(0))).when(m).write(anyString());
      // This is the latest constructed port, so after a reopen the tests see the new one.
      port = m;
    });
    s = new Proc_MonitorPlus()
    {
      // Records every drawn string before drawing it.
      @Override
      public void text(String zT, float zX, float zY)
      {
        shown.add(zT);
        super.text(zT, zX, zY);
      }
    };
    s.sketchPath();
    g = new PGraphicsJava2D();
    g.setParent(s);
    g.setPrimary(false);
    // The sketch's window size; tests click by these pixel positions.
    g.setSize(1580, 940);
    s.g = g;
    // The field cannot be reached from here, so it is set by reflection.
    Field zF = PApplet.class.getDeclaredField("surface");
    zF.setAccessible(true);
    zF.set(s, new PSurfaceNone(g)
    {
      {
        sketch = s;
      }

      @Override
      public boolean isStopped()
      {
        return false;  //  so exit() ends the frame loop instead of the test's JVM
      }
    });
    // Opened before setup so that drawing calls in setup have a target.
    g.beginDraw();
    s.setup();
  }

  @AfterEach
  void stopSketch()
  {
    // Closing the mocks gives the next test a fresh Serial.
    serialNew.close();
    serialList.close();
    System.setOut(stdout);
  }

  void rx(String... zLines)
  {
    for (String zL : zLines)
    {
      // The sketch reads up to the newline, so every queued line ends in one.
      lines.add(zL+"\n");
      s.serialEvent(port);
    }
  }

  void at(int zX, int zY, int zB)
  {
    s.mouseX = zX;
    s.mouseY = zY;
    s.mouseButton = zB;
  }

  void press(int zX, int zY, int zB)
  {
    at(zX, zY, zB);
    s.mousePressed();
  }

  void click(int zX, int zY, int zB)
  {
    press(zX, zY, zB);
    s.mouseReleased();
  }

  void key(char zK, int zCode)
  {
    s.key = zK;
    s.keyCode = zCode;
    s.keyPressed();
    s.keyReleased();
  }

  void wheel(int zX, int zY, int zCount)
  {
    at(zX, zY, 0);
    s.mouseMoved();
    s.mouseWheel(new MouseEvent(null, 0, MouseEvent.WHEEL, 0, zX, zY, 0, zCount));
  }

  void frames(int zN) throws InterruptedException
  {
    for (int zI = 0; zI < zN; zI++)
    {
      Thread.sleep(21);  //  one 20 ms tick of the sketch's timed jobs
      s.draw();
    }
  }

  //  runs frames until the transmit buffer is out, and returns what reached the port since last time
  String sent() throws InterruptedException
  {
    frames(1);
    // At most 20 more frames, so a buffer that never empties cannot hang the test.
    for (int zI = 0; (zI < 20) && (s.usbBuff.length() > 0); zI++)
    {
      frames(1);
    }
    String zS = String.join("", writes);
    writes.clear();
    return zS;
  }

  //  what was sent, without the "~" keep-alive
  String cmds() throws InterruptedException
  {
    return sent().replace("~", "");
  }

  //  left click on the mode button into the scope, then the frames that send its page request
  void scope() throws InterruptedException
  {
    click(1480, 40, LEFT);
    frames(4);
  }

  int white(int zX0, int zY0, int zX1, int zY1)
  {
    int zN = 0;
    for (int zY = zY0; zY < zY1; zY++)
    {
      for (int zX = zX0; zX < zX1; zX++)
      {
        // Alpha is masked off, so only pure white counts.
        if ((g.get(zX, zY) & 0xffffff) == 0xffffff)
        {
          zN++;
        }
      }
    }
    return zN;
  }

  static String clipboard() throws Exception
  {
    // Reads what GClip.copy put on the system clipboard.
    return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
  }
}
