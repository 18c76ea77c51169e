/*
 * Keeps several SDK directories under size limits by measuring them and deleting them.
 * checkCacheSize does the work. It gets a byte total from getDirectorySize for each entry built by
 * initDirs, and removes any single directory over 10 MB through removeCacheDir. If the remaining
 * directories together exceed 40 MB, it deletes them largest first until the total drops under
 * that limit. Relative names resolve against the internal and external directories of
 * BubbleShooterOriginal._activity, so that activity must exist first. Errors are swallowed, so a
 * failed pass leaves directories in place without notice.
 */
package bubble.dragons;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

/**
 * Trims the cache and files directories used by the ad SDKs when they grow too big
 */
public class DataCleaner
{
    /**
     * Integer tags that choose whether a relative CacheDirectory name resolves against the cache
     * or the files directories; with any other value, measuring gives 0 and removal returns false
     * for a relative name.
     */
    public static class EDirectoryType
    {
        public final static int CACHE = 1;
        public final static int FILES = 2;
    }

    /**
     * One tracked directory. m_name is either a bare name resolved by m_type or an absolute path
     * used as is, and m_size holds the bytes counted in the latest checkCacheSize pass.
     */
    public class CacheDirectory
    {
        public CacheDirectory(String name, int type)
        {
            m_name = name;
            m_type = type;
        }

        public CacheDirectory(String path, double size, int type)
        {
            m_size = size;
            m_name = path;
            m_type = type;
        }

        public String m_name;
        /**
         * Set by checkCacheSize only for directories under the single-directory limit; the
         * largest-first sort and the running total read it.
         */
        public double m_size = 0;
        public int m_type;
    }

    //static
    private final static int SINGLE_MAX_SIZE_BYTES = 1024 * 1024 * 10; //10 MB
    /**
     * Both limits are compared with byte sums from File.length, so 10 MB is 10485760 bytes and 40
     * MB is 41943040 bytes.
     */
    private final static int TOTAL_MAX_SIZE_BYTES = 1024 * 1024 * 40; //40 MB
    private static DataCleaner m_instance = null;

    //members
    private ArrayList<CacheDirectory> m_cache_dirs;

    //ctr
    public DataCleaner()
    {
        initDirs();
    }

    public static DataCleaner getInstance()
    {
        if (m_instance == null)
        {
            m_instance = new DataCleaner();
        }
        return m_instance;
    }

    private void initDirs()
    {
        m_cache_dirs = new ArrayList<>();
        m_cache_dirs.add(new CacheDirectory("supersonicads", EDirectoryType.CACHE));
        m_cache_dirs.add(new CacheDirectory("UnityAdsCache", EDirectoryType.CACHE));
        m_cache_dirs.add(new CacheDirectory("al", EDirectoryType.FILES));
        m_cache_dirs.add(new CacheDirectory("adc3", EDirectoryType.FILES));
        m_cache_dirs.add(new CacheDirectory(".vungle", EDirectoryType.FILES));
    }

    public void checkCacheSize()
    {
        int total_size = 0;
        LinkedList<CacheDirectory> dirs_and_sizes = new LinkedList<>();

        try
        {
            for (CacheDirectory dir : m_cache_dirs)
            {
                double current_size = getDirectorySize(dir.m_name, dir.m_type);
                // A directory over the single limit is deleted at once and left out of both the
                // total and the candidate list, whether or not the deletion succeeded.
                if (current_size > SINGLE_MAX_SIZE_BYTES)
                {
                    if (!removeCacheDir(dir))
                    {
                    }
                }
                else
                {
                    total_size += current_size;
                    dir.m_size = current_size;
                    dirs_and_sizes.add(dir);
                }
            }

            // Example: directories of 9, 9, 9, 9 and 8 MB sum to 44 MB, which is over 40 MB. After
            // the descending sort, one 9 MB entry is popped and removed, leaving 35 MB, and the
            // loop stops.
            if (total_size > TOTAL_MAX_SIZE_BYTES)
            {
                //delete the biggest first
                Collections.sort(dirs_and_sizes,new Comparator<CacheDirectory>()
                {
                    @Override
                    public int compare(CacheDirectory o1, CacheDirectory o2)
                    {
                        return (o1.m_size < o2.m_size) ? 1 : -1;
                    }
                });

                // Each pass pops an entry even when its removal fails, so the loop always ends,
                // possibly still over the limit. Only a reported success lowers the total.
                while(total_size > TOTAL_MAX_SIZE_BYTES && !dirs_and_sizes.isEmpty())
                {
                    CacheDirectory biggest = dirs_and_sizes.pop();
                    if(removeCacheDir(biggest))
                    {
                        total_size -= biggest.m_size;
                    }
                }
            }
        }
        catch (Exception ignored)
		{
		}
    }

