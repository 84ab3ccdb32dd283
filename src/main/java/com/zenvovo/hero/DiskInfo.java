/*
 * Reports free disk space in megabytes for the volume the app is installed on, plus helpers for
 * each volume's total size. The volume is chosen by the static _isInstallSDCard flag, which only
 * isInstallOnSDCard sets, so getAvailableSize reads internal storage until that method has been
 * called and has found the external-storage install flag. Each size is the block count times the
 * block size from StatFs, using the long getters on API 18 and later and the int getters before
 * that. External queries return -1 when external storage is not mounted.
 */
package com.zenvovo.hero;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;


public class DiskInfo
{
  /**
   * When this -1 reaches getAvailableSize it becomes -1 / 1024 / 1024, about -0.00000095, not a
   * distinct error value.
   */
  private static final int ERROR = -1;
  private static boolean _isInstallSDCard = false;
  
  private static boolean externalMemoryAvailable()
  {
    // Only MEDIA_MOUNTED counts, so a read-only mount also returns false.
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }
  
  private static long getAvailableExternalMemorySize()
  {
    if (externalMemoryAvailable()) {
      StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
      long blockSize = 0L;
      long availableBlocks = 0L;
      // JELLY_BEAN_MR2 (API 18) added the long getters; older releases have only the int versions.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        blockSize = statFs.getBlockSizeLong();
        availableBlocks = statFs.getAvailableBlocksLong();
      } else {
        blockSize = statFs.getBlockSize();
        availableBlocks = statFs.getAvailableBlocks();
      }
      // For example, 1,000,000 available blocks of 4096 bytes give 4,096,000,000 bytes.
      return availableBlocks * blockSize;
    }
    return ERROR;
  }
  
  private static long getAvailableInternalMemorySize()
  {
    StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
    long blockSize = 0L;
    long availableBlocks = 0L;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      blockSize = statFs.getBlockSizeLong();
      availableBlocks = statFs.getAvailableBlocksLong();
    } else {
      blockSize = statFs.getBlockSize();
      availableBlocks = statFs.getAvailableBlocks();
    }
    return availableBlocks * blockSize;
  }
  
  public static double getAvailableSize()
  {
    // Converts bytes to megabytes: 4,096,000,000 / 1024 / 1024 = 3906.25.
    return getDiskAvailable() / 1024.0D / 1024.0D;
  }
  
  private static long getDiskAvailable()
  {
    if(isInstallSDCard())
    {
      return getAvailableExternalMemorySize();
    }
    else
    {
      return getAvailableInternalMemorySize();
    }
  }
  
  public static boolean isInstallOnSDCard(Activity activity) {
    try {
      String packageName = activity.getApplicationContext().getPackageName();
      ApplicationInfo applicationInfo =
          activity.getApplicationContext().getPackageManager().getApplicationInfo(packageName, 0);
      // FLAG_EXTERNAL_STORAGE is set when the package is installed on external storage.
      if ((applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
        _isInstallSDCard = true;
        return true;
      }
    } catch (PackageManager.NameNotFoundException exception) {
      exception.printStackTrace();
    }
    // Also reached after a failed package lookup, so the flag then falls back to internal storage.
    _isInstallSDCard = false;
    return false;
  }
  
  public static boolean isInstallSDCard()
  {
    return _isInstallSDCard;
  }
  
  /**
   * Unlike the static members, this method and the next need a DiskInfo instance, and they return
   * total bytes rather than free bytes.
   */
  public long getTotalExternalMemorySize()
  {
    if (externalMemoryAvailable())
    {
      StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
      long blockSize = 0L;
      long blockCount = 0L;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
      {
        blockSize = statFs.getBlockSizeLong();
        blockCount = statFs.getBlockCountLong();
      }
      else
      {
        blockSize = statFs.getBlockSize();
        blockCount = statFs.getBlockCount();
      }
      return blockCount * blockSize;
    }
    return ERROR;
  }
  
  public long getTotalInternalMemorySize()
  {
    StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
    long blockSize = 0L;
    long blockCount = 0L;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
    {
      blockSize = statFs.getBlockSizeLong();
      blockCount = statFs.getBlockCountLong();
    }
    else
    {
      blockSize = statFs.getBlockSize();
      blockCount = statFs.getBlockCount();
    }
    return blockCount * blockSize;
  }
}
