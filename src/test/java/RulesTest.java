import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

//  The rules the jobs rest on: parsers, buffers, sample and scaling rules, list slider, transmit.

class RulesTest extends SketchHarness
{
  @Test
  void argumentParsersAndBadCommands() throws Exception
  {
    // The argument text ends with ')'. Too few values clear OK.
    s.Extract4Int("1,2,3,-4)");
    assertTrue(s.OK);
    assertArrayEquals(new int[] {1, 2, 3, -4}, new int[] {s.Var0, s.Var1, s.Var2, s.Var3});
    s.Extract3Int("5,6)");
    assertFalse(s.OK);
    s.Extract3Int("5,6,7)");
    assertTrue(s.OK);
    assertEquals(7, s.Var2);
    // Two ints, then the rest as text with its commas kept.
    s.Extract2IntS("7,8,a,b)");
    assertTrue(s.OK);
    assertEquals("a,b", s.Txt$);
    s.Extract1Int("9)");
    assertEquals(9, s.Var0);
    // Bad and unknown commands are logged and skipped, and the frame is still shown.
    rx("~Clr", "~DrwBar(1,2)", "~Foo(1)", "~SetFnt(15)", "~Disp");
    frames(1);
    assertTrue(out.toString().contains("Error - DrwBar(1,2)"));
    assertTrue(out.toString().contains("Unknown - Foo(1)"));
    // Font size is counted in 11 px cells: 15 x 11 = 165.
    assertEquals(165, s.FontSize);
  }

  @Test
  void doubleBufferFlipsOnDispAndAckFollowsDrawing() throws Exception
  {
    rx("~Clr", "~DrwStr(2,2,One)", "~Disp");
    frames(1);
    rx("~Clr", "~DrwStr(2,2,Two)", "~ACK");
    s.drawFlag = 1;
    shown.clear();
    assertTrue(sent().contains("\t"));  //  acknowledged after the next drawing pass
    assertTrue(shown.contains("One"));
    assertFalse(shown.contains("Two"));
    rx("~Disp");
    shown.clear();
    frames(1);
    assertTrue(shown.contains("Two"));
    assertFalse(shown.contains("One"));
    click(1310, 880, LEFT);  //  link off: no acknowledgement
    rx("~ACK", "~Disp");
    assertFalse(sent().contains("\t"));
    rx("~Clr", "~DrwStr(0,0,20\u00f7C)", "~Disp");
    shown.clear();
    frames(1);
    assertTrue(shown.contains("20\u00b0C"));
  }

  @Test
  void samplesCountOnlyWhenRepeatedAndAllNumbers() throws Exception
  {
    scope();
    // Two different lines in a row: neither counts as a sample.
    rx("1,2", "1,3");
    assertEquals(0, s.GraphRange);
    rx("1,3", "1,x", "1,x");
    assertEquals(1, s.GraphRange);
    assertEquals(0, s.GP_NotNaN);  //  +1 for the sample, -1 for the dropped one
    rx("3", "3");  //  a one-character line is a sample too
    assertEquals(2, s.GraphRange);
    assertEquals(3, s.GraphVal0[1]);
    // A short line must not throw inside serialEvent.
    assertFalse(out.toString().contains("Error in serialEvent"));
    // GP sets GPnn, and GM sets GPnnMax.
    rx("GP5", "GM9");
    assertEquals(5, s.GPnn);
    assertEquals(9, s.GPnnMax);
    for (int zI = 0; zI < 5; zI++)
    {
      rx("4", "4");
    }
    assertEquals(51, s.GPtime);  //  six clean samples in a row poll faster
    rx("a", "b", "c");
    assertEquals(52, s.GPtime);  //  other lines slow it down again
  }

