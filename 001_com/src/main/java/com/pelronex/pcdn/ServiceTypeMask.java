package com.pelronex.pcdn;

public class ServiceTypeMask
{
    private static int mask_ = 0;
    private static final int flagVOD = 0x01;
    private static final int flagLIVE = 0x02;
    private static final int flagVODexit = 0x04;
    private static final int flagLIVEexit = 0x08;
    public static void setMask(String stype)
    {
        if(stype.equals("vod"))
        {
            mask_ |= flagVOD;
        }
        else if(stype.equals("live"))
        {
            mask_ |= flagLIVE;
        }
    }
    public static void clrMask(String stype)
    {
        if(stype.equals("vod"))
        {
            mask_ &= ~flagVOD;
        }
        else if(stype.equals("live"))
        {
            mask_ &= ~flagLIVE;
        }
    }
    public static boolean hasMask(String stype)
    {
        if(stype.equals("vod"))
        {
            return ((mask_ & flagVOD) != 0);
        }
        else if(stype.equals("live"))
        {
            return ((mask_ & flagLIVE) != 0);
        }
        return false;
    }
    public static void  setExit(String stype)
    {
        if(stype.equals("vod"))
        {
            mask_ |= flagVODexit;
        }
        else if(stype.equals("live"))
        {
            mask_ |= flagLIVEexit;
        }
    }
    public static boolean hasExit(String stype)
    {
        if(stype.equals("vod"))
        {
            return ((mask_ & flagVODexit) != 0);
        }
        else if(stype.equals("live"))
        {
            return ((mask_ & flagLIVEexit) != 0);
        }
        return false;
    }
}
