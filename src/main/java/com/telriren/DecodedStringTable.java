package com.telriren;

import java.util.HashMap;

/**
 * Maps integer ids to strings decoded at construction. Ids 2, 7 and 10 have no entry, so get
 * returns null for them.
 */
public final class DecodedStringTable extends HashMap<Integer, String> {
    public DecodedStringTable() {
        put(0, decode("5d756f75677f72617d63707a787470647e607e606a", 95));
        put(1, decode("534a5e514f514f45", 112));
        put(3, decode("5525282b302033292f3f3a282a3f253a243a30", 5));
        put(4, decode("5540565b554741564c454f56504b4c5c5f415f55", 96));
        put(5, decode("4669756e69696776657b7c7676627c627c76", 67));
        put(6, decode("464a59584652455a5c56474f514f45", 112));
        put(8, decode("425d595541514852485948534141444c5b5f545c425c56", 99));
        put(9, decode("47362b3d3c3d2d322c3238", 13));
        put(11, decode("41392925243e373d2422393e2e243a2a2a212d332d27", 18));
        put(12, decode("431f0e0e17130d031d130d1319", 44));
        put(13, decode("524a5e524559485b5c4f4a50544259454252514f515b", 110));
        put(14, decode("530a020a090b181c0a0f19100e101a", 47));
        put(15, decode("5b212722343d233d37", 2));
        put(16, decode("47726e686673776f63786e6779676d", 88));
        put(17, decode("564e435848554e58514f515b", 110));
        put(18, decode("5c475b5f545459464c5a5d49574943", 118));
        put(19, decode("5517120e051e15030e15030a140a00", 53));
        put(20, decode("50303934302b3d342a343e", 11));
    }

    // Decodes a hex string whose bytes are XOR-chained with a key derived from keyIdentifier
    public static String decode(String hex, int keyIdentifier) {
        try {
            // An odd-length input drops its last digit. Only lowercase hex digits are recognised.
            byte[] hexBytes = new byte[hex.length() / 2];
            char[] chars = hex.toCharArray();
            for (int i = 0; i < hexBytes.length; i++) {
                int index = i * 2;
                hexBytes[i] = (byte) (("0123456789abcdef".indexOf(chars[index]) << 4) | "0123456789abcdef".indexOf(chars[index + 1]));
            }
            // For example, keyIdentifier 95 gives key 95 ^ 45 = 114.
            byte key = (byte) (keyIdentifier ^ 45);
            hexBytes[0] = (byte) (hexBytes[0] ^ 0x14);
            // Each byte depends on the already decoded previous byte, so this loop must run in
            // order.
            for (int i = 1; i < hexBytes.length; i++) {
                hexBytes[i] = (byte) (hexBytes[i - 1] ^ hexBytes[i] ^ key);
            }
            return new String(hexBytes, "UTF-8");
        } catch (Exception e) {

            e.printStackTrace();

        }
        // An empty hex string fails at the first-byte access and ends here with "".
        return "";
    }
}
