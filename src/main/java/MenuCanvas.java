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

  private volatile int pendingKey = 0;

  private final int iW = 30, startX = (width - (iW * 3)) / 4, startY = 10, cY = 110
      - font.getHeight() - 2, shiftX = startX,
  l = 7;

  private int currentRow = GameMidlet.menuColumn;
  private int currentColumn = GameMidlet.menuRow;

  private boolean started = false;

  public MenuCanvas(GameMidlet app) {
    super();
    midlet = app;
    animator = new Thread() {
      long mills = 0, t1 = 0;

      private final MenuCanvas herField = MenuCanvas.this;
      private final GameMidlet hisField = midlet;

      public void run() {

        while (herField.running) {

          mills = System.currentTimeMillis();
          try {
            // keeps a tick of about 160 ms
            Thread.sleep(Math.min(Math.max(160 - (mills - t1), 0L), 160L));
          } catch (InterruptedException e) {
          }
          t1 = System.currentTimeMillis();

          if (herField.pendingKey != 0) herField.applyAction();

          if (herField.pendingRefresh != 0) {
            herField.ready = true;
            herField.repaint();
            herField.serviceRepaints();
            if (herField.pendingRefresh != 255)
              herField.pendingRefresh = 0;
          }

        }
        herField.saveSelection();
        if (herField.currentRow == 2 && herField.currentColumn == 0) {
          GameMidlet.destState = 0;
          hisField.showScreen(3);
        }
        if (herField.currentRow == 1 && herField.currentColumn == 0) {
          GameMidlet.destState = 2;
          hisField.showScreen(3);
        }
        if (herField.currentRow == 0 && herField.currentColumn == 0) {
          GameMidlet.destState = 1;
          hisField.showScreen(3);
        }

        if (herField.currentRow == 0 && herField.currentColumn == 1) {
          GameMidlet.destState = 3;
          hisField.showScreen(3);
        }
        if (herField.currentRow == 1 && herField.currentColumn == 1) {
          hisField.showScreen(5);
        }
        if (herField.currentRow == 2 && herField.currentColumn == 1) {
          hisField.destroyApp(false);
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
      pendingRefresh = 207;

    }

    if ((pendingRefresh & 2) != 0) {
      g.setColor(255, 255, 255);
      g.fillRect(0, 0, width, height);

      int barTop = cY + font.getHeight();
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
        if (i == currentRow && j == currentColumn
            && !(!running && currentRow == 2 && currentColumn == 1)) {
          g.drawImage(GameMidlet.selectedIcons[i + j * 3], curX, curY,
              Graphics.LEFT | Graphics.TOP);
        } else {
          g.drawImage(GameMidlet.icons[i + j * 3], curX, curY,
              Graphics.LEFT | Graphics.TOP);
        }
      }
    g.setColor(0, 36, 170);
    g.fillRect(0, cY, width, font.getHeight());

    int id = currentRow + 3 * currentColumn;
    if (!running) id = 7;

    if (currentRow == 2 && currentColumn == 1 && !running) id = 6;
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
    switch (pendingKey) {
    case Canvas.RIGHT:
      currentRow = Math.min(2, ++currentRow);
      break;
    case Canvas.LEFT:
      currentRow = Math.max(0, --currentRow);
      break;
    case Canvas.UP:
      currentColumn = Math.max(0, --currentColumn);
      break;
    case Canvas.DOWN:
      currentColumn = Math.min(1, ++currentColumn);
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
    GameMidlet.menuColumn = currentRow;
    GameMidlet.menuRow = currentColumn;
  }

  public void showNotify() {
    pendingRefresh = 255;
  }

}
