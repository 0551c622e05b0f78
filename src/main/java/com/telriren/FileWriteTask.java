package com.telriren;

import android.content.Context;

import com.telriren.android.shell.common.HelperJNI;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 写入任务：将 key 的各部分分别交给 PrefsWriter、内部存储文件及 Native 层。
 *
 * <p>
 * 本类实现 {@link Runnable} 接口，文件写入在 {@code StringDecoder2.class} 的对象锁内进行。
 * </p>
 */
public final class FileWriteTask implements Runnable {

  /** 待写入的内容字符串。 */
  public final String key;

  /** Android 上下文，用于获取应用内部存储路径。 */
  public final Context context;

  /**
   * 为 {@code true} 时，额外将 key 的第 3 部分交给 Native 层。
   */
  public final boolean useLock;

  /**
   * 传给 {@code FileMigrator.resolve} 的标志，用于确定目标名称。
   */
  public final boolean encrypted;

  /** 第 3 步的重入锁，所有任务共用，使 Native 调用依次进行。 */
  public static final ReentrantLock NATIVE_LOCK = new ReentrantLock();

  /**
   * 构造写入任务。
   *
   * @param context Android 上下文，用于获取应用内部存储路径。
   * @param key  待写入的内容字符串。
   * @param useLock      是否执行第 3 步（Native 调用）。
   * @param encrypted    传给 {@code FileMigrator.resolve} 的标志。
   */
  public FileWriteTask(
      Context context, String key, boolean useLock, boolean encrypted) {
    this.key = key;
    this.context = context;
    this.useLock = useLock;
    this.encrypted = encrypted;
  }

  /**
   * 执行写入任务。
   *
   * <ol>
   *   <li>第1步：将 key 的第 1 部分通过 {@code PrefsWriter.save} 保存。</li>
   *   <li>第2步：持有 {@code StringDecoder2.class} 的对象锁，将 key 的第 2 部分写入内部存储文件。</li>
   *   <li>第3步：若 {@code useLock = true}，在 500ms 内获取重入锁后将 key 的第 3 部分交给 Native 层。</li>
   * </ol>
   * 出错时仅格式化异常，不向外抛出。
   */
  @Override
  public void run() {
    try {
      // A failure in step 1 or 2 jumps to the catch below and skips the later steps.
      String value = StringDecoder2.getPart(key, 1);
      String fileName = StringDecoder2.decode("2f4f1611505a535445061b521641", 92);
      PrefsWriter.save(context, FileMigrator
          .resolve(fileName, encrypted), value);

      // 第2步：文件写入，JVM 对象锁保证同一进程内写入不交错。
      String cache = StringDecoder2.getPart(key, 2);
      boolean encryptedFlag = encrypted;
      // Any other code synchronized on StringDecoder2.class waits for this write, so keep the
      // block short.
      synchronized (StringDecoder2.class) {
        FileUtils.writeToFile(new File(context.getFilesDir()
            .getAbsolutePath(), FileMigrator.resolve(StringDecoder2.decode("752f653c6b", 118), encryptedFlag)), cache);
      }

      // 第3步：若 useLock=true，获取重入锁后调用 Native 层，最后释放锁
      if (useLock) {
        String thirdPart = StringDecoder2.getPart(key, 3);
        ReentrantLock lock = NATIVE_LOCK;
        try {
          if (lock.tryLock(500, TimeUnit.MILLISECONDS)) {
            HelperJNI.invoke(69, new Object[] {thirdPart});
          }
        } catch (Throwable ignored) {
          // 忽略获取锁或 Native 调用中的异常
        }
        lock.unlock();
      }

    } catch (Exception ex) {
      try {
        char[] a = "171637293f2471622e242d2a3b75682c653b".toCharArray();
        byte[] c = new byte[18];
        // The fixed count of 18 matches the 36 hex digits above, so changing the string requires
        // updating both 18s.
        for (int i = 0; i < 18; i++) {
          c[i] = (byte) (("0123456789abcdef".indexOf(a[i * 2]) << 4) | ("0123456789abcdef".indexOf(a[i * 2 + 1])));
        }
        byte k2 = (byte) 33;
        c[0] = (byte) (c[0] ^ 0x55);
        for (int i = 1; i < 18; i++) {
          c[i] = (byte) (c[i] ^ c[i - 1] ^ k2);
        }
        new String(c, "UTF-8");
      } catch (Exception e) {
        e.printStackTrace();
      }
      ReportCache.toJson(ex).toString();
    }

  }
}
