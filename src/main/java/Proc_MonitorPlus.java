import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;
import processing.event.MouseEvent;
import processing.serial.Serial;

public class Proc_MonitorPlus extends PApplet {

  String Released$ = "15/01/2026";
  String Version$ = "Version vR3.1";

//===================== Processing Basic Objects ======================

  Serial usbPort;  //  USB serial port
  PFont myFont;  //  font used for PC screen drawing

//===================== Application File Names =======================

//  Background monitor drawing
  PImage img;  // background image data (mirror)
//  Foreground drawing
  PImage fore;  // foreground image data (foregnd)
//  Text list screen clip-art.
  PImage list;
//  Plotter screen clip-art.
  PImage plot;

//===================== Application Variables =========================

  boolean ACK = false;  //  set true when ~ACK received, acknowledgement sent after drawing
  String ACKs = str(PApplet.parseChar(9));  //  acknowledgement character (TAB)
  int BB = 255;  //  background brightness blue (white usage)
  int BG = 255;  //  background brightness green
  int BR = 255;  //  background brightness red
  int Bright = 255;  // overall set brightness
  int Bright_3 = 0xff/3;  //  brightness/3
  int Bright_6 = 0xff/6;  //  brightness to /6 (for darker)
  int comFlag = 0;  //  set > 0 when COM port is open
  int comListLength = 0;  //  number of available COM ports
  String comName = "";  //  selected COM port name
  int comPnt = 0;  //  points to selected COM port in list
  boolean DispLock = false;  //  display lock state
  boolean DispMon = true;  //  true = Display Monitor, false = Serial Monitor

//  Pre-drawing geometry variables
  int drawChars = 0;  //  set to "1" to draw complete character set
  int drawFlag = 1;  //  system will complete redraw of screen in monitor mode
  boolean drawSkip = false;  //  true when locked out
  int FontSize = 10;  // font pixels size
  String Help$ = "";  // help message storage variable
  String HelpLast$ = "";  //  to test if different message
  int HelpOff = 0;  //  controls how long help message is held on display
  int interval = 20;  //  update interval for comms module
  int JoyX0 = 237;  //  Joystick to PC screen mapping, constraint x= 0
  int JoyX1 = 595;  //  Joystick to PC screen mapping, constraint x= 1580
  int keyDwn = 0;  //  set 1 while a key is held down
  boolean keySHIFT = false;  //  holds SHIFT key state
  int LastVal;  //  general use stored variable
  boolean Link = false;  //  set true when linked to Arduino module (initiated by USB COM handshaking)
  int LF = 10;  //  ASCII "Line Feed" character code
  char Ln = '\n';  //  new line character for copied data
  int mDwn = 0;  // set > 0 when mouse button is held down
  int mB;  //  mouse Button state
  int mON = 0;  //  set true to display application visual map
  int mX;  //  mouse X-position - scrn pixels
  int mY;  //  mouse Y-position - scrn pixels
  int mXD;  //  store X-pos at selected time (slide text window)
  int mYD;  //  store Y-pos at selected time (slide text window)
  int Mode = 0;  // operating mode
//  Mode = 0 - Display Monitor mode
//  Mode = 1 - Graph Plotter mode.
//  Mode = 2 - Text List mode.
  int mXL;  //  stored Last mouse X position
  int mYL;  //  stored last mouse Y position
  int next20ms = millis();  // used for 20ms timed loop
  int nextMillis = 0;  //  used to switch on/off TxLamp
  int nextWiFims = 0;  //  used for reading serial port
  boolean OK = true;  //  flag used by functions for error checking
  String msgCh = "0";  //  RX field - Extracted Channel number
  int msgCnt = 0;  //  count for number of packets received
  String msgCOM = "None";  //  COM port selection message
  int msgPnt = 0;  //  points to characters in received message
  String msgRx = "Rx field";  //  received message storage
  String msgRxLast = "";  //  received message copy storage
  String msgTx = "Off";  //  transmit message storage
  int Repeat = 0;  //  auto-repeat countdown for held mouse button
  int RepeatTask = 0;  //  selects task repeated while mouse button is held
  String repeatTx = "";  //  transmit message for repeat task (mouse)
  String Rx$ = "";  //  copy of received message
  int RxCnt = 0;  //  count number of RX serial packets
  boolean SerialEn = true;  //  set true to store serial packets
  boolean SerialFilter = false;  //  set true to remove ~ commands from serial line
  int SerialPnt = -1;  //  points to current serial buffer position
  int SerialSize = 1;  // supersized text
  int TB = 0;  // text field message colour - blue
  int TextAlign = 2;  //  text alignment
//  TR,TG,TB;  Text field colour for text field messages
  int TG = 0;  // text field message colour - green
  int TR = 0;  // text field message colour - red
  int TxAuto = 0;  // timed loop also used for automatic ~ packet transmission
  int TxLamp = 0;  // counts down timer to turn off
  String Txt$ = "";
  String usbBuff = "";  //  STORE OF DAT FOR USB
  int usbLen = 0;  //  character count for USB buffer
  String usbMsg = "";
  int WiFiInt = 20;  //  timming for check of USB serial port
  int WiFiPW = 64;  //  WiFi Packet Width, number of characters
  int winH = 940;  //  used to store window height (button manager)
  int winW = 1580;  //  used to store window width (button manager)

//===================== Tab0 Global Variables ======================

  int Ch_Cnt = 0;  //  general use count
  boolean ClrFlg = false;  //  set true for screen clear requirement
  String Cmd$ = "";
  int CmdDepth = 200;  //  number of stored Arduino commands
  int CmdIdx = 0;  //  pointer position for command string
  String CmdName$ = "";
  int CmdNum = 0;
  int CmdNum_A = 0;  //  points to current position within Display array #1
  int CmdNum_B = 0;  //  points to current position within Display array #2
  int CmdPnt = 0;
  String CR = "\r\n";
  String data = "";
  boolean Disp = false;  // if true, drawing screen contents will be displayed
  boolean DMdwn = false;
  int Draw_From = 0;  //  Used to select display array for drawing from (main sketch draw())
  int Draw_This = 0;
  int Ink = 1;  //  specifies colour when drawing primitives
  int LineWdth = 11;  //  line drawing thickness based on Screen to window mapping
  int Var0;  //  used for parsing user variable by ExtractXInt()
  int Var1;  //  used for parsing user variable by ExtractXInt()
  int Var2;  //  used for parsing user variable by ExtractXInt()
  int Var3;  //  used for parsing user variable by ExtractXInt()
  int wxyON = 0;  //  0=OFF (Display mouse XY only), 1=ON (Display win and db Mouse XY)
  int X00 = 83;  // drawing rectangle start
  int XYmult = 11;  // mouse X,Y mapped to 128x64 monitor
  int Y00 = 96;  //  drawing rectangle start
  int Yoff = -14;  //  text Y-offset
  String[] Cmd_A$ = new String[CmdDepth];  //  Main display string array
  String[] Cmd_B$ = new String[CmdDepth];  //  Secondary display string array

//===================== Graph Plotter Variables =====================

  int fps = 0;  //  frame display rate (update on ACK of G. data)
  int fpsSum = 0;  //  sum for fps measurement
  int fpsCnt = 0;  //  count for fps measurement
  boolean G_Auto = true;  //  set true for autoScale of graph traces
  boolean GAdj = false;  //  set true if G_Scale has been adjusted (up/down)
  boolean G_Draw = false;  //  true to draw screen
  boolean G_First = true;  //  true to initialise new data group
  String GFormat;  //  graph button available display formating
  float GMax;  //  stored up to 4 trace data maximum
  float GMax0;
  float GMax1;
  float GMax2;
  float GMax3;
  float GMid;  //  stored mid-point value
  float GMin;  //  stored up to 4 trace data minimum
  float GMin0;
  float GMin1;
  float GMin2;
  float GMin3;
  int G_Mode = 0;  //  set 0 for data trace, 1 for plot mode
  boolean Goff = false;  //  true when ~Goff received
  boolean G_ON = false;  //  set true when data exchange is allowed (start-up purge of buffer)
  boolean G_Once = true;  //  used for onetime graph initialise
  long GPms = millis();  //  used to set data request rate
  int GP_NotNaN = 0;  //  used to count-up if multi Not a Number occurs
  boolean G_Pause = false;  //  set true when freeze display is selected by user
  boolean G_Plot0 = true;  //  references update from Black trace
  boolean G_Plot1 = true;
  boolean G_Plot2 = true;
  boolean G_Plot3 = true;
  int GPnn = 0;  //  select source of GraphPLT. data
  int GPnnMax = 100;  //  maximum number of items provided by GM command
  int G_Pp;  //  data point pointer
  int G_Ps;  //  data selection pointer
  int GPtime = 52;  //  time interval between data requests, ms
  int G_Py0;  //  trace #0 plotter previous y data (Black)
  int G_Py1;  //  trace #1 plotter previous y data (Red)
  int G_Py2;  //  trace #2 plotter previous y data (Blue)
  int G_Py3;  //  trace #3 plotter previous y data (Green)
  int G_PxInc = 4;  //  graph X-axis increment (default 4 pixels per point)
  int G_PxOff = 0;  //  used to move right or left effective place on display
  boolean GraphBlock = false;  //  set true while graph is plotted, for over-run protection
  int GraphDepth = 520;  //  graph display record length for 4 traces
  int GraphMargin = 208;  // plotter, left hand boarder for graph
  int GraphPnt = 0;  // graph display plotter pointer
  int G_ReqCnt = 3;  // count gives delay on start-up for GP.xx requests (and disables start-up)
  int GraphRange = 0;  // graph display plotter data points available for display
  boolean GraphSkip = true;  //  used to allow max-min before enter graph array overwrite
  String GraphTitle = "";  // graph value display field splitter
  String GraphTitle0 = "";  // Black graph trace title strings
  String GraphTitle1 = "";  //  Red graph trace
  String GraphTitle2 = "";  //  Blue graph trace
  String GraphTitle3 = "";  //  Green graph trace
  float[] GraphVal0 = new float[GraphDepth];  // Black, graph display plotter value storage
  float[] GraphVal1 = new float[GraphDepth];  // Red graph display plotter value storage
  float[] GraphVal2 = new float[GraphDepth];  // Blue graph display plotter value storage
  float[] GraphVal3 = new float[GraphDepth];  //  Green graph display plotter value storage
  int GraphWidth = 260;
  float G_Scale = 10.0f;  //  graph Y-axis scale range used when -ve, will always be +ve
  float G_ScaleMax;  //  stored adjusted Max
  float G_ScaleMin;  //  stored adjusted Min
  int GTCX0;  //  graph title position Black trace
  int GTCX1;  //  Red trace
  int GTCX2;  //  Blue trace
  int GTCX3;  //  Green trace
  int G_Vy0;  //  Y value for Black trace
  int G_Vy1;  //  Y value for Red trace
  int G_Vy2;  //  Y value for Blue trace
  int G_Vy3;  //  Y value for Green trace
  float G_WinMax = 820.0f;  //  graph vertical axis maxPixel value
  float G_WinMin = 79.0f;  //  graph vertical axis minPixel value
  int GX = 0;  //  used to identify X-pos
  float GY = 0.0f;  //  used to identify Y-Value, standard float resolution
  int NumTraces;  //  possible number of traces in GraphVal0,1,2,3
  int t0;
  int t1;

//===================== List Variables =================================

  String CopyData = "";  //  stored copy of text list for copy task functions
  int ListDepth = 5000;  //  maximum allowable list array
  int ListEnd = 0;  //  pointer to end of screen list as to be drawn (includes ListStart)
  boolean ListLoad = false;  //  set true when list is received from Arduino
  int ListNum = 0;  //  number of lines in list
  int ListPnt = -1;  //  pointer to end of Text List array
  boolean ListSlider = false;  //  set true when slider drag started
  int ListSlideH = 0;  //  Slider button height, depends on lines in list
  int ListSlideY = 0;  //  Slider start Y pos (top), minimum = 190, max=711
  int ListSlideYD = 0;  //  Slider start Y pos at left mouse click down
  int ListStart = 0;  //  pointer to top of light grey scroll slider, used for drawing
  boolean T_Draw = false;  //  set true to initiate single draw instruction
  String[] List$ = new String[ListDepth];

  public void setup()
  {
    mON = 0;
    img = loadImage("Mirror.png");  //  background image file
    fore = loadImage("Foregnd.png");  //  foreground clip-art file
    list = loadImage("TextList.png");  //  general use clip-art file
    plot = loadImage("Plotter.png");  //  Graph plotter clip-art file
    surface.setTitle(Version$);  //  copy version number to application header
    clearArrays();
    clearCmdArray();
    loadHomeScrn();
    delay(100);

//  ===== load font =======

    myFont = createFont("ARIALMTLIGHT.TTF", 24); 
    textFont(myFont);
    textSize(15);  // choose size display font in pixels
    getCOMPort();  //  get/check for USB connection
    println("Ready!");
    surface.setLocation(170, 10);  //  screen display location when started
  }

  /**
   * Processing calls this once per frame. Work is split by Mode (0 display monitor, 1 graph
   * plotter, 2 text list), then shared timed jobs run whatever the mode.
   */
  public void draw()
  {
    // drawSkip is set on entry and cleared at the end, so a call that arrives while a frame is
    // still running returns at once.
    if (drawSkip)
    {
      return;
    }

    drawSkip = true;

//  ===== Read and Display Monitor House-keeping =======

    if (Mode == 0)
    {
      // The monitor screen is redrawn only when some event has set drawFlag, not on every frame.
      if (drawFlag > 0)
      {
        drawFlag = 0;

        if (DispMon)  //  Displaying Arduino commands or HELP line
        {
          // Draw_This is flipped by the "~Disp" packet. Copying it here fixes the array for the
          // whole redraw, even if more packets arrive meanwhile.
          if (Draw_From != Draw_This)
          {
            Draw_From = Draw_This;
          }

          if (Draw_From == 0)
          {
            CmdNum = CmdNum_A;  // Get array pointer
          }
          else
          {
            CmdNum = CmdNum_B;
          }

          // Resets ink and blend mode so an inverse-video command left over from the last frame
          // cannot tint the background and buttons.
          Ink = 1;  //  default to white, needs automatic draw restore on reQuest
          blendMode(BLEND);  //  in case non standard operation has occurred
          stroke(Bright, Bright, Bright);
          fill(Bright, Bright, Bright);
          background(img);  //  draw subdued rectangular image
          // drawCmds also sends a pending acknowledgement, so an ACK is sent only after at least
          // one stored command has been drawn.
          if (CmdNum > 0)
          {
            drawCmds();
          }
          image(fore, 0, 0);  //  rounded rectangle, button images
          drawButtonTxt();
          drawCOMMsg();
          drawHelpMsg();
          drawTxMsg();
          drawTxLamp();
          drawDispLock();
          if (mON > 0)
          {
            drawMouseXY();
          }
          if (wxyON > 0)
          {
            drawWinXY();
          }
        }
        else
        {
          background(img);  //  clear complete Serial monitor screen, blind update via clear
          drawSerial();
          image(fore, 0, 0);  //  rounded rectangle, button images
          drawCOMMsg();
          drawHelpMsg();
          drawTxMsg();
          drawTxLamp();
          if (mON > 0)
          {
            drawMouseXY();
          }
          if (wxyON > 0)
          {
            drawWinXY();
          }
        }
      }
    }

//===================== MODE =1, Graph Plot ========================

    else if (Mode == 1)
    {
      // G_ReqCnt is a start-up countdown of frames. Callers set it to 9, and the page request is
      // sent when it reaches 6, three frames later. Data polling only starts once it reaches 0.
      if (G_ReqCnt > 0)
      {
        G_ReqCnt--;

//  ===== Start-up Procedure =======

        if (G_ReqCnt == 6)
        {
          msgTx = "GP"+GPnn+".";
          usbPortWrite(msgTx);
          InitGraphDraw();
          GPms = millis();
        }
      }
      else if ((G_ReqCnt < 1) && ((millis()-GPms) >= GPtime))
      {
        // Adding GPtime, rather than reading millis() again, keeps requests on a fixed grid. If
        // frames are late, several requests are sent back to back until the grid catches up.
        GPms += GPtime;  //  next data request time
        if (!G_Pause)
        {
          usbPortWrite("G.");
        }
        else
        {
          G_Draw = true;  //  forces update while paused
        }
      }

      // With the mouse cross-hair on, the graph is redrawn every frame so the cursor follows the
      // mouse.
      if ((G_Draw) || (mON > 0))
      {
        t1 = t0;
        t0 = millis();
        textSize(15);  // choose size display font in pixels

//  =====  Display Update =====

        getGraphTitlePos();
        if (G_Mode == 0)
        {
          drawAxis();
          drawGraph();
        }
        else
        {
          drawData();
        }

        if (GPnn==0)
        {
          drawGraphTitleBoxes();
        }

        textSize(15);  // Graph Value display
        drawGraphTitle();
        drawTraceLamps();
        drawGraphRadButs();
        if (G_Pause)
        {
          drawPauseLamp();
        }
        drawGraphFps();
        drawButtonTxt();
        drawCOMMsg();
        drawHelpMsg();
        drawTxMsg();
        drawTxLamp();
        if (mON > 0)
        {
          drawMouseXY();
        }
        else if ((G_Pause) && (G_Mode==0))
        {
          // This is the plot area given by G_WinMin/G_WinMax (79..820) and the margin 208. The
          // marker is drawn only in trace mode while paused.
          if ((mX>=GraphMargin) && (mX<=1267) && (mY>=G_WinMin) && (mY<=G_WinMax))
          {
            stroke(128, 0, 128);  //  purple markers
            line(mX, 80, mX, 819);
          }
        }
        G_Draw = false;
      }
    } // of process if (Mode = 1), Graph mode

//===================== MODE =2, Text List ====================

    else if (Mode == 2)
    {
      if (T_Draw == true)
      {
        background(img);
        image(list, 94, 89);  //  display list screen image
        drawButtonTxt();
        drawList();
        drawCOMMsg();
        drawHelpMsg();
        drawTxMsg();
        drawTxLamp();
        if (mON > 0)
        {
          drawMouseXY();
        }
        T_Draw = false;
      }
    }

//===================== Timed Operations ====================

    if (Mode != 1)  //  do not interfere with Graph Plotter detail
    {
      if ((millis() - nextMillis) >= interval)
      {
        // Adding interval keeps a steady 20 ms cadence, like next20ms below.
        nextMillis += interval;

//  ===== Rx Data Counter - Turns-off Txlamp =======

        if (TxLamp > 0)
        {
          TxLamp--;
          if (TxLamp == 0)
          {
            loadHomeScrn();  //  either returns to home screen or restarts if active comms
            DispLock = false;  //  remove lock function on PC-end, resets system
            println("Timout");
          }
        }

//  ===== Tx refresh (WiFi partner requirement) =======

        TxAuto--;
        if (TxAuto < 1)
        {
          // 25 ticks of 20 ms: a "~" is queued about every 0.5 s while linked.
          TxAuto = 25;
          if (Link)
          {
            usbPortWrite("~");  //  may also be used as a timed alert for user
            msgTx = "~";
          }
        }
      }  // of 20ms gate
    }

//===================== General Cleanup ====================

//  ===== Draw character set =======

    if (drawChars > 0)
    {
      drawChars = 0;
      background(img);
      drawCharacterSet();
      RxCnt = 500;  //  manually force RxCnt as may otherwise become -ve
    }

//  ===== Write data to USB port =======

    if ((millis() - nextWiFims) >= WiFiInt)  //  test and operate every 20ms, or as determined by operator
    {
      // This resets from millis() instead of adding WiFiInt. serialMode0 pushes nextWiFims 10 ms
      // ahead, which delays the next transmit chunk after a receive.
      nextWiFims = millis();
      if (comFlag > 0)
      {
        usbPortOp();  //  write up to WiFiPW characters to port
      }
      else
      {
        // With no open port, queued bytes are dropped so the buffer cannot grow without limit.
        usbBuff = "";  //  clear out buffer
      }
    }

//  ===== Key auto-repeat and RxCnt cleanup - 20ms =======

    if ((millis() - next20ms) >= 20)
    {
      // Adding a fixed 20 keeps ticks aligned. After a stall they run back to back until caught
      // up.
      next20ms += 20;  // keeps all my timming in synch

//  ===== RxCnt test and auto-restart Comms (not sure how it goes -ve) =======

      RxCnt--;
      // RxCnt is set to 100 by every serial event and cycles 5..1 otherwise. It is also forced to
      // 500 after drawing the character set.
      if (RxCnt < 1)
      {
        RxCnt = 5;
      }

//  ===== Auto-repeat box selection =======

      if (Repeat > 0)
      {
        Repeat--;
        if (Repeat < 2)
        {
          Repeat = 11;
          mouseRepeat();
        }
      }
    }

    drawSkip = false;
  }  // of processing draw() Loop

//===================== Keyboard interrupts ====================

