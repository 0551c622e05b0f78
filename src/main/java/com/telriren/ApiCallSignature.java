package com.telriren;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.location.Location;
import android.location.LocationManager;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public final class ApiCallSignature
{
  public static final ArrayList SIGNATURES = new ArrayList();
  public final HashMap attributes = new HashMap();
  public int id;
  public String className;
  public String memberName;
  public Class[] paramTypes;
  
  /**
   * Entries are added in search order, and find returns the first match. Ids are not positions: 2,
   * 39 and 63 are added only below API 28, so SIGNATURES must never be indexed by id.
   */
  static
  {
    // Class.getName gives the binary name of a nested class, such as
    // "android.provider.Settings$System", so signature strings must use that '$' form to match.
    SIGNATURES.add(new ApiCallSignature(0, Settings.System.class.getName(), decode("033d2e181839243836", 19), new Class[] { ContentResolver.class, String.class }));
    SIGNATURES.add(new ApiCallSignature(1, SharedPreferences.Editor.class.getName(), decode("1403072121001d010f", 42), new Class[] { String.class, String.class }));
    SIGNATURES.add(new ApiCallSignature(3, TelephonyManager.class.getName(), decode("033e2d1b1a2b2d2c2d27373b2b0711", 16), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(4, TelephonyManager.class.getName(), decode("030d1e372a08045b703417000818", 35), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(5, TelephonyManager.class.getName(), decode("0376654455676b7e725859", 88), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(6, TelephonyManager.class.getName(), decode("036a794a516e626e4044606d4a5370676f7f", 68), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(7, TelephonyManager.class.getName(), decode("030516203d033931101c0f0a253c1f080010", 43), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(8, TelephonyManager.class.getName(), decode("03283b10013b2932373302063031302c211a1036", 6), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(9, TelephonyManager.class.getName(), decode("035043687943514a4f4b766d47454147494f6e7d5e5a", 126), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(10, TelephonyManager.class.getName(), decode("03283b0d102e08153f3d393f313716052622", 6), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(11, TelephonyManager.class.getName(), decode("03697a4f536c6a605a46627e", 71), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(12, TelephonyManager.class.getName(), decode("0303103b2a1002191c183e2c0814", 45), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(13, TelephonyManager.class.getName(), decode("037f6c4a5b747d5d5e717f68607b7c", 81), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(14, TelephonyManager.class.getName(), decode("036d7e5f4e7c7065695953667d6c797c785c5c786e75696e", 67), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(15, WifiInfo.class.getName(), decode("033320081d3313143127262731", 29), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(16, WifiInfo.class.getName(), decode("033f2c00040c183d2b2a2b3d", 17), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(17, WifiInfo.class.getName(), decode("036d7e486f7562", 67), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(18, WifiInfo.class.getName(), decode("034053745342584f", 110), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(19, WifiManager.class.getName(), decode("037e6d4b507d7c777a6b617a7d5b5b7475", 80), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(20, WifiManager.class.getName(), decode("034f5c7d61465e746a4544", 97), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(21, WifiManager.class.getName(), decode("036b784e596b66555e7f6f70716e", 69), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(22, NetworkInterface.class.getName(), decode("035b486372485a4144407b7e43484e4d5e5b5f4f", 117), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(23, Proxy.class.getName(), decode("03283b160d362d", 6), new Class[] { Context.class }));
    SIGNATURES.add(new ApiCallSignature(24, Proxy.class.getName(), decode("032231041f3d26", 12), new Class[] { Context.class }));
    SIGNATURES.add(new ApiCallSignature(25, System.class.getName(), decode("037b685d5b64666c6e7f74", 85), new Class[] { String.class }));
    SIGNATURES.add(new ApiCallSignature(26, PackageManager.class.getName(), decode("035c4f637943594b535e57497c6f5c5654585c75715256", 114), new Class[] { String.class }));
    // Primitive parameter types match by their keyword names: Integer.TYPE.getName() is "int".
    Class intType = Integer.TYPE;
    SIGNATURES.add(new ApiCallSignature(27, PackageManager.class.getName(), decode("032a390c192a20222e2a040f2021", 4), new Class[] { String.class, intType }));
    SIGNATURES.add(new ApiCallSignature(28, PackageManager.class.getName(), decode("0374674b516b71637b767f774247747e7c707460", 90), new Class[] { intType }));
    SIGNATURES.add(new ApiCallSignature(29, File.class.getName(), decode("035a496d7b49445b4159496d694d44", 116), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(30, ActivityManager.class.getName(), decode("0370635455697275757b4147606a6a", 94), new Class[] { intType }));
    SIGNATURES.add(new ApiCallSignature(31, ComponentName.class.getName(), decode("036d7e4b5e6d6765696d44406367", 67), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(32, Modifier.class.getName(), decode("0d391e0c363e3c30", 15), new Class[] { intType }));
    SIGNATURES.add(new ApiCallSignature(33, Debug.class.getName(), decode("0d163b2d0b1b1e0c0e1b3d200d0c070a1b1d0d", 32), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(34, android.os.Process.class.getName(), decode("09734e5e6a", 75), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(35, TimeZone.class.getName(), decode("0371625540654b5a73666562", 95), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(36, TimeZone.class.getName(), decode("03544766415151644149515f42", 122), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(37, Locale.class.getName(), decode("0326351c092b2d36302226", 8), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(38, Intent.class.getName(), decode("0341527e6459524859", 111), new Class[] { String.class }));
    // These three ids exist only below Android P. On newer devices find can never return
    // them.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
    {
      SIGNATURES.add(new ApiCallSignature(39, Intent.class.getName(), decode("031e0d2d21101a0f", 48), new Class[] { String.class }));
      // This entry and the next take their class name from decode instead of a Class literal, so
      // no class reference is needed to build them.
      SIGNATURES.add(new ApiCallSignature(2, decode("05505549425952151e4302227555584e57627d42404a4859425349", 115), decode("030112", 47), new Class[] { String.class, String.class }));
      SIGNATURES.add(new ApiCallSignature(63, decode("0507021e150e05424914557522020f1900352a15171d1f0e15041e", 36), decode("034251", 108), new Class[] { String.class }));
    }
    SIGNATURES.add(new ApiCallSignature(40, Intent.class.getName(), decode("033d2e09123f3c363b30140233392c", 19), new Class[] { String.class, Boolean.TYPE }));
    SIGNATURES.add(new ApiCallSignature(41, Intent.class.getName(), decode("031e0d2a27110d3c21101a0f", 48), new Class[] { String.class, Byte.TYPE }));
    SIGNATURES.add(new ApiCallSignature(42, Intent.class.getName(), decode("036271475b677d66515d6c6673", 76), new Class[] { String.class, Short.TYPE }));
    SIGNATURES.add(new ApiCallSignature(43, Intent.class.getName(), decode("030b183e22001a3e34050f1a", 37), new Class[] { String.class, Character.TYPE }));
    SIGNATURES.add(new ApiCallSignature(44, Intent.class.getName(), decode("0324371b013c171b2a2035", 10), new Class[] { String.class, intType }));
    SIGNATURES.add(new ApiCallSignature(45, Intent.class.getName(), decode("03584b62795b537867565c49", 118), new Class[] { String.class, Long.TYPE }));
    SIGNATURES.add(new ApiCallSignature(46, Intent.class.getName(), decode("034d5e7d654c415a7e7243495c", 99), new Class[] { String.class, Float.TYPE }));
    SIGNATURES.add(new ApiCallSignature(47, Intent.class.getName(), decode("031102233809041d1a332e1f1500", 63), new Class[] { String.class, Double.TYPE }));
    SIGNATURES.add(new ApiCallSignature(48, Intent.class.getName(), decode("0375665050716c707e554a7b7164", 91), new Class[] { String.class }));
    SIGNATURES.add(new ApiCallSignature(49, Display.class.getName(), decode("03352614093a272b", 27), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(50, Display.class.getName(), decode("0332210c1d3c3e3f2c", 28), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(51, BluetoothAdapter.class.getName(), decode("03071430200513121305", 41), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(52, Settings.Secure.class.getName(), decode("035f4c7a7a5b465a54", 113), new Class[] { ContentResolver.class, String.class }));
    SIGNATURES.add(new ApiCallSignature(53, ActivityManager.class.getName(), decode("0371624a5b7b716e7843547b7a", 95), new Class[] { ActivityManager.MemoryInfo.class }));
    SIGNATURES.add(new ApiCallSignature(54, StatFs.class.getName(), decode("034d5e79614c434777755c50", 99), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(55, StatFs.class.getName(), decode("03584b6c745956526260494573795b53", 118), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(56, StatFs.class.getName(), decode("037c6f48507d72765652646564", 82), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(57, StatFs.class.getName(), decode("030211362e030c08282c1a1b1a38230109", 44), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(58, StatFs.class.getName(), decode("033a290d0f2f303d353b36311f163b343020", 20), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(59, StatFs.class.getName(), decode("034f5c787a5a4548404e43446a634e414555726e4c44", 97), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(60, Location.class.getName(), decode("03091a33261e16160a1a0a", 39), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(61, Location.class.getName(), decode("0306153c27050d0a19051505", 40), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(62, InetAddress.class.getName(), decode("0d795c40637c7160616b49466375747563", 79), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(64, LocationManager.class.getName(), decode("0311022b3e01142c36120b0a31301f11060e1512", 63), new Class[] { String.class }));
    SIGNATURES.add(new ApiCallSignature(65, Camera.class.getName(), decode("170c0b3e380d09051608392b07161b1d0d", 54), new Class[] { SurfaceTexture.class }));
    SIGNATURES.add(new ApiCallSignature(66, Camera.class.getName(), decode("172d2a1f192c282437290f19363b3538393307052627110c283b382c", 23), new Class[] { Camera.PreviewCallback.class }));
    // byte[].class.getName() is "[B", so a signature text must contain that form for this entry to
    // match.
    SIGNATURES.add(new ApiCallSignature(67, Camera.class.getName(), decode("052e2b0c09262b25282923021c382b283c", 7), new Class[] { byte[].class }));
    SIGNATURES.add(new ApiCallSignature(68, Camera.class.getName(), decode("173f380d0b3e3a36253b1d0b2429272a2b21", 5), new Class[] { Camera.PreviewCallback.class }));
    SIGNATURES.add(new ApiCallSignature(69, Camera.class.getName(), decode("170a0d273d172a271b07383e0b0f03100e283e111c121f1e14", 48), new Class[] { Camera.PreviewCallback.class }));
    SIGNATURES.add(new ApiCallSignature(70, Camera.class.getName(), decode("104857536864574a5c5a4a", 113), new Class[] { Camera.ShutterCallback.class }));
    SIGNATURES.add(new ApiCallSignature(71, Camera.class.getName(), decode("17786a6c795b5d686c60736d", 83), new Class[0]));
    SIGNATURES.add(new ApiCallSignature(72, Camera.class.getName(), decode("17292e1b1d282c20332d0c12253c233227", 19), new Class[] { SurfaceHolder.class }));
    // Entries 73 and 74 share a class and member name and differ only in their parameter lists.
    // That list is the only thing that tells them apart in find.
    SIGNATURES.add(new ApiCallSignature(73, CameraManager.class.getName(), decode("0b616b75535c7276696d", 82), new Class[] { String.class, CameraDevice.StateCallback.class, Handler.class }));
    SIGNATURES.add(new ApiCallSignature(74, CameraManager.class.getName(), decode("0b616b75535c7276696d", 82), new Class[] { String.class, Executor.class, CameraDevice.StateCallback.class }));
    SIGNATURES.add(new ApiCallSignature(75, CaptureRequest.Builder.class.getName(), decode("055752626741475043", 126), new Class[] { Surface.class }));
    SIGNATURES.add(new ApiCallSignature(76, CaptureRequest.Builder.class.getName(), decode("064d465f52", 118), new Class[0]));
  }
  
  /**
   * Stores the given array reference as is. Changing the caller's array later changes what find
   * compares against.
   */
  public ApiCallSignature(int id, String className, String memberName, Class[] paramTypes)
  {
    this.id = id;
    this.className = className;
    this.memberName = memberName;
    this.paramTypes = paramTypes;
  }
  
  /**
   * Leaves className, memberName and paramTypes null. An instance built this way must not be added
   * to SIGNATURES, or find throws a NullPointerException.
   */
  public ApiCallSignature()
  {
  }
  
  // Decodes a hex string whose bytes are XOR-chained with a key derived from the given int.
  public static String decode(String encoded, int key)
  {
    try
    {
      // An odd-length input drops its last character. Only lowercase hex digits decode correctly,
      // because indexOf returns -1 for any other character.
      int length = encoded.length() / 2;
      char[] chars = encoded.toCharArray();
      byte[] bytes = new byte[length];
      int i = 0;
      while (i < length)
      {
        int j = i * 2;
        bytes[i] = ((byte)("0123456789abcdef".indexOf(chars[j]) << 4 | "0123456789abcdef".indexOf(chars[(j + 1)])));
        i += 1;
      }
      // Only the low 8 bits of key count. For example, key 19 gives 0x13 ^ 0x2C = 0x3F, the same
      // mask as key 275.
      byte mask = (byte)(key ^ 0x2C);
      // The first byte does not use the mask. It is XORed with a fixed constant and then starts
      // the chain.
      byte previous = (byte)(bytes[0] ^ 0x64);
      bytes[0] = previous;
      int j = 1;
      while (j < length)
      {
        // previous already holds the decoded byte before this one, which is what links each byte
        // to the one before it.
        previous = (byte)(previous ^ bytes[j] ^ mask);
        bytes[j] = previous;
        j += 1;
      }
      // Empty input has no bytes[0], so it throws an ArrayIndexOutOfBoundsException before this
      // line and ends in the catch. Null input also ends there.
      return new String(bytes, "UTF-8");
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    // Every failure, including empty or null input, is logged and returns an empty string, never
    // null.
    return "";
  }
  
  /**
   * Serializes only the attributes map. The id, class name, member name and parameter types do not
   * appear in the output.
   */
  public final String toString()
  {
    JSONObject json = new JSONObject(attributes);
    decode("0c585f5b79774e435854480c4242", 115);
    json.toString();
    return json.toString();
  }
  
  /**
   * Returns the id of the first entry whose class name, member name and comma-free joined
   * parameter type names all occur as substrings of signature, or -1 if none does. A null
   * signature throws a NullPointerException, which is not caught.
   */
  public static int find(String signature)
  {
    Iterator iterator = SIGNATURES.iterator();
    while (iterator.hasNext())
    {
      ApiCallSignature candidate = (ApiCallSignature)iterator.next();
      // Matching uses contains, not equality, so a shorter member name can match a longer one.
      // That makes the order in which entries were added significant.
      if ((signature.contains(candidate.className)) && (signature.contains(candidate.memberName)))
      {
        Class[] types = candidate.paramTypes;
        StringBuilder builder = new StringBuilder();
        int i = 0;
        int count = types.length;
        String text;
        while (i < count)
        {
          Class type = types[i];
          // The separator goes only between type names, never before the first one.
          if (builder.length() > 0)
          {
            text = decode("48", 38);
            builder.append(text);
          }
          builder.append(type.getName());
          i += 1;
        }
        // For an entry with no parameters this text is empty, and contains always accepts it. Such
        // entries therefore match on class and member name alone.
        text = builder.toString();
        if (signature.contains(text)) {
          return candidate.id;
        }
      }
    }
    return -1;
  }
}
