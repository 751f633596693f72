/*
 * Starts the application by loading a rights image and cutting two icon strips into six square
 * tiles each. The tiles go into public static arrays that any class can read, and screen 0 is
 * shown once they are ready. Screens are picked by integer id. showScreen builds a fresh screen
 * for ids 0, 1, 2, 3, 5 and 6. showScreenWithList passes a given ItemList to the edit form for ids
 * 1 and 2, or to the detail screen for id 4.
 */
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet{

    private PasswordScreen passwordScreen=null;
    protected Display display=null;
    private MenuCanvas menuScreen=null;
    private RecordEditForm editForm=null;
    private ItemList itemList=null;
    private RecordEditScreen detailScreen=null;
    private SettingsScreen settingsScreen=null;
    private HelpScreen helpScreen=null;
    private RecordListScreen recordListScreen=null;
    public static Image []icons=new Image[6];
    public static Image []selectedIcons=new Image[6];
    public static Image rightsImage=null;
    /**
     * Side of each square tile in pixels; a strip needs at least 6 × 30 = 180 pixels of width to
     * fill all six tiles.
     */
    private int tileSize=30;
    public static int destState=-1;
    public byte[] data=null;
    public static int menuColumn=0;
    public static int menuRow=0;
    
     public void startApp() {
        Image tilesW;
        Image tilesR;

        try{
          rightsImage=Image.createImage("/rights.png");
        }catch(IOException e){};

       // slice each icon strip into square tiles
       try{
        tilesR=Image.createImage("/iko1.png");
       }catch(IOException e){tilesR=null;};
       for(int i=0;i<6;i++){
        icons[i]=Image.createImage(tileSize,tileSize);
        // Drawing the strip shifted left by i*tileSize puts column i at the tile's origin, e.g.
        // i=2 draws at x=-60 so strip pixels 60 to 89 fill the tile and the rest is clipped.
        icons[i].getGraphics().drawImage(tilesR,-i*tileSize,0,Graphics.LEFT|Graphics.TOP);
       }

      try{
        tilesW=Image.createImage("/iko2.png");
       }catch(IOException e){tilesW=null;};
      for(int i=0;i<6;i++){
        selectedIcons[i]=Image.createImage(tileSize,tileSize);
        selectedIcons[i].getGraphics().drawImage(tilesW,-i*tileSize,0,Graphics.LEFT|Graphics.TOP);
       }

      // Drops the strip images once their tiles are copied, so they can be garbage collected.
      tilesW=tilesR=null;


        showScreen(0);
    }

    /**
     * Nulls the screen fields first so only the newly built screen stays referenced; id 4 or an
     * unknown id clears them and leaves the display as it is.
     */
    public void showScreen(int id) {
        passwordScreen=null;
        editForm=null;
        menuScreen=null;
        recordListScreen=null;
        settingsScreen=null;
        helpScreen=null;
        switch(id) {
            case 0:
                passwordScreen=new PasswordScreen(this);
                Display.getDisplay(this).setCurrent(passwordScreen);
                break;
            case 1:
                menuScreen = new MenuCanvas(this);
                Display.getDisplay(this).setCurrent(menuScreen);
                break;
            case 2:
                editForm=new RecordEditForm(this, itemList);
                Display.getDisplay(this).setCurrent(editForm);
                break;
            case 3:
                recordListScreen=new RecordListScreen(this);
                Display.getDisplay(this).setCurrent(recordListScreen);
                break;
            case 5:
                settingsScreen=new SettingsScreen(this);
                Display.getDisplay(this).setCurrent(settingsScreen);
                break;
            case 6:
                helpScreen=new HelpScreen(this);
                Display.getDisplay(this).setCurrent(helpScreen);
                break;

        }
    }


    /**
     * Ids 1 and 2 both open the edit form on il and id 4 opens the detail screen on it; any other
     * id only clears the three fields.
     */
    public void showScreenWithList(int id, ItemList il) {
        detailScreen=null;
        editForm=null;
        helpScreen=null;
        switch(id) {
            case 1:
            case 2:
               editForm=new RecordEditForm(this,il);
            Display.getDisplay(this).setCurrent(editForm);

            break;
            case 3:
               // Shows the screen already held in recordListScreen rather than building a new one.
               Display.getDisplay(this).setCurrent(recordListScreen);
                break;
            case 4:
                detailScreen=new RecordEditScreen(this,il);
                Display.getDisplay(this).setCurrent(detailScreen);

                break;
        }

    }


    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }



}