  public void keyPressed()
  {
    keyDwn = 1;
    // Key code 16 is SHIFT. It is held until any key is released, which changes trace-step size
    // and mouse commands.
    if (keyCode == 16)
    {
      keySHIFT = true;
    }

    if (Mode == 1)
    {
      if (key == ' ')  //  space bar toggles pause
      {
        G_Pause = !G_Pause;  //  toggles button state
        G_PxOff = 0;  //  resets any paused X-page data selection
        return;
      }

      // Arrow keys only page through history while paused. G_PxOff runs from 0 (newest) down to
      // -GraphWidth.
      if (G_Pause)
      {

//  G_PxOff used to move right or left *effective* place on display
//  Right key interprets screen as needing shifting left

        if (keyCode == 39)  //  Right key
        {
          // Right arrow moves toward newer data. It stops at 0, as there is nothing newer than the
          // latest point.
          if (G_PxOff < 0)
          {
            G_PxOff++;
            GraphMinMax();  //  applies page shift to min-max operator
            G_Draw = true;
          }
          return;
        }

//  Left key interprets screen as shifting right

        else if (keyCode == 37)  //  Left key
        {
          // Left arrow steps back through older data, at most one screen width.
          if (G_PxOff > -GraphWidth)  // check not beyond limits
          {
            G_PxOff--;
            GraphMinMax();
            G_Draw = true;
          }
          return;
        }
      }
    }
    else if (!DispMon)
    {
      // In serial monitor view, space freezes or resumes storing incoming lines.
      if (key == ' ')
      {
        SerialEn = !SerialEn;
      }
    }
  }

  public void keyReleased()
  {
    keyDwn = 0;
    keySHIFT = false;
  }

  public void mouseDragged()
  {
    mX = mouseX;  //  read actual windows scrn set value
    mY = mouseY;

//  ===== Mouse Drag - ListSlider selected =======

    if (Mode == 2)
    {
      if (ListSlider)
      {
        // The slider follows the drag as an offset from where it stood when the button went down,
        // so grabbing it off-centre does not make it jump.
        ListSlideY = ListSlideYD + mY - mYD;  //  only happens if slider drag active
        ReadListSlider();
      }
      else
      {
        T_Draw = true;  //  for ListPoint mouse help real-time
      }
    }
  }

  public void mouseMoved()
  {
    mX = mouseX;  //  read actual windows scrn set value
    mY = mouseY;
    // The cross-hair needs a redraw on every move in monitor mode. The other modes redraw through
    // their own flags.
    if ((mON > 0) && (Mode == 0))
    {
      drawFlag = 1;
    }

    Help_Message();

//  ===== Mouse Move - for Text List cursor help =======

    if (Mode == 2)
    {
      T_Draw = true;  //  for ListPoint mouse help real-time
    }
  }

//===================== Mouse Button Hot Buttons ====================

  public void mousePressed()
  {
    mX = mouseX;
    mY = mouseY;
    mB = mouseButton;
    // mDwn is non-zero while held. Help_Message skips updates then, so a help text does not change
    // under a press.
    mDwn = 25;
    cursor(HAND);

//  ===== top left-hand corner Mouse XY Switch =======

    if (mY < 30)
    {
      if (mX < 30)
      {
        if (mON < 1)
        {
          mON = 1;
        }
        else
        {
          mON = 0;
          drawFlag = 1;
        }
      }
    }

//  ===== Mouse XY Switch =======

    if (mX > (winW-30))
    {
      if (mY < 30)  //  top right-hand corner
      {
        if (wxyON < 1)
        {
          wxyON = 1;
        }
        else
        {
          wxyON = 0;
          drawFlag = 1;
        }
      }
    }

//  ===== Activate Display Primitives Test =======

    if (mX > (winW-30))
    {
      // Bottom-right corner shows the full character set, but only with no COM port open, so
      // incoming drawing does not overwrite it.
      if ((mY > (winH-30)) && (comFlag == 0))
      {
        drawChars = 1;
      }
    }

//  ===== Mode button =======

    if ((mX >= 1428) && (mX <= 1535) && (mY >= 20) && (mY <= 61))
    {
      if (comFlag > 0)
      {
        int zModeLast = Mode;
        // Left click cycles Display -> List (if a list exists) or Graph (unless "~Goff" was
        // received) -> back. Right click cycles the other way. A mode that is not available is
        // skipped.
        if (DispMon)  // three modes  0=Display,1=Graph/Plot,2=Text List
        {
          if (mB == LEFT)
          {
            if (Mode == 0)  //  scope mode
            {
              if (ListPnt >= 0)
              {
                Mode = 2;  //  list mode
              }
              else if (!Goff)
              {
                Mode = 1;  //  plot mode
              }
            }
            else if (Mode == 1)
            {
              Mode = 0;
            }
            else if (Mode == 2)
            {
              if (!Goff)
              {
                Mode = 1;
              }
              else
              {
                Mode = 0;
              }
            }
          }
          else  //  RIGHT hand click
          {
            if (Mode == 0)
            {
              if (!Goff)
              {
                Mode = 1;
              }
            }
            else if (Mode == 1)
            {
              if (ListPnt >= 0)
              {
                Mode = 2;
              }
              else
              {
                Mode = 0;
              }
            }
            else if (Mode == 2)
            {
              Mode = 0;
            }
          }

          // Mode is parked at -1 while state is reset, so a serialEvent arriving meanwhile matches
          // no mode handler.
          if (Mode == 0)
          {
            Mode = -1;
            TxAuto = 25;
            CmdNum = 0;
            Disp = false;
            drawFlag = 1;
            // Leaving the graph: polling stops, queued "G." requests are dropped and the "*GE."
            // command is sent instead.
            if (zModeLast == 1)
            {
              G_ON = false;  //  ensure effective on start-up
              usbBuff = "";  //  clear buffer
              usbPortWrite("*GE.");  //  clear Arduino command buffer
            }
            Mode = 0;
          }
          else if (Mode == 1)
          {
            Mode = -1;  //  safely end current mode operation
            // The title and a ±1 range are set up only on the first entry to graph mode. Later
            // entries keep the last scale and data.
            if (G_Once)  //  a single one-time event on program run
            {
              G_Once = false;
              GraphTitle = "";
              GMax = 1;
              GMin = -1;
              G_ReqCnt = 9;
            }

            GPms = millis();  //  the request clock restarts on each entry
            G_ON = true;
            G_Draw = true;
            Mode = 1;
          }
          else if (Mode == 2)
          {
            Mode = -1;  //  safely end current mode operation
            TxAuto = 25;
            CmdNum = 0;
            Disp = false;
            T_Draw = true;
            if (zModeLast == 1)
            {
              G_ON = false;  //  ensure effective on start-up
              usbBuff = "";  //  clear buffer
              usbPortWrite("*GE.");  //  flush Arduino command buffer
            }
            Mode = 2;
          }
        }
      }
      return;
    }

//  ===== Mouse Click selects Cursor X,Y Position =======

    if (Mode == 0)
    {
      // The click area maps to a 0..99 by 0..99 grid. E.g. mX=782, mY=448: zX=99*703/1407=49,
      // zY=99*356/713=49, sent as "DM4949.". Right click sends (zX*100+zY+1) followed by "0000",
      // e.g. "DM49500000.".
      if ((mX>=44) && (mX<=1536) && (mY>=77) && (mY<=821))  //  scrn block
      {
        if (Link)  //  operation only permitted when linked to processor
        {
          if (DispMon)  //  Display Monitor mode
          {
            int zX = 99*(mX-79)/1407;  //  decimal to PC screen are ratio
            int zY = 99*(mY-92)/713;
            zX = constrain(zX, 0, 99);
            zY = constrain(zY, 0, 99);
            zX = zX*100;  //  low 2 decimal places wanted
            zX = zX + zY;
            if (mB == LEFT)
            {
              msgTx = "DM"+str(zX)+".";
            }
            else
            {
              msgTx = "DM"+str(zX+1)+"0000.";  //  supports controlled display line/block clear
            }

            // With SHIFT held, "DS." is put in front of the position command.
            if (keySHIFT)
            {
              msgTx = "DS."+msgTx;
            }
            usbPortWrite(msgTx);  //  write command to Arduino processor
            // DMdwn makes mouseReleased send "DM-." to end the press, and repeatTx is resent by
            // mouseRepeat while held.
            DMdwn = true;  //  begins Mouse button repeat
            repeatTx = msgTx;  //  used if button is held down
            Repeat = 25;
          }
          else  //  Serial Monitor mode
          {
            // In serial monitor view, left or right clicks step the text size index, held in 1..4.
            if (mB == LEFT)
            {
              SerialSize++;
            }
            else
            {
              SerialSize--;
            }

            if (SerialSize < 1)
            {
              SerialSize = 1;
            }
            else if (SerialSize > 4)
            {
              SerialSize = 4;
            }
          }
        }
      }
    }

    else if (Mode == 1)
//================== GRAPH PLOTTER MODE ==========
    {
      GraphPressed();
    }
    else
//================== Text List BUTTON Operations =============
    {
      ListPressed();
    }

//  ===== Mouse Click in Text Field - plant or clear =======

    if (Mode == 0)
    {
      if ((mY>=856) && (mY<=905))  //  Click-Txfield reset block
      {
//  ===== Display/Serial Monitor toggle =======
        if ((mX>=403) && (mX<=983))
        {
          clearCmdArray();
          CmdNum = 0;
          SerialPnt = -1;  //  reset Serial Monitor pointer even if not active
          SerialEn = true;
          SerialFilter = false;  //  forces return screen to display all commands
          if (DispMon)  //  RHC = filtered serial monitor
          {
            DispMon = false;
            if (mB == RIGHT)
            {
              SerialFilter = true;
            }
          }
          else
          {
            if (mB == RIGHT)
            {
              SerialFilter = true;
            }
            else
            {
              DispMon = true;
            }
          }
          drawFlag = 1;
        }

//  ===== DD Command =======

        if ((mX>=1054) && (mX<=1283))  // Tx field
        {
          // Left sends "DD-1.", right sends "DD1.".
          if (mB == LEFT)
          {
            msgTx = "DD-1.";
          }
          else
          {
            msgTx = "DD1.";
          }
          usbPortWrite(msgTx);
          drawFlag = 1;
        }
      }
    }

//  ===== WiFi Link Switch (test for Comms handshake function) =======

    if ((mX>=1298) && (mX<=1328) && (mY>=856) && (mY<=905))
    {
      Link = !Link;  //  toggle switch
      drawFlag = 1;
      if (Link)
      {
        msgTx = "~";
      }
      else
      {
        msgTx = "Off";
      }
    }

//  ===== Lock display switch =======

    if (Mode == 0)
    {
      if ((mX>=1341) && (mX<=1369) && (mY>=856) && (mY<=904))
      {
        // The lock command is queued before the local flag flips, so DispLock after the click
        // matches the command just sent.
        if (DispLock)
        {
          msgTx = "DL0.";
        }
        else
        {
          msgTx = "DL1.";
        }
        usbPortWrite(msgTx);
        DispLock = !DispLock;  //  toggle switch
        drawFlag = 1;
      }
    }

//  ===== COM port selection =======

    if ((mX>=191) && (mX<=328) && (mY>=856) && (mY<=905))
    {
      // Left click opens the next port in the list, closing any open one first. Right click closes
      // the port.
      if (mouseButton == LEFT)
      {
        getCOMPort();
      }
      else if (mouseButton == RIGHT)
      {
        closeCOMPort();
      }
    }
  }  // of mousePressed

// ===========================================================================================
// ===============================  mouse Press / Release Events  ============================
// ===========================================================================================

  public void mouseReleased()
  {
    mX = mouseX;  //  read actual windows scrn set value
    mY = mouseY;
    cursor(ARROW);
    mDwn = 0;
    Repeat = 0;
    RepeatTask = 0;
    ListSlider = false;  //  unselect if screen slide active
    // Ends a screen-position press started in mousePressed, so the device sees a release.
    if (DMdwn)
    {
      DMdwn = false;
      msgTx = "DM-.";
      usbPortWrite(msgTx);
    }
    if (Mode == 0)
    {
      drawFlag = 1;
    }
    else
    {
      G_Draw = true;
    }

    Help_Message();
  }

//  ===== Repeat mouse click event, called from timed loop =======

  public void mouseRepeat()
  {
    // Repeats resend only for a press inside the display area. In graph and list mode, RepeatTask
    // chooses the repeated action and reloads Repeat to set the repeat rate.
    if ((Mode==0) && (mX>=44) && (mX<=1536) && (mY>=77) && (mY<=821))
    {
      if (Link)  //  operation only permitted if connection exists
      {
        msgTx = repeatTx;
        usbPortWrite(repeatTx);
        drawFlag = 1;
      }
    }
    else if (Mode == 1)
    {
      switch (RepeatTask)
      {
      case 1:
        maxAdjust();
        Repeat = 11;
        break;
      case 2:
        minAdjust();
        Repeat = 11;
        break;
      case 3:
        midAdjust();
        Repeat = 11;
        break;
      }
    }
    else if (Mode == 2)
    {
      switch (RepeatTask)
      {
      case 1:
        ListSliderUp();
        Repeat = 5;
        break;
      case 2:
        ListSliderDwn();
        Repeat = 5;
        break;
      }
    }
  }

//  ===== Mouse Wheel event =======

  public void mouseWheel(MouseEvent event)
  {
    if (Mode == 1)  // graph plotter operation
    {
      if (!G_ON)  //  requires data
      {
        return;
      }

      if (G_Auto)
      {
        return;
      }

      // The wheel shifts the window only for a manual-scale trace view with data flowing.
      if (G_Mode > 0)
      {
        return;
      }

      if ((mX>=209) && (mX<=1267) && (mY>=80) && (mY<=820))
      {
        // The window moves by 1/20 of its span without changing the span. E.g. GMin=-1, GMax=1
        // moves by 0.1 per notch.
        float zGinc = (GMax - GMin) / 20;  //  adjustment step size
        if (event.getCount() > 0)  //    Up
        {
          GMax += zGinc;
          GMin += zGinc;
        }
        else  //  Dwn
        {
          GMax -= zGinc;
          GMin -= zGinc;
        }

        G_ScaleMax = GMax;
        G_ScaleMin = GMin;
        GAdj = true;
        G_Draw = true;
      }
    }

//  ===== Mouse Wheel on Text List =======

    if (Mode == 2)
    {
      // A list of 24 lines or fewer fits on one page, so it never scrolls.
      if (ListNum <= 24)
      {
        return;
      }

      if ((mX>=130) && (mX<=1390) && (mY>=148) && (mY<=752))
      {
        if (event.getCount() > 0)
        {
          ListStart++;  //  Up
          // ListStart may go as far as the last line, so the final page can show a single line.
          if (ListStart > ListPnt)  //  reached end of list
          {
            ListStart = ListPnt;  //  page ends at last possible item
          }
        }
        else
        {
          ListStart--;  //  Down
          if (ListStart < 0)
          {
            ListStart = 0;
          }
        }
        T_Draw = true;
      }
    }
  }

// ===========================================================================================
//                                 Serial Event (receiving data)
// ===========================================================================================

  public void serialEvent(Serial usbPort)
  {
    // Any parsing exception (bad substring, bad index) is logged and the packet dropped, so one
    // malformed line cannot stop the serial thread.
    try
    {
      if (Mode == 0)
      {
        serialMode0();
      }
      else if (Mode == 1)
      //===================== GRAPH PLOTTER EVENT ====================================
      {
        serialMode1();
      }
      else if (Mode == 2)
      {
        serialMode2();
      }
    }
    catch (Exception e)
    {
      println("Error in serialEvent: "+e.getMessage());
    }

    // Any serial event, even a failed one, reloads RxCnt.
    RxCnt = 100;
  }

//===================== Mode =0 serial event ============================

