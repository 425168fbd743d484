/*
 * Drives the sketch through each user job by feeding serial lines, pressing screen points and
 * keys, and stepping 20 ms frames. It then checks what was drawn, printed, written to the port or
 * put on the clipboard. Each test gets a fresh sketch from the harness, so no state carries over.
 * Each cmds() call empties the record of writes, so each assertion sees only what was sent after
 * the previous call.
 */
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.verify;

import org.junit.jupiter.api.Test;

import processing.serial.Serial;

//  One short test for each job of ../shared/jobs.md, in its order.

class JobsTest extends SketchHarness
{
  @Test
  void startShowsHomeScreenWithPort() throws Exception
  {
    s.draw();
    assertTrue(out.toString().contains("Ready!"));
    assertEquals(1580, s.img.width);
    assertTrue(shown.containsAll(java.util.List.of("Monitor+", "Version vR3.1", "15/01/2026",
      "USB COM port is connected", "/dev/ttyUSB0")), shown.toString());
    assertTrue(white(400, 96, 1200, 300) > 1000);  //  the white title on the grey mirror
  }

  @Test
  void comFieldStepsToNextPortAndRightClickCloses() throws Exception
  {
    // Each Serial the sketch builds replaces port in the harness, so the first mock is kept here
    // to check that it was stopped.
    Serial zFirst = port;
    // The list is changed before the click so that the COM field steps on to the second entry.
    ports = new String[] {"/dev/ttyUSB0", "/dev/ttyUSB1"};
    click(250, 880, LEFT);
    verify(zFirst).stop();
    assertEquals("/dev/ttyUSB1", s.msgCOM);
    click(250, 880, LEFT);
    assertEquals("/dev/ttyUSB0", s.msgCOM);  //  wraps
    click(250, 880, RIGHT);
    assertEquals("----", s.msgCOM);
    assertEquals(0, s.comFlag);
    assertTrue(out.toString().contains("COM Closed"));
    shown.clear();
    s.draw();
    assertTrue(shown.contains("USB COM port is disconnected"));
  }

  @Test
  void displayFrameIsDrawn() throws Exception
  {
    rx("~Clr", "~SetFnt(8)", "~DrwStr(2,2,Hello)", "~DrwBar(0,0,10,10)", "~Disp");
    shown.clear();
    // Waiting one frame lets the timed drawing run, and the home screen's title is gone from what
    // is drawn.
    frames(1);
    assertTrue(shown.contains("Hello"));
    assertFalse(shown.contains("Monitor+"));
    assertEquals(110*110, white(83, 96, 193, 206));  //  the bar: 10x10 cells of 11 px
  }

  @Test
  void serialMonitorShowsRawLinesAndSpaceFreezes() throws Exception
  {
    click(500, 880, LEFT);
    rx("hello", "~Clr");
    shown.clear();
    frames(1);
    assertTrue(shown.containsAll(java.util.List.of("hello", "~Clr", "Serial Monitor Mode")));
    // Space freezes the monitor, so the line "later" is not stored and the slot at SerialPnt still
    // holds "~Clr".
    key(' ', 32);
    rx("later");
    assertEquals("~Clr", s.Cmd_A$[s.SerialPnt]);
    click(782, 448, LEFT);
    assertEquals(2, s.SerialSize);
    // A second left click on the same field leaves the serial monitor and sets DispMon.
    click(500, 880, LEFT);
    assertTrue(s.DispMon);
  }

  @Test
  void clicksSendDeviceCommands() throws Exception
  {
    press(782, 448, LEFT);
    assertEquals("DM4949.", cmds());
    frames(30);
    assertEquals("DM4949.", cmds());  //  held: repeated
    s.mouseReleased();
    assertEquals("DM-.", cmds());
    click(782, 448, RIGHT);
    assertEquals("DM49500000.DM-.", cmds());
    // keyCode 16 is Shift; while it is held, a press sends "DS." before the usual DM command.
    s.keyCode = 16;
    s.keyPressed();
    press(782, 448, LEFT);
    assertEquals("DS.DM4949.", cmds());
    s.keyReleased();
    s.mouseReleased();
    click(1100, 880, LEFT);
    click(1100, 880, RIGHT);
    click(1355, 880, LEFT);
    click(1355, 880, LEFT);
    // The first "DM-." comes from the release after the Shift press. The two clicks at x=1100 give
    // DD-1 and DD1, and each left click at x=1355 flips the lock, giving DL1 and then DL0.
    assertEquals("DM-.DD-1.DD1.DL1.DL0.", cmds());
    click(1310, 880, LEFT);
    frames(30);
    assertEquals("", sent());  //  link off: no keep-alive
    click(1310, 880, LEFT);
    frames(30);
    assertTrue(sent().contains("~"));
  }

