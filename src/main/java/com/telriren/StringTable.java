package com.telriren;

/**
 * 字符串表
 * 在类加载时解码并保存一组字符串条目
 */
public abstract class StringTable {
    /** 解码后的字符串条目 */
    public static final String[] ENTRIES;
    
    /**
     * This uses the same hex and XOR-chain scheme as the other decoders but with different fixed
     * constants, so strings encoded for another class will not decode here.
     */
    public static String decodeString(String encoded, int seed) {
        try {
            // 每个字节由两个十六进制字符表示，所以字节数组长度为输入长度的一半
            int byteLength = encoded.length() / 2;
            char[] hexChars = encoded.toCharArray();
            byte[] bytes = new byte[byteLength];
            
            // 将16进制字符对转换为字节
            for (int i = 0; i < byteLength; i++) {
                int high = "0123456789abcdef".indexOf(hexChars[2 * i]) << 4;
                int low = "0123456789abcdef".indexOf(hexChars[2 * i + 1]);
                bytes[i] = (byte) (high | low);
            }
            
            // 初始密钥是种子和自定义常数的异或
            byte key = (byte) (seed ^ 0x35);
            // The first byte uses the fixed value 0x34, not the seed.
            byte prev = (byte) (bytes[0] ^ 0x34);
            bytes[0] = prev;
            
            // 使用异或链解密后续字节
            for (int i = 1; i < byteLength; i++) {
                // Decoding must proceed in order, because each output byte feeds into the next.
                prev = (byte) (prev ^ bytes[i] ^ key);
                bytes[i] = prev;
            }
            
            // Any exception, including empty input, yields an empty string instead of being
            // thrown.
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
    static {
        // 以下解码结果未被使用
        String reserved1 = decodeString("577e70312863797f747968282b6063636475282f6e7b606d7c6e697f7c6164", 0x47);
        String reserved2 = decodeString("575c52130c4751525f575952470c125d444b5d5b5d47", 0x65);
        String reserved3 = decodeString("57232d6c753e242229243575763d3e3e3928", 0x1a);
        String reserved4 = decodeString("572e20616d2f27292121216d613b3a60612b367c672e30363134", 0x17);
        String reserved5 = decodeString("572d236263296b762d3a3c3736253e2b27", 0x14);
        String reserved6 = decodeString("575b160c4740514b5116114b4740514b51", 0x63);
        String reserved7 = decodeString("57525c1d1c56140952454359454349", 0x6b);
        String reserved8 = decodeString("57727c3d33717d646f343c736a65737573693f", 0x4b);
        
        // This array is filled once, when the class loads, with five entries, and any entry that
        // fails to decode becomes an empty string.
        ENTRIES = new String[]{
                decodeString(
                        "57444a0b044b404559130b515f051f425e5f5b",
                        125),
                decodeString(
                        "575d53121d52595c400a1248461c1e40514d52595f56110b404756",
                        100),
                decodeString(
                        "57424c0d024d46435f150d5759030e455c667c4c4f4b405219145f5849",
                        123),
                decodeString(
                        "574d43020d42494c501a0c505c5952515057461b02434c4a44484d464948",
                        116),
                decodeString(
                        "576e60212e616a6f7339217b752f2d73627e616a6c65",
                        87)};
    }
}
