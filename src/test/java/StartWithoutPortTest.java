/*
 * Starts the sketch with no serial ports, set in an initializer that runs before the harness
 * starts the sketch. Then it opens a port whose mock constructor throws.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StartWithoutPortTest extends SketchHarness
{
  {
    ports = new String[0];
  }

  @Test
  void comFieldShowsNoPortThenOpenError() throws Exception
  {
    s.draw();
    assertTrue(shown.containsAll(java.util.List.of("- NA -", "USB COM port is disconnected")));
    ports = new String[] {"bad"};
    click(250, 880, LEFT);
    assertEquals("-Error-", s.msgCOM);
    assertEquals(0, s.comFlag);
  }
}