  public void serialMode0()
  {
    // Holds off the next transmit chunk for 10 ms after a receive.
    nextWiFims = millis() + 10;  //  apply +10ms Tx data delay

    data = usbPort.readStringUntil(LF); // data from the consoleProcessor...
    msgRx = trim(data);

    if (msgRx.length() < 1)
    {
      return;
    }

    // In display monitor view, "~" lines are commands or draw primitives, "$" lines are help text,
    // and "<$<$" opens a text list. Other lines are ignored.
    if (DispMon)
    {
      if (data.indexOf("~") == 0)
      {
        TxLamp = 500;  //  data received
        data = trim(data);
        if (data.equals("~Clr"))
        {
          // "~Clr" empties the array not being drawn. Drawing then goes on from the other array
          // until "~Disp" flips them.
          if (Draw_This == 0)
          {
            CmdNum_B = 0;  // reset Display pointer
          }
          else
          {
            CmdNum_A = 0;
          }
        }
        else if (data.equals("~ACK"))
        {
          ACK = true;
        }
        else if (data.equals("~Disp"))
        {
          if (Draw_This == 0)
          {
            Draw_This = 1;  //  flip display array for next cycle
          }
          else
          {
            Draw_This = 0;
          }
          Disp = true;
          if (mON < 1)
          {
            drawFlag = 1;
          }
        }
        else if (data.equals("~Goff"))
        {
          println("Goff = true");
          Goff = true;
        }
        else if (Draw_This == 0)
        {
          Cmd_B$[CmdNum_B] = data.substring(1);  // store received Arduino command
          if (CmdNum_B < CmdDepth-1)
          {
            CmdNum_B++;  // update screen pointer
          }
        }
        else
        {
          Cmd_A$[CmdNum_A] = data.substring(1);  // store received Arduino command
          if (CmdNum_A < CmdDepth-1)
          {
            CmdNum_A++;  // update screen pointer
          }
        }
      }
      else if (data.indexOf("$")==0)  //  one char pointer for help msg
      {
        Help$ = data.substring(1);  //  $ stripped
        HelpOff = 10;
        // While the cross-hair is on, redraws already happen on every mouse move.
        if (mON < 1)
        {
          drawFlag = 1;
        }
      }
      else if (data.indexOf("<$<$")==0)  //  start of text list update
      {
        // Switches straight to list mode. Following lines go to serialMode2 until the "$>$>" end
        // marker.
        Mode = 2;
        T_Draw = true;
        ListPnt = -1;  //  reset current text list pointer, applies to first line only
        ListLoad = true;  //  set true to activate
        ListStart = 0;
      }
    }
    else  //  Serial Monitor Mode
    {
      if (SerialEn)  //  continue updating buffer
      {
        if (!SerialFilter)
        {
          // Ring buffer over Cmd_A$ with CmdDepth slots. SerialPnt is the newest line and wraps
          // 199 -> 0, so the oldest line is overwritten.
          SerialPnt++;  //  move to new position
          if (SerialPnt >= CmdDepth)  //  is end-point array reached?
          {
            SerialPnt = 0;  //  then must instead of refresh existing
          }

          Cmd_A$[SerialPnt] = msgRx;
        }
        else  //  Serial Filter is true
        {
          if (data.indexOf("~") != 0)  //  Accept
          {
            SerialPnt++;  //  move to new position
            if (SerialPnt >= CmdDepth)  //  is end-point array reached?
            {
              SerialPnt = 0;  //  then must instead of refresh existing
            }

            Cmd_A$[SerialPnt] = msgRx;
          }
        }
      }  //  of operator block for is SerialEn TRUE (i.e. new data is to be added)

      drawFlag = 1;
    }

    data = "";
  }

//===================== Mode =1 serial event ============================

  public void serialMode1()
  {
    data = usbPort.readStringUntil(LF); // data from the consoleProcessor...
    if (data == null)
    {
      return;
    }

    if (data.length() < 1)
    {
      return;
    }

    msgRx = trim(data);
    data = "";
    if (msgRx.length() < 1)
    {
      return;
    }

    // Keep-alive and other "~" lines are ignored while plotting.
    if (msgRx.substring(0, 1).equals("~"))  //  first character "~" ?
    {
      data = "";
      return;
    }

//  ===== look for receipt of graph Title =======

    else if (msgRx.substring(0, 1).equals("#"))
    {
      GraphTitle = msgRx.substring(1);  // ignore the "#" character
      // Clearing both copies stops the title line from passing the repeat check as data.
      msgRx = "";  //  ensure ignore repeat graph trace
      msgRxLast = "";
      GraphTitle0 = "";  //  up to 4 traces supported, may be fewer
      GraphTitle1 = "";
      GraphTitle2 = "";
      GraphTitle3 = "";

      int CP = GraphTitle.indexOf(",");  //  looking for comma
      if (CP >= 0)  //  is comma present
      {
        GraphTitle0 = GraphTitle.substring(0, CP);  //  pick off text between start and comma
        GraphTitle = GraphTitle.substring(CP+1);  //  if comma found, strip it out of Title

        CP = GraphTitle.indexOf(",");
        if (CP >= 0)  //  if second comma exists, the second trace may be added
        {
          GraphTitle1 = GraphTitle.substring(0, CP);
          GraphTitle = GraphTitle.substring(CP+1);
          CP = GraphTitle.indexOf(",");
          if (CP >= 0)  //  if third comma exists, the third trace may be added
          {
            GraphTitle2 = GraphTitle.substring(0, CP);
            GraphTitle3 = GraphTitle.substring(CP+1);
          }
          else
          {
            GraphTitle2 = GraphTitle;  //  write third trace title
          }
        }
        else
        {
          GraphTitle1 = GraphTitle;  //  write second trace title
        }
      }
      else
      {
        GraphTitle0 = GraphTitle;  //  write text string into left hand Title field
      }
    } // of update Graph Title and Labels

//  ===== look for receipt of graph data / GP / GM =======

    else
    {
      msgCnt++;
      // A data line is accepted only when it arrives twice in a row with the same text. The first
      // copy is just stored in msgRxLast.
      if (msgRx.equals(msgRxLast))  //  repeat graph data?
      {
        float[] values = PApplet.parseFloat(split(msgRx, ','));

        NumTraces = values.length;  //  look at the trace number: 1, 2, 3 or 4
        boolean zNaN = false;  //  initially assume data value check is OK

        // A value is NaN only if it is not equal to itself. Missing or non-numeric fields parse to
        // NaN, and one bad trace drops the whole sample.
        if (values[0] != values[0])
        {
          zNaN = true;  //  Black trace Not a Number
        }

        if ((NumTraces > 1) && (values[1] != values[1]))
        {
          zNaN = true;  //  Red trace Not a Number
        }

        if ((NumTraces > 2) && (values[2] != values[2]))
        {
          zNaN = true;  //  Blue trace Not a Number
        }

        if ((NumTraces > 3) && (values[3] != values[3]))
        {
          zNaN = true;  //  Green trace Not a Number
        }

        if (!zNaN)  //   if all data good, continue, else simply ignore it
        {
          GraphVal0[GraphPnt] = values[0];  // Black trace, put data value into this position
          if (NumTraces > 1)
          {
            GraphVal1[GraphPnt] = values[1];  // Red trace
          }
          if (NumTraces > 2)
          {
            GraphVal2[GraphPnt] = values[2];  // Blue trace
          }
          if (NumTraces > 3)
          {
            GraphVal3[GraphPnt] = values[3];  // Green trace
          }

          // GraphVal* are ring buffers of GraphDepth (520). GraphPnt is the next slot to write,
          // and GraphRange counts valid samples up to 520.
          GraphPnt++;
          if (GraphPnt >= GraphDepth)
          {
            GraphPnt = 0;
          }
          if (GraphRange < GraphDepth)
          {
            GraphRange++;
          }

          if (G_First)
          {
            G_First = false;  // enable required traces
            G_Plot0 = true;  //  Black trace
            if (NumTraces > 1)
            {
              G_Plot1 = true;  //  Red trace
            }
            if (NumTraces > 2)
            {
              G_Plot2 = true;  //  Blue trace
            }
            if (NumTraces > 3)
            {
              G_Plot3 = true;  //  Green trace
            }
          }

          GraphMinMax();
          G_Draw = true;

          // After 6 clean samples in a row the poll interval drops by 1 ms, to no less than 10 ms.
          GP_NotNaN++;  //  used to count-up if no Not a Number occurs
          if (GP_NotNaN > 5)
          {
            GP_NotNaN = 0;  //  reset for another 5 No-NaN data receptions
            if (GPtime > 10)
            {
              GPtime--;  //  data acquisition time reduced by 1 ms
            }
          }
        }
        else  //  this is for multi Not a Number reception
        {
          // NaN samples push the counter down to no lower than -5, so after bad data the speed-up
          // needs up to 11 good samples.
          GP_NotNaN--;
          if (GP_NotNaN < -5)
          {
            GP_NotNaN = -5;
          }
        }
        msgRx = "";
        msgCnt = 0;
      }

//  ===== look for GP.xx change =======

      else if (msgRx.startsWith("GP"))
      {
        GPnn = PApplet.parseInt(msgRx.substring(2));
        msgRx = "";
        msgCnt = 0;
      }

//  ===== look for maximum GP.xx (GM) =======

      else if (msgRx.startsWith("GM"))
      {
        GPnnMax = PApplet.parseInt(msgRx.substring(2));
        msgRx = "";
        msgCnt = 0;
      }

//  ===== reduce receive rate for slow mode - auto acceleration =======

      else if (msgCnt > 2)
      {
        if (GPtime < 52)  //  keep slowing down to no greater than 52ms
        {
          GPtime++;
        }

        msgRx = "";  //  ensure not confused when restarts receiving data
        msgCnt = 0;
      }

      // The current line becomes the reference for the repeat test. It is emptied after a handled
      // line, so each pair is counted once.
      msgRxLast = msgRx;
    }
  }

//===================== Mode =2 serial event ============================

  public void serialMode2()
  {
    data = usbPort.readStringUntil(LF); // data from the consoleProcessor...
    if (data == null)
    {
      return;
    }

    if (data.length() < 1)
    {
      return;
    }

    data = trim(data);

    if (data.length() < 1)
    {
      return;
    }

//  ===== load & display update text list =======

    if (ListLoad)
    {
      if (data.indexOf("$>$>")==0)  //  end of text list update command
      {
        Mode = 0;
        ListLoad = false;
        ListStart = 0;
      }
      else
      {
        // Lines are appended in order, and the view follows the tail: showing lines
        // ListPnt-24..ListPnt. Lines past the ListDepth array are dropped.
        if (ListPnt < (ListDepth-1))
        {
          ListPnt++;  //  increase pointer position
          List$[ListPnt] = data;
        }
        ListStart = ListPnt - 24;  //  list update display follows string data reception
        if (ListStart < 0)
        {
          ListStart = 0;
        }
        T_Draw = true;
      }
    }
    else
    {
      data = "";
    }

    // Each list line reloads the Tx lamp timeout, so a long list does not trigger the home-screen
    // reset.
    TxLamp = 500;
  }

// ========================================================================================
// ============================== General Utility Procedures ==============================
// ========================================================================================

//  ===== Bar =======

  public void drawBar(int zX, int zY, int zW, int zH)
  {
    // Coordinates are on the 128x64 device grid. Clipping happens in grid units first, then the
    // result is scaled by XYmult (11) from origin X00/Y00. E.g. x=10 gives 83+110=193 px.
    int zX1 = zX + zW - 1;
    int zY1 = zY + zH - 1;

//  ===== Constrain =======

    if (zX < 0)
    {
      zX = 0;
    }
    if (zX1 > 127)
    {
      zX1 = 127;
    }
    if (zY < 0)
    {
      zY = 0;
    }
    if (zY1 > 63)
    {
      zY1 = 63;
    }

    zW = zX1 - zX + 1;
    zH = zY1 - zY + 1;

//  scale and locate bar on PC screen

    zX = X00+zX*XYmult;
    zY = Y00+zY*XYmult;
    zW *= XYmult;
    zH *= XYmult;

//  ===== Colour Selector =======

    if (Ink == 0)  //  black - NO LIGHT
    {
      stroke(0, 0, 0);
      fill(0, 0, 0);
    }
    else if (Ink == 1)  //  white - MAXIMUM LIGHT
    {
      stroke(Bright, Bright, Bright);
      fill(Bright, Bright, Bright);
    }
    else if (Ink == 2)  //  inverse video
    {
      // Inverse video sets EXCLUSION blending and keeps the previous stroke and fill. It is undone
      // at the end of the call.
      blendMode(EXCLUSION);
    }
    else if (Ink == 3)  //  Pale Red
    {
      stroke(Bright, Bright_6, Bright_6);
      fill(Bright, Bright_6, Bright_6);
    }
    else if (Ink == 4)  //  Pale Green
    {
      stroke(Bright_6, Bright, Bright_6);
      fill(Bright_6, Bright, Bright_6);
    }
    else if (Ink == 5)  //  Pale Blue
    {
      stroke(Bright_6, Bright_6, Bright);
      fill(Bright_6, Bright_6, Bright);
    }
    else if (Ink == 6)  //  Pale Yellow
    {
      stroke(Bright, Bright, Bright_6);
      fill(Bright, Bright, Bright_6);
    }
    else if (Ink == 7)  //  Pale Cyan
    {
      stroke(Bright_6, Bright, Bright);
      fill(Bright_6, Bright, Bright);
    }
    else if (Ink == 8)  //  Pale Purple
    {
      stroke(Bright, Bright_6, Bright);
      fill(Bright, Bright_6, Bright);
    }
    else if (Ink == 9)  //  Grey
    {
      stroke(Bright_3, Bright_3, Bright_3);
      fill(Bright_3, Bright_3, Bright_3);
    }

    strokeWeight(LineWdth);
    rect(zX, zY, zW, zH);

//  ===== reset "blendMode" to BLEND (default) =======

    if (Ink == 2)
    {
      blendMode(BLEND);
    }
  }

//  Draw button text fields (once button state is known)

  public void drawButtonTxt()
  {
    fill(0, 0, 0);
    textAlign(CENTER);
    textSize(24);
    if (Mode == 0)
    {
      // The button shows the mode a left click would move to.
      if (ListPnt < 0)
      {
        text("Scope", 1482, 48);
      }
      else
      {
        text("List", 1482, 48);
      }
    }
    else if (Mode == 1)
    {
      text("Display", 1482, 48);
    }
    else if (Mode == 2)
    {
      text("Scope", 1482, 48);
    }
  }

//===================== Display Full Character Set ============================

  public void drawCharacterSet()
  {
    fill(Bright, Bright, Bright);
    textAlign(LEFT);
    textSize(24);

    String zT$ = "";
    int zX = 60;
    int zY = 120;
    // The code is shown as three digits, e.g. "007 " plus the glyph. Columns wrap after y=800, 26
    // px per row.
    for (int zC = 0; zC < 256; zC++)  //  255 plus Nul
    {
      zT$ = "";
      if (zC < 100)
      {
        zT$ = "0";
      }
      if (zC < 10)
      {
        zT$ += "0";
      }
      zT$ += str(zC)+" ";
      zT$ += PApplet.parseChar(zC);
      text(zT$, zX, zY);
      zY += 26;

      if (zY > 800)
      {
        zY = 120;
        zX += 120;
      }
    }
  }

//===================== Circle ============================

  public void drawCircle(int zX, int zY, int zR)
  {
//  ===== Convert to PC window =======

    zX = X00+zX*XYmult;
    zY = Y00+zY*XYmult;
    // zR becomes a diameter in pixels, e.g. radius 5 gives 110 px.
    zR *= 2*XYmult;  //  radius to diameter

    if (Ink == 0)  //  black - NO LIGHT
    {
      stroke(0, 0, 0);
    }
    else if (Ink == 1)  //  white - MAXIMUM LIGHT
    {
      stroke(Bright, Bright, Bright);
    }
    else if (Ink == 2)  //  inverse video
    {
      blendMode(EXCLUSION);
    }
    else if (Ink == 3)  //  Pale Red
    {
      stroke(Bright, Bright_6, Bright_6);
    }
    else if (Ink == 4)  //  Pale Green
    {
      stroke(Bright_6, Bright, Bright_6);
    }
    else if (Ink == 5)  //  Pale Blue
    {
      stroke(Bright_6, Bright_6, Bright);
    }
    else if (Ink == 6)  //  Pale Yellow
    {
      stroke(Bright, Bright, Bright_6);
    }
    else if (Ink == 7)  //  Pale Cyan
    {
      stroke(Bright_6, Bright, Bright);
    }
    else if (Ink == 8)  //  Pale Purple
    {
      stroke(Bright, Bright_6, Bright);
    }
    else if (Ink == 9)  //  Grey
    {
      stroke(Bright_3, Bright_3, Bright_3);
    }

    noFill();
    strokeWeight(LineWdth);
    circle(zX, zY, zR);

//  ===== reset "blendMode" to BLEND (default) =======

    if (Ink == 2)
    {
      blendMode(BLEND);
    }
  }

//===================== Process command ============================

  public void drawCmds()
  {
    if (comFlag > 0)
    {
      Disp = false;
    }
    CmdPnt = 0;
    // Replays CmdNum stored primitives in order. Set commands change state (ink, width, font,
    // alignment, brightness) for all later draw commands in the same pass.
    while (CmdPnt < CmdNum)
    {
      if (Draw_From == 0)  //  first display memory field
      {
        Cmd$ = Cmd_A$[CmdPnt];
      }
      else
      {
        Cmd$ = Cmd_B$[CmdPnt];
      }

      CmdIdx = Cmd$.indexOf("(");  //  location of ()
      // Needs a name before "(". A line with no "(" or a leading one is skipped.
      if (CmdIdx > 0)
      {
        CmdName$ = Cmd$.substring(0, CmdIdx);  //  store command name - everything before (
        if (CmdName$.equals("DrwBar"))  //  Drw Bar(X,Y,W,H)
        {
          Extract4Int(Cmd$.substring(CmdIdx+1));
          if (OK)
          {
            drawBar(Var0,Var1,Var2,Var3);
          }
          else
          {
            println("Error - "+Cmd$);
          }
        }
        else if (CmdName$.equals("DrwCle"))  //  Drw Circle (X,Y,R)
        {
          Extract3Int(Cmd$.substring(CmdIdx+1));
          if (OK)
          {
            drawCircle(Var0,Var1,Var2);
          }
          else
          {
            println("Error - "+Cmd$);
          }
        }
        else if (CmdName$.equals("DrwLin"))  //  Drw Line (X0,Y0,X1,Y1)
        {
          Extract4Int(Cmd$.substring(CmdIdx+1));
          if (OK)
          {
            drawLine(Var0,Var1,Var2,Var3);
          }
          else
          {
            println("Error - "+Cmd$);
          }
        }
        else if (CmdName$.equals("DrwRec"))  //  Drw Rect (X,Y,W,H)
        {
          Extract4Int(Cmd$.substring(CmdIdx+1));
          if (OK)
          {
            drawRect(Var0,Var1,Var2,Var3);
          }
          else
          {
            println("Error - "+Cmd$);
          }
        }
        else if (CmdName$.equals("DrwStr"))  //  Drw String (X,Y,Text)
        {
          Extract2IntS(Cmd$.substring(CmdIdx+1));  //  extract in-line for immediate processing
          if (OK)
          {
            drawTxt(Var0,Var1,Txt$);
          }
          else
          {
            println("Error - "+Cmd$);
          }
        }
        else if (CmdName$.equals("LinWdh"))  //  Line Width (Int)
        {
          Extract1Int(Cmd$.substring(CmdIdx+1));  //  parse-off the Display Argument as Int
          // Extract1Int does not set OK, so the value is used as parsed.
          LineWdth = Var0;
        }
        else if (CmdName$.equals("SetAlg"))  //  Alignment (Int)
        {
          Extract1Int(Cmd$.substring(CmdIdx+1));  //  parse-off the Display Argument as Int
          setAlign(Var0);
        }
        else if (CmdName$.equals("SetCol"))  //  Set Ink (Colour)
        {
          Extract1Int(Cmd$.substring(CmdIdx+1));  //  parse-off the Display Argument as Int
          Ink = Var0;  //  0=Black,1=White,2=Inverse Video
        }
        else if (CmdName$.equals("SetFnt"))  //  Set Font ()
        {
          Extract1Int(Cmd$.substring(CmdIdx+1));  //  parse-off the Display Argument as Int
          setFont(Var0);
        }
        else if (CmdName$.equals("SetLux"))  //  Luminance ()
        {
          Extract1Int(Cmd$.substring(CmdIdx+1));
          setBrightness(Var0);
        }
        else
        {
          println("Unknown - "+Cmd$);
        }
      }
      else
      {
        CmdName$ = Cmd$;  //  new line command
      }

      CmdPnt++;
    }

//  ===== Process Saved Acknowledgement =======

    if (Link)
    {
      if (ACK)
      {
        usbPortWrite(ACKs);
        msgTx = "ACK";
        ACK = false;
      }
    }
  }

//===================== PC Serial Port Field ============================