    /**
     * Returns true when an absolute path was fully removed, or, for a relative name, when either
     * the internal or the external copy was; a copy that does not exist counts as not removed.
     */
    private boolean removeCacheDir(CacheDirectory p_dir)
    {
        Boolean isDirRemoved = false;
        try
        {
            if(!new File(p_dir.m_name).isAbsolute())
            {
                String full_path_internal = null;
                String full_path_external = null;

                Boolean isInternalRemoved = false;
                Boolean isExternalRemoved = false;

                // FILES pairs getFilesDir with getExternalFilesDir, and CACHE pairs getCacheDir
                // with getExternalCacheDir; both locations are tried.
                if(p_dir.m_type == EDirectoryType.FILES) {
                    full_path_internal = new File(BubbleShooterOriginal._activity.getFilesDir(), p_dir.m_name).getPath();
                    full_path_external = new File(BubbleShooterOriginal._activity.getExternalFilesDir(null), p_dir.m_name).getPath();
                }
                else if(p_dir.m_type == EDirectoryType.CACHE)
                {
                    full_path_internal = new File(BubbleShooterOriginal._activity.getCacheDir(), p_dir.m_name).getPath();
                    full_path_external = new File(BubbleShooterOriginal._activity.getExternalCacheDir(), p_dir.m_name).getPath();
                }

                if(full_path_internal != null) {
                    isInternalRemoved = removeDirAndFiles(full_path_internal);
                }

                if(full_path_external != null)
                {
                    isExternalRemoved = removeDirAndFiles(full_path_external);
                }
                isDirRemoved = isInternalRemoved || isExternalRemoved;
            }
            else {
                String full_path = p_dir.m_name;
                isDirRemoved = removeDirAndFiles(full_path);
            }
        }
        catch(Exception ignored)
        {
        }
        return isDirRemoved;
    }

    /**
     * Deletes a file or directory tree depth first and returns true only if every entry and the
     * path itself were deleted; a missing path returns false.
     */
    private boolean removeDirAndFiles(String p_path)
    {
        boolean isDeleted = true;
        try
        {
            File file = new File(p_path);
            if(file.exists())
            {
                File[] contents = file.listFiles();
                if (contents != null)
                {
                    for (File f : contents)
                    {
                        if (f.isDirectory())
                        {
                            isDeleted &= removeDirAndFiles(f.getAbsolutePath());
                        }
                        else
                        {
                            isDeleted &= f.delete();
                        }
                    }
                }

                // The path itself is deleted when every child went, or when it cannot be listed,
                // which covers a plain file; a directory that still holds children is kept.
                if(isDeleted || file.listFiles() == null)
                    isDeleted &= file.delete();
            }
            else
            {
                //nothing to delete
                isDeleted = false;
            }
        }
        catch (SecurityException ignored)
        {
            isDeleted = false;
        }
        return isDeleted;
    }

    /**
     * An existing directory path is walked directly; otherwise the name is looked up in both
     * directories for its type and the two sizes are added.
     */
    private double getDirectorySize(String path, int directoryType)
    {
        double dirSize = 0;
        try
        {
            File dir = new File(path);
            if (!dir.isDirectory())
            {
                String nameOfDir = path;
                if (directoryType == EDirectoryType.FILES)
                {
                    File dir_file_internal = new File(BubbleShooterOriginal._activity.getFilesDir().getAbsolutePath(), nameOfDir);
                    if(dir_file_internal != null && dir_file_internal.isDirectory())	dirSize += getDirectorySizeRecursive(dir_file_internal);

                    // If the external directory call returns null, getAbsolutePath throws; the
                    // catch below swallows it, and the internal size already added is returned.
                    File dir_file_external = new File(BubbleShooterOriginal._activity.getExternalFilesDir(null).getAbsolutePath(), nameOfDir);
                    if(dir_file_external != null && dir_file_external.isDirectory())    dirSize += getDirectorySizeRecursive(dir_file_external);
                }
                else if (directoryType == EDirectoryType.CACHE)
                {
                    File dir_cache_internal = new File(BubbleShooterOriginal._activity.getCacheDir().getAbsolutePath(), nameOfDir);
                    if(dir_cache_internal != null && dir_cache_internal.isDirectory())	dirSize += getDirectorySizeRecursive(dir_cache_internal);

                    File dir_cache_external = new File(BubbleShooterOriginal._activity.getExternalCacheDir().getAbsolutePath(), nameOfDir);
                    if(dir_cache_external != null && dir_cache_external.isDirectory())    dirSize += getDirectorySizeRecursive(dir_cache_external);
                }
            }
            else
            {
                dirSize = getDirectorySizeRecursive(dir);
            }
        }
        catch (IllegalArgumentException | NullPointerException ignored)
        {
        }
        catch (Exception ignored)
        {
        }
        return dirSize;
    }

    /**
     * Sums File.length of every regular file below directory, recursing into subdirectories; a
     * directory whose listFiles gives null adds 0.
     */
    private double getDirectorySizeRecursive(File directory)
    {
        File[] files = directory.listFiles();
        double total_size = 0;
        if(files != null)
        {
            for(File file : files)
            {
                if(file.isDirectory())
                {
                    total_size += getDirectorySizeRecursive(file);
                }
                else
                {
                    total_size += file.length();
                }
            }
        }
        return total_size;
    }
}
