package com.zenvovo.hero;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Free and total space queries. getAvailableSize reads the SD card or the internal data partition,
 * depending on the flag that isInstallOnSDCard caches.
 */
public class DiskInfo
{
  private static final int ERROR = -1;
  /**
   * Defaults to false, so until isInstallOnSDCard has run, sizes come from internal storage.
   */
  private static boolean _isInstallSDCard = false;
  
  private static boolean externalMemoryAvailable()
  {
    return Environment.getExternalStorageState().equals("mounted");
  }
  
  private static long getAvailableExternalMemorySize()
  {
    if (externalMemoryAvailable()) {
      File _localFile = Environment.getExternalStorageDirectory();
      StatFs _localStatFs = new StatFs(_localFile.getPath());
      long blockSize = 0L;
      long availableBlocks = 0L;
      // The long-returning StatFs getters exist only from API 18 on. Older releases have just the
      // int versions.
      if (Build.VERSION.SDK_INT >= 18) {
        blockSize = _localStatFs.getBlockSizeLong();
        availableBlocks = _localStatFs.getAvailableBlocksLong();
      } else {
        blockSize = _localStatFs.getBlockSize();
        availableBlocks = _localStatFs.getAvailableBlocks();
      }
      // The int results are widened to long before multiplying, so the product cannot overflow.
      // Example: 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes.
      return availableBlocks * blockSize;
    }
    // -1 means external storage is not mounted.
    return -1L;
  }
  
  private static long getAvailableInternalMemorySize()
  {
    StatFs _localStatFs = new StatFs(Environment.getDataDirectory().getPath());
    long blockSize = 0L;
    long availableBlocks = 0L;
    if (Build.VERSION.SDK_INT >= 18) {
      blockSize = _localStatFs.getBlockSizeLong();
      availableBlocks = _localStatFs.getAvailableBlocksLong();
    } else {
      blockSize = _localStatFs.getBlockSize();
      availableBlocks = _localStatFs.getAvailableBlocks();
    }
    return availableBlocks * blockSize;
  }
  
  public static double getAvailableSize()
  {
    long _size = getDiskAvailable();
    // Converts bytes to MiB, so 4,096,000,000 bytes gives 3906.25. A -1 result becomes about
    // -0.00000095 and stays negative.
    double _ret = _size / 1024.0D / 1024.0D;
    return _ret;
  }
  
  private static long getDiskAvailable()
  {
    long _ret = -1L;
  
    if(isInstallSDCard())
    {
      _ret = getAvailableExternalMemorySize();
    }
    else
    {
      _ret = getAvailableInternalMemorySize();
    }
    return _ret;
  }
  
  public static boolean isInstallOnSDCard(Activity activity) {
    boolean bool = true;
    try {
      String str = activity.getApplicationContext().getPackageName();
      ApplicationInfo applicationInfo =
          activity.getApplicationContext().getPackageManager().getApplicationInfo(str, 0);
      // 0x40000 = ApplicationInfo.FLAG_EXTERNAL_STORAGE
      if ((applicationInfo.flags & 0x40000) != 0) {
        _isInstallSDCard = bool;
        return bool;
      }
    } catch (PackageManager.NameNotFoundException exception) {
      exception.printStackTrace();
    }
    // Reached when the flag bit is clear or the package lookup fails. Both cases record false.
    bool = false;
    _isInstallSDCard = bool;
    return bool;
  }
  
  public static boolean isInstallSDCard()
  {
    return _isInstallSDCard;
  }
  
  public long getTotalExternalMemorySize()
  {
    if (externalMemoryAvailable())
    {
      File _localFile = Environment.getExternalStorageDirectory();
      StatFs _localStatFs = new StatFs(_localFile.getPath());
      long blockSize = 0L;
      long blockCount = 0L;
      if (Build.VERSION.SDK_INT >= 18)
      {
        blockSize = _localStatFs.getBlockSizeLong();
        blockCount = _localStatFs.getBlockCountLong();
      }
      else
      {
        blockSize = _localStatFs.getBlockSize();
        blockCount = _localStatFs.getBlockCount();
      }
      return blockCount * blockSize;
    }
    return -1L;
  }
  
  public long getTotalInternalMemorySize()
  {
    StatFs _localStatFs = new StatFs(Environment.getDataDirectory().getPath());
    long blockSize = 0L;
    long blockCount = 0L;
    if (Build.VERSION.SDK_INT >= 18)
    {
      blockSize = _localStatFs.getBlockSizeLong();
      blockCount = _localStatFs.getBlockCountLong();
    }
    else
    {
      blockSize = _localStatFs.getBlockSize();
      blockCount = _localStatFs.getBlockCount();
    }
    return blockCount * blockSize;
  }
}