  public void drawCOMMsg()
  {
    // Red text shows the port is closed, blue shows it is open.
    if (comFlag < 1)
    {
      TR = 255;
      TG = 0;
      TB = 0;
    }
    else
    {
      TR = 0;
      TG = 0;
      TB = 255;
    }

    textSize(30);
    drawTxtCtrField(msgCOM, 258, 882);
  }

//  ===== Displays lock message (only in Display Monitor Mode) =======

  public void drawDispLock()
  {
    String zT$ = "0";
    if (DispLock)
    {
      zT$ = "1";
    }
    else
    {
      stroke(255, 255, 255);
      strokeWeight(9);
      line(1341, 874, 1350, 874);
      strokeWeight(1);
    }
    textSize(20);
    drawTxtCtrField(zT$, 1355, 888);
  }

//===================== HELP message ============================

  public void drawHelpMsg()
  {
    if (HelpOff > 0)
    {
      HelpOff--;
    }
    noStroke();
    textAlign(LEFT);
    // In serial monitor view the help field is replaced with a fixed label.
    if ((Mode == 0) && (!DispMon))
    {
      drawTxtField("Serial Monitor Mode", 412, 882);
    }
    else
    {
      drawTxtField(Help$, 412, 882);
    }
  }

//===================== Hide Oscilloscope Mode Button ============================

  public void drawHideScope()
  {
    noStroke();
    fill(255, 125, 125);
    rect(1438, 29, 87, 25);
  }

//===================== Pale Line ============================

  public void drawLine(int zX0, int zY0, int zX1, int zY1)
  {
    if (Ink == 0)  //  black - NO LIGHT
    {
      stroke(0, 0, 0);
    }
    else if (Ink == 1)  //  white - MAXIMUM LIGHT
    {
      stroke(Bright, Bright, Bright);
    }
    else if (Ink == 2)  //  inverse video
    {
      blendMode(EXCLUSION);
    }
    else if (Ink == 3)  //  Pale Red
    {
      stroke(Bright, Bright_6, Bright_6);
    }
    else if (Ink == 4)  //  Pale Green
    {
      stroke(Bright_6, Bright, Bright_6);
    }
    else if (Ink == 5)  //  Pale Blue
    {
      stroke(Bright_6, Bright_6, Bright);
    }
    else if (Ink == 6)  //  Pale Yellow
    {
      stroke(Bright, Bright, Bright_6);
    }
    else if (Ink == 7)  //  Pale Cyan
    {
      stroke(Bright_6, Bright, Bright);
    }
    else if (Ink == 8)  //  Pale Purple
    {
      stroke(Bright, Bright_6, Bright);
    }
    else if (Ink == 9)  //  Grey
    {
      stroke(Bright_3, Bright_3, Bright_3);
    }

    strokeWeight(LineWdth);
    noFill();
    zX0 = X00+zX0*XYmult;
    zY0 = Y00+zY0*XYmult;
    zX1 = X00+zX1*XYmult;
    zY1 = Y00+zY1*XYmult;
    line(zX0, zY0, zX1, zY1);

//  ===== reset "blendMode" to BLEND (default) =======

    if (Ink == 2)
    {
      blendMode(BLEND);
    }
  }

  public void drawLineNow(int zX0, int zY0, int zX1, int zY1)
  {
    line(zX0, zY0, zX1, zY1);
  }

//===================== Display Text List ====================

  public void drawList()
  {
    if (ListPnt < 0)
    {
      return;  //  empty
    }

    int zCY = 168;
    // At most 24 lines per page, 25 px apart from y=168.
    int zRange = ListPnt-ListStart+1;
    if (zRange > 24)
    {
      zRange = 24;
    }
    ListEnd = ListStart+zRange-1;
    int zFnt = 25;
    int zP;
    int zL;

//  ===== Display List =======

    zP = ListStart;  //  point at top of string list for display first pictured line
    textSize(zFnt);
    textAlign(LEFT);
    for (zL = 0; zL < zRange; zL++)
    {
      text(List$[zP], 130, zCY);
      zCY += zFnt;
      zP++;  //  next line
    }

//  ===== Display tally field =======

    ListNum = ListPnt+1;  //  number of list items
    String zT$ = "Line";
    // "Line" becomes "Lines" once there are two or more entries (ListPnt > 0).
    if (ListPnt > 0)
    {
      zT$ += "s";
    }
    zT$ += " "+str(ListStart)+" to "+str(ListEnd)+" of "+str(ListNum);
    text(zT$, 130, 800);  //  bottom left text field

//  ===== Display slider =======

    if (ListNum > 24)
    {
      // The thumb height is inversely proportional to line count, clamped to 30..521 px. E.g. 100
      // lines gives 122 px. Its top runs from 190 in proportion to ListStart/(ListNum-1).
      ListSlideH = 12288/ListNum;  //  384*32=12288 maxRange
      if (ListSlideH > 521)
      {
        ListSlideH = 521;
      }
      else if (ListSlideH < 30)
      {
        ListSlideH = 30;
      }
      ListSlideY = 190+ListStart*(521-ListSlideH)/(ListNum-1);
      stroke(0, 0, 0);
      strokeWeight(2);
      fill(128, 128, 128);
      rect(1397, ListSlideY, 42, ListSlideH);
    }

//  ===== cover display lock box =======

    stroke(255, 255, 255);
    strokeWeight(1);
    fill(255, 255, 255);
    rect(1336, 855, 36, 50);
  }

//===================== Draw Mouse XY Cursors ============================

  public void drawMouseXY()
  {
    stroke(255, 0, 0, 128);
    strokeWeight(1);
    line(0, mY, winW, mY);
    line(mX, 0, mX, winH);

//  ===== Move text to locate off pointer =======

    int zX;
    // The readout box flips to the far side of the pointer past mid-window (790, 470), so it stays
    // on screen.
    if (mX > 790)
    {
      zX = mX - 64;
    }
    else
    {
      zX = mX + 12;
    }
    int zY;
    if (mY > 470)
    {
      zY = mY - 38;
    }
    else
    {
      zY = mY + 8;
    }

//  ===== Display text and window =======

    textSize(15);
    textAlign(LEFT);
    stroke(0, 0, 0);
    fill(255, 255, 255);
    rect(zX, zY, 64, 30);
    fill(0, 0, 0);
    text("X="+mX, zX+4, zY+14);
    text("Y="+mY, zX+4, zY+28);
    mXL = mX;
    mYL = mY;
  }

//===================== Draw Rect ============================

  public void drawRect(int zX, int zY, int zW, int zH)
  {
    int zX1 = zX + zW - 1;
    int zY1 = zY + zH - 1;

//  ===== Constrain and check =======

    if (zX < 0)
    {
      zX = 0;
    }
    if (zX1 > 127)
    {
      zX1 = 127;
    }
    if (zY < 0)
    {
      zY = 0;
    }
    if (zY1 > 63)
    {
      zY1 = 63;
    }

    zW = zX1 - zX + 1;
    zH = zY1 - zY + 1;

//  scale and locate rectangle on PC screen

    zX = X00+zX*XYmult;
    zY = Y00+zY*XYmult;
    zW *= XYmult;
    zH *= XYmult;

//  ===== Colour Selector =======

    if (Ink == 0)  //  black - NO LIGHT
    {
      stroke(0, 0, 0);
    }
    else if (Ink == 1)  //  white - MAXIMUM LIGHT
    {
      stroke(Bright, Bright, Bright);
    }
    else if (Ink == 2)  //  inverse video
    {
      blendMode(EXCLUSION);
    }
    else if (Ink == 3)  //  Pale Red
    {
      stroke(Bright, Bright_6, Bright_6);
    }
    else if (Ink == 4)  //  Pale Green
    {
      stroke(Bright_6, Bright, Bright_6);
    }
    else if (Ink == 5)  //  Pale Blue
    {
      stroke(Bright_6, Bright_6, Bright);
    }
    else if (Ink == 6)  //  Pale Yellow
    {
      stroke(Bright, Bright, Bright_6);
    }
    else if (Ink == 7)  //  Pale Cyan
    {
      stroke(Bright_6, Bright, Bright);
    }
    else if (Ink == 8)  //  Pale Purple
    {
      stroke(Bright, Bright_6, Bright);
    }
    else if (Ink == 9)  //  Grey
    {
      stroke(Bright_3, Bright_3, Bright_3);
    }

    strokeWeight(LineWdth);
    noFill();
    rect(zX, zY, zW, zH);

//  ===== reset "blendMode" to BLEND (default) =======

    if (Ink == 2)
    {
      blendMode(BLEND);
    }
  }

//===================== RX field ============================

  public void drawRxMsg()
  {
    noStroke();
    textAlign(LEFT);
    drawTxtField(msgRx, 412, 882);
  }

//===================== Display Serial Monitor ============================

  public void drawSerial()
  {
    if (SerialPnt < 0)
    {
      return;
    }

    fill(180, 180, 255);  //  set text colour
    textAlign(LEFT);
    int zD = 1;
    int zP = 1;
    int zX = 80;
    int zY = 806;
    int zYi = 1;

    if (SerialSize == 1)  //  24px 36px 48px 60px
    {
      zD = 27;
      textSize(24);
      zYi = 26;
    }
    else if (SerialSize == 2)
    {
      zD = 18;
      textSize(36);
      zYi = 39;
    }
    else if (SerialSize == 3)
    {
      zD = 14;
      textSize(48);
      zYi = 51;
    }
    else if (SerialSize == 4)
    {
      zD = 11;
      textSize(60);
      zYi = 65;
    }

    // The newest line is drawn at the bottom, walking back through the ring with wrap from 0 to
    // CmdDepth-1. zD lines fit for each size, e.g. size 1: 27 lines at 26 px.
    zP = SerialPnt;  //  read off from this position modulo CmdDepth
    if (zP < 0)
    {
      zP += CmdDepth;
    }
    for (int zPp = 0; zPp < zD; zPp++)
    {
      text(Cmd_A$[zP], zX, zY);
      zY -= zYi;
      zP--;
      if (zP < 0)
      {
        zP = CmdDepth-1;
      }
    }
  }

//===================== PC Text field control text, adjust TxtY for band height ==================

  public void drawTxtCtrField(String zM, int zX, int zY)
  {
    noStroke();
    textAlign(CENTER);
    fill(TR, TG, TB);
    text(zM, zX, zY+12);
  }

//===================== TxLamp Status ============================

  public void drawTxLamp()
  {
    stroke(0, 0, 0);
    strokeWeight(1);
    if ((TxLamp > 0) && (Link))  //  permits testing of comms even if already locked
    {
      fill(50, 255, 50);  //  green for Rx data
    }
    else
    {
      fill(255, 50, 50);  //  red for Tx data
    }
    rect(1298, 858, 30, 47);
  }

//===================== TX field ============================

  public void drawTxMsg()
  {
    noStroke();
    textAlign(LEFT);
    drawTxtField(msgTx, 1060, 882);
  }

//===================== Display User Text (uses current setAlign to set alignment)=======

  public void drawTxt(int zX, int zY, String zT$)
  {
    zX = X00+zX*XYmult;
    // The baseline is shifted by FontSize plus Yoff, so (x,y) names the top of the text in grid
    // units. E.g. font 6: 96+66+0-31=131 px for y=0.
    zY = Y00+FontSize+zY*XYmult+Yoff;  //  uses current setFont)

    noStroke();
    if (Ink == 0)  //  black - NO LIGHT
    {
      fill(0, 0, 0);
    }
    else if (Ink == 1)  //  white - MAXIMUM LIGHT
    {
      fill(Bright, Bright, Bright);
    }
    else if (Ink == 2)  //  inverse video
    {
      blendMode(EXCLUSION);
    }
    else if (Ink == 3)  //  Pale Red
    {
      fill(Bright, Bright_6, Bright_6);
    }
    else if (Ink == 4)  //  Pale Green
    {
      fill(Bright_6, Bright, Bright_6);
    }
    else if (Ink == 5)  //  Pale Blue
    {
      fill(Bright_6, Bright_6, Bright);
    }
    else if (Ink == 6)  //  Pale Yellow
    {
      fill(Bright, Bright, Bright_6);
    }
    else if (Ink == 7)  //  Pale Cyan
    {
      fill(Bright_6, Bright, Bright);
    }
    else if (Ink == 8)  //  Pale Purple
    {
      fill(Bright, Bright_6, Bright);
    }
    else if (Ink == 9)  //  Grey
    {
      fill(Bright_3, Bright_3, Bright_3);
    }

    // 0 left, 1 right, any other value centre.
    if (TextAlign == 0)
    {
      textAlign(LEFT);
    }
    else if (TextAlign == 1)
    {
      textAlign(RIGHT);
    }
    else
    {
      textAlign(CENTER);
    }

//  ===== Replace char 247 with degree sign (176) =======

    for (int zIdx = zT$.indexOf(PApplet.parseChar(247)); zIdx >= 0; zIdx = zT$.indexOf(PApplet.parseChar(247)))
    {
      if (zIdx == 0)
      {
        zT$ = PApplet.parseChar(176)+zT$.substring(1);
      }
      else if (zIdx == zT$.length()-1)
      {
        zT$ = zT$.substring(0, zT$.length()-1)+PApplet.parseChar(176);
      }
      else
      {
        zT$ = zT$.substring(0, zIdx)+PApplet.parseChar(176)+zT$.substring(zIdx+1);
      }
    }
    text(zT$, zX, zY);

//  ===== reset "blendMode" to BLEND (default) =======

    if (Ink == 2)
    {
      blendMode(BLEND);
    }
  }  // end of "DrwStr(X,Y,XXXXXXXXXXX)" command

//===================== PC Text field, adjust TxtY for band height ====================

  public void drawTxtField(String zM, int zX, int zY)
  {
    noStroke();
    fill(TR, TG, TB);
    text(zM, zX+4, zY+12);
  }

//===================== Display window x,y and drawing mouse X,Y at top right hand corner ============================

  public void drawWinXY()
  {
    TextAlign = 0;  //  LEFT=0, RIGHT=1, CENTER=2
    TR = 0;
    TG = 0;
    TB = 255;
    textSize(16);

//  ===== Determine window pixel =======

    String zT$ = "WX="+str(mX)+", WY="+str(mY);
    drawTxtField(zT$, 1270, 20);

//  ===== Determine database pixel =======

    int zX = 127*(mX-79)/1407;
    if (zX > 127)
    {
      zX = 127;
    }
    if (zX < 0)
    {
      zX = 0;
    }
    int zY = 63*(mY-92)/713;
    if (zY > 63)
    {
      zY = 63;
    }
    if (zY < 0)
    {
      zY = 0;
    }
    zT$ = "DX="+str(zX)+", DY="+str(zY);
    drawTxtField(zT$, 1270, 38);

//  ===== Calculate % part =======

    zX = 99*(mX-79)/1407;
    if (zX > 99)
    {
      zX = 99;
    }
    if (zX < 0)
    {
      zX = 0;
    }
    zY = 99*(mY-92)/713;
    if (zY > 99)
    {
      zY = 99;
    }
    if (zY < 0)
    {
      zY = 0;
    }
    zT$ = "%X="+str(zX)+", %Y="+str(zY);
    drawTxtField(zT$, 1270, 56);
  }

//===================== Copy Data to Clipboard ================

  public void copyGraphData()
  {
    // Pausing first stops new samples moving GraphPnt while the buffer is read.
    G_Pause = true;  //  ensure freeze data
    String zCD = "";
    String zCS = "";
    boolean zDV;

//  ===== Unpacked Data =======

    if (GraphRange < GraphDepth)
    {
      G_Pp = 1;  //  skip first value
      while (G_Pp < GraphPnt)
      {
        zDV = false;  // found first valid data value
        zCS = "";  // initial pre-deliminator empty
        if (G_Plot0)
        {
          zCD += zCS + str(GraphVal0[G_Pp]);
          zDV = true;
          zCS = ",";  // comma before following values
        }
        if (G_Plot1)
        {
          zCD += zCS + str(GraphVal1[G_Pp]);
          zDV = true;
          zCS = ",";
        }
        if (G_Plot2)
        {
          zCD += zCS + str(GraphVal2[G_Pp]);
          zDV = true;
          zCS = ",";
        }
        if (G_Plot3)
        {
          zCD += zCS + str(GraphVal3[G_Pp]);
          zDV = true;
          zCS = ",";
        }
        if (zDV)
        {
          zCD += Ln;  //  new line when active trace data written
        }
        G_Pp++;
      }
    }

//  ===== Packed Pointer =======

    else
    {
      // The GraphWidth-1 rows shown are copied, from the same start index as drawGraph.
      G_Ps = GraphPnt - GraphWidth + 1 + G_PxOff;
      while (G_Ps < 0)
      {
        G_Ps += GraphDepth;
      }

      G_Pp = 1;
      while (G_Pp < GraphWidth)  //  screen draw width
      {
        zDV = false;
        zCS = "";  //  ensures initial field has no comma preceding
        if (G_Plot0)
        {
          zCD += zCS + str(GraphVal0[G_Ps]);
          zDV = true;
          zCS = ",";  //  comma before following values
        }
        if (G_Plot1)
        {
          zCD += zCS + str(GraphVal1[G_Ps]);
          zDV = true;
          zCS = ",";
        }
        if (G_Plot2)
        {
          zCD += zCS + str(GraphVal2[G_Ps]);
          zDV = true;
          zCS = ",";
        }
        if (G_Plot3)
        {
          zCD += zCS + str(GraphVal3[G_Ps]);
          zDV = true;
          zCS = ",";
        }
        if (zDV)
        {
          zCD += Ln;  //  avoids any nul final lines
        }
        G_Ps++;  //  next display item
        if (G_Ps >= GraphDepth)
        {
          G_Ps = 0;
        }
        G_Pp++;
      }
    }

    GClip.copy(zCD);  //  copy to clipboard
  }

//===================== Axis ==========================

