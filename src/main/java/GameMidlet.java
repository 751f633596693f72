import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet{

    private PasswordScreen menuScreen=null;
    protected Display display=null;
    private MenuCanvas categoryScreen=null;
    private RecordEditForm listScreen=null;
    private ItemList itemList=null;
    private RecordEditScreen detailScreen=null;
    private SettingsScreen resultScreen=null;
    private HelpScreen helpScreen=null;
    private RecordListScreen settingsScreen=null;
    public static Image []iconsRight=new Image[6];
    public static Image []iconsWrong=new Image[6];
    public static Image rightsImage=null;
    private int tileSize=30;
    public static int destState=-1;
    public byte[] data=null;
    public static int STATE_SUCCESS=0;
    public static int STATE_FAILURE=0;
    
     public void startApp() {
        Image tilesW;
        Image tilesR;

        try{
          // An unreadable rights image leaves rightsImage null.
          rightsImage=Image.createImage("/rights.png");
        }catch(IOException e){};

       // slice each icon strip into square tiles
       try{
        tilesR=Image.createImage("/iko1.png");
       }catch(IOException e){tilesR=null;};
       for(int i=0;i<6;i++){
        // A blank image of this kind is mutable, which getGraphics requires.
        iconsRight[i]=Image.createImage(tileSize,tileSize);
        // Shifting the strip left by i tiles puts tile i at the origin. With tileSize 30, i=2
        // draws at x=-60, copying strip columns 60 to 89. The strip must therefore be at least six
        // tiles wide.
        iconsRight[i].getGraphics().drawImage(tilesR,-i*tileSize,0,Graphics.LEFT|Graphics.TOP);
       }

      try{
        tilesW=Image.createImage("/iko2.png");
       }catch(IOException e){tilesW=null;};
      for(int i=0;i<6;i++){
        iconsWrong[i]=Image.createImage(tileSize,tileSize);
        iconsWrong[i].getGraphics().drawImage(tilesW,-i*tileSize,0,Graphics.LEFT|Graphics.TOP);
       }

      // Drops the strips so only the sliced tiles stay referenced.
      tilesW=tilesR=null;


        showScreen(0);
    }

    /**
     * Every screen reference is dropped first, so only the screen shown next stays reachable. Id 4
     * and unknown ids clear the references but show nothing new.
     */
    public void showScreen(int id) {
        menuScreen=null;
        listScreen=null;
        categoryScreen=null;
        settingsScreen=null;
        resultScreen=null;
        helpScreen=null;
        switch(id) {
            case 0:
                menuScreen=new PasswordScreen(this);
                Display.getDisplay(this).setCurrent(menuScreen);
                break;
            case 1:
                categoryScreen = new MenuCanvas(this);
                Display.getDisplay(this).setCurrent(categoryScreen);
                break;
            case 2:
                listScreen=new RecordEditForm(this, itemList);
                Display.getDisplay(this).setCurrent(listScreen);
                break;
            case 3:
                settingsScreen=new RecordListScreen(this);
                Display.getDisplay(this).setCurrent(settingsScreen);
                break;
            case 5:
                resultScreen=new SettingsScreen(this);
                Display.getDisplay(this).setCurrent(resultScreen);
                break;
            case 6:
                helpScreen=new HelpScreen(this);
                Display.getDisplay(this).setCurrent(helpScreen);
                break;

        }
    }


    public void showScreenWithList(int id, ItemList il) {
        detailScreen=null;
        listScreen=null;
        helpScreen=null;
        switch(id) {
            // Ids 1 and 2 both open the edit form on the given list.
            case 1:
            case 2:
               listScreen=new RecordEditForm(this,il);
            Display.getDisplay(this).setCurrent(listScreen);

            break;
            case 3:
               // Shows the screen already held in settingsScreen rather than building a new one.
               Display.getDisplay(this).setCurrent(settingsScreen);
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
