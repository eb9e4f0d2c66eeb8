/*
 * Draws the scene behind the notes: background, a four-frame hero sprite centred on screen, two
 * flashing sound icons and a panel with its mirrored copy. All state is static; loadImages and
 * setPanel fill the images and positions that render uses, and background is assigned from
 * outside. update moves the hero one frame every 250 ms once animating is set, which the game
 * update does when the current row holds a note. It also runs a flash cycle every 10 s while
 * purchased[0] is 1 and stage is not 1. A 240x320 screen gets fixed positions; other sizes scale
 * the images and derive positions from the width.
 */
package unnamed;

import com.bratevex.aNNiMON_concurs.GameCanvas;
import com.bratevex.aNNiMON_concurs.Main;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// вид на сцену
public final class ScreenView
{
    // фон
    public static Image background;
    
    // изображения
    private static Image frame;
    private static Image frameCopy;
    private static Image soundIcon;
    private static Image heroFrame0;
    private static Image heroFrame1;
    private static Image heroFrame2;
    private static Image heroFrame3;
    
    public static int animFrame;
    private static long frameTime;
    /**
     * This code never sets it back to false, so once set the hero keeps cycling.
     */
    public static boolean animating;
    
    private static int frameX;
    private static int frameCopyX;
    private static int frameY;
    /**
     * When 1, update skips the flash cycle.
     */
    public static int stage;
    
    private static long blinkTime;
    private static byte blinkPhase;
    private static boolean blinking;
    
    private static int soundLeftX;
    private static int soundRightX;
    private static int soundY;
    
    // установка панели и её зеркальной копии
    public static void setPanel(Image panel)
    {
        // Returns early only when panel equals the image already stored, which skips the rescale and
        // mirror work.
        if(panel.equals(frame)) return;
    
        // Fixed positions apply when either dimension matches 240x320. Otherwise the panel is
        // placed by width ratios: width 480 gives frameX 108, frameCopyX 308 and frameY 276 - 5 =
        // 271.
        if(GameCanvas.screenWidth - 240 == 0 || GameCanvas.screenHeight - 320 == 0)
        {
            frameX = 54;
            frameCopyX = 154;
            frameY = 138;
        }
        else
        {
            panel = GameCanvas.scaleImage(panel);
            frameX = (int)(GameCanvas.screenWidth / 4.444);
            frameCopyX = (int)(GameCanvas.screenWidth / 1.558);
            frameY = (int)(GameCanvas.screenWidth / 1.739) - 5;
        }
        
        frame = panel;
        // frameCopy is the panel flipped left to right.
        frameCopy = Image.createImage(panel, 0, 0, panel.getWidth(), panel.getHeight(), Sprite.TRANS_MIRROR);
    }
    
    // загрузка изображений
    public static void loadImages()
    {
        try
        {
            soundIcon = Image.createImage("/sm.png");
            
            // On other sizes, width 480 gives soundLeftX 40, soundRightX 190 and soundY 132.
            if(GameCanvas.screenWidth - 240 == 0 || GameCanvas.screenHeight - 320 == 0)
            {
                soundLeftX = 20;
                soundY = 66;
                soundRightX = 95;
            }
            else
            {
                soundIcon = GameCanvas.scaleImage(soundIcon);
                
                soundLeftX = (GameCanvas.screenWidth / 12);
                soundRightX = (int)(GameCanvas.screenWidth / 2.52);
                soundY = (int)(GameCanvas.screenWidth / 3.63);    
            }
                
            Image hero = Image.createImage("/hero.png");
            // hero.png is cut into four 40x90 cells side by side, starting at x 0, 40, 80 and 120.
            heroFrame0 = Image.createImage(hero, 0, 0, 40, 90, Sprite.TRANS_NONE);
            heroFrame1 = Image.createImage(hero, 40, 0, 40, 90, Sprite.TRANS_NONE);
            heroFrame2 = Image.createImage(hero, 80, 0, 40, 90, Sprite.TRANS_NONE);
            heroFrame3 = Image.createImage(hero, 120, 0, 40, 90, Sprite.TRANS_NONE);
            
            // Hero frames are scaled only when neither dimension matches 240x320, whereas the icon
            // above is left unscaled when either one matches.
            if(GameCanvas.screenWidth - 240 != 0 && GameCanvas.screenHeight - 320 != 0)
            {    
                heroFrame3 = GameCanvas.scaleImage(heroFrame3);
                heroFrame2 = GameCanvas.scaleImage(heroFrame2);
                heroFrame1 = GameCanvas.scaleImage(heroFrame1);
                heroFrame0 = GameCanvas.scaleImage(heroFrame0);
            }
            
            System.gc();
        }
        catch(IOException ioe)
        {
            ioe.printStackTrace();
        }
    }
    
    // отрисовка сцены
    public static void render(Graphics g, int w, int h)
    {
        g.drawImage(background, 0, 0, 0);
        // Any animFrame above 2 draws heroFrame3.
        g.drawImage((animFrame == 0 ? heroFrame0 : animFrame - 1 == 0 ? heroFrame1 : animFrame - 2 == 0 ? heroFrame2 : heroFrame3), w >> 1, h >> 1, Graphics.HCENTER | Graphics.VCENTER);
        
        // Icons show only on even phases, so during a cycle they switch on and off with each 80 ms
        // phase.
        if(blinking && blinkPhase % 2 == 0)
        {
            g.drawImage(soundIcon, soundLeftX, soundY, 0);
            g.drawImage(soundIcon, soundRightX, soundY, 0);
        }
        
        // Panels are drawn last, so they cover the hero and icons where they overlap.
        g.drawImage(frame, frameX, frameY, 0);
        g.drawImage(frameCopy, frameCopyX, frameY, 0);
    }
    
    /**
     * update measures both the 10 s wait before a cycle and each 80 ms phase from this stamp.
     */
    public static void markBlinkTime()
    {
        blinkTime = System.currentTimeMillis();
    }
    
    // обновление состояния сцены
    public static void update()
    {
        if(animating)
        {
            long curr = System.currentTimeMillis();
            
            // Each step needs more than 250 ms; animFrame runs 0, 1, 2, 3 and then wraps to 0.
            if(curr - frameTime - 250 > 0)
            {
                if(++animFrame - 3 > 0) animFrame = 0;
                frameTime = System.currentTimeMillis();
            }
        }
        
        // "мигание" происходит только при купленной светомузыке (purchased[0] == 1) и stage != 1
        if(Main.purchased[0] - 1 != 0 || stage - 1 == 0) return;
        else
        {
            // blinkTime here marks the end of the last cycle (or the markBlinkTime call), so a
            // cycle starts more than 10 s after it.
            if(!blinking)
            {
                long curr = System.currentTimeMillis();
                // когда проходит 10 сек с отметки blinkTime, включается "мигание"
                if(curr - blinkTime - 10000 > 0)
                {
                    blinking = true;
                    blinkTime = curr;
                }
            }
            else
            {
                // через каждые 80мс +1 фаза
                if(System.currentTimeMillis() - blinkTime - 80 > 0)
                {
                    blinkPhase++;
                    blinkTime = System.currentTimeMillis();
                }
                
                // по окончанию фаз отключается "мигание"
                if(blinkPhase - 16 > 0)
                {
                    // Reached when blinkPhase becomes 17 after phases 0 to 16. Resetting blinkTime
                    // makes the next cycle wait another 10 s.
                    blinkPhase = 0;
                    blinkTime = System.currentTimeMillis();
                    blinking = false;
                }
            }
        }
    }
}