  public void drawAxis()
  {
    background(plot);

//  =====  0-Line plot =======

    int zPy = PApplet.parseInt(map(0, GMin, GMax, G_WinMax, G_WinMin));
    if ((zPy <= PApplet.parseInt(G_WinMax)) && (zPy >= PApplet.parseInt(G_WinMin)))
    {
      stroke(128, 0, 128);  //  purple zero marker
      line(GraphMargin, zPy, 1267, zPy);
    }

//  ===== Max =======

    fill(0, 0, 0);
    // Fewer decimals for large values. dp carries over from Max to Mid to Min, so a smaller label
    // may keep the coarser format.
    int dp = 2;  // 2 decimal places
    if (GMax > 999.0f)
    {
      dp=0;
    }
    else if (GMax > 99.0f)
    {
      dp=1;
    }
    textAlign(RIGHT);
    text(nf(GMax, 0, dp), 204, 88);  //  Measured

//  ===== Mid =======

    GMid = GMin + (GMax-GMin)/2;
    if (GMid > 999.0f)
    {
      dp=0;
    }
    else if (GMid > 99.0f)
    {
      dp=1;
    }

    text(nf(GMid, 0, dp), 204, 458);  //  Measured

//  ===== Min =======

    if (GMin > 999.0f)
    {
      dp=0;
    }
    else if (GMin > 99.0f)
    {
      dp=1;
    }
    text(nf(GMin, 0, dp), 204, 826);  //  Measured

//  ===== Data/Plot Butt =======

    textAlign(CENTER);
    if (G_Mode > 0)
    {
      text("Plot", 1320, 104);
    }
    else
    {
      text("Data", 1320, 104);
    }

//  ===== Pack Butt =======

    textAlign(CENTER);

//  ===== GraphWidth =======

    text(GraphWidth, 1320, 685);

//  ===== GPn.nn =======

    text(GPnn, 1320, 740); //  Measured
  }

//===================== Data Display Mode  ===================

  public void drawData()
  {
    int zListDepth = 49;
    int zCY = 98;
    int zP;

    background(plot);

//  ===== Data/Plot Butt =======

    textAlign(CENTER);
    fill(0, 0, 0);
    text("Plot", 1320, 104);  // Measured

//  ===== GPn.nn =======

    text(GPnn, 1320, 740);  //  Measured

//  ===== Clear Display =======

    fill(242, 242, 242);
    rect(400, zCY, 840, 698);  //  Measured
    zCY += 4;

//  ===== Write Display Data =======

    textAlign(LEFT);
    // Shows up to 49 recent samples, 14 px per row. Before wrapping it shows from index 0 until 49
    // samples are stored, then the last 49.
    if (GraphRange < GraphDepth)
    {
      if (GraphPnt < zListDepth)  // first pass display
      {
        for (zP = 0; zP < GraphPnt; zP++)
        {
          if (G_Plot0)  //  Black trace
          {
            TR = 0;
            TG = 0;
            TB = 0;
            drawTxtField(str(GraphVal0[zP]), GTCX0, zCY);
          }
          if (G_Plot1)  //  Red trace
          {
            TR = 255;
            TG = 0;
            TB = 0;
            drawTxtField(str(GraphVal1[zP]), GTCX1, zCY);
          }
          if (G_Plot2)  //  Blue trace
          {
            TR = 0;
            TG = 0;
            TB = 255;
            drawTxtField(str(GraphVal2[zP]), GTCX2, zCY);
          }
          if (G_Plot3)  //  Green trace
          {
            TR = 0;
            TG = 180;
            TB = 0;
            drawTxtField(str(GraphVal3[zP]), GTCX3, zCY);
          }
          zCY += 14;
        }
      }
      else  //  contains full list
      {
        zP = GraphPnt-zListDepth;
        for (int zN = 0; zN < zListDepth; zN++)
        {
          if (G_Plot0)  //  Black trace
          {
            TR = 0;
            TG = 0;
            TB = 0;
            drawTxtField(str(GraphVal0[zP]), GTCX0, zCY);
          }
          if (G_Plot1)  //  Red trace
          {
            TR = 255;
            TG = 0;
            TB = 0;
            drawTxtField(str(GraphVal1[zP]), GTCX1, zCY);
          }
          if (G_Plot2)  //  Blue trace
          {
            TR = 0;
            TG = 0;
            TB = 255;
            drawTxtField(str(GraphVal2[zP]), GTCX2, zCY);
          }
          if (G_Plot3)  //  Green trace
          {
            TR = 0;
            TG = 180;
            TB = 0;
            drawTxtField(str(GraphVal3[zP]), GTCX3, zCY);
          }
          zCY += 14;
          zP++;
        }
      }
    }
    else  //  Packed 'scope
    {
      // After a wrap, the start goes back 49 slots with wrap-around.
      zP = GraphPnt-zListDepth;
      if (zP < 0)
      {
        zP = GraphDepth+zP;
      }
      for (int zN = 0; zN < zListDepth; zN++)
      {
        if (G_Plot0)  //  Black trace
        {
          TR = 0;
          TG = 0;
          TB = 0;
          drawTxtField(str(GraphVal0[zP]), GTCX0, zCY);
        }
        if (G_Plot1)  //  Red trace
        {
          TR = 255;
          TG = 0;
          TB = 0;
          drawTxtField(str(GraphVal1[zP]), GTCX1, zCY);
        }
        if (G_Plot2)  //  Blue trace
        {
          TR = 0;
          TG = 0;
          TB = 255;
          drawTxtField(str(GraphVal2[zP]), GTCX2, zCY);
        }
        if (G_Plot3)  //  Green trace
        {
          TR = 0;
          TG = 180;
          TB = 0;
          drawTxtField(str(GraphVal3[zP]), GTCX3, zCY);
        }
        zCY += 14;
        zP++;
        if (zP >= GraphDepth)
        {
          zP = 0;
        }
      }
    }
    // TR/TG/TB are shared text colours, so they are reset to black for later fields.
    TR = 0;
    TG = 0;
    TB = 0;
  }

//===================== MODE 1, GRAPH PLOTTER ===================

  public void drawGraph()
  {
    // Guard against re-entry. If a draw starts while one is running, the flag is cleared and that
    // frame is skipped.
    if (GraphBlock)  //  Ensures single pass
    {
      GraphBlock = false;
      println("Over-run");
      return;
    }

    GraphBlock = true;

    // The serial thread moves GraphPnt during drawing, so it is read once here.
    int zGraphPnt = GraphPnt;  // store pointer so not updated mid drawing
    int zGraphRange = GraphRange;
    int zPx0 = GraphMargin;
    int zPx1 = zPx0 + G_PxInc;

    // map() divides by GMax-GMin, so equal limits would give an infinite or NaN y.
    if (GMin == GMax)  //  avoid zero range
    {
      GMax += 0.1f;
    }

//  ===== Unpacked Data =======

    if (zGraphRange < GraphWidth)
    {
      // A partial buffer is right-aligned. E.g. 100 samples at 4 px start at 208+(260-100)*4=848,
      // so the newest point ends at the right edge.
      zPx0 = GraphMargin + (GraphWidth-GraphPnt)*G_PxInc;
      zPx1 = zPx0 + G_PxInc;
      G_Py0 = PApplet.parseInt(map(GraphVal0[0], GMin, GMax, G_WinMax, G_WinMin));  //  initialise first point
      // Values are clamped to the plot area between G_WinMin (79, top) and G_WinMax (820, bottom).
      // Higher values map to smaller y.
      if (G_Py0 > PApplet.parseInt(G_WinMax))  //  constrain trace if off bottom of scale
      {
        G_Py0 = PApplet.parseInt(G_WinMax);
      }
      if (G_Py0 < PApplet.parseInt(G_WinMin))  //  constrain trace if off top of scale
      {
        G_Py0 = PApplet.parseInt(G_WinMin);
      }

      G_Py1 = PApplet.parseInt(map(GraphVal1[0], GMin, GMax, G_WinMax, G_WinMin));
      if (G_Py1 > PApplet.parseInt(G_WinMax))
      {
        G_Py1 = PApplet.parseInt(G_WinMax);
      }
      if (G_Py1 < PApplet.parseInt(G_WinMin))
      {
        G_Py1 = PApplet.parseInt(G_WinMin);
      }

      G_Py2 = PApplet.parseInt(map(GraphVal2[0], GMin, GMax, G_WinMax, G_WinMin));
      if (G_Py2 > PApplet.parseInt(G_WinMax))
      {
        G_Py2 = PApplet.parseInt(G_WinMax);
      }
      if (G_Py2 < PApplet.parseInt(G_WinMin))
      {
        G_Py2 = PApplet.parseInt(G_WinMin);
      }

      G_Py3 = PApplet.parseInt(map(GraphVal3[0], GMin, GMax, G_WinMax, G_WinMin));
      if (G_Py3 > PApplet.parseInt(G_WinMax))
      {
        G_Py3 = PApplet.parseInt(G_WinMax);
      }
      if (G_Py3 < PApplet.parseInt(G_WinMin))
      {
        G_Py3 = PApplet.parseInt(G_WinMin);
      }

      G_Pp = 1;  //  item zero used as start point
      while (G_Pp < zGraphPnt)
      {
        G_Vy0 = PApplet.parseInt(map(GraphVal0[G_Pp], GMin, GMax, G_WinMax, G_WinMin));
        if (G_Vy0 > PApplet.parseInt(G_WinMax))
        {
          G_Vy0 = PApplet.parseInt(G_WinMax);
        }
        if (G_Vy0 < PApplet.parseInt(G_WinMin))
        {
          G_Vy0 = PApplet.parseInt(G_WinMin);
        }
        G_Vy1 = PApplet.parseInt(map(GraphVal1[G_Pp], GMin, GMax, G_WinMax, G_WinMin));
        if (G_Vy1 > PApplet.parseInt(G_WinMax))
        {
          G_Vy1 = PApplet.parseInt(G_WinMax);
        }
        if (G_Vy1 < PApplet.parseInt(G_WinMin))
        {
          G_Vy1 = PApplet.parseInt(G_WinMin);
        }
        G_Vy2 = PApplet.parseInt(map(GraphVal2[G_Pp], GMin, GMax, G_WinMax, G_WinMin));
        if (G_Vy2 > PApplet.parseInt(G_WinMax))
        {
          G_Vy2 = PApplet.parseInt(G_WinMax);
        }
        if (G_Vy2 < PApplet.parseInt(G_WinMin))
        {
          G_Vy2 = PApplet.parseInt(G_WinMin);
        }
        G_Vy3 = PApplet.parseInt(map(GraphVal3[G_Pp], GMin, GMax, G_WinMax, G_WinMin));
        if (G_Vy3 > PApplet.parseInt(G_WinMax))
        {
          G_Vy3 = PApplet.parseInt(G_WinMax);
        }
        if (G_Vy3 < PApplet.parseInt(G_WinMin))
        {
          G_Vy3 = PApplet.parseInt(G_WinMin);
        }

        if (G_Plot0)  //  Black trace
        {
          stroke(0);
          // The segment is one pixel longer so joints between segments leave no gap.
          line(zPx0, G_Py0, zPx1+1, G_Vy0);  //  add 1 pixel
        }
        if (G_Plot1)  //  Red trace
        {
          stroke(255, 0, 0);
          line(zPx0, G_Py1, zPx1+1, G_Vy1);
        }
        if (G_Plot2)  //  Blue trace
        {
          stroke(0, 0, 255);
          line(zPx0, G_Py2, zPx1+1, G_Vy2);
        }
        if (G_Plot3)  // Green trace
        {
          stroke(0, 180, 0);
          line(zPx0, G_Py3, zPx1+1, G_Vy3);
        }

        zPx0 = zPx1;
        zPx1 += G_PxInc;
        G_Py0 = G_Vy0;
        G_Py1 = G_Vy1;
        G_Py2 = G_Vy2;
        G_Py3 = G_Vy3;
        G_Pp++;
      }
    }
    else

//  ===== Packed Pointer =======
//  selection for range of traces where GraphRange >= Graph Width

    {
      // The first shown sample is GraphWidth-1 slots before the newest, moved back by G_PxOff
      // while paused. E.g. GraphPnt=10, width 260, offset 0: 10-260+1=-249, which wraps to 271.
      G_Ps = zGraphPnt - GraphWidth + 1 + G_PxOff;
      if (G_Ps >= GraphDepth)
      {
        G_Ps = 0;  //  limit wrap if occurs with + or - G_PxOff
      }
      while (G_Ps < 0)  //  at width 520 an offset may reach more than one buffer back
      {
        G_Ps += GraphDepth;
      }

      G_Py0 = PApplet.parseInt(map(GraphVal0[G_Ps], GMin, GMax, G_WinMax, G_WinMin));  //  Black, initialise first point
      if (G_Py0 > PApplet.parseInt(G_WinMax))  //  constrain trace if off bottom of scale
      {
        G_Py0 = PApplet.parseInt(G_WinMax);
      }
      if (G_Py0 < PApplet.parseInt(G_WinMin))
      {
        G_Py0 = PApplet.parseInt(G_WinMin);
      }
      G_Py1 = PApplet.parseInt(map(GraphVal1[G_Ps], GMin, GMax, G_WinMax, G_WinMin));  //  Red trace
      if (G_Py1 > PApplet.parseInt(G_WinMax))
      {
        G_Py1 = PApplet.parseInt(G_WinMax);
      }
      if (G_Py1 < PApplet.parseInt(G_WinMin))
      {
        G_Py1 = PApplet.parseInt(G_WinMin);
      }
      G_Py2 = PApplet.parseInt(map(GraphVal2[G_Ps], GMin, GMax, G_WinMax, G_WinMin));  //  Blue trace
      if (G_Py2 > PApplet.parseInt(G_WinMax))
      {
        G_Py2 = PApplet.parseInt(G_WinMax);
      }
      if (G_Py2 < PApplet.parseInt(G_WinMin))
      {
        G_Py2 = PApplet.parseInt(G_WinMin);
      }
      G_Py3 = PApplet.parseInt(map(GraphVal3[G_Ps], GMin, GMax, G_WinMax, G_WinMin));  //  Green trace
      if (G_Py3 > PApplet.parseInt(G_WinMax))
      {
        G_Py3 = PApplet.parseInt(G_WinMax);
      }
      if (G_Py3 < PApplet.parseInt(G_WinMin))
      {
        G_Py3 = PApplet.parseInt(G_WinMin);
      }

      if (GMin == GMax)  //  might occur as error condition
      {
        GMax = GMax + 0.1f;
        println("GMin/Max == error");
      }

      // GraphWidth-1 segments span GraphWidth points across GraphWidth*G_PxInc px, which is always
      // 1040 px.
      G_Pp = 1;
      while (G_Pp < GraphWidth)
      {
        if (G_Ps >= GraphDepth)
        {
          G_Ps = 0;
        }
        else if (G_Ps < 0)
        {
          G_Ps = G_Ps + GraphDepth;
        }

        G_Vy0 = PApplet.parseInt(map(GraphVal0[G_Ps], GMin, GMax, G_WinMax, G_WinMin));  //  Black trace
        if (G_Vy0 > PApplet.parseInt(G_WinMax))
        {
          G_Vy0 = PApplet.parseInt(G_WinMax);
        }
        else if (G_Vy0 < PApplet.parseInt(G_WinMin))
        {
          G_Vy0 = PApplet.parseInt(G_WinMin);
        }
        G_Vy1 = PApplet.parseInt(map(GraphVal1[G_Ps], GMin, GMax, G_WinMax, G_WinMin));  //  Red trace
        if (G_Vy1 > PApplet.parseInt(G_WinMax))
        {
          G_Vy1 = PApplet.parseInt(G_WinMax);
        }
        else if (G_Vy1 < PApplet.parseInt(G_WinMin))
        {
          G_Vy1 = PApplet.parseInt(G_WinMin);
        }
        G_Vy2 = PApplet.parseInt(map(GraphVal2[G_Ps], GMin, GMax, G_WinMax, G_WinMin));  //  Blue trace
        if (G_Vy2 > PApplet.parseInt(G_WinMax))
        {
          G_Vy2 = PApplet.parseInt(G_WinMax);
        }
        else if (G_Vy2 < PApplet.parseInt(G_WinMin))
        {
          G_Vy2 = PApplet.parseInt(G_WinMin);
        }
        G_Vy3 = PApplet.parseInt(map(GraphVal3[G_Ps], GMin, GMax, G_WinMax, G_WinMin));  //  Green trace
        if (G_Vy3 > PApplet.parseInt(G_WinMax))
        {
          G_Vy3 = PApplet.parseInt(G_WinMax);
        }
        else if (G_Vy3 < PApplet.parseInt(G_WinMin))
        {
          G_Vy3 = PApplet.parseInt(G_WinMin);
        }

//  ===== Draw next trace segment =======

        if (G_Plot0)  //  Black trace
        {
          stroke(0);
          line(zPx0, G_Py0, zPx1+1, G_Vy0);
        }
        if (G_Plot1)  //  Red trace
        {
          stroke(255, 0, 0);
          line(zPx0, G_Py1, zPx1+1, G_Vy1);
        }
        if (G_Plot2)  //  Blue trace
        {
          stroke(0, 0, 255);
          line(zPx0, G_Py2, zPx1+1, G_Vy2);
        }
        if (G_Plot3)  // Green trace
        {
          stroke(0, 180, 0);
          line(zPx0, G_Py3, zPx1+1, G_Vy3);
        }

        zPx0 = zPx1;
        zPx1 += G_PxInc;
        G_Py0 = G_Vy0;
        G_Py1 = G_Vy1;
        G_Py2 = G_Vy2;
        G_Py3 = G_Vy3;
        G_Ps++;
        G_Pp++;
      }

//  ===== END packed, horizontal scroll mode =======
    }

//  =====  G_Pause shows cursor values =======

    if (!G_Pause)  //  check before continuing options
    {
      GraphBlock = false;  //  release single pass block
      return;
    }

    if ((mX>=GraphMargin) && (mX<=1246))
    {
      if ((mY>=79) && (mY<=819))
      {
        // Turns mouse x into a point index on screen, rounded to the nearest point. E.g.
        // G_PxInc=4, mX=248: (248-208-2+4)/4=10.
        GX = (mX - GraphMargin - G_PxInc/2 + 4) / G_PxInc;  //  data point under mouse
        GY = map(mY, G_WinMax, G_WinMin, GMin, GMax);

        if (abs(GY) <10.0f)
        {
          GFormat = nf(GY, 1, 3);
        }
        else if (abs(GY) <100.0f)
        {
          GFormat = nf(GY, 2, 2);
        }
        else if (abs(GY) <1000.0f)
        {
          GFormat = nf(GY, 3, 1);
        }
        else
        {
          GFormat = nf(GY, 3, 1);
        }

//  ===== write coordinates at top left corner =======

        fill(0, 0, 0);
        textAlign(LEFT);
        text(GFormat + "  @  "+GX, 220, 74);

//  ===== write Y-Values at bottom line from array pointers =======

        if (zGraphRange < GraphWidth)
        {
          // In the right-aligned partial view, the screen index becomes a buffer index. A negative
          // result is left of the first sample and shows "---.--".
          GX = GraphPnt - (GraphWidth - GX);
          if (G_Plot0)
          {
            if (GX >= 0)
            {
              GY = GraphVal0[GX];
              if (abs(GY) <10.0f)
              {
                GFormat = nf(GY, 1, 3);
              }
              else if (abs(GY) <100.0f)
              {
                GFormat = nf(GY, 2, 2);
              }
              else if (abs(GY) <1000.0f)
              {
                GFormat = nf(GY, 3, 1);
              }
              else
              {
                GFormat = nf(GY, 3, 1);
              }
            }
            else
            {
              GFormat = "---.--";
            }
          }
          else
          {
            GFormat = "....";
          }
          text(GFormat, 220, 838);
          if (G_Plot1)
          {
            if (GX >= 0)
            {
              GY = GraphVal1[GX];
              if (abs(GY) <10.0f)
              {
                GFormat = nf(GY, 1, 3);
              }
              else if (abs(GY) <100.0f)
              {
                GFormat = nf(GY, 2, 2);
              }
              else if (abs(GY) <1000.0f)
              {
                GFormat = nf(GY, 3, 1);
              }
              else
              {
                GFormat = nf(GY, 3, 1);
              }
            }
            else
            {
              GFormat = "---.--";
            }
          }
          else
          {
            GFormat = "....";
          }
          fill(255, 0, 0);
          text(GFormat, 320, 838);
          if (G_Plot2)
          {
            if (GX >= 0)
            {
              GY = GraphVal2[GX];
              if (abs(GY) <10.0f)
              {
                GFormat = nf(GY, 1, 3);
              }
              else if (abs(GY) <100.0f)
              {
                GFormat = nf(GY, 2, 2);
              }
              else if (abs(GY) <1000.0f)
              {
                GFormat = nf(GY, 3, 1);
              }
              else
              {
                GFormat = nf(GY, 3, 1);
              }
            }
            else
            {
              GFormat = "---.--";
            }
          }
          else
          {
            GFormat = "....";
          }
          fill(0, 0, 255);
          text(GFormat, 420, 838);
          if (G_Plot3)
          {
            if (GX >= 0)
            {
              GY = GraphVal3[GX];
              if (abs(GY) <10.0f)
              {
                GFormat = nf(GY, 1, 3);
              }
              else if (abs(GY) <100.0f)
              {
                GFormat = nf(GY, 2, 2);
              }
              else if (abs(GY) <1000.0f)
              {
                GFormat = nf(GY, 3, 1);
              }
              else
              {
                GFormat = nf(GY, 3, 1);
              }
            }
            else
            {
              GFormat = "---.--";
            }
          }
          else
          {
            GFormat = "....";
          }
          fill(0, 180, 0);
          text(GFormat, 520, 838);
        }
        else  //  values from *packed* array pointers
        {
          G_Ps = zGraphPnt - GraphWidth + 1 + G_PxOff;
          if (G_Ps > GraphDepth-1)
          {
            G_Ps -= GraphDepth;
          }
          while (G_Ps < 0)
          {
            G_Ps = GraphDepth+G_Ps;
          }
          // In the wrapped view the index is offset from the first shown slot and wrapped back
          // into 0..519.
          GX += G_Ps;  //  shift to G_Ps offset
          if (GX >= GraphDepth)
          {
            GX -= GraphDepth;  //  limit wrap
          }
          if (G_Plot0)
          {
            GY = GraphVal0[GX];
            if (abs(GY) <10.0f)  //  Black trace
            {
              GFormat = nf(GY, 1, 3);
            }
            else if (abs(GY) <100.0f)
            {
              GFormat = nf(GY, 2, 2);
            }
            else if (abs(GY) <1000.0f)
            {
              GFormat = nf(GY, 3, 1);
            }
            else
            {
              GFormat = nf(GY, 3, 1);
            }
          }
          else
          {
            GFormat = "....";
          }
          text(GFormat, 220, 838);  //  Measured

          if (G_Plot1)
          {
            GY = GraphVal1[GX];
            if (abs(GY) <10.0f)  //  Red trace
            {
              GFormat = nf(GY, 1, 3);
            }
            else if (abs(GY) <100.0f)
            {
              GFormat = nf(GY, 2, 2);
            }
            else if (abs(GY) <1000.0f)
            {
              GFormat = nf(GY, 3, 1);
            }
            else
            {
              GFormat = nf(GY, 3, 1);
            }
          }
          else
          {
            GFormat = "....";
          }
          fill(255, 0, 0);
          text(GFormat, 320, 838);  //  Measured

          if (G_Plot2)
          {
            GY = GraphVal2[GX];
            if (abs(GY) <10.0f)  //  Blue trace
            {
              GFormat = nf(GY, 1, 3);
            }
            else if (abs(GY) <100.0f)
            {
              GFormat = nf(GY, 2, 2);
            }
            else if (abs(GY) <1000.0f)
            {
              GFormat = nf(GY, 3, 1);
            }
            else
            {
              GFormat = nf(GY, 3, 1);
            }
          }
          else
          {
            GFormat = "....";
          }
          fill(0, 0, 255);
          text(GFormat, 420, 838);  //  Measured

          if (G_Plot3)
          {
            GY = GraphVal3[GX];
            if (abs(GY) <10.0f)  //  Green trace
            {
              GFormat = nf(GY, 1, 3);
            }
            else if (abs(GY) <100.0f)
            {
              GFormat = nf(GY, 2, 2);
            }
            else if (abs(GY) <1000.0f)
            {
              GFormat = nf(GY, 3, 1);
            }
            else
            {
              GFormat = nf(GY, 3, 1);
            }
          }
          else
          {
            GFormat = "....";
          }
          fill(0, 180, 0);
          text(GFormat, 520, 838);  //  Measured
        }
      }  // end of if for inside graph
    }

    GraphBlock = false;  //  release single pass block
  }

//  ===== Show Frames per Second (fps) =======

