package com.telriren;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders keys by their Integer value in map, largest first.
 */
public final class ValueComparator
    implements Comparator
{
    public final HashMap map;
    
    public ValueComparator(HashMap paramHashMap)
    {
        this.map = paramHashMap;
    }
    
    @Override
    public final int compare(Object paramObject1, Object paramObject2)
    {
        // A key missing from map yields null, and unboxing it throws NullPointerException.
        if (((Integer)this.map.get(paramObject1)).intValue() < ((Integer)this.map.get(paramObject2)).intValue()) {
            return 1;
        }
        if (((Integer)this.map.get(paramObject1)).intValue() == ((Integer)this.map.get(paramObject2)).intValue()) {
            return 0;
        }
        return -1;
    }
}