  @Test
  void silenceReturnsHomeAndClearsLock() throws Exception
  {
    rx("~Clr", "~DrwStr(2,2,Hello)", "~Disp");
    // A left click at x=1355 sets the display lock, and the timeout must clear it.
    click(1355, 880, LEFT);
    assertTrue(s.DispLock);
    assertEquals(500, s.TxLamp);  //  ticks of 20 ms, loaded by each "~" line
    s.TxLamp = 1;  //  the last of them
    frames(1);
    assertTrue(out.toString().contains("Timout"));
    assertFalse(s.DispLock);
    shown.clear();
    frames(1);
    assertTrue(shown.contains("Monitor+"));
  }

  @Test
  void scopePollsAndPlotsRepeatedSamples() throws Exception
  {
    scope();
    assertEquals(1, s.Mode);
    assertEquals("GP0.", cmds());
    frames(4);
    assertTrue(cmds().startsWith("G."));
    // A sample counts only when the same line arrives twice, so these two equal lines give
    // GraphRange 1. The "#" line sets the trace names.
    rx("#Volts,Amps", "1.5,-2", "1.5,-2");
    assertEquals(1, s.GraphRange);
    assertEquals(-2, s.GraphVal1[0]);
    shown.clear();
    frames(1);
    assertTrue(shown.containsAll(java.util.List.of("Volts", "Amps")));
    // Leaving the scope sends a request that ends in "*GE.".
    click(1480, 40, LEFT);
    assertEquals(0, s.Mode);
    assertTrue(cmds().endsWith("*GE."));
  }

  @Test
  void copyPutsShownTracesOnClipboard() throws Exception
  {
    scope();
    rx("1,2", "1,2", "3,4", "3,4", "5,6", "5,6");
    click(1320, 150, LEFT);  //  black trace off
    click(1320, 400, LEFT);
    assertEquals("4.0\n6.0\n", clipboard());
    assertTrue(s.G_Pause);
  }

  @Test
  void textListLoadsShowsCopiesAndClears() throws Exception
  {
    // A list is captured between "<$<$" and "$>$>" without a change of mode. The mode button then
    // goes to mode 2, not to the scope.
    rx("<$<$", "one", "two", "three", "$>$>");
    assertEquals(0, s.Mode);
    click(1480, 40, LEFT);
    assertEquals(2, s.Mode);
    shown.clear();
    frames(1);
    assertTrue(shown.containsAll(java.util.List.of("one", "three", "Lines 0 to 2 of 3")));
    click(1430, 780, LEFT);
    assertEquals("one\r\ntwo\r\nthree\r\n", clipboard());
    click(1430, 120, LEFT);
    assertEquals(0, s.Mode);
    assertEquals(-1, s.ListPnt);
    rx("<$<$");  //  a list longer than the 5000-line array keeps its first 5000 lines
    // These are 5001 lines without a closing marker, and the status line still counts 5000.
    for (int zN = 0; zN <= 5000; zN++)
    {
      rx("l"+zN);
    }
    shown.clear();
    frames(1);
    assertTrue(shown.contains("Lines 4975 to 4998 of 5000"));
  }

  @Test
  void hoverShowsHelpPerMode() throws Exception
  {
    // Help appears only after a move and the next frame, and its text depends on the mode.
    at(1480, 40, 0);
    s.mouseMoved();
    shown.clear();
    frames(1);
    assertTrue(shown.contains("Switch to Oscilloscope mode"));
    scope();
    at(1320, 100, 0);
    s.mouseMoved();
    shown.clear();
    frames(1);
    assertTrue(shown.contains("Toggle Data/Plot modes"));
  }

  @Test
  void cornersShowCrossHairReadOutAndCharacterSet() throws Exception
  {
    click(10, 10, LEFT);
    click(1570, 10, LEFT);
    shown.clear();
    frames(1);
    assertTrue(shown.containsAll(java.util.List.of("X=1570", "WX=1570, WY=10", "DX=127, DY=0",
      "%X=99, %Y=0")), shown.toString());
    click(1570, 930, LEFT);
    shown.clear();
    frames(1);
    // The character set shows only after the right click on the COM field closes the port.
    assertFalse(shown.contains("065 A"));  //  not while a port is open
    click(250, 880, RIGHT);
    click(1570, 930, LEFT);
    frames(1);
    assertTrue(shown.contains("065 A"));
  }

  @Test
  void exitSendsXXBeforeThePortCloses() throws Exception
  {
    s.usbPortWrite("DD1.");
    // exit() writes "XX." after the buffered "DD1." and before the port closes.
    s.exit();
    assertEquals("DD1.XX.", String.join("", writes));
    assertTrue(s.exitCalled());
  }
}