  public void drawGraphFps()
  {
    if (fpsCnt < 100)
    {
      fpsCnt++;  //  averages up to 100 samples
    }

//  ===== Calculate/Display Frames/s =======

    if (t0 == t1)
    {
      // A frame time of 0 ms is bumped to 1 to avoid dividing by zero.
      t0++;  //  avoid divide by zero
    }

    // A running average. Each frame adds its rate and removes the old average, which acts like a
    // sum over fpsCnt (up to 100) frames.
    fpsSum = fpsSum + 1000/(t0-t1) - fps;
    fps = fpsSum/fpsCnt;
    fill(0, 0, 0);
    textAlign(LEFT);
    text("Fps: "+str(fps), 1200, 838);
    textAlign(LEFT);
    text("GPt: "+str(GPtime), 1280, 838);
  }

//  ===== Display Radio-Buttons =======

  public void drawGraphRadButs()
  {
    stroke(0, 0, 0);  //  sets circle edge colour
    fill(0, 220, 0);
    // In auto mode one lamp is lit. In manual mode the +/- lamps are lit.
    if (G_Auto)
    {
      circle(1339, 590, 10);  //  Measured
    }
    else
    {
      circle(1339, 458, 10);  //  Measured
      circle(1339, 525, 10);  //  Measured
    }
  }

  public void drawGraphTitle()
  {
    textAlign(LEFT);

    int zGY = 55;  //  graph title vertical
    if (G_Plot0)  //  Black trace
    {
      TR = 0;
      TG = 0;
      TB = 0;
      drawTxtField(GraphTitle0, GTCX0, zGY);
    }
    if (G_Plot1)  //  Red trace
    {
      TR = 255;
      TG = 0;
      TB = 0;
      drawTxtField(GraphTitle1, GTCX1, zGY);
    }
    if (G_Plot2)  //  Blue trace
    {
      TR = 0;
      TG = 0;
      TB = 255;
      drawTxtField(GraphTitle2, GTCX2, zGY);
    }
    if (G_Plot3)  //  Green trace
    {
      TR = 0;
      TG = 180;
      TB = 0;
      drawTxtField(GraphTitle3, GTCX3, zGY);
    }
    TR = 0;
    TG = 0;
    TB = 0;
  }

  public void drawGraphTitleBoxes()
  {
//  ===== Boxes for graph title 4 fields =========

    stroke(96, 96, 96);
    strokeWeight(4);
    line(420, 76, 1267, 76);
    line(628, 48, 628, 76);
    line(840, 48, 840, 76);
    line(1051, 48, 1051, 76);
    line(1267, 48, 1267, 76);
    stroke(200, 200, 200);
    line(420, 48, 1267, 48);
    line(420, 48, 420, 76);
    line(632, 48, 632, 76);
    line(844, 48, 844, 76);
    line(1055, 48, 1055, 76);

    strokeWeight(1);
  }

//  ===== Display Pause Lamp =======

  public void drawPauseLamp()
  {
    stroke(0, 0, 0);  //  sets edge colour
    fill(255, 10, 10);
    rect(1301, 767, 11, 20);  //  Measured
  }

//  ===== Display Lamps =======

  public void drawTraceLamps()
  {
    stroke(0, 0, 0);  //  line edge colour
    fill(220, 220, 220);
    if (!G_Plot0)
    {
      rect(1301, 139, 37, 13);  //  Black trace - Measured
    }
    if (!G_Plot1)
    {
      rect(1301, 194, 37, 13);  //  Red trace - Measured
    }
    if (!G_Plot2)
    {
      rect(1301, 250, 37, 13);  //  Blue trace - Measured
    }
    if (!G_Plot3)
    {
      rect(1301, 305, 37, 13);  //  Green trace - Measured
    }
  }

//===================== Screen position of Four possible Labels ========================

  public void getGraphTitlePos()
  {
    GTCX0 = 424;  //  Black, Measured
    GTCX1 = 636;  //  Red, Measured
    GTCX2 = 848;  //  Blue, Measured
    GTCX3 = 1059;  //  Green, Measured
  }

//===================== Auto Axis ============================

  public void GraphAuto()
  {
    // Leaving auto keeps the current auto range as the manual range, unless the range was already
    // adjusted. SHIFT-click discards the adjustment and takes the auto range again.
    if (G_Auto)
    {
      G_Auto = false;
      if (keySHIFT)
      {
        GAdj = false;  //  HOME restore
      }
      if (!GAdj)
      {
        G_Scale = GMax- GMin;
        G_ScaleMax = GMax;
        G_ScaleMin = GMin;
      }
      GAdj = true;
    }
    else
    {
      G_Auto = true;
      GraphMinMax();
    }
    G_Draw = true;
  }

//===================== Find Data limits ===================

  public void GraphMinMax()
  {
//  ===== Find MaxMin for all traces =======

    if (G_Auto)
    {
      // At the widest zoom (520), auto-scale covers the whole buffer rather than a visible window
      // that may be offset.
      if (GraphWidth == GraphDepth)
      {
        if (GraphRange < GraphDepth)
        {
          GMax0 = GraphVal0[0];
          GMin0 = GraphVal0[0];
          GMax1 = GraphVal1[0];
          GMin1 = GraphVal1[0];
          GMax2 = GraphVal2[0];
          GMin2 = GraphVal2[0];
          GMax3 = GraphVal3[0];
          GMin3 = GraphVal3[0];
          if (GraphRange > 1)
          {
            for (int zG_Pp = 1; zG_Pp < GraphRange; zG_Pp++)
            {
              GMax0 = max(GMax0, GraphVal0[zG_Pp]);
              GMin0 = min(GMin0, GraphVal0[zG_Pp]);
              GMax1 = max(GMax1, GraphVal1[zG_Pp]);
              GMin1 = min(GMin1, GraphVal1[zG_Pp]);
              GMax2 = max(GMax2, GraphVal2[zG_Pp]);
              GMin2 = min(GMin2, GraphVal2[zG_Pp]);
              GMax3 = max(GMax3, GraphVal3[zG_Pp]);
              GMin3 = min(GMin3, GraphVal3[zG_Pp]);
            }
          }
        }
        else
        {
          // Once full, the whole array is scanned. Traces beyond NumTraces keep their last
          // min/max, which are not used below.
          GMax0 = max(GraphVal0);  //  use all 520 values
          GMin0 = min(GraphVal0);
          if (NumTraces > 1)
          {
            GMax1 = max(GraphVal1);  //  Red graph
            GMin1 = min(GraphVal1);
          }
          if (NumTraces > 2)
          {
            GMax2 = max(GraphVal2);  //  Blue graph
            GMin2 = min(GraphVal2);
          }
          if (NumTraces > 3)
          {
            GMax3 = max(GraphVal3);  //  Green graph
            GMin3 = min(GraphVal3);
          }
        }
      }
      else
      {
        if (GraphRange >= GraphWidth)
        {
          // Narrower zooms scale to only the visible window, including the paused offset, with the
          // same start index as drawGraph.
          int zG_Ps = GraphPnt - GraphWidth + 1 + G_PxOff;
          if (zG_Ps > GraphDepth-1)
          {
            zG_Ps -= GraphDepth;
          }
          else if (zG_Ps < 0)
          {
            zG_Ps += GraphDepth;
          }
          GMax0 = GraphVal0[zG_Ps];
          GMin0 = GraphVal0[zG_Ps];
          GMax1 = GraphVal1[zG_Ps];
          GMin1 = GraphVal1[zG_Ps];
          GMax2 = GraphVal2[zG_Ps];
          GMin2 = GraphVal2[zG_Ps];
          GMax3 = GraphVal3[zG_Ps];
          GMin3 = GraphVal3[zG_Ps];
          for (int zG_Pp = 1; zG_Pp < GraphWidth; zG_Pp++)
          {
            GMax0 = max(GMax0, GraphVal0[zG_Ps]);
            GMin0 = min(GMin0, GraphVal0[zG_Ps]);
            GMax1 = max(GMax1, GraphVal1[zG_Ps]);
            GMin1 = min(GMin1, GraphVal1[zG_Ps]);
            GMax2 = max(GMax2, GraphVal2[zG_Ps]);
            GMin2 = min(GMin2, GraphVal2[zG_Ps]);
            GMax3 = max(GMax3, GraphVal3[zG_Ps]);
            GMin3 = min(GMin3, GraphVal3[zG_Ps]);
            zG_Ps++;
            if (zG_Ps >= GraphDepth)
            {
              zG_Ps = 0;
            }
          }
        }
        else  //  less than graph width
        {
          GMax0 = GraphVal0[0];
          GMin0 = GraphVal0[0];
          GMax1 = GraphVal1[0];
          GMin1 = GraphVal1[0];
          GMax2 = GraphVal2[0];
          GMin2 = GraphVal2[0];
          GMax3 = GraphVal3[0];
          GMin3 = GraphVal3[0];
          if (GraphRange > 1)
          {
            for (int zG_Pp = 1; zG_Pp < GraphRange; zG_Pp++)
            {
              GMax0 = max(GMax0, GraphVal0[zG_Pp]);
              GMin0 = min(GMin0, GraphVal0[zG_Pp]);
              GMax1 = max(GMax1, GraphVal1[zG_Pp]);
              GMin1 = min(GMin1, GraphVal1[zG_Pp]);
              GMax2 = max(GMax2, GraphVal2[zG_Pp]);
              GMin2 = min(GMin2, GraphVal2[zG_Pp]);
              GMax3 = max(GMax3, GraphVal3[zG_Pp]);
              GMin3 = min(GMin3, GraphVal3[zG_Pp]);
            }
          }
        }
      }

//  ===== Find Min max =======

      if (NumTraces == 1)
      {
        GMax = GMax0;
        GMin = GMin0;
      }
      if (NumTraces >= 2)
      {
        GMax = max(GMax0, GMax1);  //  look for  Max across trace 0 & 1
        GMin = min(GMin0, GMin1);
      }
      if (NumTraces >= 3)
      {
        GMax = max(GMax, GMax2);  //  include trace 2
        GMin = min(GMin, GMin2);
      }
      if (NumTraces == 4)
      {
        GMax = max(GMax, GMax3);  //  include trace 3
        GMin = min(GMin, GMin3);
      }

      // A flat signal would give a zero span. Zero becomes ±0.1, any other value gets a 0.1 higher
      // top.
      if (GMax == GMin)
      {
        if (GMin == 0)
        {
          GMin = -0.1f;
          GMax = 0.1f;
        }
        else
        {
          GMax = GMax + 0.1f;
        }
      }
    }
    else if (!GAdj)
    {
      // Manual with no adjustment: symmetric ±G_Scale around zero.
      GMax = G_Scale;
      GMin = -G_Scale;
    }
    else
    {
      GMax = G_ScaleMax;  //  shift range up/down
      GMin = G_ScaleMin;
    }

//  ===== Determine which traces to plot ========

    if (NumTraces < 2)
    {
      G_Plot1 = false;
    }
    if (NumTraces < 3)
    {
      G_Plot2 = false;
    }
    if (NumTraces < 4)
    {
      G_Plot3 = false;
    }
  }

//===================== Graph Zoom ====================

//  ===== Zoom in - halves range around mid-point =======

  public void GraphMinus()
  {
    if (G_Auto)
    {
      G_Auto = false;
      G_Scale = GMax- GMin;
      G_ScaleMax = GMax;
      G_ScaleMin = GMin;
      GAdj = true;
    }
    else
    {
      // The first zoom after an adjustment takes G_Scale from the larger limit. It is overwritten
      // just below, since zooming keeps the current mid-point.
      if (GAdj)
      {
        G_Scale = max(abs(GMin), abs(GMax));
        GAdj = false;
      }
      // Halves the span around the centre. E.g. -2..6 (mid 2) becomes 0..4.
      float zG_Mid = (GMax-GMin)/2 + GMin;
      G_Scale = (GMax - zG_Mid) * 0.5f;
      GMax = G_Scale + zG_Mid;  //  both extremes at once, symmetric around mid-point
      GMin = zG_Mid - G_Scale;
      G_ScaleMax = GMax;
      G_ScaleMin = GMin;
      GAdj = true;
    }
    G_Draw = true;
  }

//  ===== Zoom out - doubles range around mid-point =======

  public void GraphPlus()
  {
    if (G_Auto)
    {
      G_Auto = false;
      G_Scale = GMax- GMin;
      G_ScaleMax = GMax;
      G_ScaleMin = GMin;
      GAdj = true;
    }
    else
    {
      if (GAdj)
      {
        G_Scale = max(abs(GMin), abs(GMax));  //  get current equal range
        GAdj = false;
      }
      float zG_Mid = (GMax-GMin)/2 + GMin;
      // Doubles the span around the centre. E.g. 0..4 (mid 2) becomes -2..6.
      G_Scale = (GMax-zG_Mid) * 2;
      GMax = G_Scale + zG_Mid;  //  both extremes at once, symmetric around mid-point
      GMin = zG_Mid - G_Scale;
      G_ScaleMax = GMax;
      G_ScaleMin = GMin;
      GAdj = true;
    }
    G_Draw = true;
  }

//===================== Initialise all variables at top of Graph Mode routine ====================

