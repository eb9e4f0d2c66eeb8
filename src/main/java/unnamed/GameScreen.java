package unnamed;

import com.bratevex.aNNiMON_concurs.GameCanvas;
import com.bratevex.aNNiMON_concurs.Main;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

// игровой экран (игровой процесс)
public final class GameScreen
{
    // изображение маркера в нижнем конце каждого лейна
    private static Image hitMarker;
    // массив с X координатами нот для каждого лейна и строки
    private static int[][] noteX;
    
    // массив с координатами Y для каждой строки 
    private static int[] rowY;
    // массив с координатами X для каждого лейна
    private static int[] laneX;
    
    /* массив для хранения смещения для каждого лейна 
    * используется для расчёта дополнительной перспективы (костыли...) 
    */
    private static byte[] laneOffset;
    // еще один массив для хранения X координаты каждого лейна (нижний конец)
    private static int[] laneLineX;
    
    // массив изображения нот
    private static Image note0Image;
    private static Image note1Image;
    private static Image note2Image;
    private static Image note3Image;
    private static Image note4Image;
    private static Image note5Image;
    
    // номер текущей строки
    private static int currentRow;
    // текущая строка с нотами
    private static NoteRow currentNotes;
    // используется для проверки текущей ноты
    private static int currentNote;
    // время шага
    private int stepDelay;
    // время последнего шага
    private long lastStepTime;
    // игра остановлена?
    private boolean stopped;
    
    // массив смещений для лейнов справа от центра
    private static int[] laneShift;
    // "центральный" лейн (кол-во лейнов / 2)
    private static int centerLane;
    // всего нот
    public int totalHits;
    // кол-во попаданий
    public int hits;
    // чарт
    private static ChartLoader track;
    // media player для музыки
    private static Player player;
    // регулятор громкости музыки
    private VolumeControl volume;
    // коэффициент для расчёта 3D перспективы
    private static float[] laneScale;
    public boolean playing;
    
    public GameScreen()
    {
    }
    
    // загрузить музыку и задать время шага
    public final void loadSound(String filename, int delay)
    {
        try
        {
            stepDelay = delay;
            InputStream s = getClass().getResourceAsStream(filename);
            // The content type comes from the extension, and only mid, amr, wav and mp3 are
            // mapped.
            player = Manager.createPlayer(s, filename.endsWith(".mid") ? "audio/midi" : filename.endsWith(".amr") ? "audio/amr" : filename.endsWith(".wav") ? "audio/x-wav" : filename.endsWith(".mp3") ? "audio/mpeg" : null);
            // prefetch already takes the player through the realized state, so the realize that
            // follows has no further effect.
            player.prefetch();
            player.realize();
            volume = (VolumeControl)player.getControl("VolumeControl");
            // Full volume is the level that setVolume(false) restores.
            volume.setLevel(100);
        }
        catch(IOException ioe)
        {
            ioe.printStackTrace();
        }
        catch(MediaException me)
        {
            me.printStackTrace();
        }
    }         
    
    // загрузить изображения нот
    public static void loadImages()
    {
        try
        {
            note0Image = Image.createImage("/0.png");
            note1Image = Image.createImage("/1.png");
            note2Image = Image.createImage("/2.png");
            note3Image = Image.createImage("/3.png");
            note4Image = Image.createImage("/4.png");
            note5Image = Image.createImage("/5.png");
            hitMarker = Image.createImage("/6.png");
        }
        catch(IOException ioe)
        {
            ioe.printStackTrace();
        }
        
        // Right-hand lanes index laneShift by laneOffset 1 or 2. The scaled values at width 240
        // are -5 and -13, matching the fixed ones. At width 480 they are -10 and -26.
        if(GameCanvas.screenWidth - 240 == 0 && GameCanvas.screenHeight - 320 == 0)
        laneShift = new int[]{-5,-13,-5};
        else
        {
            note0Image = GameCanvas.scaleImage(note0Image);
            note1Image = GameCanvas.scaleImage(note1Image);
            note2Image = GameCanvas.scaleImage(note2Image);
            note3Image = GameCanvas.scaleImage(note3Image);
            note4Image = GameCanvas.scaleImage(note4Image);
            note5Image = GameCanvas.scaleImage(note5Image);
            hitMarker = GameCanvas.scaleImage(hitMarker);
            // смещения, масштабированные под ширину экрана
            laneShift = new int[]{GameCanvas.screenWidth / -48, (int)(GameCanvas.screenWidth / -18.461), GameCanvas.screenWidth / -48};
        }
    }
    
