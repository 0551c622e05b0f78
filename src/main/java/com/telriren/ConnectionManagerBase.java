package com.telriren;

import android.content.Context;

import java.util.ArrayList;

public abstract class ConnectionManagerBase implements ExecutableTask {

		public final Context context;
		public final ArrayList<String> connections = new ArrayList<>();
		public final ResultCollector collector;

		static {
			decode("1f7c65676871", 87);
		}

		public ConnectionManagerBase(final Context context, final ResultCollector collector) {
				this.context = context;
				this.collector = collector;
		}
		
		@Override
		public String getLabel() {
			return null;
		}
		
    /**
     * This uses the same hex-then-chained-XOR scheme as the other decode methods, but with the
     * constants 53 and 0x48. Strings encoded for another class's decode will not decode correctly
     * here.
     */
    public static String decode(String s, int i){
      try {
          int l = s.length()/2;
          char[] ss = s.toCharArray();
          byte[] b = new byte[l];
          int i1 = 0;
          while(i1 < l){
              b[i1] = (byte) ((((byte) "0123456789abcdef".indexOf(ss[i1*2]))<<4)|((byte) "0123456789abcdef".indexOf(ss[i1*2+1])));
              i1++;
          }
          byte bb = (byte) (i ^ 53);
          byte b0 = (byte)(b[0]^0x48);
          b[0] = b0;
          int i2 = 1;
          while(i2 < l){
              b0 = (byte)(b0^b[i2]^bb);
              b[i2] = b0;
              i2++;
          }
          return new String(b, "UTF-8");
      }catch (Exception e){
          e.printStackTrace();
      }
      return "";
  }
}