  public void InitGraphDraw()
  {
    clearArrays();
    GraphPnt = 0;  //  pointer to top of data array
    GraphRange = 0;
    G_Pause = false;
    G_Draw = false;
    G_First = true;
    G_Plot0 = false;
    G_Plot1 = false;
    G_Plot2 = false;
    G_Plot3 = false;
    GraphSkip = true;
  }

//===================== Manual Range Adjust ====================

  public void maxAdjust()
  {
    if (G_Auto)
    {
      return;
    }

    // The step is 1/20 of the span. Under 0.01 it becomes 0, which stops the range from shrinking
    // to nothing.
    float zGinc = (GMax - GMin) / 20;
    if (zGinc < 0.010f)
    {
      zGinc = 0;
    }

    if (mB == LEFT)
    {
      GMax = GMax + zGinc;
    }
    else if (mB == RIGHT)
    {
      GMax = GMax - zGinc;
    }

    // Keeps Max above Min. With a zero step the limits can still become equal, which drawGraph
    // then widens.
    if (GMax <= GMin)
    {
      GMax = GMin + zGinc;
    }

    // Beyond ±100 the limit is cut to a whole number.
    if (GMax > 100.00f)
    {
      GMax = PApplet.parseInt(GMax);
    }
    else if (GMax < -100.00f)
    {
      GMax = PApplet.parseInt(GMax);
    }
    G_ScaleMax = GMax;
    G_Scale = GMax - GMin;
    GAdj = true;
    G_Draw = true;
    // Sets a longer first delay (20 ticks, about 400 ms). RepeatTask tells mouseRepeat which
    // adjustment to repeat.
    Repeat = 20;  //  delay before auto-repeat
    RepeatTask = 1;
  }

  public void midAdjust()
  {
    if (G_Auto)
    {
      return;
    }

    // Shifts both limits by 1/20 of the span, keeping the span.
    float zMid2 = (GMax - GMin) / 2;
    float zGMid = GMin + zMid2;  //  Mid-point
    float zGinc = (GMax - GMin) / 20;
    if (zGinc < 0.010f)
    {
      zGinc = 0;
    }

    if (mB == LEFT)
    {
      zGMid = zGMid + zGinc;
    }
    else if (mB == RIGHT)
    {
      zGMid = zGMid - zGinc;
    }
    GMax = zGMid + zMid2;
    GMin = zGMid - zMid2;
    G_ScaleMax = GMax;
    G_ScaleMin = GMin;
    G_Scale = GMax - GMin;
    GAdj = true;
    G_Draw = true;
    Repeat = 20;  //  delay before auto-repeat
    RepeatTask = 3;
  }

  public void minAdjust()
  {
    if (G_Auto)
    {
      return;
    }

    float zGinc = (GMax - GMin) / 20;
    if (zGinc < 0.010f)
    {
      zGinc = 0;
    }

    if (mB == LEFT)
    {
      GMin = GMin + zGinc;
    }
    else if (mB == RIGHT)
    {
      GMin = GMin - zGinc;
    }

    if (GMin >= GMax)
    {
      GMin = GMax - zGinc;
    }

    if (GMin > 100.00f)
    {
      GMin = PApplet.parseInt(GMin);
    }
    else if (GMin < -100.00f) //  settle integer value
    {
      GMin = PApplet.parseInt(GMin);
    }
    G_ScaleMin = GMin;
    G_Scale = GMax - GMin;
    GAdj = true;
    G_Draw = true;
    Repeat = 20;  //  delay before auto-repeat
    RepeatTask = 2;
  }

//===================== Set GPnn paging ====================

  public void SetGPnn()
  {
    // Pages wrap around 0..GPnnMax both ways. The restart countdown sends the new page request
    // three frames later.
    if (mB == LEFT)
    {
      GPnn++;
      if (GPnn > GPnnMax)
      {
        GPnn = 0;
      }
    }
    else
    {
      GPnn--;
      if (GPnn < 0)
      {
        GPnn = GPnnMax;
      }
    }
    G_ReqCnt = 9;
  }

//===================== Graph Width ====================

//  ===== Cycles number of points shown: 65, 130, 260, 520 =======

  public void SetGraphWidth()
  {
    if (mB == LEFT)
    {
      switch (GraphWidth)
      {
      case 65:
        GraphWidth = 130;  //  8 pixels per data point
        G_PxInc = 8;  //  PIXEL
        break;
      case 130:
        GraphWidth = 260;  //  4 pixels per data point
        G_PxInc = 4;  //  PIXEL
        break;
      case 260:
        GraphWidth = 520;  //  2 pixels per data point
        G_PxInc = 2;  //  PIXEL
        break;
      }
    }
    else
    {
      switch (GraphWidth)
      {
      case 130:
        GraphWidth = 65;  //  16 pixels per data point
        G_PxInc = 16;  //  PIXEL
        break;
      case 260:
        GraphWidth = 130;  //  8 pixels per data point
        G_PxInc = 8;  //  Pixels
        break;
      case 520:
        GraphWidth = 260;  //  4 pixels per data point
        G_PxInc = 4;  //  PIXEL
        break;
      }
    }

    if (G_Pause)
    {
      G_Draw = true;
    }
    else
    {
      G_ON = true;
      G_Pause = false;
      G_Draw = true;  //  update display
    }
  }

//  ===== Reset Graphics and Arrays =======

  public void clearArrays()
  {
    for (int zP = 0; zP < GraphDepth; zP++)
    {
      GraphVal0[zP] = 0.0f;
      GraphVal1[zP] = 0.0f;
      GraphVal2[zP] = 0.0f;
      GraphVal3[zP] = 0.0f;
    }
  }

//  ===== Reset and Disable all Arduino Commands =======

  public void clearCmdArray()
  {
    for (int zP = 0; zP < CmdDepth; zP++)
    {
      Cmd_A$[zP] = "";  //  null Display strings
      Cmd_B$[zP] = "";
    }
    CmdNum_A = 0;  //  reset store pointers for command feedback
    CmdNum_B = 0;
  }

//===================== Close COM Port ====================

  public void closeCOMPort()
  {
    if (comFlag > 0)
    {
      // Clear and stop close the port. The flags are reset so the draw loop and usbPortWrite stop
      // using it.
      usbPort.clear();  //  clear serial buffer
      usbPort.stop();  //  stop serial comms
      data = "";
      msgRx = "";
      comFlag = 0;
      msgCOM = "----";
      Link = false;
      drawFlag = 1;
      msgTx = "COM Closed";
      println(msgTx);
    }

    loadHomeScrn();
  }

//===================== Exit PC comms gracefully ====================

  @Override
  public void exit()
  {
    // "XX." is queued behind anything still waiting and the buffer is sent out at once, since no
    // transmit pass runs again and the port is disposed on exit.
    usbPortWrite("XX.");  //  notify Arduino of exit
    while (usbBuff.length() > 0)
    {
      usbPortOp();
    }
    delay(20);
    super.exit();
  }

//===================== Extract Values from display string (1) ==========

  public void Extract1Int(String zCmd$)
  {
    // Only the last character is removed, on the assumption that ")" ends the string.
    CmdIdx = zCmd$.indexOf(")");
    if (CmdIdx > 0)
    {
      zCmd$ = zCmd$.substring(0, zCmd$.length()-1);  // remove bracket
    }

// parse Cmd$ for 1 integer

    Var0 = PApplet.parseInt(zCmd$);
  }

//===================== Extract Values from display string (3) ====================

  public void Extract3Int(String zCmd$)
  {
    // OK is false until all fields are found. Var0..Var2 may already hold new values when a later
    // comma is missing.
    OK = false;
    CmdIdx = zCmd$.indexOf(")");
    if (CmdIdx > 0)
    {
      zCmd$ = zCmd$.substring(0, zCmd$.length()-1);  // remove bracket
    }
    CmdIdx = zCmd$.indexOf(",");
    if (CmdIdx < 0)
    {
      return;
    }
    else
    {
      Var0 = PApplet.parseInt(zCmd$.substring(0, CmdIdx));
      zCmd$ = zCmd$.substring(CmdIdx+1);
      CmdIdx = zCmd$.indexOf(",");
      if (CmdIdx < 0)
      {
        return;
      }
      else
      {
        Var1 = PApplet.parseInt(zCmd$.substring(0, CmdIdx));
        zCmd$ = zCmd$.substring(CmdIdx+1);
        Var2 = PApplet.parseInt(zCmd$);
      }
    }
    OK = true;
  }

//===================== Extract Values from display string (4) ====================

  public void Extract4Int(String zCmd$)
  {
    OK = false;
    CmdIdx = zCmd$.indexOf(")");
    if (CmdIdx > 0)
    {
      zCmd$ = zCmd$.substring(0, zCmd$.length()-1);  // remove bracket
    }
    CmdIdx = zCmd$.indexOf(",");
    if (CmdIdx < 0)
    {
      return;
    }
    else
    {
      Var0 = PApplet.parseInt(zCmd$.substring(0, CmdIdx));
      zCmd$ = zCmd$.substring(CmdIdx+1);
      CmdIdx = zCmd$.indexOf(",");
      if (CmdIdx < 0)
      {
        return;
      }
      else
      {
        Var1 = PApplet.parseInt(zCmd$.substring(0, CmdIdx));
        zCmd$ = zCmd$.substring(CmdIdx+1);

        CmdIdx = zCmd$.indexOf(",");
        if (CmdIdx < 0)
        {
          return;
        }
        else
        {
          Var2 = PApplet.parseInt(zCmd$.substring(0, CmdIdx));
          zCmd$ = zCmd$.substring(CmdIdx+1);
          Var3 = PApplet.parseInt(zCmd$);
        }
      }
    }
    OK = true;
  }

//===================== Extract Values from display string (2+string) ====================

  public void Extract2IntS(String zCmd$)
  {
    OK = false;
    CmdIdx = zCmd$.indexOf(")");
    if (CmdIdx > 0)
    {
      zCmd$ = zCmd$.substring(0, zCmd$.length()-1);  // remove bracket
    }
    CmdIdx = zCmd$.indexOf(",");
    if (CmdIdx < 0)
    {
      return;
    }
    else
    {
      Var0 = PApplet.parseInt(zCmd$.substring(0, CmdIdx));
      zCmd$ = zCmd$.substring(CmdIdx+1);
      CmdIdx = zCmd$.indexOf(",");
      if (CmdIdx < 0)
      {
        return;
      }
      else
      {
        Var1 = PApplet.parseInt(zCmd$.substring(0, CmdIdx));
        zCmd$ = zCmd$.substring(CmdIdx+1);
        // Text after the second comma is taken whole, so the string may itself contain commas.
        Txt$ = zCmd$;  //  user string
      }
    }
    OK = true;
  }

//===================== Select COM Port ====================

  public void getCOMPort()
  {
    if (comFlag > 0)
    {
      closeCOMPort();
      delay(100);
    }

    Link = false;
    msgTx = "Off";

    comListLength = Serial.list().length;  // number of ports
    if (comListLength > 0)
    {
      // Each call moves to the next port in the list, wrapping to 0. comPnt starts at 0, so the
      // first call tries port index 1 when several exist.
      comPnt++;  // move comPnt to next port location
      if (comPnt >= comListLength)
      {
        comPnt = 0;
      }
      comName = Serial.list()[comPnt];
      println(comName);
      try
      {
        // Fixed 115200 baud. bufferUntil(LF) makes serialEvent fire once per complete line.
        usbPort = new Serial(this, comName, 115200);
        usbPort.bufferUntil(LF);

        comFlag = 1;
        msgCOM = comName;
        Link = true;  //  only enabled on successful connnection
        msgTx = "USB Connected";
        println(msgTx);

        loadHomeScrn();  //  clean up display
      }
      catch (Exception e)
      {
        comFlag = 0;
        msgCOM = "-Error-";
      }
    }
    else
    {
      comFlag = 0;
      msgCOM = "- NA -";
    }

    drawFlag = 1;
  }

//===================== GRAPH PLOT Mouse Button Actions ========================

  public void GraphPressed()
  {
    if (!G_Auto)
    {
      // The max, mid and min labels on the left axis act as step buttons, but only in manual
      // scaling.
      if ((mX>=150) && (mX<=208))  //  Check region
      {
        if ((mY>=76) && (mY<=90))
        {
          maxAdjust();
          return;
        }
        else if ((mY>=445) && (mY<=460))
        {
          midAdjust();
          return;
        }
        else if ((mY >= 812) && (mY <= 830))
        {
          minAdjust();
          return;
        }
      }
    }

    if ((mY>=47) && (mY<=78))  //  trace selectors
    {
      // The title boxes request a source change for one trace. The second range overlaps the
      // first, but the first test wins.
      if ((mX>=420) && (mX<=630))
      {
        IncScpP0();
        return;
      }
      if ((mX>=431) && (mX<=843))
      {
        IncScpP1();
        return;
      }
      if ((mX>=844) && (mX<=1054))
      {
        IncScpP2();
        return;
      }
      if ((mX>=1055) && (mX<=1268))
      {
        IncScpP3();
        return;
      }
    }

    if ((mX>=1288) && (mX<=1351))  //  Check region
    {
      if ((mY>=80) && (mY<=114))  //  Data-Plot toggle
      {
        if (G_Mode == 0)
        {
          G_Mode = 1;
        }
        else
        {
          G_Mode = 0;
        }
        return;
      }
      else if ((mY>=130) && (mY<=186))  //  Black trace lamp on/off
      {
        G_Plot0 = !G_Plot0;  //  toggle trace 0
        G_Draw = true;  //  instruct update
        return;
      }
      else if ((mY>186) && (mY<=241))  //  Red trace lamp on/off
      {
        G_Plot1 = !G_Plot1;  //  toggle trace 1
        G_Draw = true;
        return;
      }
      else if ((mY>241) && (mY<=296))  //  Blue trace lamp on/off
      {
        G_Plot2 = !G_Plot2;  //  toggle trace 2
        G_Draw = true;
        return;
      }
      else if ((mY>296) && (mY<=353))  //  Green trace lamp on/off
      {
        G_Plot3 = !G_Plot3;  //  toggle trace 3
        G_Draw = true;
        return;
      }
      else if ((mY>=370) && (mY<=433))  //  Data Copy feature
      {
        copyGraphData();
        return;
      }
      else if ((mY>=447) && (mY<=511))  //  + button
      {
        GraphPlus();
        return;
      }
      else if ((mY>511) && (mY<=576))  //  -button
      {
        GraphMinus();
        return;
      }
      else if ((mY>576) && (mY<=639))   //  auto scaler button
      {
        GraphAuto();
        return;
      }
      else if ((mY>=666) && (mY<=692))   //  zoom button
      {
        SetGraphWidth();
        return;
      }
      else if ((mY>=719) && (mY<=746))  //  page (GPn.nn) change register
      {
        // A new page also resets the trace enables on the next sample.
        SetGPnn();
        G_First = true;
        return;
      }
      else if ((mY>=755) && (mY<=819))  //  pause button
      {
        G_Pause = !G_Pause;  //  toggles button state
        G_PxOff = 0;  //  resets any paused X-page data selection
        return;
      }
    }

    if ((mX>=1350) && (mX<=1381))  //  Check region
    {
      if ((mY>=130) && (mY<=353))  //  Enable-disable all traces
      {
        if (mB == LEFT)  //  LHC = select all
        {
          G_Plot0 = true;
          G_Plot1 = true;
          G_Plot2 = true;
          G_Plot3 = true;
          G_Draw = true;
          return;
        }
        else if (mB == RIGHT)  //  RHC = unselect all
        {
          G_Plot0 = false;
          G_Plot1 = false;
          G_Plot2 = false;
          G_Plot3 = false;
          G_Draw = true;
          return;
        }
      }
    }

//  ===== DT trigger button, adjacent to lamp =======

    if ((mX>=1394) && (mX<=1458))  //  Check region
    {
      if ((mY>=130) && (mY<=353))
      {
        if (mY < 186)
        {
          msgTx = "DT0.";
          usbPortWrite(msgTx);
          drawFlag = 1;
        }
        else if (mY < 242)
        {
          msgTx = "DT1.";
          usbPortWrite(msgTx);
          drawFlag = 1;
        }
        else if (mY < 297)
        {
          msgTx = "DT2.";
          usbPortWrite(msgTx);
          drawFlag = 1;
        }
        else
        {
          msgTx = "DT3.";
          usbPortWrite(msgTx);
          drawFlag = 1;
        }
      }
    }

//  ===== clear graph data, restart if not paused =======

    if ((mX >= 1361) && (mX <= 1425))
    {
      if ((mY >= 756) && (mY <= 819))  //  reset graph function
      {
        // Paused: only the buffers are zeroed. Running: a full restart with a new title, a ±1
        // range and the start-up countdown.
        if (G_Pause)
        {
          clearArrays();
        }
        else  //  full complete graph restart
        {
          Mode = -1;  // safely end current mode operation
          GraphTitle = "";
          clearArrays();
          GMax = 1;
          GMin = -1;
          G_ReqCnt = 9;
          G_Draw = true;
          Mode = 1;
        }
      }
    }

//  ===== GPtime adjust =======

    if ((mX >= 1190) && (mX <= 1260))
    {
      if ((mY >= 819) && (mY <= 848))
      {
        // Left click polls faster (down to 10 ms), right click polls slower (up to 52 ms).
        if (mB == LEFT)
        {
          if (GPtime > 10)
          {
            GPtime--;
          }
        }
        else if (mB == RIGHT)
        {
          if (GPtime < 52)
          {
            GPtime++;
          }
        }
      }
    }
  }

//===================== GRAPH PLOT Mouse Repeat Actions ========================

  public void GraphRepeat()
  {
    if (!G_Auto)
    {
      if ((mX>=42) && (mX<=92))  //  Check region
      {
        if ((mY>=14) && (mY<=62))
        {
          maxAdjust();
          return;
        }
        else if ((mY>=734) && (mY<=762))
        {
          minAdjust();
          return;
        }
      }
    }
  }

//===================== GRAPH Trace Source Selection 0-3 ========================

//  ===== Trace 0 selector =======

  public void IncScpP0()
  {
    // These commands go straight into the transmit buffer, bypassing usbPortWrite's port check.
    // They are dropped by the draw loop if no port is open. SHIFT sends a step of 5 instead of 1.
    usbBuff += "GS0.";  //  selects trace 0
    if (mB == LEFT)
    {
      if (!keySHIFT)
      {
        usbBuff += "GI1.";  //  select 1 step increase of trace #
      }
      else
      {
        usbBuff += "GI5.";  //  select 5 step increase of trace #
      }
    }
    else  //  RHC to down
    {
      if (!keySHIFT)
      {
        usbBuff += "GD1.";  //  select 1 step decrease of trace #
      }
      else
      {
        usbBuff += "GD5.";  //  select 5 step decrease of trace #
      }
    }
    G_ReqCnt = 9;
    G_First = true;
  }

//  ===== Trace 1 selector =======