    // начать воспроизведение
    public static void play()
    {
        try
        {
            // The loop count must be set before start, and 1 plays the track once.
            player.setLoopCount(1);
            player.start();
        }
        catch(MediaException me)
        {
            me.printStackTrace();
        }
    }    
    
    // отрисовка игрового процесса
    public static void render(Graphics g, int x, int y, int w, int h)
    {
        int pcolor = g.getColor();
        // цвет чёрный (фона)
        g.setColor(0x000000);
        // закрашивание области чёрным цветом (стирание предыдущего кадра)
        g.fillRect(0, y, w, h);
        // цвет жёлтый
        g.setColor(0xffff00);
        
        // Each lane line runs from laneX at the top to laneLineX at the bottom.
        for(int l = 0; l < track.laneCount; l++)
        {
            g.drawLine(laneX[l], y, laneLineX[l], y + h);
            
            // Looks ahead ten rows from currentRow, one per rowY slot, with row 0 at the bottom.
            for(int row = 0; row < 10; row++)
            {
                // Stops drawing past the last chart row.
                if(track.rowCount - currentRow - (row) > 0)
                {
                    // currentNote is static scratch shared with update.
                    currentNote = ((NoteRow)track.rows.elementAt(row + currentRow)).getBit(l);
               
                    if((currentNote) - 1 == 0)
                    g.drawImage(l == 0 ? note0Image : l - 1 == 0 ? note1Image : l - 2 == 0 ? note2Image : l - 3 == 0 ? note3Image : l - 4 == 0 ? note4Image : note5Image, noteX[l][row], rowY[row], 0);
                }
            }    
               
            g.drawImage(hitMarker, laneLineX[l] - 3, y + h - 10, 0);
            // Each label sits to the right of its hit marker.
            Main.logo.drawString(g, l == 0 ? "1" : l - 1 == 0 ? "4" : l - 2 == 0 ? "7" : l - 3 == 0 ? "9" : l - 4 == 0 ? "6" : "3", laneLineX[l] + 3, y + h - Main.logo.lineHeight, Graphics.TOP | Graphics.LEFT);
        }
            
        g.setColor(pcolor);
    }
    
    private void setVolume(final boolean silenced)
    {
        if(silenced)
        {
            // setLevel is called only when the level actually changes.
            if(volume.getLevel() - 30 != 0)
            volume.setLevel(30);
        }
        else
        {
            if(volume.getLevel() - 100 != 0)
            volume.setLevel(100);
        }
    }
    
    // обновление состояния (главная логика игры)
    public final void update(int keys)
    {
        // Nothing happens once every row has been consumed.
        if((track.rowCount - currentRow) - 1 < 0) return;
        currentNotes = (NoteRow)track.rows.elementAt(currentRow);
        boolean hit;       
        
        for(int i = 0; i < track.laneCount; i++)
        {
            currentNote = currentNotes.getBit(i);
            
            if((currentNote) - 1 == 0)
            {
                // Animation starts with the first note row and is never switched off here.
                if(!ScreenView.animating)
                ScreenView.animating = true;
                
                hit = (keys & GameCanvas.keyMasks[i]) != 0;
                
                if(!hit)
                {
                    // Only the first pass over a row can lower the volume on a miss. A hit on a
                    // later lane in the same call raises it back.
                    if(!currentNotes.played)
                    setVolume(true);
                }
                else
                {
                    // Each update call with the key held on a note adds one, so hits counts calls
                    // rather than notes.
                    hits++;
                    setVolume(false);
                }
            }
        }
        
        // This is set after the lane loop so every lane of the row sees the same played value.
        currentNotes.played = true;
        
        // lastStepTime starts at 0, so the first call advances at once. After that a row lasts
        // just over stepDelay ms, and a call advances at most one row.
        if(System.currentTimeMillis() - lastStepTime - stepDelay > 0)
        {
            currentRow++;
            lastStepTime = System.currentTimeMillis();
        }
    }
    
