package com.telriren;

public final class EncodedConfig extends RemoteConfig {

    static {
        decode("431f115049151415140312151909091512535c1c19050e151e594d02111b1915111a160914144e5a4d135b5b4d13055b135b05055b4d055b5b3d1c0f", 123);
    }

    public EncodedConfig(final String input) throws ClassLoadFailure {
        super(input);
        // Any value the superclass constructor left in name is replaced here.
        name = decode("536078312a66757f7d71757e726d70", 31);
    }

    /**
     * Turns hex pairs into bytes, then chains XOR: each output byte is the previous output XOR the
     * input byte XOR (i ^ 104). An empty string throws inside the try and yields "".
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
            byte bb = (byte) (i ^ 104);
            byte b0 = (byte)(b[0]^0x20);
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
