/*
 * Loads a chart resource, a text file of lines made of '0' and '1' characters, into a Vector of
 * NoteRow objects, one per newline. Each '0' or '1' on a line fills the next lane, up to the six
 * lanes, and every '1' read adds to hitCount. rows, rowCount, hitCount and laneCount are read
 * directly by the game screen after load returns.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class ChartLoader
{
    public int hitCount;
    public int rowCount;
    public Vector rows;
    public int laneCount; 
    
    public final void load(String filename)
    {
        try
        {
            rows = new Vector();
            InputStream inputstream = getClass().getResourceAsStream(filename);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int c;
            while((c = inputstream.read()) != -1) out.write(c);
            inputstream.close();
            byte[] data = out.toByteArray();
                
            String chart = new String(data);
            System.gc();
            String row = "";
            laneCount = 6;
            
            for(int i = 0; i < chart.length(); i++)
            {  
                if(chart.charAt(i) == '\n')
                {
                    byte[] bits = new byte[laneCount];
                    
                    for(int b = 0; b < laneCount; b++)
                    {
                        // A line shorter than laneCount leaves the rest of its lanes at 0; for
                        // example "101" gives bits 1,0,1,0,0,0.
                        if(row.length() - (b) > 0) bits[b] = (byte)(row.charAt(b) == '1' ? 1 : 0);
                        else bits[b] = 0;
                    }
                    
                    NoteRow noteRow = new NoteRow();
                    noteRow.setBits(bits);
                    rows.addElement(noteRow);
                    row = "";
                }
                else
                {
                    // Only '0' and '1' are kept, so '\r', spaces or other marks on a line are
                    // dropped and don't shift the lanes.
                    if(chart.charAt(i) == '0' || chart.charAt(i) == '1')
                    {
                        row = row + chart.charAt(i);
                    
                        if(chart.charAt(i) == '1') hitCount++;
                    }
                }
            }
             
            // Equals the number of '\n' characters in the chart.
            rowCount = rows.size();
            System.gc();
        }
        catch(IOException ioe)
        {
            ioe.printStackTrace();
        }
    }
}
