/*
 * Runs a full-screen menu of six icons in three columns and two rows. A background thread wakes
 * about every 160 ms, applies the key stored by keyPressed, and repaints whenever pendingRefresh
 * is nonzero. FIRE ends that loop, after which the thread saves the selection to GameMidlet's
 * static fields and uses the chosen cell to pick the next screen or to exit. paint draws the
 * icons, a caption bar with the cell's name from WalletStrings.categoryNames, and a background
 * when bit 2 is set.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MenuCanvas extends FullCanvas {

  private GameMidlet midlet = null;

  private int width = getWidth(), height = getHeight();
  private Font font = Font.getDefaultFont();

  private boolean ready = true;

  // repaint flags: 1 = content, 2 = background; 255 = full redraw pending
  private int pendingRefresh = 15;

  private boolean running = true;

  public Thread animator = null;

  /**
   * Written by the event thread and read and cleared by the animator thread, hence volatile; while
   * nonzero, further key presses are dropped.
   */
  private volatile int pendingKey = 0;

  /**
   * startX splits the width into four equal gaps around three 30-pixel icons, and shiftX reuses
   * that gap; at width 128, startX is (128 - 90) / 4 = 9 and the columns sit at x 9, 48 and 87.
   */
  private final int iW = 30, startX = (width - (iW * 3)) / 4, startY = 10, cY = 110
      - font.getHeight() - 2, shiftX = startX,
  l = 7;

  /**
   * Restoring the saved cell makes a reopened menu start where the user last fired.
   */
  private int currentColumn = GameMidlet.menuColumn;
  private int currentRow = GameMidlet.menuRow;

  private boolean started = false;

  public MenuCanvas(GameMidlet app) {
    super();
    midlet = app;
    animator = new Thread() {
      long mills = 0, t1 = 0;

      public void run() {

        while (running) {

          mills = System.currentTimeMillis();
          try {
            // keeps a tick of about 160 ms
            Thread.sleep(Math.min(Math.max(160 - (mills - t1), 0L), 160L));
          } catch (InterruptedException e) {
          }
          t1 = System.currentTimeMillis();

          if (pendingKey != 0) applyAction();

          if (pendingRefresh != 0) {
            ready = true;
            repaint();
            serviceRepaints();
            // A value of 255 means a full redraw is still owed, so it is left for the next tick;
            // any other value is cleared once painted.
            if (pendingRefresh != 255)
              pendingRefresh = 0;
          }

        }
        // Top row: columns 0, 1, 2 set destState to 1, 2, 0 and open screen 3. Bottom row: column
        // 0 sets destState 3 and opens screen 3, column 1 opens screen 5, column 2 ends the
        // application.
        saveSelection();
        if (currentColumn == 2 && currentRow == 0) {
          GameMidlet.destState = 0;
          midlet.showScreen(3);
        }
        if (currentColumn == 1 && currentRow == 0) {
          GameMidlet.destState = 2;
          midlet.showScreen(3);
        }
        if (currentColumn == 0 && currentRow == 0) {
          GameMidlet.destState = 1;
          midlet.showScreen(3);
        }

        if (currentColumn == 0 && currentRow == 1) {
          GameMidlet.destState = 3;
          midlet.showScreen(3);
        }
        if (currentColumn == 1 && currentRow == 1) {
          midlet.showScreen(5);
        }
        if (currentColumn == 2 && currentRow == 1) {
          midlet.destroyApp(false);
        }
      }

    };
    started = true;
    animator.start();
  }

  public void paint(Graphics g) {
    if (!ready) {
      pendingRefresh = 255;
      return;
    }

    if (pendingRefresh == 255) {
      // 207 still has bits 1 and 2 set, so a full redraw paints both background and content, and
      // the animator thread clears the value afterwards.
      pendingRefresh = 207;

    }

    if ((pendingRefresh & 2) != 0) {
      g.setColor(255, 255, 255);
      g.fillRect(0, 0, width, height);

      int barTop = cY + font.getHeight();
      // The blue band runs from the bottom of the caption bar to the screen's bottom edge.
      int barHeight = height - (cY + font.getHeight());

      g.setColor(164, 189, 244);
      g.fillRect(0, barTop, width, barHeight);

      if (GameMidlet.rightsImage != null)
        g.drawImage(GameMidlet.rightsImage, width - 1, height
            - GameMidlet.rightsImage.getHeight() - 2, Graphics.RIGHT
            | Graphics.TOP);
    }

    for (int i = 0; i < 3; i++)
      for (int j = 0; j < 2; j++) {
        int curX = startX + i * (iW + shiftX);
        int curY = startY + j * (iW + 7);
        // Icon index is column plus three times row, so column 2, row 1 uses index 5; the exit
        // cell is drawn unselected once the loop has stopped.
        if (i == currentColumn && j == currentRow
            && !(!running && currentColumn == 2 && currentRow == 1)) {
          g.drawImage(GameMidlet.selectedIcons[i + j * 3], curX, curY,
              Graphics.LEFT | Graphics.TOP);
        } else {
          g.drawImage(GameMidlet.icons[i + j * 3], curX, curY,
              Graphics.LEFT | Graphics.TOP);
        }
      }
    g.setColor(0, 36, 170);
    g.fillRect(0, cY, width, font.getHeight());

    // While running, the caption is the cell's index 0 to 5; after FIRE it becomes 7, or 6 when
    // exiting from column 2, row 1.
    int id = currentColumn + 3 * currentRow;
    if (!running) id = 7;

    if (currentColumn == 2 && currentRow == 1 && !running) id = 6;
    g.setColor(255, 255, 255);
    g.drawString(WalletStrings.categoryNames[id], width / 2, cY + 1,
        Graphics.HCENTER | Graphics.TOP);

  }

  protected void keyPressed(int keyCode) {

    // the soft keys (-6, -7) act as fire
    if (pendingKey == 0) if (keyCode == -6 || keyCode == -7)
      pendingKey = Canvas.FIRE;
    else
      pendingKey = getGameAction(keyCode);

  }

  protected void onTick(int d) {
  }

  // applies the pending key to the selection
  protected void applyAction() {
    // The column is clamped to 0..2 and the row to 0..1, and bit 1 is set so the same tick
    // repaints the content.
    switch (pendingKey) {
    case Canvas.RIGHT:
      currentColumn = Math.min(2, ++currentColumn);
      break;
    case Canvas.LEFT:
      currentColumn = Math.max(0, --currentColumn);
      break;
    case Canvas.UP:
      currentRow = Math.max(0, --currentRow);
      break;
    case Canvas.DOWN:
      currentRow = Math.min(1, ++currentRow);
      break;
    case Canvas.FIRE:
      running = false;
      break;
    default:
    }

    pendingRefresh |= 1;
    pendingKey = 0;
  }

  private void saveSelection() {
    GameMidlet.menuColumn = currentColumn;
    GameMidlet.menuRow = currentRow;
  }

  public void showNotify() {
    // Forces a full redraw each time the canvas is shown again.
    pendingRefresh = 255;
  }

}