    /* Инициализация (импорт нот, вычисляет координаты и т.п.)
    * X лучше рассчитывать один раз и хранить в массиве, чем считать каждый кадр (ибо это лишняя нагрузка на процессор)
    */
    public final void init(final ChartLoader track, int x, int y, int w, int h)
    {
        currentRow = 0;
        // импорт нот
        GameScreen.track = track;
        totalHits = track.hitCount;
        centerLane = track.laneCount >> 1;
        noteX = new int[track.laneCount][10];
        laneX = new int[track.laneCount];
        rowY = new int[10]; // у нас 10 строк
        laneLineX = new int[track.laneCount];
        laneOffset = new byte[track.laneCount];

        for(int i = 0; i < track.laneCount; i++)
        {
            // With laneCount 6, centerLane is 3 and offsets run -3 to 2. At w = 240 the lane tops
            // land at 60, 80, 100, 120, 140, 160 and the bottoms at 0, 46, 98, 150, 196, 234.
            laneOffset[i] = (byte)(i - centerLane);
            // расчёт X координаты лейна, 6 лейнов, делаем отступы: left and right -= 1/12 * screen width
            laneX[i] = (w >> 1) + laneOffset[i] * w / 12;
            // делаем перспективу
            laneLineX[i] = (int)(Math.cos(Math.toRadians(-laneOffset[i] * 10)) * i * w / 4.8);
            
            // rowY goes from bottom to top. With y = 0 and h = 200, rows sit at 180, 160, ..., 0.
            // The same values are refilled for every lane.
            for(int k = 0; k < 10; k++)
            {
                // Y координата каждой строки (снизу вверх)
                rowY[k] = (y + h) - (k + 1) * h / 10;
                
                // laneScale is static and filled only while null or zero, so it keeps its values
                // across init calls until release() clears it.
                if(laneScale == null)
                laneScale = new float[track.laneCount];
                
                // расчёт коэффициента (множителя) для перспективы (Y координаты) в зависимости от угла лейнов
                if(laneScale[i] == 0)
                {
                    // At w = 240, center is at least 60 while angle lies within -1..1. The divisor
                    // is therefore never zero and laneScale stays positive.
                    float center = (w >> 1) + laneOffset[i] * w / 12;
                    float angle = (float)Math.cos(Math.toRadians(-laneOffset[i] * 10) * i * 50.0);
                    laneScale[i] = -h / (angle - center) * 15.0F;
                }
                
                // расчёт точки перехода
                int point = (int)((rowY[k] - h + 300 * (i + 1)) / laneScale[i]);
                // (10 - k) >> 1 weights rows 5,4,4,3,3,2,2,1,1,0 from bottom to top. Right lanes
                // subtract a negative laneShift and left lanes a positive 3.5 step, so notes
                // spread outward toward the bottom. Lanes 4 and 5 drop the w/6 term.
                double lw = point - ((10 - k) >> 1) * (laneOffset[i] > 0 ? laneShift[laneOffset[i]] * laneOffset[i] : 3.5 * -laneOffset[i]) + w / 6 - (i - 4 != 0 && i - 5 != 0 ? 0 : w / 6);
                // lw is in 240-wide units, and w / (240.0 / lw) equals w * lw / 240. An lw of 0
                // yields 0 rather than an exception.
                noteX[i][k] = (int)(w / (240.0 / lw));
            }
        }
        
        System.gc();
    }
    
    public final int getStepDelay()
    {
        return stepDelay;
    }
    
    // Заканчена ли игра?
    public final boolean isFinished()
    {
        // Finished once every row is consumed and media time has reached the duration; otherwise
        // only after stop().
        return track.rowCount - currentRow != 0 || player.getMediaTime() - player.getDuration() < 0 ? stopped : true;
    }
    
    public final void release()
    {
        player.close();
        player = null;
        // This empties the caller's ChartLoader, which then needs load() again. init must run
        // before the next update or render.
        track.rows.removeAllElements();
        track.rows = null;
        track = null;
        laneScale = null;
        volume = null;
        currentNotes = null;
        System.gc();
    }
    
    public final void stop(boolean fade)
    {
        try
        {
            player.stop();
            // stopped is set only when player.stop() succeeds.
            stopped = true;
        }
        catch(MediaException me)
        {
            me.printStackTrace();
        }
    }
}