  public void IncScpP1()
  {
    usbBuff += "GS1.";  //  selects trace 1
    if (mB == LEFT)
    {
      if (!keySHIFT)
      {
        usbBuff += "GI1.";  //  select 1 step increase of trace #
      }
      else
      {
        usbBuff += "GI5.";  //  select 5 step increase of trace #
      }
    }
    else  //  RHC to down
    {
      if (!keySHIFT)
      {
        usbBuff += "GD1.";  //  select 1 step decrease of trace #
      }
      else
      {
        usbBuff += "GD5.";  //  select 5 step decrease of trace #
      }
    }
    G_ReqCnt = 9;
    G_First = true;
  }

//  ===== Trace 2 selector =======

  public void IncScpP2()
  {
    usbBuff += "GS2.";  //  selects trace 2
    if (mB == LEFT)
    {
      if (!keySHIFT)
      {
        usbBuff += "GI1.";  //  select 1 step increase of trace #
      }
      else
      {
        usbBuff += "GI5.";  //  select 5 step increase of trace #
      }
    }
    else  //  RHC to down
    {
      if (!keySHIFT)
      {
        usbBuff += "GD1.";  //  select 1 step decrease of trace #
      }
      else
      {
        usbBuff += "GD5.";  //  select 5 step decrease of trace #
      }
    }
    G_ReqCnt = 9;
    G_First = true;
  }

//  ===== Trace 3 selector =======

  public void IncScpP3()
  {
    usbBuff += "GS3.";  //  selects trace 3
    if (mB == LEFT)
    {
      if (!keySHIFT)
      {
        usbBuff += "GI1.";  //  select 1 step increase of trace #
      }
      else
      {
        usbBuff += "GI5.";  //  select 5 step increase of trace #
      }
    }
    else  //  RHC to down
    {
      if (!keySHIFT)
      {
        usbBuff += "GD1.";  //  select 1 step decrease of trace #
      }
      else
      {
        usbBuff += "GD5.";  //  select 5 step decrease of trace #
      }
    }
    G_ReqCnt = 9;
    G_First = true;
  }

//===================== TextList Mouse Button Actions ========================

  public void ListPressed()
  {

//  ===== Clear text list button =======

    if ((mX >= 1392) && (mX <= 1476))
    {
      if ((mY >= 102) && (mY <= 143))
      {
        TextListClear();
      }

//  ===== Copy text list button =======

      if ((mY >= 760) && (mY <= 799))
      {
        TextListCopy();
      }
    }

//  ===== Mouse Slider =======

    if ((mX >= 1396) && (mX <= 1441))
    {
      if ((mY >= 148) && (mY <= 752))
      {
        // The 42 px arrow zones at the ends step by one line and start auto-repeat. A click
        // elsewhere on the track moves the thumb under the pointer.
        if (mY <= 190)  //  slide up, decrement pointer
        {
          RepeatTask = 1;
          ListSliderUp();
          Repeat = 11;
          return;
        }
        else if (mY >= 712)
        {
          RepeatTask = 2;
          ListSliderDwn();  //  increment pointer
          Repeat = 11;
          return;
        }
        else  //  single click in bar range
        {
          mXD = mX;  //  reference mouse down start
          mYD = mY;
          if (mYD < ListSlideY)
          {
            ListSlideY = mYD - ListSlideH/2;  //  centre bar on mouse
            if (ListSlideY < 190)
            {
              ListSlideY = 190;
            }
            ReadListSlider();  //  calculate new pointer
          }
          if (mYD > (ListSlideY+ListSlideH))
          {
            ListSlideY = mYD - ListSlideH/2;  //  centre bar on mouse
            if (ListSlideY > (711-ListSlideH))
            {
              ListSlideY = 711-ListSlideH;
            }
            ReadListSlider();  //  calculate new pointer
          }
        }

        // Records the thumb position when the button went down for mouseDragged's relative
        // movement.
        ListSlider = true;  //  selects for mouseDragged() condition
        ListSlideYD = ListSlideY;  //  reference mouse down slider position
      }
    }
  }

//===================== SLIDE TEXT LIST DOWNWARDS ====================

  public void ListSliderDwn()  //  increment pointer value
  {
    if (ListStart < ListPnt)
    {
      ListStart++;
      T_Draw = true;
    }
    Repeat = 5;
  }

//===================== SLIDE TEXT LIST UPWARDS ====================

  public void ListSliderUp()  //  decrement pointer
  {
    if (ListStart > 0)
    {
      ListStart--;
      T_Draw = true;
    }
    Repeat = 5;
  }

// ========================================================================================
// ============== Home Screen Set-up ==============
// ========================================================================================

  public void loadHomeScrn()
  {
    // Replaces array A with the splash screen and selects it. Mode is -1 while it is built, so
    // serial events are ignored.
    CmdNum_A = 0;
    Disp = false;
    Draw_From = 0;
    Draw_This = 0;
    Mode = -1;

    DispMon = true;
    G_ON = false;

//  =====  MONITOR+ =======

    Cmd_A$[CmdNum_A] = "SetLux(255)";
    CmdNum_A++;
    Cmd_A$[CmdNum_A] = "SetFnt(16)";
    CmdNum_A++;
    Cmd_A$[CmdNum_A] = "SetCol(1)";
    CmdNum_A++;
    Cmd_A$[CmdNum_A] = "SetAlg(2)";  //  centre
    CmdNum_A++;
    Cmd_A$[CmdNum_A] = "DrwStr(63,0,Monitor+)";
    CmdNum_A++;

//  =====  VERSION =======

    Cmd_A$[CmdNum_A] = "SetFnt(6)";
    CmdNum_A++;
    Cmd_A$[CmdNum_A] = "DrwStr(63,19,"+Version$+")";
    CmdNum_A++;
    Cmd_A$[CmdNum_A] = "SetFnt(3)";
    CmdNum_A++;
    Cmd_A$[CmdNum_A] = "DrwStr(63,26,"+Released$+")";
    CmdNum_A++;

//  =====  USB LINKED =======

    Cmd_A$[CmdNum_A] = "SetFnt(6)";
    CmdNum_A++;

    if (comFlag == 0)
    {
      Cmd_A$[CmdNum_A] = "DrwStr(63,40,USB COM port is disconnected)";
      CmdNum_A++;
    }
    else
    {
      Cmd_A$[CmdNum_A] = "DrwStr(63,40,USB COM port is connected)";
      CmdNum_A++;
    }

    Mode = 0;
    Disp = true;  //  display primitive commands received in turn
    if (mON < 1)
    {
      drawFlag = 1;
    }
  }

//===================== Integer map ====================

  public int mapInt(int zX, int zin_min, int zin_max, int zout_min, int zout_max)
  {
    // Integer linear map. Division truncates toward zero. It divides by zero if zin_min equals
    // zin_max.
    return (zX - zin_min) * (zout_max - zout_min) / (zin_max - zin_min) + zout_min;
  }

//===================== Get Slider Pointer ====================

  public void ReadListSlider()
  {
    // Inverse of the thumb placement in drawList, clamped to 0..ListPnt.
    ListStart = (ListSlideY-190)*ListNum/(521-ListSlideH);
    if (ListStart < 0)
    {
      ListStart = 0;
    }
    else if (ListStart > ListPnt)
    {
      ListStart = ListPnt;
    }
    T_Draw = true;
  }

//===================== TextAlign Selector ====================

  public void setAlign(int zAl)
  {
    if (zAl == 3)
    {
      zAl = 2;  //  forced direct to centre
    }
    TextAlign = zAl;
  }

//===================== Brightness Set ====================

  public void setBrightness(int zB)
  {
    // Maps 0..255 to 32..255 so full black is never used. Pale and grey shades then scale over
    // narrow ranges, e.g. Bright 255 gives Bright_6=37 and Bright_3=74.
    Bright = mapInt(zB, 0, 255, 32, 255);
    Bright_3 = mapInt(Bright, 32, 255, 32, 74);  //  brightness/3
    Bright_6 = mapInt(Bright, 32, 255, 32, 37);  //  brightness to /6 (for darker)
  }

//===================== Set Up Screen Font ====================

  public void setFont(int zFs)
  {
    // Size n gives 11*n px to match the 11 px grid scale. Out-of-range values are clamped to 5..24.
    zFs = constrain(zFs, 5, 24);  //  ensure values in range 5-24
    switch(zFs)
    {
    case 5:  //  smallest text = 55 pixels
      FontSize = 55;
      break;
    case 6:
      FontSize = 66;  //  pixels
      break;
    case 7:
      FontSize = 77;  //  pixels
      break;
    case 8:
      FontSize = 88;  //  pixels
      break;
    case 9:
      FontSize = 99;  //  pixels
      break;
    case 10:
      FontSize = 110;  //  pixels
      break;
    case 11:
      FontSize = 121;  //  pixels
      break;
    case 12:
      FontSize = 132;  //  pixels
      break;
    case 13:
      FontSize = 143;  //  pixels
      break;
    case 14:
      FontSize = 154;  //  pixels
      break;
    case 15:
      FontSize = 165;  //  pixels
      break;
    case 16:
      FontSize = 176;  //  pixels
      break;
    case 17:
      FontSize = 187;  //  pixels
      break;
    case 18:
      FontSize = 198;  //  pixels
      break;
    case 19:
      FontSize = 209;  //  pixels
      break;
    case 20:
      FontSize = 220;  //  pixels
      break;
    case 21:
      FontSize = 231;  //  pixels
      break;
    case 22:
      FontSize = 242;  //  pixels
      break;
    case 23:
      FontSize = 253;  //  pixels
      break;
    case 24:
      FontSize = 264;  //  pixels
      break;
    }

    // The baseline correction scales with font size from -14 at 55 px to -73 at 264 px.
    Yoff = PApplet.parseInt(map(FontSize, 55, 264, -14, -73));  //  text Y-offset mapped to font size
    textSize(FontSize);  // choose program size display font
  }

//===================== Tidy-up and return from Text List Mode====================

  public void TextListClear()
  {
    // Forgets the list (entries are not cleared) and returns to monitor mode with a redraw.
    ListPnt = -1;
    Mode = -1;
    TxAuto = 25;
    CmdNum = 0;
    Disp = false;
    drawFlag = 1;
    Mode = 0;
  }

//===================== Save List data to clipboard ====================

//  ===== Mouse Copy Text List =======

  public void TextListCopy()
  {
    if (ListNum == 0)
    {
      return;  //  empty
    }

    cursor(WAIT);
    CopyData = "";
    // Lines are joined with CRLF. The string is rebuilt line by line, which slows down as the list
    // nears 5000 lines.
    for (int zL = 0; zL <= ListPnt; zL++)
    {
      CopyData += List$[zL]+CR;
    }

    GClip.copy(CopyData);  //  copy to clipboard
    cursor(HAND);
    CopyData = "";
  }

//===================== upload data to USB =====================

//  ===== send usbBuff out of port =======

  public void usbPortOp()
  {
    usbLen = usbBuff.length();
    if (usbLen < 1)
    {
      return;
    }

    // Sends at most WiFiPW (64) characters per pass. E.g. 150 queued characters go as 64, 64 and
    // 22 over three passes.
    if (usbLen <= WiFiPW)   //  write'n'ship it
    {
      usbPort.write(usbBuff);
      usbBuff = "";
      usbLen = 0;
    }
    else  //  pick-off first WiFiPW characters
    {
      usbPort.write(usbBuff.substring(0, WiFiPW));
      usbBuff = usbBuff.substring(WiFiPW, usbBuff.length());
      usbLen = usbBuff.length();
    }
  }

//  ===== queue data for sending =======

  public void usbPortWrite(String zmsg)
  {
    // With no port, queued and new data are both dropped.
    if (comFlag > 0)
    {
      usbBuff += zmsg;
    }
    else
    {
      usbBuff = "";
    }
  }

// ========================================================================================
// ========================= Status Message Procedures =========================
// ========================================================================================

  public void Help_Message()
  {
    // A help text received from the device is held for HelpOff redraws, and mouse hover does not
    // replace it meanwhile.
    if (HelpOff > 0)
    {
      return;
    }
    if (mDwn > 0)
    {
      return;
    }

    // "-" is the default when the pointer is over no hotspot. Later checks overwrite earlier ones.
    Help$ = "-";

//  ===== Graph Mode - help messages =======

    if (Mode == 1)
    {
      if ((mX>=1428) && (mX<=1534) && (mY>=20) && (mY<=62))
      {
        Help$ = "Switch to Display Monitor mode";
      }

      if ((mX >= 150) && (mX <= 208))
      {
        if (!G_Auto)  //  don't offer adjustments to scope if under auto control
        {
          if ((mY >= 76) && (mY <= 90))
          {
            Help$ = "Click L/R to adjust Max limit";
          }
          if ((mY >= 445) && (mY <= 460))
          {
            Help$ = "Click L/R to adjust mid-point";
          }
          if ((mY >= 812) && (mY <= 830))
          {
            Help$ = "Click L/R to adjust Min limit";
          }
        }
        else
        {
          if ((mY >= 76) && (mY <= 90))
          {
            Help$ = "Auto Max limit";
          }
          if ((mY >= 445) && (mY <= 460))
          {
            Help$ = "Auto Mid-point";
          }
          if ((mY >= 812) && (mY <= 830))
          {
            Help$ = "Auto Min limit";
          }
        }
      }

      if (GPnn == 0)
      {
        if ((mX >= 420) && (mX <= 1268) && (mY >= 47) && (mY <= 78))
        {
          Help$ = "Click left/right to select trace source";
        }
      }

      if ((mX >= 1287) && (mX <= 1350))
      {
        if ((mY >= 80) && (mY <= 115))
        {
          Help$ = "Toggle Data/Plot modes";
        }
        else if ((mY >= 131) && (mY <= 185))
        {
          Help$ = "Toggle Black trace ON/OFF";
        }
        else if ((mY > 185) && (mY <= 241))
        {
          Help$ = "Toggle Red trace ON/OFF";
        }
        else if ((mY > 241) && (mY <= 295))
        {
          Help$ = "Toggle Blue trace ON/OFF";
        }
        else if ((mY > 295) && (mY <= 352))
        {
          Help$ = "Toggle Green trace ON/OFF";
        }
        else if ((mY >= 369) && (mY <= 433))
        {
          Help$ = "Copy data to clipboard";
        }
        else if ((mY >= 447) && (mY <= 512))
        {
          Help$ = "Increase trace manual range";
        }
        else if ((mY > 512) && (mY <= 575))
        {
          Help$ = "Decrease trace manual range";
        }
        else if ((mY > 575) && (mY <= 639))
        {
          Help$ = "Set trace scaling to automatic";
        }
        else if ((mY >= 666) && (mY <= 692))
        {
          Help$ = "Click left/right to change points range";
        }
        else if ((mY >= 719) && (mY <= 746))
        {
          Help$ = "Click left/right to change requested data";
        }
        else if ((mY >= 755) && (mY <= 820))
        {
          Help$ = "Toggle Pause/Play modes";
        }
      }
      else if ((mY >= 130) && (mY <= 352))
      {
        if ((mX >= 1351) && (mX <= 1382))
        {
          Help$ = "Toggle All Traces ON/OFF - Click L/R";
        }
        else if ((mX >= 1395) && (mX <= 1458))
        {
          if (mY < 186)
          {
            Help$ = "Send trigger DT0 command";
          }
          else if (mY < 242)
          {
            Help$ = "Send trigger DT1 command";
          }
          else if (mY < 297)
          {
            Help$ = "Send trigger DT2 command";
          }
          else
          {
            Help$ = "Send trigger DT3 command";
          }
        }
      }
      else if ((mY >= 756) && (mY <= 820))
      {
        if ((mX >= 1362) && (mX <= 1424))
        {
          Help$ = "Clear all scope data - WARNING";
        }
      }
      else if ((mY >= 819) && (mY <= 848) && (mX >= 1190) && (mX <= 1260))
      {
        Help$ = "Frames per second, for GPtime = "+str(GPtime);
      }
    }

//  ===== Text List Mode =======

    if (Mode == 2)
    {
      if ((mX >= 1392) && (mX <= 1476))
      {
        if ((mY >= 102) && (mY <= 143))
        {
          Help$ = "Clear contents of text list";
        }
        if ((mY >= 760) && (mY <= 799))
        {
          Help$ = "Copy list to Windows clipboard";
        }
      }

      if ((mX >= 130) && (mX <= 1390) && (mY >= 148) && (mY <= 752))
      {
        Help$ = "Text list region";
      }
    }

//  ===== Mode Switching =======

    if ((mX >= 1428) && (mX <= 1534) && (mY >= 20) && (mY <= 62))
    {
      if (Mode == 0)
      {
        if (ListPnt < 0)
        {
          Help$ = "Switch to Oscilloscope mode";
        }
        else
        {
          Help$ = "Switch to Text List mode";
        }
      }
      else
      {
        Help$ = "Switch to Oscilloscope mode";
      }
    }

//  ===== Logo button =======

    if ((mX >= 20) && (mX <= 92) && (mY >= 846) && (mY <= 918))
    {
      Help$ = "Processing App:  https://processing.org/";
    }

//  ===== Lower-band help =======

    if ((mY >= 857) && (mY <= 905))
    {
      if ((mX >= 402) && (mX <= 982))
      {
        Help$ = "Released: "+Released$;
      }
      if ((mX >= 190) && (mX <= 328))  // COM port
      {
        if (comFlag < 1)
        {
          Help$ = "COM port disconnected";
        }
        else
        {
          Help$ = "USB COM port";
        }
      }
      if ((mX >= 1054) && (mX <= 1282))  //  Tx field
      {
        Help$ = "Tx field  -  click L/R to adjust fps";
      }
      if ((mX >= 1297) && (mX <= 1329))  //  Link button
      {
        Help$ = "Toggle ~";
      }
      if (Mode == 0)
      {
        if ((mX >= 1338) && (mX <= 1369))  //  Lock button
        {
          Help$ = "Toggle display lock";
          if (DispLock)
          {
            Help$ += " - Locked";
          }
          else
          {
            Help$ += " - Unlocked";
          }
        }
      }
      if ((mX >= 1382) && (mX <= 1546))  //  Author label
      {
        Help$ = "Author: Sample Author";
      }
    }

    // A redraw is requested only when the text changes, so mouse moves do not cause constant
    // redraws.
    if (!Help$.equals(HelpLast$))
    {
      if (Mode == 0)
      {
        Disp = true;
        drawFlag = 1;
      }
      else
      {
        G_Draw = true;
      }
    }

    HelpLast$ = Help$;
  }

  public void settings()
  {
    size(winW, winH);  // width, height
  }

//===================== Running Application from command line ====================

  static public void main(String[] passedArgs)
  {
    String[] appletArgs = new String[] { "Proc_MonitorPlus" };
    if (passedArgs != null) {
      PApplet.main(concat(appletArgs, passedArgs));
    } else {
      PApplet.main(appletArgs);
    }
  }
}
