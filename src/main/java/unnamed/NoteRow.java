/*
 * Holds one chart line as six per-lane 0/1 values plus a played flag. setBits copies them from an
 * array of at least six entries. getBit returns lanes 0 to 4 by index, and any other index gives
 * lane 5.
 */
package unnamed;

// маленькая структура для хранения одной строки нот
public final class NoteRow
{
    public boolean played;
    
    private byte lane0;
    private byte lane1;
    private byte lane2;
    private byte lane3;
    private byte lane4;
    private byte lane5;
    
    // 6 бит => 6 битов, по одному на каждый лейн
    public final void setBits(byte[] bits)
    {
        this.lane0 = bits[0];
        this.lane1 = bits[1];
        this.lane2 = bits[2];
        this.lane3 = bits[3];
        this.lane4 = bits[4];
        this.lane5 = bits[5]; 
    }
    
    public final int getBit(final int lane)
    {
        switch(lane)
        {
            case 0: return this.lane0;
            case 1: return this.lane1;
            case 2: return this.lane2;
            case 3: return this.lane3;
            case 4: return this.lane4;
            default: return this.lane5;
        }
    }
}