  @Test
  void manualScaleAdjustsZoomsAndShifts() throws Exception
  {
    scope();
    rx("49,-10", "49,-10");
    assertEquals(49, s.GMax);
    assertEquals(-10, s.GMin);
    click(1320, 600, LEFT);  //  auto off: the range stays
    // The span is 59, and 59 / 20 = 2.95: 49 + 2.95 = 51.95 and -10 + 2.95 = -7.05.
    click(180, 450, LEFT);  //  mid label: +1/20 of the span
    rx("0,0", "0,0");
    assertEquals(51.95f, s.GMax, 0.001f);
    assertEquals(-7.05f, s.GMin, 0.001f);
    // The span halves to 29.5 around the mid-point: 22.45 + 14.75 = 37.2 and 22.45 - 14.75 = 7.7.
    click(1320, 540, LEFT);  //  zoom in around the mid-point 22.45
    assertEquals(37.2f, s.GMax, 0.001f);
    assertEquals(7.7f, s.GMin, 0.001f);
    // Doubling 29.5 back to 59 restores 51.95.
    click(1320, 480, LEFT);  //  and out again
    assertEquals(51.95f, s.GMax, 0.001f);
    // The max drops by 2.95, 1/20 of the span 59.
    click(180, 83, RIGHT);  //  max label down
    assertEquals(49f, s.GMax, 0.001f);
    // The span is now 49 + 7.05 = 56.05, and 1/20 of it is 2.8025: 51.8025 and -4.2475.
    wheel(700, 400, 1);  //  both limits up by 1/20 of the span
    assertEquals(51.8025f, s.GMax, 0.001f);
    assertEquals(-4.2475f, s.GMin, 0.001f);
    click(1320, 600, LEFT);  //  auto again: from the data
    assertEquals(49, s.GMax);
    assertEquals(-10, s.GMin);
  }

  @Test
  void wrappedBufferScalesAndListsToNewestSample() throws Exception
  {
    scope();
    for (int zN = 0; zN < 530; zN++)
    {
      rx(zN+","+(-zN), zN+","+(-zN));
    }
    assertEquals(529, s.GMax);  //  auto scale over the 260 shown, up to the newest
    click(1320, 100, LEFT);
    shown.clear();
    frames(1);
    // The list view shows the newest values, 481 to 529.
    assertTrue(shown.contains("529.0"));
    assertTrue(shown.contains("481.0"));
    assertFalse(shown.contains("480.0"));
    click(1320, 100, LEFT);  //  plot view at width 520, paused, paged back 15: past the wrap
    click(1320, 680, LEFT);
    key(' ', 32);
    for (int zN = 0; zN < 15; zN++)
    {
      key((char) 0xffff, 37);
    }
    at(210, 400, 0);  //  cursor read-out at the left edge: slot 10-519-15+2 wraps to 518
    s.mouseMoved();
    shown.clear();
    frames(1);
    assertTrue(shown.contains("518.0"));
  }

  @Test
  void serialMonitorRingWrapsAndFilterDropsCommands() throws Exception
  {
    click(500, 880, LEFT);
    // 201 lines go into a 200-slot ring, so L200 overwrites slot 0.
    for (int zN = 0; zN <= 200; zN++)
    {
      rx("L"+zN);
    }
    assertEquals(0, s.SerialPnt);
    assertEquals("L200", s.Cmd_A$[0]);
    assertEquals("L199", s.Cmd_A$[199]);
    // With the filter on, the ~ line is not stored.
    click(500, 880, RIGHT);
    rx("~x", "y");
    assertEquals(0, s.SerialPnt);
    assertEquals("y", s.Cmd_A$[0]);
  }

  @Test
  void listSliderArrowsTrackAndWheel() throws Exception
  {
    rx("<$<$");
    for (int zN = 0; zN < 24; zN++)
    {
      rx("line"+zN);
    }
    assertEquals(0, s.ListStart);
    frames(1);
    wheel(700, 400, 1);
    assertEquals(0, s.ListStart);  //  one page never scrolls
    for (int zN = 24; zN < 100; zN++)
    {
      rx("line"+zN);
    }
    assertEquals(75, s.ListStart);  //  follows the tail
    rx("$>$>");
    click(1480, 40, LEFT);
    frames(1);
    assertEquals(122, s.ListSlideH);
    click(1418, 730, LEFT);  //  down arrow
    assertEquals(1, s.ListStart);
    click(1418, 170, LEFT);  //  up arrow
    click(1418, 170, LEFT);
    assertEquals(0, s.ListStart);
    press(1418, 600, LEFT);  //  track: the thumb centres on the pointer
    assertEquals(87, s.ListStart);
    at(1418, 500, LEFT);
    s.mouseDragged();  //  thumb dragged 100 px up
    // Here 100 px of thumb is 25 lines: 87 - 62.
    assertEquals(62, s.ListStart);
    s.mouseReleased();
    wheel(700, 400, 1);
    assertEquals(63, s.ListStart);
  }

  @Test
  void transmitGoesInChunksOf64() throws Exception
  {
    // Empty the buffer first so that only this write is counted.
    s.usbBuff = "";
    s.usbPortWrite("x".repeat(150));
    // Each call writes at most 64 characters (64, 64, 22), and the fourth call finds the buffer
    // empty.
    s.usbPortOp();
    s.usbPortOp();
    s.usbPortOp();
    s.usbPortOp();
    assertEquals(java.util.List.of(64, 64, 22), writes.stream().map(String::length).toList());
  }
}
