/*
 * Fills game.levelMap from a text resource chosen by game.level. loadLevel first sets the map to
 * -1 if it exists. On boss levels it sets game.bossLevel and returns early. Otherwise it reads
 * /map/levelN.txt byte by byte, splits it into lines and writes one cell per line from fixed-width
 * numeric fields. The helper parsers turn a padded field back into its number by comparing it
 * against every padded candidate, and split breaks the text on a one-character separator.
 */
import java.io.IOException;
import java.io.InputStream;

// This class loads the level data
// for the game from a text file

public final class LevelLoader
{
  private GameScreen game;

  // Constructor
  public LevelLoader( GameScreen game )
  {
    this.game = game;
  }

  // Level verilerini yükler
  public final void loadLevel()
  {
      if (game.levelMap != null) {
          clearMap();
      }
    // Levels outside 1–20 keep file 1. Boss levels are skipped in the numbering, so level 7 loads
    // file 6 and level 19 loads file 16.
    int levelnum = 1; 
    StringBuffer bolumler= new StringBuffer(); 
    try{ 
     System.out.println("level: "+game.level);
    game.bossLevel=false;
    if( game.level == 1 ) 
        levelnum = 1;
    else if( game.level == 2 ) 
        levelnum = 2;
    else if( game.level == 3 ) 
        levelnum = 3;
    else if( game.level == 4 ) 
        levelnum = 4;
    else if( game.level == 5 || game.level==10 || game.level==15 || game.level==20)
    { 
         game.bossLevel=true;
         System.out.println("Patron geliyo");
         // Returns before any file is read, so the map stays as cleared above.
         return;
    }
    else if( game.level == 6 ) 
        levelnum = 5;
    else if( game.level == 7 ) 
        levelnum = 6;
    else if( game.level == 8 ) 
        levelnum = 7;
    else if( game.level == 9 ) 
        levelnum = 8;
        else if( game.level == 11 )
            levelnum = 9;
        else if( game.level == 12 )
            levelnum = 10;
        else if( game.level == 13 )
            levelnum = 11;
        else if( game.level == 14 )
            levelnum = 12;
        else if( game.level == 16 )
            levelnum = 13;
        else if( game.level == 17 )
            levelnum = 14;
        else if( game.level == 18 )
            levelnum = 15;
        else if( game.level == 19 )
            levelnum = 16;

        // From file 3 on, only a registered copy loads; isRegistered shows the trial warning
        // otherwise, and the game thread is cleared and nothing is loaded.
        if(levelnum>=3 && !game.midlet.m_Splash.registration.isRegistered())
        {
            game.thread=null;

           return;
        }
     
    System.out.println("/map/level"+levelnum+".txt");
    InputStream in = getClass().getResourceAsStream("/map/level"+levelnum+".txt"); 
    byte[] b = new byte[1]; 
    while(in.read(b) != -1) bolumler.append(new String(b)); 
    in.close();
    }catch(IOException e){System.out.println("Hata(Bolumler): "+e);} 
 
    String satirlar[] = split(bolumler.toString() ,"\n"); 
    // The first two lines are skipped. Each later line holds x at characters 1–3, y at 6–7, the
    // layer at 9–10 and the value at 13–15, so a line shorter than 16 characters makes substring
    // throw.
    for(int i = 2; i < satirlar.length ; i++){ 
        
    String hucre = satirlar[i]; 
    
        
    int x = parseThreeDigit(hucre.substring(1,4));
    int y = parseTwoDigit(hucre.substring(6,8));
    int katman = parseTwoDigit(hucre.substring(9,11));
    int value = parseThreeDigit(hucre.substring(13,16)); 
        
    // A line whose x field does not match a padded number ends loading, and any later lines are
    // ignored; only x is checked this way.
    if(x == -1)
    {
       return;
    }

    // Set the map grid value for the tile
    // to the value just loaded from the data file
    game.levelMap[x][y][katman]=value;   
    }
  }

    /**
     * Returns the i whose right-aligned two-character form equals text, e.g. " 7" gives 7 and "12"
     * gives 12. It returns -1 when nothing matches, such as for "7" without padding.
     */
    private static int parseTwoDigit(String text) {  
         for(int i=0;i<1000;i++) {  
               String temp=i>9?"":" ";temp+=i;  
               if(temp.equals(text)) return i; 
         } 
         return -1;  
    }


    /**
     * Same as parseTwoDigit with three-character forms: "  5" gives 5, " 42" gives 42 and "123"
     * gives 123.
     */
    private static int parseThreeDigit(String text) {  
         for(int i=0;i<1000;i++) {  
               String temp=i>99?"":i>9?" ":"  ";temp+=i;  
               if(temp.equals(text)) return i; 
         } 
         return -1;  
    }

    /**
     * Splits on the first character of separator, since the remainder resumes one past the match,
     * into at most 300 pieces. Text after the last separator becomes a final piece, while a
     * trailing separator adds no empty piece. The non-null entries are then copied into an array
     * of exactly their count.
     */
    private static final String[] split(String original,String separator) { 
        
    String[] array = new String[300]; 
    int i = 0 ; int k = 0; int length = original.length(); 
    while(i < length) { 
    int j= original.indexOf(separator); 
    if(j == -1){ 
    array[k] = original; 
    break; 
    }else{ 
    String temp = original.substring(i,original.indexOf(separator)); 
    original = original.substring(original.indexOf(separator)+1,original.length()); 
    length = original.length(); 
    array[k] = temp; 
    k++; 
    } 
    } 
    int numnonnulls = 0; 
    for(int a=0;a<array.length;a++) 
    { 
    if (array[a] != null) 
    { 
    numnonnulls++; 
    } 
    } 
    String[] nonnullarray = new String[numnonnulls]; 
    int b = 0; 
    for(int a=0;a<array.length;a++) 
    { 
    if (array[a] != null) 
    { 
    nonnullarray[b] = array[a]; 
    b++; 
    } 
    } 
    System.gc(); 
    return nonnullarray; 
    } 

  // Clears the map (-1 marks unused tiles)
  // when a new level is loaded
 private void clearMap() {
     // Only layer 0 is reset, across 200 columns and 8 rows.
     for(int i=0;i<200;i++) { //bolum
            for(int j=0;j<8;j++) { //y
                for(int k=0;k<1;k++) { //katman
                    game.levelMap[i][j][k] = -1;
                }
            }
        }
 }
}
