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
    
    public ValueComparator(HashMap map)
    {
        this.map = map;
    }
    
    @Override
    public final int compare(Object left, Object right)
    {
        // A key missing from map yields null, and unboxing it throws NullPointerException.
        if (((Integer)this.map.get(left)).intValue() < ((Integer)this.map.get(right)).intValue()) {
            return 1;
        }
        if (((Integer)this.map.get(left)).intValue() == ((Integer)this.map.get(right)).intValue()) {
            return 0;
        }
        return -1;
    }
}
